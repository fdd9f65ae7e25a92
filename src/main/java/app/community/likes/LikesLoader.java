/*
 * Runs a likes request through DiscussionActionUsersRequestHelper and relays its progress to a
 * LikesLoadCallback.
 */
package app.community.likes;

import app.discussion2.DiscussionActionUsersRequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class LikesLoader {

    private LikesLoadCallback callback;

    public LikesLoader(LikesLoadCallback likesLoadCallback) {
        callback = likesLoadCallback;
    }

    /**
     * onLoadStart fires before the request is sent. onLoadFinish always comes just before
     * onLoadSuccess or onLoadError, so the caller can end its progress state before it handles the
     * outcome.
     */
    public void loadLikes(JSONObject jsonObject, int requestCode) {
        callback.onLoadStart();
        DiscussionActionUsersRequestHelper requestHelper =
                new DiscussionActionUsersRequestHelper(new DiscussionActionUsersRequestHelper.DiscussionActionUsersCallback() {
                    @Override
                    public void onSuccess(ArrayList likes) {
                        callback.onLoadFinish();
                        callback.onLoadSuccess(likes);
                    }

                    @Override
                    public void onError(int responseCode, String responseMessage) {
                        callback.onLoadFinish();
                        callback.onLoadError(responseCode, responseMessage);
                    }
                });

        // jsonObject and requestCode are passed on to the helper unchanged.
        requestHelper.fetchUsers(jsonObject, requestCode);
    }
}
