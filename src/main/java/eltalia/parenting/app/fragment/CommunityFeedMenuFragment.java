/*
 * Shows a community feed menu as a RecyclerView list with pull-to-refresh, and also serves as the
 * host activity's profile action listener for liking a blog. newInstance packs a web URL, an ad
 * response string and a landing flag into the arguments, and onCreateView reads them and sets up
 * an adapter with no loaded data. A refresh runs refreshPage, then loadFeed, then
 * FeedMenuRequestHelper.requestBanner. On success the raw JSON and the day are saved to
 * preferences, and updateFeedMenu prepends a header row and rebuilds the adapter. The host is cast
 * to BaseCommunityActivity in several places, and loadFeed shares its shouldTrackLanding flag with
 * the refresh listener.
 */
package eltalia.parenting.app.fragment;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;

import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppPrefsHelper;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;

import app.config3.AppController2;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.discussion.SpacingItemDecoration;

import app.blog.BlogModel;

import app.blog2.LikeUnlikeRequestHelper;

import app.article.FeedMenuRequestHelper;

import app.community.adapter.FeedMenuSectionAdapter;

import app.community5.FeedMenuItem;

import app.analytics5.FirebaseAnalyticsHelper;

import analytics.IntentUtils;

import app.log.Logger;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CommunityFeedMenuFragment extends Fragment implements BaseCommunityActivity.ProfileActionListener {
    /**
     * Set only through applyBlog; the like handlers do nothing useful while it is null.
     */
    private BlogModel blog;
    private boolean fromLanding = false;
    private RecyclerView feedList;
    private ArrayList menuBuffer = new ArrayList<>();
    private CircularProgressBar progressBar;
    private FeedMenuSectionAdapter feedAdapter;
    private List feedMenuItems;
    private String logTag = "CommunityFeedFragmentNew";
    private boolean loginAttempted;
    private final int loginRequestCode = 20001;
    private Activity activity;
    private String wvUrl = "";
    private UrlQuerySanitizer urlSanitizer;
    private boolean firstLoad = true;

    private boolean allowRefresh = false;

    /**
     * True during the two-second window after a like-count tap, while further taps are ignored.
     */
    private boolean likeClickPending;
    private String cachedMenuKey = "";
    private String placeholderText5 = "";
    private String placeholderText6 = "";
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Marks a refresh started by the swipe gesture, whose spinner is already showing; loadFeed
     * reads it and clears it.
     */
    private boolean pulledToRefresh = false;


    private String placeholderText1 = "";
    private String placeholderText2 = "";
    private String placeholderText3 = "";
    private String placeholderText4 = "";

    public UserProfile userSession;
    /**
     * Ad response taken from the arguments; when non-blank it is attached to the header row.
     */
    private String readModels;


    /**
     * fromMethod is used only in the log. The day from NetworkUtils.getCurrentDay is passed to
     * loadFeed, which saves it with the response; offline, the settings dialog is shown instead.
     */
    private void refreshPage(String fromMethod) {

        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);

        int day = NetworkUtils.getCurrentDay(logTag);

        if (AppUtils2.isNetworkAvailable(activity)) {
            loadFeed(day);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    /**
     * Stores the blog even when it is null, but only a non-null blog has its like, comment and
     * view counts and its liked and commented states pushed to the host through showErrorView.
     */
    private void applyBlog(BlogModel blog){
        this.blog=blog;

        if (blog!=null){
            ((BaseCommunityActivity)activity).showErrorView(this,
                    blog.getLikeCount(),
                    blog.getCommentCount(),
                    blog.isLiked(),
                    blog.isCommented(),
                    blog.getViewCount()
                    );
        }
    }

    /**
     * The passed list is changed in place: the header row is inserted at index 0 and the same list
     * is kept in feedMenuItems, so a response of 5 items yields 6 rows with the header first.
     */
    private void updateFeedMenu(ArrayList listMenus) {
        Logger.getInstance().logError(logTag, "updateFeedMenu");

        feedMenuItems = listMenus;

        FeedMenuItem lFeedMenuItem = new FeedMenuItem(null, null, null, null);
        lFeedMenuItem.setHeader(true);
        // Header texts are set only while the fragment is attached; otherwise the header row has
        // no title or subtitle.
        if (getActivity() != null) {
            lFeedMenuItem.setTitle(getActivity().getString(StringRes.feed_header_title));
            lFeedMenuItem.setSubtitle(getActivity().getString(StringRes.feed_header_subtitle));
        }
        if (readModels != null && readModels.trim().length() > 0) {
            lFeedMenuItem.setAdResponse(readModels);
            // The ad unit comes from AppController2 and is set only together with a non-blank
            // response.
            lFeedMenuItem.setAdUnit(AppController2.getInstance().adH2);
        }

        listMenus.add(0, lFeedMenuItem);

        // Each successful load replaces the adapter and layout manager created in onCreateView
        // with new ones.
        feedAdapter = new FeedMenuSectionAdapter(getActivity(), listMenus, ContentType.READ);
        feedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        feedList.setAdapter(feedAdapter);
    }


    /**
     * The values travel in the fragment's arguments bundle, which Android keeps when it recreates
     * the fragment; onCreateView reads them back with empty or false defaults.
     */
    public static CommunityFeedMenuFragment newInstance(String url, String readModels, boolean fromLanding) {
        Logger.getInstance().logError("CommunityFeedFragmentNew", "getInstance");
        CommunityFeedMenuFragment fragment = new CommunityFeedMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wvUrl", url);
        bundle.putString("CommunityReadModels", readModels);
        bundle.putBoolean("fromLanding", fromLanding);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void scrollToTop() {
        feedList.scrollToPosition(0);
    }

    /**
     * Reads the first visible position. It returns 0 without scrolling when that position is 0, 1
     * or NO_POSITION, and 1 otherwise. Positions past 15 jump to 15 first, so the smooth scroll
     * covers at most 15 rows; e.g. 40 jumps to 15, then scrolls smoothly to 0.
     */
    public int scrollToTopSmooth() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) feedList.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (lastVisibleItemPosition != 0 && lastVisibleItemPosition != 1 && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
            if (lastVisibleItemPosition > 15) {
                feedList.scrollToPosition(15);
            }
            feedList.smoothScrollToPosition(0);

            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Offline, it shows the settings dialog unless loginAttempted is set, and returns false.
     * Online, it clears loginAttempted and returns true for a valid session. Otherwise it opens
     * the profile screen for a result with the given header and flow type and returns false, so
     * the caller does not go on.
     */
    public boolean checkLoginForLike(String header, MyProfileActivity.ProfileFlowType type) {
        if (!AppUtils2.isNetworkAvailable(getActivity())) {
            if (!loginAttempted) {
                DialogUtils.showSettingsDialog(getActivity());
            }
            return false;
        }

        loginAttempted = false;

        // userSession is assigned in onCreateView, so this must not run before the view is
        // created.
        if (userSession.isUserSessionValid()) {
            return true;
        }

        IntentUtils.startMyProfileForResult(activity, type, header, "", false);

        return false;
    }

    @Override
    public void onLikeCountClick() {
        Logger.getInstance().logDebug(logTag, "onLikeCountClick");
        // Only the first tap in a two-second window schedules work. The delayed run clears the
        // flag and opens the like list only when the blog has a non-zero like count.
        if (!likeClickPending) {
            likeClickPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    likeClickPending = false;

                    if (blog!=null && blog.getLikeCount()!=0){
                        IntentUtils.startDiscussionCountActionsForComment(activity,
                                blog.getId(), 5, "", 2);
                    }

                }
            }, 2000);
        }
    }

    @Override
    public void onLikeClicked() {
        Logger.getInstance().logDebug(logTag, "onLikeClicked");
        // The header text and flow type are handed to the profile screen if a login is needed.
        if (checkLoginForLike("Login/Register to Like this Blog",
                MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE)) {

            if (!AppUtils2.isNetworkAvailable(activity)) {
                DialogUtils.showSettingsDialog(getActivity());
                return;
            }

            // Nothing is sent when no blog is set or it is already liked.
            if (blog==null || blog.isLiked()) {
                return;
            }

            // Past that guard blog.isLiked() is false, so the request is sent with 1.
            int likeOrUnlike=1;
            if (blog.isLiked()){
                likeOrUnlike= 0;
            }

            LikeUnlikeRequestHelper requestHelper = new LikeUnlikeRequestHelper(new LikeUnlikeRequestHelper.LikeUnlikeCallback() {
                @Override
                public void onSuccess(int likeOrUnlike) {
                    // Updates the local count from the value the callback reports: 0 unlikes and
                    // subtracts one, anything else likes and adds one. For example, 7 likes with 1
                    // becomes 8 and liked, and applyBlog then refreshes the host.
                    if (blog!=null){
                        long likeCount = blog.getLikeCount();

                        if (likeOrUnlike == 0) {
                            blog.setLiked(false);
                            blog.setLikeCount(likeCount-1);
                        } else {
                            blog.setLiked(true);
                            blog.setLikeCount(likeCount+1);
                        }

                        applyBlog(blog);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // The toast is skipped once the fragment is detached, since getActivity() then
                    // returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(StringRes.msg_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            requestHelper.requestLikeUnlike(blog.getId(),likeOrUnlike, "My Blog");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        urlSanitizer = new UrlQuerySanitizer();
        urlSanitizer.setAllowUnregisteredParamaters(true);
        userSession = UserProfile.getInstance(activity);
        // Missing arguments fall back to an empty URL and false.
        wvUrl = (getArguments() != null) ? getArguments().getString("wvUrl", "") : "";
        fromLanding = getArguments() != null ? getArguments().getBoolean("fromLanding", false) : false;

        // Suffixes the log tag with the landing flag, e.g. CommunityFeedFragmentNew_true.
        logTag += "_" + fromLanding;

        Logger.getInstance().logError(logTag, "url: " + wvUrl);

        // Inflated without a parent, so the inflater does not apply the root element's layout
        // parameters.
        View view = inflater.inflate(LayoutRes.fragment_community_feed, null);

        AppController2.cacheHelper.refresh();
        // May be null when the arguments lack it; updateFeedMenu checks before using it.
        readModels = (getArguments() != null) ? getArguments().getString("CommunityReadModels") : null;
        Logger.getInstance().logError(logTag, "Read dfp response:" + readModels);

        swipeRefresh = view.findViewById(ViewIds.swipe_refresh_layout);
        progressBar = view.findViewById(ViewIds.progress_bar);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turning off shouldTrackLanding makes the load triggered by this pull skip the
                // landing analytics; loadFeed sets it back to true afterwards.
                try {
                    ((BaseCommunityActivity) activity).shouldTrackLanding = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Set before refreshPage so loadFeed does not post a second setRefreshing(true).
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.refresh_color_1),
                ContextCompat.getColor(activity, ColorRes.refresh_color_2),
                ContextCompat.getColor(activity, ColorRes.refresh_color_3),
                ContextCompat.getColor(activity, ColorRes.refresh_color_4));

        feedList = view.findViewById(ViewIds.recycler_view);
        feedList.setLayoutManager(new LinearLayoutManager(activity));

        NetworkUtils.getCurrentDay(logTag);

        // onCreateView starts no request itself; the feed loads only through refreshPage or a
        // direct call to the public loadFeed.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            DialogUtils.showSettingsDialog(activity);
        }

        // On first creation feedMenuItems has not been assigned yet, so this adapter starts
        // without data until a load succeeds.
        feedAdapter = new FeedMenuSectionAdapter(getActivity(), feedMenuItems, ContentType.READ);
        feedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds 3 dp of vertical spacing, converted to pixels, between rows.
        feedList.addItemDecoration(new SpacingItemDecoration((int) AppUtils2.dpToPxFloat(activity, 3), LinearLayoutManager.VERTICAL, 0, activity));
        feedList.setAdapter(feedAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean canLike() {
        return false;
    }

    /**
     * Offline, it asks the host to showHeader and stops. Otherwise it shows the spinner and
     * progress bar and sends landing analytics only while the host's shouldTrackLanding is true.
     * It then sets that flag back to true, so only a load that follows a pull skips tracking.
     */
    public void loadFeed(int day) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            ((BaseCommunityActivity) activity).showHeader();
            return;
        }

        if (!pulledToRefresh) {
            // Posted to the view's message queue so the change runs on the UI thread after any
            // pending layout.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        } else {
            pulledToRefresh = false;
        }

        progressBar.setVisibility(View.VISIBLE);

        if (((BaseCommunityActivity) activity).shouldTrackLanding) {
            try {
                AnalyticsTracker.trackScreenName("feed|Community");
                FirebaseAnalyticsHelper.trackReadTab(activity, "yes");
                FirebaseAnalyticsHelper.trackReadLandingViewed(getActivity(), wvUrl, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseCommunityActivity) activity).shouldTrackLanding = true;

        FeedMenuRequestHelper requestHelper = new FeedMenuRequestHelper(new FeedMenuRequestHelper.FeedMenuListener() {

            @Override
            public void onSuccess(ArrayList feedMenuItems, String from, String mJson) {

                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });

                progressBar.setVisibility(View.GONE);
                // day is the value loadFeed received when the request began, stored next to the
                // raw JSON.
                AppPrefsHelper.getCartPrefs().putInt("onCommunityFeedMenuRequestSuccess", "COMMUNITY_FEED_MENU_JSON_DAY", day);
                AppPrefsHelper.getCartPrefs().putString("onCommunityFeedMenuRequestSuccess", "COMMUNITY_FEED_MENU_JSON", mJson);
                updateFeedMenu(feedMenuItems);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // On failure both spinners stop and the list keeps whatever it showed before.
                Logger.getInstance().logError(logTag, "onCommunityFeedMenuRequestFailure() called with: errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");

                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });

                progressBar.setVisibility(View.GONE);
            }
        });

        // Nothing is sent until requestBanner is called; the listener above receives the outcome.
        requestHelper.requestBanner();
    }
}
