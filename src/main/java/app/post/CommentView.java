/*
 * Callbacks a comment screen implements so CommentPresenter can toggle progress and show data,
 * success or errors.
 */
package app.post;

import app.community.model.DiscussionData;

public interface CommentView {

    void showData(DiscussionData data);

    void showSuccess();

    void showProgress();

    void hideProgress();

    void showLoadError();

    void showApiError(String msg, int code);
}
