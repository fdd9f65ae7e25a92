/*
 * Sends like/unlike requests and abuse reports through network helpers and passes their outcomes
 * to a PostResultView. Each request stores its row index in pendingIndex, then builds a fresh
 * helper with a new callback adapter, which copies that index when it is created. On success the
 * index goes back to the view; on failure only the message does. Abuse replies go to onPostSuccess
 * and like replies to onPostItemSuccess.
 */
package app.productlist;

import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.PostReplyRequestHelper;
import app.log.Logger;

public class MemoryPresenter {
    PostResultView view;

    private String logTag = "MemoryPresenterImpl";
    /**
     * Shared by both request kinds. Each callback adapter copies it when created, so a later
     * request does not change the index an earlier reply reports.
     */
    private int pendingIndex;

    private PostReplyRequestHelper abuseService;
    private MemoriesLikeUnlikePostHelper memoryService;

    public MemoryPresenter(PostResultView view) {
        this.view = view;
        // Adapters built here copy pendingIndex while it is still 0. Each request replaces them
        // before sending.
        abuseService = new PostReplyRequestHelper(new AbuseCallbackAdapter());
        memoryService = new MemoriesLikeUnlikePostHelper(new MemoryCallbackAdapter());
    }

    public void postMemory(String id, String photoName, String message, String fbPostId, Enum like, String key, int index) {
        pendingIndex = index;
        // Must come after the index is assigned, because the new adapter copies pendingIndex
        // during construction.
        memoryService = new MemoriesLikeUnlikePostHelper(new MemoryCallbackAdapter());
        memoryService.requestLikeUnlike(id, null, null, photoName, message, fbPostId, like, key);
    }

    public void reportAbuse(String key, String articleId, String postId, String txHashKey, String id, Enum execID, int execIndex) {
        Logger.getInstance().logDebug(logTag, "on abuse post clcic");
        pendingIndex = execIndex;
        abuseService = new PostReplyRequestHelper(new AbuseCallbackAdapter());
        Enum wrappedExecID = execID;
        abuseService.submit(key, null, null, articleId, txHashKey, id, postId, wrappedExecID);


    }

    public class AbuseCallbackAdapter implements PostReplyRequestHelper.PostReplyListener {
        private final int index = pendingIndex;

        @Override
        public void onSuccess() {
            Logger.getInstance().logDebug(logTag, "success abuse post");
            view.onPostSuccess(index);
        }

        @Override
        public void onFailure(int i, String str) {
            view.onPostError(str);
        }
    }

    public class MemoryCallbackAdapter implements MemoriesLikeUnlikePostHelper.LikeUnlikeCallback {
        private final int index = pendingIndex;

        public void onSuccess(String key, String jsonBody) {
            view.onPostItemSuccess(index);
        }

        public void onError(int errorCode, String errorMessage) {
            view.onPostError(errorMessage);
        }


    }
}
