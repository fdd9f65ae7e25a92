/*
 * Thin bridge that passes each likes request to LikesListRequestHelper and relays its results or
 * errors unchanged to a LikesResultListener.
 */
package community.likes;

import app.config.MemoryActionType;

import app.community.network.LikesListRequestHelper;

import java.util.ArrayList;

public class LikesDataSource implements LikesListRequestHelper.LikesListCallback {

    private LikesResultListener listener;
    private LikesListRequestHelper loader;

    public LikesDataSource(LikesResultListener listener) {
        this.listener = listener;
        // The loader reports back to this object, which then forwards to the listener given here.
        loader = new LikesListRequestHelper(this);
    }

    @Override
    public void onLikesLoaded(ArrayList likes) {
        listener.onLikesLoaded(likes);
    }

    @Override
    public void onError(int error, String msg) {
        listener.onError(error, msg);
    }

    /**
     * All arguments are passed through as given; results arrive later through onLikesLoaded or
     * onError.
     */
    public void fetchLikes(String Type, String memoryId, String userType, int pageNo, int pageSize, MemoryActionType actionType){
        loader.fetchLikes(Type, memoryId, userType, pageNo, pageSize, actionType);
    }
}
