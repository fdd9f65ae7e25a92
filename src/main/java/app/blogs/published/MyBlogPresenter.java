/*
 * Starts a blog list fetch for one user and passes its outcome to a MyBlogView. Progress is shown
 * before the request, and either callback hides it before handing over the result list or the
 * error.
 */
package app.blogs.published;

import app.blog2.BlogListFetcher;

import app.log.Logger;

import java.util.ArrayList;

/**
 * Loads the user's blogs and passes the result to the view
 */
public class MyBlogPresenter
{
    private final String logTag = "CommuntiyMyBlogPresenterImpl";
    private MyBlogView view;

    public MyBlogPresenter(MyBlogView view)
    {
        this.view=view;
    }

    public void loadBlogs(int startIndex, int endIndex, String userid)
    {
        view.showProgress();

        BlogListFetcher fetcher=new BlogListFetcher(
                new BlogListFetcher.BlogListCallback()
                {
                    @Override
                    public void onError(int method, String result)
                    {
                        Logger.getInstance().logDebug(logTag,"onblog failed");
                        view.hideProgress();
                        view.onError(method, result);
                    }

                    @Override
                    public void onSuccess(ArrayList result)
                    {
                        view.hideProgress();
                        view.onBlogsLoaded(result);
                    }
                });
        // The callback was given to the fetcher at construction, so this request reports only
        // through the two handlers above.
        fetcher.fetchBlogs(startIndex, endIndex, userid);
    }
}
