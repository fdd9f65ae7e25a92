/*
 * Connects a MemoriesCommentView to three network helpers: loading the comment thread, liking, and
 * posting a comment or reply. Each request method stores what its callback needs, either a list
 * position or a target id, then shows progress and submits. The matching callback hides progress
 * and reports the result to the view. position and targetId are single fields, so each callback
 * reports the value stored by the most recent call that set it.
 */
package app.memories.comment2;

import app.config.MemoryItemType;

import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.NotificationCommentRequestHelper;
import app.community.network.PostReplyRequestHelper;

import app.log.Logger;

import java.util.ArrayList;

public class MemoriesCommentPresenter implements MemoriesLikeUnlikePostHelper.LikeUnlikeCallback {
    private PostReplyRequestHelper postRequest;
    /**
     * Set by postComment or postReply and handed back to the view through onCommentPosted or
     * onReplyPosted.
     */
    private int position;
    /**
     * Set by likeComment and handed to onLikeSuccess when the like succeeds.
     */
    private int targetId;
    private final String tag = "MemoriesSingleCommentPresenterImp";
    private MemoriesCommentView view;
    private NotificationCommentRequestHelper commentLoader;
    private MemoriesLikeUnlikePostHelper likeRequest;

    /**
     * Receives loaded lists from commentLoader and passes them unchanged to showComments; failures
     * go to showLoadError with the code and message.
     */
    public class ListCallback implements NotificationCommentRequestHelper.NotificationCommentListener {
        @Override
        public void onSuccess(ArrayList list) {
            Logger.getInstance().logDebug("MemoriesSingleCommentPresenterImp", "successs recice list:" + list.size());
            MemoriesCommentPresenter.this.view.showComments(list);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            Logger.getInstance().logDebug("MemoriesSingleCommentPresenterImp", "faile" + message + "error code:" + errorCode);
            MemoriesCommentPresenter.this.view.showLoadError(errorCode, message);
            Logger.getInstance().logDebug("MemoriesSingleCommentPresenterImp", "error:" + message);
        }
    }

    /**
     * The type given at construction decides which view callback a successful post triggers;
     * failure is reported the same way for both types.
     */
    public class CommentCallback implements PostReplyRequestHelper.PostReplyListener {
        private MemoryItemType requestType;

        public CommentCallback(MemoryItemType type) {
            this.requestType = type;
        }

        @Override
        public void onSuccess() {
            MemoriesCommentPresenter.this.view.hideProgress();
            if (this.requestType == MemoryItemType.COMMENT) {
                MemoriesCommentPresenter.this.view.onCommentPosted(MemoriesCommentPresenter.this.position);
            }
            if (this.requestType == MemoryItemType.REPLY) {
                MemoriesCommentPresenter.this.view.onReplyPosted(MemoriesCommentPresenter.this.position);
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            MemoriesCommentPresenter.this.view.hideProgress();
            MemoriesCommentPresenter.this.view.showPostError(message);
        }
    }

    public MemoriesCommentPresenter(MemoriesCommentView view) {
        this.view = view;
        this.commentLoader = new NotificationCommentRequestHelper(new ListCallback());
        this.likeRequest = new MemoriesLikeUnlikePostHelper(this);
    }

    @Override
    public void onSuccess(String success, String msg) {
        this.view.hideProgress();
        // Only success "1" with the message "success" (any case) counts as a like. "-1" shows the
        // server message, and any other pair only hides progress.
        if (success.equals("1") && msg.equalsIgnoreCase("success")) {
            this.view.onLikeSuccess(this.targetId);
        } else if (success.equalsIgnoreCase("-1")) {
            this.view.showMessage(msg);
        }
    }

    @Override
    public void onError(int type, String msg) {
        this.view.hideProgress();
        this.view.showMessage(msg);
        Logger.getInstance().logDebug("MemoriesSingleCommentPresenterImp", "Like Error:" + msg);
    }

    public void loadComments(String memoryId, String commentId, String replyId, int pageSize, int pageNumber) {
        this.commentLoader.submit(memoryId, commentId, replyId, pageSize, pageNumber);
    }

    public void likeComment(int targetId, String memoryId, String commentId, String replyId, String userName, String userId, String postStatus, Enum type, String tagName) {
        this.targetId = targetId;
        this.view.showProgress();
        // Each like request gets a new helper, which replaces the one made in the constructor.
        this.likeRequest = new MemoriesLikeUnlikePostHelper(this);
        this.likeRequest.requestLikeUnlike(memoryId, commentId, replyId, userName, userId, postStatus, type, tagName);
    }

    public void postComment(int position, String childId, String parentId, String userPic, String userName, String friendName, Enum type) {
        this.position = position;
        this.view.showProgress();
        this.postRequest = new PostReplyRequestHelper(new CommentCallback(MemoryItemType.COMMENT));
        // Always submitted as a COMMENT with a null reply id and an empty fifth argument. Its
        // callback is tagged COMMENT, so success calls onCommentPosted.
        this.postRequest.submit(childId, parentId, null, userPic, "", userName, friendName, MemoryItemType.COMMENT);
    }

    public void postReply(int position, String childId, String parentId, String replyId, String userPic, String friendId, String userName, Enum type) {
        this.position = position;
        this.view.showProgress();
        this.postRequest = new PostReplyRequestHelper(new CommentCallback(MemoryItemType.REPLY));
        // Submitted as a REPLY with the given reply id, so success calls onReplyPosted with the
        // stored position.
        this.postRequest.submit(childId, parentId, replyId, userPic, "", friendId, userName, MemoryItemType.REPLY);
    }
}
