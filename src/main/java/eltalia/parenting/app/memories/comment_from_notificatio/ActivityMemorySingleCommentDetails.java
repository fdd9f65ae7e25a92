/*
 * Shows one memory comment with its replies, opened from intent extras that carry a memory id,
 * comment id and optional reply id. handleIntent checks the ids and calls fetchMemoryComments,
 * which asks the presenter for one page; the presenter answers through showComments or
 * showLoadError. Those callbacks build one flat adapter list: a header row holding the parent
 * comment, then reply rows, with later pages appended. pageNumber, canLoadMore, dataLoaded and
 * replyItems are shared paging state; resetState returns them to page one before any reload.
 * Adapter row callbacks handle likes, abuse reports, text expansion and profile navigation, and
 * update the shared ProductListHolder id sets once the presenter reports success.
 */
package eltalia.parenting.app.memories.comment_from_notificatio;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.ActivityEvent;
import app.config.AppPrefsHelper;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.config.ProductListHolder;
import app.config.UserProfile;

import app.common.DialogUtils;

import app.community4.CommunityHeaderPrefs;

import app.analytics5.AnalyticsEvents;

import app.log.Logger;

import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;
import app.memories.comment2.CommentActionListener;
import app.memories.comment2.CommentDetailsAdapter;
import app.memories.comment2.MemoriesCommentPresenter;
import app.memories.comment2.MemoriesCommentView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Serves as the presenter's view (load, post and like results) and as the adapter's listener for
 * taps on rows, so most methods receive a row position into the adapter's item list.
 */
public class ActivityMemorySingleCommentDetails extends BaseCommunityActivity implements MemoriesCommentView, CommentActionListener {
    public String commentId;
    public boolean fromNotification;
    /**
     * Comment models from the most recent page. getEmptyMessage and onBackPressed read element 0
     * of it. It stays null until the first response arrives.
     */
    ArrayList commentModels;
    private MemoriesCommentPresenter presenter;
    private RecyclerView recyclerView;
    private CommentDetailsAdapter commentAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Flat list handed to the adapter. Row 0 is the header built from the first comment, and every
     * later row is a reply. It grows across pages, and resetState swaps in a fresh list.
     */
    private ArrayList replyItems;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private CircularProgressBar progressBar;
    private UserProfile userProfile;
    /**
     * Scroll metrics that the pagination listener refreshes on every downward scroll.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private String memoryId;
    private CardView commentCard;
    private final String logTag = "ActivityMemorySingleCommentDetails";
    /**
     * Assigned in onCreate before initViews, because the adapter and the profile and like
     * launchers use it.
     */
    private Context context;
    /**
     * True when the swipe gesture already shows the spinner, so fetchMemoryComments does not set
     * it again; that method clears the flag.
     */
    private boolean pulledToRefresh = false;
    /**
     * Allows one pagination request at a time. The scroll listener clears it when it starts a
     * fetch, and showComments sets it again after a non-empty page.
     */
    private boolean canLoadMore = true;
    /**
     * One-based page to request next. A value of 1 also selects the swipe spinner and the refresh
     * button over the bottom progress bar and a toast.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    private String replyId;
    /**
     * False until the first page is shown. It decides whether showComments builds the header row
     * or only appends replies.
     */
    private boolean dataLoaded = false;
    private String analyticsSource = "";

    /**
     * Returns the abuse text only when the first comment has abuse status 1. Any other case,
     * including an empty list, leaves the empty-state text blank.
     */
    private String getEmptyMessage() {
        return !commentModels.isEmpty() && ((MemoriesCommentModel) commentModels.get(0)).getAbuseStatus() == 1 ? getString(StringRes.abusedCommentMessage) : "";
    }

    /**
     * Missing extras default to the empty string, and fromNotification defaults to false.
     */
    private void handleIntent(Intent intent) {
        commentId = intent.getExtras().getString("key_comment_id", "");
        memoryId = intent.getExtras().getString("key_memory_id", "");
        replyId = intent.getExtras().getString("key_reply_id", "");
        fromNotification = intent.getExtras().getBoolean("from_notification", false);
        // The comment id and memory id are both required, and whitespace-only counts as missing.
        // The reply id may be empty and is passed through to the presenter as is.
        if (commentId.trim().length() == 0 || memoryId.trim().length() == 0) {
            this.finish();
            return;
        }
        // The adapter receives the memory id before the first fetch fills it with rows.
        this.commentAdapter.setMemoryId(memoryId);
        this.fetchMemoryComments("onCreate");
    }

    /**
     * Must run before handleIntent, because handleIntent uses commentAdapter and fetching needs
     * the presenter.
     */
    private void initViews() {
        presenter = new MemoriesCommentPresenter(this);
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        this.emptyLayout = (LinearLayout) this.findViewById(ViewIds.emptyLayout);
        this.emptyText = (TextView) this.findViewById(ViewIds.emptyText);
        this.progressBar = (CircularProgressBar) this.findViewById(ViewIds.progressBar);
        this.userProfile = UserProfile.getInstance(this.activityContext);
        replyItems = new ArrayList<MemoriesReplyModel>();
        commentCard = (CardView) findViewById(ViewIds.commentCard);
        // Stays hidden until showComments gets a first page whose first comment is not
        // abuse-flagged.
        commentCard.setVisibility(View.GONE);

        this.recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);
        // Relies on context, which onCreate assigns before calling this method.
        commentAdapter = new CommentDetailsAdapter(context, this);
        this.recyclerView.setAdapter(commentAdapter);
        this.swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this.activityContext, ColorRes.refreshColor1),
                ContextCompat.getColor(this.activityContext, ColorRes.refreshColor2),
                ContextCompat.getColor(this.activityContext, ColorRes.refreshColor3),
                ContextCompat.getColor(this.activityContext, ColorRes.refreshColor4)
        );
        // A pull hides the card and sets pulledToRefresh before reloading, so the spinner the
        // gesture shows is not set a second time.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentCard.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
        this.setupPagination(this.recyclerView, mLayoutManager);
    }

    /**
     * Clears the paging state and then fetches page 1. Pull-to-refresh and some activity results
     * use it.
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        resetState();
        this.fetchMemoryComments(fromMethod);
    }

    /**
     * Loads the next page when the last row comes on screen during a downward scroll.
     */
    private void setupPagination(final RecyclerView rv, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError(this.logTag, "setPagination");
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);

                // Upward scrolls and layout passes report dy of 0 or less and never trigger a
                // load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // Example: 5 rows visible starting at position 6 of 11 items gives 5 + 6 =
                        // 11 >= 11, so the last row is showing and the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before fetching, so the scroll events that keep arriving do
                            // not start duplicate requests while this one is pending.
                            canLoadMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            fetchMemoryComments("Pagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Toggles the expanded flag of the row's comment and rebinds only that row.
     */
    @Override
    public void onMoreClicked(int pos) {
        MemoriesReplyModel replyModel = (MemoriesReplyModel) commentAdapter.getItems().get(pos);
        MemoriesCommentModel model = replyModel.getMemoriesCommentModel();
        model.setTextExpanded(!model.isTextExpanded());
        commentAdapter.notifyItemChanged(pos);
    }

    /**
     * Opens the profile of the reply's author. It shows the own-user view when the creator id
     * matches the stored token value, and otherwise the author view with the reply's profile type.
     */
    @Override
    public void onRepliesClicked(int pos) {
        MemoriesReplyModel replyModel = (MemoriesReplyModel) commentAdapter.getItems().get(pos);
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        // With no stored token, the viewer cannot match the creator, so the reply's own profile
        // type is used.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (replyModel.getReplyCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                // For the viewer's own profile, the stored community user type "2" maps to EXPERT;
                // any other value keeps NORMAL.
                if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = replyModel.getProfileType();
            }
        } else {
            userType = replyModel.getProfileType();
        }
        // Gender value 1 maps to "male", and any other value maps to "female".
        String gender = replyModel.getReplyByUserGender() == 1 ? "male" : "female";
        IntentUtils.openMyProfileDetail(context, replyModel.getReplyCreatorId(), profileType, replyModel.getReplyByUserName(), replyModel.getUserDetailDesc(), replyModel.getReplyByUserPic(), gender, userType, false, "memories");
    }

    /**
     * Receives one page of comment models from the presenter and merges it into replyItems.
     */
    @Override
    public void showComments(ArrayList memoriesCommentModelList) {

        commentModels = memoriesCommentModelList;
        Logger.getInstance().logDebug(logTag, "memori commnet list:" + memoriesCommentModelList.size());

        // Page 1 was loading behind the swipe spinner, and later pages were loading behind the
        // bottom progress bar, so only the matching indicator is stopped.
        if (pageNumber == 1) {
            this.swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);

        }
        // Pages after the first add only their replies. The header row was already built from the
        // first page.
        if (dataLoaded) {
            for (int i = 0; i < memoriesCommentModelList.size(); i++) {
                replyItems.addAll(((MemoriesCommentModel) memoriesCommentModelList.get(i)).getReplyModelList());
            }
        } else {
            Logger.getInstance().logError(logTag, "SIZE memoriesCommentModelList :" + memoriesCommentModelList.size());

            // On the first load, an empty page or an abuse-flagged first comment shows the empty
            // state and returns early. pageNumber stays 1 and dataLoaded stays false, so the next
            // fetch builds a header again.
            if (memoriesCommentModelList.size() == 0 || ((MemoriesCommentModel) memoriesCommentModelList.get(0)).getAbuseStatus() == 1) {
                commentCard.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getEmptyMessage().trim());
                return;
            } else {
                commentCard.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
            // The first row shows the parent comment, followed by its replies
            ArrayList list = new ArrayList();
            // The header row carries no reply data; it wraps the first comment so the adapter can
            // draw it above the replies.
            MemoriesReplyModel headerModel = new MemoriesReplyModel();
            headerModel.setHeaderToShow(true);
            headerModel.setMemoriesCommentModel((MemoriesCommentModel) memoriesCommentModelList.get(0));
            list.add(headerModel);

            // The replies of every comment on the page are flattened after the header, in page
            // order.
            for (int i = 0; i < memoriesCommentModelList.size(); i++) {
                list.addAll(((MemoriesCommentModel) memoriesCommentModelList.get(i)).getReplyModelList());
            }
            replyItems.addAll(list);
        }


        // The adapter is given the same list object every time, including after appends.
        commentAdapter.setItems(replyItems);

        // Any non-empty page moves to the next page and re-enables scrolling loads. For example,
        // page 1 with one comment sets pageNumber to 2. An empty page stops pagination.
        if (memoriesCommentModelList.size() >= 1) {
            canLoadMore = true;
            pageNumber++;
        } else {
            canLoadMore = false;
        }
        dataLoaded = true;
    }

    /**
     * Stops the indicator for the page that failed. pageNumber and canLoadMore are left as they
     * were, so a retry requests the same page.
     */
    @Override
    public void showLoadError(int code, String message) {
        Logger.getInstance().logError(logTag, "onMemoryCommentDetailsRequestFailure" + message);
        if (pageNumber == 1) {
            this.swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);

        }
        // Only a failed first page replaces the content with the refresh button.
        if (pageNumber == 1) {
            showRefreshButton();
        }
    }

    /**
     * Shows a one-item popup for the reply at position c. The item offers to report it, to clear
     * the report, or only says it was already reported.
     */
    @Override
    public void onReplyClicked(int c, View view) {
        final ArrayList items = commentAdapter.getItems();
        String abuseText;
        final ActivityEvent event;
        // A reply already reported can be cleared only when the viewer created the parent comment
        // in header row 0. Anyone else gets the already-reported text and a null event, so tapping
        // it does nothing.
        if (ProductListHolder.reportedReplyIds.contains(((MemoriesReplyModel) items.get(c)).getReplyId())) {
            if ((((MemoriesReplyModel) items.get(0)).getMemoriesCommentModel().getCommentCreatorId() + "").equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                abuseText = getResources().getString(StringRes.markNotAbuse);
                event = ActivityEvent.POST_AS_NOT_ABUSE;
            } else {
                abuseText = getResources().getString(StringRes.alreadyReported);
                event = null;
            }
        } else {
            abuseText = getResources().getString(StringRes.reportAbuse);
            event = ActivityEvent.POST_AS_ABUSE;
        }
        DialogUtils.showPopupMenu(activityContext, view, abuseText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so a report always proceeds. Clearing a report
                // proceeds only if the token still matches the parent comment's creator.
                if (event == ActivityEvent.POST_AS_ABUSE || event == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(((MemoriesReplyModel) items.get(0)).getMemoriesCommentModel().getCommentCreatorId())) {
                    String msgToShow = getResources().getString(StringRes.loginToReportReply);
                    MyProfileActivity.ProfileFlowType reportPostAbuse = MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE;
                    // When the viewer is not logged in, ensureLoggedIn opens the profile screen
                    // and nothing is posted.
                    if (ensureLoggedIn(msgToShow, reportPostAbuse)) {
                        UserProfile userProfile = UserProfile.getInstance(ActivityMemorySingleCommentDetails.this);

                        // Sends the header's comment id with the tapped row's reply id. The
                        // presenter answers with onReplyPosted(c) or showPostError.
                        presenter.postReply(c, memoryId, ((MemoriesReplyModel) items.get(0)).getMemoriesCommentModel().getCommentId(),
                                ((MemoriesReplyModel) items.get(c)).getReplyId(), userProfile.getUserPhoto(), "1", userProfile.getFullName(), MemoryActionType.REPLY);
                    }
                }

            }
        });
    }

    /**
     * Runs after a reply report succeeds. It records the reply id as reported and sends analytics
     * only the first time, then rebinds the row.
     */
    @Override
    public void onReplyPosted(int c) {
        MemoriesReplyModel replyModel = (MemoriesReplyModel) commentAdapter.getItems().get(c);

        if (!ProductListHolder.reportedReplyIds.contains(replyModel.getReplyId())) {
            AnalyticsEvents.trackMemoryReportAbuse("reply", analyticsSource);
            ProductListHolder.reportedReplyIds.add(replyModel.getReplyId());
        }
        commentAdapter.notifyItemChanged(c);
    }

    /**
     * Loading state is shown with the base activity's network banner, not a spinner.
     */
    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    @Override
    public void showProgress() {
        showNetworkBanner();
    }

    /**
     * Fetches the current pageNumber without resetting, so the same page is requested again.
     */
    @Override
    public void onReset() {
        fetchMemoryComments(" on Refresh");
    }

    /**
     * Requests page pageNumber of size pageSize (10), showing the indicator that fits the page.
     */
    public void fetchMemoryComments(String fromMethod) {
        Logger.getInstance().logError(this.logTag, "makeMemoriesCommentListingRequest >> fromMethod: " + fromMethod);
        // Offline, page 1 shows the refresh button in place of the content, while a later page
        // only shows a toast.
        if (AppUtils2.isNetworkAvailable(this)) {
            if (pageNumber == 1) {
                if (!pulledToRefresh) {
                    // Queued with post so the spinner change runs on the view's message queue,
                    // which also works when this is called during onCreate.
                    this.swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    // The gesture already shows the spinner. The flag is consumed here, so the
                    // next page-1 fetch sets the spinner itself.
                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            presenter.loadComments(memoryId, commentId, replyId, pageSize, pageNumber);

        } else {
            if (pageNumber == 1) {
                this.showRefreshButton();
            } else {
                Toast.makeText(this.activityContext, this.getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The int argument is used as a row index into replyItems, not as an id. The add-reply screen
     * opens for that row's comment, and its result comes back through onActivityResult.
     */
    @Override
    public void onLikeRippleClicked(int commentId) {
        String commentId1 = ((MemoriesReplyModel) replyItems.get(commentId)).getMemoriesCommentModel().getCommentId();
        Logger.getInstance().logDebug(logTag, "comment Id from Notification :" + ((MemoriesReplyModel) replyItems.get(commentId)).getMemoriesCommentModel().getCommentId());
        IntentUtils.startAddCommentOrReplyForResult(ActivityMemorySingleCommentDetails.this, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, memoryId, commentId1);
    }

    /**
     * Runs after a comment report succeeds. The comment id is recorded and tracked only once, then
     * the row rebinds.
     */
    @Override
    public void onCommentPosted(int pos) {
        MemoriesCommentModel model = ((MemoriesReplyModel) commentAdapter.getItems().get(pos)).getMemoriesCommentModel();

        if (!ProductListHolder.reportedCommentIds.contains(model.getCommentId())) {
            AnalyticsEvents.trackMemoryReportAbuse("comment", analyticsSource);
            ProductListHolder.reportedCommentIds.add(model.getCommentId());
        }
        commentAdapter.notifyItemChanged(pos);
    }

    /**
     * Returns to a first-page, not-loaded state with an empty list and hides the keyboard. The
     * adapter check lets it run before initViews has built the adapter.
     */
    public void resetState() {
        AppUtils2.hideKeyboard(activityContext);
        canLoadMore = true;
        dataLoaded = false;
        pageNumber = 1;
        replyItems = new ArrayList<MemoriesReplyModel>();
        if (commentAdapter != null) {
            commentAdapter.setItems(replyItems);
        }
    }

    /**
     * Returns true when a session exists. Otherwise it starts the profile screen for a result with
     * the given flow type and message, and returns false so the caller stops.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType reportPostAbuse) {
        if (!userSession.isLoggedIn()) {
            IntentUtils.startMyProfileForResult(this, reportPostAbuse, message, "", false);
            return false;
        }
        return true;
    }

    /**
     * Toggles whether the reply's text is expanded and rebinds only that row.
     */
    @Override
    public void onReplyRippleClicked(int c) {
        MemoriesReplyModel replyModel = (MemoriesReplyModel) commentAdapter.getItems().get(c);
        replyModel.setReplyCommentExpanded(!replyModel.isReplyCommentExpanded());
        commentAdapter.notifyItemChanged(c);

    }

    /**
     * Does nothing; login state changes leave this screen as it is.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Opens the profile of the comment's author, using the same own-user and expert logic as
     * onRepliesClicked.
     */
    @Override
    public void onContainerClicked(int c) {
        MemoriesCommentModel commentModel = ((MemoriesReplyModel) commentAdapter.getItems().get(c)).getMemoriesCommentModel();
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        Logger.getInstance().logDebug(logTag, "cratedid" + commentModel.getCommentCreatorId());
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (commentModel.getCommentCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = commentModel.getProfileType();
            }
        } else {
            userType = commentModel.getProfileType();
        }
        String gender = "";
        // Here 0 maps to "male" and 1 to "female". Any other value passes an empty gender.
        if (commentModel.getCommentByUserGender() == 0) {
            gender = "male";
        } else if (commentModel.getCommentByUserGender() == 1) {
            gender = "female";
        }
        IntentUtils.openMyProfileDetail(context, commentModel.getCommentCreatorId(), profileType, commentModel.getCommentByUserName(), commentModel.getUserDetailDesc(), commentModel.getUserPic(), gender, userType, false, "memories");

    }

    /**
     * Opens the list of likes for the row's comment, with an empty reply id and the COMMENT action
     * type.
     */
    @Override
    public void onLikesClicked(int pos) {
        MemoriesReplyModel replyModel = (MemoriesReplyModel) commentAdapter.getItems().get(pos);
        MemoriesCommentModel commentModel = replyModel.getMemoriesCommentModel();
        IntentUtils.startMemoryLikeDetail(context, memoryId, commentModel.getCommentId(), "", MemoryActionType.COMMENT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(logTag, "request code:" + "" + requestCode + "" + "result:" + resultCode + "");

        // A 7777 request returning 23 closes this screen. The 100/101 and 22/23 pairs reload from
        // page 1.
        if (requestCode == 7777 && resultCode == 23) {
            finish();
        }

        if (requestCode == 100 && resultCode == 101) {
            refreshPage("on act result");
        }

        if (requestCode == 22 && resultCode == 23) {
            refreshPage("on act result");
        }

    }

    /**
     * When opened from a notification, back goes to a parent screen and then finishes, so this
     * activity does not remain on the stack.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {

            // commentModels is null before the first response, which falls through to the photo
            // detail.
            if (commentModels != null && !commentModels.isEmpty() && ((MemoriesCommentModel) commentModels.get(0)).getMemoryAbuse() == 1) {
                openMemories();
            } else {
                IntentUtils.startPhotoDetail(context, memoryId, true);
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMemorySingleCommentDetails);
        // Exactly API level 26 leaves orientation unspecified, while every other level locks to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must precede initViews, which builds the adapter with this context.
        context = this;
        addBackNavigation(getString(StringRes.toolbarTitle), BaseCommunityActivity.ToolbarTheme.PINK);
        applyBottomBehavior();
        initViews();
        showProfileView();
        analyticsSource = "comments|memories|community";
        AnalyticsEvents.trackEvent(analyticsSource);
        setTitleResource(StringRes.bottomActionText);
        // The bottom action opens the add-reply screen for the comment id read from the intent.
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentId1 = commentId;
                IntentUtils.startAddCommentOrReplyForResult(ActivityMemorySingleCommentDetails.this, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, memoryId, commentId1);
            }
        });
        // Runs last, because it uses the adapter and presenter built by initViews.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent resets the state, re-reads the ids and fetches again from page 1.
        resetState();
        // The list is already cleared here. If the new intent lacks either required id,
        // handleIntent finishes the activity.
        this.handleIntent(intent);
    }

    /**
     * Comment counterpart of onReplyClicked. It checks reportedCommentIds, and clearing a report
     * is offered only to the comment's creator.
     */
    @Override
    public void onLikeClicked(int c, View v) {
        final MemoriesCommentModel commentModel = ((MemoriesReplyModel) commentAdapter.getItems().get(c)).getMemoriesCommentModel();
        Logger.getInstance().logError("##########", "post id  :  " + commentModel.getCommentId());
        String abuseText;
        final ActivityEvent event;
        if (ProductListHolder.reportedCommentIds.contains(commentModel.getCommentId())) {
            if ((commentModel.getCommentCreatorId() + "").equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                abuseText = getResources().getString(StringRes.markNotAbuse);
                event = ActivityEvent.POST_AS_NOT_ABUSE;
            } else {
                abuseText = getResources().getString(StringRes.alreadyReported);
                event = null;
            }
        } else {
            abuseText = getResources().getString(StringRes.reportAbuse);
            event = ActivityEvent.POST_AS_ABUSE;
        }
        DialogUtils.showPopupMenu(activityContext, v, abuseText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in onReplyClicked, && binds first: reports always proceed, and un-reports
                // need a token match.
                if (event == ActivityEvent.POST_AS_ABUSE || event == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(commentModel.getCommentCreatorId())) {
                    String msgToShow = getResources().getString(StringRes.loginToReportComment);
                    MyProfileActivity.ProfileFlowType reportPostAbuse = MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE;
                    if (ensureLoggedIn(msgToShow, reportPostAbuse)) {
                        UserProfile userProfile = UserProfile.getInstance(ActivityMemorySingleCommentDetails.this);

                        // The presenter answers with onCommentPosted(c) or showPostError.
                        presenter.postComment(c, memoryId, commentModel.getCommentId(), userProfile.getUserPhoto(), "1", userProfile.getFullName(), MemoryActionType.COMMENT);
                    }
                }
            }
        });
    }

    /**
     * The presenter's message is only logged. The user always sees the same request-failed text.
     */
    @Override
    public void showMessage(String message) {
        Logger.getInstance().logDebug(logTag, "seLikeFailedError :" + message);
        Toast.makeText(context, StringRes.requestFailedMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPostError(String message) {
        Logger.getInstance().logDebug(logTag, "on Abuse Failed :" + message);
        Toast.makeText(context, StringRes.requestFailedMessage, Toast.LENGTH_LONG).show();

    }

    /**
     * Likes or unlikes the row's comment after checking login and network.
     */
    @Override
    public void onMenuClicked(int position) {
        Logger.getInstance().logError(logTag, "onLikeImgIconClicked Position :" + position);
        Logger.getInstance().logError(logTag, "onLikeImgIconClicked Position :" + commentAdapter.getItems().get(position));
        String sourceMsg = getResources().getString(StringRes.loginToLike);
        MyProfileActivity.ProfileFlowType profileFlowTypeForLike = MyProfileActivity.ProfileFlowType.MEMORY_POST_COMMENT_LIKE;
        if (ensureLoggedIn(sourceMsg, profileFlowTypeForLike)) {
            MemoriesCommentModel commentModel = ((MemoriesReplyModel) commentAdapter.getItems().get(position)).getMemoriesCommentModel();
            // "0" removes an existing like, "1" adds one
            String action = ProductListHolder.likedCommentIds.contains(commentModel.getCommentId()) ? "0" : "1";
            UserProfile userProfile = UserProfile.getInstance(this);
            // Offline, a settings dialog is shown and no request is made.
            if (AppUtils2.isNetworkAvailable(activityContext)) {
                Logger.getInstance().logError(logTag, "onLikeImgIconClicked :" + commentModel.getCommentId());
                // A null reply id marks this as a like on the comment itself. The presenter
                // reports back with onLikeSuccess(position).
                presenter.likeComment(position, memoryId, commentModel.getCommentId(), null,
                        userProfile.getUserPhoto(), userProfile.getFullName(), action, MemoryItemType.COMMENT, userProfile.getGender());
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }

    /**
     * Applies the confirmed like toggle locally, mirroring the action chosen in onMenuClicked.
     */
    @Override
    public void onLikeSuccess(int position) {
        // Returns early when there is no adapter or no item at the position, leaving the counts
        // unchanged.
        if (commentAdapter == null || commentAdapter.getItems().get(position) == null) {
            return;
        }
        MemoriesCommentModel commentModel = ((MemoriesReplyModel) commentAdapter.getItems().get(position)).getMemoriesCommentModel();
        // Example: a liked comment with 4 likes is removed from the set and shows 3. An unliked
        // one with 4 is added, tracked, and shows 5.
        if (ProductListHolder.likedCommentIds.contains(commentModel.getCommentId())) {
            ProductListHolder.likedCommentIds.remove(commentModel.getCommentId());
            commentModel.setLikeCount(commentModel.getLikeCount() - 1);
        } else {
            AnalyticsEvents.trackMemoryLike("comment", analyticsSource);
            ProductListHolder.likedCommentIds.add(commentModel.getCommentId());
            commentModel.setLikeCount(commentModel.getLikeCount() + 1);
        }
        commentAdapter.notifyItemChanged(position);
    }


}
