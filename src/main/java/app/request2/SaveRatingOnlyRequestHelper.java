/*
 * Posts a product rating with the ftk token through RequestHandler.AsyncJsonPostLoggingTask and
 * maps the task's callbacks onto SaveRatingOnlyListener. onStart is forwarded as onRatingComplete,
 * onSuccess3 becomes a boolean result, onError becomes an error message and onFinish becomes
 * onRequestFinished.
 */
package app.request2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;

public class SaveRatingOnlyRequestHelper implements RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {

    private String url = UrlConfig.getInstance().getSaveRatingsUrl();
    private SaveRatingOnlyListener listener;
    private RequestHandler requestHelper;

    public SaveRatingOnlyRequestHelper(SaveRatingOnlyListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    public void sendRating(Context context, String productID, String sizeID, String ratingText, String ftkToken) {
        JSONObject jObj = new JSONObject();
        JSONObject jObjPost = new JSONObject();
        try {
            jObj.put("ProductID", productID);
            jObj.put("Rating", ratingText);

            // ProductID and Rating are nested under rate, with ftk beside it, for example
            // {rate:{ProductID:..,Rating:..},ftk:..}.
            jObjPost.put("rate", jObj);
            jObjPost.put("ftk", ftkToken);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Failures while building are only printed, and the task below is still started with
            // whatever body was built.
            e.printStackTrace();
        }

        // A new task is created and executed on each call, and the context is passed on to it.
        new RequestHandler.AsyncJsonPostLoggingTask(context, this.url, jObjPost, this).execute();
    }

    @Override
    public void onStart() {
        // The task's start is reported to the listener as onRatingComplete, not as a separate
        // start event.
        this.listener.onRatingComplete();
    }

    @Override
    public void onSuccess3(String result) {
        Logger.getInstance().logError("SaveRatingOnlyRequestHelper", "========" + result);
        // The reply is compared as raw text after trimming, and only "1" with its quotes counts as
        // success; a body of 1 without quotes gives false, and a null or blank reply becomes an
        // error instead.
        if (result != null && result.trim().length() > 0) {
            if (result.trim().equalsIgnoreCase("\"1\"")) {
                this.listener.onRatingResult(true);
            } else {
                this.listener.onRatingResult(false);
            }
        } else {
            this.listener.onRatingError("Response is null or blank");
        }
    }

    @Override
    public void onError(String errorMessage) {
        Logger.getInstance().logError("SaveRatingOnlyRequestHelper", "========" + errorMessage);
        this.listener.onRatingError(errorMessage);
    }

    @Override
    public void onFinish() {
        this.listener.onRequestFinished();
    }

    public interface SaveRatingOnlyListener {
        void onRatingError(String errorMessage);

        void onRatingComplete();

        void onRatingResult(boolean isSuccess);

        void onRequestFinished();
    }
}
