/*
 * Shows a paged, pull-to-refresh list of groups and lets the user open or join a group. The list
 * is either one category's groups or those for a type and sort order taken from the launching
 * intent. onCreate builds the presenter, then readIntentExtras and bindViews wire the views and
 * request page 1. Results arrive through the overridden view callbacks showGroups, onLoadFailed,
 * onJoinResult and onReset. pageNumber, hasMorePages and groupList are shared state: showGroups
 * appends each page and advances pageNumber, the scroll listener asks for the next page, and
 * resetList rewinds all three. Join and detail results patch groupList entries in place, and
 * isMembershipChanged makes back navigation return RESULT_OK.
 */
package eltalia.parenting.app.groups.view_all_groups;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.GroupMembership;
import app.config.UserProfile;
import app.discussion.SpacingItemDecoration;
import app.groups2.GroupsViewAllPresenter;
import app.groups2.GroupsViewAllView;
import app.log.Logger;
import app.model.GroupData;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.groups.groups_landing.ActivityGroupsLanding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Acts both as the presenter's view and as the adapter's listener; the adapter gets this activity
 * as its listener by casting the Activity passed to its constructor.
 */
public class ActivityGroupsViewAll extends BaseCommunityActivity implements GroupsViewAllView, GroupsSeeAllAdapter.GroupItemsListener {


    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private GroupsSeeAllAdapter adapter;
    /**
     * Snapshot of the layout manager taken on each scroll event; only the pagination check reads
     * these values.
     */
    private int visibleItemCount, pastVisibleItems, totalItemCount;
    /**
     * hasMorePages also works as a guard: the scroll listener clears it before requesting a page,
     * so later scroll events cannot request the same page until showGroups sets it back.
     */
    private boolean hasData = false, hasMorePages = true;
    /**
     * 1-based page index sent with each fetch; page 1 means the list is being built or rebuilt,
     * which changes how loading and errors are shown.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    private TextView titleView, emptyText;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout, listLayout;
    /**
     * Set by pull-to-refresh, whose spinner is already visible, so loadGroups skips posting
     * setRefreshing(true) once and then clears the flag.
     */
    private boolean skipRefreshIndicator = false;
    private GroupsViewAllPresenter presenter;
    /**
     * Analytics screen name; readIntentExtras rewrites it with the category name, e.g. a category
     * named Toddlers gives "Groups|View All|Toddlers|Community".
     */
    public String screenName = "Groups|View All|Community";
    private String categoryName = "";
    private String typeId = "";
    private boolean isFromCategory = false;
    private String categoryId = "";
    /**
     * Set after a join result or a returned detail screen; onBackPressed then finishes with
     * RESULT_OK.
     */
    boolean isMembershipChanged = false;
    private boolean isJoinInProgress = false;
    private boolean isLoggedIn;
    /**
     * Rows of all loaded pages. The same list object is handed to the adapter, so editing an entry
     * in place and then calling notifyItemChanged updates the row without resubmitting the list.
     */
    private ArrayList groupList;
    private RecyclerView.SmoothScroller smoothScroller;
    private PermissionHelper permissionManager = new PermissionHelper();
    /**
     * Position of the row whose detail screen was opened, read back in onActivityResult; -1 means
     * none.
     */
    private int selectedGroupIndex = -1;
    private final String TAG = "ActivityGroupsViewAll";
    private int sortId;
    private String sectionTitle;


    /**
     * Fills screen state from the launch extras and keeps the defaults for absent keys. It must
     * run before bindViews, which uses categoryName for the title and the ids for the first fetch.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {

            if (intent.hasExtra("key_category_name")) {
                categoryName = intent.getStringExtra("key_category_name");
                screenName ="Groups|View All|"+ categoryName + "|Community";
            }

            if (intent.hasExtra("key_type_id")) {
                typeId = intent.getStringExtra("key_type_id");
            }
            if (intent.hasExtra("key_is_from_category")) {
                isFromCategory = intent.getBooleanExtra("key_is_from_category", false);
            }
            if (intent.hasExtra("key_category_id")) {
                categoryId = intent.getStringExtra("key_category_id");
            }
            if (intent.hasExtra("key_sort_id")) {
                sortId = intent.getIntExtra("key_sort_id",0);
            }
            if (intent.hasExtra("key_section_title")) {
                sectionTitle = intent.getStringExtra("key_section_title");
            }

        }
        // Runs even for a null intent, so the views are always bound and page 1 is always
        // requested.
        bindViews();
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                skipRefreshIndicator = true;
                requestReset("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(activity, ColorRes.refreshColorFirst),
                ContextCompat.getColor(activity, ColorRes.refreshColorSecond),
                ContextCompat.getColor(activity, ColorRes.refreshColorThird),
                ContextCompat.getColor(activity, ColorRes.refreshColorFourth)
        );
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // 10 dp, converted to pixels for the current screen density, is used as the gap between
        // items.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration((int) AppUtils2.dpToPxFloat(ActivityGroupsViewAll.this, 10), 1, 0, ActivityGroupsViewAll.this);
        recyclerView.addItemDecoration(spacingItemDecoration);
        addPaginationListener(recyclerView, layoutManager);
        adapter = new GroupsSeeAllAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        hideBottomButton();
        showProfileView();
        recyclerView = findViewById(ViewIds.rvGroups);
        titleView = findViewById(ViewIds.tvTitle);
        userProfile = UserProfile.getInstance(this);

        progressBar = findViewById(ViewIds.progressBar);
        swipeRefresh = findViewById(ViewIds.swipeRefresh);
        errorLayout = findViewById(ViewIds.llError);
        listLayout = findViewById(ViewIds.llList);
        emptyText = findViewById(ViewIds.tvEmpty);
        titleView.setText(categoryName);

        // The refresh listener and the RecyclerView must exist before loadGroups runs, since it
        // posts to swipeRefresh and its results go to the adapter.
        setupSwipeRefresh();
        setupRecyclerView();

        if (isFromCategory) {
            FirebaseAnalyticsHelper.trackGroupCategoryPageUsed(this, categoryName);
        }

        loadGroups("init");
    }

    /**
     * The source label is not read; every caller gets the same full reset.
     */
    private void requestReset(String source) {
        resetList();
    }

    /**
     * Hands the accumulated list to the adapter and stops the spinner. The post queues the stop on
     * the view's message queue instead of running it during the current call.
     */
    private void submitGroups(ArrayList groups) {
        adapter.setGroups(groups);

        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void addPaginationListener(RecyclerView recyclerView, LinearLayoutManager finalLayoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError("ActivityGroupsViewAll", "onScrolled >> dx: " + dx + " >> dy: " + dy);
                Logger.getInstance().logError("ActivityGroupsViewAll", "count:" + totalItemCount);
                // A dy of 0 is accepted because RecyclerView also calls onScrolled with zero
                // deltas after a layout, so a first page too short to fill the screen still
                // triggers the next request.
                if (dy > 0 || dy == 0) {
                    visibleItemCount = finalLayoutManager.getChildCount();
                    totalItemCount = finalLayoutManager.getItemCount();
                    pastVisibleItems = finalLayoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError("ActivityGroupsViewAll", "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMorePages);

                    if (hasMorePages) {
                        // The last item is on screen when the first visible position plus the
                        // visible child count reaches the total; e.g. first visible 5, 5 children
                        // and 10 items gives 10 >= 10, which requests page 2.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError("ActivityGroupsViewAll", "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);

                            // Cleared before the request so further scroll events do not start a
                            // second fetch for the same page.
                            hasMorePages = false;
                            Logger.getInstance().logError("ActivityGroupsViewAll", "Last Item Showing !");
                            loadGroups("setPagination");
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onLoadFailed() {
        // On page 1 the spinner is stopped and the header shown; on later pages only the loading
        // banner is hidden. In both cases the error layout replaces the list.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                    ((BaseCommunityActivity) activity).showHeader();
                }
            });
        } else {
            hideLoadingIndicator();
        }

        errorLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public void showGroups(ArrayList groups, int request) {
        emptyText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        if (groups != null && groups.size() > 0) {

            if (groupList == null) {
                groupList = new ArrayList<GroupData>();
            }

            // Page 1 or request 1 starts a new list, so refreshed data replaces the old rows
            // instead of following them. Later pages are appended after hiding the loading banner.
            if (pageNumber == 1 || request == 1) {
                groupList = new ArrayList<GroupData>();
            } else {
                hideLoadingIndicator();
            }

            groupList.addAll(groups);
            submitGroups(groupList);
            // Any non-empty page re-enables paging and moves to the next page number. An empty
            // page leaves hasMorePages as the scroll listener set it, which stops further
            // requests.
            if (groups.size() >= 1) {
                hasMorePages = true;
                pageNumber++;
            } else {
                hasMorePages = false;
            }
            hasData = true;

        } else {
            // With no rows on page 1 the error layout replaces the list; on later pages the rows
            // already shown stay visible.
            if (pageNumber == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });

                errorLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);

            } else {
                hideLoadingIndicator();
            }

            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(StringRes.noGroupsFound));
        }

    }


    /**
     * Finds every row whose trimmed group and category ids match the result, ignoring case. It
     * marks each match joined and stores the follower count parsed from the server string; the
     * adapter formats the number when it rebinds that row.
     */
    @Override public void onJoinResult(String groupID, String categoryID, String fallowedCount) {
        hideLoadingIndicator();
        this.isMembershipChanged = true;
        try {
            // A result that arrives after a reset, when groupList is null, changes nothing apart
            // from the flag set above.
            if (this.groupList == null) {
                return;
            }

            for (int i = 0; i < this.groupList.size(); i++) {
                if (((GroupData)this.groupList.get(i)).getGroupId().trim().equalsIgnoreCase(groupID) && ((GroupData)this.groupList.get(i)).getCategoryId().trim().equalsIgnoreCase(categoryID)) {
                    // Analytics errors are caught here so they cannot stop the row update below.
                    try {
                        if (this.isFromCategory) {
                            AnalyticsEvents.trackGroupsLandingClick("Join Group", this.categoryName + "|Group Category Page", this.screenName);
                        } else {
                            AnalyticsEvents.trackGroupsLandingClick("Join Group", this.categoryName + "|View all Page", this.screenName);
                        }

                        FirebaseAnalyticsHelper.trackGroupJoined(this, ((GroupData)this.groupList.get(i)).getGroupName(), ((GroupData)this.groupList.get(i)).getCategoryName(), ((GroupData)this.groupList.get(i)).getGroupId(), ((GroupData)this.groupList.get(i)).getViewsCount(), ((GroupData)this.groupList.get(i)).getPostCount(), ((GroupData)this.groupList.get(i)).getFollowedCount());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    ((GroupData)this.groupList.get(i)).setIsJoined(1);
                    long followedCount = AppUtils2.parseLongSafe(fallowedCount);
                    AppUtils2.formatCount(followedCount);
                    ((GroupData)this.groupList.get(i)).setFollowedCount("" + followedCount);
                    this.adapter.notifyItemChanged(i);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Requests the current pageNumber. Page 1 shows the pull-to-refresh spinner and later pages
     * show the loading banner. Category screens fetch by categoryId; all others fetch by typeId
     * and sortId.
     */
    public void loadGroups(String request) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (pageNumber == 1) {
                if (!skipRefreshIndicator) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    skipRefreshIndicator = false;
                }
            } else {
                showLoadingIndicator();
            }

            if (isFromCategory) {
                presenter.fetchGroups(pageSize, pageNumber, categoryId);
            } else {
                presenter.fetchGroupsPaged(pageSize, pageNumber, typeId, sortId);
            }
        } else {
            // When offline, page 1 shows the header and later pages show a short toast; nothing is
            // requested and pageNumber stays unchanged.
            if (pageNumber == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reloads the current page number without clearing the list.
     */
    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadGroups("onRefreshClick");
        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Rewinds paging to page 1 and drops the list, so the next showGroups builds a fresh one. The
     * adapter keeps showing the old rows until that result arrives.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activity);
        hasMorePages = true;
        hasData = false;
        pageNumber = 1;
        groupList = null;

        if (AppUtils2.isNetworkAvailable(activity)) {
            loadGroups("resetList");
        } else {
            // Clears a pending pull-to-refresh flag and stops its spinner, since no request will
            // follow.
            skipRefreshIndicator = false;
            swipeRefresh.setRefreshing(false);
            if (pageNumber == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when online with a valid session. Otherwise it opens the profile flow for
     * a result with the given message, or shows the header when offline, and returns false so the
     * caller stops.
     */
    public boolean ensureLoggedIn(String request, MyProfileActivity.ProfileFlowType flow) {
        if (AppUtils2.isNetworkAvailable(ActivityGroupsViewAll.this)) {
            if (userProfile.isUserSessionValid()) {
                return true;
            }
            IntentUtils.startMyProfileForResult(activity, flow, request, "", false);
        } else {
            showHeader();
        }

        return false;
    }


    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);
        // After a login the list is reloaded from page 1, so the join states match the new user.
        if (isLoggedIn) {
            resetList();
        }
    }

    /**
     * The network banner serves as the loading indicator for later pages and for joins.
     */
    public void showLoadingIndicator() {
        showNetworkBanner();
    }

    public void hideLoadingIndicator() {
        hideNetworkBanner();
    }


    @Override
    public void onJoinClick(String groupID, String categoryID) {
        Logger.getInstance().logError(TAG, "on joined click");
        // The join request is sent only for a logged-in user; otherwise the user must tap Join
        // again after logging in.
        if (ensureLoggedIn(getResources().getString(StringRes.loginToJoinGroup), MyProfileActivity.ProfileFlowType.GROUP_JOIN)) {
            showLoadingIndicator();
            presenter.joinGroup(groupID, categoryID);
        }
    }

    /**
     * Applies the membership returned by the detail screen to the row opened in onSelectGroup. A
     * joined result sets isJoined to 1 and adds one follower, e.g. "41" becomes "42"; any other
     * result sets 0 and keeps the count.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        Logger.getInstance().logDebug(TAG, "requestcode:" + request);
        if (result == RESULT_OK && request == ActivityGroupsLanding.REQUEST_CODE) {
            // A RESULT_OK without data still marks the row featured, which makes the adapter show
            // its action button.
            if (selectedGroupIndex != -1) {
                if (data != null) {

                    long totalFollowers = 0;
                    totalFollowers = AppUtils2.parseLongSafe(((GroupData) groupList.get(selectedGroupIndex)).getFollowedCount());

                    if (data.getIntExtra("key_group_isjoin", 0) == GroupMembership.JOINED.ordinal()) {
                        ((GroupData) groupList.get(selectedGroupIndex)).setIsJoined(1);

                        totalFollowers = totalFollowers + 1;
                    } else {
                        ((GroupData) groupList.get(selectedGroupIndex)).setIsJoined(0);
                    }
                    ((GroupData) groupList.get(selectedGroupIndex)).setFollowedCount("" + totalFollowers);

                }
                ((GroupData) groupList.get(selectedGroupIndex)).setFeatured(true);
                adapter.notifyItemChanged(selectedGroupIndex);
            }
            // Set for every RESULT_OK from the detail screen, even when no row was selected.
            isMembershipChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        Logger.getInstance().logError("ActivityGroupsViewAll", "isMember change" + this.isMembershipChanged);
        // When any membership changed, the activity finishes with RESULT_OK so the screen that
        // started it can react; otherwise normal back handling applies.
        if (this.isMembershipChanged) {
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            super.onBackPressed();
        }

    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activityGroupsViewAll);
        // API 26 leaves orientation unspecified; every other level locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The presenter must exist before readIntentExtras, because its call to bindViews already
        // requests page 1.
        this.presenter = new GroupsViewAllPresenter(this);
        readIntentExtras(getIntent());

        // sectionTitle is only known after the extras are read, so the toolbar title is set here.
        if (sectionTitle != null && sectionTitle.length() > 0) {
            showToolbarTitle(getString(StringRes.viewAllGroupsTitle) + " (" + sectionTitle + ")", null);
        } else {
            showToolbarTitle(this.getResources().getString(StringRes.viewAllGroupsTitle), null);
        }
        AnalyticsEvents.trackEvent(this.screenName);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to permissionManager as well as to the base class.
        this.permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Logs the tap, then opens the group's detail screen for a result; when offline it shows the
     * settings dialog instead.
     */
    @Override
    public void onSelectGroup(int posi, String groupID) {
        try {
            if (isFromCategory) {
                AnalyticsEvents.trackGroupsLandingClick("Select Group", categoryName + "|Group Category Page", screenName);
            } else {
                AnalyticsEvents.trackGroupsLandingClick("Select Group", categoryName + "|View all Page", screenName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils2.isNetworkAvailable(ActivityGroupsViewAll.this)) {
            // Ignore repeated taps for two seconds
            if (!isJoinInProgress) {
                isJoinInProgress = true;
                // Stored so onActivityResult knows which row to update; posi is the adapter
                // position captured when the row was bound.
                selectedGroupIndex = posi;

                IntentUtils.startGroupDetailForResult(ActivityGroupsViewAll.this, groupID, false);


                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isJoinInProgress = false;
                    }
                }, 2000);

            }
        } else {
            DialogUtils.showSettingsDialog(ActivityGroupsViewAll.this);
        }


    }

}
