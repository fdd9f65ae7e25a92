/*
 * Turns a page request into a ContestLeaderboardHelper call and passes its outcome to the view: a
 * success list goes to onDataLoaded and any error to onLoadFailed, with the error code and message
 * dropped.
 */
package eltalia.parenting.app.contest.contest_leaderboard;

import app.community.contest.ContestLeaderboardHelper;

import java.util.ArrayList;

public class ContestLeaderboardPresenter {

    private ContestLeaderboardView view;
    private final String TAG = "ContestLeaderboardPresenterImp";

    public ContestLeaderboardPresenter(ContestLeaderboardView view) {
        this.view = view;
    }

    public void fetchContests(int pageSize, int pageIndex, String contextId) {
        // A new helper and callback are built for every request.
        ContestLeaderboardHelper helper = new ContestLeaderboardHelper(new ContestLeaderboardHelper.ContestLeaderboardCallback() {
            @Override
            public void onSuccess(ArrayList allResults) {
                view.onDataLoaded(allResults);
            }

            @Override
            public void onError(int errorCode, String message) {
                view.onLoadFailed();
            }
        });

        helper.loadLeaderboard(pageSize, pageIndex, contextId);
    }
}
