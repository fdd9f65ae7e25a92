/*
 * Sits between a PhotoDetailView and three network helpers: loading a memory's details, liking a
 * photo and reporting abuse. The constructor gives each helper its own inner callback object, and
 * each callback passes the helper's result on to the view. Only the detail load drives the loader:
 * loadDetail shows it, and both outcomes of DetailCallback hide it. The callbacks are inner, not
 * static, classes, so they reach the view and the log tag of the presenter that created them.
 */
package app.memories.view;

import app.community.network.MemoriesDetailRequestHelper;
import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.PostReplyRequestHelper;
import app.config3.AppController2;
import app.log.Logger;
import app.memories.MemoriesModel;
import app.res.StringRes;

public class PhotoDetailPresenter {

    PhotoDetailView view;
    MemoriesDetailRequestHelper detailHelper;
    private final String tag = "PhotoDetailPresenterImpl";
    private MemoriesLikeUnlikePostHelper likeHelper;
    private PostReplyRequestHelper abuseHelper;

    public PhotoDetailPresenter(PhotoDetailView onScreenView) {
        this.view = onScreenView;
        // The helpers are built once here, so every request from this presenter reports to the
        // same callback instances and therefore to the same view.
        detailHelper = new MemoriesDetailRequestHelper(new DetailCallback());
        likeHelper = new MemoriesLikeUnlikePostHelper(new LikeCallback());
        abuseHelper = new PostReplyRequestHelper(new AbuseCallback());
    }

    public void loadDetail(String postId) {
        view.showLoader();
        detailHelper.fetchMemory(postId);
    }

    public void reportAbuse(String postId, String text, String displayName, String levelId, String uiStatus, Enum screenEnumValue) {
        // The two nulls fill the helper's second and third parameters; displayName goes after
        // uiStatus here, while likePhoto passes it before levelId.
        abuseHelper.submit(postId, null, null, text, levelId, uiStatus, displayName, screenEnumValue);
    }

    public void likePhoto(String postId, String text, String displayName, String levelId, Enum screenEnumValue, String storeUrl) {
        likeHelper.requestLikeUnlike(postId, null, null, text, displayName, levelId, screenEnumValue, storeUrl);
    }

    public class DetailCallback implements MemoriesDetailRequestHelper.MemoryCallback {
        @Override
        public void onMemoryLoaded(MemoriesModel memory) {
            view.hideLoader();
            view.onDataLoaded(memory);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            view.hideLoader();
            // The server's errorMsg is dropped; the view gets the app's generic error string from
            // resources, together with the original error code.
            view.onError(errorCode, AppController2.getInstance().getContext().getString(StringRes.error_message));
        }
    }

    public class LikeCallback implements MemoriesLikeUnlikePostHelper.LikeUnlikeCallback {
        @Override
        public void onSuccess(String memoryId, String message) {
            Logger.getInstance().logDebug(tag, "on like succest");
            view.onLikeSuccess();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.getInstance().logDebug(tag, "on like fail");
            view.onLikeError(errorMsg);
        }
    }

    public class AbuseCallback implements PostReplyRequestHelper.PostReplyListener {
        @Override
        public void onSuccess() {
            Logger.getInstance().logDebug(tag, "success abuse post");
            view.onAbuseSuccess();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            view.onAbuseError(errorMsg);
        }
    }
}
