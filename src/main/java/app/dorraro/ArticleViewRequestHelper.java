/*
 * Records that an article was viewed. requestView stores the article, status and stage, then posts
 * them once CommunityHeaderPrefs has an access token. The reply goes from onResponse to
 * handleResponse and ends at ViewCallback.onViewSaved or onViewError. onError replays the request
 * for error 115 and reports any other code at once.
 */
package app.dorraro;

import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleViewRequestHelper implements ResponseListener {

    /**
     * Gets one call per reported outcome; codes 20, 101, 110, 1003 and 1010 are raised here, and
     * other codes arrive through onError.
     */
    public interface ViewCallback {
        void onViewSaved(String successMessage);
        void onViewError(String error, int errorCode);
    }

    private ViewCallback listener;

    /**
     * Read when the helper is constructed and reused for every retry.
     */
    private String url = ApiEndpoints.getInstance().saveDorraRoArticleViewAction();

    public ArticleViewRequestHelper(ViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // The response object must be a JSONObject, or the cast throws ClassCastException.
        handleResponse((JSONObject) response);
    }

    private String articleId;
    private String actionStatus;
    private String stageId;

    /**
     * The fields hold the last arguments so that a 115 retry can resend them, while the token
     * callback posts the parameters of this call.
     */
    public void requestView(String articleId, String actionStatus, String stageId) {
        this.articleId = articleId;
        this.actionStatus = actionStatus;
        this.stageId = stageId;

        // The request is posted only once an access token is available.
        CommunityHeaderPrefs
                .getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        sendAfterToken(ArticleViewRequestHelper.this, articleId, actionStatus, stageId);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        ArticleViewRequestHelper.this.onError("SaveDorraRoArticleViewActionRequestHelper Token Not generated", 1010);
                    }
                });
    }

    /**
     * moduleType is fixed and sent with every view. A failure to build the body skips the send and
     * reports code 1003.
     */
    private void postRequest(String articleId,String actionStatus,String stageId) {
        JSONObject paramJsonObj = new JSONObject();
        try {
            paramJsonObj.put("articleId", articleId);
            paramJsonObj.put("actionStatus", actionStatus);
            paramJsonObj.put("stageId", stageId);
            paramJsonObj.put("moduleType", "babygrowthplan");
        } catch (JSONException e) {
            e.printStackTrace();
            paramJsonObj = null;
        }
        if (paramJsonObj != null) {
            int socketTimeout = 7000;
            // Built but not applied to the request.
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 1.0F);
            RequestHandler.getInstance().sendJsonRequest(1, url, paramJsonObj, this, RequestHeaders.sessionHeaders(), null, "SaveDorraRoArticleViewActionRequestHelper");
        } else {
            onError("SaveDorraRoArticleViewActionRequestHelper Post Params is null.", 1003);
        }
    }

    /**
     * The reply is logged first, then judged only by msg being "1", case ignored. Any other msg,
     * including none, gives code 101, an exception gives 110, and a null reply gives 20.
     */
    public void handleResponse(JSONObject responeObject) {
        if (responeObject != null) {
            Logger.getInstance().logError("SaveDorraRoArticleViewActionRequestHelper", "SaveDorraRoArticleViewAction JSON : " + responeObject.toString());
            JSONObject jsonObject;
            try {
                if (responeObject.optString("msg", "").equalsIgnoreCase("1")) {
                    handleSuccess(responeObject);
                } else {
                    jsonObject = responeObject;
                    onError(jsonObject.optString(jsonObject.optString("success", ""), ""), 101);
                }
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }

    }

    private void handleSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            // An absent success field is reported as "".
            listener.onViewSaved(jsonObject.optString("success", ""));
        }
    }

    /**
     * Shared by all retries of this instance and cleared when an error reaches the listener.
     */
    private int retryCount = 0;

    // Error 115 is retried up to twice before it is reported.
    @Override
    public void onError(String error, int errorCode) {
        // Example: 115, 115, 115 in a row give counts 1 and 2 with two resends, and the third
        // resets the count and reports 115.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                requestView(articleId,actionStatus,stageId);
            } else {
                retryCount = 0;
                listener.onViewError(error, errorCode);
            }
        } else {
            retryCount = 0;
            listener.onViewError(error, errorCode);
        }
    }

    /**
     * The anonymous callback calls this static helper to run the instance's private postRequest.
     */
    static void sendAfterToken(ArticleViewRequestHelper instance, String articleId, String actionStatus, String stageId){
        instance.postRequest(articleId,actionStatus,stageId);
    }
}
