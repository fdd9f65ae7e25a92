/*
 * The screen side of the quick-read flow: the interactor calls these methods to hand over lists,
 * row changes, errors and requests to open other screens. It also reads its strings through
 * getString.
 */
package view;

import java.util.ArrayList;

import app.config.CommunityEvent;
import app.community.model.DiscussionData;
import app.model3.ShareModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * What the quick-read interactor reports back: the loaded items, the ad rows, follow results and
 * the screens that a tapped item asks for.
 */
public interface QuickReadView {

    /**
     * The interactor gets text through the view instead of holding a Context.
     */
    String getString(int resId);

    /**
     * Items and slot items come as two separate lists.
     */
    void showItems(ArrayList<DiscussionData> items, ArrayList<DiscussionData> slotItems);

    void onDataError(int statusCode, String error);

    /**
     * Rows are named by position here and in notifyFollowChanged, but by discussion id in
     * updateLike and updateDislike.
     */
    void notifyAdAttached(int position);

    void notifyFollowChanged(int followValue, int position);

    void showFollowError(int errorCode, String errorMessage);

    void openShare(ShareModel shareModel);

    /**
     * The arguments are all positional, many of them Strings, so a swapped pair still compiles.
     * Keep the order when you call it.
     */
    void openCommentScreen(CommunityEvent event, String discussionId, String discussionTitle, String discussionMsg, String commentId,
                           String parentUserId, int parentIsAnonymous, int requestCode, String imageUrl, String groupId,
                           String groupCatId, int activityFlow, String groupName, String groupCategoryName);

    void openComments(String discussionId, String commentId, CommunityEvent event, String discussionTitle, String imageUrl,
                      int activityFlow, boolean fromNotification);

    void updateLike(String discussionId, int countType, boolean hasLikes);

    void updateDislike(String discussionId, int countType, boolean hasDislikes);

    void openReportScreen(String discussionId, String discussionTitle, int activityFlow, int requestCode, boolean fromNotification);

    void onJsonLoaded(PageTypeModel pageTypeModel);
}
