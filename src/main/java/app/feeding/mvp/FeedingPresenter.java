/*
 * Connects a FeedingView to two request helpers: one loads a page of feed summaries, the other
 * loads feed days for a map key. Each load shows the loading state, then starts a request with a
 * callback. On success or error, the callback hides loading before passing the results, or the
 * message and status code, to the view.
 */
package app.feeding.mvp;

import app.garvaro.ReferenceEruptionRequestHelper;
import app.garvaro.ReferenceSheddingRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedingPresenter {

    private FeedingView view;

    public FeedingPresenter(FeedingView view) {
        this.view = view;
    }

    public void loadFeedSummary(String pageNumber) {
        view.showLoading();
        ReferenceEruptionRequestHelper mReferenceEruptionRequestHelper = new ReferenceEruptionRequestHelper(new ReferenceEruptionRequestHelper.ReferenceEruptionCallback() {
            @Override
            public void onSuccess(ArrayList mDaySummaryModelList, int maxPages, HashMap mDaySummaryModelHashMap) {
                view.hideLoading();
                view.showFeedSummary(mDaySummaryModelList, maxPages, mDaySummaryModelHashMap);
            }

            @Override
            public void onError(int statusCode, String message) {
                view.hideLoading();
                view.showSummaryError(message, statusCode);
            }
        });
        // A new helper is built for every call, so overlapping loads each hide the loading state
        // when they finish.
        mReferenceEruptionRequestHelper.requestReference(pageNumber);
    }

    public void loadFeedDays(String mapKey) {
        view.showLoading();
        ReferenceSheddingRequestHelper mReferenceSheddingRequestHelper = new ReferenceSheddingRequestHelper(new ReferenceSheddingRequestHelper.ReferenceSheddingCallback() {
            @Override
            public void onError(int statusCode, String message) {
                view.hideLoading();
                view.showDaysError(message, statusCode);
            }

            @Override
            public void onSuccess(ArrayList mDateDisplayModelArrayList, int maxDates, HashMap mDateMonthList) {
                view.hideLoading();
                view.showFeedDays(mDateDisplayModelArrayList, maxDates, mDateMonthList);
            }
        });
        // The map key is handed to the request unchanged.
        mReferenceSheddingRequestHelper.requestShedding(mapKey);
    }
}
