/*
 * Connects a WinnersView to ContestWinnerLandingHelper. Each load creates a helper whose callback
 * forwards success to showWinners and errors to showError.
 */
package app.contest;

import app.community.contest.ContestWinnerLandingHelper;

import java.util.ArrayList;

public class WinnersPresenter {
    private WinnersView view;
    private final String tag = "CommunityContestWinnerFragmentPresenterImp";

    public WinnersPresenter(WinnersView view) {
        this.view = view;
    }

    /**
     * The fragment passes the page size as i and the one-based page number as position. A new
     * helper is made for every call.
     */
    public void loadWinners(int i, int position) {
        ContestWinnerLandingHelper contestsLandingHelper = new ContestWinnerLandingHelper(new ContestWinnerLandingHelper.Callback2() {
            @Override
            public void onSuccess(ArrayList competitions) {
                view.showWinners(competitions);
            }

            @Override
            public void onError(int statusCode, String error) {
                // The helper gives the code first, but the view takes the message first.
                view.showError(error,statusCode);
            }
        });
        contestsLandingHelper.fetchContests(i, position);
    }
}
