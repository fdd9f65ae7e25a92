package app.groups2;

import java.util.ArrayList;

/**
 * Contract for group listing and join actions from the view-all groups screen.
 */
public interface GroupsViewAllView {

    void onLoadFailed();

    /**
     * pageNumber echoes the page that was requested.
     */
    void showGroups(ArrayList groupItems, int pageNumber);

    void onJoinResult(String groupId, String groupName, String message);
}
