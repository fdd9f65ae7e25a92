/*
 * Connects a DiscussionView to the data helpers. Each load or follow call shows progress, builds a
 * new helper with an anonymous callback, and starts the request. Each callback hides progress
 * first and then forwards the results or the error to the view. Loading page 1 also resets the
 * static CommunityLandingActivity.tabSwitchCount, which is state shared with that activity.
 */
package app.discussion;

import app.discussion2.CommunityDiscussionDataHelper;
import app.discussion2.DiscussionFollowRequestHelper;
import app.log.Logger;

import eltalia.parenting.app.community.CommunityLandingActivity;

import java.util.ArrayList;

public class CommunityDiscussionPresenter{

    /**
     * Held for the presenter's whole lifetime. Callbacks call it whenever a request finishes,
     * whether or not the screen is still showing.
     */
    private DiscussionView view;
    private final String tag = "CommunityDiscussionFragmentPresenterImp";

    public CommunityDiscussionPresenter(DiscussionView view) {
        this.view = view;
    }

    public void loadDiscussions(int pageSize, int pageNo, int pageType, String categoryId) {

        // Only the first page resets the shared tab-switch counter. Later pages of the same list
        // leave it unchanged.
        if (pageNo == 1) {
            CommunityLandingActivity.tabSwitchCount = 0;
        }

        Logger.getInstance().logDebug(tag, "int " +
                "" + "pagenumber" + pageNo);
        Logger.getInstance().logDebug(tag, "int " +
                "" + "page isze" + pageSize);
        Logger.getInstance().logDebug(tag, "int " +
                "" + "pageType" + pageType);


        // Shown before each request. Every callback path calls hideProgress first, so each request
        // that completes pairs one show with one hide.
        view.showProgress();

        // A new helper is made per call, so overlapping loads each report through their own
        // callback, in whatever order they finish.
        CommunityDiscussionDataHelper discussionDataHelper=new CommunityDiscussionDataHelper(new CommunityDiscussionDataHelper.DataCallback() {
            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                // The error callback delivers (code, message), but showError takes (message,
                // code), so the arguments are swapped here.
                view.showError(message,code);
            }

            @Override
            public void onSuccess(ArrayList discussions, ArrayList communityPageFanFollowerGridInfoModels) {
                view.hideProgress();
                view.showDiscussions(discussions,communityPageFanFollowerGridInfoModels);
            }
        });

        discussionDataHelper.loadDiscussions(pageSize, pageNo, pageType, categoryId);
    }



    /**
     * Same flow as loadDiscussions, except it also passes discussionType and calls
     * loadGroupDiscussions.
     */
    public void loadFilteredDiscussions(int pageSize, int pageNo, int pageType, String categoryId, String discussionType) {

        if (pageNo == 1) {
            CommunityLandingActivity.tabSwitchCount = 0;
        }

        Logger.getInstance().logDebug(tag, "int " +
                "" + "pagenumber" + pageNo);
        Logger.getInstance().logDebug(tag, "int " +
                "" + "page isze" + pageSize);
        Logger.getInstance().logDebug(tag, "int " +
                "" + "pageType" + pageType);


        view.showProgress();

        CommunityDiscussionDataHelper discussionDataHelper=new CommunityDiscussionDataHelper(new CommunityDiscussionDataHelper.DataCallback() {
            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                view.showError(message,code);
            }

            @Override
            public void onSuccess(ArrayList discussions, ArrayList communityPageFanFollowerGridInfoModels) {
                view.hideProgress();
                view.showDiscussions(discussions,communityPageFanFollowerGridInfoModels);
            }
        });

        // Results arrive through the same showDiscussions and showError methods as unfiltered
        // loads, so the view cannot tell the two apart.
        discussionDataHelper.loadGroupDiscussions(pageSize, pageNo, pageType, categoryId, discussionType);
    }


    /*
     * Function to perform follow or unfollow discussion
     *
     * */

    public void followUnfollowDiscussion(String contentId, int followStatus, String componentId, String groupType, String discussionType) {
        // followStatus is sent to the helper as the requested state. The status that onSuccess
        // passes to onFollowChanged is whatever the helper returns.
        Logger.getInstance().logDebug(tag, "makeFollowUnFollowDiscussion");

        view.showProgress();

        DiscussionFollowRequestHelper discussionFollowRequestHelper = new DiscussionFollowRequestHelper(new DiscussionFollowRequestHelper.DiscussionFollowCallback() {
            @Override
            public void onSuccess(int followStatus) {
                view.hideProgress();
                view.onFollowChanged(followStatus);
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                // Unlike showError, onFollowError keeps the callback's (code, message) order.
                view.onFollowError(code,message);
            }
        });

        discussionFollowRequestHelper.fetchFollow(contentId, followStatus, componentId, groupType, discussionType);
    }

}
