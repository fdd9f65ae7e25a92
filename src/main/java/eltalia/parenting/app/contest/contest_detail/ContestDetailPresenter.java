/*
 * Loads one contest through ContestDetailHelper and passes the outcome to a ContestDetailView.
 * Each loadContestDetail call makes one helper request, and its callback turns the raw list into
 * showContestDetail or showError.
 */
package eltalia.parenting.app.contest.contest_detail;

import belbenor.FeedItemModel;

import app.community.contest.ContestDetailHelper;

import java.util.ArrayList;

public class ContestDetailPresenter {
    private final String TAG = "DiscusionDetailPresenterImp";
    private ContestDetailView view;


    public ContestDetailPresenter(ContestDetailView view) {
        this.view = view;
    }

    public void loadContestDetail(String contestId) {

        new ContestDetailHelper(new ContestDetailHelper.ContestDetailCallback() {

            @Override
            public void onSuccess(ArrayList dataList) {
                // Only the first element is used, and it must be a FeedItemModel. A null or empty
                // list sends null, which the view shows as its error page. A failure drops the
                // code and message and calls showError.
                if (dataList != null && dataList.size() > 0) {
                    view.showContestDetail((FeedItemModel) dataList.get(0));
                } else {
                    view.showContestDetail(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.showError();
            }
        }).loadContestDetail(contestId);

    }
}
