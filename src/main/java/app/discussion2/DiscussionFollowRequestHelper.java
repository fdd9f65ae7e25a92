/*
 * Sends a follow or unfollow request for a discussion and reports the result through
 * DiscussionFollowCallback. fetchFollow has CommunityHeaderPrefs ensure an access token,
 * postFollow builds the body and POSTs it, and the reply reaches parseFollow via onResponse and
 * handleResponse. The status that was sent is kept in a field and returned to onSuccess, because
 * only the msg of the reply is checked. Errors, including token failures, go straight to the
 * callback with no retry.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionFollowRequestHelper implements ResponseListener {
    private final String tag;
    private DiscussionFollowCallback callback;
    private String url;
    /**
     * Holds the status of the most recent request sent. parseFollow hands this value to onSuccess.
     */
    private int status;

    public DiscussionFollowRequestHelper(DiscussionFollowCallback callback) {
        tag = "DiscussionFollowRequestHelper";
        url = ApiEndpoints.getInstance().followDiscussion();
        this.callback = callback;
    }

    private void postFollow(String discussionId, int status, String discussionuserId, String groupId, String categoryId) {
        JSONObject params = new JSONObject();
        try {
            params.put("discussionId", discussionId);
            params.put("status", status);
            params.put("discussionUserId", discussionuserId);
            params.put("groupId", groupId);
            params.put("categoryId", categoryId);
            // Assigned only after every put has succeeded, so a failed build leaves the earlier
            // status in place.
            this.status = status;
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    /**
     * msg "1" means success. Any other msg is passed to onError as the description, with code
     * 1009. A null response gives 1001 with an empty description.
     */
    private void parseFollow(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        String msg = "";
        if (response != null) {
            try {
                msg = response.optString("msg", "");
                if (msg.equals("1")) {
                    callback.onSuccess(status);
                } else {
                    callback.onError(1009, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(1001, msg);
            }
        } else {
            callback.onError(1001, "");
        }
    }


    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * The arguments are not stored, so nothing can be resent. A token failure is reported as 1010
     * through onError.
     */
    public void fetchFollow(String discussionId, int status, String discussionuserId, String groupId, String categoryId) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String expiry) {
                postFollow(discussionId, status, discussionuserId, groupId, categoryId);
            }

            @Override
            public void onError(int error, String desc) {
                DiscussionFollowRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public interface DiscussionFollowCallback {
        void onSuccess(int status);

        void onError(int errorCode, String errDesc);
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        parseFollow(response);
    }

    /**
     * No retry here: every error, including 115, is passed to the callback unchanged.
     */
    @Override
    public void onError(String args, int errorCode) {
        callback.onError(errorCode, args);
    }
}
