/*
 * Shows community feed pages in a WebView: each URL is rewritten with an amp marker and a from=app
 * parameter, then loaded here, sent through a host-based redirect, or opened as a new feed screen.
 * When a page finishes inside CommunityFeedActivity, injected JavaScript reads the page's image,
 * title and category JSON. That data drives analytics and a blog-detail request, whose like and
 * comment counts are handed to the hosting BaseCommunityActivity. A side menu of feed items is
 * fetched from the network once per calendar day, otherwise from stored JSON or a bundled asset.
 * Lifecycle order matters: onCreateView wires views and starts the first load unless fromLanding,
 * onStart and onStop add and remove the scroll listener, and onDestroy tears down the WebView.
 */
package eltalia.parenting.app.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics3.RequestHandler;
import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.LoginCallbacks;
import app.article.FeedMenuRequestHelper;
import app.blog.BlogModel;
import app.blog2.DetailRequestHelper;
import app.blog2.LikeUnlikeRequestHelper;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.community.adapter.FeedMenuAdapter;
import app.community5.FeedMenuItem;
import app.config.ApiEndpoints;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.parsers.CommunityFeedMenuParser;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityFeedActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a BaseCommunityActivity, because many methods cast activity to it
 * without checking. It forwards like and like-count taps here through ProfileActionListener.
 */
public class CommunityFeedFragment extends Fragment implements BaseCommunityActivity.ProfileActionListener {
    private final int requestId = 20001;
    /**
     * Set true at every page start and cleared after the first category-JSON callback, so
     * LoginCallbacks.onSignIn fires at most once per page.
     */
    boolean isFirstPageLoad = true;
    /**
     * Gate for trackArticleView: while true, further calls are ignored. A delayed task clears it
     * again after 5 seconds.
     */
    boolean detailLoading = false;
    /**
     * Counts calls to updateFadeVisibilityInternal; the menu button can only appear once this
     * passes 1.
     */
    private int fadeCount;
    /**
     * Bottom margin for the menu toggle button, computed in onCreateView and corrected again one
     * second later.
     */
    int fabBottomMargin;
    private boolean dialogShown;
    private Activity activity;
    private WebView webView;
    private BlogModel blogDetail;
    private boolean likeInProgress;
    private TextView menuToggleButton, menuButton;
    private LinearLayout menuContainer;
    private RecyclerView recyclerView;
    /**
     * Menu items from the server or the stored JSON; null until one of them has been parsed.
     */
    private List feedMenuItems;
    private String menuName = "";
    /**
     * Lets the landing analytics in loadUrlForLanding2 fire only once for this fragment instance.
     */
    private boolean isFirstLanding = true;
    private boolean isPageLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private String logTag = "CommunityFeedFragment";
    /**
     * currentUrl holds the last rewritten URL handed to the WebView or kept while offline;
     * pageTitle, ampImageUrl and articleTitle are filled from the finished page.
     */
    private String currentUrl = "", pageTitle = "", ampImageUrl = "", articleTitle = "", blogUrl="";
    /**
     * The unmodified URL from the arguments, attached to every console-message report.
     */
    private String initialUrl = "";
    private CircularProgressBar progressBar;
    /**
     * Picks the landing WebView over the feed WebView. It also makes loadUrl open most URLs as a
     * new feed screen instead of loading them here.
     */
    private boolean fromLanding=false;
    private RelativeLayout.LayoutParams fabLayoutParams;
    private LinearLayout bottomContainer;
    /**
     * Up to 15 rewritten URLs with the most recent last and no duplicates, kept only when not
     * fromLanding; handleBackPress reads it.
     */
    private ArrayList urlHistory=new ArrayList();

    /**
     * Values from the last menu child selection; menuSource is passed on when a landing fragment
     * opens a new feed screen.
     */
    private String menuSource="",menuUrlSource="";
    private boolean fromRead;
    private boolean isFirstVisit=true;
    /**
     * One-second throttle so a read-article event is sent at most once per second.
     */
    private boolean canPushArticle = true;
    /**
     * Both times use -1 as "not set". releaseWebView treats a set start with an unset end as a
     * load that was still running.
     */
    private long loadStartTime = -1;
    private long loadEndTime = -1;
    public UserProfile sessionManager;
    /**
     * Kept so onLoginStatusChanged can repeat the last detail request for articleId.
     */
    private DetailRequestHelper blogDetailFetcher;
    private String articleId;
    /**
     * True while a detail request for the current page is pending or has succeeded; reset at each
     * page start and on request error.
     */
    private boolean detailLoadingFlag;
    /**
     * Holds the query of the URL most recently parsed in loadUrl, which appendAmpParam reads.
     */
    private UrlQuerySanitizer urlSanitizer;

    /**
     * Extracts nine article fields from the page's category JSON and sends them to
     * AnalyticsTracker. Missing keys become empty strings, and a null object or an open throttle
     * window returns without tracking.
     */
    private void trackArticleView(JSONObject eventObject) {
        if (detailLoading) return;
        if (eventObject == null) return;
        // Set before the work so a second callback that arrives during the next 5 seconds is
        // dropped, even if tracking throws.
        detailLoading = true;
        try {
            String wpId = eventObject.optString("article_cat_id", "");
            String wpSubcatId = eventObject.optString("article_subcat_id", "");
            String articleId = eventObject.optString("article_id", "");
            String wpCatName = eventObject.optString("article_cat_name", "");
            String wpSubcatName = eventObject.optString("article_subcat_name", "");
            String articleLang = eventObject.optString("article_lng", "");
            String tagname = eventObject.optString("article_tags", "");
            String childAge = eventObject.optString("article_child_age", "");
            String pregnancyWeek = eventObject.optString("article_preg_weeks", "");
            AnalyticsTracker.getInstance().trackArticleView(wpId, wpSubcatId, articleId, wpCatName,
                    wpSubcatName, articleLang, tagname, childAge, pregnancyWeek);
            // Reopens the gate after 5000 ms; the Handler is bound to the looper of the calling
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailLoading = false;
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: urlSanitizer must already hold this url's query (loadUrl parses it first), or
     * the "amp" lookup reads the previous URL. For example, ".../post" and ".../post/" both become
     * ".../post/?amp", ".../p?id=1" becomes ".../p?id=1&amp", and ".../amp" becomes ".../amp/".
     */
    private String appendAmpParam(String url) {
        // If already contains "/amp", don't duplicate
        if (url.contains("/amp")) {
            if(!url.contains("/amp/")) {
                return url.replace("/amp","/amp/");
            }
        } else if(urlSanitizer.getValue("amp") == null) {
            // Otherwise append amp param if not in query
            if (url.contains("?")) {
                // A query already exists, so amp is added as a parameter with no value.
                url += "&amp";
            } else {
                if(url.endsWith("/")){
                    url += "?amp";
                }else{
                    url += "/?amp";
                }
            }
        }
        return url;
    }


    /**
     * Stores the model even when it is null. Only a non-null model pushes like, comment and view
     * counts and the liked and commented flags to the host's showErrorView.
     */
    private void applyBlogDetail(BlogModel blog) {
        blogDetail = blog;
        if (blog != null) {
            ((BaseCommunityActivity)activity).showErrorView(this, blogDetail.getLikeCount(), blogDetail.getCommentCount(), blogDetail.isLiked(), blogDetail.isCommented(), blogDetail.getViewCount());
        }
    }

    /**
     * Every navigation the WebView starts is cancelled by returning true, and the URL is passed to
     * loadUrl instead. As a result, link taps also get the amp and from=app rewriting, the history
     * update and the redirect check.
     */
    private boolean shouldOverrideUrl(WebView view, String newUrl) {
        if (fromLanding) {
            // In landing mode the fragment's own WebView is used, and loadUrl will usually open a
            // new feed screen rather than navigate here.
            loadUrl(null, newUrl, "shouldOverride");
        }
        else {
            loadUrl(view, newUrl, "shouldOverride");
        }
        Logger.getInstance().logError(logTag, "shouldOverrideUrl >> return >> " + true + " >>newUrl: " + newUrl);
        return true;
    }

    /**
     * Counts as one of the calls that can reveal the menu button, together with the delayed layout
     * task.
     */
    private void setMenuItems(ArrayList feedMenuModelArrayList) {
        feedMenuItems = feedMenuModelArrayList;
        updateFadeVisibilityInternal();
    }

    /**
     * If a load was still running, logs its elapsed time as a cancelled load when it exceeds the
     * configured threshold; then destroys the WebView.
     */
    private void releaseWebView() {
        try {
            // For example, a start at 1000 ms and destruction at 9000 ms give 8000 ms, which is
            // compared with the threshold. A finished load has loadEndTime set, so it is skipped
            // here.
            if(loadEndTime == -1 && loadStartTime != -1) {
                loadEndTime = Calendar.getInstance().getTimeInMillis();
                long timeTaken = loadEndTime - loadStartTime;
                Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                if (timeTaken > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure(logTag, currentUrl, "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(timeTaken));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The WebView is blanked before destroy and then nulled. The delayed layout task in
        // onCreateView checks for null to know the view is gone.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Arguments are written by newInstance under the keys wvUrl, fromLanding and from_read.
        fromRead=getArguments().getBoolean("from_read");
        urlSanitizer = new UrlQuerySanitizer();
        // UrlQuerySanitizer drops parameter names that are not registered unless this is enabled,
        // and "amp" is never registered. Without this line, getValue("amp") could not find it.
        urlSanitizer.setAllowUnregisteredParamaters(true);
        sessionManager=UserProfile.getInstance(activity);
        currentUrl = getArguments() != null ? getArguments().getString("wvUrl", "") : "";
        initialUrl = currentUrl;
        fromLanding = getArguments() != null ? getArguments().getBoolean("fromLanding", false) : false;
        // The suffix separates log lines of landing and feed instances, for example
        // "CommunityFeedFragment_true".
        logTag += "_" + fromLanding;
        Logger.getInstance().logError(logTag, "url: " + currentUrl);
        View view = inflater.inflate(LayoutRes.fragment_community_feed, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_layout);
        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progress_bar);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh runs only when the WebView sits at the top of its parent. It clears the
                // host's shouldTrackLanding, which suppresses the landing analytics in
                // loadUrlForLanding2.
                if (webView.getY() == 0) {
                    try {
                        ((BaseCommunityActivity) activity).shouldTrackLanding = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logRefreshEvent("pull to refresh");
                    // Reloads the already rewritten currentUrl. Because it already contains
                    // from=app, loadUrl does not append that parameter again.
                    loadUrl(null, getUrl(), "onRefreshClick");
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(activity, ColorRes.refresh_color_primary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_secondary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_tertiary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_quaternary)
        );
        menuToggleButton = (TextView) view.findViewById(ViewIds.menu_toggle_button);
        menuButton = (TextView) view.findViewById(ViewIds.menu_button);
        menuContainer = (LinearLayout) view.findViewById(ViewIds.menu_container);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.menu_recycler_view);
        bottomContainer = (LinearLayout) view.findViewById(ViewIds.bottom_container);
        // Landing and feed use different WebViews from the same layout; the feed one has its
        // bottom margin zeroed.
        if (fromLanding) {
            webView = (WebView) view.findViewById(ViewIds.landing_web_view);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView = (WebView) view.findViewById(ViewIds.feed_web_view);
            webView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) webView.getLayoutParams()).bottomMargin = 0;
        }
        // The toggle button's current bottom margin is the base. It is increased by 60 for landing
        // or 48 for feed, each passed through AppUtils2.dpToPxFloat.
        fabLayoutParams = (RelativeLayout.LayoutParams)menuToggleButton.getLayoutParams();
        if(fromLanding) {
            int margin = (int) AppUtils2.dpToPxFloat(activity,60);
            fabBottomMargin = fabLayoutParams.bottomMargin + margin;
        }
        else{
            int margin = (int) AppUtils2.dpToPxFloat(activity,48);
            fabBottomMargin = fabLayoutParams.bottomMargin + margin;
        }
        Logger.getInstance().logError(logTag, "bottomMarginFAB: params: before: " + fabBottomMargin);
        // Runs once after 1000 ms and reads the host's getBottomHeight at that time. For example,
        // a base of 200 with a bottom height of 150 gives 350 for landing and 50 for feed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be destroyed when this runs, since releaseWebView nulls
                // the field.
                if (webView == null) return;
                // In landing mode only the WebView's margin is applied, which keeps the page above
                // the host's bottom bar. fabBottomMargin is updated but not set on the button
                // here.
                if(fromLanding) {
                    fabBottomMargin = fabBottomMargin + ((BaseCommunityActivity) activity).getBottomHeight();
                    Logger.getInstance().logError(logTag, "bottomMarginFAB: params: after: " + fabBottomMargin);
                    LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    webViewParams.bottomMargin = ((BaseCommunityActivity) activity).getBottomHeight();
                    webView.setLayoutParams(webViewParams);
                }
                else {
                    // In feed mode the bottom height is subtracted, and the result is applied to
                    // the toggle button.
                    fabBottomMargin = fabBottomMargin - ((BaseCommunityActivity) activity).getBottomHeight();
                    fabLayoutParams.bottomMargin = fabBottomMargin;
                    menuToggleButton.setLayoutParams(fabLayoutParams);
                    ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
                }
                // Second reveal call; with menu items already loaded this shows the toggle button.
                updateFadeVisibilityInternal();
            }
        },1000);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        View.OnClickListener fabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        };
        // Both the floating button and the menu button open and close the same menu.
        menuToggleButton.setText("<");
        menuToggleButton.setOnClickListener(fabListener);
        menuButton.setOnClickListener(fabListener);
        AppUtils2.setUserAgent(webView);
        AppUtils2.configureWebView(webView);
        FeedWebViewClient feedWebViewClient = new FeedWebViewClient();
        webView.setWebViewClient(feedWebViewClient);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Landing fragments do not load anything here. A feed fragment with a blank URL falls back
        // to ApiEndpoints' emptyPath.
        if (!fromLanding) {
            loadUrl(null, currentUrl != null && currentUrl.trim().length() > 0 ? currentUrl : ApiEndpoints.getInstance().emptyPath(), "onCreateView");
        }
        // The menu is requested from the network only when the stored day differs from today.
        // Otherwise the stored or bundled JSON is parsed.
        int currentDay = NetworkUtils.getCurrentDay(logTag);
        boolean dayChanged = NetworkUtils.isDayChanged(currentDay, "COMMUNITY_FEED_MENU_JSON_DAY", logTag, NetworkUtils.StorageScope.AppPersistent);// check if the day is changed so as to make network call and get the new menu
        if (dayChanged) {
            requestMenuFeed(currentDay);//get data from the network
        } else {
            loadMenuConfig();//the day is not changed so load the menu from the memory
        }
        // Forwards every page console message, with the initial URL and the WebView's current URL,
        // to RequestHandler; the message is still passed to the default handler.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.getInstance().logError(logTag, "Console Message:" + cm);
                try {
                    if (cm != null){
                        RequestHandler.getInstance().logConsoleMessage(cm, logTag, initialUrl, "", "Console WV community feed fragment", "", webView.getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onConsoleMessage(cm);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the pending-load timing is logged and the WebView is
        // destroyed while the fragment's state is still intact.
        releaseWebView();
        super.onDestroy();
        Logger.getInstance().logError(logTag, "Community Feed Frag on Des");
    }

    private void logRefreshEvent(String srcChannel) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is kept in a field so onStop removes exactly this instance. Pull-to-refresh
        // is enabled only while the WebView is scrolled to the very top, so a downward drag
        // mid-page scrolls instead of refreshing.
        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (webView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart; a listener left registered would keep referring to the WebView
        // after the fragment stops.
        swipeRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    /**
     * Returns the last URL loaded, the URL kept while offline, or the entry restored by
     * handleBackPress.
     */
    public String getUrl() {
        return currentUrl;
    }

    public void hideMenu() {
        Logger.getInstance().logError(logTag, "hideMenu");
        menuContainer.setVisibility(View.GONE);
    }

    /**
     * Returns true when the press was used to close the open menu, so the caller should not
     * navigate back.
     */
    public boolean hideMenuOnBackPress() {
        if (menuContainer.getVisibility() == View.VISIBLE) {
            menuContainer.setVisibility(View.GONE);
            Logger.getInstance().logError(logTag, "hideMenuOnBackPress >> " + true);
            return true;
        } else {
            Logger.getInstance().logError(logTag, "hideMenuOnBackPress >> " + false);
            return false;
        }
    }

    /**
     * The button appears only from the second call onward and only with a non-empty menu; nothing
     * here hides it. For example, the menu arrives (count 1, stays hidden), then the delayed
     * layout task runs (count 2, shown).
     */
    private void updateFadeVisibilityInternal() {
        fadeCount++;
        Logger.getInstance().logDebug(logTag,"ïn fade visible" + fadeCount);
        if (fadeCount > 1) {
            if( feedMenuItems!=null && feedMenuItems.size()>0) {
                menuToggleButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The null check on the view only matters in loadUrlForLanding2. A null or relative url throws
     * in new URL, is caught below, and nothing loads.
     */
    public void loadUrl(WebView webView, String url, String fromMethod) {
        try {
            URL urlHost = new URL(url);
            // URLs on this host are not loaded here; RedirectionUtils resolves them by JavaScript,
            // and on error the home or Q&A screen is opened.
            if (urlHost.getHost().contains("www.babyshop.example")) {
                RedirectionUtils.getInstance(activity, logTag, new RedirectionUtils.RedirectionListener() {
                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onLoadComplete() {

                    }

                    @Override
                    public void onLoadError() {
                        // fallback logic
                        Logger.getInstance().logError(logTag, "onPageTypeBadResponse");
                        ActivityLauncher.openHomeOrQna(activity,false,"");
                    }
                }).loadJsFunction(url);
                return;
            }
            // Must run before appendAmpParam, which reads the amp value from this parsed query.
            urlSanitizer.parseUrl(url);
            Logger.getInstance().logError(logTag, "loadUrl before >> fromMethod: " + fromMethod + " >> isPageLoading: " + isPageLoading + " >> fromLanding: " + fromLanding + " >> url: " + url + " >> queryHasAMP: " + urlSanitizer.getValue("amp"));
            url = appendAmpParam(url);
            // For example, ".../post" becomes ".../post/?amp" and then ".../post/?amp&from=app". A
            // URL already carrying from=app is left as is.
            if(!url.contains("from=app"))
            {
                if(url.contains("?"))
                {
                    url = url + "&from=app";
                }
                else
                {
                    url = url + "?from=app";
                }
            }
            Logger.getInstance().logError(logTag, "loadUrl after >> fromMethod: " + fromMethod + " >> isPageLoading: " + isPageLoading + " >> fromLanding: " + fromLanding + " >> url: " + url);
            // Feed mode: online URLs go into the history and load, while offline ones are only
            // remembered as currentUrl and the host header is shown.
            if (!fromLanding) {
                if (AppUtils2.isNetworkAvailable(activity)) {
                    if (urlHistory == null) {
                        urlHistory = new ArrayList();
                    }
                    Logger.getInstance().logError(logTag, "urlList >> before: " + urlHistory.size() + " >> urlList.contains(url): " + urlHistory.contains(url));
                    // Moving a repeated URL to the end keeps the list free of duplicates. For
                    // example, [A,B,C] plus B becomes [A,C,B].
                    if (urlHistory.contains(url)) {
                        urlHistory.remove(url);
                        Logger.getInstance().logError(logTag, "urlList >> remove repeat: " + urlHistory.size());
                    }
                    // Caps the list at 15 by dropping the oldest entry. A 15-entry list plus a new
                    // URL loses index 0 and stays at 15.
                    if (urlHistory.size() == 15) {
                        urlHistory.remove(0);
                        Logger.getInstance().logError(logTag, "urlList >> remove least recent: " + urlHistory.size());
                    }
                    urlHistory.add(url);
                    Logger.getInstance().logError(logTag, "urlList >> after : " + urlHistory.size());
                    loadUrlForLanding2(webView, url, fromMethod);
                } else {
                    currentUrl = url;
                    ((BaseCommunityActivity) activity).showHeader();
                }
            } else {
                // Landing mode loads only the empty path or URLs containing "amp/"; everything
                // else opens a new feed screen. For example, ".../post/amp" becomes
                // ".../post/amp/?from=app" and loads here, while ".../post" becomes
                // ".../post/?amp&from=app" and opens a new screen.
                if (url.equalsIgnoreCase(ApiEndpoints.getInstance().emptyPath()) || url.contains("amp/")) {
                    loadUrlForLanding2(webView, url, fromMethod);
                } else {
                    IntentUtils.openCommunityFeed(activity, "", menuSource, url,false,false);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the landing analytics once, then loads the URL or shows the host header when offline.
     * A null webView means the fragment's own WebView.
     */
    public void loadUrlForLanding2(WebView webView, String url, String fromMethod) {
        try {
            // Analytics run only on the first load and only when the host has not just cleared
            // shouldTrackLanding, as pull-to-refresh does. The flag is set back to true
            // afterwards.
            if ((((BaseCommunityActivity) activity).shouldTrackLanding) && isFirstLanding) {
                isFirstLanding = false;
                String appendRefTag = CommunityLandingActivity.refTag;
                String firebaseEventRef = "feed|landing|community" + NetworkUtils.appendRef2(appendRefTag);
                FirebaseAnalyticsHelper.trackFeedViewed(activity);
                AnalyticsEvents.trackEvent(firebaseEventRef);
                AppsFlyerEvents.logFeedViewed(firebaseEventRef);
            }
            ((BaseCommunityActivity) activity).shouldTrackLanding = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored before the network check, so an offline attempt still updates what getUrl and
        // refresh use.
        currentUrl = url;
        if (AppUtils2.isNetworkAvailable(activity)) {
            Logger.getInstance().logError(logTag, "loadUrlForLanding() called with: view = [" + (webView == null) + "], url = [" + url + "], fromMethod = [" + fromMethod + "]");
            // Posted to the view's queue so the spinner change runs on the UI thread after layout.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            isPageLoading = true;
            if (webView == null) {
                this.webView.loadUrl(url);
            } else {
                webView.loadUrl(url);
            }
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }



    /**
     * Times each page load, stops the refresh spinner on finish or error, sends every navigation
     * through shouldOverrideUrl, and, inside CommunityFeedActivity, reads page data by JavaScript
     * after each finish.
     */
    private class FeedWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.getInstance().logError(logTag, "onPageStarted: url: " + url);
            // Each new page may start one new detail request.
            detailLoadingFlag = false;
            if (!fromLanding) {
                app.common.AnalyticsTracker.trackScreenName(url);
            }
            isPageLoading = true;
            isFirstPageLoad = true;
            // The load is timed from here; -1 marks the end as not yet reached, which
            // releaseWebView relies on.
            loadStartTime = Calendar.getInstance().getTimeInMillis();
            loadEndTime = -1;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Loads slower than the configured threshold are reported, even though they
                // completed.
                loadEndTime = Calendar.getInstance().getTimeInMillis();
                long timeTaken = loadEndTime - loadStartTime;
                if (timeTaken > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logApiFailure(logTag, url, "", "WebView Failure", timeTaken+"");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.getInstance().logError(logTag, "onPageFinished: url: " + url);
            isPageLoading = false;//needed
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // Title, image and category extraction happen only inside CommunityFeedActivity.
            // evaluateJs does nothing for landing fragments, so these requests are skipped in
            // landing mode.
            if (activity instanceof CommunityFeedActivity) {
                pageTitle = view.getTitle();
                ((CommunityFeedActivity) activity).setToolbarTitle(pageTitle);
                TextFetchCallback textFetchCallback = new TextFetchCallback() {
                    @Override
                    public void onFetchText(String tag, String text) {
                        Logger.getInstance().logError(logTag, "onFetchText >> tag: " + tag + " >> text: " + text);
                        ampImageUrl = text;
                    }
                };
                try {
                    // Reads the src of the first element with both AMP image classes and stores it
                    // as ampImageUrl.
                    String fetchImg = "document.getElementsByClassName('i-amphtml-fill-content i-amphtml-replaced-content')[0].getAttribute('src')";
                    evaluateJs(view, fetchImg, textFetchCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextFetchCallback textFetchCallback2 = new TextFetchCallback() {
                    @Override
                    public void onFetchText(String tag, String text) {
                        Logger.getInstance().logError(logTag, "onFetchText >> tag: " + tag + " >> text: " + text);
                        articleTitle = text;
                    }
                };
                try {
                    // Reads the text of the first amp-wp-title element into articleTitle, which
                    // the category callback uses for onSignIn.
                    String fetchTitle = "document.getElementsByClassName('amp-wp-title')[0].innerText";
                    evaluateJs(view, fetchTitle, textFetchCallback2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextFetchCallback textFetchCallback3 = new TextFetchCallback() {
                    @Override
                    public void onFetchText(String tag, String text) {
                        try {
                            JSONObject eventObject;
                            Logger.getInstance().logError(logTag, "onFetchText >> tag: " + tag + " >> text: " + text);
                            // Removes every backslash left from the JavaScript string encoding
                            // before parsing. For example, {\"article_id\":\"12\"} becomes
                            // {"article_id":"12"}.
                            String eventJsonString = text.replaceAll("\\\\", "");
                            eventObject = new JSONObject(eventJsonString);
                            Map<String, Object> wmfeData = new HashMap<>();
                            Iterator<String> keys = eventObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                wmfeData.put(key, eventObject.get(key).toString());
                                Logger.getInstance().logError(logTag,  "$$$$$ key : "+key +"  :  eventObject.get(key).toString() : "+eventObject.get(key).toString());
                            }
                            Logger.getInstance().logError(logTag,"$$$$$ url : "+url);
                            Logger.getInstance().logError(logTag, "$$$$$  menuName  : "+menuName );
                            // The sign-in callback gets the title and "subcategory/category", once
                            // per page start.
                            if(isFirstPageLoad) {
                                LoginCallbacks.onSignIn(activity, articleTitle, eventObject.optString("article_subcat_name", "")
                                        + "/" + eventObject.optString("article_cat_name", ""));
                                isFirstPageLoad =false;
                            }

                            // Only fragments opened with from_read report the read-article event,
                            // and the canPushArticle flag limits it to once per second.
                            if(fromRead)
                            {
                                String articleCatId = eventObject.optString("article_cat_id", "");
                                String articleCatName = eventObject.optString("article_cat_name", "");
                                String articleId = eventObject.optString("article_id", "");
                                String articleSubcatId = eventObject.optString("article_subcat_id", "");
                                String articleSubcatName = eventObject.optString("article_subcat_name", "");
                                String menuName="";

                                try{
                                    if(canPushArticle)
                                    {
                                        canPushArticle=false;
                                        FirebaseAnalyticsHelper.trackReadArticle(activity,articleCatId, articleCatName,  articleId,  articleSubcatId,  articleSubcatName,  menuName);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                canPushArticle=true;
                                            }
                                        },1000);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }


                            }

                            Logger.getInstance().logDebug(logTag," is detail load :--->"+detailLoadingFlag);
                            // A category JSON with article_id starts at most one detail request
                            // per page. One without it just shows the host's content state.
                            if(eventObject.has("article_id"))
                            {
                                articleId =eventObject.optString("article_id", "");
                                Logger.getInstance().logDebug(logTag,"articlID :"+articleId);

                                if(!detailLoadingFlag)
                                {
                                    detailLoadingFlag=true;
                                    // On success, the counts are pushed to the host and the flag
                                    // stays set. On error, the flag is cleared so a later callback
                                    // for the same page can retry.
                                    blogDetailFetcher = new DetailRequestHelper(new DetailRequestHelper.DetailCallback() {
                                        @Override
                                        public void onSuccess(BlogModel model) {
                                            applyBlogDetail(model);
                                            detailLoadingFlag = true;
                                        }

                                        @Override
                                        public void onError(int requestId, String errorMessage) {
                                            Logger.getInstance().logDebug(logTag, "Blog detail recive failed:" + errorMessage);
                                            detailLoadingFlag = false;
                                            ((BaseCommunityActivity) activity).showContentState();
                                        }

                                        @Override
                                        public void onEmpty() {
                                        }
                                    });
                                    if (blogDetailFetcher != null) {
                                        blogDetailFetcher.requestDetail(articleId, "publish");
                                    }
                                }
                            }
                            else{
                                ((BaseCommunityActivity) activity).showContentState();
                            }

                            Logger.getInstance().logError(logTag, "tag: " + tag + " >> value :" + eventObject.toString());
                            // The same object feeds the 5-second-throttled article view tracking.
                            trackArticleView(eventObject);
                        } catch (JSONException e) {
                            // Unparseable or missing category data, or any other failure in this
                            // callback, falls back to the host's content state.
                            e.printStackTrace();
                            ((BaseCommunityActivity) activity).showContentState();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseCommunityActivity) activity).showContentState();
                        }

                    }
                };
                try {
                    String fetchCategory = "document.getElementById('fc_category_data').textContent";
                    evaluateJs(view, fetchCategory, textFetchCallback3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the spinner on load errors so it does not keep turning after a failed page.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.getInstance().logInfo(logTag, "onReceivedError: errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
            isPageLoading = false;
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag, "shouldoverrideurl:" + url);
            // Both overloads route the URL into the fragment's own loading logic; this one serves
            // the older string-based callback.
            return shouldOverrideUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(logTag, "shouldoverrideurl: url: " + currentUrl);
            // The log shows currentUrl, but the request's own URL is what gets rerouted.
            return shouldOverrideUrl(view, request.getUrl().toString());
        }
    }


    /**
     * Uses the JSON stored by a successful network request, or else the bundled feed_menu_app.json
     * asset. A parse failure leaves the menu items unchanged.
     */
    private void loadMenuConfig() {
        //load the menu from the json stored on the memory
        String feedMenuJson = AppPrefsHelper.getCartPrefs().getString2(logTag, "COMMUNITY_FEED_MENU_JSON", "");
        if (feedMenuJson == null || feedMenuJson.trim().length() == 0) {
            feedMenuJson = NetworkUtils.readAssetUtf8(activity, "feed_menu_app.json");
        }
        if (feedMenuJson != null && feedMenuJson.trim().length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(feedMenuJson);
                Logger.getInstance().logError(logTag, "loadConfigHomePage >> jsonObject: " + jsonObject);
                //parse the json to create the bootomsheet menu items
                CommunityFeedMenuParser communityFeedMenuParser = new CommunityFeedMenuParser();
                communityFeedMenuParser.parseFeedMenu(jsonObject, new CommunityFeedMenuParser.FeedMenuCallback() {
                    @Override
                    public void onParsed(ArrayList<FeedMenuItem> models, String empty) {
                        setMenuItems(models);//set the menu items to the bottom sheet
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network success stores today's day number and the raw JSON and applies the items. Null items
     * or an error fall back to loadMenuConfig.
     */
    private void requestMenuFeed(int currentDay) {
        FeedMenuRequestHelper feedMenuRequestHelper = new FeedMenuRequestHelper(new FeedMenuRequestHelper.FeedMenuListener() {
            @Override
            public void onSuccess(ArrayList items, String emptyState, String feedMenuJson) {
                if (items != null) {
                    // The day is saved only on success, so a failed day tries the network again on
                    // the next launch.
                    AppPrefsHelper.getCartPrefs().putInt("onCommunityFeedMenuRequestSuccess", "COMMUNITY_FEED_MENU_JSON_DAY", currentDay);
                    AppPrefsHelper.getCartPrefs().putString("onCommunityFeedMenuRequestSuccess", "COMMUNITY_FEED_MENU_JSON", feedMenuJson);
                    setMenuItems(items);
                } else {
                    loadMenuConfig();//online request failed so just load assets
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logError(logTag, "onCommunityFeedMenuRequestFailure() called with: errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");
                loadMenuConfig();//online request failed so just load assets
            }
        });
        feedMenuRequestHelper.requestBanner();
    }
    /**
     * The adapter is created once, on the first open, from the feedMenuItems list held at that
     * moment; later opens reuse it.
     */
    public void toggleMenu() {

        Logger.getInstance().logError(logTag, "showMenu() called >> feedMenuModelArrayList: " + feedMenuItems);
        if (menuContainer.getVisibility() == View.GONE) {
            if (recyclerView.getAdapter() == null) {
                FeedMenuAdapter feedMenuAdapter = new FeedMenuAdapter(feedMenuItems, activity, new FeedMenuAdapter.FeedMenuListener() {

                    @Override
                    public void onChildSelected(String contentUrl, String contentId) {
                        try {
                            menuSource=contentUrl;
                            menuUrlSource=contentId;
                            // Remembers the chosen child's URL and id; menuSource is later passed
                            // when landing opens a new feed screen.
                            LoginCallbacks.onSignOut(activity, contentUrl, contentId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMenuItemClicked(FeedMenuItem feedMenuModel) {
                        hideMenu();
                        FirebaseAnalyticsHelper.trackFeedFilter(activity,feedMenuModel.getTitle());
                        menuName=feedMenuModel.getTitle();
                        // Taps on the magazine entry send an extra analytics event.
                        if(menuName.equalsIgnoreCase(getResources().getString(StringRes.magazine_menu_name)))
                        {
                            FirebaseAnalyticsHelper.trackMagazineTabUsed(activity);
                        }
                        // Items with a page type open a native screen; the others load their URL
                        // through loadUrl, with its rewriting and history.
                        if (feedMenuModel.getPageType() != null) {
                            try {
                                ActivityLauncherUtils.launchPageType(activity, feedMenuModel.getPageType(), "", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            loadUrl(null, feedMenuModel.getUrl(), "onMenuItemClick");
                        }
                    }
                });
                recyclerView.setAdapter(feedMenuAdapter);
            }
            menuContainer.setVisibility(View.VISIBLE);
        } else {
            menuContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Pops the previous URL out of the history into currentUrl, then lets the WebView go back if
     * it can. For example, [A,B,C] leaves currentUrl B and history [A,C]. The return value is
     * canGoBack taken before goBack.
     */
    public boolean handleBackPress() {
        boolean result = webView.canGoBack();
        if(!fromLanding) {
            if (urlHistory.size() > 1) {
                //remove last previous url
                currentUrl = (String) urlHistory.remove(urlHistory.size() - 2);
            }
        }
        if(result) {
            webView.goBack();
        }
        return result;
    }
    /**
     * Packs the URL and the two flags into the arguments that onCreateView reads.
     */
    public static CommunityFeedFragment newInstance(String url, boolean fromLanding,boolean from_read) {
        Logger.getInstance().logError("CommunityFeedFragment", "getInstance");
        CommunityFeedFragment testFragment = new CommunityFeedFragment();
        Bundle b = new Bundle();
        b.putString("wvUrl", url);
        b.putBoolean("fromLanding", fromLanding);
        b.putBoolean("from_read", from_read);
        testFragment.setArguments(b);
        return testFragment;
    }
    /**
     * Returns true only when online with a valid session. Otherwise it starts the profile flow
     * when online, or shows the settings dialog when offline, and returns false.
     */
    public boolean ensureLoggedIn(String sessionToken, MyProfileActivity.ProfileFlowType flowId) {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            dialogShown = false;
            if (sessionManager.isUserSessionValid()) {
                return true;
            }
            IntentUtils.startMyProfileForResult(activity, flowId, sessionToken, "", false);
        } else {
            if (!dialogShown) {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
        return false;
    }

    @Override
    public void onLikeClicked() {
        Logger.getInstance().logDebug(logTag, "onLikeClicked");
        if (ensureLoggedIn(getResources().getString(StringRes.like_login_message), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                // Nothing happens without loaded blog details, and already-liked posts return
                // here, so action below is always 1.
                if (blogDetail == null) return;
                if (blogDetail.isLiked()) return;
                int action = blogDetail.isLiked() ? 0 : 1;
                LikeUnlikeRequestHelper likeUnlikeRequestHelper = new LikeUnlikeRequestHelper(new LikeUnlikeRequestHelper.LikeUnlikeCallback() {
                    @Override
                    public void onSuccess(int status) {
                        if (blogDetail != null) {
                            long count = blogDetail.getLikeCount();
                            // Status 0 means unliked and decrements the count; any other status
                            // means liked. For example, 7 likes with status 1 become 8, and
                            // applyBlogDetail pushes the new counts to the host.
                            if (status == 0) {
                                blogDetail.setLiked(false);
                                blogDetail.setLikeCount(count - 1);
                            } else {
                                blogDetail.setLiked(true);
                                blogDetail.setLikeCount(count + 1);
                            }
                            applyBlogDetail(blogDetail);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
                likeUnlikeRequestHelper.requestLikeUnlike(blogDetail.getId(), action,"My Blog");
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Repeats the last detail request so the liked and commented flags match the newly logged-in
     * user; it does nothing before the first request.
     */
    public void onLoginStatusChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logDebug(logTag, "Login status change:"+isLoggedIn);
        if (blogDetailFetcher != null) {
            blogDetailFetcher.requestDetail(articleId, "publish");
        }
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    @Override
    public void onLikeCountClick() {
        Logger.getInstance().logDebug(logTag, "onLikeCountClick");
        // Debounces taps: the first tap blocks further ones for 2000 ms. After that delay the
        // likes list opens only if the count is above zero.
        if (likeInProgress) return;
        likeInProgress = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                likeInProgress = false;
                if (blogDetail == null) return;
                if (blogDetail.getLikeCount() == 0) return;
                IntentUtils.startDiscussionCountActionsForComment(activity, blogDetail.getId(), 5, "",2);
            }
        }, 2000);

    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getAmpImageUrl() {
        return ampImageUrl;
    }

    /**
     * The tag passed back is the JavaScript expression that produced the text.
     */
    public interface TextFetchCallback {
        void onFetchText(String tag, String text);
    }


    /**
     * Does nothing in landing mode, so no callback runs there. Otherwise the expression runs
     * wrapped in a function, and the result reaches the callback as decoded text.
     */
    private void evaluateJs(WebView webView, String js, TextFetchCallback callback) {
        if (!fromLanding) {
            String injectJS = "(function() { return (" + js + "); })();";
            webView.evaluateJavascript(
                    injectJS,
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            // Handle the received data
                            Logger.getInstance().logError(logTag, "HTML >> before: " + value);
                            String sText = value;
                            if (sText != null) {
                                // The WebView returns a JSON-quoted string. Html.fromHtml decodes
                                // entities, and the surrounding quotes are then removed. For
                                // example, "\"Tips &amp; tricks\"" becomes Tips & tricks.
                                sText = Html.fromHtml(sText).toString();
                                if (sText.startsWith("\"")) {
                                    sText = sText.substring(1);
                                }
                                if (sText.endsWith("\"")) {
                                    sText = sText.substring(0, sText.length() - 1);
                                }
                            }
                            callback.onFetchText(js, sText);
                        }
                    });
        }
    }
}
