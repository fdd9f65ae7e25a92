package app.torrinix;

import java.util.ArrayList;

/**
 * Callbacks from TorriNixPresenter to the screen showing articles and likes.
 */
public interface ArticleListView {
    public void onLoadStarted();
    public void onLoadFinished();
    public void onArticlesLoaded(ArrayList articleList);
    public void onArticlesError(String errorMessage, int errorCode);
    public void onLikeSuccess(String articleId, int position);
    public void onLikeError(String errorMessage, int errorCode);
}
