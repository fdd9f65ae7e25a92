/*
 * Shows a two-column grid of groups, filtered by a type id and sort id taken from the launching
 * intent, and loads it page by page through GroupsCategoryPresenter. loadGroups asks the presenter
 * for the current pageNo, and the presenter answers through showGroups or onGroupsError. Those
 * callbacks replace or extend the adapter's items and move pageNo forward. A scroll listener asks
 * for the next page once the last item is on screen, using hasMore so the same page is not
 * requested again while one is pending. Pull to refresh and reloadList go back to page 1 with an
 * empty list. Page 1 shows progress with the swipe-refresh spinner; later pages use the circular
 * progress bar.
 */
package eltalia.parenting.app.groups.groups_category;

import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.analytics5.AnalyticsEvents;
import app.config.UserProfile;
import app.discussion.SpacingItemDecoration;
import app.groups.adapter.GroupsCategoryAdapter;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.groups.groups_landing.ActivityGroupsLanding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityGroupsCategory extends BaseCommunityActivity implements CategoryView
{
    private final String TAG = "ActivityGroupsCategory";

    private boolean isLoggedIn;

    private boolean isLoaded = false;
    /**
     * Gates the scroll listener. It is cleared when a next-page request starts. It is set again
     * when a non-empty page arrives, on a page error, or when a later page finds no network. An
     * empty page leaves it false, which stops paging.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private RecyclerView recyclerView;
    /**
     * Holds the list delivered for page 1 and is nulled on reload; the scroll listener does
     * nothing while it is null. Later pages are added through adapter.getGroups().
     */
    private ArrayList groups;
    private GroupsCategoryAdapter adapter;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The 1-based page to request next. It moves forward by one only after a non-empty page
     * arrives, so an empty, null or failed response leaves it on the same page.
     */
    private int pageNo = 1;
    private final int pageSize = 10;

    private LinearLayout emptyLayout;
    private TextView emptyText;

    /**
     * Set by pull to refresh, where the SwipeRefreshLayout is already showing its spinner, so the
     * next page-1 load skips turning it on and clears the flag.
     */
    private boolean skipLoad = false;
    private GroupsCategoryPresenter presenter;
    /**
     * Filled on each qualifying scroll for the end-of-list test; they are fields only so they can
     * be logged.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    public String screenTitle="Groups|Group Categories|Community";
    private String typeId = "";
private int sortId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.I);
        // On Android 8.0 (API 26) the orientation is left unspecified; on every other version the
        // screen is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        presenter = new GroupsCategoryPresenter(this);
        showToolbarTitle(getResources().getString(StringRes.A9),null);
        AnalyticsEvents.trackEvent(screenTitle);
        // Must come after the presenter is created, because readIntentExtras calls initViews,
        // which starts the first load through the presenter.
        readIntentExtras(getIntent());
    }


    /**
     * Without the extras, the filters keep their defaults, "" and 0, and are passed to the
     * presenter as they are.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key_type_id")) {
                typeId = intent.getStringExtra("key_type_id");
            }
            if (intent.hasExtra("key_sort_id")) {
                sortId = intent.getIntExtra("key_sort_id",0);
            }
        }
        initViews();
    }

    private void initViews() {
        hideBottomButton();
        showProfileView();
        recyclerView = (RecyclerView) findViewById(ViewIds.Ca);
        // GridLayoutManager extends LinearLayoutManager, so it fits the field and the pagination
        // helper, which needs findFirstVisibleItemPosition.
        layoutManager = new GridLayoutManager(context, 2);
        // When started, this scroller aligns its target item with the top of the list instead of
        // the nearest edge.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        userProfile = UserProfile.getInstance(this);
        progressBar = findViewById(ViewIds.W2);

        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.j0);

        setupPagination(recyclerView,layoutManager);

        emptyLayout = findViewById(ViewIds.w8);
        emptyText = findViewById(ViewIds.nj);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is already showing from the user's pull, so loadGroups must not set
                // it again.
                skipLoad = true;
                refreshGroups("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, ColorRes.h),
                ContextCompat.getColor(context, ColorRes.i),
                ContextCompat.getColor(context, ColorRes.j),
                ContextCompat.getColor(context, ColorRes.k));

        adapter = new GroupsCategoryAdapter(context, false, "");

        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 2, 0,context));
        recyclerView.setAdapter(adapter);

        // The first load: pageNo is 1 and skipLoad is false, so the swipe-refresh spinner is shown
        // while page 1 is fetched.
        loadGroups("init");
    }

    /**
     * The from label is not used; every refresh goes through reloadList and starts again at page
     * 1.
     */
    private void refreshGroups(String from) {
        reloadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG,"requestcode:"+ requestCode);
        if (resultCode == RESULT_OK) {

            // Only a RESULT_OK from the groups landing screen is remembered, so that back
            // navigation can pass it on.
            if (requestCode == ActivityGroupsLanding.REQUEST_CODE){
                returnedOk = true;
            }
        }
    }
    /**
     * Once true, the back key returns RESULT_OK to this screen's caller instead of the default
     * back behaviour.
     */
    boolean returnedOk = false;
    @Override
    public void onBackPressed() {
        if (returnedOk){
            setResult(RESULT_OK);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the adapter's items with page 1. showGroups calls it only when pageNo is 1, so in
     * practice it stops the swipe-refresh spinner. The post queues that change on the view's
     * message queue.
     */
    private void showFirstPage(ArrayList response) {
        adapter.setGroups(response);

        if (pageNo == 1){
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }else{
            hideProgress();
        }
    }

    /**
     * On each scroll, if page 1 has loaded and the list moved down, it checks whether the last
     * item is on screen. Example: 10 items, 6 child views, first visible position 4: 6 + 4 = 10 >=
     * 10, so hasMore is cleared and the next page is requested.
     */
    private void setupPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(TAG,"onScrolled >> dx: "+dx+" >> dy: "+dy);
                Logger.getInstance().logError(TAG,"count:"+ totalItemCount);
                // RecyclerView also reports onScrolled with dy 0 after a layout pass. Accepting
                // that case when page 1 holds exactly 10 items lets a full first page that fits on
                // screen fetch more without a user scroll.
                if(groups !=null && (dy > 0 || (dy == 0 && groups.size()==10))) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(TAG,"onScrolled >> : visibleItemCount: "+ visibleItemCount+
                            " >> totalItemCount: "+ totalItemCount+
                            " >> pastVisiblesItems: " + pastVisiblesItems+
                            " >> loading: "+hasMore);

                    if (hasMore) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            Logger.getInstance().logError(TAG,  "Last Item  >> : visibleItemCount: "+ visibleItemCount+
                                    " >> totalItemCount: "+ totalItemCount+
                                    " >> pastVisiblesItems: " + pastVisiblesItems);

                            // Cleared before the request, so further scroll events do not fetch
                            // again until showGroups or onGroupsError sets it back.
                            hasMore = false;

                            Logger.getInstance().logError(TAG,  "Last Item Showing !");
                            loadGroups("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * For page 1, the result replaces the list; for later pages it is appended and the progress
     * bar is hidden. Example: page 2 returns 3 items, so hasMore becomes true and pageNo becomes
     * 3. If a page returns 0 items, paging stops and pageNo stays.
     */
    @Override
    public void showGroups(ArrayList tripitems) {
        emptyText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        if (tripitems != null) {
            if (pageNo == 1){
                groups = tripitems;
                showFirstPage(tripitems);
            }else{
                if (pageNo == 1){
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                }else{
                    hideProgress();
                }
                adapter.getGroups().addAll(tripitems);
                adapter.notifyDataSetChanged();
            }
            if (tripitems.size() >= 1 ){
                hasMore = true;
                pageNo+=1;
            }else{
                hasMore = false;
                // The empty message appears only when nothing at all has loaded, so an empty last
                // page keeps the items already shown.
                if (adapter.getGroups() == null || adapter.getGroups().size() <= 0) {
                    emptyText.setText(getString(StringRes.g2));
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            isLoaded = true;
        } else {
            // A null response stops whichever indicator is running, but hasMore and pageNo are not
            // changed here.
            if (pageNo == 1){
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }else {
                hideProgress();
            }
            if (adapter == null || adapter.getGroups() == null
                    || adapter.getGroups().size() <= 0) {
                emptyText.setText(getString(StringRes.g2));
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }else{
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For page 1, the spinner stops and the base screen's header is shown. For later pages, the
     * bar is hidden and paging is re-enabled, so the next scroll retries the same pageNo.
     */
    @Override
    public void onGroupsError() {
        if (pageNo == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            ((BaseCommunityActivity) context).showHeader();
        } else {
            hideProgress();
            hasMore = true;
        }
    }

    /**
     * The from label is not used. The result arrives later through showGroups or onGroupsError,
     * which stop the indicator started here. With no network, page 1 shows the header, while later
     * pages re-enable paging and show a toast.
     */
    public void loadGroups(String from) {


        if (AppUtils2.isNetworkAvailable(context)) {
            if (pageNo == 1){
                if (!skipLoad) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                }else{
                    skipLoad = false;
                }
            }else{
                showProgress();
            }

            presenter.fetchGroups(pageSize, pageNo, typeId,sortId);

        } else {
            if (pageNo == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                hasMore = true;
                Toast toast = Toast.makeText(context,
                        getString(StringRes.q8),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Resets paging to page 1, with hasMore true and an empty adapter, before loading. Without the
     * reset, showGroups would append to the old items instead of replacing them.
     */
    public void reloadList(){
        AppUtils2.hideKeyboard(context);
        hasMore = true;
        isLoaded =false;
        pageNo = 1;
        groups = null;
        if (adapter != null) {
            adapter.setGroups(null);
        }
        if (AppUtils2.isNetworkAvailable(context)) {
            loadGroups("redetList");
        } else {
            skipLoad = false;
            // Called directly rather than posted, because this runs from the refresh listener on
            // the UI thread and the spinner must stop when no load will follow.
            swipeRefresh.setRefreshing(false);
            if (pageNo == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast toast = Toast.makeText(context,
                        getString(StringRes.q8),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Retries the current pageNo without clearing the list, unlike reloadList.
     */
    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(context)) {
            loadGroups("onRefreshClick");
        } else {
            if (pageNo == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast toast = Toast.makeText(context,
                        getString(StringRes.q8),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * The login state is stored and logged.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created along with the activity, so it exists before any permission result can arrive.
     */
    PermissionHelper permissionsHelper = new PermissionHelper();
}
