/*
 * Shows the comments on one memory post, loading them page by page through
 * MemoriesCommentPresenter and drawing them with CommentDetailAdapter. The post id comes from the
 * launching intent. onCreate builds the views and asks for page 1, and the presenter answers
 * through CommentView callbacks such as showComments and showLoadError, which move paging forward
 * or stop it. Row taps arrive through CommentActionListener: they flip a flag on a model and
 * redraw its row, open another screen, or send like and report requests that need a logged-in
 * user. Like and report state is kept in static id sets on ProductListHolder, not in the rows.
 */
package eltalia.parenting.app.memories.comment;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import app.community4.CommunityHeaderPrefs;

import app.analytics5.AnalyticsEvents;

import app.log.Logger;

import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;

import app.memories.comment.CommentActionListener;
import app.memories.comment.CommentDetailAdapter;
import app.memories.comment.CommentView;
import app.memories.comment.MemoriesCommentPresenter;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityMemoriesCommentDetail extends BaseCommunityActivity implements CommentView, CommentActionListener {
    private final String TAG = "ActivityMemoriesCommentDetail";
    /**
     * Taken from the "key_post_id" extra and passed to the adapter, the presenter and every screen
     * this one opens. It stays null if the extra is missing.
     */
    public String memoryPostId;
    private CardView emptyStateCard;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyMessageLayout;
    private TextView emptyMessageView;
    private CircularProgressBar loadingProgressBar;
    private RecyclerView commentsRecyclerView;
    private CommentDetailAdapter commentsAdapter;
    private MemoriesCommentPresenter commentPresenter;

    // Pagination
    private boolean pulledToRefresh = false;
    /**
     * Guards the scroll listener against firing twice. It is set false just before a page is
     * requested and set true again only when showComments gets a non-empty page.
     */
    private boolean hasMorePages = true;
    /**
     * The next page to request, starting at 1. A value of 1 also tells the request and result
     * handlers to use the pull-to-refresh spinner rather than the footer progress bar.
     */
    private int pageNumber = 1;
    /**
     * Sent as the page size on every loadComments call. Paging does not compare a page against it:
     * any non-empty page counts as "there may be more".
     */
    private final int pageSize = 10;
    /**
     * False until the first non-empty page arrives. It decides whether showComments replaces the
     * list and switches the empty state, or appends to the list.
     */
    private boolean hasLoadedOnce = false;
    private Context activityContext;
    /**
     * Scratch values, refilled on each downward scroll and read only by the end-of-list check.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;

    private UserProfile userSession;
    /**
     * The list last handed to the adapter by setComments. Several click handlers index it directly
     * by adapter position.
     */
    private ArrayList commentList;
    private String analyticsScreenName = "";

    /**
     * Leaves memoryPostId unchanged when the extra is absent. It must run before initViews,
     * because the adapter takes the id when it is built.
     */
    private void readPostIdFromIntent() {
        if (getIntent().hasExtra("key_post_id"))
            memoryPostId = getIntent().getStringExtra("key_post_id");
    }

    /**
     * Relies on activityContext having been set in onCreate, since UserProfile and the spinner
     * colours are resolved through it.
     */
    private void initViews() {
        commentPresenter = new MemoriesCommentPresenter(this);
        emptyStateCard = (CardView) findViewById(ViewIds.cardCommentList);

        emptyStateCard.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        emptyMessageLayout = (LinearLayout) findViewById(ViewIds.llEmptyMessage);
        emptyMessageView = (TextView) findViewById(ViewIds.tvEmptyMessage);
        loadingProgressBar = (CircularProgressBar) findViewById(ViewIds.progressBarPagination);
        userSession = UserProfile.getInstance(activityContext);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activityContext, ColorRes.refreshPrimary),
                ContextCompat.getColor(activityContext, ColorRes.refreshSecondary),
                ContextCompat.getColor(activityContext, ColorRes.refreshTertiary),
                ContextCompat.getColor(activityContext, ColorRes.refreshQuaternary));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets pulledToRefresh before reloading. The gesture already shows the spinner, so
                // requestCommentsPage must not post a second setRefreshing(true).
                emptyStateCard.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

        commentList = new ArrayList<>();
        commentsRecyclerView = (RecyclerView) findViewById(ViewIds.rvComments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsAdapter = new CommentDetailAdapter(activityContext, this, memoryPostId);
        commentsRecyclerView.setAdapter(commentsAdapter);
        setupPagination(commentsRecyclerView, layoutManager);
    }

    /**
     * Drops every loaded comment and fetches page 1 again. The fromMethod argument is only logged.
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(TAG, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        resetPaging();
        requestCommentsPage("Swipe to refresh");
    }

    private void setupPagination(RecyclerView commentsRecyclerView, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError(TAG, "setPagination");
        commentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(TAG, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls (dy > 0) can trigger the next page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logDebug(TAG, "is loading:" + hasMorePages);
                    if (hasMorePages) {
                        // Fires when the last item is in view. For example, with 10 items loaded,
                        // 5 children visible and the first visible at position 5, 5 + 5 >= 10, so
                        // the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(TAG, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            hasMorePages = false;
                            Logger.getInstance().logError(TAG, "Last Item Showing !");
                            requestCommentsPage("Pagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests page pageNumber for memoryPostId. For page 1 it shows the swipe spinner unless a
     * pull gesture already did; for later pages it shows the footer progress bar. Offline, page 1
     * clears the spinner and restores the header, and later pages only show a toast.
     */
    public void requestCommentsPage(String fromMethod) {
        Logger.getInstance().logError(TAG, "makeMemoriesCommentListingRequest >> fromMethod: " + fromMethod);
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            if (pageNumber == 1) {
                if (!pulledToRefresh) {
                    // Posted to the view's queue so the spinner is turned on after the layout has
                    // been attached and measured.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    // Consumes the flag set by the pull gesture, so the next page-1 load starts
                    // its own spinner again.
                    pulledToRefresh = false;
                }
            } else {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
            commentPresenter.loadComments(memoryPostId, pageSize, pageNumber);
        } else {
            if (pageNumber == 1) {
                pulledToRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                ((BaseCommunityActivity) activityContext).showHeader();
            } else {
                Toast.makeText(activityContext, getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets every paging field to its starting state and pushes the now-empty list to the adapter
     * so the old rows disappear at once. It also hides the soft keyboard.
     */
    public void resetPaging() {
        AppUtils2.hideKeyboard(activityContext);
        hasMorePages = true;
        hasLoadedOnce = false;
        pageNumber = 1;
        commentList.clear();
        if (commentsAdapter != null) {
            commentsAdapter.setComments(commentList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMemoriesCommentDetail);
        // On API level 26 exactly, no orientation is requested; on every other level the screen is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must be set before initViews and requestCommentsPage, which both read activityContext.
        activityContext = this;
        addBackNavigation(getString(StringRes.headerTitle), BaseCommunityActivity.ToolbarTheme.PINK);
        applyBottomBehavior();

        readPostIdFromIntent();
        initViews();
        showProfileView();
        analyticsScreenName = "comments|memories|community";
        AnalyticsEvents.trackEvent(analyticsScreenName);

        // The first load. pageNumber is 1 and pulledToRefresh is false here, so the swipe spinner
        // is shown.
        requestCommentsPage("onCreate");

        setTitleResource(StringRes.bottomBarTitle);
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar opens the add-comment screen for a result. A refresh follows only
                // when onActivityResult gets one of its matching code pairs.
                IntentUtils.startAddCommentOrReplyForResult(ActivityMemoriesCommentDetail.this, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, memoryPostId, null);

            }
        });

    }

    @Override
    public void showPostError(String error) {
        Logger.getInstance().logError(TAG, "on Ause Failed" + error);
        Toast.makeText(activityContext, StringRes.somethingWentWrong, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadError(int currentCategorySelectedIndex, String error) {
        Logger.getInstance().logError(TAG, "onMemoryCommentDetailsRequestFailure");
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }

        if (pageNumber == 1) {
            ((BaseCommunityActivity) activityContext).showHeader();
        }
    }

    @Override
    public void showProgress() {
        showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    @Override
    public void onLikeUpdated(int comment_position) {
        CommentDetailAdapter commentsAdapter = this.commentsAdapter;


        if ((commentsAdapter != null) && (commentsAdapter.getComments() != null) && (!commentsAdapter.getComments().isEmpty())) {

            MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(comment_position);
            if (ProductListHolder.likedCommentIds.contains(comment.getCommentId())) {
                ProductListHolder.likedCommentIds.remove(comment.getCommentId());
                comment.setLikeCount(comment.getLikeCount() - 1);
            } else {
                AnalyticsEvents.trackMemoryLike("comment", analyticsScreenName);
                ProductListHolder.likedCommentIds.add(comment.getCommentId());
                comment.setLikeCount(comment.getLikeCount() + 1);
            }
            commentsAdapter.notifyItemChanged(comment_position);
        }

    }

    @Override
    public void showMessage(String message) {

        Logger.getInstance().logDebug(TAG, "onLikeFailedError :" + message);
        Toast.makeText(activityContext, StringRes.somethingWentWrong, Toast.LENGTH_LONG).show();

    }

    @Override
    public void showComments(ArrayList comments) {
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (hasLoadedOnce) {
            commentList.addAll(comments);
        } else {
            if (comments == null || comments.size() == 0) {
                emptyStateCard.setVisibility(View.GONE);
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyMessageLayout.setVisibility(View.VISIBLE);

                emptyMessageView.setText(getString(StringRes.noCommentsYet));
                return;
            } else {
                emptyStateCard.setVisibility(View.VISIBLE);
                emptyMessageView.setVisibility(View.GONE);
                emptyMessageLayout.setVisibility(View.GONE);
                // A new list object is created here and handed to the adapter below, so
                // commentList and the adapter's list are set together.
                commentList = new ArrayList();
                commentList.addAll(comments);
            }
        }
        emptyStateCard.setVisibility(View.VISIBLE);
        commentsAdapter.setComments(commentList);
        // comments must not be null once hasLoadedOnce is true, because both addAll above and
        // size() here read it.
        if (comments.size() >= 1) {
            hasMorePages = true;
            pageNumber = pageNumber + 1;
        } else
            hasMorePages = false;

        hasLoadedOnce = true;
    }

    @Override
    public void onCommentAdded(int comment_position) {
        CommentDetailAdapter commentsAdapter = this.commentsAdapter;
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(comment_position);
        if (!ProductListHolder.reportedCommentIds.contains(comment.getCommentId())) {
            AnalyticsEvents.trackMemoryReportAbuse("comment", analyticsScreenName);
            ProductListHolder.reportedCommentIds.add(comment.getCommentId());
        }

        commentsAdapter.notifyItemChanged(comment_position);
    }

    @Override
    public void onReplyAdded(int comment_position) {
        CommentDetailAdapter commentsAdapter = this.commentsAdapter;
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(comment_position);

        if (!ProductListHolder.reportedReplyIds.contains(((MemoriesReplyModel) comment.getReplyModelList().get(0)).getReplyId())) {
            AnalyticsEvents.trackMemoryReportAbuse("reply", analyticsScreenName);
            ProductListHolder.reportedReplyIds.add(((MemoriesReplyModel) comment.getReplyModelList().get(0)).getReplyId());
        }

        commentsAdapter.notifyItemChanged(comment_position);
    }


    @Override
    public void onLikeClicked(int comment_position) {
        Logger.getInstance().logError(TAG, "onLikeImgIconClicked >> positions: " + comment_position);
        if (ensureLoggedIn(getResources().getString(StringRes.loginToLikeComment), MyProfileActivity.ProfileFlowType.MEMORY_POST_COMMENT_LIKE)) {
            MemoriesCommentModel comment = (MemoriesCommentModel) commentList.get(comment_position);
            String isLiked = "1";
            if (ProductListHolder.likedCommentIds.contains(comment.getCommentId())) {
                isLiked = "0";
            } else {
                isLiked = "1";

            }
            UserProfile user = UserProfile.getInstance(this);
            if (AppUtils2.isNetworkAvailable(activityContext)) {
                commentPresenter.likeComment(comment_position, memoryPostId, comment.getCommentId(), null, user.getUserPhoto(), user.getFullName(), isLiked, MemoryItemType.COMMENT, user.getGender());
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }


    @Override
    public void onNameClicked(int position) {
        MemoriesCommentModel commentModel = (MemoriesCommentModel) commentsAdapter.getComments().get(position);


        IntentUtils.startMemoryLikeDetail(activityContext, memoryPostId, commentModel.getCommentId(), "", MemoryActionType.COMMENT);

    }

    @Override
    public void onLikeCountClicked(int position, View view) {


        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        Logger.getInstance().logError("##########", "post id  :  " + comment.getCommentId());
        ActivityEvent abuse = null;
        String postType = "";
        if (ProductListHolder.reportedCommentIds.contains(comment.getCommentId())) {

            // Appending "" turns a null creator id into the text "null", so the comparison cannot
            // throw on a null id.
            if ((comment.getCommentCreatorId() + "").equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                abuse = ActivityEvent.POST_AS_NOT_ABUSE;
                postType = getResources().getString(StringRes.undoReportAbuse);
            } else
                postType = getResources().getString(StringRes.alreadyReported);

        } else {
            abuse = ActivityEvent.POST_AS_ABUSE;
            postType = getResources().getString(StringRes.reportAbuse);
        }

        final ActivityEvent finalAbuse = abuse;
        String finalPostType = postType;
        DialogUtils.showPopupMenu(activityContext, view, finalPostType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked again when the item is tapped, because the login state and the stored
                // token may have changed since the popup was built. The request goes out only for
                // a logged-in user.
                if (finalAbuse == ActivityEvent.POST_AS_ABUSE || (finalAbuse == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(comment.getCommentCreatorId()))) {
                    if (ensureLoggedIn(ActivityMemoriesCommentDetail.this.getResources().getString(StringRes.loginToReportComment), MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE)) {

                        UserProfile user = UserProfile.getInstance(ActivityMemoriesCommentDetail.this);
                        commentPresenter.postComment(position, memoryPostId, comment.getCommentId(), user.getUserPhoto(), "1",
                                user.getFullName(), MemoryActionType.COMMENT);

                    }
                }
            }
        });


    }

    @Override
    public void onEditClicked(int position, View view) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        MemoriesReplyModel replyModel;
        String postType = "";
        ActivityEvent abuse = null;
        replyModel = (MemoriesReplyModel) comment.getReplyModelList().get(0);

        Logger.getInstance().logError("##########", "Reply Id  :  " + replyModel.getReplyId());
        if (ProductListHolder.reportedReplyIds.contains(replyModel.getReplyId())) {
            if ((comment.getCommentCreatorId() + "").equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                abuse = ActivityEvent.POST_AS_NOT_ABUSE;
                postType = getResources().getString(StringRes.undoReportAbuse);
            } else
                postType = getResources().getString(StringRes.alreadyReported);

        } else {
            abuse = ActivityEvent.POST_AS_ABUSE;
            postType = getResources().getString(StringRes.reportAbuse);
        }
        final ActivityEvent finalAbuse = abuse;
        DialogUtils.showPopupMenu(activityContext, view, postType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finalAbuse == ActivityEvent.POST_AS_ABUSE || (finalAbuse == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(comment.getCommentCreatorId()))) {
                    if (ensureLoggedIn(getString(StringRes.loginToReportReply), MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE)) {

                        UserProfile user = UserProfile.getInstance(ActivityMemoriesCommentDetail.this);
                        commentPresenter.postReply(position, memoryPostId, comment.getCommentId(), ((MemoriesReplyModel) comment.getReplyModelList().get(0)).getReplyId(), user.getUserPhoto(), "1", user.getFullName(), MemoryActionType.REPLY);

                    }
                }
            }
        });


    }

    @Override
    public void onProfileClicked(int position) {
        MemoriesCommentModel commentModel = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        ArrayList<MemoriesReplyModel> replyModelList = commentModel.getReplyModelList();

                            /*click on profile*/
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (replyModelList.get(0).getReplyCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString(TAG, "KEY_COMMUNITY_USER_TYPE", "0").equals("2"))
                    userType = MyProfileDetailPage.UserType.EXPERT;
            } else {
                userType = replyModelList.get(0).getProfileType();
            }
        } else {
            userType = replyModelList.get(0).getProfileType();
        }
        String gender;

        // Gender code 0 maps to "male", 1 maps to "female", and any other value maps to an empty
        // string.
        if (replyModelList.get(0).getReplyByUserGender() == 0)
            gender = "male";
        else if (replyModelList.get(0).getReplyByUserGender() == 1)
            gender = "female";
        else
            gender = "";

        IntentUtils.openMyProfileDetail(activityContext, replyModelList.get(0).getReplyCreatorId(), profileType, replyModelList.get(0).getReplyByUserName(), replyModelList.get(0).getUserDetailDesc(),
                replyModelList.get(0).getReplyByUserPic(), gender, userType, false, "memories");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, final int childrenCount) {
        // The full rebind runs 400 ms later, on the looper of the thread that called this. It
        // ignores isLoggedIn, isNewUser and childrenCount.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentsAdapter.notifyDataSetChanged();

            }
        }, 400);
    }

    @Override
    public void onMoreClicked(int position) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        Logger.getInstance().logDebug(TAG, "cratedid" + comment.getCommentCreatorId());
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (comment.getCommentCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString(TAG, "KEY_COMMUNITY_USER_TYPE", "0").equals("2"))
                    userType = MyProfileDetailPage.UserType.EXPERT;
            } else {
                userType = comment.getProfileType();
            }
        } else {
            userType = comment.getProfileType();
        }

        String gender = "";
        if (comment.getCommentByUserGender() == 0)
            gender = "male";
        else if (comment.getCommentByUserGender() == 1)
            gender = "female";
        else
            gender = "";

        IntentUtils.openMyProfileDetail(activityContext, ((MemoriesCommentModel) commentList.get(position)).getCommentCreatorId(), profileType, ((MemoriesCommentModel) commentList.get(position)).getCommentByUserName(), ((MemoriesCommentModel) commentList.get(position)).getUserDetailDesc(),
                ((MemoriesCommentModel) commentList.get(position)).getUserPic(), gender, userType, false, "memories");


    }

    @Override
    public void onShareClicked(int position) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentList.get(position);
        String comment_id = comment.getCommentId();
        Logger.getInstance().logDebug(TAG, "comment Id:" + ((MemoriesCommentModel) commentList.get(position)).getCommentId());
        IntentUtils.startAddCommentOrReplyForResult(ActivityMemoriesCommentDetail.this, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, memoryPostId, comment_id);

    }

    @Override
    public void onDeleteClicked(int position) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        ArrayList<MemoriesReplyModel> replyModel = comment.getReplyModelList();
        MemoriesReplyModel memoriesReplyModel = replyModel.get(0);
        memoriesReplyModel.setShowAllReplies(!memoriesReplyModel.isShowAllReplies());

        commentsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onReplyClicked(int position) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentsAdapter.getComments().get(position);
        comment.setTextExpanded(!comment.isTextExpanded());

        commentsAdapter.notifyItemChanged(position);
    }


    @Override
    public void onReplyCountClicked(int position) {
        MemoriesCommentModel comment = (MemoriesCommentModel) commentList.get(position);
        String comment_id = comment.getCommentId();
        IntentUtils.startMemoriesRepliesDetailForResult(ActivityMemoriesCommentDetail.this, memoryPostId, comment_id);

    }

    @Override
    public void onBackPressed() {

        Intent resultIntent = new Intent();
        setResult(2364, resultIntent);
        finish();
    }


    @Override
    public void onReset() {
        requestCommentsPage("refresh");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG, "request code:" + requestCode + "result:" + resultCode);

        // Each matching pair returns straight away, so at most one action runs. The pair 7777/23
        // closes this screen; the pairs 100/101 and 22/23 reload from page 1.
        if ((requestCode == 7777) && resultCode == 23) {
            finish();
            return;
        }

        if ((requestCode == 100) && resultCode == 101) {
            refreshPage("on act result");
            return;
        }
        if((requestCode == 22) && resultCode == 23) {
            refreshPage("on act result");

        }

    }

    /**
     * When no user is logged in, starts the profile screen for a result with the given message and
     * flow type, and returns false so the caller skips its request. Callers do not retry the
     * action after the login completes.
     */
    public boolean ensureLoggedIn(String loginMessage, MyProfileActivity.ProfileFlowType flowType) {
        if (!userSession.isLoggedIn()) {
            IntentUtils.startMyProfileForResult(this, flowType, loginMessage, "", false);
            return false;
        }

        return true;
    }
}
