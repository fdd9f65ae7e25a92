/*
 * Starts a GroupViewAllRequest for each fetchGroups call and hands its outcome to the
 * CategoryView. A loaded list, which may be null or empty, goes to showGroups; an error goes to
 * onGroupsError, and its message text is dropped.
 */
package eltalia.parenting.app.groups.groups_category;

import app.group.request.GroupViewAllRequest;

import java.util.ArrayList;

public class GroupsCategoryPresenter {

    private final String tag = "GroupsCategoryPresenterImp";
    private CategoryView view;

    public GroupsCategoryPresenter(CategoryView view) {
        this.view = view;
    }


    /**
     * groupId receives the screen's type id filter and is passed to fetchByType together with the
     * page size, page number and sort id.
     */
    public void fetchGroups(int pageSize, int pageNo, String groupId, int sortId) {
        new GroupViewAllRequest(new GroupViewAllRequest.GroupViewAllCallback() {
            @Override
            public void onItemsLoaded(ArrayList response) {
                view.showGroups(response);
            }

            @Override
            public void onItemsError(String error) {
                view.onGroupsError();
            }
        }).fetchByType(pageSize, pageNo, groupId, sortId);
    }

}
