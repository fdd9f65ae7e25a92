/*
 * Shows a paged list of quick-read community posts in a RecyclerView and sends list actions and
 * listing requests to a QuickReadPresenter, which reports back through the view callbacks in this
 * class. Four paths call loadCommunityListing: the first load in initViews, the scroll listener,
 * pull-to-refresh and resetList. It either requests the page held in currentPageNo or, when
 * offline, restores the paging flags. Results arrive in showDiscussions, which advances
 * currentPageNo and re-opens paging, so currentPageNo, hasMorePages and pulledToRefresh are state
 * shared by all four paths. onCreate must create the presenter before initViews, because initViews
 * ends by requesting the first page.
 */
package eltalia.parenting.app.seltalix;

import app.discussion.DiscussionAdapter;
import app.discussion.DiscussionView;

import analytics.IntentUtils;

import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.RedirectionUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.config.CommunityEvent;
import app.config.NetworkUtils;
import app.config.UserProfile;

import contract.QuickReadView;

import app.log.Logger;

import app.model3.ShareModel;

import parenting.R;

import presenter.QuickReadPresenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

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

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.ItemSelectionListener;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the adapter's action listener and as the presenter's view. Adapter events are turned
 * into presenter calls, and presenter results come back through showDiscussions, showEmptyState,
 * onShareRequested and the other view callbacks.
 */
public class ActivitySeltaLix extends BaseCommunityActivity implements DiscussionAdapter.ActionListener, DiscussionView, ItemSelectionListener, QuickReadView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private SwipeRefreshLayout swipeRefresh;
    private DiscussionAdapter adapter;
    /**
     * Used only to check the login state and, when logged in, to fetch user details before each
     * listing request.
     */
    private UserProfile communityListingApi;
    private LinearLayout errorLayout;
    private TextView errorTitle, errorSubtitle;
    /**
     * Cleared on every online login check; while it is false, an offline login check shows the
     * network settings dialog.
     */
    private boolean loginRequested;

    /**
     * Position of the last share or follow action, recorded before the network or login checks
     * run.
     */
    private int clickedPosition;
    /**
     * Analytics label; the constructor sets the base value so it is never null, and initViews
     * appends the referral tag to it.
     */
    private String analyticsSource;

    private RedirectionUtils pageTypeHandler;
    private QuickReadPresenter presenter;
    private final String logTag = "ActivitySeltaLix";

    private String getErrorMessage() {
        return getResources().getString(R.string.parenting_quickbites_empty_state);
    }

    /**
     * One-based page number sent to fetchListing; resetList sets it back to 1 and each non-empty
     * page increments it.
     */
    private int currentPageNo = 1;
    /**
     * Gate for scroll-triggered loads; the scroll listener clears it before a request so that only
     * one page load runs at a time.
     */
    private boolean hasMorePages = true;
    /**
     * Set when the user's pull gesture already shows the refresh spinner, so a page-1 load does
     * not start the spinner again; loadCommunityListing clears it.
     */
    private boolean pulledToRefresh = false;
    private Disposable indexLoggingDisposable;
    /**
     * Number of posts requested per page.
     */
    private final int pageSize = 10;

    public ActivitySeltaLix() {
        analyticsSource = "Quickbites|Landing|Community";
    }

    /**
     * Casts the created presenter; an object of any other type would throw ClassCastException
     * here.
     */
    @Override
    public void onPresenterCreated(Object presenter) {
        onPresenterReady((QuickReadPresenter) presenter);
    }

    public void onPresenterReady(QuickReadPresenter seltaLixPresenter) {
    }

    /**
     * Observable.interval emits 0, 1, 2 and so on, one value every 3000 ms starting 3 s after
     * subscription, and never completes on its own.
     */
    private Observable createTimerObservable() {
        return Observable.interval(3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs inside onCreate after the presenter exists, because its last step calls
     * loadCommunityListing, which calls presenter.fetchListing.
     */
    private void initViews() {
        initToolbar();
        showToolbarTitle(getResources().getString(R.string.parenting_quick_bites),null);
        userProfile = UserProfile.getInstance(context);
        errorLayout = (LinearLayout) findViewById(R.id.error_view);
        errorTitle = (TextView) findViewById(R.id.error_title);
        errorSubtitle = (TextView) findViewById(R.id.error_subtitle);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view_m);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // SNAP_TO_START lines the target row's top up with the list's top; READ_MORE_READ_LESS
        // uses it to bring an expanded or collapsed post into view.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // The share callback logs a promotion click, passing the position as a string, and then
        // opens the post by its id through the presenter.
        adapter = new DiscussionAdapter(this, context, new DiscussionAdapter.ShareListener() {
            @Override
            public void onShareItem(String postId, String eventCategory, String eventAction, String eventLabel, int position) {
                AnalyticsTracker.trackPromotionClick(eventCategory, eventAction, eventLabel, String.valueOf(position));
                openArticle(postId);
            }
        });
        adapter.setListener(this);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);


        communityListingApi = UserProfile.getInstance(context);

        addPaginationListener(recyclerView, layoutManager, false);

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pulledToRefresh = true;
                        resetListFromSource("pull to refresh");
                    }
                }
        );
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.App_AccentColor),
                ContextCompat.getColor(context, R.color.swipe_refresh_second), ContextCompat.getColor(context, R.color.swipe_refresh_third),
                ContextCompat.getColor(context, R.color.swipe_refresh_fourth));

        // Analytics calls are wrapped so that a failure in them cannot stop the first listing load
        // below.
        try {
            analyticsSource = "Quickbites|Landing|Community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
            AnalyticsEvents.trackEvent(analyticsSource);
            FirebaseAnalyticsHelper.trackQuickReadsTabClick(context, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // At this point currentPageNo is 1 and pulledToRefresh is false, so the page-1 branch
        // shows the refresh spinner while the first page loads.
        loadCommunityListing("oncreate");
    }


    @Override
    public void onAdBannerClicked(PageTypeModel pageTypeModel) {
        // A page-type value that is non-blank after trimming launches that page; an empty or
        // whitespace-only value falls back to the home or Q&A screen.
        if (pageTypeModel != null && context != null) {
            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
            if ((pageTypeModel.getPageTypeValue().trim().length() > 0)) {
                ActivityLauncherUtils.launchPageType(context, pageTypeModel, "", "");
            } else {
                ActivityLauncher.openHomeOrQna(context, false, "");
            }
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String error, int resId) {
    }

    private void openArticle(String postId) {
        presenter.openArticle(postId);
    }

    private void participatePost(int objPos) {
        presenter.participate(objPos);
    }

    /**
     * Records the position first, then asks the presenter to share only when the network is
     * available; otherwise it offers the settings dialog.
     */
    private void sharePost(int objPos) {
        clickedPosition = objPos;
        if (AppUtils2.isNetworkAvailable(context)) {
            Logger.getInstance().logError(logTag, "SHARE >> act onShareClicked");
            presenter.share(objPos);
        } else {
            DialogUtils.showSettingsDialog(this);
        }
    }

    private void followUserFromList(int objPos) {
        presenter.showUserFollowers(objPos);
    }

    private void participateFromUserList(int objPos) {
        presenter.showUserParticipates(objPos);
    }

    private void viewPost(int objPos) {
        presenter.showUserViews(objPos);
    }


    private void resetListFromSource(String from) {
        resetList();
    }


    private void addPaginationListener(RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final boolean hasData) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) // only when scrolling towards the end of the list
                {
                    final int visibleItemCount = linearLayoutManager.getChildCount();
                    final int totalItemCount = linearLayoutManager.getItemCount();
                    final int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // hasMorePages is cleared before the request so that further scroll callbacks
                    // don't start duplicate loads. A non-empty page in showDiscussions, an
                    // offline attempt or a resetList sets it back to true. For example, with 10
                    // items, 4 visible and the first visible at position 6, 4 + 6 = 10 >= 10 and
                    // the next page is requested.
                    if (hasMorePages && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        hasMorePages = false;
                        loadCommunityListing("setPagination");
                    }
                }
            }
        });
    }

    /**
     * Subscribes to a 3000 ms timed stream. The stream runs on a background scheduler and each
     * emitted Long is delivered to the main thread and logged. The subscription handle is kept so
     * the previous subscription is disposed when a new one starts and at destroy.
     */
    private void startIndexLogging(final ArrayList topics) {
        // Each call builds a new timer and observer; the observer's onSubscribe stores the new
        // subscription handle in the shared field.
        final Observable obxIndexChanged = createTimerObservable();
        final Observer sxIndexChanged = new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
                indexLoggingDisposable = d;
            }

            @Override
            public void onNext(Object ox) {
                logIndex((Long) ox);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void logIndex(Long index) {
                Logger.getInstance().logError(logTag, "current index:" + index);
            }
        };

        // This must run before subscribe, because subscribe calls onSubscribe right away and
        // overwrites the field; disposing afterwards would cancel the new subscription and leave
        // the old one running.
        if (indexLoggingDisposable != null) {
            indexLoggingDisposable.dispose();
        }
        obxIndexChanged.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sxIndexChanged);
    }

    /**
     * Analytics is guarded so that a tracking failure still lets the comment screen open.
     */
    @Override
    public void onCommentClicked(CommunityEvent screen, String poid, String poType, String parentVersionId, String categoryId, String categoryName, int parentLikeCount, int childCommentCount, String discussionTitle, String categoryUrl, String posturl, int itemPosition, String textDescComment, String imageURLComment) {
        try {
            AnalyticsEvents.trackQuickBitesClick("Comment|Open", analyticsSource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        IntentUtils.startCommunityPostCommentForResult(context, screen, poid, poType, parentVersionId, categoryId, categoryName, parentLikeCount, childCommentCount, discussionTitle, categoryUrl, posturl, itemPosition, textDescComment, imageURLComment);
    }

    @Override
    public void onItemSelected(String screen, String itemClicked, int position) {

    }

    @Override
    public void showDiscussions(ArrayList list, ArrayList settings) {
        // The spinner is stopped through post, so the change runs on the view's message queue,
        // whichever thread delivers the result.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // A null or empty page leaves hasMorePages as the scroll listener set it, which is false,
        // so scrolling stops requesting pages until resetList or an offline attempt sets it back.
        // For example, a first page of 10 posts moves currentPageNo from 1 to 2, and the next
        // scroll to the end asks for page 2.
        if (list != null && list.size() > 0) {
            adapter.setItems(list);

            if (list.size() > 0) {
                hasMorePages = true;
                currentPageNo++;
            } else {
                hasMorePages = false;
            }
        }

        // This runs on every listing response, including null or empty ones, so each response
        // restarts the timer subscription.
        startIndexLogging(list);
    }

    /**
     * Rebinds the single row at that position from the adapter's current data, then shows a
     * generic error toast.
     */
    @Override
    public void onUpdateFailed(int itemId, int position) {
        adapter.notifyItemChanged(position);
        Toast.makeText(ActivitySeltaLix.this, getResources().getString(R.string.community_parenting_string_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps each CommunityEvent to its handler; any other action is ignored. For
     * READ_MORE_READ_LESS it scrolls the row to the top and, 100 ms later, rebinds the whole list.
     */
    @Override
    public void onActionSelected(CommunityEvent action, int objPos) {
        if (action == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            participatePost(objPos);
        } else if (action == CommunityEvent.POST_DETAIL_FOLLOW) {
            followTopic(objPos);
        } else if (action == CommunityEvent.POST_DETAIL_SHARE) {
            sharePost(objPos);
        } else if (action == CommunityEvent.USER_COMMENTS) {
            presenter.showUserComments(objPos);
        } else if (action == CommunityEvent.USER_FOLLOWERS) {
            followUserFromList(objPos);
        } else if (action == CommunityEvent.USER_PARTICIPATES) {
            participateFromUserList(objPos);
        } else if (action == CommunityEvent.USER_VIEWS) {
            viewPost(objPos);
        } else if (action == CommunityEvent.READ_MORE_READ_LESS) {
            smoothScroller.setTargetPosition(objPos);
            layoutManager.startSmoothScroll(smoothScroller);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    @Override
    public void onOpenComments(String title, String tag, CommunityEvent event, String version, String id, int count, boolean isParentPost) {
        IntentUtils.startCommentList(context, title, tag, event, version, id, count, isParentPost);
    }

    /**
     * When online, only page 1 touches the spinner: a pull gesture already shows it, so the flag
     * is simply cleared; any other first-page load shows it. The `from` argument is used only in
     * the log line.
     */
    public void loadCommunityListing(String from) {
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> currentPageNo: " + currentPageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);
        if (AppUtils2.isNetworkAvailable(context)) {
            if (currentPageNo == 1) {
                if (!pulledToRefresh)
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                else
                    pulledToRefresh = false;
            }

            if (communityListingApi.isLoggedIn()) {

                // The listing is requested in both the success and the error callback, so a failed
                // user-details fetch still loads posts. currentPageNo is read when the callback
                // runs, not when this method is called.
                communityListingApi.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {

                    @Override
                    public void onSuccess(UserDetails userDetailsModel) {
                        presenter.fetchListing(pageSize, currentPageNo, -1, "quickbites");
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        presenter.fetchListing(pageSize, currentPageNo, -1, "quickbites");
                    }
                });

            } else {
                presenter.fetchListing(pageSize, currentPageNo, -1, "quickbites");
            }

        } else {
            hasMorePages = true;
            pulledToRefresh = false;
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            if (currentPageNo == 1) {
                showHeader();
            } else {
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires a valid session through checkLoginForAction, which opens the profile flow when
     * there is none, and then a second network check before the presenter follows the topic.
     */
    public void followTopic(int position) {
        clickedPosition = position;
        if (checkLoginForAction("Login/Register to Follow this Topic", MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW)) {
            if (AppUtils2.isNetworkAvailable(context)) {
                presenter.followTopic(clickedPosition);
            } else {
                DialogUtils.showSettingsDialog(ActivitySeltaLix.this);
            }
        }
    }

    /**
     * Online, it reloads from page 1; offline, it reuses the same header or toast fallback as
     * loadCommunityListing.
     */
    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(context)) {
            resetList();
        } else {
            if (currentPageNo == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onShareRequested(ShareModel shareModel) {
        Logger.getInstance().logError(logTag, "start share");
        if (!isFinishing() && shareModel != null) {
            IntentUtils.startShare(context, shareModel);
        }
    }

    @Override
    public void showToast(String toastMessage) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFollowChanged(int pos) {
    }

    @Override
    public void onFollowError(int code, String message) {
    }

    /**
     * The page number and the paging flag are reset before the load, so the request asks for page
     * 1 and takes the spinner branch. Pending presenter requests are cancelled before the new one
     * is made.
     */
    public void resetList()
    {
        AppUtils2.hideKeyboard(context);
        hasMorePages = true;
        currentPageNo = 1;
        presenter.cancelRequests();
        loadCommunityListing("resetlist");
    }

    /**
     * Returns true only when the network is available and the session is valid. Online without a
     * session, it starts the profile screen for a result with the given flow type and label and
     * returns false; offline, it returns false.
     */
    public boolean checkLoginForAction(final String via, MyProfileActivity.ProfileFlowType type) {
        if (AppUtils2.isNetworkAvailable(context)) {
            loginRequested = false;
            if (userProfile.isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(context, type, via, "", false);
                return false;
            }
        } else {
            if (!loginRequested) {
                DialogUtils.showSettingsDialog(context);
            }
            return false;
        }
    }

    /**
     * Any change in login state reloads the list from page 1.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        resetList();
    }

    @Override
    public void onDiscussionClicked(String title, String tag, int commentCount, int topLevelIdentifier, boolean isParentPost) {
        FirebaseAnalyticsHelper.trackDiscussionTabUsed(context, title);
        IntentUtils.startDiscussionDetailForResult(context, title, tag, commentCount, topLevelIdentifier, isParentPost);
    }

    /**
     * Returns "" once the activity is finishing instead of reading resources.
     */
    @Override
    public String getStringById(int resId) {
        if (!isFinishing())
            return getResources().getString(resId);
        return "";
    }

    /**
     * When shown, the empty-state string is trimmed and split on newlines: the first line becomes
     * the title and the second the subtitle. For example, "Nothing yet\nPull to refresh" fills
     * both, a single line hides the subtitle, and lines after the second are dropped. Any
     * exception hides the error layout.
     */
    @Override
    public void showEmptyState(boolean status) {
        if (!status) {
            errorTitle.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            try {
                String[] errorMesasges = getErrorMessage().trim().split("\\n");
                if (errorMesasges != null && errorMesasges.length > 0) {
                    errorTitle.setText(errorMesasges[0]);
                    if (errorMesasges.length > 1) {
                        errorSubtitle.setText(errorMesasges[1]);
                        errorSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        errorSubtitle.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On connect it calls showNetworkBanner; on disconnect it stops the spinner and calls
     * hideNetworkBanner.
     */
    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected) {
            showNetworkBanner();
        } else {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            hideNetworkBanner();
        }
    }

    @Override
    public void onItemChanged(int pos) {
        adapter.notifyItemChanged(pos);
    }

    /**
     * Uses pageTypeHandler, which is assigned only at the end of onCreate.
     */
    @Override
    public void onItemSelected(String tag) {
        pageTypeHandler.loadJsFunction(tag);
    }

    /**
     * The presenter is created before initViews because initViews ends with the first listing
     * request. The redirection handler built afterwards opens the home or Q&A screen when a
     * page-type load fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qr);
        presenter = new QuickReadPresenter(this);
        initViews();

        pageTypeHandler = RedirectionUtils.getInstance(context, logTag, new RedirectionUtils.RedirectionListener() {

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(logTag, "onPageTypeBadResponse");
                {
                    ActivityLauncher.openHomeOrQna(ActivitySeltaLix.this, false, "");
                }
            }
        });
    }

    /**
     * Disposes the 3 s subscription that showDiscussions last started, and asks the adapter and
     * the presenter to cancel their pending work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.cancelPendingTimer();
        if (indexLoggingDisposable != null)
            indexLoggingDisposable.dispose();
        presenter.cancelRequests();
    }

    /**
     * An image tap is handled the same way as the USER_VIEWS action for that position.
     */
    @Override
    public void onImageClicked(int position) {
        presenter.showUserViews(position);
    }

    @Override
    public void onDiscussionCountClicked(String title, int topLevelIdentifier) {
        IntentUtils.startDiscussionCountActions(context, title, topLevelIdentifier);
    }
}
