/*
 * Deletes one breastfeeding summary entry on the server by its feed id and reports the outcome to
 * a Callback2. deleteBreastFeedSummary first ensures an access token, then posts {"feedId": id}.
 * The reply comes back through onResponse, is parsed, and ends in either callback.onSuccess or
 * onError. Every failure, local or reported through this listener, passes through onError, which
 * may restart the whole call for code 115 using the stored feed id.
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

public class DeleteBreastFeedSummaryHelper implements ResponseListener {

    private final String TAG = "DeleteBreastFeedSummaryRequestHelper";

    private Callback2 callback;
    private String url = ApiEndpoints.getInstance().deleteBreastfeedSummary();
    private String feedId;
    /**
     * Counts retries for code 115. Every response resets it to 0, as does every error passed on to
     * the callback.
     */
    private int retryCount = 0;

    public DeleteBreastFeedSummaryHelper(Callback2 callback) {
        this.callback = callback;
    }


    private void postDeleteRequest(String feedId) {
        JSONObject postDataParams = new JSONObject();
        try {

            postDataParams.put("feedId", feedId);

        } catch (JSONException e) {
            e.printStackTrace();
            postDataParams = null;
        }

        if (postDataParams != null) {
            new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0F);
            RequestHandler.getInstance().sendJsonRequest(1,
                    url, postDataParams, this, RequestHeaders.sessionHeaders(), null, TAG);

        } else {
            // Code 1003 marks a request body that could not be built.
            onError(TAG + " Post Params is null.", 1003);
        }

    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * The id is kept in a field so that a retry from onError can resend the same delete.
     */
    public void deleteBreastFeedSummary(String feedId) {
        this.feedId = feedId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String msg, String isFeedMigrationDone) {
                postDeleteRequest(feedId);
            }

            @Override
            public void onError(int i, String msg) {
                // A token failure is reported as code 1010, and no request is sent.
                DeleteBreastFeedSummaryHelper.this.onError(TAG + " Token Not generated", 1010);
            }
        });
    }

    /**
     * A null response is reported as code 20. Any exception while parsing, including one thrown by
     * the callback's onSuccess, is reported as code 110.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            Logger.getInstance().logError(TAG, "DeleteBreastFeedSummary JSON : " + response.toString());
            try {
                parseDeleteResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    private void parseDeleteResponse(JSONObject delete_article_response) {
        if (delete_article_response != null) {
            String msg = delete_article_response.optString("msg", "");
            // A msg of "1" means success, and the value under "success" is passed on. Otherwise
            // the text under the key that "success" names becomes a 101 error; for example,
            // {"msg":"0","success":"err","err":"Not found"} gives "Not found".
            if (msg.equalsIgnoreCase("1")) {
                callback.onSuccess(delete_article_response.optString("success", ""));
            } else {
                String successJson = delete_article_response.optString("success", "");
                String error = delete_article_response.optString(successJson, "");
                onError(error, 101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {

        // error 115 is retried at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            deleteBreastFeedSummary(feedId);
        } else {
            retryCount = 0;
            callback.onError(error, errorCode);
        }
    }


    public interface Callback2 {
        void onSuccess(String article_like_response);

        void onError(String error, int errorCode);
    }


}
