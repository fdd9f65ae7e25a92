/*
 * Runs the two network requests behind the article screen, fetching the article list and saving a
 * like, and reports each outcome to the ArticleListView given at construction. Each request calls
 * onLoadStarted before starting, and every callback calls onLoadFinished before the result or
 * error callback.
 */
package app.torrinix;

import fetus.request.GetSolveVelInformationRequestHelper;
import fetus.request.SaveArticleLikesRequestHelper;

import java.util.ArrayList;

public class TorriNixPresenter {
    private ArticleListView view;

    public TorriNixPresenter(ArticleListView view) {
        this.view = view;
    }

    public void fetchArticles() {
        view.onLoadStarted();

        GetSolveVelInformationRequestHelper helper = new GetSolveVelInformationRequestHelper(new GetSolveVelInformationRequestHelper.Listener() {
            @Override
            public void onSuccess(ArrayList articleList) {
                view.onLoadFinished();
                view.onArticlesLoaded(articleList);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                view.onLoadFinished();
                view.onArticlesError(errorMessage, errorCode);
            }
        });
        helper.start();
    }

    /**
     * position is not sent with the request; the listener captures it so onLikeSuccess can update
     * the tapped row. The fragment passes likeFlag 1.
     */
    public void likeArticle(String articleId, int likeFlag, final int position) {
        view.onLoadStarted();
        SaveArticleLikesRequestHelper helper = new SaveArticleLikesRequestHelper(new SaveArticleLikesRequestHelper.Listener() {

            @Override
            public void onError(String errorMessage, int errorCode) {
                view.onLoadFinished();
                view.onLikeError(errorMessage, errorCode);

            }

            @Override
            public void onSuccess(String articleID) {
                view.onLoadFinished();
                view.onLikeSuccess(articleID, position);

            }
        });
        helper.start(articleId, likeFlag);
    }
}
