/*
 * Sits between the comment screen and three network helpers: it starts requests and turns their
 * callbacks into CommentView calls. The comment-list helper is made once and reused for every
 * page, while like and post requests build a new helper per call. Before a like or post is sent,
 * the caller's position is stored in a field, and the callback hands that stored value back to the
 * view. If two posts, or two likes, overlap, both callbacks therefore report the position that was
 * set last.
 */
package app.memories.comment;

import app.community.network.CommentListRequestHelper;
import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.PostReplyRequestHelper;
import app.config.MemoryItemType;
import app.log.Logger;

import java.util.ArrayList;

public class MemoriesCommentPresenter implements MemoriesLikeUnlikePostHelper.LikeUnlikeCallback {

    private final String logTag = "MemoriesCommentPresenterImp";
    private CommentView view;
    private CommentListRequestHelper commentsRequest;
    private PostReplyRequestHelper postRequest;
    private MemoriesLikeUnlikePostHelper likeRequest;
    /**
     * Shared by comments and replies, and read by PostCallback when the post finishes.
     */
    private int commentPosition;
    private int likePosition;

    public MemoriesCommentPresenter(CommentView view) {
        this.view = view;
        commentsRequest = new CommentListRequestHelper(new CommentsCallback());
    }

    /**
     * Results come back through CommentsCallback.
     */
    public void loadComments(String memoryId, int pageNo, int pageSize) {
        commentsRequest.submit(memoryId, pageNo, pageSize);
    }

    /**
     * Progress is shown here and hidden in this class's onSuccess or onError, which the like
     * helper calls back.
     */
    public void likeComment(int postition, String memoryPostId, String commentId, String replyId, String memoryUserPic, String memoryUserDetail, String memoryUserName, Enum isLike, String memeCode) {
        likePosition = postition;
        view.showProgress();
        likeRequest = new MemoriesLikeUnlikePostHelper(this);
        likeRequest.requestLikeUnlike(memoryPostId, commentId, replyId, memoryUserPic, memoryUserDetail, memoryUserName, isLike, memeCode);
    }

    public void postComment(int postition, String memoryId, String otherUserMemoryPostId, String otherUserPic, String otherUserName, String date, Enum postType) {
        commentPosition = postition;
        view.showProgress();
        postRequest = new PostReplyRequestHelper(new PostCallback(MemoryItemType.COMMENT));
        // Comments go out with a null reply id; the callback is built for COMMENT, so its success
        // calls onCommentAdded.
        postRequest.submit(memoryId, otherUserMemoryPostId, null, otherUserPic, "", otherUserName, date, MemoryItemType.COMMENT);
    }

    /**
     * Unlike postComment, this does not show progress, though the callback still calls
     * hideProgress on success or failure.
     */
    public void postReply(int postition, String memoryId, String otherUserMemoryId, String otherUserMemoryReplyId, String otherUserPic, String otherUserName, String date, Enum postType) {
        commentPosition = postition;
        postRequest = new PostReplyRequestHelper(new PostCallback(MemoryItemType.REPLY));
        postRequest.submit(memoryId, otherUserMemoryId, otherUserMemoryReplyId, otherUserPic, "", otherUserName, date, MemoryItemType.REPLY);
    }


    @Override
    public void onSuccess(String status, String responseClean) {

        view.hideProgress();
        // Only status "1" with a response of "success", case ignored, counts as an updated like;
        // "-1" shows the response text as a message, and any other status only hides progress.
        if (status.equals("1") && responseClean.equalsIgnoreCase("success")) {

            Logger.getInstance().logError(logTag, "adapterLikePositionToNotify :" + likePosition);
            view.onLikeUpdated(likePosition);

        } else if (status.equalsIgnoreCase("-1")) {
            view.showMessage(responseClean);
        }

    }

    @Override
    public void onError(int errorCode, String error) {
        view.hideProgress();
        view.showMessage(error);
        Logger.getInstance().logDebug(logTag, "error:" + error);
    }

    /**
     * Forwards the loaded page unchanged to showComments, and sends load failures with their code
     * to showLoadError.
     */
    public class CommentsCallback implements CommentListRequestHelper.CommentListListener {

        @Override
        public void onSuccess6(ArrayList list) {
            view.showComments(list);
        }

        @Override
        public void onFailure(int code, String error) {
            view.showLoadError(code, error);
            Logger.getInstance().logDebug(logTag, "error:" + error);
        }

    }

    /**
     * The type given at construction decides whether success calls onCommentAdded or onReplyAdded;
     * failures of either type go to showPostError.
     */
    public class PostCallback implements PostReplyRequestHelper.PostReplyListener {
        private MemoryItemType postType;

        public PostCallback(MemoryItemType type) {
            postType = type;
        }

        @Override
        public void onSuccess() {
            view.hideProgress();

            if (postType == MemoryItemType.COMMENT)
                view.onCommentAdded(commentPosition);

            if (postType == MemoryItemType.REPLY)
                view.onReplyAdded(commentPosition);
        }

        @Override
        public void onFailure(int code, String error) {
            view.hideProgress();
            view.showPostError(error);
        }
    }
}
