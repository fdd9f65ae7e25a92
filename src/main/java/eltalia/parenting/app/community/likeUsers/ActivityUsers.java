/*
 * Shows a paged list of users for one creator, labelled as followers, following or likes according
 * to the SCREEN_TYPE extra, and lets the viewer open a profile or toggle a follow from each row.
 * onCreate reads the intent, wires the views and the scroll listener, then requests page 1;
 * scrolling to the bottom or pulling to refresh calls loadUsers again. The fields page, hasMore,
 * listLoaded and pulledToRefresh are shared between the request path and the onLikesLoaded and
 * onError callbacks, which settle the spinners and advance the page. Follow state is read from and
 * written to the shared ProductListHolder.productItems collection.
 */
package eltalia.parenting.app.community.likeUsers;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.content.Context;
import android.content.Intent;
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

import app.analytics5.AnalyticsEvents;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityUserFollowActionRequestHelper;
import app.community5.ProfileDetailModel;
import app.config.ActivityEvent;
import app.config.AppPrefsHelper;
import app.config.ProductListHolder;
import app.config.SocialStat;
import app.config.UserProfile;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import likes.LikesActionListener;
import likes.LikesAdapter;
import likes.LikesLoadListener;
import likes.LikesPresenter;

public class ActivityUsers extends BaseCommunityActivity implements LikesActionListener, LikesLoadListener {
    private final String logTag = "ActivityMemoriesLikeDetail";
    /**
     * Set by the swipe listener so loadUsers does not start a second page-1 spinner on top of the
     * one the gesture already shows; loadUsers clears it again.
     */
    private boolean pulledToRefresh = false;
    /**
     * Gate for the scroll trigger: cleared just before a page request so repeated scroll events
     * cannot fire duplicates, and set again by onLikesLoaded when a batch is non-empty.
     */
    private boolean hasMore = true;
    /**
     * page is the 1-based page number sent to the presenter and also the switch between first-page
     * and later-page UI; selectedPosition holds the adapter row of the last follow tap for use in
     * the follow callback.
     */
    private int page = 1, selectedPosition;
    private final int pageSize = 10;
    private CircularProgressBar progressBar;
    private LinearLayout emptyView;
    private UserProfile session;
    private String creatorId = "";
    private TextView titleView;
    private LikesPresenter presenter;
    private SocialStat screenType;
    private LikesAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList userList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * False after a reset, so the next batch replaces userList instead of appending to it.
     */
    private boolean listLoaded = false;
    private ActivityEvent followAction;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private CardView listCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.O3);
        context = this;
        addBackNavigation(getString(StringRes.ka), ToolbarTheme.PINK);
        applyBottomBehavior();
        readIntent(getIntent());
        initViews();
        hideToolbarPanel();
        // FOLLOWERS and FOLLOWING share one header string and differ only in toolbar title; any
        // other or absent type falls through to the likes labels.
        if (screenType == SocialStat.FOLLOWERS) {
            titleView.setText(getResources().getString(StringRes.i7));
            setToolbarTitle("Followers");
        } else if (screenType == SocialStat.FOLLOWING) {
            titleView.setText(getResources().getString(StringRes.i7));
            setToolbarTitle("Following");
        } else {
            titleView.setText(getResources().getString(StringRes.c4));
            setToolbarTitle("Likes");
        }
        loadUsers("Oncreate", screenType);
    }

    private void readIntent(Intent intent) {
        // A missing extra yields null here, which selects the likes labels and is passed unchanged
        // to the presenter.
        screenType = (SocialStat) intent.getSerializableExtra("SCREEN_TYPE");
        creatorId = intent.getStringExtra("creater_id");
        Logger.getInstance().logDebug("ActivityMemoriesLikeDetail", "user screen type:" + screenType);
    }

    private void initViews() {
        session = UserProfile.getInstance(activityContext);
        userList = new ArrayList<ProfileDetailModel>();
        titleView = findViewById(ViewIds.di);
        swipeRefresh = findViewById(ViewIds.j0);
        emptyView = findViewById(ViewIds.w8);
        progressBar = findViewById(ViewIds.W2);
        // The presenter is built with this activity, which implements the load listener callbacks
        // below.
        presenter = new LikesPresenter(ActivityUsers.this);
        listCard = findViewById(ViewIds.r0);
        // Kept hidden until a batch arrives or an offline pull-to-refresh ends.
        listCard.setVisibility(View.GONE);
        recyclerView = findViewById(ViewIds.zd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityUsers.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LikesAdapter(context, this);
        recyclerView.setAdapter(adapter);
        setPagination(recyclerView, layoutManager);
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(activityContext, ColorRes.h),
                ContextCompat.getColor(activityContext, ColorRes.i),
                ContextCompat.getColor(activityContext, ColorRes.j),
                ContextCompat.getColor(activityContext, ColorRes.k)
        );
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture already shows its own spinner, so the flag tells loadUsers not to
                // set it again; refreshPage then restarts from page 1.
                listCard.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
    }

    /**
     * Requests the current page when online, choosing the indicator by page: page 1 uses the swipe
     * spinner, later pages the bottom progress bar. Offline, page 1 ends any pull gesture and
     * shows the header, while later pages only show a toast.
     */
    private void loadUsers(String fromMethod, SocialStat type) {
        if (session.isLoggedIn()) {
            CommunityHeaderPrefs.getInstance().getRefreshToken();
        }

        if (AppUtils2.isNetworkAvailable(activityContext)) {
            if (page == 1) {
                if (!pulledToRefresh) {
                    // Posted to the view's queue, so the spinner is switched on after the current
                    // call, such as onCreate, has returned.
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // page and pageSize go out as they stand; page only advances in onLikesLoaded.
            presenter.fetchLikes(creatorId, pageSize, page, type);
        } else {
            if (page == 1) {
                ((BaseCommunityActivity) activityContext).showHeader();
                if (pulledToRefresh) {
                    pulledToRefresh = false;
                    swipeRefresh.setRefreshing(false);
                    listCard.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(activityContext, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        // Must run before loadUsers so page is 1 and the next batch replaces the list rather than
        // extending it.
        resetList();
        loadUsers("Swipe to refresh", screenType);
    }

    private void setPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        Logger.getInstance().logError(logTag, "setPagination");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems + " >> loading: " + hasMore);
                    if (hasMore) {
                        // Fires when the last row is on screen: with 5 visible rows, first visible
                        // position 5 and 10 items, 5 + 5 >= 10 requests the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems);
                            // Cleared before the request so the many onScrolled calls made while
                            // resting at the bottom do not queue the same page again.
                            hasMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadUsers("setPagination", screenType);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onReset() {
        // Reloads the current page without resetting page, hasMore or the list.
        loadUsers("refresh", screenType);
    }

    /**
     * Returns paging state to page 1 and empties the adapter; userList stays null until
     * onLikesLoaded builds a new list, which it does because listLoaded is false.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activityContext);
        hasMore = true;
        listLoaded = false;
        page = 1;
        userList = null;
        if (adapter != null) {
            adapter.setItems(null);
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Waits 400 ms on the posting thread's looper, then redraws every bound row after a login
        // state change.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 400);
    }

    public void hideLoading() {
        hideNetworkBanner();
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        Logger.getInstance().logDebug(logTag, "error:" + errMsg);
        hideLoading();
        // Both indicators are turned off because the failed request could have been a first or a
        // later page.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
        // Only a page-1 failure swaps the list for the empty view; a failed later page leaves the
        // rows already loaded on screen.
        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLikesLoaded(ArrayList dataList) {
        // Page 1 is still the page just fetched here, since page is only incremented further down.
        if (page == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Example: after a reset, page 1 returning 10 users builds a new list of 10 and moves page
        // to 2; page 2 returning 10 more appends to give 20 and moves page to 3.
        if (listLoaded) {
            userList.addAll(dataList);
        } else {
            userList = new ArrayList<ProfileDetailModel>();
            userList.addAll(dataList);
        }
        listCard.setVisibility(View.VISIBLE);
        // The adapter is given the same list object each time, so later appends reach it through
        // this reference.
        adapter.setItems(userList);

        // Any non-empty batch, even one shorter than pageSize, allows another request; only an
        // empty batch stops scroll-triggered loading.
        if (dataList.size() >= 1) {
            hasMore = true;
            page++;
        } else {
            hasMore = false;
        }
        listLoaded = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserClick(int position) {

        // position indexes the adapter's current items, which after a load are userList.
        ProfileDetailModel model = ((ProfileDetailModel) adapter.getItems().get(position));

        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType type = MyProfileDetailPage.UserType.NORMAL;
        Logger.getInstance().logDebug(logTag, "cratedid" + model.getLastName());
        // When the row's getLastName value equals the stored getRefreshToken value, ignoring case,
        // the profile opens as USER and becomes EXPERT only if the saved KEY_COMMUNITY_USER_TYPE
        // is "2" (default "0"); in every other case the type comes from the model and the profile
        // stays AUTHOR.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (model.getLastName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                String userType = AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                if (userType.equals("2")) {
                    type = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                type = model.getUserType();
            }
        } else {
            type = model.getUserType();
        }
        String photoUrl = model.getPhotoUrl();
        // The fixed false and "qna" arguments are passed unchanged to the profile screen launcher.
        IntentUtils.openMyProfileDetail(
                context,
                model.getLastName(),
                profileType,
                model.getFirstName(),
                model.getEmail(),
                model.getCity(),
                photoUrl,
                type,
                false,
                "qna");
    }

    @Override
    public void onFollowClick(int position) {
        selectedPosition = position;
        ProfileDetailModel model = ((ProfileDetailModel) adapter.getItems().get(selectedPosition));

        // Membership of the row's getLastName value in the shared productItems decides the action:
        // absent means follow, present means unfollow.
        if (!ProductListHolder.productItems.contains(model.getLastName())) {
            followAction = ActivityEvent.USER_FOLLOW;
        } else {
            followAction = ActivityEvent.USER_UN_FOLLOW;
        }

        if (userProfile.isUserSessionValid()) {
            if (AppUtils2.isNetworkAvailable(this)) {
                // On success the shared collection is updated to match the returned event and only
                // the tapped row is redrawn; on error a toast is shown and the collection is left
                // unchanged.
                CommunityUserFollowActionRequestHelper followRequest = new CommunityUserFollowActionRequestHelper(new CommunityUserFollowActionRequestHelper.UserFollowCallback() {
                    @Override
                    public void onFollowResult(boolean success, ActivityEvent event) {
                        hideNetworkBanner();
                        if (success) {
                            if (event == ActivityEvent.USER_FOLLOW) {
                                // Expert follows are tracked with the row's first name, all other
                                // follows with the fixed "like_answers" label.
                                if (model.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                                    AnalyticsEvents.trackExpertProfileFollow(model.getFirstName(), "");
                                } else {
                                    AnalyticsEvents.trackUserFollow("like_answers", "");
                                }
                                ProductListHolder.productItems.add(model.getLastName());
                                adapter.notifyItemChanged(selectedPosition);

                            } else {
                                ProductListHolder.productItems.remove(String.valueOf(model.getLastName()));
                                adapter.notifyItemChanged(selectedPosition);
                            }
                        }
                    }

                    @Override
                    public void onFollowError(int responseCode, String message) {
                        hideNetworkBanner();
                        Toast.makeText(ActivityUsers.this, getString(StringRes.kc), Toast.LENGTH_SHORT).show();
                    }

                });
                // The banner is shown before submitting and hidden again in both the result and
                // the error callback.
                showNetworkBanner();
                followRequest.submitFollow(followAction, model.getLastName(), CommunityHeaderPrefs.getInstance().getRefreshToken());
            } else {
                // Offline taps send no request and leave follow state unchanged.
                DialogUtils.showSettingsDialog(this);
            }
        } else {
            // Without a valid session the user is sent to the profile flow; a logged-in user whose
            // session is still not valid gets the complete-profile title instead of the login one.
            String title = "Login / Register to follow an Author";
            if (userProfile.isLoggedIn()) {
                title = "Please complete your profile to follow an Author";
            }
            IntentUtils.startMyProfileForResult(activityContext, MyProfileActivity.ProfileFlowType.FOLLOW_AUTHOR,
                    title, "", false);
        }
    }
}
