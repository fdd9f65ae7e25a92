/*
 * Sends a like or unlike on a blog comment or reply and reports the result. requestLike ensures an
 * access token. postLike then builds the JSON body, remembers the status it sent and posts the
 * body with session headers. The reply comes back through onResponse, handleResponse and
 * parseLikeResponse. On msg "1" the listener gets the remembered status back. Other outcomes
 * become (code, message) errors: 1010 for a token failure, 1003 for a body failure, 1009 for any
 * other msg, and 1001 for a null reply or a parse exception.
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

public class CommentLikeRequestHelper implements ResponseListener {

    private final String tag = "BlogCommentLikeRequestHelper";
    private String url = ApiEndpoints.getInstance().blogLikeAction();
    private CommentLikeCallback listener;
    /**
     * Status of the most recent postLike. A second requestLike sent before the first reply arrives
     * overwrites it, so both replies report the later status.
     */
    private int status;

    public CommentLikeRequestHelper(CommentLikeCallback callback) {
        this.listener = callback;
    }

    private void postLike(final String articleId, final String commentId, final int status, final String commentUserId,
                          final int postType, final String replyId, final String userName, final String discussionTitle,
                          final String discussionImageUrl, final String comment) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("articleId", articleId);
            postParams.put("status", status);
            postParams.put("commentId", commentId);
            postParams.put("commentUserId", commentUserId);
            postParams.put("postType", postType);
            // replyId is included only when postType is 1. For any other postType the key is left
            // out of the body.
            if (postType == 1) {
                postParams.put("replyId", replyId);
            }
            postParams.put("userName", userName);
            postParams.put("discussionTitle", discussionTitle);
            postParams.put("discussionImageUrl", discussionImageUrl);
            postParams.put("comment", comment);

            // Stored only after every put has succeeded, so a failed body build does not change
            // the status reported later.
            this.status = status;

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

    private void parseLikeResponse(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        String msg = "";
        if (response != null) {

            try {

                // A missing msg becomes "", which is reported as 1009 with an empty message.
                msg = response.optString("msg", "");
                if (msg.equals("1")) {
                    listener.onSuccess(status);
                } else {
                    listener.onError(1009, msg);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // msg already holds the server text if the exception came after it was read, for
                // example an exception thrown by the listener's own onSuccess.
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

    public void requestLike(final String articleId, final String commentId, final int status, final String commentUserId,
                            final int postType, final String replyId, final String userName, final String discussionTitle,
                            final String discussionImageUrl, final String comment) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postLike(articleId, commentId, status, commentUserId, postType, replyId, userName, discussionTitle, discussionImageUrl, comment);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Token failure codes and messages are replaced by 1010 and a fixed message before
                // they reach the listener.
                CommentLikeRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        parseLikeResponse(response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Swaps the ResponseListener's (message, code) order into the callback's (code, message)
        // order.
        listener.onError(errorCode, errorMessage);
    }

    public interface CommentLikeCallback {
        void onSuccess(int status);

        void onError(int errorCode, String errorMsg);
    }


}
