/*
 * Posts an app rating with feedback and reports the outcome to a SaveRatingCallback. submitRating
 * builds the JSON body and hands it to RequestHandler with this object as the listener. A reply
 * returns through onResponse and handleResponse, and a failure through the two-argument onError.
 * The other CheckedJsonCallback methods do nothing.
 */
package app.birthday;

import android.content.Context;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRatingHelper implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {

    /**
     * Static, so the URL is read from UrlConfig once, when the class first loads, not on each
     * request.
     */
    private static final String saveRatingUrl = UrlConfig.getInstance().getAppReviewsUrl();
    private SaveRatingCallback listener;
    private RequestHandler api;
    private Context context;
    private String didKey = "did";
    private String ratingKey = "rating";
    private String ftkKey = "ftk";
    private String feedbackKey = "feedback";
    private String versionKey = "version";
    private String cnidKey = "cnid";

    public SaveRatingHelper(Context context, SaveRatingCallback listener) {
        this.listener = listener;
        this.context = context;
        this.api = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess3(String response) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logInfo("SaveRatingRequestHelper", "errorCode: " + errorCode + " >> errorMessage: " + error);
        // The message and code pass to the callback unchanged.
        listener.onError(error, errorCode);
    }

    @Override
    public void onFinish() {
    }

    public void submitRating(int rating, String feedback, String did, String cnid) {
        JSONObject params = new JSONObject();
        try {
            // Android's JSONObject removes a key when it is given a null value, so a null did,
            // feedback or cnid is left out of the body.
            params.put(didKey, did);
            // The rating is stored as a JSON number, not a string.
            params.put(ratingKey, rating);
            // The auth token is read from the UserProfile singleton each time a rating is
            // submitted.
            params.put(ftkKey, UserProfile.getInstance().getAuth());
            params.put(feedbackKey, feedback);
            params.put(versionKey, "63");
            params.put(cnidKey, cnid);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = saveRatingUrl;
        api.sendJsonRequest(1, url, params, this, null, null, "SaveRatingRequest");
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError("SaveRatingRequestHelper", "Response : " + response);
        // Every response counts as success, whatever it contains; the body is only logged.
        listener.onSuccess();
    }


    public interface SaveRatingCallback {
        void onSuccess();

        void onError(String errorMsg, int errorCode);
    }
}
