/*
 * Connects the view-all groups screen to the group requests. Each public method starts one request
 * object and turns that request's callback into a GroupsViewAllView call. The presenter holds no
 * state besides the view, so calls are independent and results arrive whenever the requests
 * answer.
 */
package app.groups2;

import app.config.UserProfile;
import app.group.request.GroupViewAllRequest;
import app.group.request.JoinGroupRequest;

import java.util.ArrayList;

/**
 * Coordinates group list and join requests for the view-all groups screen.
 */
public class GroupsViewAllPresenter {

    private final String TAG = "GroupsViewAllPresenterImp";
    private GroupsViewAllView view;

    public GroupsViewAllPresenter(GroupsViewAllView view) {
        this.view = view;
    }

    /**
     * pageNo is final so the callback can pass back the page that was asked for, which lets the
     * view tell which page a batch belongs to.
     */
    public void fetchGroups(int categoryId, final int pageNo, String sortedBy) {
        new GroupViewAllRequest(new GroupViewAllRequest.GroupViewAllCallback() {
            @Override
            public void onItemsLoaded(ArrayList items) {
                view.showGroups(items, pageNo);
            }

            @Override
            public void onItemsError(String requestStatus) {
                view.onLoadFailed();
            }
        }).fetchByCategory(categoryId, pageNo, sortedBy, true);
    }

    /**
     * Same flow as fetchGroups, but selects groups by type and passes a page size limit to
     * fetchByType.
     */
    public void fetchGroupsPaged(int typeId, final int pageNo, String sortedBy, int limit) {
        new GroupViewAllRequest(new GroupViewAllRequest.GroupViewAllCallback() {
            @Override
            public void onItemsLoaded(ArrayList items) {
                view.showGroups(items, pageNo);
            }

            @Override
            public void onItemsError(String requestStatus) {
                view.onLoadFailed();
            }
        }).fetchByType(typeId, pageNo, sortedBy, limit);
    }

    /**
     * Joins as the current user from UserProfile. On success the view gets back the group's id and
     * name, together with the action string the request reports.
     */
    public void joinGroup(final String groupId, final String groupName) {
        new JoinGroupRequest(new JoinGroupRequest.JoinGroupCallback() {
            @Override
            public void onJoinSuccess(String action) {
                view.onJoinResult(groupId, groupName, action);
            }

            @Override
            public void onJoinFailure() {

            }
        }).execute(UserProfile.getInstance().getUserId(), groupId, groupName, JoinGroupRequest.JoinAction.JOIN);
    }
}
