/*
 * Sends a like or view action for one article as a JSON POST once an access token is ready, and
 * reports the result through ArticleActionCallback. requestAction stores the request in fields and
 * waits on ensureAccessToken; postAction then picks the endpoint and posts, and the network layer
 * answers through onResponse or onError on this instance. handleResponse accepts only msg "1" with
 * result "success". Every other outcome goes through onError, which replays the stored request on
 * code 115 up to two more times before reporting. One instance holds one request's state, so
 * overlapping calls overwrite each other's fields.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.ArticleAction;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActionRequestHelper implements ResponseListener {

    private int retryCount = 0; //To avoid possible infinite call in case of experiencing error code 115 always
    private ArticleActionCallback callback;
    /**
     * actionType, articleId, itemPosition and actionStatus are kept so a retry can replay the
     * request and onSuccess can report the position and action. A later requestAction overwrites
     * them.
     */
    private ArticleAction actionType;
    private String articleId;
    private int actionStatus;
    private int itemPosition = 0;
    private String message = "";

    public interface ArticleActionCallback {

        void onSuccess(boolean success, int itemPosition, ArticleAction action);

        void onError(int code, String message);
    }

    public ArticleActionRequestHelper(ArticleActionCallback callback) {
        this.callback = callback;
    }

    private void postAction(ArticleAction action, String articleId, int itemPosition, int status) {

        String url;
        // Only ARTICLE_LIKE uses the like endpoint; any other action goes to the view endpoint.
        if (action == ArticleAction.ARTICLE_LIKE)
            url = ApiEndpoints.getInstance().saveFeedArticlesLike();
        else
            url = ApiEndpoints.getInstance().momsaveArticleViewAction();

        JSONObject params = new JSONObject();
        try {
            params.put("articleId", articleId);
            params.put("actionStatus", status);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        // A failed JSON build and a blank URL both end as code 1003, and no request is sent.
        if(params!=null && url.trim().length()>0){
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1,url,params,this,
                    RequestHeaders.sessionHeaders(), null, "CommunityBabyAllatorArticleLikeAndViewRequestHelper");
        }
        else{
            onError("CommunityBabyAllatorArticleLikeAndViewRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Trace for code 115: on the first failure 0<2, so the count becomes 1 and the request is
        // retried. On the second, 1<2, so it becomes 2 and is retried again. On the third the test
        // fails, the count resets to 0 and the caller gets the error, making three attempts in
        // all.
        if (errorCode == 115) {
            if (retryCount < 2) { // max two time retry
                retryCount++;
                // Replaying through requestAction runs ensureAccessToken again before the repost.
                requestAction(actionType, articleId, itemPosition, actionStatus);
            } else {
                retryCount = 0;
                callback.onError(errorCode, errorMsg);
            }
        } else {
            // Any other code resets the counter, so the next request starts with a fresh retry
            // allowance.
            retryCount = 0;
            callback.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void requestAction(ArticleAction actionType, String articleUid, int itemPosition, int status){

        this.actionType = actionType;
        this.articleId = articleUid;
        this.itemPosition = itemPosition;
        this.actionStatus = status;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {

                postAction(actionType,articleUid, itemPosition, status);
            }

            @Override
            public void onError(int code, String message) {
                // The token helper's own code and message are dropped, and the caller sees 1010
                // with a fixed text.
                ArticleActionRequestHelper.this.onError("CommunityBabyAllatorArticleLikeAndViewRequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
         /*
            response sample:
            {"msg":"1","result":"success"}
         */
        if (response != null) {
            String msg = response.optString("msg", "");
            if (msg != null && msg.equals("1")) {
                String status = response.optString("result", "");
                status = status.trim();
                // The check is trimmed and case-insensitive, so " Success " passes. A msg other
                // than "1" or any other result gives 1009, and a null response gives 20; none of
                // these triggers a retry.
                if (status.equalsIgnoreCase("success")) {
                    retryCount = 0;
                    callback.onSuccess(true, itemPosition, actionType);
                } else {
                    onError("CommunityBabyAllatorArticleLikeAndViewRequestHelper msg != 1", 1009);
                }
            } else {
                onError("CommunityBabyAllatorArticleLikeAndViewRequestHelper msg != 1", 1009);
            }
        } else {
            onError("CommunityBabyAllatorArticleLikeAndViewRequestHelper Response is null", 20);
        }
    }
}
