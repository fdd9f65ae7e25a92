/*
 * Callbacks through which the presenter and the adapter report progress, load results, joins and
 * clicks to the landing screen.
 */
package app.groups.landing;

import java.util.ArrayList;

public interface GroupsLandingListener {

    void showProgress();

    void hideProgress();

    void onGroupsLoaded(ArrayList modelList);

    void onLoadFailed();

    void onChildGroupsLoaded(ArrayList modelList, int pos, String desc);

    void onChildLoadFailed();

    void onActionClick(boolean isSort, String cId, String catName, int count);

    void onMoreClicked(int pos);

    void onJoinSuccess(String id, String catName, String catId);

    void onChildClicked(int dataType, int pos, int isMyGroup);
}
