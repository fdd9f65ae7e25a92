/*
 * Posts a rating together with a review title, review text, user name and subcategory through
 * RequestHandler.AsyncJsonPostLoggingTask, and relays the task's callbacks to
 * SaveRatingReviewDataListener. onStart goes to onRatingComplete, and onFinish goes to
 * onRequestFinished. Replies are matched as raw text, and blank replies and task errors end at
 * onReviewError.
 */
package app.request2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;

public class SaveRatingReviewDataRequestHelper implements RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {

    private String url = UrlConfig.getInstance().getSaveRatingReviewUrl();
    private SaveRatingReviewDataListener listener;
    private RequestHandler requestHelper;

    public interface SaveRatingReviewDataListener {
        void onReviewError(String errorMessage);

        void onRatingComplete();

        void onReviewResult(boolean isSuccess);

        void onRequestFinished();
    }

    public SaveRatingReviewDataRequestHelper(SaveRatingReviewDataListener listener1) {
        this.listener = listener1;
        this.requestHelper = RequestHandler.getInstance();
    }

    /**
     * productid, strusername, reviewtitle, reviewtext, subcatid and rating go inside rate, and the
     * ftk field next to it is filled from the last parameter.
     */
    public void sendReview(Context mContext, String productID, String sizeID, String userName, String reviewTitle, String reviewText, String category, String ratingText, String ftkToken, String ftkToken1) {
        JSONObject jObj = null;
        JSONObject jObjPost = null;
        try {
            jObj = new JSONObject();
            jObjPost = new JSONObject();
            jObj.put("productid", productID);
            jObj.put("strusername", userName);
            jObj.put("reviewtitle", reviewTitle);
            jObj.put("reviewtext", reviewText);
            jObj.put("subcatid", category);
            jObj.put("rating", ratingText);

            jObjPost.put("rate", jObj);
            jObjPost.put("ftk", ftkToken1);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Failures while building are only printed; whether the task then runs depends on jObj
            // alone.
            e.printStackTrace();
        }

        // When jObj is null, no task runs and the listener gets onReviewError with a fixed
        // message.
        if (jObj != null) {
            RequestHandler.AsyncJsonPostLoggingTask asyncJsonPostLoggingTask = new RequestHandler.AsyncJsonPostLoggingTask(mContext, url, jObjPost, this);
            asyncJsonPostLoggingTask.execute();
        } else
            listener.onReviewError("Request parameter is null");
    }

    @Override
    public void onStart() {
        // The task's start is reported to the listener as onRatingComplete.
        listener.onRatingComplete();

    }

    @Override
    public void onSuccess3(String result) {
        Logger.getInstance().logError("SaveRatingReviewDataRequestHelper", result);
        if (result != null && result.trim().length() > 0) {
            // For example, a trimmed reply of "1" with quotes gives true, while 1 without quotes
            // or any other non-blank text gives false.
            if (result.trim().equalsIgnoreCase("\"1\"")) {
                listener.onReviewResult(true);
            } else {
                listener.onReviewResult(false);
            }
        } else {
            // A null or whitespace-only reply is reported as an error rather than as a false
            // result.
            listener.onReviewError("Response is null or blank");
        }
    }

    @Override
    public void onError(String errorMessage) {
        Logger.getInstance().logError("SaveRatingReviewDataRequestHelper", errorMessage);
        // Task errors are logged and passed on unchanged as the message.
        listener.onReviewError(errorMessage);

    }

    @Override
    public void onFinish() {
        listener.onRequestFinished();
    }

}
