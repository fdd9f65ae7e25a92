/*
 * Adapts LikesListRequestHelper callbacks to a LikesLoadListener. fetchLikes starts a request, and
 * the success list or the error is passed straight through unchanged. The helper is created once
 * per presenter, with the presenter as its listener.
 */
package likes;

import app.article.LikesListRequestHelper;

import app.config.SocialStat;

import java.util.ArrayList;

public class LikesPresenter implements LikesListRequestHelper.LikesListListener {
    private LikesLoadListener listener;
    private LikesListRequestHelper loader;

    public LikesPresenter(LikesLoadListener listener) {
        this.listener = listener;
        this.loader = new LikesListRequestHelper(this);
    }

    public void fetchLikes(String articleId, int offset, int limit, SocialStat socialStat) {
        loader.requestWithToken(articleId, offset, limit, socialStat);
    }

    @Override
    public void onSuccess(ArrayList likes) {
        listener.onLikesLoaded(likes);
    }

    @Override
    public void onError(int pageNumber, String error) {
        listener.onError(pageNumber, error);
    }
}
