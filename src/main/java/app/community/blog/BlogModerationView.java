/*
 * Receives loading state, fetched blog lists and errors from BlogListLoader.
 */
package app.community.blog;

import java.util.ArrayList;

public interface BlogModerationView {
    void showBlogs(ArrayList list);

    void showLoading();

    void hideLoading();

    void showError(int code, String message);
}
