/*
 * Shows a paged list of users tied to a discussion or comment: likes or replies, depending on the
 * action type passed in the intent. onCreate runs readIntentExtras, then initViews, then loadData,
 * because the request needs the action type and ids and loadData needs the views and profile.
 * loadData turns on a spinner and calls requestPage, which builds JSON parameters for LikesLoader;
 * results come back through the LikesLoadCallback methods this class implements. Those callbacks
 * share pageNo, hasMore, hasLoadedOnce and items with the scroll listener and pull-to-refresh.
 * Tapping a row opens that user's profile for a result, and the row's follow control sends a
 * follow or unfollow request.
 */
package eltalia.parenting.app.discussion.discussion_count_action;

import app.community.likes.AdapterActionListener;
import app.community.likes.LikesDetailsAdapter;
import app.community.likes.LikesLoadCallback;
import app.community.likes.LikesLoader;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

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
import app.config.ProductListHolder;
import app.config.UserProfile;

import app.community4.CommunityHeaderPrefs;

import app.community5.CommunityUserFollowActionRequestHelper;

import app.log.Logger;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

import app.community.model.LikeItem;

public class ActivityDiscussionCountActions extends BaseCommunityActivity implements LikesLoadCallback, AdapterActionListener {

    /**
     * Tag passed to every Logger call in this class.
     */
    private final String logTag = "ActivityDiscussionCountActions";
    private UserProfile userProfile;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout containerLayout;
    private TextView titleView, subtitleView, countView;
    private CircularProgressBar progressBar;
    /**
     * Set by the swipe gesture so loadData does not turn on a spinner that the gesture already
     * shows; loadData clears it again.
     */
    private boolean pulledToRefresh = false;
    /**
     * Gate for scroll pagination: it goes false just before a scroll-triggered load and true again
     * on success, error, offline or reset, so one page is requested at a time.
     */
    private boolean hasMore = true;
    /**
     * One-based page sent as "pageno"; it only advances after a successful load.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private RecyclerView recyclerView;
    private LikesDetailsAdapter adapter;
    private LikesLoader likesLoader;
    private Context context;
    private ArrayList items;
    /**
     * Tells onLoadSuccess whether to append to items or start a new list, so the first page after
     * a reset replaces the content.
     */
    private boolean hasLoadedOnce = false;
    private CardView cardView;
    /**
     * Row of the last follow tap, read later by the asynchronous follow callback to redraw that
     * row.
     */
    private int clickedPosition;
    private ActivityEvent followType;
    private int actionType;
    private String discussionId, commentId;
    /**
     * Row whose profile was opened, read back in onActivityResult to update its follow status.
     */
    private int selectedPosition = 0;
    private int postType = 0;

    /**
     * With no "key_action_type" extra, actionType stays 0 and the likes title is used; a value
     * outside 0, 1, 2, 3, 5 and 6 adds no back navigation.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("key_discussion_id")) {
            discussionId = getIntent().getExtras().getString("key_discussion_id", "");
        }
        if (getIntent().hasExtra("key_action_type")) {
            actionType = getIntent().getExtras().getInt("key_action_type");
        }
        if (actionType == 0) {
            addBackNavigation(getString(StringRes.activity_likes_title), BaseCommunityActivity.ToolbarTheme.PINK);
        } else if (actionType == 2) {
            addBackNavigation(getString(StringRes.discussion_replies), BaseCommunityActivity.ToolbarTheme.PINK);
        } else if (actionType == 1) {
            addBackNavigation(getString(StringRes.likes_title), BaseCommunityActivity.ToolbarTheme.PINK);
        } else if (actionType == 3 || actionType == 6 || actionType == 5) {
            if (getIntent().hasExtra("key_comment_id")) {
                commentId = getIntent().getStringExtra("key_comment_id");
            }
            if (getIntent().hasExtra("key_post_type")) {
                postType = getIntent().getIntExtra("key_post_type", 0);
            }
            addBackNavigation(getString(StringRes.replies), BaseCommunityActivity.ToolbarTheme.PINK);
        }

    }


    /**
     * Must run before loadData, which reads userProfile, refreshLayout and progressBar; the
     * adapter gets the context field that onCreate sets first.
     */
    private void initViews() {
        userProfile = UserProfile.getInstance(activityContext);
        items = new ArrayList();
        refreshLayout = findViewById(ViewIds.refreshLayout);
        containerLayout = findViewById(ViewIds.containerLayout);
        titleView = findViewById(ViewIds.titleView);
        countView = findViewById(ViewIds.countTextView);
        subtitleView = findViewById(ViewIds.subtitleView);
        progressBar = findViewById(ViewIds.progressBar);
        likesLoader = new LikesLoader(this);
        cardView = findViewById(ViewIds.cardLayout);
        // The card stays hidden until onLoadSuccess shows it, and a pull to refresh hides it
        // again.
        cardView.setVisibility(View.GONE);

        recyclerView = findViewById(ViewIds.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LikesDetailsAdapter(context, this);
        recyclerView.setAdapter(adapter);
        setupPagination(recyclerView, layoutManager);

        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(activityContext, ColorRes.colorSchemeOne),
                ContextCompat.getColor(activityContext, ColorRes.colorSchemeTwo),
                ContextCompat.getColor(activityContext, ColorRes.colorSchemeThree),
                ContextCompat.getColor(activityContext, ColorRes.colorSchemeFour)
        );
        // The flag is set before refreshPage so that page 1 loads without posting a second
        // setRefreshing(true).
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cardView.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

    }


    /**
     * Loads page pageNo. The first page shows the swipe spinner and later pages show the bottom
     * progress bar. When offline, no request is made and hasMore is set back to true so a later
     * scroll can try again.
     */
    private void loadData() {
        if (userProfile.isLoggedIn()) {
            CommunityHeaderPrefs.getInstance().getRefreshToken();
        }

        if (AppUtils2.isNetworkAvailable(activityContext)) {
            if (pageNo == 1) {
                if (!pulledToRefresh) {
                    // Posted to the layout's queue so the spinner is switched on after the current
                    // UI work, not in the middle of it.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            requestPage();

        } else {

            hasMore = true;
            // Offline on page 1 stops the swipe spinner and clears the gesture flag; on later
            // pages only a toast appears, since the bottom progress bar was never shown.
            if (pageNo == 1) {
                refreshLayout.setRefreshing(false);
                pulledToRefresh = false;
                ((BaseCommunityActivity) activityContext).showHeader();
            } else {
                Toast.makeText(activityContext, getString(StringRes.msg_network_error), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * The argument only feeds the log line; the reset puts paging back to page 1 before loading.
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        resetState();
        loadData();
    }


    /**
     * Only downward scrolls are checked. Example: 10 rows, first visible position 4 and 6 visible
     * children gives 4 + 6 = 10 >= 10, so the next page loads. Setting hasMore to false first
     * stops later scroll events from sending duplicate requests until a callback reopens it.
     */
    private void setupPagination(final RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError(logTag, "setPagination");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);


                    if (hasMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            //Do pagination.. i.e. by fetching new data from server
                            hasMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadData();
                        }
                    }

                }
            }
        });
    }

    /**
     * Type 5 sends the discussion id as "recordId" with postType and no "discussionId". Other
     * types send "discussionId", and type 3 adds the comment id as "recordId" with postType; for
     * type 3 on page 2 that gives discussionId, pageno 2, pagesize 10, recordId and postType. The
     * action type also goes to the loader.
     */
    public void requestPage() {
        try {
            JSONObject params = new JSONObject();
            if (actionType == 5) {
                params.put("pageno", pageNo);
                params.put("pagesize", pageSize);
                if (actionType == 5) {
                    params.put("recordId", discussionId);
                    params.put("postType", postType);
                }

            } else {
                params.put("discussionId", discussionId);
                params.put("pageno", pageNo);
                params.put("pagesize", pageSize);
                if (actionType == 3) {
                    params.put("recordId", commentId);
                    params.put("postType", postType);
                }
            }

            likesLoader.loadLikes(params, actionType);

        } catch (Exception e) {

        }
    }


    /**
     * Loads the current pageNo without resetting any paging state.
     */
    @Override
    public void onReset() {
        loadData();
    }

    /**
     * items may be left null here because hasLoadedOnce is false, so the next onLoadSuccess builds
     * a new list before adding to it.
     */
    public void resetState() {
        AppUtils2.hideKeyboard(activityContext);
        hasMore = true;
        hasLoadedOnce = false;
        pageNo = 1;
        items = null;

        if (adapter != null) {
            adapter.setLikes(null);
        }

    }

    /**
     * The row counts as the current user when its user id equals, ignoring case, the value from
     * getRefreshToken(); then the profile type is USER and a stored user type of "2" marks it
     * expert. Other rows keep their own user type. The profile opens with request code 1000.
     */
    @Override
    public void onItemAction(int pos) {
        selectedPosition = pos;
        LikeItem likeItem = (LikeItem) adapter.getLikes().get(pos);

        MyProfileDetailPage.ProfileType type = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType mUserType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (likeItem.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                type = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString2("ActivityDiscussionCountActions", "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    mUserType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                mUserType = likeItem.getUserType();
            }
        } else {
            mUserType = likeItem.getUserType();
        }
        IntentUtils.openMyProfileDetailForResult(this, likeItem.getUserId(), type, likeItem.getUserName(), likeItem.getUserDesc(), likeItem.getUserPhoto(), likeItem.getUserGender(), mUserType, false, "discussion", 1000);

    }

    /**
     * Redraws every row 400 ms after a login-state change, on a Handler bound to the calling
     * thread's looper.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 400);
    }

    @Override
    public void onLoadStart() {
        // The network banner stays up for as long as a load is in flight.
        showNetworkBanner();
    }

    @Override
    public void onLoadFinish() {
        hideNetworkBanner();
    }

    /**
     * pageNo was not advanced, so the next scroll past the end asks for the same page again.
     */
    @Override
    public void onLoadError(int errorCode, String msg) {
        stopSpinner();
        hasMore = true;
        Toast.makeText(activityContext, getString(StringRes.msg_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the indicator by pageNo, matching the one loadData turned on; onLoadSuccess calls
     * this before incrementing pageNo, so it still refers to the page just requested.
     */
    private void stopSpinner() {
        if (pageNo == 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The size test uses the accumulated list, not the new page: an empty first page after a reset
     * sets hasMore false, while once any rows exist every success keeps hasMore true and advances
     * pageNo. Example: a first page of 10 gives 10 items, pageNo 2 and hasMore true.
     */
    @Override
    public void onLoadSuccess(ArrayList anyObjects) {

        stopSpinner();

        if (hasLoadedOnce) {
            items.addAll(anyObjects);
        } else {
            items = new ArrayList();
            items.addAll(anyObjects);
        }

        cardView.setVisibility(View.VISIBLE);
        adapter.setLikes(items);

        if (items.size() >= 1) {
            hasMore = true;
            pageNo++;
        } else {
            hasMore = false;
        }

        hasLoadedOnce = true;


    }

    /**
     * For any request code, the selected row's follow status is set from whether
     * ProductListHolder.productItems contains its user id (1 if present, 0 if not), and that row
     * is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug(logTag, "requestcode:" + requestCode);
        if (adapter.getLikes() != null && adapter.getLikes().size() > selectedPosition) {
            LikeItem likeItem = (LikeItem) adapter.getLikes().get(selectedPosition);

            if (ProductListHolder.productItems.contains(likeItem.getUserId())) {
                Logger.getInstance().logError(logTag, "  remove from userFollowAuthorList  ");
                likeItem.setFollowStatus(1);
            } else {
                Logger.getInstance().logError(logTag, "  add in userFollowAuthorList  ");
                likeItem.setFollowStatus(0);
            }
            adapter.notifyItemChanged(selectedPosition);
        }
        // Only request code 7777 with a result other than 23 reloads the whole list from page 1.
        if (requestCode == 7777 && resultCode != 23) {

            Logger.getInstance().logDebug(logTag, "request code not match");
            refreshPage("on act result");

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_discussion_count_actions);
        // The requested orientation is left unspecified only on API level 26 exactly; every other
        // level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        applyBottomBehavior();
        readIntentExtras();
        initViews();
        hideToolbarPanel();
        showProfileView();
        loadData();
    }


    /**
     * A follow status of 0 sends a follow request, and any other value sends an unfollow. Without
     * a valid session the profile flow opens, with a message depending on whether the user is
     * logged in; without a network connection a settings dialog is shown.
     */
    @Override
    public void onItemRipple(int position) {
        this.clickedPosition = position;

        LikeItem item = (LikeItem) adapter.getLikes().get(clickedPosition);
        if (item != null) {
            if (item.getFollowStatus() == 0) {
                followType = ActivityEvent.USER_FOLLOW;
            } else {
                followType = ActivityEvent.USER_UN_FOLLOW;
            }
            if (userSession.isUserSessionValid()) {

                if (AppUtils2.isNetworkAvailable(this)) {
                    CommunityUserFollowActionRequestHelper communityUserFollowRequestHelper2 = new CommunityUserFollowActionRequestHelper(new CommunityUserFollowActionRequestHelper.UserFollowCallback() {
                        @Override
                        public void onFollowResult(boolean success, ActivityEvent request) {
                            hideNetworkBanner();
                            if (success) {
                                if (request == ActivityEvent.USER_FOLLOW) {
                                    if (item != null) {
                                        item.setFollowStatus(1);
                                    }
                                } else {
                                    item.setFollowStatus(0);
                                }
                                AppUtils2.toggleFollowAuthor(item.getUserId(), "ActivityDiscussionCount");
                                adapter.notifyItemChanged(clickedPosition);
                            }
                        }

                        @Override
                        public void onFollowError(int errorCode, String message) {
                            hideNetworkBanner();
                            Context context = ActivityDiscussionCountActions.this;
                            Toast.makeText(context, context.getString(StringRes.msg_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The banner goes up before the request, and both follow callbacks hide it.
                    showNetworkBanner();
                    communityUserFollowRequestHelper2.submitFollow(followType, item.getUserId(), CommunityHeaderPrefs.getInstance().getRefreshToken());

                } else {
                    DialogUtils.showSettingsDialog(this);
                }
            } else {
                String message = userSession.isLoggedIn() ? "Please complete your profile to follow an Author" : "Login / Register to follow an Author";

                IntentUtils.startMyProfileForResult(activityContext, MyProfileActivity.ProfileFlowType.MEMORY_FOLLOW_AUTHOR, message, "", false);
            }

        }
    }

}
