/*
 * Callbacks the presenter uses to hand back a loaded page or a failure.
 */
package eltalia.parenting.app.contest.contest_winner_list;

import belbenor.MyProfileModel;

import java.util.ArrayList;

interface ContestWinnerListView {
    void onLoadError();

    void showWinners(ArrayList<MyProfileModel> mList);
}
