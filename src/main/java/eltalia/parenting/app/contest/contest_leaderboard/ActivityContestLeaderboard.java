/*
 * Shows one contest's entries in a two-column grid that loads page by page as the user scrolls
 * down. onCreate reads the intent extras and builds the presenter, then initViews wires the grid,
 * scroll listener and pull-to-refresh and requests page 1. Each request goes through loadPage to
 * the presenter, which calls back onDataLoaded or onLoadFailed; page 1 replaces the items and
 * later pages are appended. pageNumber, hasMore and skipRefresh are shared by the scroll listener,
 * refresh handlers and callbacks, and decide which spinner shows and whether a request may start;
 * resetAndLoad restores them to start over.
 */
package eltalia.parenting.app.contest.contest_leaderboard;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.config.UserProfile;
import app.contest.leaderboard.ContestLeaderboardAdapter;
import app.discussion.SpacingItemDecoration;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import belbenor.ContestItem;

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

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityContestLeaderboard extends BaseCommunityActivity implements ContestLeaderboardView {

    private ContestLeaderboardAdapter adapter;
    private RecyclerView.SmoothScroller snapHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the first page's list only; later pages are added straight to the adapter's items, and
     * a reset sets it to null.
     */
    private ArrayList contestList;
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    private TextView emptyMessageView;
    private ContestLeaderboardPresenter presenter;

    private final String TAG = "ActivityContestLeaderboard";

    private boolean isLoggedIn;
    /**
     * Snapshot of the grid taken on each downward scroll: attached child views, adapter item count
     * and first visible position.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private boolean responseReceived = false;
    /**
     * Gate for scroll-triggered loads: cleared when a load starts, and set again by a non-empty
     * page, a failed later page or a reset.
     */
    private boolean hasMore = true;
    /**
     * One-based index of the next page to request; while it is 1 the swipe spinner is used and
     * results replace the grid, above 1 the bottom progress bar is used and results are appended.
     */
    private int pageNumber = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Set by pull-to-refresh, whose layout already shows its own spinner, so the next page-1
     * loadPage skips posting setRefreshing(true) and clears the flag.
     */
    private boolean skipRefresh = false;
    private String contestId;
    public String pageName = "Contests and Winners|Leaderboard|Community";
    private boolean isContestActive = false;
    private TextView winnerTextView;
    /**
     * Stays -1 when the intent carries no such extra; only the value 1 shows the winner message.
     */
    private int winnerBase = -1;
    private String contestTitle;
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG, "requestcode:" + requestCode);

    }

    /**
     * Every extra is optional: a missing contest id leaves contestId null and that null is still
     * passed to the fetch, and a missing name gives the bare contest string as the toolbar title.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("key_contest_id")) {
                contestId = getIntent().getStringExtra("key_contest_id");
            }

            if (getIntent().hasExtra("key_is_winner_base")) {
                winnerBase = getIntent().getIntExtra("key_is_winner_base", -1);
            }

            if (getIntent().hasExtra("key_contest_name")) {
                contestTitle = getString(StringRes.contest) + " - " + getIntent().getStringExtra("key_contest_name");
            }else {
                contestTitle = getString(StringRes.contest);
            }

            isContestActive = getIntent().getBooleanExtra("key_is_contest_active", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_contest_leaderboard);

        // The orientation stays unspecified only on API level 26; every other release is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The presenter must exist and the extras must be read before initViews, because initViews
        // uses contestTitle, winnerBase and contestId and ends by calling loadPage, which calls
        // the presenter.
        presenter = new ContestLeaderboardPresenter(this);
        readIntentExtras();
        initViews();

        AnalyticsEvents.trackEvent(pageName);
    }

    private void initViews() {
        showHeader();
        this.addBackNavigation(contestTitle, BaseCommunityActivity.ToolbarTheme.PINK);
        recyclerView = (RecyclerView) findViewById(ViewIds.rvContestLeaderBoard);

        winnerTextView = findViewById(ViewIds.tev_con_led_winnerMsg);
        if (winnerBase == 1) {
            winnerTextView.setVisibility(View.VISIBLE);
        } else {
            winnerTextView.setVisibility(View.GONE);
        }

        layoutManager = new GridLayoutManager(context, 2);
        snapHelper = new LinearSmoothScroller(this) {
            // Snap scrolled items to the start of the list
            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        userProfile = UserProfile.getInstance(ActivityContestLeaderboard.this);
        progressBar = findViewById(ViewIds.progressHomeFeed);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout_leaderBoard);
        setupPagination(recyclerView, layoutManager);
        emptyLayout = findViewById(ViewIds.ll_no_internet);
        emptyMessageView = findViewById(ViewIds.tv_empty_error_message);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                skipRefresh = true;
                refresh("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, ColorRes.zero5star),
                ContextCompat.getColor(context, ColorRes.one4star),
                ContextCompat.getColor(context, ColorRes.two3star),
                ContextCompat.getColor(context, ColorRes.three2star));

        adapter = new ContestLeaderboardAdapter(context);
        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 2, 0, context));
        recyclerView.setAdapter(adapter);

        loadPage("init");
    }

    /**
     * The source label is not used; every refresh restarts from page 1 through resetAndLoad.
     */
    private void refresh(String source) {
        resetAndLoad();
    }

    /**
     * Fills the grid with a first page and stops whichever spinner matches pageNumber; the swipe
     * spinner is stopped through post so the change queues behind a setRefreshing(true) that
     * loadPage may have posted.
     */
    private void showContests(ArrayList contests) {

        adapter.setItems(contests);
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
        }
    }

    private void setupPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                Logger.getInstance().logError(TAG, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls can start a load; upward scrolls and calls with dy 0, such
                // as those after a layout pass, are ignored.
                if (dy > 0) {
                    // Scrolling down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(TAG, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: "
                            + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);

                    if (hasMore) {
                        // The last item is on screen when attached children plus the first visible
                        // position reach the item count, e.g. 6 attached from position 14 with 20
                        // items gives 20 >= 20 and requests the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(TAG, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: "
                                    + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before the request so further scroll events cannot start a
                            // duplicate load. An empty page leaves it false until resetAndLoad;
                            // a failed one sets it back.
                            hasMore = false;
                            Logger.getInstance().logError(TAG, "Last Item Showing !");
                            loadPage("setPagination");
                        }
                    }
                }
            }
        });
    }

    public void loadPage(String source) {
        if (AppUtils2.isNetworkAvailable(context)) {
            // A first page shows the swipe spinner unless pull-to-refresh already did; later pages
            // show the bottom progress bar.
            if (pageNumber == 1) {
                if (!skipRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    skipRefresh = false;
                }
            } else {
                showProgress();
            }

            // The outcome returns through onDataLoaded or onLoadFailed, which read pageNumber at
            // that time to tell a first page from a later one.
            presenter.fetchContests(PAGE_SIZE, pageNumber, contestId);
        } else {
            //Logic to handle error case
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                // Offline, a later page only shows this toast and no request is made, so
                // pageNumber stays the same.
                Toast.makeText(context, getString(StringRes.no_internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Puts pagination back to page 1 and empties the grid before asking for the first page again,
     * so the refreshed list never mixes with the old items.
     */
    public void resetAndLoad() {
        AppUtils2.hideKeyboard(context);
        hasMore = true;
        responseReceived = false;
        pageNumber = 1;
        contestList = null;

        if (adapter != null) {
            adapter.setItems(null);
        }

        if (AppUtils2.isNetworkAvailable(context)) {
            loadPage("redetList");
        } else {
            //Logic to handle error case
            if (pageNumber == 1) {
                // Offline, no request will stop the spinner that pull-to-refresh started, so it is
                // stopped here, and skipRefresh is cleared so it cannot affect a later load.
                skipRefresh = false;
                swipeRefresh.setRefreshing(false);
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.no_internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReset() {
        // Retries the current pageNumber without clearing state, so the loaded items and the page
        // counter are kept.
        if (AppUtils2.isNetworkAvailable(context)) {
            loadPage("onRefreshClick");
        } else {
            //Logic to handle error case
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.no_internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded(ArrayList contests) {
        emptyMessageView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // A null list is treated as no data, not as an empty page: hasMore and pageNumber stay as
        // they are.
        if (contests != null) {

            if (pageNumber == 1) {
                contestList = contests;

                if (contestList.size() > 0) {
                    // The toolbar title is rebuilt from the first item's getUserName, falling back
                    // to the bare contest string when that is null or empty.
                    contestTitle = ((ContestItem) contestList.get(0)).getUserName();
                    if (contestTitle != null && contestTitle.length() > 0) {
                        contestTitle = getString(StringRes.contest) + " - " + contestTitle;
                    } else {
                        contestTitle = getString(StringRes.contest);
                    }
                    this.addBackNavigation(contestTitle, BaseCommunityActivity.ToolbarTheme.PINK);
                }

                showContests(contestList);
            } else {

                if (pageNumber == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    hideProgress();
                }

                // Later pages are added to the end of the adapter's item list and the whole grid
                // is redrawn.
                adapter.getItems().addAll(contests);
                adapter.notifyDataSetChanged();
            }

            // A non-empty page moves to the next index, e.g. page 2 with 10 items sets pageNumber
            // to 3; only an empty page stops scroll loads, so a short page such as 4 items still
            // allows one more request.
            if (contests.size() >= 1) {
                hasMore = true;
                pageNumber = pageNumber + 1;
            } else {
                hasMore = false;
            }

            responseReceived = true;

        } else {

            if (pageNumber == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);

                    }
                });
            } else {
                hideProgress();
            }

            // Items already shown stay in place and the empty view stays hidden; with nothing
            // shown, the no-data message replaces the grid and the winner message is hidden.
            if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                //no data on paginated pages and no data on refresh - case will be handled here

                emptyMessageView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);

                if (winnerBase == 1) {
                    winnerTextView.setVisibility(View.VISIBLE);
                } else {
                    winnerTextView.setVisibility(View.GONE);
                }

            } else {
                //no data on the first page or on refresh
                emptyMessageView.setText(getString(StringRes.no_data_msg));
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                findViewById(ViewIds.tev_con_led_winnerMsg).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only a first-page failure shows the no-network view. For later pages the shown items stay
     * and hasMore is set back, so the next scroll asks for the page again.
     */
    @Override
    public void onLoadFailed() {
        //Logic to handle error case
        if (pageNumber == 1) {
            swipeRefresh.setRefreshing(false);
            ((BaseCommunityActivity) context).showHeader();
        } else {
            hideProgress();
            hasMore = true;
        }
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to permissionHelper after the platform handling.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
