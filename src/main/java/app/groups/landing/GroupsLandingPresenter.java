/*
 * Starts the landing page's network requests and forwards their results to a
 * GroupsLandingListener. Each method calls showProgress first and hideProgress in each callback.
 * loadGroups fetches all sections, loadChildGroups fetches one re-sorted section, and joinGroup
 * joins a group as the current user. Every call builds a new request object with its own anonymous
 * callback.
 */
package app.groups.landing;

import app.config.UserProfile;
import app.group.request.GroupLandingRequest;
import app.group.request.GroupsItemSortRequest;
import app.group.request.JoinGroupRequest;
import app.log.Logger;

import java.util.ArrayList;

public class GroupsLandingPresenter {

    private final String logTag = "GroupsLandingPresenterImp";
    private GroupsLandingListener view;

    public GroupsLandingPresenter(GroupsLandingListener view) {
        this.view = view;
    }

    public void loadGroups(String url) {
        view.showProgress();

        new GroupLandingRequest(new GroupLandingRequest.GroupLandingCallback() {
            @Override
            public void onLandingError(String message) {
                Logger.getInstance().logError(logTag, "ErrorMessage==>" + message);
                view.hideProgress();
                view.onLoadFailed();
            }

            @Override
            public void onLandingLoaded(ArrayList modelList) {
                // Calling toString here assumes the request never delivers a null list.
                Logger.getInstance().logError(logTag, "onGroupLandingRequestHelperSuccess==>" + modelList.toString());
                view.hideProgress();
                view.onGroupsLoaded(modelList);
            }
        }).fetchLanding(url);
    }

    public void joinGroup(String groupId, String groupName) {
        view.showProgress();
        new JoinGroupRequest(new JoinGroupRequest.JoinGroupCallback() {
            @Override
            public void onJoinSuccess(String msg) {
                view.hideProgress();
                // The message returned by the join request is passed as the listener's catId
                // argument.
                view.onJoinSuccess(groupId, groupName, msg);
            }

            @Override
            public void onJoinFailure() {
                // A failed join only hides progress; the listener gets no failure callback.
                view.hideProgress();
            }

        }).execute(UserProfile.getInstance().getUserId(), groupId, groupName, JoinGroupRequest.JoinAction.JOIN);
    }

    public void loadChildGroups(int page_size, int page_number, int sort_by_pos) {
        view.showProgress();

        new GroupsItemSortRequest(new GroupsItemSortRequest.GroupsItemSortCallback() {
            @Override
            public void onItemsError(String message) {
                view.hideProgress();
                view.onChildLoadFailed();
            }

            @Override
            public void onItemsLoaded(ArrayList modelList, String description) {
                view.hideProgress();
                // sort_by_pos comes back as the pos argument, which the caller uses to pick the
                // section to update.
                view.onChildGroupsLoaded(modelList, sort_by_pos, description);
            }
        }).fetchItems(page_number, page_size, sort_by_pos);
    }
}
