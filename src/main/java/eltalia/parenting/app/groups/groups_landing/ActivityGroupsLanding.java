/*
 * Shows the community groups landing list and drives it through a GroupsLandingPresenter, which
 * calls back into the GroupsLandingListener methods here with loaded sections, child groups, join
 * results and login changes. onCreate builds the presenter before initViews, because initViews
 * ends in fetchGroups, which calls the presenter. Loaded sections are filtered, kept in groupList
 * and handed to GroupsLandingAdapter. The sort popup opened by onMoreClicked reports back through
 * onChildClicked, which stores the section index in selectedPosition so onChildGroupsLoaded can
 * update that section. Joining arrives from GroupItemsAdapter through joinGroup, passes a login
 * and network check, and onJoinSuccess refetches the list.
 */
package eltalia.parenting.app.groups.groups_landing;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.config.UserProfile;
import app.groups.landing.GroupsLandingAdapter;
import app.groups.landing.GroupsLandingListener;
import app.groups.landing.GroupsLandingPresenter;
import app.groupsort.GroupsSortAdapter;
import app.log.Logger;
import app.model.GroupsLandingData;
import app.model.ItemState;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityGroupsLanding extends BaseCommunityActivity implements GroupsLandingListener, GroupItemsAdapter.AdapterGroupsItemsListener {

    private final String TAG = "ActivityGroupsLanding";
    private GroupsLandingAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.SmoothScroller scroller;
    private GroupsSortAdapter popupAdapter;
    /**
     * Request code checked in onActivityResult; only results for this code that end with RESULT_OK
     * trigger a full reload.
     */
    public static int REQUEST_CODE = 7001;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private Dialog popupDialog;
    private GroupsLandingPresenter joinPresenter;
    private TextView emptyView;
    private LinearLayout noDataLayout;
    /**
     * Raw list of GroupsLandingData sections as last shown; it is null after resetAndReload until
     * the next load succeeds, so readers check for null first.
     */
    private ArrayList groupList;
    /**
     * Taken from the from_notification extra; when true, back opens home instead of returning to
     * the previous screen.
     */
    private boolean fromNotification;
    private boolean isListLoaded = false;
    private boolean isLoggedIn;
    private boolean isFirstLoad = true;
    /**
     * Page number sent with child group loads; only resetAndReload assigns it, always back to 1,
     * and the offline paths show the header while it is 1.
     */
    private int pageNo = 1;
    /**
     * Page size of 5, sent to loadChildGroups together with pageNo.
     */
    private final int pageSize = 5;
    private boolean refreshRequested = false;
    public String analyticsSource = "Groups|Landing|Community";
    /**
     * Set when a sort option is applied so the popup's cancel listener can tell an applied choice
     * from a cancel.
     */
    private boolean hasAppliedChange = false;
    /**
     * Holds the section index in groupList whose sort was last applied, not an option index;
     * written in onChildClicked and read when child groups arrive.
     */
    private int selectedPosition;
    private PermissionHelper permissionManager = new PermissionHelper();

    private void initViews() {
        hideBottomButton();
        recyclerView = findViewById(ViewIds.groupsRecyclerView);
        userProfile = UserProfile.getInstance(this);
        progressBar = findViewById(ViewIds.progressBar);
        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        noDataLayout = findViewById(ViewIds.noDataLayout);
        emptyView = findViewById(ViewIds.emptyText);
        setupSwipeRefresh();
        setupRecyclerView();

        fetchGroups("init");
    }


    private void refreshJoinedGroups() {
        fetchGroups("RefreshJoined");
    }

    private void refreshGroups(String groupsLanding) {
        // Pull to refresh clears paging and the shown list before loading again.
        resetAndReload();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRequested = true;
                refreshGroups("pull to refresh");
            }
        });

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.refreshColorFirst),
                ContextCompat.getColor(activity, ColorRes.refreshColorSecond),
                ContextCompat.getColor(activity, ColorRes.refreshColorThird),
                ContextCompat.getColor(activity, ColorRes.refreshColorFourth));
    }

    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(activity);
        // Scroller whose targets align with the top of the list rather than the nearest edge.
        scroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupsLandingAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    public void fetchGroups(String flag) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // post queues the load on the UI thread, so it starts after the current work, such as
            // onCreate, has returned; offline, only the header is shown and no request is made.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    joinPresenter.loadGroups("");

                }
            });
        } else {
            showHeader();
        }

    }

    public void resetAndReload() {
        // Clears paging and the list, including the adapter's copy through setItems with null, so
        // stale sections never sit next to new ones.
        AppUtils2.hideKeyboard(activity);
        isFirstLoad = true;
        isListLoaded = false;
        pageNo = 1;
        groupList = null;
        if (adapter != null) {
            adapter.updateGroupType();
            adapter.setItems(groupList);
        }
        if (AppUtils2.isNetworkAvailable(activity)) {
            fetchGroups("redetList");
        } else {
            // pageNo was set to 1 above, so offline this shows the header.
            if (pageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noConnectionMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when online and the session is valid; otherwise it starts the profile flow
     * for a login or shows the header, and returns false so the caller stops.
     */
    public boolean checkLoginAndProceed(String screenName, MyProfileActivity.ProfileFlowType flow) {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (userProfile.isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(
                        activity,
                        flow,
                        screenName,
                        "",
                        false
                );
            }
        } else {
            showHeader();
        }

        return false;
    }

    @Override
    public void onJoinSuccess(String groupId, String groupName, String isJoined) {
        // A successful join refetches the whole landing list so join buttons reflect the new
        // membership.
        refreshJoinedGroups();
    }

    @Override
    public void onReset() {
        // Unlike resetAndReload, this keeps pageNo and groupList and only fetches again.
        if (AppUtils2.isNetworkAvailable(activity)) {
            fetchGroups("onRefreshClick");
        } else {
            if (pageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noConnectionMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onLoadFailed() {
        // Only a failure on the first page swaps in the header; later pages keep the rows already
        // shown.
        if (pageNo == 1) {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    @Override
    public void onActionClick(boolean isViewAll, String type, String title, int categoryId) {
        // The click is logged with the View All label on both branches.
        AnalyticsEvents.trackGroupsLandingClick("View All", type, analyticsSource);
        // View All opens the list for the section type; otherwise the category screen opens for
        // the category id.
        if (isViewAll) {

            IntentUtils.startGroupsViewAllByTypeForResult(
                    activity,
                    type,
                    title,
                    categoryId,
                    false
            );
        } else {
            IntentUtils.startGroupsCategoryForResult(
                    activity,
                    title,
                    categoryId,
                    false
            );
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // A login change makes everything loaded for the old session stale, so the list is rebuilt
        // from page one.
        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);
        resetAndReload();
    }

    @Override
    public void onMoreClicked(int position) {

        // Opens the sort popup only if position is inside groupList and that section has sort
        // options; otherwise the tap does nothing.
        if (groupList != null && position < groupList.size() && ((GroupsLandingData) groupList.get(position)).getModelGroups() != null && ((GroupsLandingData) groupList.get(position)).getModelGroups().size() > 0) {
            popupDialog = new Dialog(activity);
            popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Runs on back or outside taps, logs Cancel unless an option was just applied, then
            // clears the flag for the next popup.
            popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!hasAppliedChange) {
                        AnalyticsEvents.trackGroupsSortBy("Cancel", analyticsSource);
                    }
                    hasAppliedChange = false;
                }
            });
            // Android needs window features requested before setContentView adds content, so this
            // order must stay.
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setCancelable(true);
            popupDialog.setContentView(LayoutRes.groupsSortPopup);

            RecyclerView rVBottomFragmentItems = popupDialog.findViewById(ViewIds.popupRecyclerView);
            // Reuses the layoutManager field, so after a popup opens it refers to the popup list's
            // manager rather than the main list's.
            layoutManager = new LinearLayoutManager(activity);

            rVBottomFragmentItems.setLayoutManager(layoutManager);
            // The sort adapter receives the section's options, the section index and this
            // activity, and reports a chosen option back through onChildClicked.
            popupAdapter = new GroupsSortAdapter(activity, ((GroupsLandingData) groupList.get(position)).getModelGroups(), position, this);
            rVBottomFragmentItems.setAdapter(popupAdapter);
            popupDialog.show();
            AnalyticsEvents.trackGroupsSortBy("Popup Open", analyticsSource);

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
    public void onChildGroupsLoaded(ArrayList listResponse, int groupId, String text) {
        // selectedPosition holds the section index saved in onChildClicked, so the response
        // updates the section that was sorted.
        adapter.updateChildItems(listResponse, selectedPosition, groupId, text);
    }


    @Override
    public void onChildLoadFailed() {

    }

    @Override
    public void joinGroup(String groupId, String groupName) {
        // Guests are sent to the profile flow with the group join type and no join request is
        // made.
        if (checkLoginAndProceed(getResources().getString(StringRes.joinGroupScreenName), MyProfileActivity.ProfileFlowType.GROUP_JOIN)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                showProgress();
                joinPresenter.joinGroup(groupId, groupName);
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }

    @Override
    public void onGroupsLoaded(ArrayList groups) {
        emptyView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (groups != null) {
            // Drop sections without groups unless their sort key or type is "1"
            for (int k = 0; k < groups.size(); k++) {
                if ((((GroupsLandingData) groups.get(k)).getModelGroupDataList().size() != 0 || !((GroupsLandingData) groups.get(k)).getSortKey().equals("1"))
                        && ((GroupsLandingData) groups.get(k)).getModelGroupDataList() != null
                        && ((GroupsLandingData) groups.get(k)).getModelGroupDataList().size() == 0
                        && !((GroupsLandingData) groups.get(k)).getType().equals("1")) {
                    // Stepping k back after a removal makes the loop check the element that moved
                    // into this slot. Example: with sections A (empty, type "2", sort key "0") and
                    // B, A is removed at k 0, k becomes -1, the loop raises it to 0 and checks B.
                    groups.remove(k);
                    k--;
                }
            }
            groupList = groups;
            showGroups(groups);
        } else {
            // A null response only stops the refresh spinner and keeps the current list.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    private void showGroups(ArrayList groups) {
        groupList = groups;
        adapter.setItems(groups);
        // setRefreshing is posted to the layout, so the spinner stops on the UI thread after the
        // new items are handed over.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onChildClicked(int position, int selectedPosition, int categoryId) {
        // Acts only while a sort popup exists; position is the chosen option, selectedPosition the
        // previously chosen one, and categoryId the section index in groupList.
        if (popupDialog != null) {

            this.selectedPosition = categoryId;
            if (groupList != null && groupList.size() > 0 && ((GroupsLandingData) groupList.get(categoryId)).getModelGroups() != null) {
                ((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(position)).setEnabled(true);
                // Example: in a section with option 0 active, choosing option 1 enables 1 and
                // disables 0; choosing 0 again just keeps it enabled.
                if (position != selectedPosition)
                    ((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(selectedPosition)).setEnabled(false);
                adapter.updateItemTitle(((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(position)).getLabel(), categoryId, ((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(position)).getCount());
                // Child groups are requested with the current pageNo, page size 5 and the chosen
                // option's count value.
                joinPresenter.loadChildGroups(pageNo, pageSize, ((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(position)).getCount());
                AnalyticsEvents.trackGroupsSortBy("Apply|" + ((ItemState) ((GroupsLandingData) groupList.get(categoryId)).getModelGroups().get(position)).getLabel(), analyticsSource);
            }
            // Set before dismissing so the cancel listener does not treat this choice as a cancel.
            hasAppliedChange = true;
            popupDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityGroupsLanding);
        // API 26 leaves orientation unspecified; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Created before initViews, whose fetchGroups calls the presenter.
        joinPresenter = new GroupsLandingPresenter(this);
        // Read before any back press can happen, so onBackPressed knows where to go.
        readNotificationExtra();
        initViews();
        showToolbarTitle(getResources().getString(StringRes.groupsTitle), null);
        AnalyticsEvents.trackEvent(analyticsSource);
        FirebaseAnalyticsHelper.trackGroupsTabUsed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readNotificationExtra() {
        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG, "requestcode:" + requestCode);
        Logger.getInstance().logError(TAG, "result code:" + resultCode);
        // Other request codes or results leave the list as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            resetAndReload();
        }

    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can complete any permission request it started.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
