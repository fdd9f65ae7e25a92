/*
 * Shows the replies under one memory comment as a paged list that the user can pull to refresh,
 * like, report, open a profile from, or add to. The activity is the view for RepliesPresenter:
 * loadReplies asks the presenter for one page, and the presenter calls back into showReplies,
 * showFailure or the like/report callbacks, which update the shared replyList and adapter. Paging
 * state is kept in pageNumber, hasMorePages and hasLoadedPage, and resetPagination followed by
 * loadReplies starts again from page one. Liked and reported reply ids are kept in the static sets
 * on ProductListHolder, so their state is shared beyond this screen.
 */
package eltalia.parenting.app.memories.replies;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics5.AnalyticsEvents;
import app.config.ActivityEvent;
import app.config.AppPrefsHelper;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.log.Logger;
import app.memories.MemoriesReplyModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import replies.MemoriesRepliesView;
import replies.RepliesAdapter;
import replies.RepliesPresenter;
import replies.ReplyActionListener;

public class ActivityMemoriesRepilesDetails extends BaseCommunityActivity implements MemoriesRepliesView, ReplyActionListener {
    private Context context;
    private String memoryId, commentId;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RepliesAdapter adapter;
    /**
     * Doubles as a load lock: the scroll listener clears it before requesting a page so repeated
     * scroll events cannot start a second request, and showReplies sets it again when a page
     * brings any rows.
     */
    private boolean hasMorePages = true;

    /**
     * One-based number of the next page to request; showReplies raises it only after a non-empty
     * page arrives.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    /**
     * False until the first page after a reset arrives, which tells showReplies to start a fresh
     * list instead of appending.
     */
    private boolean hasLoadedPage = false;
    /**
     * Set by the swipe gesture so loadReplies does not switch on a spinner the gesture already
     * shows; loadReplies clears it on the next first-page load.
     */
    private boolean pulledToRefresh = false;
    private ArrayList replyList;
    private RepliesPresenter repliesPresenter;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Set when an added reply comes back through onActivityResult, so that onBackPressed can
     * report result code 23 to the caller.
     */
    private boolean replyAdded = false;
    private CardView cardView;
    private final String logTag = "ActivityMemoriesRepilesDetails";
    private CircularProgressBar progressBar;
    /**
     * Analytics path for this screen, assigned in onCreate and reused by the like and report
     * tracking calls.
     */
    private String trackingTag = "";
    private UserProfile userSession;
    /**
     * Setup order matters: readIntentExtras must fill memoryId and commentId, and setupViews must
     * create the session, adapter and presenter, before loadReplies sends the first page request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMemoriesRepliesDetails);
        // On API 26 the orientation is left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;

        addBackNavigation(getString(StringRes.repliesScreenTitle), ToolbarTheme.PINK);
        applyBottomBehavior();
        readIntentExtras();
        setupViews();
        showProfileView();
        String str;
        str = "replies|memories|community";
        trackingTag=str;
        AnalyticsEvents.trackEvent(str);

        loadReplies("oncreate");

        setTitleResource(StringRes.addReplyText);

        // The bottom bar opens the add-reply screen for a result; a reply added there comes back
        // through onActivityResult and reloads the list.
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtils.startAddCommentOrReplyForResult(ActivityMemoriesRepilesDetails.this,
                        MemoryDetailsType.MEMORIES_REPLIES_DETAILS, memoryId, commentId);
            }
        });

    }

    /**
     * Either id stays null when its extra is missing, and it is passed to the presenter as null.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("key_comment_id")) {
            commentId = getIntent().getExtras().getString("key_comment_id");
        }
        if (getIntent().hasExtra("key_memory_id")) {
            memoryId = getIntent().getExtras().getString("key_memory_id");
        }
    }

    /**
     * Builds the list, the adapter with this activity as its ReplyActionListener, the refresh
     * colors and the presenter; the card is hidden until showReplies has rows to show.
     */
    private void setupViews() {
        replyList = new ArrayList();
        userSession = UserProfile.getInstance(activityContext);
        cardView = findViewById(ViewIds.repliesCard);
        cardView.setVisibility(View.GONE);
        recyclerView = findViewById(ViewIds.repliesRecyclerView);
        LinearLayoutManager layoutManager = (new LinearLayoutManager(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = (new RepliesAdapter(context, this));
        recyclerView.setAdapter(adapter);
        // Pagination is tied to this layout manager, whose child count and first visible position
        // decide when the next page is fetched.
        setupPagination(recyclerView, layoutManager);

        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        progressBar = findViewById(ViewIds.paginationProgressBar);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activityContext, ColorRes.progressColorPrimary),
                ContextCompat.getColor(activityContext, ColorRes.progressColorSecondary),
                ContextCompat.getColor(activityContext, ColorRes.progressColorTertiary),
                ContextCompat.getColor(activityContext, ColorRes.progressColorQuaternary));

        // A pull hides the card and reloads from page one; pulledToRefresh stops loadReplies from
        // setting the spinner a second time.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cardView.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });


        repliesPresenter = new RepliesPresenter(this);
    }

    private void refreshPage(String fromMethod) {
        Logger.getInstance().e(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        // The list is nulled here; showReplies builds a new one because hasLoadedPage is now
        // false.
        resetPagination();
        loadReplies("Swipe to refresh");
    }

    /**
     * Loads the next page once the last row is on screen while scrolling down.
     */
    private void setupPagination(RecyclerView recyclerList, final LinearLayoutManager layoutManager) {
        Logger.getInstance().e(logTag, "setPagination");
        recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().e(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);

                // Only downward scrolls are checked, so scrolling up never triggers a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().e(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMorePages);
                    if (hasMorePages) {
                        // Example: 6 rows on screen with the first at position 4 and 10 rows in
                        // total gives 6 + 4 = 10 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().e(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            hasMorePages = false;
                            Logger.getInstance().e(logTag, "Last Item Showing !");
                            loadReplies("on pagination");

                        }
                    }

                }
            }
        });
    }


    /*Replies Interface
     *
     * View reply interactive fields like like/dislike
     * */

    @Override
    public void onLikeClicked(int position) {
        // The like callback only toggles the row's expanded state and redraws that row; no request
        // is sent.
        final MemoriesReplyModel clickedReply = (MemoriesReplyModel) adapter.getReplies().get(position);
        clickedReply.setReplyCommentExpanded(!clickedReply.isReplyCommentExpanded());
        adapter.notifyItemChanged(position);

    }

    /**
     * Builds the profile screen arguments from the tapped reply; the viewer's own reply opens as
     * USER, with EXPERT taken from the stored community user type.
     */
    @Override
    public void onProfileClicked(int position) {
        final MemoriesReplyModel clickedMemoryListModel = (MemoriesReplyModel) adapter.getReplies().get(position);

        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        // The reply's creator id is compared, ignoring case, with the stored refresh token; with
        // no token, or no match, the reply's own profile type is used.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (clickedMemoryListModel.getReplyCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                // A stored type of "2" marks the user as an expert; the default "0" and any other
                // value keep NORMAL.
                String userTypez = AppPrefsHelper.getCartPrefs().getString2("ActivityMemoriesRepilesDetails", "KEY_COMMUNITY_USER_TYPE", "0");
                if (userTypez.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = clickedMemoryListModel.getProfileType();
            }
        } else {
            userType = clickedMemoryListModel.getProfileType();
        }

        // Gender code 0 maps to "male", 1 to "female", and any other value to an empty string.
        String gender;
        if (clickedMemoryListModel.getReplyByUserGender() == 0)
            gender = "male";
        else if (clickedMemoryListModel.getReplyByUserGender() == 1)
            gender = "female";
        else
            gender = "";

        IntentUtils.openMyProfileDetail(context,
                clickedMemoryListModel.getReplyCreatorId(),
                profileType,
                clickedMemoryListModel.getReplyByUserName(),
                clickedMemoryListModel.getUserDetailDesc(),
                clickedMemoryListModel.getReplyByUserPic(),
                gender, userType, false, "memories");
    }

    /**
     * Opens the like details for the tapped reply, keyed by the memory, comment and reply ids.
     */
    @Override
    public void onReplyClicked(int position) {
        MemoriesReplyModel memoriesReplyModel = (MemoriesReplyModel) adapter.getReplies().get(position);
        Logger.getInstance().info("ActivityMemoriesRepilesDetails","Reply Id "+memoriesReplyModel.getReplyId());
        IntentUtils.startMemoryLikeDetail(context,memoryId,commentId,memoriesReplyModel.getReplyId(),MemoryActionType.REPLY);
    }

    /**
     * Requests the current pageNumber again without resetting paging state.
     */
    @Override
    public void onReset() {
        loadReplies("on refresh");
    }

    /**
     * Stops whichever indicator loadReplies started: the swipe spinner for page one or the footer
     * bar for later pages; on page one the header is shown as well.
     */
    @Override
    public void showFailure(final int position, String errorMessage) {
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (pageNumber == 1) {
            ((BaseCommunityActivity) activityContext).showHeader();
        }
    }

    /**
     * Presenter callback for a page of replies: the page is appended to or replaces replyList, the
     * adapter gets the whole list, and the paging state moves forward.
     */
    @Override
    public void showReplies(ArrayList commentList) {
        Logger.getInstance().e(logTag, "onMemoryCommentDetailsRequestSuccess");
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // After a reset replyList is null and hasLoadedPage is false, so the else branch builds a
        // new list; later pages are appended.
        if (hasLoadedPage) {
            replyList.addAll(commentList);

        } else {
            replyList = new ArrayList();
            replyList.addAll(commentList);
        }

            cardView.setVisibility(View.VISIBLE);

        adapter.setReplies(replyList);

        // Any non-empty page counts as possibly having more, so a short last page still allows one
        // more request, which comes back empty and sets hasMorePages to false.
        if (commentList.size() >= 1) {
            hasMorePages = true;
            pageNumber++;
        } else {
            hasMorePages = false;
        }
        // Marks that the next page should be appended, until resetPagination clears it.
        hasLoadedPage = true;

        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Logger.getInstance().e(logTag, "onLikeUnlikeFail :" + errorMessage);
        Toast.makeText(context, StringRes.genericErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    /**
     * Progress is shown as the network banner, not the list spinners, which loadReplies and
     * showReplies handle.
     */
    @Override
    public void showProgress() {
        showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    /**
     * Called after a report succeeds: the reply id joins the shared reported set, and the event is
     * tracked only the first time that id is added.
     */
    @Override
    public void onReplyUpdated(int position) {
        final MemoriesReplyModel clickedReplyModel = (MemoriesReplyModel) adapter.getReplies().get(position);
        if(!ProductListHolder.searchItems.contains(clickedReplyModel.getReplyId())){
            AnalyticsEvents.trackMemoryReportAbuse("reply",trackingTag);
            ProductListHolder.searchItems.add(clickedReplyModel.getReplyId());
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * The popup label and action depend on whether the reply id is already in the reported set
     * and, if so, on how it compares with the stored refresh token.
     */
    @Override
    public void onShowMoreClicked(final int position, View reportAnchorView) {
        final MemoriesReplyModel clickedReplyModel = (MemoriesReplyModel) adapter.getReplies().get(position);
        Logger.getInstance().e("##########", "post id  :  " + clickedReplyModel.getReplyId());

        String reportText = "";
        final ActivityEvent clickEvent;
        // A reply not yet reported offers "report abuse"; an already reported one offers either
        // "not abuse" or a label with no action.
        if (ProductListHolder.searchItems.contains(clickedReplyModel.getReplyId())) {
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + clickedReplyModel.getReplyId())) {
                clickEvent = ActivityEvent.POST_AS_NOT_ABUSE;
                reportText = getString(StringRes.markNotAbuseText);
            } else {
                clickEvent = null;
                reportText = getString(StringRes.reportedAbuseText);
            }
        } else {
            clickEvent = ActivityEvent.POST_AS_ABUSE;
            reportText = getString(StringRes.reportAbuseText);
        }

        DialogUtils.showPopupMenu(activityContext, reportAnchorView, reportText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two action events lead to a request, and only after the login check
                // passes; a null event makes the menu item do nothing.
                if (clickEvent == ActivityEvent.POST_AS_ABUSE || (clickEvent == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(clickedReplyModel.getReplyId()))) {
                    boolean isAllowed = requireLogin(getString(StringRes.loginToReportAbuseText), MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE);
                    if (isAllowed) {
                        UserProfile currentChild = UserProfile.getInstance(ActivityMemoriesRepilesDetails.this);
                        repliesPresenter.deleteReply(position, memoryId, commentId, clickedReplyModel.getReplyId(), currentChild.getUserPhoto(), "1",currentChild.getFullName(), MemoryActionType.REPLY);
                    }
                }
            }
        });
    }

    @Override
    public void showToast(String errorMessage) {
        Logger.getInstance().e(logTag,"on Ause Failed"+errorMessage);
        Toast.makeText(context, StringRes.genericErrorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Likes need a valid session; requireLogin opens the profile screen and returns false if there
     * is none.
     */
    @Override
    public void onRippleClicked(int position) {
        boolean isAllowed = requireLogin(getString(StringRes.loginToLikeReplyText), MyProfileActivity.ProfileFlowType.MEMORY_POST_REPLY_LIKE);
        if (isAllowed) {
            final MemoriesReplyModel clickedReplyModel = (MemoriesReplyModel) replyList.get(position);
            // A reply already in the shared liked set is sent with mode "0" (unlike), any other
            // with "1" (like).
            String likeMode = ProductListHolder.wishlistItems.contains(clickedReplyModel.getReplyId()) ? "0" : "1";
            UserProfile currentChild = UserProfile.getInstance(ActivityMemoriesRepilesDetails.this);
            // With no network the settings dialog is shown and nothing is sent.
            if(AppUtils2.isNetworkAvailable(activityContext)){
                repliesPresenter.postReply(position, memoryId, commentId, clickedReplyModel.getReplyId(), currentChild.getUserPhoto(),currentChild.getFullName(), likeMode, MemoryItemType.REPLY,currentChild.getGender());
            }else{
                DialogUtils.showSettingsDialog(ActivityMemoriesRepilesDetails.this);
            }
        }

    }

    /**
     * Presenter callback after a like or unlike succeeds: the shared liked set and the shown count
     * are flipped to match.
     */
    @Override
    public void onReplySuccess(int likePositionToNotify) {
        if(adapter!=null&&adapter.getReplies()!=null){
            Logger.getInstance().e(logTag,"adapterLikePositionToNotify :"+likePositionToNotify);
            final MemoriesReplyModel clickedReply = (MemoriesReplyModel) adapter.getReplies().get(likePositionToNotify);
            // Example: a liked reply with 5 likes drops to 4 and leaves the set; an unliked one
            // rises to 6, joins the set and is tracked.
            if (ProductListHolder.wishlistItems.contains(clickedReply.getReplyId())) {
                ProductListHolder.wishlistItems.remove(clickedReply.getReplyId());
                clickedReply.setLikeCount(clickedReply.getLikeCount() - 1);
            } else {
                AnalyticsEvents.trackMemoryLike("reply",trackingTag);
                ProductListHolder.wishlistItems.add(clickedReply.getReplyId());
                clickedReply.setLikeCount(clickedReply.getLikeCount() + 1);
            }
            adapter.notifyItemChanged(likePositionToNotify);
        }

    }

    /**
     * Asks the presenter for pageNumber with pageSize 10 and shows the matching indicator; the
     * result arrives through showReplies or showFailure.
     */
    public void loadReplies(String fromMethod) {
        boolean isLoggedIn = userSession.isLoggedIn();
        if (isLoggedIn) {
            CommunityHeaderPrefs.getInstance().getRefreshToken();
        }

        if (AppUtils2.isNetworkAvailable(activityContext)) {
            // Page one uses the swipe spinner; later pages use the footer progress bar, which
            // showReplies or showFailure hides.
            if (pageNumber == 1) {
                if (!pulledToRefresh) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    // The gesture already shows the spinner, so the flag is only consumed here,
                    // and later first-page loads set the spinner themselves.
                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            repliesPresenter.loadReplies(memoryId, commentId,  pageSize, pageNumber);
        } else {
            // When offline, page one shows the header and later pages show a short toast; no
            // request is sent.
            if (pageNumber == 1) {
                ((BaseCommunityActivity) activityContext).showHeader();
            } else {
                Toast.makeText(activityContext, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Hides the keyboard and puts paging back to page one with nothing loaded, clearing the
     * adapter's rows as well.
     */
    public void resetPagination() {
        AppUtils2.hideKeyboard(activityContext);
        hasMorePages = true;
        hasLoadedPage = false;
        pageNumber = 1;
        replyList = null;
        if (adapter != null) {
            adapter.setReplies(null);
        }
    }

    /**
     * Returns true only for a valid session; otherwise it opens the profile screen for a result
     * with the given description and flow type, and the caller's action is dropped.
     */
    public boolean requireLogin(String desc, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (!userSession.isUserSessionValid()) {
            IntentUtils.startMyProfileForResult(activityContext, profileFlowType, desc, "", false);
            return false;
        }
        return true;
    }

    /**
     * Handles results from screens started here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7777 with result 23 closes this screen as well.
        if (requestCode == 7777 && resultCode == 23) {
            finish();
        }
        // Request 100 with result 101 means a reply was added, so the list reloads from page one
        // and the back press later reports it.
        if (requestCode == 100 && resultCode == 101) {
            replyAdded = true;
            Logger.getInstance().e(logTag, "isReplyAdded :" + replyAdded);
            refreshPage("on act result");
        }
    }

    /**
     * Returns result 23 to the caller only when a reply was added while this screen was open;
     * otherwise it finishes with no result set.
     */
    @Override
    public void onBackPressed() {
        Logger.getInstance().e(logTag, "Back Pressed isReplyAdded :" + replyAdded);
        if (replyAdded) {
            setResult(23);
            finish();
        } else {
            finish();
        }
    }
}
