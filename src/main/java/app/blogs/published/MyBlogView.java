package app.blogs.published;

import java.util.ArrayList;

/**
 * View contract used by the presenter to show progress, errors and loaded blogs
 */
public interface MyBlogView
{
    void showProgress();

    void hideProgress();

    /**
     * Called after hideProgress with the fetcher's method and result passed on unchanged.
     */
    void onError(int method, String result);

    void onBlogsLoaded(ArrayList result);
}
