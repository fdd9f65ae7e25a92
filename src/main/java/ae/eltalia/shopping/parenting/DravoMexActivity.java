/*
 * Runs a category landing screen for the category id in its launching intent. After onCreate
 * builds the views, a step delayed by 150 ms creates the cart helper and calls handleIntent.
 * handleIntent clears earlier content and starts two loads: a banner request whose list feeds the
 * looping pager, and the landing data, which is read from the local table or fetched over the
 * network and then parsed and shown. Showing a category also loads the free height config, which
 * is cached per category and refetched when the stored copy is empty or from another day, and
 * appends its banners. A Timer and a main-thread Handler advance the pager every 7 seconds while
 * more than one banner exists.
 */
package ae.eltalia.shopping.parenting;

import app.filter.FreeHeightBannerView;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;

import app.filter.OffersSectionView;

import app.birthday.PageSource;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.RequestStarter;
import ae.eltalia.shopping.parenting.viewPager.LoopViewPager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dravomex.DravoMexView;
import app.database2.CatLandingTable;
import app.tasks.CacheSaveTask;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.request2.CatBannerRequestHelper;
import app.request2.CatLandingRequestHandler;
import app.request2.ConfigHomePageHelper;
import app.model7.ConfigHomePageModel;
import app.analytics5.MoengageAnalytics;
import app.parser2.DravoMexParser;
import app.parser2.ConfigHomePageParser;
import app.parser2.DeviceBannerParser;
import callbacks2.PlaybackCallback;
import category.BannerItem;
import category.CategoryLandingResponse;

import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DravoMexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three belong to each instance of this screen, so every instance has its own timer,
     * handler and runnable. The runnable is rebuilt by each initViews.
     */
    private Handler autoSlideHandler;
    private Runnable autoSlideRunnable;
    private Timer autoSlideTimer;
    /**
     * Set in showDravoMex as banner height plus title height plus side padding, then handed to
     * DravoMexView.
     */
    int totalHeight;
    private ImageView bannerPlaceholder;
    private RelativeLayout bannerContainer;
    private LoopViewPager bannerPager;
    private TextView titleView;
    private SpringIndicator pageIndicator;
    private CartPrefs screenHelper;
    private RedirectionUtils adLoader;
    /**
     * catLandingHolder receives the DravoMexView, secondaryHolder the offers section and
     * contentHolder the free height banners; handleIntent empties all three before each load.
     */
    private LinearLayout contentHolder, catLandingHolder, secondaryHolder;
    /**
     * Read by banner taps for the category name in analytics.
     */
    private CategoryLandingResponse categoryModel;
    private PageTypeModel selectedBanner;
    // Screen Properties
    private NestedScrollView scrollView;
    /**
     * Stays empty unless the intent carries indexNo, and is passed to DravoMexView.
     */
    private String indexNo = "";
    private Context context;
    /**
     * Starts as the empty list from initViews until setBannerList replaces it; its size decides
     * whether auto slide runs and where the runnable wraps.
     */
    private ArrayList bannerList;
    /**
     * Comes from the category_id extra and keys the table lookup, the network requests and the
     * stored free height config.
     */
    private String categoryId;
    private boolean firstLoad = true;
    // DB
    public CatLandingTable dbAccess;
    /**
     * Stays 0 until showDravoMex computes it from the screen width.
     */
    private int pageViewerHeight;
    /**
     * Holds the text of the last banner response that was neither blank nor "null".
     */
    String rawJsonResponse = "";
    /**
     * Walks the models in list order and appends a view only for those whose component type is
     * "freeHeight", compared without case; a null or empty list adds nothing.
     */
    private void showFreeHeightComponents(ArrayList configHomePageModels) {

        if (configHomePageModels != null && configHomePageModels.size() > 0) {
            for (int i = 0; i < configHomePageModels.size(); i++) {
                Logger.getInstance().logError("DravoMexActivity", "loadConfigHomePage >> configHomePageModels.get(i).getComponentType(): " + ((ConfigHomePageModel) configHomePageModels.get(i)).getComponentType());

                if (((ConfigHomePageModel) configHomePageModels.get(i)).getComponentType().equalsIgnoreCase("freeHeight")) {
                    addFreeHeightView((ConfigHomePageModel) configHomePageModels.get(i));
                }

            }
        }
    }

    /**
     * The view is bound first and then appended under earlier free height views, with the model's
     * bottom margin.
     */
    private void addFreeHeightView(ConfigHomePageModel configHomePageModel) {
        FreeHeightBannerView freeHeightBannerView = new FreeHeightBannerView(context);
        freeHeightBannerView.setFromScreen(FreeHeightBannerView.ScreenSource.CAT_LANDING);
        freeHeightBannerView.bind(configHomePageModel);
        addViewWithMargin(freeHeightBannerView, configHomePageModel.getBottomMargin());
    }

    /**
     * Nothing is added once the activity is finishing. Any exception, such as a failed cast when
     * the view already holds params of another type, is printed and the view is left out.
     */
    private void addViewWithMargin(View view, int margin) {
        try {
            if (!isFinishing()) {
                // Existing params are reused so that only the bottom margin changes; a view
                // without params gets wrap_content in both directions.
                ViewGroup.MarginLayoutParams paramsFilter = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (paramsFilter == null) {
                    paramsFilter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // The margin is taken as dp and converted to pixels; the other three sides are set
                // to 0.
                paramsFilter.setMargins(0, 0, 0, (int) (AppUtils2.dpToPxFloat(context, margin)));
                view.setLayoutParams(paramsFilter);
                contentHolder.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running timer first, so at most one timer per screen posts page changes.
     */
    private void startAutoSlide() {
        Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> autoNextAddPage");
        // With zero or one banner no timer is scheduled, and this call leaves any running timer
        // alone; setBannerList stops it first.
        if (bannerList.size() > 1) {
            try {
                Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> autoNextAddPage >> cancel timer");
                stopAutoSlide();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The first advance comes 7000 ms after start, then one every 7000 ms.
            autoSlideTimer = new Timer();
            autoSlideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> post");
                    // The TimerTask runs on the Timer's own thread, so it only posts the runnable
                    // to autoSlideHandler, which changes the page on the main thread.
                    autoSlideHandler.post(autoSlideRunnable);
                }
            }, 7000, 7000);
            Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> autoNextAddPage >> end");
        }
    }

    /**
     * A failure only hides the progress dialog and keeps the current banners.
     */
    private void requestCategoryJson() {
        new CatBannerRequestHelper(categoryId, new CatBannerRequestHelper.CatBannerListener() {
            @Override
            public void onError(String errorMessage, int failureStatusCode) {

                Logger.getInstance().logError("DravoMexActivity", "dravoMex errorMessage" + errorMessage + "errorCode" + failureStatusCode);
                hideProgressDialog();

            }

            @Override
            public void onSuccess(JSONObject jResponse) {
                if (jResponse != null) {

                    // Responses that are empty or whose text is "null" are ignored, so the pager
                    // keeps what it had.
                    if (!jResponse.toString().equalsIgnoreCase("null") && jResponse.toString().trim().length() > 0) {

                        rawJsonResponse = jResponse.toString();
                        parseBannerJson(jResponse);
                    }
                }

            }
        });
    }

    /**
     * Without a network the error screen shows at once and no request is made.
     */
    private void requestCatLandingXml(final boolean isFromServiceCall) {
        if (AppUtils2.isNetworkAvailable(context)) {
            Logger.getInstance().logError("DravoMexActivity", "callCatLandingXMLService");
            showProgressDialog();
            new CatLandingRequestHandler(categoryId, new CatLandingRequestHandler.CatLandingListener() {
                @Override
                public void onError(String errorMessage, int failureStatusCode) {
                    Logger.getInstance().logError("DravoMexActivity", "dravoMex errorMessage" + errorMessage + "errorCode" + failureStatusCode);
                    hideProgressDialog();
                    // Codes 111, 112, 114 and 117 show the network error screen; any other code
                    // only hides the progress dialog.
                    if (failureStatusCode == 112 || failureStatusCode == 111) {
                        showNetworkErrorScreen();
                    } else if (failureStatusCode == 117 || failureStatusCode == 114) {

                        showNetworkErrorScreen();
                    }
                }

                @Override
                public void onSuccess(CategoryLandingResponse categoryModel, String rawXml) {
                    hideProgressDialog();

                    // The raw text goes to CacheSaveTask with the category id and
                    // isFromServiceCall; both callers here pass false.
                    new CacheSaveTask(DravoMexActivity.this.context, categoryId, rawXml, isFromServiceCall, null).executeOnDefault();

                    // Display runs through parseCategoryJson on the raw text, the same path
                    // loadCategoryData uses for a stored record.
                    parseCategoryJson(rawXml);
                    showListing();
                }
            });
        } else {
            showNetworkErrorScreen();
        }

    }

    private void loadFreeHeightConfig() {
        // The config JSON and the day it was fetched are stored under keys that end with the
        // category id, so each category keeps its own copy.
        String configHomePageJsonDravoMex = AppPrefsHelper.getWishlistPrefs().getString("DravoMexActivity", "CAT_LANDING_FREE_HEIGHT_JSON_63" + categoryId, "");
        final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int storedDay = AppPrefsHelper.getWishlistPrefs().getInt("DravoMexActivity", "CAT_LANDING_FREE_HEIGHT_JSON_SERVICE_HIT_DAY" + categoryId, -1);
        Logger.getInstance().logError("DravoMexActivity", "" + currentDay + " >> " + storedDay+ " >> "+ configHomePageJsonDravoMex);
        // Example: stored day 40 and today 41 with a network refetches; the same pair offline uses
        // the stored copy; an empty stored copy refetches whatever the day.
        if (configHomePageJsonDravoMex == null || configHomePageJsonDravoMex.trim().length() == 0 || (currentDay != storedDay && AppUtils2.isNetworkAvailable(context))) {
            new ConfigHomePageHelper(new ConfigHomePageHelper.ConfigHomePageListener() {
                @Override
                public void onError(String str, int failureStatusCode) {
                    Logger.getInstance().logInfo("DravoMexActivity", "onConfigHomePageRequestFailure >> errorMessage: " + str);
                }

                @Override
                public void onConfigLoaded(ArrayList configHomePageModels, String jsonDravoMex, int cacheDownloadType, long cacheDownloadLastSyncTime, ArrayList popUpActiveConfigModellist) {
                    // Copy and day are saved only on success and before display; a failure leaves
                    // both unchanged and shows no free height banners.
                    AppPrefsHelper.getWishlistPrefs().putString("DravoMexActivity", "CAT_LANDING_FREE_HEIGHT_JSON_63" + categoryId, jsonDravoMex);
                    AppPrefsHelper.getWishlistPrefs().putInt("DravoMexActivity", "CAT_LANDING_FREE_HEIGHT_JSON_SERVICE_HIT_DAY" + categoryId, currentDay);
                    showFreeHeightComponents(configHomePageModels);
                }
            }, "DravoMexActivity").requestBanner(categoryId);
        } else {
            loadConfigHomePage(configHomePageJsonDravoMex);
        }
    }

    private void stopAutoSlide() {
        Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> cancelTimer");
        // Acts only when both the timer and the handler exist, so calling it before initViews or
        // twice in a row does nothing.
        if (autoSlideTimer != null && autoSlideHandler != null) {
            Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> cancelTimer >> not null");
            autoSlideTimer.cancel();
            autoSlideTimer = null;
            // Cancelling the timer stops future posts; this also drops a post already queued but
            // not yet run.
            autoSlideHandler.removeCallbacks(autoSlideRunnable);
        }
    }

    /**
     * Loads the category data from DB or calls the CatLandingXml service
     */
    private void loadCategoryData() {
        // screenHelper must exist here; onCreate creates it in the delayed step just before
        // handleIntent.
        updateCartCount(screenHelper.getCartProductCount());
        hideProgressDialog();
        Logger.getInstance().logError("DravoMexActivity", "categoryId: " + categoryId);
        Map<String, String> params = new HashMap<>();
        params.put("cat_id", categoryId);

        firstLoad = true;
        dbAccess = CatLandingTable.getInstance();

        int day = NetworkUtils.getCurrentDay("checkDBAndCallCatXmlApi");
        // On a new day, all cached landing rows and the DravoMexActivity pref scope are cleared.
        // The image request starts, and the day is written after the clear so it is kept. The
        // category is then fetched from the network.
        if (NetworkUtils.isDayChanged(day, "DAY_CAT_LANDING_63", "checkDBAndCallCatXmlApi", NetworkUtils.StorageScope.CatLanding)) {
            dbAccess.deleteAllData();
            AppPrefsHelper.getWishlistPrefs().clearAll("DravoMexActivity");
            RequestStarter.startRequest(this, "dirTypeDravoMexSectionImages", null, "DravoMexActivity");
            AppPrefsHelper.getWishlistPrefs().putInt("DravoMexActivity", "DAY_CAT_LANDING_63", day);
            requestCatLandingXml(false);
        } else {
            // Show the data from DB if it is stored, else call the service
            boolean flag = dbAccess.containsCategoryId(categoryId);
            Logger.getInstance().logError("DravoMexActivity", "mDbMethodAcess.getCategoryId(categoryId):" + flag);
            if (flag) {
                // firstLoad stays true only when data came from the network, and it is passed on
                // to DravoMexView.
                firstLoad = false;
                // Element 0 of the stored record is parsed as landing JSON, just like a network
                // response.
                parseCategoryJson(dbAccess.getRecord(categoryId)[0]);
                showListing();

            } else {
                requestCatLandingXml(false);
            }
        }
    }

    /**
     * Handling the intent the screen is opened with
     *
     * @param intent
     * @param fromMethod
     */
    private void handleIntent(Intent intent, String fromMethod) {

        // indexNo and categoryId change only when their extras are present, so a new intent
        // without category_id reloads the previous category. The banner request and the category
        // load fill separate views: the pager and its indicator on one side, the three holders on
        // the other.
        Logger.getInstance().logError("DravoMexActivity", "handelIntent >> fromMethod: " + fromMethod);

        if (intent.getStringExtra("indexNo") != null)
            indexNo = intent.getExtras().getString("indexNo", "");
        if (indexNo == null)
            indexNo = "";

        if (intent.getStringExtra("category_id") != null) {
            categoryId = intent.getStringExtra("category_id");

            if (categoryId.equalsIgnoreCase("5-1")) {
            }
        }

        // Views from the previous category, free height banners included, are removed before
        // reloading, so onNewIntent does not stack two landings.
        if (catLandingHolder != null && catLandingHolder.getChildCount() > 0) {
            Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> removeAllViews");
            catLandingHolder.removeAllViews();
            catLandingHolder.invalidate();
        }

        if (secondaryHolder != null && secondaryHolder.getChildCount() > 0) {
            Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> removeAllViews dont miss");
            secondaryHolder.removeAllViews();
            secondaryHolder.invalidate();
        }

        if (contentHolder != null && contentHolder.getChildCount() > 0) {
            contentHolder.removeAllViews();
        }

        Logger.getInstance().logError("DravoMexActivity", "Timerrrr >> lLCatLandingHolder.getChildCount(): " + catLandingHolder.getChildCount());

        //Download category banners
        requestCategoryJson();

        //	Load category data
        loadCategoryData();

    }

    @Override
    public void onRetry() {
        // Retries both loads with the current categoryId and indexNo, without reading the intent
        // again or clearing the holders.
        requestCategoryJson();

        //	Load category data
        loadCategoryData();

    }

    /**
     * Initializing views and setting their width according to screen width.!!!
     */

    private void initViews() {
        // Runs from onCreate before any load, so the holders, the empty bannerList and the auto
        // slide handler exist before handleIntent or onResume use them.
        scrollView = (NestedScrollView) findViewById(R.id.nested);
        titleView = (TextView) findViewById(R.id.text_title_bar);
        catLandingHolder = (LinearLayout) findViewById(R.id.ll_catdetail_holder);
        secondaryHolder = (LinearLayout) findViewById(R.id.ll_filter_banner_holder);
        contentHolder = (LinearLayout) findViewById(R.id.content_holder);

        bannerList = new ArrayList();
        bannerPlaceholder = (ImageView) findViewById(R.id.image_page_default_placeholder);
        bannerPager = (LoopViewPager) findViewById(R.id.viewPager);
        bannerContainer = (RelativeLayout) findViewById(R.id.ll_indicator_container);
        // Banner size comes from prefs, 650 high and 750 wide when nothing is stored, which gives
        // both the placeholder and the pager a width to height ratio of 750/650 ≈ 1.15.
        float height = AppPrefsHelper.getWishlistPrefs().getInt("DravoMexActivity", "CAT_LANDING_BANNER_HEIGHT", 650);
        float width = AppPrefsHelper.getWishlistPrefs().getInt("DravoMexActivity", "CAT_LANDING_BANNER_WIDTH", 750);
        ViewSizeUtils.setProportionalSize(context, bannerPlaceholder, 1, (width / height));
        ViewSizeUtils.setProportionalSize(context, bannerPager, 1, (width / height));
        Logger.getInstance().logError("DravoMexActivity", "pageViewerHeight : " + pageViewerHeight);

        int dimenResizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());


        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread during onCreate.
        autoSlideHandler = new Handler();
        autoSlideRunnable = new Runnable() {
            int currentPosition = 0;

            @Override
            public void run() {

                if (bannerPager != null) {

                    currentPosition = bannerPager.getCurrentItem();

                    // When the current item equals bannerList.size(), the pager jumps to item 0
                    // without smooth scrolling; otherwise it moves one item forward. Example: with
                    // 3 banners, item 3 goes to 0 and item 1 goes to 2.
                    if (currentPosition == bannerList.size()) {
                        currentPosition = -1;
                        bannerPager.setCurrentItem(currentPosition + 1, false);
                    } else {
                        bannerPager.setCurrentItem(currentPosition + 1);
                    }

                }
            }
        };

        setScreenType("category_landing");

        // The redirection listener's callbacks do nothing on this screen.
        adLoader = RedirectionUtils.getInstance(context, "DravoMexActivity", new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadError() {
            }
        });
    }

    /**
     * Parse the banner JSON
     */
    private void parseBannerJson(JSONObject jResponse) {
        // Only a successful parse touches the pager; a parse error is logged and the current
        // banners stay.
        new DeviceBannerParser(jResponse, new DeviceBannerParser.BannerListCallback() {
            @Override
            public void onError(String error) {
                Logger.getInstance().logError("DravoMexActivity", "Unable to parse banner data of category landing");
            }

            @Override
            public void onSuccess(ArrayList<BannerItem> bannerList, JSONObject raw) {
                setBannerList(bannerList);
            }
        });
    }

    /**
     * Parses the stored free height config and shows its components.
     */

    private void loadConfigHomePage(String jsonDravoMex) {
        // A blank string shows nothing; malformed JSON is printed and likewise shows nothing.
        if (jsonDravoMex != null && jsonDravoMex.trim().length() != 0) {
            try {
                JSONObject jsonCat = new JSONObject(jsonDravoMex);

                new ConfigHomePageParser().parse(jsonCat, new ConfigHomePageParser.HomePageCallback() {
                    @Override
                    public void onParsed(ArrayList configHomePageModels, int cacheDownloadType, long cacheDownloadLastSyncTime, ArrayList popUpActiveConfigModellist) {

                        Logger.getInstance().logError("DravoMexActivity", "loadConfigHomePage >> configHomePageModels: " + configHomePageModels);
                        showFreeHeightComponents(configHomePageModels);

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseCategoryJson(String jResponse) {
        JSONObject json = null;
        try {
            // Malformed text leaves json null, so only "Response is NULL" is logged and no view is
            // added.
            json = new JSONObject(jResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            new DravoMexParser(json, new DravoMexParser.CategoryCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.getInstance().logInfo("DravoMexActivity", "Parsing Error");
                }

                @Override
                public void onSuccess(CategoryLandingResponse dravoMexResponse) {
                    if (dravoMexResponse != null) {
                        showDravoMex(dravoMexResponse);
                    } else {
                        Logger.getInstance().logInfo("DravoMexActivity", "CategoryModel is NULL");
                    }
                }
            });
        } else {
            Logger.getInstance().logInfo("DravoMexActivity", "Response is NULL");
        }
    }

    /**
     * Setting banner in viewPager..!!
     *
     * @param catBannerList
     */
    private void setBannerList(final ArrayList<BannerItem> catBannerList) {
        // The runnable and the tap handler read this field, so they see the new banners from here
        // on.
        bannerList = catBannerList;

        // An empty list swaps the pager for the static placeholder image.
        if (bannerList.size() == 0) {
            bannerPlaceholder.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.GONE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            bannerPlaceholder.setVisibility(View.GONE);

        }

        // Image URLs are collected in bannerList order for BannerHelper.
        ArrayList<String> imageSoucreList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            String source = ((BannerItem) bannerList.get(i)).getImageUrl();
            imageSoucreList.add(source);
        }

        if (!bannerList.isEmpty()) {
            Logger.getInstance().logDebug("CATEGORY_PAGE", "image url: " + ((BannerItem) bannerList.get(0)).getImageUrl());
        }

        new BannerHelper(context, scrollView, bannerPager, imageSoucreList, true, new PlaybackCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(int position) {
                // position indexes bannerList, and the tap opens that banner's page type.
                // categoryModel is set only by showDravoMex.
                selectedBanner = ((BannerItem) bannerList.get(position)).getPageTypeModel();    // to get clicked offer model

                ParentingHelper.launchPageType(context, selectedBanner, null, "DravoMexActivity");
                // Info Tracer for analytics
                if (categoryModel != null) {
                    // The banner number is 1-based: position 0 is tracked as "Banner No: 1".
                    AnalyticsTracker.trackScreenName("Category Landing|Category Name: " + categoryModel.getData().getCategoryName() +
                            "|Banner No: " + (position + 1) + "|");
                }
            }
        }, BannerHelper.BannerType.CAT_LANDING_BANNER, 0);


        bannerPager.setCurrentItem(0);

        // The indicator layout is inflated again on each call; clearing the container first keeps
        // only one indicator.
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.indicator_material, null);
        bannerContainer.addView(v);

        pageIndicator = (SpringIndicator) v.findViewById(R.id.indicator);

        int dimenResizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        // 7 dp of padding on every side, which is 21 px at density 3.
        pageIndicator.setPadding(dimenResizePx, dimenResizePx, dimenResizePx, dimenResizePx);
        pageIndicator.setViewPager(bannerPager);

        // Stopping first cancels the timer of an earlier list even when the new list has one
        // banner or none and startAutoSlide schedules nothing.
        stopAutoSlide();
        startAutoSlide();

        if (bannerList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * This method shows the parsed category landing response.
     *
     * @param model
     */

    private void showDravoMex(final CategoryLandingResponse model) {
        categoryModel = model;
        Logger.getInstance().logError("DravoMexActivity", "updateCatLandingUI:" + categoryModel.toString());

        titleView.setText(model.getData().getCategoryName());

        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the title reports its natural
        // height before layout.
        titleView.measure(0, 0);
        int titleHeight = titleView.getMeasuredHeight();
        int adPageWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example on a screen 1080 px wide: padding is 1080/32 = 33, banner height is 1080/2.14,
        // truncated to 504, so totalHeight = 504 + titleHeight + 33.
        int rightLeftPadding = adPageWidth / 32;
        pageViewerHeight = (int) (adPageWidth / 2.14F);
        totalHeight = pageViewerHeight + titleHeight + rightLeftPadding;

        // Each call appends a new DravoMexView; only handleIntent empties catLandingHolder between
        // categories.
        DravoMexView catlandingUIView = new DravoMexView(context, model, indexNo, catLandingHolder, scrollView, totalHeight, firstLoad);
        catLandingHolder.addView(catlandingUIView);

        // The offers section appears only for an offer list with entries; otherwise the holder is
        // hidden.
        if (model.getOffers() != null && model.getOffers().getOfferList() != null && model.getOffers().getOfferList().size() > 0) {
            OffersSectionView offersSectionView = new OffersSectionView(context, model.getOffers(), model.getData().getCategoryName(), PageSource.OTHER);
            secondaryHolder.addView(offersSectionView);
            secondaryHolder.setVisibility(View.VISIBLE);
        } else {
            secondaryHolder.setVisibility(View.GONE);
        }
        // Free height banners load only after a category is shown, so a category that fails to
        // load or parse gets none.
        loadFreeHeightConfig();
        // Create Info Tracer for analytics
        String track = "Category Landing|Category Name: " + model.getData().getCategoryName() + "|";
        AnalyticsTracker.trackScreenName(track);
        MoengageAnalytics.trackCart(context, 3, track);

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_landing);
        // On API 26 the orientation is left unspecified; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = getActivityContext();
        initViews();
        setupToolbar();
        setupBaseLayout();
        showProgressDialog();
        // After 150 ms on the main thread, the cart helper is created before the intent is
        // handled, because loadCategoryData reads the cart count from it. Any exception is printed
        // and swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    screenHelper = new CartPrefs(getActivityContext());
                    handleIntent(getIntent(), "onCreate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 150);
    }

    /**
     * Clearing the memory
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        catLandingHolder.removeAllViews();
        secondaryHolder.removeAllViews();
        // Clears Glide's shared memory cache for the whole app, not only this screen's images;
        // System.gc only requests a collection.
        com.bumptech.glide.Glide.get(context).clearMemory();

        System.gc();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for the new intent; handleIntent clears the old views before
        // loading.
        super.onNewIntent(intent);
        handleIntent(intent, "onNewIntent");
    }

    @Override
    protected void onPause() {

        super.onPause();
        // The timer runs only between onResume and onPause, so it stops while the screen is
        // hidden.
        stopAutoSlide();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before banners arrive bannerList is empty and nothing is scheduled; setBannerList starts
        // the timer later.
        startAutoSlide();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onRefresh() {

    }


}
