/*
 * Shows banners as an auto-scrolling pager with a spring page indicator, or a single placeholder
 * image when none can be shown. bindBanner starts a one-minute timer whose refreshIfStale fetches
 * from the network when the list is empty or the last fetch is at least five minutes old, and
 * falls back to JSON cached in preferences per pageIndex. bindContestBanner and
 * bindBannerWithFallback parse JSON passed in, or JSON taken from a custom-format ad. A successful
 * parse reaches setImageWithPageIndicator, which builds the adapter and indicator and starts a
 * three-second scroll timer. Timer tasks run on timer threads and only post runnables to handlers
 * made on the thread that started them.
 */
package app.community2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import analytics.ImageStorageUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.article.HomeBannerRequestHelper;
import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.home.banner.HomeBannerModel;
import app.log.Logger;
import ads.CustomFormatAdLoader;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import callbacks2.PlaybackCallback;

import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityDfpBannerHelper;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CommunityHomePageBannerView extends LinearLayout {

    /**
     * Also used as the owner key for the cached-JSON preference, so changing it leaves previously
     * cached banners unreadable.
     */
    private final String logTag = "CommunityHomePageBannerView";
    /**
     * Set only by bindBanner when non-blank. requestBannerData2 replaces a null or blank key with
     * the home banners URL.
     */
    private String bannerPageKey;

    private CommunityLoopViewPager bannerPager;
    private SpringIndicator pageIndicator;
    private RelativeLayout indicatorContainer;
    private ImageView bannerImage;

    private ArrayList bannerImageUrls;

    View rootView;


    private Handler updateHandler;
    private Runnable updateRunnable;
    private Timer updateTimer;

    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    private Timer autoScrollTimer;

    /**
     * Page n of the pager is assumed to show banners.get(n). Parse results replace this reference
     * rather than being copied into it.
     */
    private ArrayList<HomeBannerModel> banners = new ArrayList<>();
    private long lastClickTime = 0;
    /**
     * Suffix that keeps each banner slot's stored data apart. pageIndex 2 uses
     * "HOME_PAGE_BANNER_JSON_2", "bannerReqTime2" and the image directory "dirTypeBannerImages2".
     */
    private int pageIndex;
    /**
     * Blank means clicks are tracked as homepage banners. Non-blank means they are tracked as
     * competition banner clicks with this value.
     */
    private String sourceRef="";
    private VisibilityChecker visibilityChecker = null;

    /**
     * Clears the previous list object in place before swapping in the new one, so anything still
     * holding the old list sees it empty. The fetch time is saved before the JSON, and
     * refreshIfStale measures staleness from that time.
     */
    private void applyBanners(ArrayList streamBanners, String json) {
        if (banners != null) banners.clear();

        banners = streamBanners;
        showBannerPlaceholder(true);

        // Remember when the banners were last fetched
        AppUtils2.saveStringValue(context, "bannerReqTime" + pageIndex, NetworkUtils.currentDateTimeString());

        AppPrefsHelper.getCartPrefs().putString(logTag, "HOME_PAGE_BANNER_JSON_" + pageIndex, json);
        setImageWithPageIndicator(false);
    }

    /**
     * Reads the JSON that applyBanners stored. A good parse goes back through applyBanners, which
     * rewrites the same JSON and saves a new fetch time. Loading from cache therefore restarts the
     * five-minute staleness window. Bad JSON throws into the catch and leaves the view unchanged.
     */
    private void loadCachedBanners() {
        String json = AppPrefsHelper.getCartPrefs().getString(logTag, "HOME_PAGE_BANNER_JSON_" + pageIndex, "");
        if (json != null && json.trim().length() > 0) {
            try {
                JSONObject rootObject = new JSONObject(json);
                new BannerParser(rootObject, new BannerParser.BannerCallback() {
                    @Override
                    public void onError(int code) {
                        Logger.getInstance().logError(logTag, "Parsing Error");
                        showBannerPlaceholder(false);
                    }

                    @Override
                    public void onSuccess(ArrayList streamBanners) {
                        applyBanners(streamBanners, json);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No cached banners: show the placeholder image
            showBannerPlaceholder(false);
        }
    }


    private Context context;

    public CommunityHomePageBannerView(Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    /**
     * Builds the pager's adapter through CommunityDfpBannerHelper. onStart and onStop restart
     * auto-scroll, onError stops it, and onProgress is handled as a tap on page currentPage.
     */
    private void createBannerAdapter(final ArrayList<String> bannerImageList, boolean isDFPBannerSet) {
        new CommunityDfpBannerHelper(context, bannerPager, bannerImageList, new PlaybackCallback() {
            @Override
            public void onStop() {
                startAutoScroll();
            }

            @Override
            public void onError() {
                if (autoScrollTimer != null)
                    stopAutoScroll();
            }

            @Override
            public void onStart() {
                startAutoScroll();
            }

            @Override
            public void onProgress(int currentPage) {
                // Ignore a second tap within one second
                long current = System.currentTimeMillis();
                // A tap within 1000 ms of the last handled tap is dropped and resets lastClickTime
                // to 0, so the next tap always passes. Taps at 0, 500 and 900 ms handle the first,
                // drop the second and handle the third.
                if (current - lastClickTime < 1000) {
                    lastClickTime = 0;
                    return;
                }
                lastClickTime = current;
                // currentPage must be a valid index into banners, or this throws on the click
                // path.
                PageTypeModel pageTypeModel = banners.get(currentPage).getPageTypeModel();
                String image_url = banners.get(currentPage).getBannerImage();

                // With no sourceRef, the page model also gets the homepage ref2 value before
                // launch; competition clicks launch the model unchanged.
                if (!(sourceRef != null && sourceRef.trim().length() > 0)) {
                    AnalyticsEvents.trackParentingHomepageAction("Top Banners", image_url);
                    pageTypeModel.setRef2Param("homepage_configurablebanners");
                } else {
                    AnalyticsEvents.trackCompetitionBannerClick(sourceRef, image_url);
                }
                try {
                    FirebaseAnalyticsHelper.trackParentingHomepageBannerClicked(context, banners.get(currentPage).getBannerImage(), "", currentPage + "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The position in the launch label is one-based, so page 0 is reported as
                // "Position: 1".
                ActivityLauncherUtils.launchPageType(context, pageTypeModel, null, "Home Page Banner" + "|Position: " + (currentPage + 1) + "|" + image_url);
            }
        });

    }

    /**
     * true shows the pager and hides the image but leaves the indicator alone, since
     * setImageWithPageIndicator decides that. false shows the image and hides both the pager and
     * the indicator.
     */
    private void showBannerPlaceholder(boolean isDFPBannerSet) {
        Logger.getInstance().logError(logTag, "showBannerPlaceHolder:" + isDFPBannerSet);
        if (isDFPBannerSet) {
            bannerImage.setVisibility(GONE);
            bannerPager.setVisibility(VISIBLE);
        } else {
            bannerImage.setVisibility(VISIBLE);
            bannerPager.setVisibility(GONE);
            indicatorContainer.setVisibility(GONE);
        }
    }

    public interface VisibilityChecker {
        boolean isVisible();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on the main
     * thread. The timer thread only posts, so refreshIfStale runs there. If the context is not a
     * CommunityLandingActivity, the cast throws and the refresh is posted while that activity is
     * not finishing; otherwise the timer stops.
     */
    private void startUpdateTimer() {
        updateHandler = new Handler();
        updateRunnable = new Runnable() {
            public void run() {
                refreshIfStale();
            }
        };

        // Each call creates a new Timer and handler and overwrites the fields, so the running
        // timer is the one the timer task can cancel.
        updateTimer = new Timer();
        final TimerTask updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (!((CommunityLandingActivity) context).isActivityDestroyed()) {
                        updateHandler.post(updateRunnable);
                        return;
                    }
                    // Cancelling and purging ends this timer's thread; no further refreshes happen
                    // until startUpdateTimer runs again.
                    if (updateTimer != null) {
                        Logger.getInstance().logError("@@@@@@@+ Banner View + bannerUpdateTimer", visibilityChecker.isVisible() + "");
                        updateTimer.cancel();
                        updateTimer.purge();
                    }
                } catch (Exception e) {
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        updateHandler.post(updateRunnable);
                    } else if (updateTimer != null) {
                        updateTimer.cancel();
                        updateTimer.purge();
                    }
                }
            }
        };
        // The first run comes after 1 ms, so the initial fetch starts almost at bind time; after
        // that it runs every 60000 ms.
        updateTimer.schedule(updateTimerTask, 1, 60000);//1min time
    }

    /**
     * Only JSON with a "DeviceBannerList" key is parsed. Without the key, the pager and indicator
     * are hidden but the placeholder image keeps its visibility. Unlike applyBanners, a successful
     * parse here writes nothing to preferences, so the cache and fetch time used by refreshIfStale
     * are untouched. JSON errors are only printed.
     */
    private void setDFPBanner(String dfpResponse) {
        try {
            JSONObject rootObject = new JSONObject(dfpResponse);
            if (rootObject.has("DeviceBannerList")) {

                new BannerParser(rootObject, new BannerParser.BannerCallback() {
                    @Override
                    public void onError(int code) {
                        showBannerPlaceholder(false);
                    }

                    @Override
                    public void onSuccess(ArrayList streamBanners) {
                        banners = streamBanners;
                        showBannerPlaceholder(true);
                        setImageWithPageIndicator(true);
                    }
                });
            } else {
                bannerPager.setVisibility(GONE);
                indicatorContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageWithPageIndicator(boolean isDFPSet) {

        Logger.getInstance().logError(logTag, "homeBannerList.size()" + banners.size());

        // The URL list is rebuilt in banner order, so adapter page n shows banners.get(n).
        bannerImageUrls = new ArrayList<>();
        for (int i = 0; i < banners.size(); i ++) {
            bannerImageUrls.add(banners.get(i).getBannerImage());
        }

        createBannerAdapter(bannerImageUrls, isDFPSet);
        bannerPager.setCurrentItem(0);
        // Removes the previous indicator so repeated binds do not stack one indicator per call.
        if (indicatorContainer.getChildCount() > 0) indicatorContainer.removeAllViews();

        // A freshly inflated indicator is bound to the pager each time, so it follows the new
        // adapter.
        View indicatorView = LayoutInflater.from(context).inflate(LayoutRes.springPageIndicator, null);
        indicatorContainer.addView(indicatorView);

        pageIndicator = indicatorView.findViewById(ViewIds.springIndicator);

        pageIndicator.setViewPager(bannerPager);
        startAutoScroll();

        // With a single banner, the indicator is hidden. startAutoScroll above also did nothing,
        // because it needs more than one banner.
        if (banners.size() > 1) {
            indicatorContainer.setVisibility(VISIBLE);
            pageIndicator.setVisibility(VISIBLE);
        } else {
            indicatorContainer.setVisibility(GONE);
            pageIndicator.setVisibility(GONE);
        }
    }

    /**
     * count is captured when scrolling starts. If banners later changes size, ticks keep the old
     * count until startAutoScroll runs again.
     */
    private void startAutoScroll() {
        final int count = banners.size();
        if (count > 1) {
            int period = 3000, delay = 3000;
            // Cancels the earlier timer and drops any scroll already posted, so repeated calls
            // from onStart, onStop and refreshIfStale leave only one timer running.
            if (autoScrollTimer != null && autoScrollHandler != null) {
                autoScrollTimer.cancel();
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
            // The no-argument Handler binds to the calling thread's Looper, so scroll steps run on
            // that thread.
            autoScrollHandler = new Handler();
            autoScrollRunnable = new Runnable() {
                int i = 0;

                public void run() {
                    if (bannerPager != null) {
                        // Reads the pager's current page on every tick, so a manual swipe moves
                        // where the next step starts.
                        i = bannerPager.getCurrentItem();

                        // Past the last banner: jump back to the first one without scrolling
                        if (i == count) {
                            // Setting -1 makes the jump target and the impression index both come
                            // out as 0. With count 3, current page 3 jumps to 0 and reports
                            // position "1"; current page 1 scrolls to 2 and reports position "3".
                            i = -1;
                            bannerPager.setCurrentItem(i + 1, false);

                        } else {
                            bannerPager.setCurrentItem(i + 1);

                        }
                        try {
                            int shown = (i + 1) % count;
                            FirebaseAnalyticsHelper.trackParentingHomepageBannerImpression(context, banners.get(shown).getBannerImage(), "", (shown + 1) + "", "", "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            autoScrollTimer = new Timer();
            final TimerTask autoScrollTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Posts only while the landing activity is alive and its selected tab is
                    // "home". Otherwise the timer is cancelled for good until startAutoScroll runs
                    // again. Any exception, such as a failed cast on another host, posts a scroll
                    // while that activity is not finishing, and otherwise stops the timer.
                    try {
                        if ((CommunityLandingActivity) context != null) {
                            if (((CommunityLandingActivity) context).getSelectedTabPosition() == BaseCommunityActivity.tabConstants.indexOf("home")) {
                                if (!((CommunityLandingActivity) context).isActivityDestroyed()) {
                                    autoScrollHandler.post(autoScrollRunnable);
                                } else {
                                    if (autoScrollTimer != null) {
                                        autoScrollTimer.cancel();
                                        autoScrollTimer.purge();
                                    }
                                }
                                return;
                            }
                        }
                        if (autoScrollTimer != null) {
                            autoScrollTimer.cancel();
                            autoScrollTimer.purge();
                        }
                    } catch (Exception e) {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            autoScrollHandler.post(autoScrollRunnable);
                        } else if (autoScrollTimer != null) {
                            autoScrollTimer.cancel();
                            autoScrollTimer.purge();
                        }
                    }
                }
            };
            // The first tick fires 3000 ms after start, then every 3000 ms.
            autoScrollTimer.schedule(autoScrollTimerTask, delay, period);//3sec time
        }
    }

    /**
     * When offline, the cached JSON is used directly. A non-empty result whose JSON differs from
     * the cache, ignoring case, waits for ImageStorageUtils.downloadImage to call back before
     * applyBanners runs. An empty result, null or an unchanged copy re-parses the cache instead.
     */
    private void requestBannerData2(String bannerPageKey) {
        String pagekey = bannerPageKey;
        if (pagekey == null || pagekey.trim().length() == 0)
            pagekey = UrlConfig.getInstance().getHomeBannersUrl();

        if (AppUtils2.isNetworkAvailable(context))
            new HomeBannerRequestHelper(new HomeBannerRequestHelper.HomeBannerListener() {
                @Override
                public void onError(String errorMessage, int errorCode) {
                    Logger.getInstance().logError(logTag, "requetBannerData() >> onFailureResponse");
                    loadCachedBanners();
                }

                @Override
                public void onSuccess(final ArrayList streamBanners, final String json) {
                    Logger.getInstance().logError(logTag, "requestBannerData() >> onSuccessResponse >> homeBannerList: " + streamBanners);

                    // The empty default means the first fetch for a pageIndex counts as changed
                    // whenever it returns banners with non-empty JSON.
                    String oldJSON = AppPrefsHelper.getCartPrefs().getString(logTag, "HOME_PAGE_BANNER_JSON_" + pageIndex, "");
                    if (streamBanners != null && streamBanners.size() > 0 && !oldJSON.equalsIgnoreCase(json)) {
                        ImageStorageUtils.downloadImage(context, "dirTypeBannerImages" + pageIndex, new CacheDeleteTask.CompletionListener() {
                            @Override
                            public void onComplete() {
                                applyBanners(streamBanners, json);
                            }
                        }, logTag);
                    } else {
                        loadCachedBanners();
                    }
                }
            }, pagekey);
        else loadCachedBanners();
    }

    /**
     * Also removes a scroll step that was posted but has not run yet. Does nothing if either timer
     * or handler is null.
     */
    private void stopAutoScroll() {
        if (autoScrollTimer != null && autoScrollHandler != null) {
            autoScrollTimer.cancel();
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * The size ratio is width / height as floats. 360 by 120 gives 3.0, and a height of 0 gives
     * Infinity rather than an exception. No update timer is started, so these banners are never
     * refreshed from the network. A failed ad leaves the view as it was.
     */
    public void bindContestBanner(String bannerPage, float bannerWidth, float bannerHeight, int pageNumber, String ref) {
        pageIndex = pageNumber;
        sourceRef = ref;
        ViewSizeUtils.setProportionalSize(context, bannerImage, 1, bannerWidth / bannerHeight);
        ViewSizeUtils.setProportionalSize(context, bannerPager, 1, bannerWidth / bannerHeight);

        bannerPager.getParent().requestDisallowInterceptTouchEvent(true);

        if (bannerPage != null && bannerPage.trim().length() > 0) {

            setDFPBanner(bannerPage);

        } else {
            CustomFormatAdLoader adLoader = new CustomFormatAdLoader(context.getString(StringRes.contestAdUnit), context.getString(StringRes.adFormatId), "communitymemoriescontest_uae", 0);
            adLoader.loadAd(context, new CustomFormatAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(NativeCustomFormatAd ad) {
                    String dfpResponse = ad.getText("json") != null ? ad.getText("json").toString() : null;
                    if (dfpResponse != null && dfpResponse.trim().length() > 0) {
                        Logger.getInstance().logError(logTag, "Retry DFP Response for HOME:" + dfpResponse);
                        setDFPBanner(dfpResponse);
                        // Banners are already set by this point.
                        resizeToAd(ad);
                        // The impression is recorded only when the ad carried non-empty JSON.
                        ad.recordImpression();
                    }
                }

                @Override
                public void onAdFailed(NativeCustomFormatAd ad, String errorCode, String errorMsg, int errorType) {
                }
            });

        }
    }

    /**
     * Loads nothing itself; the first refreshIfStale on the new timer does the fetch. sourceRef is
     * reset so clicks are tracked as homepage banners. A blank bannerPage keeps the key from an
     * earlier bind.
     */
    public void bindBanner(String bannerPage, float bannerWidth, float bannerHeight, int pageNumber, VisibilityChecker visibilityChecker) {
        this.visibilityChecker = visibilityChecker;
        pageIndex = pageNumber;
        sourceRef = "";
        if (bannerPage != null && bannerPage.trim().length() > 0)
            this.bannerPageKey = bannerPage;

        ViewSizeUtils.setProportionalSize(context, bannerImage, 1, bannerWidth / bannerHeight);
        ViewSizeUtils.setProportionalSize(context, bannerPager, 1, bannerWidth / bannerHeight);

        startUpdateTimer();

        bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Unlike bindContestBanner and bindBanner, this leaves sourceRef as an earlier bind set it,
     * which changes how clicks are tracked.
     */
    public void bindBannerWithFallback(String bannerPage, float bannerWidth, float bannerHeight, int pageNumber) {
        pageIndex = pageNumber;
        ViewSizeUtils.setProportionalSize(context, bannerImage, 1, bannerWidth / bannerHeight);
        ViewSizeUtils.setProportionalSize(context, bannerPager, 1, bannerWidth / bannerHeight);

        bannerPager.getParent().requestDisallowInterceptTouchEvent(true);

        if (bannerPage != null && bannerPage.trim().length() > 0) {
            setDFPBanner(bannerPage);

        } else {
            // No banner data given: load it from the ad server
            CustomFormatAdLoader adLoader = new CustomFormatAdLoader(context.getString(StringRes.communityHomeAdUnit), context.getString(StringRes.adFormatId), "communityHomePage", 0);
            adLoader.loadAd(context, new CustomFormatAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(NativeCustomFormatAd ad) {
                    String dfpResponse = ad.getText("json") != null ? ad.getText("json").toString() : null;
                    if (dfpResponse != null && dfpResponse.trim().length() > 0) {
                        Logger.getInstance().logError(logTag, "Retry DFP Response for HOME:" + dfpResponse);
                        setDFPBanner(dfpResponse);
                        resizeToAd(ad);
                        ad.recordImpression();
                    }
                }

                @Override
                public void onAdFailed(NativeCustomFormatAd ad, String errorCode, String errorMsg, int errorType) {
                }
            });

        }
    }

    /** Sizes the banner to the ad's banner_width and banner_height; a missing or non-numeric size skips the resize. */
    private void resizeToAd(NativeCustomFormatAd ad) {
        try {
            float width = Float.parseFloat(ad.getText("banner_width").toString());
            float height = Float.parseFloat(ad.getText("banner_height").toString());
            ViewSizeUtils.setProportionalSize(context, bannerImage, 1, width / height);
            ViewSizeUtils.setProportionalSize(context, bannerPager, 1, width / height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches the layout to this view. Every bind calls methods on bannerImage and bannerPager,
     * so this must run first, and the constructor does that.
     */
    public void inflateViews() {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.communityHomePageBanner, this);
        bannerImage = rootView.findViewById(ViewIds.bannerImage);
        bannerPager = rootView.findViewById(ViewIds.bannerViewPager);
        indicatorContainer = rootView.findViewById(ViewIds.indicatorContainer);
    }

    /**
     * Removes the old children first so the layout is not added twice. banners, the timers and
     * pageIndicator are kept, so the new pager gets no adapter until setImageWithPageIndicator
     * runs again.
     */
    public void reinflateViews() {
        removeAllViews();
        rootView = LayoutInflater.from(context).inflate(LayoutRes.communityHomePageBanner, this);
        bannerImage = rootView.findViewById(ViewIds.bannerImage);
        bannerPager = rootView.findViewById(ViewIds.bannerViewPager);
        indicatorContainer = rootView.findViewById(ViewIds.indicatorContainer);
    }


    /**
     * Fetches when there are no banners or no saved fetch time. Otherwise it compares the minutes
     * between now and the saved time, read with the pattern "dd/MM/yyyyHH:mm:ss". A difference of
     * 7 fetches again; a difference of 3 only restarts auto-scroll.
     */
    public void refreshIfStale(){
        if (banners == null || banners.size() == 0) {
            Logger.getInstance().logError(logTag, "##### Home Banner Size :0 or null");
            requestBannerData2(bannerPageKey);
        } else {
            String spBannerReqDateTime = AppUtils2.getSavedString(context, "bannerReqTime" + pageIndex);
            Logger.getInstance().logError(logTag, "##### spBannerReqDateTime :" + spBannerReqDateTime);

            if (spBannerReqDateTime == null || spBannerReqDateTime.length() == 0 || spBannerReqDateTime.equalsIgnoreCase("")) {
                Logger.getInstance().logError(logTag, "##### sprequetBannerData First Time when Sp is Null :SP REQ TIME :" + spBannerReqDateTime);
                requestBannerData2(bannerPageKey);
            } else {
                final long minuteDifference = AppUtils2.getMinutesBetween(NetworkUtils.currentDateTimeString(), spBannerReqDateTime, "dd/MM/yyyyHH:mm:ss");
                Logger.getInstance().logError(logTag, "##### minuteDifference :" + minuteDifference);
                if (minuteDifference >= 5) {
                    Logger.getInstance().logError(logTag, "##### requetBannerData Called when diff > 5 :minuteDifference TIME :" + minuteDifference);
                    requestBannerData2(bannerPageKey);
                } else {
                    startAutoScroll();
                }
                // Runs in both branches, so the pager is shown with the current banners whether or
                // not a fetch was just started.
                showBannerPlaceholder(true);
            }
        }
    }
}
