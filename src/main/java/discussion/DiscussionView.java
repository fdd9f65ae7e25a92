package discussion;

import app.blog.BlogModel;

/**
 * The add-comment screen of a blog as DiscussionPresenter drives it.
 */
public interface DiscussionView {

    void onLoadStarted();

    void onLoadFinished();

    void populateFromPost(BlogModel post);

    void onCommunityQuestionDataRequestFailure();

    void onCommentAdded();

    void onSubmitError(String message, int code);
}
