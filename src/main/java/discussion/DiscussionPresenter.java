/*
 * Each request calls onLoadStarted, then calls onLoadFinished before any result callback, whatever
 * the outcome, so the screen can hide its loader before reacting. fetchDiscussionDetails asks
 * DetailRequestHelper for the article with the status "publish". addComment passes every argument
 * unchanged to AddCommentRequestHelper. The presenter keeps the view for its whole life and calls
 * it from the helpers' callbacks.
 */
package discussion;

import app.blog.BlogModel;
import app.blog2.AddCommentRequestHelper;
import app.blog2.DetailRequestHelper;

import org.json.JSONArray;

/**
 * Loads the blog a comment is written on and posts the comment or reply, telling the screen when
 * loading starts and ends and how it went.
 */
public class DiscussionPresenter {

    private final DiscussionView view;

    public DiscussionPresenter(DiscussionView view) {
        this.view = view;
    }

    /**
     * The published blog's title, text and author, for a screen opened from a notification.
     */
    public void fetchDiscussionDetails(String articleId) {
        view.onLoadStarted();
        new DetailRequestHelper(new DetailRequestHelper.DetailCallback() {
            @Override
            public void onSuccess(BlogModel blogModel) {
                view.onLoadFinished();
                view.populateFromPost(blogModel);
            }

            @Override
            public void onEmpty() {
                view.onLoadFinished();
                // An empty answer is treated like an error, so the screen shows one failure state
                // for both.
                view.onCommunityQuestionDataRequestFailure();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.onLoadFinished();
                // The error code and message are dropped here; only addComment passes them on to
                // the view.
                view.onCommunityQuestionDataRequestFailure();
            }
        }).requestDetail(articleId, "publish");
    }

    public void addComment(String articleId, String commentId, String replyId, String postType, String isAnonymous, String comment,
                           JSONArray taggedUsers, String parentCommentId, String parentText, String parentUserId, int parentIsAnonymous,
                           String userName, String discussionTitle, String discussionImageUrl) {
        view.onLoadStarted();
        new AddCommentRequestHelper(new AddCommentRequestHelper.AddCommentCallback() {
            @Override
            public void onSuccess() {
                view.onLoadFinished();
                view.onCommentAdded();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.onLoadFinished();
                // Arguments are reordered to the view's order: message first, then code.
                view.onSubmitError(errorMsg, errorCode);
            }
        }).addComment(articleId, commentId, replyId, postType, isAnonymous, comment, taggedUsers, parentCommentId, parentText,
                parentUserId, parentIsAnonymous, userName, discussionTitle, discussionImageUrl);
    }
}
