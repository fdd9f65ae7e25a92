/*
 * Runs three kinds of request for the comment list screen and turns each outcome into calls on a
 * RequestView: a page of comments through DiscussionCommentsRequestHelper, an abuse report through
 * CommentAbuseHelper, and a like or unlike sent through RequestHandler once a community access
 * token is ensured. No request state is kept between calls; positions and list modes are captured
 * by the callbacks and echoed back so the screen knows which row or list an answer belongs to.
 */
package requests;

import app.analytics3.RequestHandler;
import app.community.model.DiscussionComment;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.discussion2.CommentAbuseHelper;
import app.discussion2.DiscussionCommentsRequestHelper;
import app.log.Logger;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a discussion's comments page by page, reports a comment as abuse and likes or unlikes a
 * comment or reply, handing each outcome to the comment list screen.
 */
public class RequestPresenter {

    /**
     * Used as the log tag, the request tag and the prefix of locally made error messages.
     */
    private final String tag = "CommentListPresenter";
    private final RequestView view;

    public RequestPresenter(RequestView view) {
        this.view = view;
    }

    /**
     * One page of the comments on recordId; commentId, when set, is the comment a notification
     * points at.
     */
    public void loadItems(String recordId, String commentId, final int listMode, int pageNumber, int pageSize) {
        // Loading is shown before the request and hidden on both outcomes; only success also hides
        // the network banner placeholder.
        view.showLoading();
        new DiscussionCommentsRequestHelper(new DiscussionCommentsRequestHelper.DiscussionCommentsCallback() {
            @Override
            public void onSuccess(ArrayList<DiscussionComment> commentList, String groupId, String categoryid, String groupName, String categoryName) {
                view.hideLoading();
                view.hideNetworkBannerPlaceholder();
                view.onListLoaded(commentList, groupId, categoryid, groupName, categoryName);
            }

            @Override
            public void onError(int errorCode, String errDesc) {
                view.hideLoading();
                // listMode is echoed back so the screen gets the mode of the load that failed.
                view.onError(errDesc, listMode);
            }
        }).fetchComments(recordId, commentId, listMode, pageNumber, pageSize);
    }

    /**
     * Reports the comment at position as abuse.
     */
    public void verifyCode(String commentId, final int position) {
        new CommentAbuseHelper(new CommentAbuseHelper.AbuseCallback() {
            @Override
            public void onSuccess() {
                // Only the position comes back on success; the screen decides what to do with that
                // row.
                view.onSuccess(position);
            }

            @Override
            public void onError(int errorCode, String message) {
                view.onServerError(errorCode, message);
            }
        }).submitAbuse(commentId);
    }

    /**
     * Likes (likeStatus 1) or unlikes (0) a comment. A reply (postType 1) names its parent in
     * commentId and itself in replyId. On success the screen gets the new state for position.
     */
    public void submitRegistration(final String discussionId, final String commentId, final int likeStatus, final int position,
                                   final String commentUserId, final int postType, final String replyId, final String userId,
                                   final String discussionTitle, final String discussionImageUrl, final String likeProfileId,
                                   final String shareTitle, final String shareSubject) {
        // Parameters are built and the request sent only inside the success callback; accessToken
        // and entityId themselves are not read here.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityId) {
                JSONObject params = new JSONObject();
                try {
                    params.put("discussionId", discussionId);
                    params.put("commentId", commentId);
                    params.put("status", likeStatus);
                    params.put("commentUserId", commentUserId);
                    params.put("postType", postType);
                    // replyId is sent only for a reply; for a top-level comment the key is left
                    // out.
                    if (postType == 1) {
                        params.put("replyId", replyId);
                    }
                    params.put("userId", userId);
                    params.put("discussionTitle", discussionTitle);
                    params.put("discussionImageUrl", discussionImageUrl);
                    params.put("likeProfileId", likeProfileId);
                } catch (JSONException e) {
                    // Local failures use codes 1003 (building the parameters), 1009 (a reply
                    // without msg "1") and 1010 (no token), apart from the request layer's own
                    // codes.
                    view.onServerError(1003, tag + " Post Params is null.");
                    return;
                }
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().getLikeAction(), params, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject json = (JSONObject) response;
                        // Success needs msg to equal the string "1"; a null reply or any other msg
                        // goes to onServerError with 1009 and the msg text, empty when absent.
                        if (json != null && json.optString("msg", "").equals("1")) {
                            // The screen gets back the requested likeStatus, not a value read from
                            // the reply.
                            view.onResult(likeStatus, position);
                        } else {
                            view.onServerError(1009, json == null ? "" : json.optString("msg", ""));
                        }
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        Logger.getInstance().logError(tag, "like failed: " + errorCode + " " + error);
                        view.onServerError(errorCode, error);
                    }
                }, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int errorCode, String message) {
                view.onServerError(1010, tag + " Token Not generated");
            }
        });
    }
}
