/*
 * Sits between the quick-read screen and a SeltaLixInteractor: screen actions become interactor
 * calls, and the interactor answers through this object's view.QuickReadView methods, which pass
 * the results on to the screen. The only state kept here is the position of the latest follow
 * request, used to tell the screen which row failed. The presenter hands itself to the screen
 * while it is being constructed.
 */
package presenter;

import java.util.ArrayList;

import app.config.CommunityEvent;
import app.community.model.DiscussionData;
import app.model3.ShareModel;
import contract.QuickReadView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import seltalix.SeltaLixInteractor;

/**
 * Presenter of the quick-read screen: the screen's taps go to the interactor, which holds the
 * list, and the interactor's results come back here and go on to the screen.
 */
public class QuickReadPresenter implements view.QuickReadView {

    private final QuickReadView view;
    private final SeltaLixInteractor interactor;
    /**
     * The item whose follow request is under way, so that a failure rebinds that row.
     */
    private int followPosition = -1;

    public QuickReadPresenter(QuickReadView view) {
        this.view = view;
        // The interactor gets this presenter as its callback, so its results arrive through the
        // overridden methods below.
        this.interactor = new SeltaLixInteractor(this);
        // Called after the interactor is assigned, so a screen that starts a load straight away
        // already reaches a working interactor.
        view.onPresenterCreated(this);
    }

    public void fetchListing(int pageSize, int pageNumber, int typeId, String url) {
        interactor.loadPage(pageSize, pageNumber, typeId, url);
    }

    public void followTopic(int position) {
        // Recorded before the request starts so showFollowError can name this row; only the latest
        // position is kept, and a second call before an answer replaces it.
        followPosition = position;
        interactor.toggleFollow(position);
    }

    public void share(int position) {
        interactor.shareDiscussion(position);
    }

    public void participate(int position) {
        interactor.addComment(position);
    }

    public void showUserComments(int position) {
        interactor.showComments(position);
    }

    public void showUserFollowers(int position) {
        interactor.toggleLike(position);
    }

    public void showUserParticipates(int position) {
        interactor.toggleDislike(position);
    }

    public void showUserViews(int position) {
        interactor.reportView(position);
    }

    public void openArticle(String url) {
        interactor.loadFromJson(url);
    }

    /**
     * Drops the loaded list, so that the next load starts again from page 1.
     */
    public void cancelRequests() {
        interactor.reset();
    }

    @Override
    public String getString(int resId) {
        return view.getStringById(resId);
    }

    @Override
    public void showItems(ArrayList<DiscussionData> items, ArrayList<DiscussionData> slotItems) {
        // The empty state is set for null as well as for an empty list, before the list itself is
        // passed on.
        view.showEmptyState(items == null || items.isEmpty());
        view.showDiscussions(items, slotItems);
    }

    @Override
    public void onDataError(int statusCode, String error) {
        // A load failure is shown first as a lost connection state, then with its message and
        // status code.
        view.onNetworkStateChanged(false);
        view.showError(error, statusCode);
    }

    @Override
    public void notifyAdAttached(int position) {
        view.onItemChanged(position);
    }

    @Override
    public void notifyFollowChanged(int followValue, int position) {
        // followValue is not passed on; the screen only learns which row changed and rebinds it.
        view.onFollowChanged(position);
        view.onItemChanged(position);
    }

    @Override
    public void showFollowError(int errorCode, String errorMessage) {
        view.onFollowError(errorCode, errorMessage);
        // followPosition is still -1 if no follow was started through followTopic.
        view.onUpdateFailed(errorCode, followPosition);
    }

    @Override
    public void openShare(ShareModel shareModel) {
        view.onShareRequested(shareModel);
    }

    @Override
    public void openCommentScreen(CommunityEvent event, String discussionId, String discussionTitle, String discussionMsg, String commentId,
                                  String parentUserId, int parentIsAnonymous, int requestCode, String imageUrl, String groupId,
                                  String groupCatId, int activityFlow, String groupName, String groupCategoryName) {
        view.onCommentClicked(event, discussionId, discussionTitle, discussionMsg, commentId, parentUserId, parentIsAnonymous,
                requestCode, imageUrl, groupId, groupCatId, activityFlow, groupName, groupCategoryName);
    }

    @Override
    public void openComments(String discussionId, String commentId, CommunityEvent event, String discussionTitle, String imageUrl,
                             int activityFlow, boolean fromNotification) {
        view.onOpenComments(discussionId, commentId, event, discussionTitle, imageUrl, activityFlow, fromNotification);
    }

    /**
     * The list of users behind the count opens only when the count is not zero.
     */
    @Override
    public void updateLike(String discussionId, int countType, boolean hasLikes) {
        if (hasLikes) {
            view.onDiscussionCountClicked(discussionId, countType);
        }
    }

    @Override
    public void updateDislike(String discussionId, int countType, boolean hasDislikes) {
        if (hasDislikes) {
            view.onDiscussionCountClicked(discussionId, countType);
        }
    }

    @Override
    public void openReportScreen(String discussionId, String discussionTitle, int activityFlow, int requestCode, boolean fromNotification) {
        view.onDiscussionClicked(discussionId, discussionTitle, activityFlow, requestCode, fromNotification);
    }

    @Override
    public void onJsonLoaded(PageTypeModel pageTypeModel) {
        // The page type loaded for an article url reaches the screen as an ad banner click.
        view.onAdBannerClicked(pageTypeModel);
    }
}
