/*
 * Sends a like or unlike for an article and reports which action succeeded. requestLikeUnlike
 * ensures an access token. postLikeUnlike then posts articleId, actionStatus and moduleType with
 * session headers and records actionStatus. The reply flows through onResponse, handleResponse and
 * parseResponse. On msg "1" the recorded actionStatus goes to the listener. Otherwise the listener
 * gets 1009 with the server msg, 1001 for a null reply or an exception, 1003 when the body cannot
 * be built, or 1010 when no token is obtained.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeUnlikeRequestHelper implements ResponseListener {

    private final String tag = "BlogLikeUnlikeRequestHelper";
    private String url = ApiEndpoints.getInstance().saveFeedArticlesLike();
    private LikeUnlikeCallback listener;
    /**
     * Holds the last actionStatus sent. Overlapping requests share it, so an earlier reply reports
     * the later value.
     */
    private int actionStatus;

    public LikeUnlikeRequestHelper(LikeUnlikeCallback callback) {
        this.listener = callback;
    }

    private void postLikeUnlike(final String articleId, final int actionStatus, String moduleType) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("articleId", articleId);
            postParams.put("actionStatus", actionStatus);
            postParams.put("moduleType", moduleType);


            // Set only once the body is complete, so a failed build leaves the previous value in
            // place.
            this.actionStatus = actionStatus;

        } catch (JSONException je) {
            je.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, this.url, postParams, this, RequestHeaders
                    .sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void parseResponse(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        String msg = "";
        if (response != null) {

            try {

                // A missing msg becomes "", which is reported as 1009 with an empty message.
                msg = response.optString("msg", "");
                if (msg.equals("1")) {
                    listener.onSuccess(actionStatus);
                } else {
                    listener.onError(1009, msg);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // msg holds the server text if it was read before the exception, otherwise "".
                listener.onError(1001, msg);
            }
        } else {
            listener.onError(1001, "");
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    public void requestLikeUnlike(final String articleId, final int actionStatus, String moduleType) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postLikeUnlike(articleId, actionStatus, moduleType);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The token step's own code and message are replaced by 1010 and a fixed text.
                LikeUnlikeRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        parseResponse(response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Reorders (message, code) into the callback's (code, message) order.
        listener.onError(errorCode, errorMessage);
    }

    public interface LikeUnlikeCallback {
        void onSuccess(int status);

        void onError(int errorCode, String errorMsg);
    }


}
