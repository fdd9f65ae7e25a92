/*
 * Connects a MemoriesRepliesView to three network helpers, each built once with its own callback.
 * Loading earlier replies reports through RepliesLoadCallback, posting goes through the
 * like/unlike helper with this class as callback, and deletion completes in ReplyActionCallback.
 * The row index is saved before each request so the asynchronous result can name the row; a second
 * request before the first returns overwrites it.
 */
package replies;

import app.community.network.EarlierReplyRequestHelper;
import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.PostReplyRequestHelper;
import app.config.MemoryItemType;
import app.log.Logger;

import java.util.ArrayList;

public class RepliesPresenter implements MemoriesLikeUnlikePostHelper.LikeUnlikeCallback {
    private final String logTag = "MemoriesRepliesPreseneterImpl";
    private MemoriesRepliesView view;
    private EarlierReplyRequestHelper repliesLoader;
    private MemoriesLikeUnlikePostHelper replyPoster;
    private PostReplyRequestHelper replyActionApi;
    /**
     * Row of the last postReply, read back in onSuccess.
     */
    private int actionPosition;
    /**
     * Row of the last deleteReply, read back by ReplyActionCallback.
     */
    private int replyPosition;

    public RepliesPresenter(MemoriesRepliesView view) {
        this.view = view;
        repliesLoader = new EarlierReplyRequestHelper(new RepliesLoadCallback());
        replyPoster = new MemoriesLikeUnlikePostHelper(this);
        replyActionApi = new PostReplyRequestHelper(new ReplyActionCallback());
    }

    @Override
    public void onSuccess(String errorCode, String message) {
        view.hideProgress();
        // Success needs code "1" with message "success" (case ignored), and "-1" shows the server
        // message. Any other code only hides the progress indicator.
        if (errorCode.equals("1") && message.equalsIgnoreCase("success")) {
            view.onReplySuccess(actionPosition);
        } else if (errorCode.equalsIgnoreCase("-1")) {
            view.showErrorMessage(message);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        view.hideProgress();
        view.showFailure(errorCode, errorMessage);
        Logger.getInstance().logError(logTag, "error:" + errorMessage);
    }

    /**
     * Shows no progress, so neither load callback hides it.
     */
    public void loadReplies(String lastLoadedReplyId, String loadTime, int adapterPosition, int flag) {
        repliesLoader.submit(lastLoadedReplyId, loadTime, adapterPosition, flag);
    }

    /**
     * The position is stored before the request so onSuccess can report the same row.
     */
    public void postReply(int position, String memoryId, String userId, String replyid, String comment,
                          String memoryName, String categoryName, Enum postType, String ActionType) {
        actionPosition = position;
        view.showProgress();
        replyPoster.requestLikeUnlike(memoryId, userId, replyid, comment, memoryName, categoryName, postType, ActionType);
    }

    public void deleteReply(int position, String memoryId, String userId, String replyid, String comment,
                            String memoryName, String categoryName, Enum postType) {
        replyPosition = position;
        view.showProgress();
        // Sends an empty string as the fifth argument and MemoryItemType.REPLY as the type.
        replyActionApi.submit(memoryId, userId, replyid, comment, "", memoryName, categoryName, MemoryItemType.REPLY);
    }

    public class RepliesLoadCallback implements EarlierReplyRequestHelper.EarlierReplyListener {

        @Override
        public void onFailure(int errorcode, String errorMsg) {
            view.showFailure(errorcode, errorMsg);
        }

        @Override
        public void onSuccess7(ArrayList replies) {
            view.showReplies(replies);
        }
    }

    public class ReplyActionCallback implements PostReplyRequestHelper.PostReplyListener {
        @Override
        public void onSuccess() {
            view.hideProgress();
            view.onReplyUpdated(replyPosition);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            view.hideProgress();
            view.showToast(errorMessage);
        }
    }
}
