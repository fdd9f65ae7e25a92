/*
 * Displays a looping, auto-advancing carousel of banners parsed from JSON, with a spring page
 * indicator and tap handling that tracks and navigates. bindBanners must run first: it inflates
 * the layout, looks up and sizes the pager, placeholder and indicator container, then passes a
 * non-blank JSON string to setDFPBanner. setDFPBanner or setScrollingBanner parses banners with
 * BannerParser into the shared banners list and calls setImageWithPageIndicator. That call wires
 * the BannerHelper adapter, rebuilds the indicator and starts the swipe timer. The timer, handler
 * and runnable are kept in fields so any restart can cancel the previous run.
 */
package app.filter;

import ae.eltalia.shopping.parenting.BannerHelper;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.viewPager.LoopViewPager;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config3.AppController2;
import app.home.banner.HomeBannerModel;
import app.log.Logger;

import callbacks2.PlaybackCallback;

import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerView extends LinearLayout {

    /**
     * Background timer that only posts to swipeHandler, so the page change itself runs on the
     * handler's thread.
     */
    private Timer swipeTimer;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * started the timer.
     */
    private Handler swipeHandler;
    private Runnable swipeRunnable;

    private Context context;
    private ImageView placeholderImage;
    private LoopViewPager viewPager;
    private NestedScrollView scrollView;

    private SpringIndicator springIndicator;
    private RelativeLayout indicatorContainer;

    /**
     * Set by bindBanners; 1 marks top banners for tracking and ref2, and any other value marks
     * configurable banners.
     */
    private int bannerType;
    /**
     * List of HomeBannerModel entries, replaced wholesale by each parser callback and indexed by
     * pager position on tap.
     */
    private ArrayList banners = new ArrayList();
    private ArrayList bannerUrls;

    View rootView;

    private long lastClickTime = 0;


    public HomeBannerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void startSwipeTimer() {

        // The count is captured once, so the runnable sees a changed banners list only after the
        // timer is restarted.
        final int bannerCount = banners.size();


        // Zero or one banner needs no auto-swipe, so no timer is created.
        if (bannerCount <= 1) {
            return;
        }

        // Stops any previous timer and pending swipe so a restart from the playback callbacks
        // never leaves two timers running.
        if (swipeTimer != null && swipeHandler != null) {
            swipeTimer.cancel();
            swipeHandler.removeCallbacks(swipeRunnable);
        }

        swipeHandler = new Handler();
        swipeRunnable = new Runnable() {
            int position = 0;

            public void run() {
                if (viewPager != null) {
                    position = viewPager.getCurrentItem();

                    // When the current item equals the banner count (item 3 with 3 banners), the
                    // pager jumps to item 0 without animation; otherwise it animates to the next
                    // item.
                    if (position == bannerCount) {
                        position = -1;
                        viewPager.setCurrentItem(position + 1, false);
                    } else {
                        viewPager.setCurrentItem(position + 1);
                    }
                }
            }
        };

        swipeTimer = new Timer();

        // The first swipe comes after 7000 ms, then one every 7000 ms until cancelled.
        swipeTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                // The swipe is always posted through the exception path
                try {
                    throw new Exception();
                } catch (Exception e) {
                    swipeHandler.post(swipeRunnable);
                }
            }
        }, 7000, 7000);
    }

    private void init() {

    }

    private void setupBannerAdapter(ArrayList urls, final boolean exitBanner) {

        // BannerHelper reports back through this callback. Start and stop restart the swipe timer,
        // error cancels it, and onProgress serves as the tap handler for the banner at the given
        // position.
        new BannerHelper(context, scrollView, viewPager, urls, true, new PlaybackCallback() {
            @Override
            public void onStart() {
                startSwipeTimer();
            }

            @Override
            public void onStop() {
                startSwipeTimer();
            }

            @Override
            public void onError() {
                // A null swipeTimer means no timer was ever started, for example with a single
                // banner.
                if (swipeTimer != null) {
                    cancelSwipeTimer2();
                }
            }

            @Override
            public void onProgress(int position) {

                try {
                    // An empty url list calls showPlaceHolder(true), which hides the placeholder
                    // and shows the pager, and handles no tap.
                    if (urls != null && urls.isEmpty()) {
                        showPlaceHolder(true);
                        return;
                    }

                    long currentTime = System.currentTimeMillis();

                    // A tap within 1000 ms of the last accepted tap is ignored.
                    if (currentTime - lastClickTime < 1000) {
                        return;
                    }

                    // This is checked before lastClickTime is updated, so an empty list does not
                    // open a debounce window.
                    if (banners != null && banners.isEmpty()) {
                        return;
                    }

                    lastClickTime = currentTime;

                    // position indexes banners directly; an out-of-range index throws and is
                    // swallowed by the catch below.
                    PageTypeModel pageTypeModel = ((HomeBannerModel) banners.get(position)).getPageTypeModel();
                    String trackingImageUrl = ((HomeBannerModel) banners.get(position)).getBannerImage();
                    // exitBanner is true for banners from setDFPBanner and false for
                    // setScrollingBanner. The exit path tracks a promotion click and fires the app
                    // controller's click handler instead of setting ref2.
                    if (exitBanner) {

                        AnalyticsTracker.trackPromotionClick(trackingImageUrl, "", context.getResources().getString(R.string.action_finish), String.valueOf(position));

                        if (AppController2.getInstance() != null) {
                            if (AppController2.getInstance().clickHandler != null) {
                                AppController2.getInstance().clickHandler.performClick("App Exit Clicked");
                            }
                        }

                    } else {
                        // bannerType 1 records top_banners with ref2 homepage_topbanners; any
                        // other value records configurable banners.
                        if (bannerType == 1) {
                            AnalyticsTracker.trackHomepageAction("top_banners", trackingImageUrl);
                            pageTypeModel.setRef2Param("homepage_topbanners");
                        } else {
                            AnalyticsTracker.trackHomepageAction("configurable_banners", trackingImageUrl);
                            pageTypeModel.setRef2Param("homepage_configurablebanners");
                        }
                    }

                    AppsFlyerEvents.logParentingFromHomepage(pageTypeModel);
                    // The launch label uses a 1-based position, so position 0 is labelled
                    // Position: 1.
                    ParentingHelper.launchPageType(context, pageTypeModel, null, "Home Page Banner|Position: " + (position + 1) + "|" + trackingImageUrl);

                    // This event reports the pager's current item rather than the position passed
                    // in.
                    FirebaseAnalyticsHelper.trackExitBannerClicked(context, trackingImageUrl, pageTypeModel.getRef2Param(), String.valueOf(viewPager.getCurrentItem()), "banner_clicked");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, BannerHelper.BannerType.HOME_BANNER, bannerType);

    }


    public interface BannerListener {
    }

    /**
     * Only a response with a DeviceBannerList key is parsed; otherwise the pager and indicator are
     * hidden. Parse failures are printed and leave the view as it was.
     */
    private void setDFPBanner(String response) {
        try {
            JSONObject dfpResponseObject = new JSONObject(response);
            if (dfpResponseObject.has("DeviceBannerList")) {
                new BannerParser(dfpResponseObject, new BannerParser.BannerCallback() {
                    @Override
                    public void onSuccess(ArrayList bannersCallback) {
                        // The list is replaced before the adapter and timer are rebuilt, so
                        // startSwipeTimer counts the new banners.
                        banners = bannersCallback;
                        showPlaceHolder(true);
                        setImageWithPageIndicator(true);
                    }

                    @Override
                    public void onError(int result) {

                    }
                });
            } else {
                viewPager.setVisibility(GONE);
                indicatorContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageWithPageIndicator(boolean fromDFP) {
        Logger.getInstance().logError("HomePageBannerView", "homeBannerList.size()" + banners.size());

        // URLs follow banner order, so pager page i matches banners.get(i) in the tap handler.
        bannerUrls = new ArrayList<String>();
        for (int i = 0; i < banners.size(); i++) {
            bannerUrls.add(((HomeBannerModel) banners.get(i)).getBannerImage());
        }
        setupBannerAdapter(bannerUrls, fromDFP);
        viewPager.setCurrentItem(0);

        // Clears the previous indicator so repeated binds do not stack indicators.
        if (indicatorContainer.getChildCount() > 0) {
            indicatorContainer.removeAllViews();
        }
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.layout_banner_indicator, null);
        indicatorContainer.addView(v);

        springIndicator = v.findViewById(R.id.indicator);
        springIndicator.setViewPager(viewPager);
        // The timer starts before visibility is decided; with one banner it returns early and the
        // indicator is hidden.
        startSwipeTimer();
        if (banners.size() > 1) {
            indicatorContainer.setVisibility(VISIBLE);
            springIndicator.setVisibility(VISIBLE);
        } else {
            indicatorContainer.setVisibility(GONE);
            springIndicator.setVisibility(GONE);
        }
    }

    /**
     * Same flow as setDFPBanner, but for an array that is already extracted and with exitBanner
     * false; a null array hides the pager and indicator.
     */
    public void setScrollingBanner(JSONArray jsonBannerArray) {
        try {
            if (jsonBannerArray != null) {
                new BannerParser(jsonBannerArray, new BannerParser.BannerCallback() {
                    @Override
                    public void onSuccess(ArrayList bannersCallback) {
                        banners = bannersCallback;
                        showPlaceHolder(true);
                        setImageWithPageIndicator(false);
                    }

                    @Override
                    public void onError(int result) {

                    }
                });
            } else {
                viewPager.setVisibility(GONE);
                indicatorContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the pager and hides the placeholder; false shows only the placeholder and also
     * hides the indicator.
     */
    private void showPlaceHolder(boolean flag) {
        Logger.getInstance().logError("HomePageBannerView", "showBannerPlaceHolder:" + flag);
        if (flag) {
            placeholderImage.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        } else {
            placeholderImage.setVisibility(VISIBLE);
            viewPager.setVisibility(GONE);
            indicatorContainer.setVisibility(GONE);
        }
    }

    /**
     * Lets the host stop auto-swipe; both fields are set only after a timer has started.
     */
    public void cancelSwipeTimer2() {
        Logger.getInstance().logError("HomePageBannerView", "cancelSwipeTimer() called");
        if (swipeTimer != null && swipeHandler != null) {
            swipeTimer.cancel();
            swipeHandler.removeCallbacks(swipeRunnable);
        }
    }


    /**
     * Must run before setScrollingBanner, which relies on the views found here. Each call inflates
     * the layout into this view again.
     */
    public void bindBanners(String DFPJsonResponse, float imageWidth, float imageHeight, int bannerType) {
        rootView = LayoutInflater.from(context).inflate(R.layout.viewholder_home_banner, this);
        this.bannerType = bannerType;
        placeholderImage = rootView.findViewById(R.id.placeholderView);
        viewPager = rootView.findViewById(R.id.viewpager);
        indicatorContainer = rootView.findViewById(R.id.indicatorContainer);

        float screenWidthInPixels = context.getResources().getDisplayMetrics().widthPixels;
        // ratio scales the size up to make up for the 20 dp inset: 1080 px wide with 20 dp as 60
        // px gives 1080 / 1020, about 1.06. Image width over height gives the aspect.
        float ratio = screenWidthInPixels / (screenWidthInPixels - AppUtils2.dpToPxFloat(context, 20));
        ViewSizeUtils.setProportionalSize(context, placeholderImage, ratio, imageWidth / imageHeight);
        ViewSizeUtils.setProportionalSize(context, viewPager, ratio, imageWidth / imageHeight);

        // Asks the pager's parent not to intercept touch events, so horizontal swipes reach the
        // pager.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);


        // A null or blank response leaves the inflated layout without banners.
        if (DFPJsonResponse != null && DFPJsonResponse.trim().length() > 0) {
            setDFPBanner(DFPJsonResponse);
        }

    }
}
