/*
 * Implements DraftsLoader by running a BlogListFetcher and relaying its results to a DraftsView.
 * Each loadPage first shows loading. On success it hides loading before delivering the list; on
 * error it reports the error before hiding loading.
 */
package drafts;

import app.blog2.BlogListFetcher;

import java.util.ArrayList;

public class DraftsPresenter implements DraftsLoader {

    private DraftsView view;

    public DraftsPresenter(DraftsView view) {
        this.view = view;
    }

    @Override
    public void loadPage(int pageId, int pageSize, String type) {

        view.showLoading();


        BlogListFetcher blogListFetcher = new BlogListFetcher(new BlogListFetcher.BlogListCallback() {
            @Override
            public void onSuccess(ArrayList blogList) {
                view.hideLoading();
                view.onDraftsLoaded(blogList);
            }

            @Override
            public void onError(int pageNumber, String error) {
                view.showError(pageNumber, error);
                view.hideLoading();
            }
        });
        // Forwards its two int arguments to the fetcher in the order received.
        blogListFetcher.fetchBlogs(pageId, pageSize, type);
    }
}
