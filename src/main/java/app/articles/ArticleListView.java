/*
 * Callbacks a presenter uses to drive an article list screen: progress, loaded pages, like results
 * and errors.
 */
package app.articles;

import java.util.ArrayList;

public interface ArticleListView {
    void showProgress();

    void hideProgress();

    void onArticlesLoaded(ArrayList articles);

    void onLikeError(String errorMessage, int errorCode);

    void onArticlesError(String errorMessage, int errorCode);

    void onArticleLiked(boolean isSuccess, int postion, int likeCount);
}
