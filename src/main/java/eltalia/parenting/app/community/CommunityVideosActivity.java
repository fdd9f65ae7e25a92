/*
 * Shows a paged, pull-to-refresh list of community videos under a horizontal row of category
 * keywords, and mixes native custom-format ads into the list at positions the server gives.
 * onCreate builds the views and two request helpers, resets paging and asks for page 1. The
 * VideosRequestHelper callback replaces the list on a fresh load or appends to it on later pages,
 * inserts any due ads, and advances pageNumber only when the page was not empty. A scroll listener
 * asks for the next page near the end of the list, pull-to-refresh and keyword taps both restart
 * from page 1 through resetPaging and loadVideos, and like and view taps go through
 * VideoActionRequestHelper, whose callback bumps counts on the item at the tapped list position.
 */
package eltalia.parenting.app.community;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.community.adapter.CommunityVideoAdapter;
import app.community.adapter.KeywordAdapter;
import ads.CustomFormatAdLoader;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.resource.AppStrings;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config.VideoReaction;
import app.config3.AppController2;
import app.log.Logger;
import app.community5.CommunityVideoModel;
import analytics.IntentUtils;
import app.article.VideoActionRequestHelper;
import app.article.VideosRequestHelper;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.AppUtils2;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both adapters, so keyword taps and video like/play taps from the rows
 * arrive back here with the adapter position of the tapped row.
 */
public class CommunityVideosActivity extends BaseCommunityActivity implements KeywordAdapter.KeywordSelectListener, CommunityVideoAdapter.VideoActionListener {

    private final String TAG = "CommunityVideosActivity";

    private TextView titleView, messageView, subtitleView;

    private LinearLayout emptyLayout;

    private CustomRecyclerView videoRecycler, categoryRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private CircularProgressBar progressBar;

    private CommunityVideoAdapter videoAdapter;
    private KeywordAdapter categoryAdapter;

    private LinearLayoutManager layoutManager, horizontalLayoutManager;
    private VideosRequestHelper videoRequest;
    private VideoActionRequestHelper actionHelper;

    /**
     * Holds CommunityVideoModel items, both real videos and ad placeholders, so adapter positions
     * index straight into it; it is null after resetPaging until the first page arrives.
     */
    private ArrayList videos;

    /**
     * Next page to request, starting at 1. Checks against 1 choose the first-page UI (the swipe
     * spinner) over the load-more UI (the bottom progress bar).
     */
    private int pageNumber = 1;
    /**
     * Gate for the scroll listener: cleared before a scroll-triggered fetch so repeated scroll
     * events send only one request, then set again by a successful non-empty response or by
     * resetPaging.
     */
    private boolean canLoadMore = true;
    /**
     * False after resetPaging, so the next response replaces the list; set true after every
     * successful response, so later responses append.
     */
    private boolean pagingRequest = false;
    private String pageSize = "10";
    /**
     * Set by the swipe listener so loadVideos does not post setRefreshing(true) while
     * SwipeRefreshLayout already shows its own spinner; loadVideos clears it.
     */
    private boolean pullToRefresh = false;
    private String category = "";
    private String screenTag = "";
    /**
     * Index into each response's ad list of the first ad not yet requested. Example: ads at
     * positions 3 and 15 with a 10-video first page request only position 3 and leave this at 1;
     * after page 2 grows the list to 20, the loop starts at index 1 and requests position 15.
     */
    private int adIndex = 0;
    private int visibleItemCount, totalItemCount, pastVisibleItems;

    private long lastUpdateTime = 0;

    private int lastPosition = -1;

    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_community_videos);
        // On API level 26 exactly the orientation is left unspecified; on every other level the
        // screen is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showProfileView();

        // initViews must run first: setupPagination needs videoRecycler and layoutManager, and
        // loadVideos uses swipeRefresh, categoryAdapter and videoRequest, which the next two calls
        // create.
        initViews();

        initVideoRequest();
        initActionHelper();
        setupPagination(videoRecycler, layoutManager, false);
        resetPaging();
        loadVideos("onCreate");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before refreshPage so loadVideos skips posting a second
                // setRefreshing(true).
                pullToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, ColorRes.refresh_first)
                , ContextCompat.getColor(context, ColorRes.refresh_second)
                , ContextCompat.getColor(context, ColorRes.refresh_third)
                , ContextCompat.getColor(context, ColorRes.refresh_fourth)
        );

        FirebaseAnalyticsHelper.trackVideoTabUsed(this);
    }

    private void initViews() {
        emptyLayout = findViewById(ViewIds.empty_layout);
        titleView = findViewById(ViewIds.title_text);
        messageView = findViewById(ViewIds.message_text);
        subtitleView = findViewById(ViewIds.subtitle_text);

        videoRecycler = findViewById(ViewIds.video_recycler);
        categoryRecycler = findViewById(ViewIds.category_recycler);
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        progressBar = findViewById(ViewIds.progress_bar);

        videoAdapter = new CommunityVideoAdapter(CommunityVideosActivity.this, this);
        layoutManager = new LinearLayoutManager(this);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setNestedScrollingEnabled(true);
        videoRecycler.setAdapter(videoAdapter);

        // The same activity is passed as context and as KeywordSelectListener, so category taps
        // come back to onKeywordSelected.
        categoryAdapter = new KeywordAdapter(this, this);

        AppController2.cacheHelper.loadCommunityDetails();

        // Kept in a field because onKeywordSelected scrolls this row to put the tapped keyword
        // near the middle.
        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(horizontalLayoutManager);
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    private void initVideoRequest() {
        videoRequest = new VideosRequestHelper(new VideosRequestHelper.VideosListener() {
            @Override
            public void onVideosParsed(final ArrayList videoList, ArrayList keywordList, ArrayList dfpModels) {
                Logger.getInstance().logError(TAG, "initRequest >> onCommunityVideosRequestSuccess");
                // A first-page response stops the swipe spinner, posted so it runs on the view's
                // message queue; a later page hides the bottom progress bar that loadVideos
                // showed.
                if (pageNumber == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                // An empty category is reported as "all"; otherwise it is lower-cased, so
                // "Toddler" becomes "toddler".
                String categoryForTracking = (category.equalsIgnoreCase("") ? "all" : category.toLowerCase());
                // Load-more path: the new page is appended even when empty, then ads whose
                // positions now fit are inserted into the grown list before the adapter redraws.
                if (pagingRequest) {
                    videos.addAll(videoList);
                    loadDfpAds(dfpModels, videos);
                    videoAdapter.notifyDataSetChanged();
                } else if (videoList != null && videoList.size() > 0) {
                    categoryRecycler.setVisibility(View.VISIBLE);
                    videoRecycler.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    videos = videoList;
                    loadDfpAds(dfpModels, videos);
                    videoAdapter.setVideos(videos, categoryForTracking);
                    categoryAdapter.setKeywords(keywordList);
                } else {
                    categoryRecycler.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                AnalyticsEvents.trackPageLoad("videos|" + categoryForTracking + "|community", "" + pageNumber);

                // Example: page 1 returns 10 items, so pageNumber becomes 2 and paging stays on;
                // if page 3 then returns none, canLoadMore stays false and pageNumber stays 3.
                if (videoList.size() >= 1) {
                    canLoadMore = true;
                    pageNumber++;
                } else {
                    canLoadMore = false;
                }
                pagingRequest = true;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logError(TAG, "initRequest >> onCommunityVideosRequestFailure() called with: " + "errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");
                // pageNumber and the paging flags are left as they were, so the same page is asked
                // for again on the next load.
                if (pageNumber == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                // Only a failed first page calls showHeader on the base activity; load-more
                // failures just hide the progress bar.
                if (pageNumber == 1) {
                    ((BaseCommunityActivity) context).showHeader();
                }
            }
        });
    }

    private void initActionHelper() {
        // Replies to like and view requests; the position is the one passed to requestAction, so
        // it indexes the list as it stood when the row was tapped.
        actionHelper = new VideoActionRequestHelper(new VideoActionRequestHelper.VideoActionListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
            }

            @Override
            public void onActionDone(boolean success, int position, VideoReaction actionType) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
                // A like adds one to the like count and marks the item liked locally; a view adds
                // one to the view count; both redraw the whole list.
                if (actionType == VideoReaction.VIDEO_LIKE) {
                    ((CommunityVideoModel) videos.get(position)).setVideoLikeCount(((CommunityVideoModel) videos.get(position)).getVideoLikeCount() + 1);
                    ((CommunityVideoModel) videos.get(position)).setLiked(true);

                    // The tracked category uses the same "all"-for-empty rule as page-load
                    // tracking, plus screenTag from the last keyword tap.
                    String categoryForTracking = (category.equalsIgnoreCase("") ? "all" : category.toLowerCase());
                    AnalyticsEvents.trackVideoAction("like", ((CommunityVideoModel) videos.get(position)).getVideoTitle(), categoryForTracking, "", screenTag);

                } else if (actionType == VideoReaction.VIDEO_VIEW) {
                    ((CommunityVideoModel) videos.get(position)).setVideoViewCount(((CommunityVideoModel) videos.get(position)).getVideoViewCount() + 1);
                }
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * For each ad entry from adIndex whose position fits in the current list, builds a placeholder
     * video item marked as an ad and starts an asynchronous load; the item goes into the list only
     * when the ad arrives. adIndex counts requests made, not ads that loaded.
     */
    private void loadDfpAds(ArrayList dfpModels, final ArrayList videos) {
        Logger.getInstance().logError(TAG, "listDFPModels:" + dfpModels.size());

        for (int i = adIndex; i < dfpModels.size(); i++) {
            // Equality is allowed because List.add(index, item) accepts index == size and appends.
            // Example: with 10 items, position 10 adds the ad as the 11th row.
            if (((QuestionListDfpModel) dfpModels.get(i)).getPosition() <= videos.size()) {

                final CommunityVideoModel videoModel = new CommunityVideoModel();
                videoModel.setDfp(true);
                videoModel.setDfpAdUnitId(((QuestionListDfpModel) dfpModels.get(i)).getDfpAdUnit());
                videoModel.setDfpNativeId(context.getString(AppStrings.dfp_native_format_id));

                try {
                    // Final copy of the loop index so the load callback can read the entry's
                    // position later.
                    final int index = i;
                    CustomFormatAdLoader adLoader2 = new CustomFormatAdLoader(((QuestionListDfpModel) dfpModels.get(i)).getDfpAdUnit(),
                            videoModel.getDfpNativeId(), "communityvideolanding",
                            ((QuestionListDfpModel) dfpModels.get(i)).getPosition());
                    adLoader2.loadAd(context, new CustomFormatAdLoader.AdLoadListener() {
                        @Override
                        public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String url, String pageTitle, int index) {
                            Logger.getInstance().logError(TAG, "AD Clicked:" + url + "Ad Unit:" + pageTitle + "Position:" + index);

                            try {
                                if (AppUtils2.isNetworkAvailable(context)) {
                                    // The clicked url is split on "~". Example: "a~b~video" plays
                                    // a video with "a" and "b"; "a~b~page" tracks a promotion with
                                    // "b" and opens "a". Urls without "~" do nothing. The index
                                    // used here is the callback's own parameter, not the loop
                                    // copy.
                                    if (url.contains("~")) {
                                        String[] strings = url.split("~");

                                        if (strings[2].equalsIgnoreCase("video")) {
                                            IntentUtils.playYouTubeVideo(context, strings[0].trim(), strings[1].trim(), "", false, "DFP");
                                        } else {
                                            AnalyticsTracker.trackPromotionClick(strings[1], "communityparentingqueries", pageTitle, String.valueOf(index));
                                            openPageFromAd(strings[0]);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, AppStrings.no_connection, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(final NativeCustomFormatAd nativeCustomFormatAd) {
                            videoModel.setNativeAd(nativeCustomFormatAd);
                            try {
                                // Inserted at the server position, shifting later rows down by
                                // one; an index beyond the list's current size throws and is
                                // caught below.
                                videos.add(((QuestionListDfpModel) dfpModels.get(index)).getPosition(), videoModel);
                                videoAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Only reached when building the loader did not throw, so a failed setup
                    // leaves adIndex unchanged.
                    adIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns an ad redirection name into a PageTypeModel by wrapping it with
     * NetworkUtils.wrapAppUrl and parsing the JSON. A non-blank page type opens that page; a blank
     * one calls openHomeOrQna. Null or blank names do nothing, parse errors are ignored, and
     * JSONException is printed.
     */
    private void openPageFromAd(String redirectionName) {
        NotificationMessageParser parser = new NotificationMessageParser();

        if (redirectionName != null && redirectionName.trim().length() > 0) {
            try {
                parser.parse(new JSONObject(NetworkUtils.wrapAppUrl(redirectionName.trim()))
                        , new NotificationMessageParser.NotificationMessageListener() {
                            @Override
                            public void onError(int errCode) {
                            }

                            @Override
                            public void onSuccess(PageTypeModel pageTypeModel) {
                                if (pageTypeModel != null) {
                                    Logger.getInstance().logError(TAG, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                                    if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                        ActivityLauncherUtils.launchPageType(context, pageTypeModel, "", "");
                                    } else {
                                        ActivityLauncher.openHomeOrQna(context, false, "");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts every paging field back to the first-page state so the next loadVideos replaces the
     * list. It also hides the keyboard, and clears the adapter only once initViews has set
     * videoRecycler.
     */
    public void resetPaging() {
        AppUtils2.hideKeyboard(context);
        canLoadMore = true;
        pagingRequest = false;
        pageNumber = 1;
        videos = null;
        adIndex = 0;
        if (videoRecycler != null) {
            videoAdapter.setVideos(null,"");
        }
    }

    /**
     * Shows the swipe spinner for page 1 unless a pull already shows it, or the bottom bar for
     * later pages, then asks for the current page in the current category.
     */
    public void loadVideos(String fromMethod) {
        if (AppUtils2.isNetworkAvailable(context)) {

            if (pageNumber == 1) {
                if (!pullToRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    pullToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Only the onCreate call resets the keyword selection to the first chip and the
            // category to all; refreshes and keyword taps keep the current category.
            if (fromMethod.equalsIgnoreCase("onCreate")) {
                categoryAdapter.selectedPosition = 0;
                category = "";
            }
            videoRequest.fetchVideos(pageSize, "" + pageNumber, category);
        } else {
            // Offline on page 1 stops the spinner, clears the pull flag and shows the header;
            // offline on a later page only shows a toast, and the paging flags are left as they
            // were.
            if (pageNumber == 1) {
                pullToRefresh = false;
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.load_more_no_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(TAG, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pullToRefresh);

        resetPaging();
        loadVideos(fromMethod);
    }

    /**
     * The boolean is only logged; it does not change what the listener does.
     */
    private void setupPagination(RecyclerView view, final LinearLayoutManager layoutManager, boolean questionDetailPagination) {
        Logger.getInstance().logError(TAG, "setPagination >> questionDetailPagination: " + questionDetailPagination);

        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(TAG, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(TAG, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + canLoadMore);
                    if (canLoadMore) { //load more is activated...
                        // Loads when the last visible row is within five of the end. Example: 4
                        // visible, first visible at 12, 20 total gives 4 + 12 + 5 = 21 >= 20, so
                        // page loading starts.
                        if ((visibleItemCount + pastVisibleItems + 5) >= totalItemCount) {
                            Logger.getInstance().logError(TAG, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            canLoadMore = false;
                            Logger.getInstance().logError(TAG, "Last Item Showing !");
                            loadVideos("");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onKeywordSelected(String keyword, int position) {
        try {
            // A blank keyword skips the reload and tracking but still scrolls the keyword row
            // below.
            if (keyword != null && keyword.trim().length() > 0) {
                scrollVideosToTop();
                resetPaging();
                // "ALL" in any case means no category filter. The category is set after
                // resetPaging and before loadVideos, which reads it for the request.
                if (keyword.equalsIgnoreCase("ALL")) {
                    category = "";
                    loadVideos("");
                } else {
                    category = keyword;
                    loadVideos("");
                }

                // screenTag is kept in a field and reused when a like is tracked in onActionDone.
                screenTag = "videos|" + keyword.toLowerCase() + "|community";
                AnalyticsEvents.trackEvent(screenTag);
                FirebaseAnalyticsHelper.trackVideoCategorySelected(this, category);
                FirebaseAnalyticsHelper.trackParentingVideoActions(context,"category tab clicked", keyword, "", ""+position,"","","", "" ,"");
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            float density = displayMetrics.scaledDensity;
            // Keep the selected category roughly centered
            int offset = width / 2 - (int) (density * 40.0F);

            horizontalLayoutManager.scrollToPositionWithOffset(position, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollVideosToTop() {
        videoRecycler.scrollToPosition(0);
    }

    @Override
    public void onReset() {
        // Restarts from page 1 while keeping the current category.
        refreshPage("Refresh");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    @Override
    public void onLikeRequested(int position) {
        // Nothing is sent unless ensureLoggedIn returns true; the banner shown here is hidden by
        // the action helper's callback on success or error.
        if (ensureLoggedIn("Login/Register to Like this Video", MyProfileActivity.ProfileFlowType.VIDEO_LIKE)) {
            if (AppUtils2.isNetworkAvailable(context)) {
                ((BaseCommunityActivity) context).showNetworkBanner();
                actionHelper.requestAction(VideoReaction.VIDEO_LIKE, ((CommunityVideoModel) videos.get(position)).getVideoUniqueId(), position, UserProfile.getInstance(context).getUserDetailsModel());
                FirebaseAnalyticsHelper.trackVideoLiked(this, ((CommunityVideoModel) videos.get(position)).getVideoUniqueId(), ((CommunityVideoModel) videos.get(position)).getVideoTitle());
            } else {
                Toast.makeText(context, getString(StringRes.like_no_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the device is online and the user is logged in. Online but logged out
     * starts the profile flow with the given message and flow type; offline shows the settings
     * dialog. The caller does not retry after either path.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (UserProfile.getInstance(this).isLoggedIn()) {
                return true;
            }
            IntentUtils.startMyProfileForResult(context, flowType, message, "", false);
        } else {
            DialogUtils.showSettingsDialog(this);
        }
        return false;
    }

    @Override
    public void onVideoClicked(int position) {
        AnalyticsTracker.trackScreenName("Play Video|" + ((CommunityVideoModel) videos.get(position)).getVideoTitle() + "|community");
        // A view is sent on every play tap without a login or network check; the count is bumped
        // only when onActionDone reports back.
        actionHelper.requestAction(VideoReaction.VIDEO_VIEW, ((CommunityVideoModel) videos.get(position)).getVideoUniqueId(), position, UserProfile.getInstance(context).getUserDetailsModel());
        try {
            FirebaseAnalyticsHelper.trackVideoViewed(this, ((CommunityVideoModel) videos.get(position)).getVideoUniqueId(), ((CommunityVideoModel) videos.get(position)).getVideoTitle());
            // The fully qualified class is a different AnalyticsTracker from the imported one;
            // this tracking runs inside try so a failure in it is only printed.
            app.analytics5.AnalyticsTracker.getInstance().trackVideoView(((CommunityVideoModel) videos.get(position)).getVideoTitle(), category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
