/*
 * Sends a like action for one article, with its id and action status, and reports the server's
 * answer. saveFeedArticlesLike stores both values, ensures an access token, and then posts them.
 * onResponse resets the retry count and parses the reply. Any failure goes through onError, which
 * repeats the whole call for code 115 at most twice before handing the error to the callback.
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

public class SaveFeedArticlesLikeHelper implements ResponseListener {

    private final String TAG = "SaveFeedArticlesLikeRequestHelper";

    private Callback2 callback;
    private String url = ApiEndpoints.getInstance().feedArticleLike();
    private String articleId;
    private String actionStatus;
    /**
     * Reset to 0 by each response and by each error passed on to the callback.
     */
    private int retryCount = 0;

    public SaveFeedArticlesLikeHelper(Callback2 callback) {
        this.callback = callback;
    }


    private void postLikeRequest(String articleId, String actionStatus) {
        JSONObject postDataParams = new JSONObject();
        try {

            postDataParams.put("articleId", articleId);
            postDataParams.put("actionStatus", actionStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            postDataParams = null;
        }

        if (postDataParams != null) {
            new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0F);
            RequestHandler.getInstance().sendJsonRequest(1,
                    url, postDataParams, this, RequestHeaders.sessionHeaders(), null, TAG);

        } else {
            onError(TAG + " Post Params is null.", 1003);
        }

    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * The fields are set before the token check so that a retry from onError resends the same
     * article and status.
     */
    public void saveFeedArticlesLike(final String articleId, final String actionStatus) {
        this.articleId = articleId;
        this.actionStatus = actionStatus;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String msg, String isFeedMigrationDone) {
                postLikeRequest(articleId, actionStatus);
            }

            @Override
            public void onError(int i, String msg) {
                // A token failure reports code 1010, and no request is sent.
                SaveFeedArticlesLikeHelper.this.onError(TAG + " Token Not generated", 1010);
            }
        });
    }

    /**
     * A null response gives code 20. An exception thrown during parsing, or by callback.onSuccess,
     * is reported as 110.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            Logger.getInstance().logError(TAG, "SaveFeedArticlesLike JSON : " + response.toString());
            try {
                parseLikeResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    private void parseLikeResponse(JSONObject article_like_response) {
        if (article_like_response != null) {
            String msg = article_like_response.optString("msg", "");
            // On success the value of "success" is passed on. Otherwise the text under the key
            // that "success" names is reported as 101, or "" when either key is missing.
            if (msg.equalsIgnoreCase("1")) {
                callback.onSuccess(article_like_response.optString("success", ""));
            } else {
                String successJson = article_like_response.optString("success", "");
                String error = article_like_response.optString(successJson, "");
                onError(error, 101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {

        // error 115 is retried at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            saveFeedArticlesLike(articleId, actionStatus);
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
