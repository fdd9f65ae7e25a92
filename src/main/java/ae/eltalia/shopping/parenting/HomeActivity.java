/*
 * Builds the shop's home screen and its drawer menu from server config and routes launch and push
 * intents to other pages. onCreate wires the header buttons and requests the home page config and
 * the menu. It requests the menu again once the app config loader succeeds, queues a config
 * refresh job and a splash video fetch, then reads the launch intent's extras. Home config results
 * arrive in onConfigLoaded, which rebuilds the scrolling container. Menu results flow from
 * onMenuParsed into setDrawerMenuData, which swaps the drawer adapter. Two public static flags
 * track the screen's lifecycle for other code to read.
 */
package ae.eltalia.shopping.parenting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.JobIntentService;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.service.CatLandingDeleteTableIntentService;
import ae.eltalia.shopping.parenting.service.CatLandingIntentService;
import ae.eltalia.shopping.parenting.service.CatLandingTempelateIntentService;
import ae.eltalia.shopping.parenting.service.ConfigIntentService;
import ae.eltalia.shopping.parenting.utils.AppConfigLoader;
import ae.eltalia.shopping.parenting.utils.DeepLinkingUtils;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;

import app.catalog.grid.HomeCategoryUIHelper;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config3.AppController2;
import app.filter.FreeHeightBannerView;
import app.filter.HomeBannerView;
import app.log.Logger;
import app.model7.ConfigHomePageModel;
import app.request2.ConfigHomePageHelper;
import app.request2.FcAppMenuHelper;
import app.request2.SplashVideoRequestHelper;
import app.splash.SplashVideoDownloader;

import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's home: the home page components of the server's home config, one below the other, and
 * the drawer menu of the app menu config, reloaded once the app and common config are refreshed;
 * it starts the refresh of the listings' titles and sort options (PageTitleManager).
 * The header opens the drawer, the search and the account menu. Started with "scrollTo" it shows the top of the page; "logoutAndLoginUser" reloads the page and
 * the menu for the user now signed in; a non-empty "newPageTypeFound" opens that page type over
 * home, a push's "payload" opens the page it names, and a link in the app's own schemes goes to the
 * deep link converter, which opens the page it stands for.
 */
public class HomeActivity extends BaseActivity implements MenuAdapter.MenuClickListener,
        ConfigHomePageHelper.ConfigHomePageListener, FcAppMenuHelper.FcAppMenuListener {

    /**
     * Serves as the log tag and is passed to the page helper and the preference helpers as their
     * tag argument.
     */
    private static final String TAG = "HomeActivity";

    /** True while a home screen exists, from its creation to its destruction. */
    public static boolean sessionActive = false;
    /** True while a home screen is in front. */
    public static boolean isResumed = false;

    private DrawerLayout drawerLayout;
    private RecyclerView menuList;
    private NestedScrollView scrollView;
    private LinearLayout homeContainer;
    /**
     * Created once in onCreate and reused by every loadHome call, so it must exist before the
     * first loadHome runs.
     */
    private ConfigHomePageHelper homePageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initBaseViews();
        // Stays true until onDestroy clears it.
        sessionActive = true;
        drawerLayout = findViewById(R.id.home_drawer);
        menuList = findViewById(R.id.home_menu_list);
        scrollView = findViewById(R.id.home_scroll);
        homeContainer = findViewById(R.id.home_container);
        // A RecyclerView lays out nothing without a layout manager, so this has to be set before
        // setDrawerMenuData gives it an adapter.
        menuList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.home_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument opens the drawer without animation; closing elsewhere in this
                // class also skips the animation.
                drawerLayout.openDrawer(GravityCompat.START, false);
            }
        });
        findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openSearchPopup(HomeActivity.this);
            }
        });
        findViewById(R.id.home_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openLandingMenu(HomeActivity.this);
            }
        });
        PageTitleManager pageTitles = new PageTitleManager(this);
        pageTitles.refreshSubcatTitles(false);
        pageTitles.refreshBrandTitles(false);
        // Built before loadHome, which dereferences it.
        homePageHelper = new ConfigHomePageHelper(this, TAG);
        loadHome();
        // This first request uses whatever cnid and versions are current now; the success callback
        // below requests it again after the config refresh, and whichever reply lands last sets
        // the adapter.
        loadMenu();
        new AppConfigLoader(this, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess() {
                loadMenu();
            }

            @Override
            public void onFailure() {
                Logger.getInstance().logError(TAG, "app and common config not loaded");
            }
        }).loadAppConfiguration();
        // Refreshes the community tabs' configuration, which only this service stores.
        JobIntentService.enqueueWork(this, ConfigIntentService.class, 1, new Intent());
        fetchSplashVideo();
        // Runs last, after every listener and load is set up, so a page opened from the extras
        // starts on top of a home screen that is already loading.
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first launch intent after this one
        // arrives.
        setIntent(intent);
        // Only the login switch reloads both home and menu; other new intents only have their
        // extras handled.
        if (intent.getBooleanExtra("logoutAndLoginUser", false)) {
            loadHome();
            loadMenu();
        }
        handleExtras(intent);
    }

    /**
     * The checks are independent, so one intent can trigger several of them. They run in this
     * order: scroll, page type launch, deep link, then push payload, so a later launch lands on
     * top of an earlier one.
     */
    private void handleExtras(Intent intent) {
        if (intent.getBooleanExtra("scrollTo", false)) {
            scrollView.scrollTo(0, 0);
        }
        String pageType = intent.getStringExtra("newPageTypeFound");
        // A whitespace-only value such as "  " is ignored; " offers " is launched as "offers".
        if (pageType != null && pageType.trim().length() > 0) {
            PageTypeModel pageTypeModel = new PageTypeModel();
            pageTypeModel.setPageTypeValue(pageType.trim());
            ActivityLauncherUtils.launchPageType(this, pageTypeModel, "", "");
        }
        // Any data URI is handed to the converter as it stands.
        if (intent.getData() != null) {
            DeepLinkingUtils.getInstance(this, null).handleIntent(intent);
        }
        String payload = intent.getStringExtra("payload");
        if (payload != null && payload.trim().length() > 0) {
            openPayload(payload.trim());
        }
    }

    /** Opens the page of a tapped push's payload: a community page ("communityAppUrl") or a shop page ("appurl"). */
    private void openPayload(String payload) {
        try {
            // Parsing happens first, so text that is not JSON falls to the catch and neither
            // parser runs.
            JSONObject json = new JSONObject(payload);
            // This is a substring test on the raw text, not a key lookup, so the word anywhere in
            // the payload, even inside a value, selects the community parser.
            if (payload.contains("communityAppUrl")) {
                new CommunityNotificationParser().parse(json, new CommunityNotificationParser.CommunityNotificationListener() {
                    @Override
                    public void onSuccess(RequestParams params) {
                        // Marks the launch as coming from a notification before the page type is
                        // opened.
                        params.setFromNotification(true);
                        // The cast requires the community parser to hand back params that are also
                        // a PageTypeModel.
                        ActivityLauncherUtils.launchPageType(HomeActivity.this, (PageTypeModel) params, "", "");
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.getInstance().logError(TAG, "community payload not read: " + errorCode);
                    }
                });
            } else {
                new NotificationMessageParser().parse(json, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        pageTypeModel.setFromNotification(true);
                        ActivityLauncherUtils.launchPageType(HomeActivity.this, pageTypeModel, "", "");
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.getInstance().logError(TAG, "payload not read: " + errorCode);
                    }
                });
            }
        } catch (JSONException e) {
            Logger.getInstance().logError(TAG, "payload not JSON: " + e.getMessage());
        }
    }

    /** Keeps the server's splash video for the next start: the splash plays it once downloaded. */
    private void fetchSplashVideo() {
        new SplashVideoRequestHelper(new SplashVideoRequestHelper.SplashVideoCallback() {
            @Override
            public void onSuccess(JSONObject video) {
                // optString falls back to "" when a key is absent, so a reply without these keys
                // stores empty values rather than failing.
                AppPrefsHelper.getParentingPrefs().putString(TAG, "splash_video_file_url", video.optString("videoUrl", ""));
                AppPrefsHelper.getParentingPrefs().putString(TAG, "splash_video_file_name", video.optString("videoName", ""));
                // The URL and name are stored before the download starts, so the preferences
                // describe the file even while it is still downloading.
                SplashVideoDownloader.getInstance().downloadFile(video.optString("videoUrl", ""));
            }

            @Override
            public void onError(String message, int code) {
                Logger.getInstance().logError(TAG, "splash video not fetched: " + code + " " + message);
            }
        }).sendRequest();
    }

    private void loadHome() {
        homePageHelper.requestNewHomeConfig();
    }

    private void loadMenu() {
        // The cnid is read on each call, so a call made after the config refresh uses the
        // refreshed value.
        String cnid = AppController2.getInstance().getCnidValue();
        new FcAppMenuHelper(this).requestMenu(cnid, CommonConfig.getInstance().getDrawerMenuServiceVersion(cnid),
                AppPrefsHelper.getCartPrefs().getInt(TAG, cnid + "drawerversion_63", -1));
    }

    /**
     * Shows the page's components in their order, replacing what was shown: free height banners,
     * the scrolling banners of "freeHeightHorizontalScrollable" and the category tiles of
     * "staggerdView".
     */
    @Override
    public void onConfigLoaded(ArrayList configHomePageModels, String json, int version, long startDate, ArrayList boutiqueIndexes) {
        // A reply can arrive after the screen has started finishing; adding views then would be
        // wasted work.
        if (isFinishing()) {
            return;
        }
        // The landing pages of the home page's categories (HOME_PAGE_CAT_IDS) are fetched ahead
        // for the category screens, once the stale ones are cleared.
        startService(new Intent(this, CatLandingDeleteTableIntentService.class));
        startService(new Intent(this, CatLandingIntentService.class));
        startService(new Intent(this, CatLandingTempelateIntentService.class));
        // Without clearing, each reload, such as a retry or refresh, would append a second copy of
        // the page.
        homeContainer.removeAllViews();
        for (Object item : configHomePageModels) {
            ConfigHomePageModel component = (ConfigHomePageModel) item;
            View view;
            // Types are matched ignoring case. Any other type is logged and skipped, so it takes
            // no space on the page.
            if (component.getComponentType().equalsIgnoreCase("freeHeight")) {
                FreeHeightBannerView bannerView = new FreeHeightBannerView(this);
                bannerView.setFromScreen(FreeHeightBannerView.ScreenSource.HOME_ACTIVITY);
                bannerView.setNestedScrollView(scrollView);
                bannerView.bind(component);
                view = bannerView;
            } else if (component.getComponentType().equalsIgnoreCase("freeHeightHorizontalScrollable")) {
                HomeBannerView bannerView = new HomeBannerView(this);
                bannerView.bindBanners(null, component.getComponentWidth(), component.getComponentHeight(), 2);
                bannerView.setScrollingBanner(component.getScrollingBannerData());
                view = bannerView;
            } else if (component.getComponentType().equalsIgnoreCase("staggerdView")) {
                HomeCategoryUIHelper categoryView = new HomeCategoryUIHelper(this);
                categoryView.setStaggeredTitle(component.getStagerredViewTitle());
                categoryView.setStaggeredItems(component.getConfigHomePageStagerredModels(), component.getViewMoreList());
                view = categoryView;
            } else {
                Logger.getInstance().logError(TAG, "no home view for component " + component.getComponentType());
                continue;
            }
            // Category tiles are left out because their title is already given to them through
            // setStaggeredTitle.
            if (!(view instanceof HomeCategoryUIHelper)) {
                // A banner's title names it to the user's screen reader.
                view.setContentDescription(component.getStagerredViewTitle());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is scaled from dp to pixels and truncated. For example, 5 at density
            // 2.625 gives 13.125, which becomes 13 pixels.
            params.bottomMargin = (int) (component.getBottomMargin() * getResources().getDisplayMetrics().density);
            homeContainer.addView(view, params);
        }
    }

    @Override
    public void onError(String message, int code) {
        // Failures are only logged; the screen keeps what it already shows until onRetry or
        // onRefresh loads again.
        Logger.getInstance().logError(TAG, "home page or menu not loaded: " + code + " " + message);
    }

    @Override
    public void onMenuParsed(ArrayList drawerMenuList, String json, ArrayList menuHeaderList, String accLandingHeaderImg, ArrayList topMenuList) {
        // Only the three lists are used; the raw JSON and the header image are dropped here.
        setDrawerMenuData(drawerMenuList, menuHeaderList, topMenuList);
    }

    @Override
    public void setDrawerMenuData(ArrayList drawerMenuList, ArrayList menuHeaderList, ArrayList topMenuList) {
        if (!isFinishing()) {
            // A new adapter replaces the previous one entirely, so each menu reply fully redraws
            // the drawer.
            menuList.setAdapter(new MenuAdapter(this, menuList, drawerMenuList, this, topMenuList, menuHeaderList));
        }
    }

    @Override
    public void onItemSelected(PageTypeModel pageTypeModel) {
        // The drawer is closed before launching so it is already shut when the user comes back.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        ActivityLauncherUtils.launchPageType(this, pageTypeModel, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the superclass pause runs, so code that reads it during the
        // pause already sees the screen as not in front.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sessionActive = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back only closes it; the screen itself closes only on a Back
        // with the drawer shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRetry() {
        // A retry reloads both the page and the menu, since the failed request could have been
        // either one.
        loadHome();
        loadMenu();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the home components and keeps the current menu.
        loadHome();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        // Only a real change of sign-in state reloads the menu; the home page is left as it is.
        if (changed) {
            loadMenu();
        }
    }
}
