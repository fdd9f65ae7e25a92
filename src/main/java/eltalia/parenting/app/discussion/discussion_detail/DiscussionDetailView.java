/*
 * Defines the calls the presenter makes back into the screen: a success method and a failure
 * method for each request, plus one shared pair for progress.
 */
package eltalia.parenting.app.discussion.discussion_detail;

import java.util.ArrayList;

import app.community.model.DiscussionData;

interface DiscussionDetailView {

    void showDetail(DiscussionData discussionData);
    void onDetailLoaded();

    void showDetailError();
    void showFollowState(int status);
    void showFollowError(int errCode, String errMsg);

    void showPostSuccess(int msgCode, int NotiID);
    void showPostError(int errCode, String errMsg);

    void showComments(ArrayList discussionComments);
    void showCommentsError(String errMsg,int errCode);

    void showReportSuccess(int index);
    void showReportFailure();

    /**
     * The presenter calls showProgress before each request and hideProgress first in every
     * callback branch.
     */
    void showProgress();
    void hideProgress();
}
