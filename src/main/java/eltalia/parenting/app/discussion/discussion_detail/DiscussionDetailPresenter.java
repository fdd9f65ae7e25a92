/*
 * Acts as the go-between for a DiscussionDetailView and the request helpers that load a
 * discussion's detail and paged comments, follow or unfollow it, post a reply, and report abuse.
 * Every public method follows one pattern: it shows the view's progress indicator, builds a helper
 * with an anonymous callback, and then starts the request. Each callback branch hides progress
 * before passing its result or error to the matching view method. The only shared state is the
 * view reference set in the constructor, so that view must stay able to take calls while requests
 * are pending.
 */
package eltalia.parenting.app.discussion.discussion_detail;

import app.discussion2.CommentAbuseHelper;
import app.discussion2.DiscussionCommentsRequestHelper;
import app.discussion2.DiscussionDetailRequestHelper;
import app.discussion2.DiscussionFollowRequestHelper;
import app.discussion2.FollowRequestHelper;
import app.log.Logger;

import java.util.ArrayList;

import app.community.model.DiscussionData;

/**
 * Presenter class for managing logic and interaction with the View and Model (for Discussion details).
 */
public class DiscussionDetailPresenter {

    /**
     * Used only to label the debug log line written when a follow request starts.
     */
    private final String tag = "DiscusionDetailPresenterImp";
    /**
     * Set once in the constructor and used by every callback without a null check, so it must not
     * be null.
     */
    private DiscussionDetailView view; // Reference to the View to update UI based on results

    /**
     * Constructor for DiscussionDetailPresenter.
     *
     * @param view The view that displays the discussion details.
     */
    public DiscussionDetailPresenter(DiscussionDetailView view) {
        this.view = view;
    }

    /**
     * Loads the details of a discussion.
     */
    public void loadDiscussionDetail(String localNotificationID, String commentID) {
        view.showProgress();
        // onEmpty finishes with onDetailLoaded and no data. onError drops the status code and
        // server message and shows a generic error. onSuccess hands the parsed DiscussionData to
        // showDetail.
        DiscussionDetailRequestHelper discussionDetailParser = new DiscussionDetailRequestHelper(new DiscussionDetailRequestHelper.DiscussionDetailCallback() {
            @Override
            public void onEmpty() {
                view.hideProgress();
                view.onDetailLoaded();

            }

            @Override
            public void onError(int statusCode, String serverMessage) {
                view.hideProgress();
                view.showDetailError();
            }

            @Override
            public void onSuccess(DiscussionData discussionData) {
                view.hideProgress();
                view.showDetail(discussionData);
            }
        });
        // The request starts only after the callback is wired, and both IDs are passed through
        // unchanged.
        discussionDetailParser.fetchDetail(localNotificationID, commentID);
    }

    /**
     * Handles following or unfollowing a discussion.
     *
     * @param discussion_id        The discussion ID
     */
    public void followUnfollowDiscussion(String notificationId, int newFollowStatus, String discussion_id, String userid, String userToken) {
        Logger.getInstance().logDebug(tag, "makeFollowUnFollowDiscussion");
        view.showProgress();
        // On success the helper returns a message code, which is forwarded as-is to
        // showFollowState, and the view decides what it means.
        DiscussionFollowRequestHelper followParser = new DiscussionFollowRequestHelper(new DiscussionFollowRequestHelper.DiscussionFollowCallback() {
            @Override
            public void onSuccess(int msgCode) {
                view.hideProgress();
                view.showFollowState(msgCode);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                view.hideProgress();
                view.showFollowError(errCode, errMsg);
            }
        });
        // newFollowStatus goes to the helper unchanged, and this method does not check it against
        // the current follow state.
        followParser.fetchFollow(notificationId, newFollowStatus, discussion_id, userid, userToken);
    }

    /**
     * Submits a discussion post to the server.
     */
    public void submitDiscussion(String pkReplyId, String userToken, int discType, int NotiID, String user_id, int discussionId, String commentText, String DiscCompleteName, String imageFullPath, String crops,
                                 String imagename, String userProfilePic, String featuredBy) {
        view.showProgress();
        // Replies are posted through FollowRequestHelper.submitFollow, not through the follow
        // helper used above. The callback captures NotiID so that showPostSuccess receives it
        // along with the message code.
        FollowRequestHelper submitParser = new FollowRequestHelper(new FollowRequestHelper.FollowCallback() {
            @Override
            public void onSuccess(int msgCode) {
                view.hideProgress();
                view.showPostSuccess(msgCode, NotiID);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                view.hideProgress();
                view.showPostError(errCode, errMsg);
            }
        });
        // NotiID is not sent with this request; it is only handed back to the view on success.
        submitParser.submitFollow(pkReplyId, userToken, discType, user_id, discussionId, commentText, DiscCompleteName, imageFullPath, crops, imagename, userProfilePic, featuredBy);
    }

    /**
     * Fetches the list of comments for a discussion.
     */
    public void loadComments(String plNotificationId, int discType, int perPage, int curPage) {
        view.showProgress();
        // onSuccess also receives page count, current page, total count and total pages as
        // strings, but only the list is forwarded, so the view gets no paging values from here.
        DiscussionCommentsRequestHelper commentsParser = new DiscussionCommentsRequestHelper(new DiscussionCommentsRequestHelper.DiscussionCommentsCallback() {
            @Override
            public void onSuccess(ArrayList discussionComments, String pageCount, String currentPage, String totalCount, String totalPages) {
                view.hideProgress();
                view.showComments(discussionComments);

            }

            @Override
            public void onError(int errCode, String errMsg) {
                view.hideProgress();
                // The message comes first and the code second, the reverse of the other error
                // methods on the view.
                view.showCommentsError(errMsg, errCode);

            }
        });
        // An empty string fills the helper's second argument, while perPage and curPage pass
        // through unchanged.
        commentsParser.fetchComments(plNotificationId, "", discType, perPage, curPage);
    }

    /**
     * Reports the discussion as abusive and performs related actions.
     *
     * @param postID The discussion post ID.
     * @param index  The index of the discussion in the list, to update the UI.
     */
    public void reportDiscussion(String postID, int index) {
        view.showProgress();
        // The index is captured by the callback and never sent to the server; it goes only to
        // showReportSuccess. The error code and message are dropped on failure.
        CommentAbuseHelper abuseParser = new CommentAbuseHelper(new CommentAbuseHelper.AbuseCallback() {
            @Override
            public void onSuccess() {
                view.hideProgress();
                view.showReportSuccess(index);

            }

            @Override
            public void onError(int errCode, String errMsg) {
                view.hideProgress();
                view.showReportFailure();

            }
        });
        abuseParser.submitAbuse(postID);
    }
}
