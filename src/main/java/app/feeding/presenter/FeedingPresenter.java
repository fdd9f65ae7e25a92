/*
 * Turns three view actions into requests on separate helper classes and relays each result to the
 * FeedCallback given at construction. Every method shows progress, builds a fresh helper with an
 * anonymous callback, then starts the request. Both the success path and the error path hide
 * progress before reporting. No state is kept besides the view, so overlapping calls are not
 * tracked against each other.
 */
package app.feeding.presenter;

import app.blog2.CommentLikeRequestHelper;
import app.blog2.CommentRequestHelper;
import app.blog2.MarkCommentAbuseRequestHelper;

import java.util.ArrayList;

public class FeedingPresenter {

    private FeedCallback view;

    public FeedingPresenter(FeedCallback view) {
        this.view = view;
    }

    /**
     * All six arguments go unchanged to requestComments. The helper's (code, message) error is
     * passed to onFeedsError in (message, code) order.
     */
    public void fetchFeeds(String storyId, String feedType, String feedId, int pageSize, int pageNo, int flag) {

        view.showProgress();

        new CommentRequestHelper(new CommentRequestHelper.CommentCallback() {

            @Override
            public void onSuccess(ArrayList feeds) {
                view.hideProgress();
                view.onFeedsLoaded(feeds);
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                view.onFeedsError(message, code);
            }
        }).requestComments(storyId, feedType, feedId, pageSize, pageNo, flag);
    }

    /**
     * position is not sent with the request. The callback holds it and hands it back with the new
     * id, so the view knows which row the add belongs to.
     */
    public void addFeed(String feedId, String reply, int flag, int position, String key, int token, String message, String name, String email, String contact, String city) {

        view.showProgress();

        new CommentLikeRequestHelper(new CommentLikeRequestHelper.CommentLikeCallback() {
            @Override
            public void onSuccess(int id) {
                view.hideProgress();
                view.onAddSuccess(id, position);
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                view.onAddError(code, message);
            }
        }).requestLike(feedId, reply, flag, key, token, message, name, email, contact, city);
    }

    /**
     * The helper's error code and message are dropped; the view only learns that the delete
     * failed.
     */
    public void deleteFeed(String feedId, int position) {

        view.showProgress();

        new MarkCommentAbuseRequestHelper(new MarkCommentAbuseRequestHelper.MarkCommentAbuseCallback() {
            @Override
            public void onSuccess() {
                view.hideProgress();
                view.onDeleteSuccess(position);
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                view.onDeleteError();
            }
        }).requestAbuse(feedId);
    }
}
