/*
 * Turns requests for article pages and article actions into calls on an ArticleListView. Each
 * request first shows progress and then hands a callback to a request helper. That callback hides
 * progress and passes either the result or the error to the view. The view is fixed at
 * construction and is the presenter's only state.
 */
package app.articles;

import app.garvaro.ArticleActionRequestHelper;
import app.garvaro.ArticlesRequestHelper;
import app.config.ArticleAction;

import java.util.ArrayList;

public class ArticlePresenter {

    private ArticleListView view;
    public ArticlePresenter(ArticleListView view) {
        this.view = view;
    }
    public void fetchArticles(int pageno, int articlePageSize) {
        view.showProgress();
        ArticlesRequestHelper helper = new ArticlesRequestHelper(new ArticlesRequestHelper.ArticlesCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                view.hideProgress();
                view.onArticlesError(errorMessage, errorCode);
            }

            @Override
            public void onSuccess(ArrayList articles) {
                view.hideProgress();

                view.onArticlesLoaded(articles);
            }
        });
        helper.requestArticles(articlePageSize, pageno);
    }

    /**
     * The likeCount argument goes to the helper and is later handed back, unchanged, as
     * onArticleLiked's third value; the fragment passes a list position here and reads it back as
     * an index.
     */
    public void sendLike(ArticleAction articleAction, String articleId, int likeCount, int pageNo) {
        view.showProgress();
        ArticleActionRequestHelper helper = new ArticleActionRequestHelper(new ArticleActionRequestHelper.ArticleActionCallback() {
            @Override
            public void onError(int errorcode, String error) {
                view.hideProgress();
                view.onLikeError(error, errorcode);
            }

            @Override
            public void onSuccess(boolean isSuccess, int postion, ArticleAction articleAction) {
                view.hideProgress();
                // Only like results reach the view; a successful result for any other action, such
                // as an article view, just hides progress.
                if (articleAction == ArticleAction.ARTICLE_LIKE) {
                    view.onArticleLiked(isSuccess, postion, likeCount);
                }
            }
        });
        helper.requestAction(articleAction, articleId, likeCount, pageNo);

    }
}
