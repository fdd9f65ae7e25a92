/*
 * Shows a contest's winners in a two-column grid, loaded ten at a time, page by page, as the user
 * scrolls down. onCreate reads the intent extras, builds the views and requests page one.
 * loadWinners hands the current page number to ContestWinnerListPresenter, which calls back into
 * showWinners or onLoadError. The fields pageNumber, hasMore and skipNextRefresh carry the paging
 * state between these calls: pageNumber goes up after each non-empty page, and hasMore is cleared
 * while a request is in flight so scrolling cannot start a second one. Pull to refresh and
 * resetAndLoad go back to page one and replace the list.
 */
package eltalia.parenting.app.contest.contest_winner_list;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.PermissionHelper;

import app.analytics5.AnalyticsEvents;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.discussion.SpacingItemDecoration;

import app.log.Logger;

import app.community4.CommunityHeaderPrefs;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import belbenor.MyProfileModel;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityContestWinnerList extends BaseCommunityActivity implements ContestWinnerListView, ContestWinnerAdapter.WinnerClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller topSnapper;
    private CircularProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private boolean fromNotification;
    private ContestWinnerAdapter adapter;
    private ContestWinnerListPresenter presenter;

    /**
     * Filled on each downward scroll from the layout manager and used only for the end-of-list
     * test.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    private final String TAG = "ActivityContestWinnerList";

    private boolean dataLoaded = false;
    /**
     * Acts as the paging gate: true means a scroll to the end may request the next page. The
     * scroll listener clears it before each request. It is set again after a non-empty page, after
     * an error, or after a failed network check past page one.
     */
    private boolean hasMore = true;
    /**
     * One-based number of the page to request next, reset to 1 by resetAndLoad. Every page-one
     * check in this class uses it to choose between the pull-down spinner and the bottom progress
     * bar.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;

    private String contestId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Consumed once by the next page-one loadWinners call, which then does not post
     * setRefreshing(true). It is also cleared when the network check fails.
     */
    private boolean skipNextRefresh = false;
    private String toolbarTitle;
    /**
     * Analytics screen label built from the intent and rebuilt from the first winner on
     * notification launches. It is also sent with photo-click events.
     */
    public String screenName = "";

    private boolean isLoggedIn;
    /**
     * Holds the same list object given to the adapter for page one, so pages appended by
     * adapter.addWinners also appear here. onAuthorClick reads positions from it.
     */
    private ArrayList winnerList;
    private PermissionHelper permissionManager = new PermissionHelper();

    /**
     * Every extra is optional. Without key_contest_id, contestId stays null and is passed on as
     * null. Without key_contest_name, the title and screen name have no contest suffix. The screen
     * event is sent here, before any view is built.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("key_contest_id"))
            contestId = getIntent().getStringExtra("key_contest_id");

        if (getIntent().hasExtra("from_notification"))
            fromNotification = getIntent().getBooleanExtra("from_notification", false);


        if (getIntent().hasExtra("key_contest_name")) {

            toolbarTitle = getString(StringRes.contestWinnersTitle) + " - " + getIntent().getStringExtra("key_contest_name");
            screenName = "Contests and Winners|Winners|Contest-" + getIntent().getStringExtra("key_contest_name") + "|Community";

        } else {

            toolbarTitle = getString(StringRes.contestWinnersTitle);
            screenName = "Contests and Winners|Winners|Contest|Community";
        }

        AnalyticsEvents.trackEvent(screenName);
    }

    private void initViews() {

        hideBottomButton();
        addBackNavigation(toolbarTitle, ToolbarTheme.PINK);


        recyclerView = findViewById(ViewIds.winnerRecyclerView);
        // GridLayoutManager is a LinearLayoutManager, so the pagination listener can call
        // findFirstVisibleItemPosition. With two columns, getChildCount counts cells, not rows.
        layoutManager = new GridLayoutManager(context, 2);

        // Smooth scroller that lines its target item up with the top of the list instead of
        // scrolling the shortest distance.
        topSnapper = new LinearSmoothScroller(ActivityContestWinnerList.this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 2, 0, context));

        userProfile = UserProfile.getInstance(ActivityContestWinnerList.this);
        progressBar = findViewById(ViewIds.loadMoreProgress);
        swipeRefreshLayout = findViewById(ViewIds.swipeRefresh);

        // The listener only fires on scrolling, so the first page still comes from the explicit
        // load at the end of this method.
        setupPagination(recyclerView, layoutManager);

        emptyLayout = findViewById(ViewIds.noResultLayout);
        emptyText = findViewById(ViewIds.noResultText);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture already shows the refresh indicator
                skipNextRefresh = true;
                onRefreshRequested("pull to refresh");
            }
        });

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, ColorRes.refreshColorOne),
                ContextCompat.getColor(context, ColorRes.refreshColorTwo),
                ContextCompat.getColor(context, ColorRes.refreshColorThree),
                ContextCompat.getColor(context, ColorRes.refreshColorFour)
        );

        adapter = new ContestWinnerAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // The first load runs with pageNumber 1, and because skipNextRefresh is still false it
        // shows the pull-down spinner.
        loadWinners("init");


    }

    /**
     * The source label is not read; every refresh resets to page one.
     */
    private void onRefreshRequested(String source) {
        resetAndLoad();
    }

    /**
     * Hands the caller's list object to the adapter, then stops whichever indicator the load
     * started.
     */
    private void applyFirstPage(ArrayList mList) {

        adapter.setWinners(mList);

        if (pageNumber == 1) {
            // Posted rather than called directly, so the change runs from the main thread's queue
            // after the current work finishes.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
        }
    }

    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(TAG, "onScrolled >> " + "dx: " + dx + " >> dy: " + dy);

                // Only downward scrolls can reach the end of the list; dy is zero or negative
                // otherwise.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(TAG, "onScrolled >> : " + "visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);

                    // Request the next page once the end of the list is reached
                    if (hasMore) {
                        // Example: 4 cells on screen starting at position 6, with 10 items loaded,
                        // gives 4 + 6 >= 10, so the page in pageNumber is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(TAG, "Last Item  >> : " + "visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before the request so that further scroll events during the
                            // load do not ask for the same page again.
                            hasMore = false;
                            Logger.getInstance().logError(TAG, "Last Item Showing !");
                            loadWinners("setPagination");
                        }
                    }
                }
            }
        });
    }


    /**
     * Restores hasMore so the user can retry by scrolling. pageNumber is unchanged, so the retry
     * asks for the same page. A page-one failure stops the spinner and shows the header; a
     * later-page failure hides the bottom bar.
     */
    @Override
    public void onLoadError() {
        hasMore = true;
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    ((BaseCommunityActivity) context).showHeader();
                }
            });

        } else {
            hideProgress();
        }
    }

    /**
     * Shared by both click handlers, so a photo click also blocks an author click for two seconds,
     * and the reverse.
     */
    private boolean clickLocked = false;

    @Override
    public void onPhotoClick(int position) {

        // Ignores repeated clicks for two seconds
        if (!clickLocked) {
            clickLocked = true;

            // Reads from the adapter's current list, so the position matches what is on screen.
            IntentUtils.startPhotoDetail(context, adapter.getWinners().get(position).getChildName(), false);

            // Analytics failures are caught so the unlock below is still scheduled.
            try {
                AnalyticsEvents.trackCompetitionWinnersPageClick("Contest Winners-Winners Photo", adapter.getWinners().get(position).getEmail(), screenName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A Handler built without a looper argument uses the calling thread's looper (the main
            // thread here), so the unlock runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;

                }

            }, 2000);
        }

    }

    @Override
    public void onAuthorClick(int position) {

        if (!clickLocked) {
            clickLocked = true;

            try {
                // Looks the winner up in winnerList, not in the adapter. Any failure here, such as
                // a bad index, is caught so the lock is still released.
                if (winnerList != null && winnerList.size() > 0) {
                    openProfile(((MyProfileModel) winnerList.get(position)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;

                }

            }, 2000);
        }
    }

    /**
     * Chooses how the profile page opens. When a stored refresh token exists and equals the
     * winner's getParentName ignoring case, the page opens as USER. It is EXPERT only if the
     * stored community user type is "2"; the default "0" keeps NORMAL. Otherwise the page opens as
     * AUTHOR with the winner's own getExpertStatus.
     */
    public void openProfile(MyProfileModel contestWinner) {

        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (contestWinner.getParentName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;

                String mUserType = AppPrefsHelper.getCartPrefs().getString2("ActivityContestWinnerList", "KEY_COMMUNITY_USER_TYPE", "0");
                if (mUserType.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else
                userType = contestWinner.getExpertStatus();
        } else
            userType = contestWinner.getExpertStatus();

        IntentUtils.openMyProfileDetail(
                context,
                contestWinner.getParentName(),
                profileType,
                contestWinner.getLastMessage(),
                contestWinner.getDisplayName(),
                contestWinner.getCity(),
                contestWinner.getStatusText(),
                userType,
                false,
                "ActivityContestWinnerList"
        );
    }


    /**
     * Page one replaces the list and later pages append to it. A non-empty page raises pageNumber
     * by one and reopens paging. An empty or null page stops the indicator and shows the
     * no-winners message. After an empty later page, hasMore stays false as the scroll listener
     * left it, so no further pages are requested.
     */
    @Override
    public void showWinners(ArrayList<MyProfileModel> mList) {

        emptyText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        if (mList != null && mList.size() > 0) {

            if (pageNumber == 1) {

                this.winnerList = mList;
                applyFirstPage(mList);
            } else {
                adapter.addWinners(mList);

                if (pageNumber == 1) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    hideProgress();
                }
            }

            if (mList.size() >= 1) {
                // On the first page of a notification launch, the title and screen name are
                // rebuilt from the first winner's getEmail value.
                if (fromNotification && pageNumber == 1) {
                    toolbarTitle = getString(StringRes.contestWinnersTitle) + " - " + mList.get(0).getEmail();
                    screenName = "Contests and Winners|Winners|Contest-" + mList.get(0).getEmail() + "|Community";
                    addBackNavigation(toolbarTitle, ToolbarTheme.PINK);
                }

                hasMore = true;
                pageNumber++;
            } else {
                hasMore = false;
            }

            dataLoaded = true;
        } else {
            if (pageNumber == 1) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                hideProgress();
            }

            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(getString(StringRes.noWinnersMessage));

        }


    }


    /**
     * Requests the current pageNumber again without clearing any state, unlike resetAndLoad.
     */
    @Override
    public void onReset() {
        loadWinners("refreshClick");
    }

    /**
     * Empties the adapter and returns to page one before loading, so the fresh first page replaces
     * the old items instead of being appended. Pull to refresh reaches this method.
     */
    public void resetAndLoad() {
        AppUtils2.hideKeyboard(context);

        hasMore = true;
        dataLoaded = false;
        pageNumber = 1;
        winnerList = null;

        if (adapter != null) {
            adapter.setWinners(null);
        }

        loadWinners("refreshList");
    }

    /**
     * Only records the login state and logs it.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);


    }


    /**
     * Shows the indicator for the page being requested, then hands pageSize, pageNumber and
     * contestId to the presenter. The result arrives through showWinners or onLoadError. The
     * source argument is not read.
     */
    public void loadWinners(String source) {
        if (AppUtils2.isNetworkAvailable(context)) {

                if (pageNumber == 1) {
                    if (!skipNextRefresh) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                    } else {
                        skipNextRefresh = false;
                    }
                } else {
                    showProgress();
                }

                presenter.fetchWinners(pageSize, pageNumber, contestId);

        } else {

            // Without a network no request is made. On page one, the spinner stops and
            // skipNextRefresh is cleared so the next attempt shows the spinner again. On later
            // pages, hasMore is restored so scrolling can retry, and a toast explains why nothing
            // loaded.
            if (pageNumber == 1) {
                skipNextRefresh = false;
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                ((BaseCommunityActivity) context).showHeader();
            } else {
                hasMore = true;
                Toast.makeText(context,getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }

        }

    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG, "requestcode:" + requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityContestWinnerList);

        // Android 8.0 exactly (API 26) leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The presenter must exist before initViews runs, because its last step requests the first
        // page through the presenter.
        presenter = new ContestWinnerListPresenter(this);

        readIntentExtras();
        initViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Results go to the shared PermissionHelper as well as to the base class.
        permissionManager.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

}
