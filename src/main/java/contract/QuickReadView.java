/*
 * The calls a quick-read presenter makes into its screen. It extends
 * app.discussion.DiscussionView, so an implementing class must also provide that interface's
 * methods.
 */
package contract;

import app.config.CommunityEvent;
import app.discussion.DiscussionView;
import app.model3.ShareModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * The quick-read screen as its presenter drives it: the list, its empty and error states, and the
 * screens that the items open.
 */
public interface QuickReadView extends DiscussionView {

    /**
     * The presenter arrives typed as Object, so the view must cast it to use it.
     */
    void onPresenterCreated(Object presenter);

    String getStringById(int resId);

    void showEmptyState(boolean status);

    void onNetworkStateChanged(boolean isConnected);

    void onItemChanged(int pos);

    /**
     * A failed update names the item both by its id and by its list position.
     */
    void onUpdateFailed(int itemId, int position);

    void showToast(String toastMessage);

    void onShareRequested(ShareModel shareModel);

    void onAdBannerClicked(PageTypeModel pageTypeModel);

    /**
     * Every value the comment screen needs is passed separately, including the position of the
     * item in the list and the comment's text and image.
     */
    void onCommentClicked(CommunityEvent screen, String poid, String poType, String parentVersionId, String categoryId,
                          String categoryName, int parentLikeCount, int childCommentCount, String discussionTitle,
                          String categoryUrl, String posturl, int itemPosition, String textDescComment, String imageURLComment);

    void onOpenComments(String title, String tag, CommunityEvent event, String version, String id, int count, boolean isParentPost);

    void onDiscussionClicked(String title, String tag, int commentCount, int topLevelIdentifier, boolean isParentPost);

    void onDiscussionCountClicked(String title, int topLevelIdentifier);
}
