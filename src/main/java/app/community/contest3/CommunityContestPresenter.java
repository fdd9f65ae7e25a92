/*
 * Connects the fragment to ContestListHelper. Each loadContests call builds a new helper whose
 * callback passes successful lists to onContestListLoaded and errors to onContestRequestFailure,
 * with the message and code reordered to match the view's signature.
 */
package app.community.contest3;

import app.community.contest.ContestListHelper;

import java.util.ArrayList;

public class CommunityContestPresenter {
    private final String TAG = "CommunityContestFragmentPresenterImp";
    private CommunityContestView view;

    public CommunityContestPresenter(CommunityContestView view) {
        this.view = view;
    }

    /**
     * state is passed through as the contest type, and pageNo is sent exactly as the fragment
     * counts it, starting at 1.
     */
    public void loadContests(int pageSize, int pageNo, int state) {
        ContestListHelper contestListHelper = new ContestListHelper(new ContestListHelper.ContestListCallback() {
            @Override
            public void onSuccess(ArrayList responseList) {
                view.onContestListLoaded(responseList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.onContestRequestFailure(errorMessage, errorCode);
            }
        });

        contestListHelper.loadContestList(pageSize, pageNo, state);

    }
}
