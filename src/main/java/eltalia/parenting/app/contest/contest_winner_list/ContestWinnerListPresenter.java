/*
 * Runs one winner-list request per call through ContestWinnerHelper and passes the outcome to the
 * view. Each call builds a fresh helper and callback. The helper's error code and message are
 * dropped, so the view only learns that loading failed.
 */
package eltalia.parenting.app.contest.contest_winner_list;

import app.community.contest.ContestWinnerHelper;

import belbenor.MyProfileModel;

import java.util.ArrayList;

public class ContestWinnerListPresenter {

    private ContestWinnerListView view;

    private final String tag = "ContestWinnerListPresenterImp";

    public ContestWinnerListPresenter(ContestWinnerListView view) {
        this.view = view;
    }


    public void fetchWinners(int pagesize, int pagenumber, String contestId) {

        ContestWinnerHelper helper = new ContestWinnerHelper(new ContestWinnerHelper.ContestWinnerCallback() {
            @Override
            public void onError(int error, String message) {

                view.onLoadError();
            }

            @Override
            public void onSuccess(ArrayList mList) {

                view.showWinners(mList);
            }
        });

        helper.loadWinners(pagesize, pagenumber, contestId);
    }


}
