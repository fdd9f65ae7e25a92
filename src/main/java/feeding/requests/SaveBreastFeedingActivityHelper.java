/*
 * Saves one breastfeeding activity record by posting ten string fields to the server once an
 * access token has been ensured. saveBreastFeedingActivity copies every argument into fields so
 * that onError can resend the same record for code 115, up to two retries. The reply arrives
 * through onResponse. A msg of "1" passes the full response JSON text to callback.onSuccess, and
 * every failure path ends in callback.onError with its code.
 */
package feeding.requests;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.analytics3.RequestHandler;

import app.community4.CommunityHeaderPrefs;

import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;

import app.log.Logger;

import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveBreastFeedingActivityHelper implements ResponseListener {

    private final String TAG = "SaveBreastFeedingActivityRequestHelper";

    private Callback2 callback;
    private String url = ApiEndpoints.getInstance().saveBreastfeedingActivity();
    /**
     * Each field below mirrors an argument of saveBreastFeedingActivity and is read only by the
     * retry in onError.
     */
    private String feedType;
    private String feedFlag;
    private String feedId;
    private String comment;
    private String totalFeed;
    private String childId;
    private String childName;
    private String pauseId;
    private String pumpFeedType;
    private String duration;
    private int retryCount = 0;

    public SaveBreastFeedingActivityHelper(Callback2 callback) {
        this.callback = callback;
    }


    /**
     * Keys match the parameter names one for one, and every value is sent as a string, including
     * totalFeed and duration.
     */
    private void postSaveRequest(String feedType, String feedFlag, String feedId, String comment, String totalFeed, String childId, String childName, String pauseId, String pumpFeedType, String duration) {
        JSONObject postDataParams = new JSONObject();
        try {

            postDataParams.put("feedType", feedType);
            postDataParams.put("feedFlag", feedFlag);
            postDataParams.put("feedId", feedId);
            postDataParams.put("comment", comment);
            postDataParams.put("totalFeed", totalFeed);
            postDataParams.put("childId", childId);
            postDataParams.put("childName", childName);
            postDataParams.put("pauseId", pauseId);
            postDataParams.put("pumpFeedType", pumpFeedType);
            postDataParams.put("duration", duration);

        } catch (JSONException e) {
            e.printStackTrace();
            postDataParams = null;
        }

        if (postDataParams != null) {
            new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0F);
            RequestHandler.getInstance().sendJsonRequest(1,
                    url, postDataParams, this, RequestHeaders.sessionHeaders(), null, TAG);

        } else {
            // Code 1003 when the body could not be built.
            onError(TAG + " Post Params is null.", 1003);
        }

    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * The arguments are final so that the token callback can capture them; the field copies serve
     * the retry path.
     */
    public void saveBreastFeedingActivity(final String feedType,
                                          final String feedFlag,
                                          final String feedId,
                                          final String comment,
                                          final String totalFeed,
                                          final String childId,
                                          final String childName,
                                          final String pauseId,
                                          final String pumpFeedType,
                                          final String duration) {
        this.feedType = feedType;
        this.feedFlag = feedFlag;
        this.feedId = feedId;
        this.comment = comment;
        this.totalFeed = totalFeed;
        this.childId = childId;
        this.childName = childName;
        this.pauseId = pauseId;
        this.pumpFeedType = pumpFeedType;
        this.duration = duration;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String msg, String isFeedMigrationDone) {
                postSaveRequest(feedType, feedFlag, feedId, comment, totalFeed, childId, childName, pauseId, pumpFeedType, duration);
            }

            @Override
            public void onError(int i, String msg) {
                // A token failure reports 1010 and skips the post.
                SaveBreastFeedingActivityHelper.this.onError(TAG + " Token Not generated", 1010);
            }
        });
    }

    /**
     * A null response gives code 20. An exception from parsing, or from callback.onSuccess, gives
     * code 110.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            Logger.getInstance().logError(TAG, "SaveBreastFeedingActivity JSON : " + response.toString());
            try {
                parseSaveResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    private void parseSaveResponse(JSONObject saveBreastFeedingResponse) {
        if (saveBreastFeedingResponse != null) {
            String msg = saveBreastFeedingResponse.optString("msg", "");
            // Unlike the delete and like helpers, success returns the whole response serialized as
            // text, not just the "success" field.
            if (msg.equalsIgnoreCase("1")) {
                callback.onSuccess(saveBreastFeedingResponse.toString());
            } else {
                String successJson = saveBreastFeedingResponse.toString();
                String error = saveBreastFeedingResponse.optString(successJson);
                onError(error, 101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {

        // error 115 is retried at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            saveBreastFeedingActivity(feedType, feedFlag, feedId, comment, totalFeed, childId, childName, pauseId, pumpFeedType, duration);
        } else {
            retryCount = 0;
            callback.onError(error, errorCode);
        }
    }


    public interface Callback2 {
        /**
         * Receives the serialized response JSON.
         */
        void onSuccess(String save_breast_feeding_response);

        void onError(String error, int errorCode);
    }


}
