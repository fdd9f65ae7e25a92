/*
 * Fetches one page of the user's reviews, either posted or not yet rated, and hands back a parsed
 * ReviewModel. fetchReviews stores the Callback, builds the body and sends it with the
 * LoginController headers. The reply goes through onResponse into handleReviewsResponse, which
 * runs RatingReviewsParser and forwards the result to onSuccess or onError14. The callback field
 * is set only in fetchReviews, so that call must come before any reply or error reaches this
 * instance.
 */
package app.request2;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.AppConstants;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.googlelogin.LoginController;
import app.log.Logger;
import app.model7.ReviewModel;
import app.parser2.RatingReviewsParser;

public class MyReviewRequestHelper implements ResponseListener {
    private String logTag = "MyReviewRequestHelper";
    public RequestHandler requestManager;
    public Callback callback;

    public MyReviewRequestHelper() {
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleReviewsResponse((JSONObject) response);
    }

    /**
     * With a null email nothing is sent and no callback fires. notrated is 0 for POSTED and 1 for
     * every other PostStatus. For example, pageno 2 with a status other than POSTED sends pgno "2"
     * and notrated "1"; both numbers are sent as strings.
     */
    public void fetchReviews(Callback callback, AppConstants.PostStatus postedStatus, String email, int pageno, String ftk) {
        this.callback = callback;
        int notrated = 0;
        if (email != null) {
            if (postedStatus == AppConstants.PostStatus.POSTED) {
                notrated = 0;
            } else {
                notrated = 1;
            }

            JSONObject postParams = new JSONObject();
            try {
                postParams.put("ftk", ftk);
                postParams.put("notrated", String.valueOf(notrated));
                postParams.put("pgno", String.valueOf(pageno));
                postParams.put("cnid", AppController2.getInstance().getCnidValue());
                // The same language code is sent under both ln and lang.
                postParams.put("ln", AppUtils.getLanguageCode());
                postParams.put("lang", AppUtils.getLanguageCode());

            } catch (Exception e) {
                e.printStackTrace();
                // Setting the object to null sends a build failure down the 1003 error path below,
                // so a partly filled body is never sent.
                postParams = null;
            }
            if (postParams != null) {

                String requestUrl = UrlConfig.getInstance().getRatingReviewsByUserUrl();
                requestManager.sendJsonRequest(1, requestUrl, postParams, this, LoginController.getInstance().getHeaders(), null, logTag);
            } else {
                // This goes through the helper's own onError, so the caller gets the message in
                // onError14 and the code 1003 is dropped.
                onError(logTag + " POst params is Null.", 1003);
            }
        }
    }

    public void handleReviewsResponse(JSONObject response) {
        Logger.getInstance().logError(logTag, "OnRequestSuccess response==>" + response);
        RatingReviewsParser parser = new RatingReviewsParser();
        parser.parse(response, new RatingReviewsParser.RatingReviewsCallback() {
            @Override
            public void onSuccess(ReviewModel myReviewModel) {
                Logger.getInstance().logError(logTag, "onSuccess parsing myReivewModel==>" + myReviewModel.toString());
                callback.onSuccess(myReviewModel);
            }

            @Override
            public void onError(String message) {
                Logger.getInstance().logError(logTag, "onError parsing onError==>" + message);
                callback.onError14(message);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logError(logTag, "onRequestErrorCode errorMessage==>" + error);
        callback.onError14(error);
    }

    public interface Callback {
        void onSuccess(ReviewModel myReviewModel);

        void onError14(String message);
    }
}
