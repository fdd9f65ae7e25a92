/*
 * Provides the shared shell for the community screens: a navigation drawer, a collapsing app bar
 * with main, secondary and profile toolbars, a bottom bar, loaders, banners and broadcast
 * receivers that a subclass's own layout is placed into. A subclass calls super.onCreate and then
 * setContentView, which inflates the common wrapper, finds every shared view, wires the drawer
 * toggle and toolbar clicks, and starts the drawer menu load, either parsed from stored JSON or
 * fetched from the server depending on a version check. Most public helpers only change
 * visibility, colours, padding or scroll flags of views found there, so they need setContentView
 * to have run first. Receivers are registered through register methods that set a matching flag,
 * and onDestroy unregisters exactly those whose flag is set. Several pieces of state are static
 * and so shared by every instance in the process: the locale helper, the tab lists and the sign-up
 * popup counters.
 */
package eltalia.parenting.app.community;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.log.Logger;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.config.ActivityType;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.AppSection;
import app.config.BaseUrlManager;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.ScreenType;
import app.config.SwitchTarget;
import app.config.UserProfile;
import app.config3.AppController2;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;
import app.community.adapter.ParentingMenuAdapter;
import app.memories.ProfileMemoriesModel;
import app.menu.parser.MenuParser;
import app.article.NotificationCountHelper;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import callbacks.StatusCallback;
import commonres.CommonViewIds;
import locale.LocaleManager;
import menu2.MenuRequestHandler;
import analytics.ActivityLauncherUtils;
import analytics.IntentUtils;
import app.common.AnalyticsTracker;
import app.community3.CommunityPrefs;
import app.community4.CommunityHeaderPrefs;
import state.StateListener2;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.ae.app.view.SwitchButton;
import eltalia.parenting.app.behavior.BottomNavigationBehavior;
import eltalia.parenting.app.react.LoginReactActivity;
import eltalia.parenting.app.view.CustomNewSnackBarView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that every community screen extends; it is its own click listener for the drawer
 * profile row and the switch container, and a React back button handler.
 */
public abstract class BaseCommunityActivity extends AppCompatActivity implements View.OnClickListener, StateListener2, DefaultHardwareBackBtnHandler {

    /**
     * Fraction of the screen width given to the drawer list, recomputed in every setContentView:
     * 0.78 when the screen is wider than 480 px, 0.86 otherwise.
     */
    public static double drawerWidthRatio;
    /**
     * Counts calls to showSignupPopup after the first popup, outside the login and profile
     * screens; it is the key looked up in the screen occurrence messages and is reset to 0 when
     * the parenting switch is turned off.
     */
    public static int popupShownCount;
    /**
     * Set once the first sign-up popup has been opened; being static, it holds for the rest of the
     * process and is not cleared anywhere in this class.
     */
    private static boolean signupPopupShown;
    public String pageName;
    public androidx.appcompat.widget.Toolbar mainToolbar;
    public LinearLayout memoriesPanel;
    public UserProfile userSession;
    public UserProfile userProfile;
    /**
     * activity, context, activityContext and hostActivity are all set to this same instance in
     * onCreate, so they are null until then.
     */
    public Activity activity;
    public Activity context;
    public Activity activityContext;
    public Activity hostActivity;
    /**
     * Whether the next load of a feed or magazine tab is tracked. A pull to refresh clears it for
     * that one load; the load sets it back.
     */
    public boolean shouldTrackLanding = true;
    public Toolbar bottomToolbar;
    private TextView pageSubtitleView;
    public ReactInstanceManager reactInstanceManager;
    public boolean animationEnabled = true;
    /**
     * Holds the last main menu list handed to populateDrawer.
     */
    public ArrayList drawerMenuItems;
    public final String shoppingTabKey = "index_shopping";
    public LinearLayout bottomBar;
    private final String tagName = "BaseCommunityActivity";
    TextView menuIconView;
    ParentingMenuAdapter communityAdapter;
    ImageView logoView;
    View profileAnchorView;
    /**
     * The main toolbar's measured height, written only by adjustHeightForSheet and read by the
     * collapse test in attachScrollListener.
     */
    float headerHeight;
    private CoordinatorLayout coordinatorLayout;
    Toolbar secondaryToolbar;
    /**
     * Layout height saved by saveAppBarHeight; restoreAppBarHeight writes it back and
     * getHeaderHeightWithMargin adds it to the collapsing toolbar height.
     */
    float appBarHeight = 0;
    protected DrawerLayout drawerLayout;
    protected RecyclerView drawerRecyclerView;
    TextView shareIconView;
    private FrameLayout frameContainer, emptyFrame;
    private NestedScrollView scrollView;
    private ImageView headerImage;
    private LinearLayout profileContainer;
    private LinearLayout searchBarContainer;
    public LinearLayout rightLayout;
    private View contentView, overlayView;
    public TextView headerTextView;
    public LinearLayout headerFirstLayout, headerSecondLayout;
    public TextView headerSubtitleView, headerCountView, headerLabelView, headerLabel2View;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Reset to 0 by setContentView and set to 1 each time the drawer is opened from the menu
     * button or the home item.
     */
    private int drawerState;
    /**
     * Last vertical offset reported to the listener that attachScrollListener adds;
     * animateAppBarOffset starts its animation from this value.
     */
    private int scrollOffset;
    private RelativeLayout contentContainer;
    /**
     * Time of the last accepted toolbar tap, used by the one second tap guard in setupToolbar; 0
     * means the next tap is always accepted.
     */
    private long lastClickTime = 0;
    /**
     * Callback run by a tap on the overlay that showRefreshButton reveals; set through
     * setRefreshTrigger.
     */
    private RefreshCallback backListener;
    /**
     * True for clickResetDelay milliseconds after an overlay tap, during which further taps are
     * ignored.
     */
    private boolean clickInProgress;
    long clickResetDelay = 2000;
    public RecyclerView feedRecyclerView, secondRecyclerView;
    private RefreshReceiver refreshReceiver;
    private CommunityUpdateReceiver cartReceiver;
    private MemoryUpdateReceiver cartCountReceiver;
    private View loadingView;
    private View emptyView;
    /**
     * One listener shared by both the community update receiver, which calls onShow, and the
     * memory update receiver, which calls onHide; registering either one replaces the listener for
     * both.
     */
    private StatusCallback cartListener;
    private DataRefreshListener refreshListener;
    private LinearLayout footerView;
    public LinearLayout searchPanel;
    /**
     * Read only by showToolbarTitle to choose between the header text background drawable and no
     * background.
     */
    private boolean backgroundVisible = true;
    private int requestCode = 10003;
    private app.common.PermissionHelper permissionHelper;
    private RelativeLayout bannerLayout;
    private MemoriesUploadedAdapter memoriesAdapter;
    private View contentStateView;
    private SwitchButton parentingSwitch;
    private boolean titleShown = false;
    /**
     * Kept so that showToolbarTitle can remove its previous offset listener before adding a new
     * one, leaving only one colour listener on the app bar however often the title is set.
     */
    private AppBarLayout.OnOffsetChangedListener titleOffsetListener;
    private TextView notificationCountView;
    private FloatingActionButton fab;
    private RelativeLayout notificationLayout;
    private TextView labelView;
    public CircleImageView profileImage;

    /**
     * Static bridge so the menu parser and request callbacks can hand their results to this
     * instance's populateDrawer.
     */
    private static void applyDrawerMenus(BaseCommunityActivity base, ArrayList menus, ArrayList layouts) {
        base.populateDrawer(menus, layouts);
    }

    /**
     * Static wrapper used by the menu button handlers to refresh the drawer header before the
     * drawer opens.
     */
    private static void refreshFeed(BaseCommunityActivity base) {
        base.refreshCommunityView();
    }

    /**
     * Asks the drawer adapter to refresh its header profile; before populateDrawer has built an
     * adapter this does nothing.
     */
    public void refreshCommunityView() {
        if (communityAdapter != null) {
            communityAdapter.refreshHeaderProfile(true);
        }
    }

    /**
     * Fetches the unread notification count; created in onCreate and queried in onResume only
     * while the user is logged in.
     */
    private NotificationCountHelper notificationCountManager;
    /**
     * Set by setDetailMode and passed on as the first flag when the toolbar logo opens the
     * community landing screen.
     */
    private boolean isEmbedded = false;
    /**
     * Static, so every instance shares it; it is set in attachBaseContext and again in onCreate,
     * before any of the many isArabic checks in this class run.
     */
    public static LocaleManager localeHelper;
    /**
     * Set once attachScrollListener has run; updateAppBarScrollFlags uses it to choose between the
     * exit until collapsed and the enter always scroll modes.
     */
    boolean scrollListenerAttached = false;
    private CircularProgressBar progressBar;
    /**
     * Tab keys loaded once per process in onCreate; the open methods turn a key into the tab index
     * passed to the landing screen with indexOf, which yields -1 for a key that is not in the
     * list.
     */
    public static List tabConstants;
    public static List tabTitles;
    public TextView showHeader;
    public TextView subtitleView;
    public LinearLayout rotationLayout;
    private CustomNewSnackBarView snackBarView;
    private CommunityPrefs configManager;
    private TextView subHeaderView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView pageTitleView;
    private TextView searchButton;
    private View bannerView;

    /**
     * Each of these flags is set when its receiver is registered and checked in onDestroy, so
     * unregisterReceiver is only called for receivers that were registered; unregistering one that
     * was not registered throws IllegalArgumentException.
     */
    private boolean loginReceiverRegistered = false;
    private boolean finishReceiverRegistered = false;
    private boolean cartReceiverRegistered = false;
    private boolean cartCountReceiverRegistered = false;
    private boolean refreshReceiverRegistered = false;
    private LoginStatusReceiver loginReceiver;
    private FinishReceiver finishReceiver;

    /**
     * Static flag for the repeat sign-up popup: set when a repeat popup opens and cleared on the
     * next counted call that does not open one, so two configured counts in a row never both show
     * a popup.
     */
    private static boolean popupShown = false;

    /**
     * Called by the React host when a back press is handed back to the activity; it is empty, so
     * such a back press does nothing here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
    }

    /**
     * For the "ksa" and "uae" country ids, compared without case, nothing happens. For any other
     * id the stored language_sp_key is checked, and unless it is "en" the language configured for
     * that country is stored under language_key, applied through the cache helper, and the
     * change_language_key session flag is cleared.
     */
    private void applyLanguage(String currentCnid) {
        if (currentCnid.equalsIgnoreCase("ksa") || currentCnid.equalsIgnoreCase("uae")) {
        } else {
            if (!AppPrefsHelper.getInstance().getString("BaseCommunityActivity", "language_sp_key", "")
                    .equalsIgnoreCase("en")) {
                String selectedLang = CommonConfig.getInstance().getLanguageForCnid(currentCnid);
                AppPrefsHelper.getInstance().putString("BaseCommunityActivity", "language_key",
                        selectedLang);
                // Runs the activity's own trim handler at the highest level just before the
                // language is switched.
                onTrimMemory(TRIM_MEMORY_COMPLETE);
                AppController2.cacheHelper.setLanguage(activity, selectedLang, false);
                AppPrefsHelper.getSessionPrefs().putBoolean("BaseCommunityActivity", "change_language_key", false);

            }
        }
    }

    /**
     * Switches the app to another country id. Values that must outlive the switch (target view
     * flag, intro flag, listing string, advertising id, first open time) are read first, the user
     * data, cart, wishlist and search history stores are cleared, and the saved values are written
     * back, so they survive whatever the clearing calls remove. The language is applied last, once
     * the new id is in place.
     */
    private void resetAppDataForCnid(String cnid) {

        boolean isTargetViewEnabled = AppPrefsHelper.getInstance().getBoolean("BaseCommunityActivity",
                "KEY_TARGET_VIEW_SHOWN_HOME_PAGE_63", false);
        boolean isIntroShown = AppPrefsHelper.getInstance().getBoolean("BaseCommunityActivity", "isIntroShown63",
                false);
        String listingRanBeforeStartPage = AppUtils2.getStringPref(activity,
                "listingRanBeforeString_63");
        Logger.getInstance().logError("BaseCommunityActivity", "clear data");
        // The id is written to the session prefs and then read back from them, with the same id as
        // default, before it is handed to AppController2.
        AppPrefsHelper.getSessionPrefs().putString("BaseCommunityActivity",
                "CNID", cnid);
        AppController2.getInstance().setCnid
                (
                        AppPrefsHelper.getSessionPrefs().getString("BaseCommunityActivity",
                                "CNID", cnid));
        AppPrefsHelper.getSessionPrefs().putBoolean("BaseCommunityActivity",
                "reset_cookies_from_parenting", true);
        String advertisingId = AppPrefsHelper.getInstance().getString("BaseCommunityActivity",
                "advertising_id", "");
        long refferalStartTime = AppPrefsHelper.getInstance().getLong("BaseCommunityActivity",
                "REFERRER_INSTALL_APP_FIRST_OPEN_AT_TIME", 0L);
        // All four URL configs are dropped and the parsed flag cleared, so code that checks
        // isUrlConfigParsed sees them as not yet parsed for the new country.
        BaseUrlManager.enUrlConfig = null;
        BaseUrlManager.enUrlConfigDefault = null;
        BaseUrlManager.arUrlConfig = null;
        BaseUrlManager.arUrlConfigDefault = null;
        BaseUrlManager.isUrlConfigParsed = false;
        Logger.getInstance().logError("BaseCommunityActivity", "country : " + CommonConfig.getInstance().getCountryName(AppController2.getInstance().getCnidValue(),
                "en")
                + "  currency: " + CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(),
                app.common.AppUtils.getLanguageCode()));
        Logger.getInstance().logError("BaseCommunityActivity", "current city" +
                "" + AppController2.getInstance().getCnidValue());
        Logger.getInstance().logError("BaseCommunityActivity", "current currenry" + "" +
                "" + AppUtils2.getCnid());
        Logger.getInstance().logError("BaseCommunityActivity", "Wishlist: 1 " + "" +
                "" + UserProfile.getInstance().getWishlist());
        AppPrefsHelper.getOtherPrefs().clearUserData();
        AppPrefsHelper.getOtherPrefs().setCartCookie("");
        AppPrefsHelper.getOtherPrefs().setWishlist("");
        AppPrefsHelper.getOtherPrefs().setCartShortlist("");
        AppPrefsHelper.getOtherPrefs().setTryNBuy("");
        AppPrefsHelper.getOtherPrefs().setGiftWrap("");
        AppPrefsHelper.getOtherPrefs().setRecentlyViewed("");
        AppPrefsHelper.getOtherPrefs().setAddressId("");
        // The search history store is cleared with commit, which writes synchronously before the
        // method goes on.
        getSharedPreferences("SEARCH_HISTORY_PREF", Context.MODE_PRIVATE).edit().clear().commit();
        Logger.getInstance().logError("BaseCommunityActivity", "Wishlist:  " + "" +
                "" + UserProfile.getInstance().getWishlist());
        AppPrefsHelper.getInstance().putBoolean("BaseCommunityActivity",
                "KEY_TARGET_VIEW_SHOWN_HOME_PAGE_63", isTargetViewEnabled);
        AppUtils2.saveBooleanPref(this, "isIntroShown63", isIntroShown);
        AppUtils2.saveString(activity, "listingRanBeforeString_63", listingRanBeforeStartPage);

        // A stored advertising id is written back unchanged; when none is stored a fetch is
        // started instead, and its callback is empty, so its result is not stored by this method.
        if (advertisingId != null && advertisingId.length() > 0) {
            Logger.getInstance().logError("BaseCommunityActivity", "BaseActivity >> advertisingId: " + advertisingId);
            AppPrefsHelper.getInstance().putString("BaseCommunityActivity",
                    "advertising_id", advertisingId);
        } else {
            DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                @Override
                public void onResult(String b) {
                }
            });
        }
        Logger.getInstance().logError("BaseCommunityActivity", "BaseCommunityActivity >> firstAppOpenTime: " + refferalStartTime);
        AppPrefsHelper.getInstance().putLong("BaseCommunityActivity",
                "REFERRER_INSTALL_APP_FIRST_OPEN_AT_TIME", refferalStartTime);
        // Applied only after the new id has been stored and set above.
        applyLanguage(cnid);
    }

    /**
     * Marks the cached comment and like counts of every given memory as unknown by writing -1
     * under postCommentCount and postLikeCount followed by the memory id; an empty list writes
     * nothing. showMemories calls it before handing the list to the adapter.
     */
    private void resetPostCounts(ArrayList<ProfileMemoriesModel> profileMemoriesList) {
        for (int i = 0; i < profileMemoriesList.size(); i++) {
            AppPrefsHelper.getProfilePrefs().putInt("BaseCommunityActivity",
                    "postCommentCount"
                            + profileMemoriesList.get(i).getMemoryId(), -1);
            AppPrefsHelper.getProfilePrefs().putInt("BaseCommunityActivity",
                    "postLikeCount"
                            + profileMemoriesList.get(i).getMemoryId(), -1);
        }
    }

    /**
     * Builds the drawer list with a new menu adapter; with a null or empty main menu list nothing
     * is changed and any earlier adapter stays in place.
     */
    private void populateDrawer(ArrayList mainMenus, ArrayList subMenuLists) {
        this.drawerMenuItems = mainMenus;
        this.pageName = pageName;
        if (mainMenus != null && mainMenus.size() > 0) {
            drawerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            communityAdapter = new ParentingMenuAdapter(activity, drawerRecyclerView,
                    mainMenus, subMenuLists, new ParentingMenuAdapter.MenuClickListener() {
                @Override
                public void onItemClick(PageTypeModel item) {
                    // The drawer is closed first, whatever the tapped item leads to.
                    drawerLayout.closeDrawer(drawerRecyclerView);

                    if (item != null && item.getPageTypeValue() != null && item.getPageTypeValue().trim().length() > 0) {
                        item.getPageTypeValue().equals("communityparentingqueries");
                    }
                    // A "restartapp" item switches country: with a network and an id different
                    // from the current one, app data is reset for that id and the item's page is
                    // launched; with the same id nothing is launched; without a network only a
                    // toast is shown. The network banner is shown and hidden within this one call.
                    if (item != null && item.getPageTypeValue() != null && item.getPageTypeValue().trim().length() > 0
                            && item.getPageTypeValue().equalsIgnoreCase("restartapp")) {
                        showNetworkBanner();
                        if (AppUtils2.isNetworkAvailable(getApplicationContext())) {
                            if (!item.getCnid().equalsIgnoreCase(AppController2.getInstance().getCnidValue())) {
                                resetAppDataForCnid(item.getCnid());
                                app.common.ActivityLauncherUtils.launchPageType(activity, item,
                                        "", "");
                            }
                        } else {
                            Toast.makeText(activity, StringRes.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                        hideNetworkBanner();
                    } else {
                        // Every other item, including one with no page type value, is launched
                        // directly.
                        app.common.ActivityLauncherUtils.launchPageType(activity, item,
                                "", "");
                    }

                }
            });
            drawerRecyclerView.setAdapter(communityAdapter);
            // The header profile is refreshed once the adapter is attached, so the drawer shows
            // the current user at once.
            communityAdapter.refreshHeaderProfile(true);
            communityAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Takes the React instance manager shared by the app; the pause, resume and menu key handlers
     * check it for null before use.
     */
    private void initReactInstance() {
        reactInstanceManager = AppController2.getInstance().getReactInstanceManager();
    }

    /**
     * Picks the toolbar logo by current country id; for "uae" and "ksa" an Arabic variant is
     * chosen when the locale is Arabic, and any id not listed falls back to the "uae" logo. A null
     * id throws NullPointerException, as a switch on a null String does.
     */
    private void updateLogoForCountry() {
        Logger.getInstance().logError("BaseCommunityActivity", "set logo  cnid:" + AppController2.getInstance().getCnidValue());
        switch (AppController2.getInstance().getCnidValue()) {
            case "bhr":
                logoView.setImageResource(DrawableIds.logo_bahrain);
                break;
            case "uae":
                if (localeHelper.isArabic()) {
                    logoView.setImageResource(DrawableIds.logo_uae_arabic);
                } else {

                    logoView.setImageResource(DrawableIds.logo_uae);
                }
                break;
            case "ksa":
                if (localeHelper.isArabic()) {
                    logoView.setImageResource(DrawableIds.logo_ksa_arabic);
                } else {

                    logoView.setImageResource(DrawableIds.logo_ksa);
                }
                break;
            case "kwt":
                logoView.setImageResource(DrawableIds.logo_kuwait);
                break;
            case "omn":
                logoView.setImageResource(DrawableIds.logo_oman);
                break;
            default:

                logoView.setImageResource(DrawableIds.logo_uae);

                break;

        }
    }

    /**
     * Creates the drawer toggle bound to the main toolbar and registers it as drawer listener; the
     * stored toggle is later used by onPostCreate, onConfigurationChanged, hideSideBar,
     * showSideBar and initToolbar.
     */
    private void setupDrawerToggle(DrawerLayout drawerlayout) {
        drawerlayout.addDrawerListener(drawerToggle = new ActionBarDrawerToggle(activity, drawerlayout, mainToolbar, StringRes.drawer_open, StringRes.drawer_close));

    }

    /**
     * Wires the retry button, which with a network reloads the drawer menus, hides the search
     * panel and calls onReset, and otherwise shows a toast. It then makes contentview the only
     * child of the given frame.
     */
    private void setupSearchButton(FrameLayout framelayout, View contentview) {

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils2.isNetworkAvailable(activity)) {

                    loadDrawerMenus();
                    hideSearchPanel();
                    onReset();
                } else {

                    Toast.makeText(activity, "Internet connection not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // A view can have only one parent, and adding one that already has a parent throws
        // IllegalStateException, so the frame is emptied before contentview is added.
        if (framelayout.getChildCount() > 0) {
            framelayout.removeAllViews();
            framelayout.invalidate();
        }
        framelayout.addView(contentview);
    }

    /**
     * Makes the main toolbar the action bar with no title and the menu icon as home indicator,
     * finds the toolbar's icon views, sets the country logo and gives the menu, notification,
     * search and logo views one shared click handler.
     */
    private void setupToolbar(Toolbar toolbar) {

        setSupportActionBar(toolbar);
        final androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeAsUpIndicator(DrawableIds.ic_menu);
        this.menuIconView = toolbar.findViewById(ViewIds.tv_menu);
        // The menu text icon is hidden, though it still gets the shared click handler below; the
        // drawer is opened through the home indicator handled in onOptionsItemSelected.
        this.menuIconView.setVisibility(View.GONE);
        this.notificationCountView = toolbar.findViewById(ViewIds.tv_notification_count);
        this.shareIconView = toolbar.findViewById(ViewIds.tv_share);

        this.logoView = toolbar.findViewById(ViewIds.iv_logo);
        this.notificationLayout = toolbar.findViewById(ViewIds.rl_notification);
        updateLogoForCountry();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                long currentClickTime = System.currentTimeMillis();
                // a second tap within one second is ignored and resets the timer
                if (currentClickTime - lastClickTime < 1000) {
                    // Because the time is reset to 0 here, a third tap is accepted: taps at T,
                    // T+500 and T+800 ms give accepted, ignored, accepted.
                    lastClickTime = 0;
                    return;
                }
                lastClickTime = currentClickTime;

                final int viewId = view.getId();
                if (viewId == ViewIds.tv_menu) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        // Before the drawer opens, a logged in user's drawer header is refreshed.
                        drawerState = 1;
                        if (userSession.isLoggedIn()) {
                            refreshFeed(BaseCommunityActivity.this);
                        }
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                } else if (viewId == ViewIds.rl_notification) {
                    FirebaseAnalyticsHelper.trackParentingTopNavClick(activity, "notification center icon");
                    // A logged in user goes to the notifications inbox; anyone else is sent to the
                    // profile login flow with a prompt to log in for notifications.
                    if (userSession.isLoggedIn()) {
                        IntentUtils.openCommunityWebView(activity,
                                CommunityWebViewActivity.WebViewType.COMMUNITY_NOTIFICATIONS_INBOX);
                    } else {
                        IntentUtils.startMyProfileForResult(activity,
                                MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN,
                                "Login / Register to view Notifications", "", false);
                    }

                } else if (viewId == ViewIds.tv_share) {
                    // The tv_share view opens community search with empty arguments.
                    IntentUtils.startCommunitySearch(activity, "", "", "", false);
                } else if (viewId == ViewIds.iv_logo) {
                    FirebaseAnalyticsHelper.trackParentingTopNavClick(activity, "parenting logo");
                    // The logo opens the landing screen at tab index 0, passing isEmbedded as its
                    // flag.
                    IntentUtils.openCommunityLanding(activity, isEmbedded, 0);
                }
            }
        };
        this.menuIconView.setOnClickListener(clickListener);
        this.notificationLayout.setOnClickListener(clickListener);
        this.shareIconView.setOnClickListener(clickListener);
        this.logoView.setOnClickListener(clickListener);
    }


    /**
     * Chooses where the drawer menus come from by comparing the stored drawer version, -1 when
     * none is stored, with the version configured for the current country. Any difference, such as
     * -1 against 3 on a first run, fetches from the server; equal versions parse the locally held
     * menu JSON.
     */
    protected void loadDrawerMenus() {
        int saveVersion = AppPrefsHelper.getInstance().getInt("BaseCommunityActivity",
                "drawerparentingversion_63", -1);
        int currentVersion = CommonConfig.getInstance().getDrawerVersion
                (AppController2.getInstance().getCnidValue());
        Logger.getInstance().logError("BaseCommunityActivity", " APP_CONFIG_CHECK comm Fc paren saverDrawer:" + saveVersion);
        Logger.getInstance().logError("BaseCommunityActivity", "APP_CONFIG_CHECK Comm Fc paren currentDrawerVersion:" + currentVersion);
        if (currentVersion != saveVersion) {
            fetchDrawerMenusFromServer();
        } else {
            Logger.getInstance().logError("BaseCommunityActivity", "Load from local");
            applyDrawerMenusFromConfig();
        }


    }

    /**
     * Parses the menu JSON held by AppController2 under getPdpId. A null or empty string and a
     * JSONException both fall back to a server fetch, while a parse error reported through onError
     * is only logged and leaves the drawer as it was.
     */
    private void applyDrawerMenusFromConfig() {
        String menuCn = AppController2.getInstance().getPdpId();
        Logger.getInstance().logError("BaseCommunityActivity", "modelDrawerMenus Appcontroller:" + menuCn);
        if (menuCn == null || menuCn.length() <= 0) {
            fetchDrawerMenusFromServer();
        } else {
            MenuParser menuParser = new MenuParser("communityAppMenu");
            try {
                menuParser.parse(new JSONObject(menuCn),
                        new MenuParser.MenuParseCallback() {
                            @Override
                            public void onSuccess(ArrayList drawerMenus, ArrayList drawerSubMenus, String headerImg) {
                                applyDrawerMenus(BaseCommunityActivity.this,
                                        drawerMenus,
                                        drawerSubMenus);
                            }

                            @Override
                            public void onError(String error, int statusCode) {
                                Logger.getInstance().logError("BaseCommunityActivity", error);

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                fetchDrawerMenusFromServer();
            }
        }
    }


    /**
     * Requests the drawer menus from the server; on success the header image and the raw menu JSON
     * are stored before the menus are applied, and on failure only a warning is logged. The
     * request handler is started through ensureToken with "0".
     */
    private void fetchDrawerMenusFromServer() {
        new MenuRequestHandler(activity, new MenuRequestHandler.MenuCallback() {
            @Override
            public void onSuccess(ArrayList drawerMenus, String drawerMenuJson, ArrayList drawerSubMenus, String headerImg) {
                Logger.getInstance().logError("BaseCommunityActivity", "menuRequestHandler >> onFcAppMenuRequestSuccessResponse: " + drawerMenus);
                AppPrefsHelper.getInstance().putString("BaseCommunityActivity",
                        "KEY_ACC_LANDING_HEADER_IMG", headerImg);
                AppController2.getInstance().setDrawerMenuJson(drawerMenuJson);
                applyDrawerMenus(BaseCommunityActivity.this, drawerMenus, drawerSubMenus);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance()
                        .logWarning("BaseCommunityActivity", "menuRequestHandler >> onFcAppMenuRequestFailureResponse >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);

            }
        }).ensureToken("0");
    }

    /**
     * Listens for login status changes and for fetched user details; called from onCreate. From
     * API 33 on, registration uses RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not
     * delivered to it.
     */
    public void registerLoginReceiver() {
        loginReceiverRegistered = true;

        loginReceiver = new LoginStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(StringRes.action_login_status));
        intentFilter.addAction(getString(StringRes.action_user_details_fetched));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, intentFilter);
        }

    }

    /**
     * Stores the listener that RefreshReceiver calls on each data refresh broadcast, then
     * registers that receiver; unregisterRefreshReceiver or onDestroy removes it.
     */
    public void registerRefreshReceiver(DataRefreshListener listener) {
        refreshListener = listener;
        refreshReceiverRegistered = true;
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(StringRes.action_data_refresh));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, intentFilter);
        }


    }

    /**
     * Sets the main toolbar's title text view; its visibility is left as it is, so
     * addBackNavigation or another caller has to show it.
     */
    public void setToolbarTitle(final String txt) {
        ((TextView) this.mainToolbar.findViewById(ViewIds.tv_toolbar_title)).setText(txt);
    }

    /**
     * Calls the shared listener's onShow on each community update broadcast; the listener also
     * serves the memory receiver.
     */
    public void registerCommunityReceiver(StatusCallback listener) {
        cartListener = listener;
        cartReceiverRegistered = true;
        cartReceiver = new CommunityUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(StringRes.action_community_update));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cartReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cartReceiver, intentFilter);
        }

    }

    /**
     * Shows the secondary toolbar and search bar, sets the header title and binds the back view,
     * then installs an offset listener that recolours the header as the app bar collapses. It is
     * the call that looks up the header views, so the header visibility and label methods depend
     * on it having run.
     */
    public synchronized void showToolbarTitle(final String title, View.OnClickListener listener) {

        // The secondary toolbar is looked up and, in Arabic, mirrored only on the first call.
        // Later calls reuse it. It shows from the first title on.
        if (secondaryToolbar == null) {
            secondaryToolbar = findViewById(ViewIds.toolbar_secondary);
            if (localeHelper.isArabic()) {
                secondaryToolbar.setRotationY(180);
            }
        }
        secondaryToolbar.setVisibility(View.VISIBLE);

        searchBarContainer = findViewById(ViewIds.ll_search_bar);
        searchBarContainer.setVisibility(View.VISIBLE);
        // The width is set 50 ms later, after the current layout pass, making the search bar as
        // wide as the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams searchBarParams = (LinearLayout.LayoutParams) searchBarContainer.getLayoutParams();
                searchBarParams.width = AppUtils2.getScreenWidth(BaseCommunityActivity.this);
                searchBarContainer.setLayoutParams(searchBarParams);
            }
        }, 50);

        final TextView backView = secondaryToolbar.findViewById(ViewIds.tv_back_secondary);
        headerTextView = secondaryToolbar.findViewById(ViewIds.tv_header_title);
        headerSubtitleView = secondaryToolbar.findViewById(ViewIds.tv_header_subtitle);
        headerCountView = secondaryToolbar.findViewById(ViewIds.tv_header_count);
        headerLabelView = secondaryToolbar.findViewById(ViewIds.tv_header_label);
        headerLabel2View = secondaryToolbar.findViewById(ViewIds.tv_header_label2);
        headerFirstLayout = secondaryToolbar.findViewById(ViewIds.ll_header_first);
        headerSecondLayout = secondaryToolbar.findViewById(ViewIds.ll_header_second);
        // In Arabic the secondary toolbar is already turned 180 degrees, so turning the title 180
        // degrees as well cancels the mirroring for its text, which then reads normally.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerTextView.setText(title);
                if (localeHelper.isArabic()) {
                    headerTextView.setRotationY(180);
                    headerTextView.setGravity(Gravity.END);
                }
            }
        });
        Logger.getInstance().logError("BaseCommunityActivity", title + "\n\n\n");

        try {

            // backgroundVisible is read only here. setBackgroundVisible must be called before
            // showToolbarTitle to affect the header background.
            if (backgroundVisible) {
                headerTextView.setBackground(activity.getResources().getDrawable(DrawableIds.bg_header_text));
            } else {

                headerTextView.setBackground(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no listener given, the back view simply performs a back press.
        View.OnClickListener clickListener;
        if (listener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            };
        } else {
            clickListener = listener;
        }
        backView.setOnClickListener(clickListener);
        if (titleOffsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(titleOffsetListener);
        }
        titleOffsetListener = new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Integer division decides the threshold: with a toolbar 56 px high, offsets of
                // -29 and below give white text on a pink bar, and -28 up to 0 give pink text on a
                // white bar.
                if (verticalOffset < -(mainToolbar.getHeight() / 2)) {

                    backView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    headerTextView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    headerSubtitleView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    headerCountView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    headerLabelView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    headerLabel2View.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    secondaryToolbar.setBackgroundColor(ContextCompat.getColor(activity, ColorRes.pink));
                    subtitleView.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                    showHeader.setTextColor(ContextCompat.getColor(activity, ColorRes.white));
                } else {
                    backView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                    headerTextView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                    headerSubtitleView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                    headerCountView.setTextColor(ContextCompat.getColor(activity, ColorRes.count_text));
                    headerLabelView.setTextColor(ContextCompat.getColor(activity, ColorRes.label_text));
                    headerLabel2View.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                    secondaryToolbar.setBackgroundColor(ContextCompat.getColor(activity, ColorRes
                            .white));
                    subtitleView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                    showHeader.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(titleOffsetListener);
    }

    /**
     * 700 ms later, when the bottom toolbar has been measured, the scroll view and content
     * container get bottom padding equal to its height and its coordinator behavior is removed, so
     * it does not move on scroll and content can scroll clear of it. setContentView calls this at
     * its end; if the toolbar is not yet measured the padding is 0.
     */
    public void applyToolbarPadding() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomToolbar.getMeasuredHeight();
                scrollView.setPadding(0, 0, 0, bottomToolbar.getMeasuredHeight());
                contentContainer.setPadding(0, 0, 0, bottomToolbar.getMeasuredHeight());
                ((CoordinatorLayout.LayoutParams) bottomToolbar
                        .getLayoutParams()).setBehavior(null);
            }
        }, 700);
    }

    /**
     * Turns the main toolbar into a titled back bar: the drawer is locked closed, the menu,
     * notification, search and logo views are hidden, the back glyph is chosen for the text
     * direction, and the bar is painted pink or white. Scrolling of the collapsing toolbar is
     * stopped at the end, so a caller wanting it to scroll must re-enable it afterwards, as
     * setupHeader does.
     */
    public void addBackNavigation(String title, ToolbarTheme theme) {
        Logger.getInstance().logError("BaseCommunityActivity", "addBackNavigationAndTitle:" + title);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView backNavigation = mainToolbar.findViewById(ViewIds.tv_back);
        if (localeHelper.isArabic()) {
            backNavigation.setText(getResources().getString(StringRes.back_icon_rtl));
        } else {

            backNavigation.setText(getResources().getString(StringRes.back_icon));
        }
        TextView titleView = mainToolbar.findViewById(ViewIds.tv_toolbar_title);
        menuIconView.setVisibility(View.GONE);

        hideSideBar();
        notificationLayout.setVisibility(View.GONE);
        shareIconView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        backNavigation.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        backNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        if (theme == ToolbarTheme.PINK) {
            mainToolbar.setBackgroundColor(getResources().getColor(ColorRes.pink));
        } else {
            mainToolbar.setBackgroundColor(getResources().getColor(ColorRes.toolbar_white));

        }
        stopScrollingToolbar();
    }

    /**
     * Removes the bottom padding and the bottom toolbar's behavior after 700 ms; since
     * applyToolbarPadding, resetToolbarPadding and applyBottomBehavior all post with the same
     * delay, the last one called decides the final state.
     */
    public void resetToolbarPadding() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomToolbar.getMeasuredHeight();
                scrollView.setPadding(0, 0, 0, 0);
                contentContainer.setPadding(0, 0, 0, 0);
                ((CoordinatorLayout.LayoutParams) bottomToolbar.getLayoutParams()).setBehavior(null);
            }
        }, 700);
    }

    /**
     * Three seconds later, asks for the notification permission only when a country id is set, no
     * permission dialog is already showing, the device runs API 33 or later and POST_NOTIFICATIONS
     * is not yet granted.
     */
    public void requestNotificationPermissionDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppController2.getInstance().getCnidValue().isEmpty()) {
                    if (!app.common.PermissionHelper.sDialogShown) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!permissionHelper.isPermissionGranted(BaseCommunityActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
                                permissionHelper.showNotificationDialog(BaseCommunityActivity.this,
                                        new app.common.PermissionHelper.DialogCloseListener() {
                                            @Override
                                            public void onClose() {

                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * Does nothing when y is 0 or negative, even if x is not; the scroll is posted so it runs
     * after pending layout.
     */
    public void scrollToPosition(final int x, final int y) {
        if (y > 0) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(x, y);
                }
            });
        }
    }

    /**
     * A new action drops the action line of the one before; its caller sets its own.
     */
    public void setBottomClickListener(View.OnClickListener l) {
        bottomBar.setOnClickListener(l);
        pageSubtitleView.setText("");
    }

    /**
     * Instead of padding the content, attaches a bottom navigation behavior built with the bottom
     * toolbar's measured height, so the toolbar moves with scrolling; like the padding helpers it
     * acts after 700 ms.
     */
    public void applyBottomBehavior() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomToolbar.getMeasuredHeight();
                scrollView.setPadding(0, 0, 0, 0);
                contentContainer.setPadding(0, 0, 0, 0);
                ((CoordinatorLayout.LayoutParams) bottomToolbar.getLayoutParams()).setBehavior(new BottomNavigationBehavior<View>(bottomToolbar.getMeasuredHeight(), 0, false));
            }
        }, 700);

    }

    /**
     * Replaces only the left and right margins of the bottom bar and keeps its top and bottom
     * ones; the cast requires the bar's parent to be a LinearLayout.
     */
    public void setBottomMargins(int left, int right) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        params.setMargins(left, params.topMargin, right, params.bottomMargin);
        bottomBar.setLayoutParams(params);
    }

    /**
     * Opens the landing screen at tab 0 with the first flag set, then finishes this screen with
     * the slide out animation from finish.
     */
    public void navigateToHome() {
        IntentUtils.openCommunityLanding(activity, true, 0);
        finish();
    }


    /**
     * Opens the landing screen at the index of "home" in the tab keys and finishes; the other open
     * methods below follow the same pattern with their own keys, and all need onCreate to have
     * loaded the tab keys.
     */
    public void openHome() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("home"));
        finish();
    }

    public void openFeed() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("feed"));
        finish();
    }

    /**
     * Leaves the community for the shopping side: analytics failures are caught so they cannot
     * stop the switch, the business domain is set to "shopping" in the tracker and prefs, the
     * community prefs are cleared, shopping home opens, and a finish broadcast closes every
     * community screen that registered its finish receiver, this one included. onResume sets the
     * domain back to "parenting" if a community screen resumes.
     */
    public void switchToShopping() {
        try {
            AnalyticsEvents.trackCommunitySwitch(SwitchTarget.SWITCH_TO_ELTALIA, getClass().getSimpleName());
            FirebaseAnalyticsHelper.trackToggleClick(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MixpanelTracker.setBusinessDomain("shopping");
        MixpanelTracker.sendBottomNavigationBarClickEvent("shopping");
        AppPrefsHelper.getInstance().putString("BaseCommunityActivity",
                "domain", "shopping");
        clearCommunityPreferences();
        app.common.ActivityLauncher.openHomeOrQna(activity, false, "");
        overridePendingTransition(0, AnimRes.slide_out_shopping);
        Intent intent = new Intent();
        intent.setAction(getString(StringRes.action_finish_community));
        sendBroadcast(intent);
    }

    /**
     * Clears the community header credentials and both the community and profile pref stores,
     * passing a label for each clear.
     */
    public void clearCommunityPreferences() {
        CommunityHeaderPrefs.getInstance().clearCredentials();
        AppPrefsHelper.getCommunityPrefs().clear("BaseCommunityActivity >> clearCommunitySharedPreference ");
        AppPrefsHelper.getProfilePrefs().clear("BaseCommunityActivity >> clearCommunitySharedPreference ");

    }

    public void openDiscussions() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("discussions"));
        finish();
    }

    public void setBottomBarBackground(Drawable bg) {
        bottomBar.setBackground(bg);
    }

    public void openMemories() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("memories"));
        finish();
    }

    public void setStatusText(String title) {
        pageSubtitleView.setText(title);
    }

    public void openBabyNames() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("babynames"));
        finish();
    }

    public void openVaccination() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("vaccination"));
        finish();
    }

    public void openQna() {
        IntentUtils.openCommunityLanding(activity, false, tabConstants.indexOf("qna"));
        finish();
    }

    /**
     * Like openMemories, but the caller's needRefresh is passed as the landing screen's first
     * flag.
     */
    public void openMemoriesWithFlag(boolean needRefresh) {
        IntentUtils.openCommunityLanding(activity, needRefresh, tabConstants.indexOf("memories"));
        finish();
    }

    /**
     * Resolves the theme's action bar size in pixels, 0 when the theme does not define it; the
     * TypedArray is recycled after reading, as the platform requires.
     */
    public int getActionBarHeight() {
        TypedArray styledAttributes = activity.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0.0F);
        styledAttributes.recycle();
        return actionBarHeight;
    }

    /**
     * Only in Arabic, gives the logo a right margin of 50 dp by changing its layout params in
     * place.
     */
    public void adjustLogoMargin() {
        if (localeHelper.isArabic()) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (Toolbar.LayoutParams) logoView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    Math.round(AppUtils2.dpToPx(activity, 50)),
                    layoutParams.bottomMargin);
        }
    }

    /**
     * Returns the measured heights of the collapsing toolbar and the profile container added
     * together; any exception, such as a view not yet found, gives 300. Before layout both heights
     * are 0, so the result is 0 rather than 300.
     */
    public int getHeaderHeight() {
        int miniHeight;

        try {

            miniHeight =
                    collapsingToolbar.getMeasuredHeight() +
                            profileContainer
                                    .getMeasuredHeight();

        } catch (Exception e) {
            e.printStackTrace();
            miniHeight = 300;
        }
        return miniHeight;
    }

    /**
     * Writes back the height saved by saveAppBarHeight; if that was never called, appBarHeight is
     * 0 and the app bar gets height 0.
     */
    public void restoreAppBarHeight() {
        appBarLayout.getLayoutParams().height = (int) appBarHeight;
        appBarLayout.invalidate();
    }

    /**
     * Adds the saved app bar height to the collapsing toolbar's measured height, falling back to
     * 150 on any exception.
     */
    public int getHeaderHeightWithMargin() {
        int expandHeight;
        try {
            expandHeight = (int) (collapsingToolbar.getMeasuredHeight() + appBarHeight);


        } catch (Exception e) {
            e.printStackTrace();
            expandHeight = 150;
        }
        return expandHeight;
    }

    /**
     * Hides the main toolbar and shows the alternate toolbar in its place.
     */
    public void showErrorPanel() {
        this.mainToolbar.setVisibility(View.GONE);
        findViewById(ViewIds.toolbar_alternate).setVisibility(View.VISIBLE);
    }

    public void hideMemoriesCard() {
        ((CardView) memoriesPanel.findViewById(ViewIds.cv_memories)).setVisibility(View.GONE);
    }

    /**
     * Removes the home button and its indicator from the action bar; showSideBar undoes each of
     * these steps.
     */
    public void hideSideBar() {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(null);
        // The toggle sets the toolbar's icon itself, so it lets go of it too.
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * 500 ms later, shows the profile toolbar and sizes it: for an author profile it fills the
     * screen height minus the anchor view, the profile container and 90 px, so 2000 - 600 - 150 -
     * 90 gives 1160 px; for any other type it gets the theme's action bar size, or 45 dp if the
     * theme has none. It also stores the main toolbar height read by attachScrollListener.
     */
    public void adjustHeightForSheet(final View anchorView, final MyProfileDetailPage.ProfileType profileType) {
        this.profileAnchorView = anchorView;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int heightInPixels = displayMetrics.heightPixels;
                final Toolbar secondToolbar = (Toolbar) findViewById(ViewIds.toolbar_profile);
                secondToolbar.setVisibility(View.VISIBLE);
                // An empty click listener still makes the frame clickable, so taps on it are
                // consumed and do not reach the views behind it.
                frameContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                CollapsingToolbarLayout.LayoutParams toolbarParams =
                        (CollapsingToolbarLayout.LayoutParams) secondToolbar.getLayoutParams();
                int measuredHeight;
                if (profileType == MyProfileDetailPage.ProfileType.AUTHOR) {
                    measuredHeight = heightInPixels - anchorView.getMeasuredHeight() - profileContainer.getMeasuredHeight() - 90;
                } else {
                    // For non-author profiles this value is only logged; the height applied below
                    // is the action bar size.
                    measuredHeight = memoriesPanel.getMeasuredHeight();
                }

                headerHeight = mainToolbar.getMeasuredHeight();
                Logger.getInstance().logError(tagName, " measuredHeight==>" + measuredHeight + " parentViewHeight==>" + anchorView.getMeasuredHeight() + " WindowHeight in px==>" + heightInPixels + " layoutParams.height==>" + toolbarParams.height);
                TypedValue tv = new TypedValue();
                int actionBarHeight = Math.round(AppUtils2.dpToPx(activity, 45.0F));
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                if (profileType == MyProfileDetailPage.ProfileType.AUTHOR) {
                    toolbarParams.height = measuredHeight;
                } else {
                    toolbarParams.height = actionBarHeight;
                }
                secondToolbar.setLayoutParams(toolbarParams);

            }
        }, 500);
    }

    /**
     * Opens the login screen as a sign-up popup. Nothing happens for "ksa", for "uae" in Arabic,
     * or for a logged in user. The first call in the process always opens it. Later calls, except
     * inside the login and profile screens, raise the count and open it only when a non-empty
     * message exists for that count and the previous counted call did not open one: with messages
     * for 2 and 3, count 2 opens the popup and count 3 does not. A missing message object throws,
     * which is caught and printed.
     */
    void showSignupPopup() {
        if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa") ||
                (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae")
                        && AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar"))) {
            return;
        }
        if (UserProfile.getInstance().isLoggedIn()) {
            return;
        }
        if (!signupPopupShown) {
            IntentUtils.openLogin(this,
                    "communitysignuppopupreact", "loginView");
            signupPopupShown = true;
        } else {
            try {
                if (this instanceof LoginReactActivity || this instanceof MyProfileActivity) {
                } else {
                    // the popup is shown again only on screen counts that have a configured message
                    popupShownCount++;
                    String msgCount = ActivityLauncherUtils
                            .screenOccuranceMessages
                            .optJSONObject("ScreenOcuuranceMSG")
                            .optString("" + popupShownCount, "");
                    if (msgCount != null && msgCount.trim().length() > 0 && !popupShown) {
                        popupShown = true;
                        IntentUtils.openLogin(this,
                                "communitysignuppopupreact", "loginView");
                    } else {
                        popupShown = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the flag passed on when the toolbar logo opens the landing screen.
     */
    public void setDetailMode(boolean isEmbedded) {
        this.isEmbedded = isEmbedded;
    }

    /**
     * Lets the collapsing toolbar scroll away and stay collapsed until scrolling back to the top.
     */
    public void startScrollingToolbar() {

        Logger.getInstance().logError("BaseCommunityActivity", "startScrollingToolBarForDetailPage");

        AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        );
        collapsingToolbar.setLayoutParams(appBarParams);
    }

    /**
     * One second later, removes the content container's coordinator behavior, sets its top margin
     * to the app bar's measured height so it sits below the bar, and clears the collapsing
     * toolbar's scroll flags.
     */
    public void resetAppBarLayout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ((CoordinatorLayout.LayoutParams)
                        contentContainer
                                .getLayoutParams()).setBehavior
                        (null);
                ((CoordinatorLayout.LayoutParams)
                        contentContainer
                                .getLayoutParams()).topMargin =
                        appBarLayout
                                .getMeasuredHeight();
                ((AppBarLayout.LayoutParams)
                        collapsingToolbar.getLayoutParams())
                        .setScrollFlags(0);

            }
        }, 1000);
    }

    /**
     * Calls onShow on the shared listener for each community update broadcast.
     */
    private class CommunityUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cartListener != null) {
                cartListener.onShow();
            }
        }
    }

    /**
     * Calls onHide on the same shared listener for each memory update broadcast.
     */
    private class MemoryUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cartListener != null) {
                cartListener.onHide();
            }
        }
    }

    /**
     * Makes the collapsing toolbar scroll and adds an offset listener that shows the main toolbar
     * title in white once the header is collapsed and hides it while expanded, and fades the
     * toolbar background in with the scroll. The toolbar background starts fully transparent.
     */
    public void attachScrollListener(RecyclerView listener) {
        scrollListenerAttached = true;
        Logger.getInstance().logError(tagName, "scroll->setListenerToAppBarLayout==>");

        AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        Drawable d = mainToolbar.getBackground();
        d.setAlpha(0);
        final TextView backBtn = mainToolbar.findViewById(ViewIds.tv_back);
        final TextView headerTitle = mainToolbar.findViewById(ViewIds.tv_toolbar_title);
        final int toolbarHeight = actionBarHeight;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int appBarVerticalOffset) {
                // The top layout is looked up again on every offset change, so its current height
                // is used.
                View topLayout = (LinearLayout) findViewById(ViewIds.ll_top);
                scrollOffset = appBarVerticalOffset;
                Logger.getInstance().logError(tagName, "appBarVerticalOffset ==>" + scrollOffset);
                // Treated as collapsed when the offset has scrolled the top layout up to within
                // one toolbar height and the remaining top layout fits in headerHeight. With a top
                // layout of 500 and a toolbar of 56, the offset must be at most -444. headerHeight
                // is set only by adjustHeightForSheet; while it is 0, the offset must reach
                // -500.
                if (appBarVerticalOffset <= -topLayout.getHeight() + mainToolbar.getHeight()
                        &&
                        topLayout.getHeight() + appBarVerticalOffset <= headerHeight) {
                    Logger.getInstance().logError(tagName, "toolbar is collapsed here");
                    backBtn.setTextColor(getResources().getColor(ColorRes.white));
                    headerTitle.setTextColor(getResources().getColor(ColorRes.white));
                    headerTitle.setVisibility(View.VISIBLE);

                } else {
                    Logger.getInstance().logError(tagName, "toolbar is expanded here");
                    backBtn.setTextColor(getResources().getColor(ColorRes.dark_text));
                    headerTitle.setTextColor(getResources().getColor(ColorRes.dark_text));
                    headerTitle.setVisibility(View.GONE);
                }
                // fade the toolbar background in as the header collapses
                int scrollRange = appBarLayout.getTotalScrollRange();
                if (scrollRange > 0) {
                    // With a scroll range of 400, an offset of -100 gives alpha 63 and -400 gives
                    // 255, fully opaque.
                    int alpha = (255 * Math.abs(appBarVerticalOffset)) / scrollRange;
                    mainToolbar.getBackground().setAlpha(alpha);
                } else {
                    // When the app bar can't scroll (its collapsing toolbar holds no more than
                    // its pinned toolbar), there is nothing to fade, so the toolbar is painted
                    // solid pink instead.
                    mainToolbar.setBackgroundColor(getResources().getColor(ColorRes.pink));
                }
            }
        });
    }

    /**
     * Clearing all scroll flags keeps the collapsing toolbar fixed in place.
     */
    public void stopScrollingToolbar() {
        Logger.getInstance().logError(tagName, "scroll->stopScrollingToolBar==>");

        AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        appBarParams.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(appBarParams);
    }

    /**
     * Restores scroll flags after a stop: the exit until collapsed mode if attachScrollListener
     * has run, otherwise the enter always modes, which bring the bar back in collapsed form on any
     * downward scroll.
     */
    public void updateAppBarScrollFlags() {
        AppBarLayout.LayoutParams tempParams =
                (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        if (scrollListenerAttached) {
            tempParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            tempParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        }
        collapsingToolbar.setLayoutParams(tempParams);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Refreshes the memories grid; does nothing before showMemories has built its adapter.
     */
    public void notifyAdapterChanged() {
        if (memoriesAdapter != null) {
            memoriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers the memory update receiver and replaces the listener it shares with the community
     * update receiver.
     */
    public void registerMemoryReceiver(StatusCallback listener) {
        cartListener = listener;
        cartCountReceiverRegistered = true;
        cartCountReceiver = new MemoryUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(StringRes.action_memory_update));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cartCountReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cartCountReceiver, intentFilter);
        }

    }

    /**
     * The flag is cleared before unregistering, so onDestroy does not unregister the same receiver
     * a second time.
     */
    public void unregisterRefreshReceiver() {
        if (refreshReceiverRegistered) {
            refreshReceiverRegistered = false;
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Listens for the finish broadcast that switchToShopping sends, so every community screen that
     * registered closes when the user leaves for shopping.
     */
    public void registerFinishReceiver() {
        finishReceiverRegistered = true;
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(StringRes.action_finish_community));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }
    }

    /**
     * Passes each data refresh broadcast to the listener given to registerRefreshReceiver, if any.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * Finishes the screen on the finish broadcast, which also plays the slide out animation set in
     * finish.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Removes the drawer indicator and makes the back text invisible, so it keeps its space in the
     * toolbar.
     */
    public void hideTitleBar() {
        hideSideBar();
        ((TextView) mainToolbar.findViewById(ViewIds.tv_back)).setVisibility(View.INVISIBLE);

    }

    /**
     * The height is set to 0 as well as hiding it, so the bottom toolbar takes no space.
     */
    public void hideToolbarPanel() {
        bottomToolbar.setVisibility(View.GONE);
        bottomToolbar.getLayoutParams().height = 0;
    }

    public void hideSeparator() {
        findViewById(ViewIds.view_separator).setVisibility(View.GONE);
    }

    public void showSeparator() {
        findViewById(ViewIds.view_separator).setVisibility(View.VISIBLE);
    }

    public void setTitleString(String title) {
        pageTitleView.setText(title);
    }

    public void setTitleResource(int titleStringId) {
        pageTitleView.setText(titleStringId);
    }

    /**
     * Hides the action line under the page title that setStatusText fills.
     */
    public void hideStatusText() {
        pageSubtitleView.setVisibility(View.GONE);
    }

    /**
     * headerSubtitleView is looked up by showToolbarTitle, so this and showCounter need that call
     * first.
     */
    public void hideSecondaryLabel() {
        headerSubtitleView.setVisibility(View.GONE);
    }

    public void showCounter() {
        headerSubtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until showToolbarTitle has looked up the header layouts.
     */
    public void setHeaderVisibility(boolean show) {
        if (headerFirstLayout != null) {
            if (show) {
                headerFirstLayout.setVisibility(View.VISIBLE);
                if (localeHelper.isArabic()) {
                    headerFirstLayout.setRotationY(180);
                    headerSecondLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            } else {
                headerFirstLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs showToolbarTitle to have looked up the header layouts first.
     */
    public void showHeaderLayout() {
        headerSecondLayout.setVisibility(View.VISIBLE);
    }

    public void hideSubHeader() {
        subHeaderView.setVisibility(View.GONE);
    }

    /**
     * Hides the switch container and gives the bottom bar zero margins; showDetailContainer
     * reverses both.
     */
    public void hideDetailContainer() {

        profileContainer.setVisibility(View.GONE);
        if (bottomBar != null) {
            LinearLayout.LayoutParams buttonPanelLayoutParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
            buttonPanelLayoutParams.setMargins(0, 0, 0, 0);

            bottomBar.setLayoutParams(buttonPanelLayoutParams);
        }
    }

    public void showDetailContainer() {

        profileContainer.setVisibility(View.VISIBLE);

        if (bottomBar != null) {
            LinearLayout.LayoutParams buttonPanelLayoutParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
            // A negative bottom margin of 5 dp lets the bottom bar extend 5 dp past its
            // container's edge while the switch container shows.
            buttonPanelLayoutParams.setMargins(0, 0, 0, 0 - (int) AppUtils2.dpToPx(activity, 5));
            bottomBar.setLayoutParams(buttonPanelLayoutParams);
        }
    }

    /**
     * Hands the count to the memories adapter; does nothing before showMemories has built one.
     */
    public void setMemoryColumns(int searchResultsCount) {
        if (memoriesAdapter != null) {
            memoriesAdapter.setUploadedCount(searchResultsCount);
        }
    }

    /**
     * Only affects headers set by later calls to showToolbarTitle.
     */
    public void setBackgroundVisible(boolean show) {
        backgroundVisible = show;

    }

    /**
     * Collapses the app bar if it has been found; before setContentView this does nothing.
     */
    public void collapseAppBar() {

        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }
    }

    /**
     * Acts only on a change from visible to gone, and restores the scroll flags that
     * showHeader turned off.
     */
    public void hideSearchPanel() {
        if (searchPanel.getVisibility() == View.VISIBLE) {
            updateAppBarScrollFlags();
            searchPanel.setVisibility(View.GONE);

        }
    }

    /**
     * Acts only when the search panel is gone: pins the collapsing toolbar, shows the search panel
     * and content container, and records the screen name by class name.
     */
    public void showHeader() {
        if (searchPanel.getVisibility() == View.GONE) {
            stopScrollingToolbar();
            searchPanel.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
            AnalyticsTracker.trackScreenName(getClass().getSimpleName());
        }
    }

    /**
     * Saves the app bar's layout height and collapses it to 0; the saved value is the layout
     * parameter, so it may be the MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
     */
    public void saveAppBarHeight() {
        appBarHeight = appBarLayout.getLayoutParams().height;
        appBarLayout.getLayoutParams().height = 0;
    }

    /**
     * Only GONE counts as hidden; INVISIBLE is reported as visible.
     */
    public boolean isSearchVisible() {
        if (searchPanel.getVisibility() == View.GONE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Animates the app bar behavior's top offset over 400 ms from the last known scroll offset to
     * -(offset + |scrollOffset| - (action bar height + 20)). With scrollOffset -100, an action bar
     * of 56 and offset 300, the target is -(300 + (100 - 76)) = -324. Without an AppBarLayout
     * behavior nothing moves.
     */
    public void animateAppBarOffset(final int offset) {
        final Toolbar secondToolbar = (Toolbar) findViewById(ViewIds.toolbar_profile);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    behavior.setTopAndBottomOffset(
                            (Integer) animation.getAnimatedValue());
                    appBarLayout.requestLayout();
                }
            });
            valueAnimator.setIntValues(scrollOffset,
                    -(offset + (Math.abs(scrollOffset) - (getActionBarHeight() + 20))));
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }


    }

    /**
     * Returns the measured height of the switch container, 0 before layout.
     */
    public int getBottomHeight() {
        return profileContainer.getMeasuredHeight();
    }

    /**
     * Needs setContentView to have finished, since the banner and footer views are found only at
     * its end.
     */
    public void showFooter() {
        bannerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener is ignored, so the logo keeps its default handler from setupToolbar.
     */
    public void setLogoClickListener(View.OnClickListener listener) {
        if (listener != null) {
            logoView.setOnClickListener(listener);
        }
    }

    /**
     * Shows the bottom bar and sets its click without changing the action line;
     * setBottomClickListener, by contrast, clears it.
     */
    public void setBottomClick(View.OnClickListener clickListener) {
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setOnClickListener(clickListener);
    }

    /**
     * Hides the bottom bar and drops its click listener.
     */
    public void hideBottomButton() {
        bottomBar.setVisibility(View.GONE);
        bottomBar.setOnClickListener(null);
    }

    public void hideNotificationLayout() {
        notificationLayout.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the memories panel, turns the main toolbar into a pink back bar, then starts the
     * scroll listener; this order matters because addBackNavigation clears the scroll flags that
     * attachScrollListener sets again.
     */
    public void setupHeader(String labelTest, RecyclerView recyclerView) {
        memoriesPanel.setVisibility(View.VISIBLE);
        addBackNavigation(labelTest, ToolbarTheme.PINK);
        attachScrollListener(recyclerView);
    }

    /**
     * 500 ms later, gives the view MATCH_PARENT width and the scroll view's measured height, with
     * fresh layout params of its parent's type, which drops any margins or rules it had; a parent
     * of another type leaves the view untouched and any exception is caught.
     */
    public void setScreenHeightToLayout(final View viewToApply) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int h = scrollView.getMeasuredHeight();
                    View parentView = (View) viewToApply.getParent();
                    if (parentView instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                        viewToApply.setLayoutParams(params);
                    } else if (parentView instanceof LinearLayout) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                        viewToApply.setLayoutParams(params);
                    } else if (parentView instanceof FrameLayout) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                        viewToApply.setLayoutParams(params);
                    } else if (parentView instanceof ConstraintLayout) {
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                        viewToApply.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Swaps the scrolling content for the empty frame: the frame container is emptied first so the
     * content view has no parent before setupSearchButton adds it to the empty frame.
     */
    public void showProfileView() {
        scrollView.setVisibility(View.GONE);
        if (frameContainer.getChildCount() > 0) {
            frameContainer.removeAllViews();
            frameContainer.invalidate();
        }

        contentContainer.setVisibility(View.VISIBLE);
        emptyFrame.setVisibility(View.VISIBLE);
        setupSearchButton(emptyFrame, contentView);
    }

    public void setRefreshTrigger(BaseCommunityActivity.RefreshCallback callnack) {
        backListener = callnack;
    }

    /**
     * Only when the overlay view exists, shows it over the hidden content state view. A tap calls
     * the callback at most once per clickResetDelay: with 2000 ms, taps at 0, 1000 and 2500 ms
     * call it at 0 and 2500 only.
     */
    public void showRefreshButton() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            contentStateView.setVisibility(View.GONE);

            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (backListener != null && !clickInProgress) {
                        clickInProgress = true;
                        backListener.onBack();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickInProgress = false;
                            }
                        }, clickResetDelay);
                    }
                }
            });
        }
    }

    /**
     * Fills the author memories card with a new three-column grid adapter each call, resets the
     * cached counts of each memory before the adapter gets them, and shows the card only when the
     * list is not empty.
     */
    public void showMemories(ArrayList<ProfileMemoriesModel> memoriesList, String authorId, String displayName) {
        CardView authorMemoriesPanel = (CardView)
                memoriesPanel.findViewById(ViewIds.cv_memories);
        TextView titleView =
                memoriesPanel.findViewById(ViewIds.tv_memories_title);
        CustomRecyclerView recyclerView =
                memoriesPanel.findViewById(ViewIds.rv_memories);
        titleView.setText("Memories Uploaded by " + displayName);
        memoriesAdapter =
                new MemoriesUploadedAdapter(activity);
        recyclerView.setLayoutManager(
                new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(memoriesAdapter);
        resetPostCounts(memoriesList);
        memoriesAdapter.setItems(activity, memoriesList, authorId);
        Logger.getInstance().logError("########", "  profileMemoriesList size : " + memoriesList.size());
        if (memoriesList.size() > 0) {
            authorMemoriesPanel.setVisibility(View.VISIBLE);
        } else {
            authorMemoriesPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the snack bar with its texts and action listener for 5000 ms.
     */
    public void showSnackBar(String title, String txt, CustomNewSnackBarView.SnackBarActionListener listener) {

        snackBarView.setTexts(title, txt);
        snackBarView.setOnActionButtonClickListener(listener);
        snackBarView.show(5 * 1000);

    }

    /**
     * Shows the overlay banner and makes it clickable, so taps on it are consumed; any exception
     * is caught and printed.
     */
    public void showNetworkBanner() {

        try {

            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideNetworkBanner() {

        try {

            bannerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader over the screen: the circular progress bar on its background.
     */
    public void showProgressDialog() {
        findViewById(CommonViewIds.loader_background).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the loader background and the progress bar that showProgressDialog shows.
     */
    public void hideProgressDialog() {
        findViewById(CommonViewIds.loader_background).setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the like and comment row and shows the content state view; showErrorView does the
     * reverse.
     */
    public void showContentState() {
        loadingView.setVisibility(View.GONE);
        contentStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the like and comment row in place of the content state view and fills it. Counts above
     * 1 use the formatted count with the plural word; 0 and 1 use the raw number with the
     * singular, so 0 gives "0 like". Shares always use the plural. The like icon and count are
     * pink for an author and grey otherwise.
     */
    public void showErrorView(final ProfileActionListener listener, long likesCount, long commentCount, boolean isAuthorCase, boolean showsCountListener, long shareCount) {
        loadingView.setVisibility(View.VISIBLE);
        contentStateView.setVisibility(View.GONE);
        TextView likeIconView = ((TextView) findViewById(ViewIds.tv_like_icon));
        TextView likeCountView = ((TextView) findViewById(ViewIds.tv_like_count));
        TextView commentIconView = ((TextView) findViewById(ViewIds.tv_comment_icon));
        TextView shareCountView = ((TextView) findViewById(ViewIds.tv_share_count));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == ViewIds.tv_like_icon) {
                    listener.onLikeClicked();
                } else if (v.getId() == ViewIds.tv_like_count) {
                    listener.onLikeCountClick();
                }
            }
        };

        if (likesCount > 1) {
            likeCountView.setText(AppUtils2.formatCount(likesCount) + " " + getResources().getString(StringRes.likes));
        } else {
            likeCountView.setText(likesCount + " " + getResources().getString(StringRes.like));
        }
        shareCountView.setText(AppUtils2.formatCount(shareCount) + " " + getResources().getString(StringRes.shares));
        if (isAuthorCase) {
            likeIconView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
            likeCountView.setTextColor(ContextCompat.getColor(activity, ColorRes.pink));
        } else {
            likeIconView.setTextColor(ContextCompat.getColor(activity, ColorRes.grey_text));
            likeCountView.setTextColor(ContextCompat.getColor(activity, ColorRes.grey_text));
        }
        // The like icon calls onLikeClicked and the like count calls onLikeCountClick, through the
        // one listener built above.
        likeIconView.setOnClickListener(clickListener);
        likeCountView.setOnClickListener(clickListener);

    }

    /**
     * Points the bottom button at the ask or answer screen of this page, and its action line says
     * which. For an answer, pageName carries the question id, screenAction its author and
     * pageNumber its answer count.
     */
    public void setScreenDetails(final ActivityType activityType, final String pageName, final String screenAction, final AppSection targetSection, final ScreenType currentScreen,
                                   final int pageNumber) {
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startCommunityQueAnsActivityForResult(activity, activityType, pageName, screenAction, "", targetSection, currentScreen, pageNumber, "", "");
            }
        });
        // An answer screen gets the answer title as action line and any other type the ask
        // question title; setContentView sets the question defaults, so a screen starts with an
        // ask question bottom button.
        setStatusText(getString(activityType == ActivityType.ANSWER_ACTIVITY ? StringRes.answerTitle : StringRes.askQuestionTitle));
    }

    /**
     * Clears the stored drawer menu JSON and reloads the drawer; loadDrawerMenus still chooses
     * between server and local parsing by version alone.
     */
    public void onLoginStatusChanged(boolean isLogin) {
        AppController2.getInstance().setDrawerMenuJson("");
        loadDrawerMenus();
    }

    /**
     * Does nothing here.
     */
    public void onSecondaryStateChanged(boolean isSecondaryState) { }

    public View getBannerView() {
        return bannerView;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Every finish, including from the back press, the finish broadcast and the open methods,
     * plays the slide out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimRes.slide_out);
    }

    /**
     * Runs before onCreate: sets the shared locale helper from the base context, forces the React
     * right-to-left setting to match the cached one, and attaches a context with the app locale
     * applied, so resources load in the chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        localeHelper = LocaleManager.getInstance
                (base);
        I18nUtil
                .getInstance().forceRTL(base, AppController2.cacheHelper.isRtl());

        super.attachBaseContext(localeHelper.applyLocale(base));
    }

    /**
     * Only logs the result; subclasses override it to act on results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logDebug("onact", "onact base");
        Logger.getInstance().logError(tagName, " On Activity Result ");
    }

    /**
     * Sets up what setContentView and later calls rely on: the permission helper, the locale
     * helper, the four activity aliases, the tab lists loaded once per process, the React manager,
     * the login and finish receivers and the notification count listener. It then may show the
     * sign-up popup and schedules the notification permission request. Subclasses must call it
     * before setContentView, which reads the activity field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new app.common.PermissionHelper();

        localeHelper = LocaleManager.getInstance(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        configManager = CommunityPrefs.getInstance();
        overridePendingTransition(AnimRes.slide_in, 0);
        userSession = UserProfile.getInstance(this);
        userProfile = userSession;
        activity = this;
        context = this;
        activityContext = this;
        hostActivity = this;
        // Loaded only when either list is missing, so later screens in the process reuse the same
        // lists.
        if (tabConstants == null || tabTitles == null) {
            HashMap map = NetworkUtils.getConfigTabs();
            tabConstants = (List) map.get("tabConstant");
            tabTitles = (List) map.get("tabTitle");
        }
        initReactInstance();
        AppConstants.lastScreenName = UserProfile.getInstance(activity).getAuth();
        registerLoginReceiver();
        registerFinishReceiver();
        notificationCountManager = new NotificationCountHelper(new NotificationCountHelper.NotificationCountListener() {
            @Override
            public void onCount(int notificationCount) {
                // The count view is found in setupToolbar, so counts arriving before
                // setContentView are dropped; any count of 0 or below is shown as "0".
                if (notificationCountView != null) {
                    if (notificationCount > 0) {
                        notificationCountView.setText("" + notificationCount);
                    } else {
                        notificationCountView.setText("0");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logWarning("BaseCommunityActivity", "onCommunityNotificationCountRequestFailure >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            }
        });

        showSignupPopup();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        try {
            activityManager.getAppTasks().get(0).getTaskInfo().topActivity.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNotificationPermissionDelayed();
    }

    /**
     * Unregisters each receiver whose registration flag is set, then clears Glide's memory caches;
     * exceptions are caught and printed before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        try {
            if (loginReceiverRegistered) {
                unregisterReceiver(loginReceiver);
            }
            if (cartReceiverRegistered) {
                unregisterReceiver(cartReceiver);
            }
            if (cartCountReceiverRegistered) {
                unregisterReceiver(cartCountReceiver);
            }
            if (finishReceiverRegistered) {
                unregisterReceiver(finishReceiver);
            }
            if (refreshReceiverRegistered) {
                refreshReceiverRegistered = false;
                unregisterReceiver(refreshReceiver);
            }
            System.gc();
            Glide.get(activity).clearMemory();
            Glide.get(activity).trimMemory(60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * With a React manager present, the menu key opens the React developer options and the event
     * is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * An open drawer on the reading side, right in Arabic and left otherwise, is closed instead of
     * leaving the screen. Otherwise the default back handling runs, and the exit animation set
     * after it, slide_out in Arabic and slide_out_left otherwise, replaces the one finish set.
     */
    @Override
    public void onBackPressed() {
        if (localeHelper.isArabic()) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
                overridePendingTransition(0,
                        AnimRes.slide_out);
            }
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                super.onBackPressed();
                overridePendingTransition(0,
                        AnimRes.slide_out_left);
            }
        }
    }

    /**
     * The home item opens or closes the drawer on the side that matches the text direction,
     * refreshing a logged in user's header before opening; analytics failures are caught so the
     * drawer still toggles. The item is always passed on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            try {
                AnalyticsEvents.trackParentingHamburgerMenuClick("Menu Button Click", "", "Menu|Community");

                FirebaseAnalyticsHelper.trackParentingTopNavClick(this, "hamburger menu");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (localeHelper.isArabic()) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerState = 1;
                    if (userSession.isLoggedIn()) {
                        refreshFeed(this);
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerState = 1;
                    if (userSession.isLoggedIn()) {
                        refreshFeed(this);
                    }
                    if (localeHelper.isArabic()) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }

                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the React host together with the activity; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    /**
     * drawerToggle only exists after setContentView, so subclasses must have called it during
     * onCreate or this throws NullPointerException.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Passes the new configuration to the drawer toggle, which has the same setContentView
     * precondition.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The permission helper also receives every result, so it can react to the notification
     * permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Marks the business domain as "parenting" again if another value is stored, such as after
     * switchToShopping, refreshes the notification count for a logged in user and resumes the
     * React host.
     */
    @Override
    protected void onResume() {

        super.onResume();

        AppConstants.lastScreenName = UserProfile.getInstance(activity).getAuth();

        try {
            if (!AppPrefsHelper.getInstance().getString("BaseCommunityActivity",
                    "domain", "").equalsIgnoreCase("parenting")) {
                MixpanelTracker.setBusinessDomain("parenting");
                AppPrefsHelper.getInstance().putString("BaseCommunityActivity",
                        "domain", "parenting");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (userSession.isLoggedIn()) {
            notificationCountManager.fetchCount(userSession.getAuth());
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void changeNotificationIcon(boolean notificationAvailable) {

    }

    /**
     * Handles the drawer profile row and the switch container, for which setContentView registers
     * this activity as listener.
     */
    @Override
    public void onClick(View v) {

        int clickedId = v.getId();
        if (clickedId == ViewIds.ll_drawer_profile) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            // With a network, the user's own profile opens, as an expert profile when the stored
            // community user type is "2" and as a normal one otherwise; without a network a
            // settings dialog is shown.
            if (AppUtils2.isNetworkAvailable(activity)) {
                MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
                if (AppPrefsHelper.getInstance().getString("BaseCommunityActivity",
                        "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
                IntentUtils.openMyProfileDetail(activity,
                        "",
                        MyProfileDetailPage.ProfileType.USER,
                        userSession.getUserId(),
                        "",
                        userSession.getFullName(),
                        userSession.getUserPhoto(), userType, false, "");

            } else {
                DialogUtils.showSettingsDialog(activity);
            }


        } else if (clickedId == ViewIds.ll_switch_container) {
            // Unchecking the switch triggers its change listener, which switches to shopping after
            // 250 ms.
            parentingSwitch.setChecked(false);
        }

    }

    /**
     * Wraps the subclass layout in the shared community layout instead of using it directly: the
     * layout is inflated, every shared view is found, the drawer is sized, toolbar and drawer are
     * wired, the content is placed and the drawer menus start loading before the wrapper becomes
     * the activity's content.
     */
    @Override
    public void setContentView(int layoutResID) {
        drawerState = 0;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutResID, null);
        // This local view shadows the drawerLayout field; the field is assigned from it through
        // this just below.
        View drawerLayout = inflater.inflate(LayoutRes.activity_base_community, null);
        coordinatorLayout = (CoordinatorLayout) drawerLayout.findViewById((ViewIds.coordinator_layout));
        this.drawerLayout = (DrawerLayout) drawerLayout.findViewById(ViewIds.drawer_layout);
        this.mainToolbar = (androidx.appcompat.widget.Toolbar) drawerLayout.findViewById(ViewIds.toolbar);
        appBarLayout = (AppBarLayout) drawerLayout.findViewById(ViewIds.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) drawerLayout.findViewById(ViewIds.collapsing_toolbar);
        memoriesPanel = drawerLayout.findViewById(ViewIds.ll_memories_panel);
        frameContainer = drawerLayout.findViewById(ViewIds.frame_container);
        emptyFrame = drawerLayout.findViewById(ViewIds.frame_empty);
        contentContainer =
                drawerLayout.findViewById(ViewIds.rl_content);
        bannerLayout =
                drawerLayout.findViewById(ViewIds.rl_overlay);
        progressBar =
                drawerLayout.findViewById(CommonViewIds.progress_bar);
        app.common.ViewSizeUtils.setProportionalSize(activity,
                drawerLayout.findViewById(CommonViewIds.loader_background),
                7.5f, 1f);
        app.common.ViewSizeUtils.setProportionalSize(activity, progressBar,
                14f, 1f);
        bottomToolbar =
                drawerLayout.findViewById(ViewIds.toolbar_bottom);
        headerImage = drawerLayout.findViewById(ViewIds.iv_header);
        this.searchPanel = drawerLayout.findViewById((ViewIds.ll_search_panel));
        searchButton =
                drawerLayout.findViewById(ViewIds.tv_retry);
        this.pageTitleView =
                (RobotoTextView) drawerLayout.findViewById(ViewIds.tv_page_title);
        this.pageSubtitleView =
                drawerLayout.findViewById(ViewIds.tv_page_subtitle);
        bottomBar = drawerLayout.findViewById(ViewIds.ll_bottom_bar);
        overlayView = drawerLayout.findViewById(ViewIds.view_overlay);
        this.subHeaderView = drawerLayout.findViewById(ViewIds.tv_sub_header);
        fab = drawerLayout.findViewById(ViewIds.fab);
        profileContainer =
                drawerLayout.findViewById(ViewIds.ll_switch_container);
        labelView =
                drawerLayout.findViewById(ViewIds.tv_label);
        profileContainer.setOnClickListener(this);
        drawerRecyclerView =
                drawerLayout.findViewById(ViewIds.rv_drawer);
        DrawerLayout.LayoutParams params = (DrawerLayout
                .LayoutParams) drawerRecyclerView.getLayoutParams();
        Resources resources = activity.getResources();
        // This holds the screen width in pixels: a 1080 px screen is above 480 and gets 0.78, an
        // 842 px drawer, while a 480 px screen gets 0.86, a 412 px drawer.
        int densityDpi = resources.getDisplayMetrics().widthPixels;
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = (statusBarId > 0) ? getResources().getDimensionPixelSize(statusBarId)
                : 0;
        int toolbarHeight = mainToolbar.getLayoutParams().height;
        boolean useTabletMode = false;
        if (densityDpi > 480) {
            useTabletMode = true;
        }
        if (useTabletMode == true) {
            drawerWidthRatio = 0.78;
        } else {
            drawerWidthRatio = 0.86;
        }
        params.width = (int) (densityDpi * drawerWidthRatio);
        params.setMargins(0, 0, 0, 0);
        drawerRecyclerView.setLayoutParams(params);
        scrollView = drawerLayout.findViewById(ViewIds.scroll_view);
        loadingView = drawerLayout.findViewById(ViewIds.view_loading);
        emptyView = drawerLayout.findViewById(ViewIds.view_empty);
        snackBarView = drawerLayout.findViewById(ViewIds.snack_bar);
        snackBarView.setActionType(CustomNewSnackBarView.ActionType.UNDO);
        profileImage = drawerLayout.findViewById(ViewIds.iv_profile);

        if (localeHelper.isArabic()) {
            profileImage.setRotationY(180);
        }


        showHeader =
                (FcIconFontFace) drawerLayout.findViewById(ViewIds.tv_show_header);
        subtitleView =
                (IconFontFace) drawerLayout.findViewById(ViewIds.tv_subtitle);
        this.rotationLayout =
                drawerLayout.findViewById(ViewIds.ll_rotation);
        if (localeHelper.isArabic()) {
            rotationLayout.setRotationY(180);
        }
        rightLayout = drawerLayout.findViewById(ViewIds.ll_right);
        contentStateView = drawerLayout.findViewById(ViewIds.view_content_state);
        try {
            this.subtitleView.setBackground(activity.getResources().getDrawable(DrawableIds
                    .bg_header_text));
            this.showHeader.setBackground(activity.getResources().getDrawable(DrawableIds.bg_header_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toggle is created before setupToolbar makes the main toolbar the action bar, then
        // the subclass layout goes into the frame container and the drawer menus and default
        // bottom button are set up.
        setupDrawerToggle(this.drawerLayout);
        setupToolbar(mainToolbar);
        setupSearchButton(frameContainer, contentView);
        loadDrawerMenus();
        setScreenDetails(ActivityType.QUESTION_ACTIVITY, "",
                "", AppSection.PARENTING, ScreenType.PARENTING_QUERIES, 0);
        parentingSwitch = (SwitchButton) drawerLayout.findViewById(ViewIds.switch_parenting);
        parentingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch off acts: 250 ms later the popup counters are reset and
                // the app switches to shopping.
                if (!isChecked) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            popupShownCount = 0;
                            popupShown = false;
                            switchToShopping();
                        }
                    }, 250);
                }
            }
        });

        if (localeHelper.isArabic()) {

            profileContainer.setRotationY(180);
        }
        // The switch container is shown only when AppController2 reports the permission as
        // granted.
        if (AppController2.getInstance().isPermissionGranted()) {
            profileContainer.setVisibility(View.VISIBLE);
        } else {
            profileContainer.setVisibility(View.GONE);
        }
        super.setContentView(drawerLayout);
        applyToolbarPadding();
        // The banner and footer are found through the activity, which sees them only once the
        // wrapper has been set as content just above.
        this.bannerView = findViewById(ViewIds.view_banner);
        footerView = (LinearLayout) findViewById(ViewIds.ll_footer);
    }

    /**
     * Called by a tap on the overlay that showRefreshButton shows.
     */
    public interface RefreshCallback {
        void onBack();
    }

    /**
     * A login status broadcast acts only when it names a non-empty source: the stored drawer JSON
     * is cleared, the drawer reloaded and onStateChanged gets the login state, the new-user flag
     * and the child count, each false or 0 when missing. A user details broadcast only refreshes
     * the drawer header.
     */
    private class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger.getInstance().logError(tagName, "LogInLogoutBroadcastListener >> action:" + action);

            if (action.equalsIgnoreCase(getString(StringRes.action_login_status))) {

                boolean isLogin = intent.getBooleanExtra("login_status", false);
                String loginStatusFrom = intent.getStringExtra("login_status_from");
                Logger.getInstance().logError(tagName, "LogInLogoutBroadcastListener >> isLogin: " + isLogin + " >> loginStatusFrom: " + loginStatusFrom);
                if (loginStatusFrom != null && loginStatusFrom.trim().length() > 0) {
                    AppController2.getInstance().setDrawerMenuJson("");
                    onLoginStatusChanged(isLogin);

                    boolean isNewUser = intent.getBooleanExtra("isNewUserOnLogin", false);
                    int childrenCount = intent.getIntExtra("childrenCountOnLogin", 0);
                    Logger.getInstance().logError(tagName, "LoginBroadcastListener >> onReceive >> isNewUser: " + isNewUser);
                    onStateChanged(isLogin, isNewUser, childrenCount);
                }
            } else if (action.equalsIgnoreCase(getString(StringRes.action_user_details_fetched))) {
                Logger.getInstance().logError(tagName, "LogInLogoutBroadcastListener >> userDetailsFetched");
                if (communityAdapter != null) {
                    communityAdapter.refreshHeaderProfile(true);
                }
            }
        }
    }

    /**
     * Receives the taps on the like icon and like count wired by showErrorView.
     */
    public interface ProfileActionListener {
        void onLikeCountClick();

        void onLikeClicked();
    }

    /**
     * Hides the floating button while content scrolls down and shows it again when it scrolls up;
     * any vertical nested scroll is accepted.
     */
    public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                           FloatingActionButton child,
                                           View directTargetChild,
                                           View target,
                                           int axes) {
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                    super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                                   FloatingActionButton child,
                                   View target,
                                   int dxConsumed,
                                   int dyConsumed,
                                   int dxUnconsumed,
                                   int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
                child.hide();
            } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }

    /**
     * addBackNavigation paints the main toolbar pink for PINK and white for any other value.
     */
    public enum ToolbarTheme {
        PINK,
        WHITE
    }

    /**
     * Called by RefreshReceiver for each data refresh broadcast.
     */
    public interface DataRefreshListener {
        void onRefresh();
    }


    /**
     * For screens that are reached from another one: the drawer is locked closed and the main
     * toolbar's drawer button becomes the plain up arrow, which goes back unless the screen sets
     * its own click.
     */
    public void initToolbar() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.removeDrawerListener(drawerToggle);
        getSupportActionBar().setHomeAsUpIndicator(null);
        // With the drawer locked closed, this back press always reaches the default back handling.
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts the tracker toolbar of a tool screen with the child photo, the change-child text and
     * the action icon hidden; the screen shows them once it knows the user's children. They stand
     * in the secondary toolbar beside the title container.
     */
    public void initCommunityViews() {
        profileImage.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        showHeader.setVisibility(View.GONE);
    }

    /**
     * These nine methods all do exactly what initCommunityViews does.
     */
    public void initCommunityToolbar() { initCommunityViews(); }
    public void initDefaults() { initCommunityViews(); }
    public void initBaseViews() { initCommunityViews(); }
    public void initBaseComponents() { initCommunityViews(); }
    public void setupBaseLayout() { initCommunityViews(); }
    public void setupToolbar() { initCommunityViews(); }
    public void setupNavigation() { initCommunityViews(); }
    public void setupCommonViews() { initCommunityViews(); }
    public void setupToolbarMenu() { initCommunityViews(); }

    /**
     * Shows or hides the back arrow of the secondary toolbar; showToolbarTitle must have run.
     */
    public void setToolbarBackEnabled(boolean enabled) {
        secondaryToolbar.findViewById(ViewIds.tv_back_secondary).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks the secondary toolbar up when needed but without the Arabic mirroring, and since the
     * field is then set, a later showToolbarTitle skips the mirroring too.
     */
    public void setSecondaryVisible(boolean show) {
        if (secondaryToolbar == null) {
            secondaryToolbar = findViewById(ViewIds.toolbar_secondary);
        }
        secondaryToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the main toolbar title that addBackNavigation and attachScrollListener show.
     */
    public void hideTitleText() {
        mainToolbar.findViewById(ViewIds.tv_toolbar_title).setVisibility(View.GONE);
    }

    /**
     * Shows the right-hand action layout found in setContentView.
     */
    public void showActionLayout() {
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the screen's own layout, which holds its header and body panels, with the bottom
     * toolbar.
     */
    public void showPanels() {
        contentContainer.setVisibility(View.VISIBLE);
        bottomToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Both this and getBottomPanel return the subclass layout inflated by setContentView.
     */
    public View getSecondaryPanel() {
        return contentView;
    }

    public View getBottomPanel() {
        return contentView;
    }

    /**
     * The counterpart of showContentState. The loading view is the blog's like and comment row,
     * which only showErrorView fills, so it stays as it is.
     */
    public void hideMainContent() {
        contentStateView.setVisibility(View.GONE);
    }

    /**
     * The counterpart of hideSideBar: the home button comes back with the menu indicator.
     */
    public void showSideBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_menu);
        drawerToggle.setDrawerIndicatorEnabled(true);
    }

}
