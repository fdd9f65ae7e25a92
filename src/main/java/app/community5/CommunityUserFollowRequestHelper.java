/*
 * Sends one POST carrying a question id and tells a FollowListener the result. requestFollow
 * stores the ids and passes a callback to CommunityHeaderPrefs.ensureAccessToken; when that
 * succeeds, postFollowRequest sends the body through RequestHandler.getInstance() with this object
 * as the callback. Replies go through onResponse to handleResponse, and failures go to onError,
 * which replays the whole sequence on code 115.
 */
package app.community5;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUserFollowRequestHelper implements app.network.ResponseListener {

    private FollowListener listener;
    private RequestHandler apiManager;
    private String questionId, referenceId;
    /**
     * Counts replays after code 115, per instance; onError clears it whenever it passes an error
     * on to the listener.
     */
    private int retryCount = 0;

    public CommunityUserFollowRequestHelper(FollowListener listener) {
        this.listener = listener;
        apiManager = RequestHandler.getInstance();
    }

    private void postFollowRequest(String questionId, String referenceId) {
        String reqUrl = "";
        JSONObject reqParam = new JSONObject();
        try {
            reqUrl = ApiEndpoints.getInstance().deleteMyDraftAnswer();
            // Only question_id is sent, and "" + questionId turns a null id into the text "null".
            reqParam.put("question_id", "" + questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqUrl.trim().length() > 0) {
            apiManager.sendJsonRequest(Request.Method.POST, reqUrl, reqParam, this,
                    RequestHeaders.sessionHeaders(), null, "CommunityUserFollowRequestHelper");
        } else {
            onError("CommunityUserFollowRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object responseObj) {
        handleResponse((JSONObject) responseObj);
    }

    public void requestFollow(String questionId, String referenceId) {
        this.questionId = questionId;
        this.referenceId = referenceId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String communityAccessToken, String getCommunityUID) {
                postFollowRequest(questionId, referenceId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The outer class must be named because the callback's own onError(int, String)
                // hides onError(String, int) inside it; code 1010 is not 115, so it goes straight
                // to the listener.
                CommunityUserFollowRequestHelper.this.onError("CommunityUserFollowRequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            boolean showFollow = false;
            // True needs both msg and success to read "1" after trimming: msg "1" with success "0"
            // reports false. A null response calls no listener method.
            if (response.optString("msg", "").trim().equalsIgnoreCase("1")
                    && response.optString("success", "").trim().equalsIgnoreCase("1")) {
                showFollow = true;
            }
            listener.onSuccess(showFollow);
        }
    }

    @Override
    public void onError(String message, int code) {

        // error 115: repeat the request, at most twice
        if (code == 115 && retryCount < 2) {
            // Trace: the first 115 sets the count to 1 and replays, the second sets it to 2 and
            // replays, and the third fails the check, clears the count and reaches the listener.
            retryCount += 1;
            requestFollow(questionId, referenceId);
            return;
        }
        retryCount = 0;
        listener.onError(code, message);
    }

    /**
     * Listener class implemented by the calling class to decide the forther actions after the
     * response has been received.
     */
    public interface FollowListener {

        void onSuccess(boolean isFollowed);

        void onError(int errorCode, String errorMsg);
    }
}
