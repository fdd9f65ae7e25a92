/*
 * Posts a blog comment or reply to the server. addComment first has CommunityHeaderPrefs make sure
 * an access token exists, then postComment builds a JSON body and sends it through RequestHandler
 * with session headers, registering this object as the ResponseListener. The server reply returns
 * through onResponse to handleResponse, which treats msg "1" as success. Every failure reaches the
 * AddCommentCallback as an int code plus a message: 1010 when no token is obtained, 1003 when the
 * body cannot be built, 1009 when msg is anything else, and 1001 when the reply is null.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentRequestHelper implements ResponseListener {

    private final String tag = "BlogAddCommentRequestHelper";
    private String url = ApiEndpoints.getInstance().postBlogArticleComments();
    private AddCommentCallback listener;

    public AddCommentRequestHelper(AddCommentCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs only after a token is ensured. A null postType throws NullPointerException at the
     * equalsIgnoreCase check, and the JSONException handler does not catch that.
     */
    private void postComment(final String articleId, final String commentId, final String replyId, final String postType, final String isAnonymous,
                             final String comment, final JSONArray taggedUsers, final String parentCommentId, final String parentText, final String
                                     parentUserId, final int parentIsAnonymous, final String userName, final String discussionTitle, final String discussionImageUrl) {
        JSONObject post = new JSONObject();
        try {

            post.put("articleId", articleId);
            post.put("commentId", commentId);
            post.put("replyId", replyId);
            post.put("postType", postType);
            post.put("isAnonymus", isAnonymous);
            post.put("comment", comment);
            post.put("parentText", parentText);
            // Example: postType "0" sends parentUserId "0" and parentIsAnonymus 0, whatever the
            // caller passed. "1" sends the caller's parentUserId and parentIsAnonymous unchanged.
            if (!postType.equalsIgnoreCase("0")) {
                post.put("parentUserId", parentUserId);
                post.put("parentIsAnonymus", parentIsAnonymous);

            } else {
                post.put("parentUserId", "0");
                post.put("parentIsAnonymus", 0);
            }
            post.put("userName", userName);

        } catch (JSONException je) {
            je.printStackTrace();
            // Nulling the body sends control to the 1003 error below instead of sending a partial
            // request.
            post = null;
        }

        if (post != null) {
            RequestHandler.getInstance().sendJsonRequest(1, this.url, post, this, RequestHeaders
                    .sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Returns at once. The outcome arrives later through the callback, either from the token step
     * or from the server reply.
     */
    public void addComment(final String articleId, final String commentId, final String replyId, final String postType, final String isAnonymous,
                           final String comment, final JSONArray taggedUsers, final String parentCommentId, final String parentText, final String parentUserId,
                           final int parentIsAnonymous, final String userName, final String discussionTitle, final String discussionImageUrl) {

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postComment(articleId, commentId, replyId, postType, isAnonymous, comment, taggedUsers, parentCommentId, parentText, parentUserId, parentIsAnonymous, userName, discussionTitle, discussionImageUrl);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The call is qualified so that the helper's own onError(String, int) runs, not
                // this anonymous callback's onError(int, String). The token failure's own code and
                // message are replaced by 1010.
                AddCommentRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            // A missing msg key defaults to "". That is not "1", so it is reported as 1009 with an
            // empty message.
            String msg = response.optString("msg", "");
            if (msg.equals("1")) {
                listener.onSuccess();
            } else {
                listener.onError(1009, msg);
            }
        } else {
            listener.onError(1001, "");
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        listener.onError(errorCode, errorMessage);
    }

    public interface AddCommentCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }


}
