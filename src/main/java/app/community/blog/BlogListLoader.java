/*
 * Connects a BlogListFetcher to a BlogModerationView. loadBlogs shows the loading state and starts
 * a fetch. The callback then reports either the fetched page or the error back to that same view.
 */
package app.community.blog;

import app.blog2.BlogListFetcher;

import java.util.ArrayList;

public class BlogListLoader {

    private BlogModerationView view;

    public BlogListLoader(BlogModerationView view) {
        this.view = view;
    }

    /**
     * Each call builds a new fetcher and passes size, page and mode through unchanged. On success,
     * loading is hidden before the list is shown. On error, it is hidden after the error is shown.
     */
    public void loadBlogs(int size, int page, final String mode) {
        view.showLoading();

        BlogListFetcher fetcher = new BlogListFetcher(new BlogListFetcher.BlogListCallback() {
            @Override
            public void onSuccess(ArrayList list) {
                view.hideLoading();
                view.showBlogs(list);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(code, message);
                view.hideLoading();
            }
        });

        fetcher.fetchBlogs(size, page, mode);
    }
}
