/*
 * Records a like, dislike or view of a diet plan article on the server and reports the outcome to
 * a listener. requestWithToken saves the request in fields and waits for CommunityHeaderPrefs to
 * confirm an access token. postDietPlanAction then builds the JSON body and sends it with session
 * headers. The reply comes back through onResponse to handleResponse, which checks the msg and
 * result fields. Every failure is routed through onError: code 115 starts a fresh token-and-post
 * cycle from the saved fields, and any other code goes straight to the listener.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.DietPlanAction;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DietPlanLikeRequestHelper implements ResponseListener {

    private final String tag = "CommunityDietPlanLikeAndViewRequestHelper";
    private DietPlanListener listener;
    /**
     * Number of 115 retries already made for the current request.
     */
    private int retryCount = 0;
    private DietPlanAction type;
    private String articleId;
    /**
     * Only handleResponse reads this, so the position echoed to the listener is the one from the
     * latest requestWithToken call on this instance.
     */
    private int position = 0;

    private String stageId = "";

    public interface DietPlanListener {
        void onResult(boolean successful, int pos, DietPlanAction type);

        void onError(int errorcode, String error);
    }

    public DietPlanLikeRequestHelper(DietPlanListener listener) {
        this.listener = listener;
    }

    /**
     * Like and dislike share one endpoint and differ only by actionStatus "1" or "0". The two view
     * actions use their own endpoints with status "1". For a type that no branch matches, url
     * stays empty, and the check below stops the send.
     */
    private void postDietPlanAction(DietPlanAction type, String articleId, String stageId, int position) {

        String url = "";
        String actionType = "";

        if (type == DietPlanAction.DIET_PLAN_LIKE) {
            actionType = "1";
            url = ApiEndpoints.getInstance().saveArticleLikeAction();
        } else if (type == DietPlanAction.DIET_PLAN_DISLIKE) {
            actionType = "0";
            url = ApiEndpoints.getInstance().saveArticleLikeAction();
        } else if (type == DietPlanAction.DIET_PLAN_VIEW) {
            actionType = "1";
            url = ApiEndpoints.getInstance().saveArticleViewAction();
        } else if (type == DietPlanAction.DIET_PLAN_FOR_PREGNANT_VIEW) {
            actionType = "1";
            url = ApiEndpoints.getInstance().momsaveArticleViewAction();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("articleId", articleId);
            params.put("stageId", stageId);
            params.put("actionStatus", actionType);
            if (type == DietPlanAction.DIET_PLAN_FOR_PREGNANT_VIEW) {
                params.put("moduleType", "momdietplan");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }

        // An empty url (unmatched type) and a failed body build both end up here as code 1003,
        // which is not retried.
        if (params != null && url.trim().length() > 0)
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {

        handleResponse((JSONObject) response);
    }

    public void requestWithToken(DietPlanAction type, String articleId, String stageId, int position) {

        // These fields are what onError reuses for a retry and what handleResponse reports back,
        // so they are set before the token check starts.
        this.type = type;
        this.articleId = articleId;
        this.stageId = stageId;
        this.position = position;
        CommunityAuthTokenRequestHelper.CommunityAuthCallback communityAuthCallback = new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accesstoken, String diet) {

                postDietPlanAction(type, articleId, stageId, position);
            }

            @Override
            public void onError(int error, String errorCode) {

                // Token failures become code 1010, which onError passes directly to the listener.
                DietPlanLikeRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        };
        CommunityHeaderPrefs.getInstance().ensureAccessToken(communityAuthCallback);
    }

    @Override
    public void onError(String error, int errorCode) {
        // Retry up to two times for error code 115
        if (errorCode == 115 && retryCount < 2) {
            // The counter is cleared when the error is passed on or a request succeeds, so the
            // third 115 in a row reaches the listener.
            retryCount += 1;
            requestWithToken(type, articleId, stageId, position);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }

    /**
     * Success needs msg exactly "1" and result equal to "success", ignoring case and surrounding
     * spaces. For example, msg "1" with result " Success " succeeds, while msg "0" or result
     * "fail" gives code 1009.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            String msg = response.optString("msg", "");
            if (msg != null && msg.equals("1")) {
                String result = response.optString("result", "");
                if (result.trim().equalsIgnoreCase("success")) {
                    retryCount = 0;
                    listener.onResult(true, position, type);
                } else
                    onError(tag + " msg != 1", 1009);
            } else
                onError(tag + " msg != 1", 1009);
        } else {
            onError(tag + " Response is null", 20);
        }
    }
}
