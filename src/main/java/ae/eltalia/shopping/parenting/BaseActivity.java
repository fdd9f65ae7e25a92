package ae.eltalia.shopping.parenting;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ae.eltalia.shopping.parenting.activity.AccLoginRegister;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import locale.LocaleManager;

import java.util.ArrayList;

/**
 * Base of the shop's screens. A subclass sets its own layout and then calls initBaseViews (under
 * any of its names): the toolbar found in that layout becomes the action bar, and a no-connection
 * view with a retry button is laid over the content. The base also gives a progress dialog, the
 * app's language, login and logout, and hooks: onRetry when the user taps retry or the connection
 * comes back, and onStateChanged when the user logs in or out.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivity";
    /** The request code the login screen is opened with; subclasses read its result. */
    public static final int LOGIN_REQUEST = 1111;

    /** Listing screens open, counted by the listings themselves. */
    public static int openCount = 0;
    /** This screen's width against a 360dp phone. */
    public static double deviceWidthFactor = 1.0;

    public TextView pageTitle;
    public TextView titleView;
    public TextView toolbarTitle;
    public View headerLayout;
    public View rootView;
    public boolean firstLoad = true;
    public boolean isSortSheetShown = false;
    public boolean isBottomSheetExpanded = false;
    public PermissionHelper permissionHelper;
    public PermissionHelper permissionManager;

    private NetworkConnectionView networkView;
    private View overlayView;
    private Dialog progressDialog;
    private String screenName = "";
    private boolean loggedIn;
    private boolean wasOffline;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver connectivityReceiver;

    /** The user tapped retry on the no-connection view, or the connection came back while it was shown. */
    public abstract void onRetry();

    /** A screen's own refresh; the base calls it nowhere. */
    public abstract void onRefresh();

    /** The user logged in or out; changed tells whether that differs from when the screen opened. */
    public abstract void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.getInstance(base).applyLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper();
        permissionManager = permissionHelper;
        deviceWidthFactor = getResources().getConfiguration().screenWidthDp / 360.0;
        loggedIn = UserProfile.getInstance(this).isLoggedIn();
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean status = intent.getBooleanExtra("login_status", false);
                onStateChanged(status, status != loggedIn, 0);
                loggedIn = status;
            }
        };
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (wasOffline && network != null && network.isConnected()) {
                    hideNoNetworkView();
                    onRetry();
                }
            }
        };
        register(loginReceiver, new IntentFilter(getString(R.string.login_state_changed_intent)));
        register(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        unregisterReceiver(connectivityReceiver);
        hideProgressDialog();
        super.onDestroy();
    }

    // --- base views: the layout's toolbar and the no-connection view over the content ---

    public void initBaseViews() {
        ViewGroup content = findViewById(android.R.id.content);
        rootView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        Toolbar toolbar = findFirst(rootView, Toolbar.class);
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        headerLayout = toolbar;
        pageTitle = toolbar != null ? findFirst(toolbar, TextView.class) : null;
        titleView = pageTitle;
        toolbarTitle = pageTitle;
        if (actionBar != null && pageTitle != null) {
            // The toolbar's own text shows the screen's title: the bar's title (the app's label) is emptied, not
            // hidden, so that a subtitle still shows.
            actionBar.setTitle("");
        }
        if (networkView == null) {
            overlayView = new View(this);
            overlayView.setBackgroundColor(0x66000000);
            overlayView.setVisibility(View.GONE);
            content.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            networkView = new NetworkConnectionView(this);
            networkView.setVisibility(View.GONE);
            networkView.setOnRefreshClickListener(new NetworkConnectionView.NetworkConnectionListener() {
                @Override
                public void onRefreshClicked() {
                    if (AppUtils2.isNetworkAvailable(BaseActivity.this)) {
                        hideNoNetworkView();
                    }
                    onRetry();
                }
            });
            content.addView(networkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void initBaseLayout() { initBaseViews(); }
    public void initCommonViews() { initBaseViews(); }
    public void setupBaseViews() { initBaseViews(); }
    public void setupCommonViews() { initBaseViews(); }
    public void initBaseComponents() { initBaseViews(); }
    public void initBase() { initBaseViews(); }
    public void initScreen() { initBaseViews(); }
    public void initBaseUi() { initBaseViews(); }
    public void initBaseState() { initBaseViews(); }
    public void setupBaseLayout() { initBaseViews(); }
    public void setupBaseListeners() { initBaseViews(); }
    public void setupScreen() { initBaseViews(); }
    public void setupToolbar() { initBaseViews(); }
    public void setUpToolbar() { initBaseViews(); }
    public void initToolbar() { initBaseViews(); }
    public void initActionBar() { initBaseViews(); }
    public void setupActionBar() { initBaseViews(); }
    public void setUpActionBar() { initBaseViews(); }
    public void initBaseToolbar() { initBaseViews(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The screens pass each click here first (super.onClick): only the bar's up button is the base's, and goes back. */
    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    // --- title ---

    public void setToolbarTitle(String title) {
        if (pageTitle != null) {
            pageTitle.setText(title);
            pageTitle.setVisibility(View.VISIBLE);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void setHeaderTitle(String title) { setToolbarTitle(title); }
    public void setActionBarTitle(String title) { setToolbarTitle(title); }
    public void setScreenTitle(String title) { setToolbarTitle(title); }
    public void setActivityTitle(String title) { setToolbarTitle(title); }
    public void setTitleText(String title) { setToolbarTitle(title); }

    public void showTitleSpannable(SpannableString title) {
        if (pageTitle != null) {
            pageTitle.setText(title);
            pageTitle.setVisibility(View.VISIBLE);
        }
    }

    /** A line under the title where the toolbar's layout has one (a listing's count), else the bar's own subtitle. */
    public void setToolbarSubtitle(String subtitle) {
        TextView line = headerLayout != null ? headerLayout.findViewById(R.id.toolbar_subtitle) : null;
        if (line != null) {
            line.setText(subtitle);
            line.setVisibility(View.VISIBLE);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    public void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    // --- progress ---

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() { showProgressDialog(); }
    public void showLoader() { showProgressDialog(); }
    public void showLoadingDialog() { showProgressDialog(); }
    public void showProgressBar() { showProgressDialog(); }
    public void showProgressIndicator() { showProgressDialog(); }
    public void hideProgress() { hideProgressDialog(); }
    public void hideLoader() { hideProgressDialog(); }
    public void dismissLoadingDialog() { hideProgressDialog(); }
    public void hideLoadingView() { hideProgressDialog(); }
    public void hideProgressBar() { hideProgressDialog(); }
    public void dismissProgressIndicator() { hideProgressDialog(); }

    /** Stops the pull-to-refresh spinner of the screen's SwipeRefreshLayout. */
    public void hideRefreshIndicator() {
        SwipeRefreshLayout refresh = rootView != null ? findFirst(rootView, SwipeRefreshLayout.class) : null;
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    // --- no connection ---

    public void showNoNetworkView() {
        hideProgressDialog();
        if (networkView == null) {
            initBaseViews();
        }
        wasOffline = true;
        networkView.setVisibility(View.VISIBLE);
        networkView.bringToFront();
    }

    public void hideNoNetworkView() {
        wasOffline = false;
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }

    public void showRefreshScreen() { showNoNetworkView(); }
    public void showNoNetwork() { showNoNetworkView(); }
    public void showNoInternetView() { showNoNetworkView(); }
    public void showNetworkErrorView() { showNoNetworkView(); }
    public void showRetryView() { showNoNetworkView(); }
    public void showNetworkError() { showNoNetworkView(); }
    public void showNoNetworkScreen() { showNoNetworkView(); }
    public void showNoInternetScreen() { showNoNetworkView(); }
    public void showNetworkErrorScreen() { showNoNetworkView(); }
    public void showNoInternetDialog() { showNoNetworkView(); }
    public void showErrorView() { showNoNetworkView(); }
    public void showError() { showNoNetworkView(); }
    public void hideRefreshScreen() { hideNoNetworkView(); }
    public void hideRetryView() { hideNoNetworkView(); }
    public void hideNetworkErrorView() { hideNoNetworkView(); }
    public void onListingRequestStarted() { hideNoNetworkView(); }

    /** Back to the content: no progress and no connection view. */
    public void showListing() {
        hideProgressDialog();
        hideNoNetworkView();
    }

    public void resetScreen() { showListing(); }

    /** The page's content comes back (no progress, no connection view); the screens' own loads call it when they answer. */
    public void reloadPage() {
        showListing();
    }

    // --- overlay, sheets and scrolling ---

    public void showOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    public void onSortSheetShown() { isSortSheetShown = true; }
    public void onSortSheetHidden() { isSortSheetShown = false; }
    public void onFilterSheetOpened() { isBottomSheetExpanded = true; }
    public void onFilterSheetClosed() { isBottomSheetExpanded = false; }

    public void scrollToBottom() {
        if (rootView == null) {
            return;
        }
        NestedScrollView nested = findFirst(rootView, NestedScrollView.class);
        if (nested != null) {
            nested.fullScroll(View.FOCUS_DOWN);
            return;
        }
        ScrollView scroll = findFirst(rootView, ScrollView.class);
        if (scroll != null) {
            scroll.fullScroll(View.FOCUS_DOWN);
        }
    }

    public void snack(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Points the user, once, at where the language is changed (the given row of the menu). */
    public void showLanguageHelpTarget(View target) {
        AppPrefsHelper.getCartPrefs().putString(TAG, "IsLangHelpScreenShow", "true");
        snack(getString(R.string.language_help, ((TextView) target).getText()));
    }

    // --- keyboard ---

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void dismissKeyboard(Activity activity) { hideKeyboard(activity); }
    public void hideKeyboard() { hideKeyboard(this); }

    // --- context and user ---

    public Context getActivityContext() { return this; }
    public Context getAppContextView() { return this; }
    public Context getContext() { return this; }
    public Context getAppContext() { return getApplicationContext(); }

    public UserProfile getUserProfile() { return UserProfile.getInstance(this); }
    public UserProfile getUserDetails() { return getUserProfile(); }
    public UserProfile getUserSession() { return getUserProfile(); }
    public UserProfile getUserDataManager() { return getUserProfile(); }

    /** Opens the login screen; its result comes back to onActivityResult with LOGIN_REQUEST. */
    public void redirectToLogin() {
        startActivityForResult(new Intent(this, AccLoginRegister.class), LOGIN_REQUEST);
    }

    public void refreshAfterLogin() {
        loggedIn = UserProfile.getInstance(this).isLoggedIn();
        onRetry();
    }

    public void logout(Context context, String from) {
        AppUtils.logoutUser(from, this);
    }

    public void logoutUser(Context context, String from) { logout(context, from); }
    public void performLogout(Context context, String from) { logout(context, from); }
    /** Before a load: takes the no-connection view away again, as showError puts it up. */
    public void clearSession() { hideNoNetworkView(); }

    /** The app menu came as data (menu, its header entries, its top entries); a screen with the drawer shows it. */
    public void setDrawerMenuData(ArrayList drawerMenuList, ArrayList menuHeaderList, ArrayList topMenuList) {
    }

    /** The app menu could not be read; a drawer keeps what it shows. */
    public void onDrawerMenuError() {
    }

    // --- the parts of the screen that its React pages switch; a screen without the part ignores it ---

    public void disableSlidingDrawer() {
        DrawerLayout drawer = rootView != null ? findFirst(rootView, DrawerLayout.class) : null;
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void enableSlidingDrawer() {
        DrawerLayout drawer = rootView != null ? findFirst(rootView, DrawerLayout.class) : null;
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void showHideNavigationDrawer(boolean show) {
        DrawerLayout drawer = rootView != null ? findFirst(rootView, DrawerLayout.class) : null;
        if (drawer != null && show) {
            drawer.openDrawer(GravityCompat.START);
        } else if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void showGoToCartButton() {
    }

    public void hideGoToCartButton() {
    }

    public void showCommunitySwitch(String from) {
    }

    public void hideCommunitySwitch() {
    }

    public void onUaeSelected() {
    }

    public void checkForAppUpdate(int appVersion) {
    }

    /** A deep link that could not be followed leaves this screen as it was. */
    public void onDeepLinkError(String reason) {
        Log.e(TAG, "deep link not opened: " + reason);
        hideProgressDialog();
    }

    // --- screen tracking: the name this screen reports itself under ---

    public void setScreenName(String name) {
        screenName = name;
        Log.d(TAG, "screen: " + name);
    }

    public void setPageName(String name) { setScreenName(name); }
    public void setPageType(String name) { setScreenName(name); }
    public void setScreenType(String name) { setScreenName(name); }
    public void setScreenTag(String name) { setScreenName(name); }
    public void setScreenTrackingName(String name) { setScreenName(name); }
    public void setBreadcrumb(String name) { setScreenName(name); }
    public void sendScreenView(String name) { setScreenName(name); }
    public void trackScreen(String name) { setScreenName(name); }
    public void trackScreenView(String name) { setScreenName(name); }
    public void trackPageView(String name) { setScreenName(name); }
    public void trackPage(String name) { setScreenName(name); }

    // --- the delivery address strip of the listing screens (shown for UAE and KSA) ---

    private String deliveryAddress = "";

    /** Sets up the header and the address strip; tapping the strip opens the location screen (request 6736). */
    public void setupHeader(final String fromPage, final Activity activity) {
        initBaseViews();
        refreshDeliveryAddress();
        View.OnClickListener openLocation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openLocationSelectForResult(activity, fromPage);
            }
        };
        for (int id : new int[]{R.id.vg_delivery_address, R.id.tvSelectedAddress, R.id.tvSelectedAddressLabel}) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(NetworkUtils.isUaeOrKsa() ? View.VISIBLE : View.GONE);
                view.setOnClickListener(openLocation);
            }
        }
        if (!UserProfile.getInstance().getString(TAG, "pincode", "").equalsIgnoreCase("")) {
            refreshPincodeView();
        }
    }

    /** The address the strip shows. */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String address) {
        deliveryAddress = address;
        View label = findViewById(R.id.tvSelectedAddress);
        if (label instanceof TextView) {
            ((TextView) label).setText(address);
        }
    }

    /** Reads the stored address again: the map text, else "locality - emirate"; 28 characters at most, then an ellipsis. */
    public void refreshDeliveryAddress() {
        UserProfile prefs = UserProfile.getInstance();
        String address = prefs.getString(TAG, "google_map_text", "");
        if (address.equalsIgnoreCase("")) {
            address = prefs.getString(TAG, "locality", "") + " - " + prefs.getString(TAG, "emarites", "");
        }
        if (address.length() >= 28) {
            address = address.substring(0, 28) + " \u2026";
        }
        setDeliveryAddress(address);
    }

    /** A pincode is chosen: the prompt to pick a location gives way to the address. */
    public void refreshPincodeView() {
        View prompt = findViewById(R.id.tvSelectedAddressLabel);
        if (prompt != null) {
            prompt.setVisibility(View.GONE);
        }
        View label = findViewById(R.id.tvSelectedAddress);
        if (label != null && NetworkUtils.isUaeOrKsa()) {
            label.setVisibility(View.VISIBLE);
        }
    }

    // --- the fulfilment (express delivery) toggle of the listing screens ---

    /** Told when the user switches the fulfilment toggle. */
    public interface VroomToggleListener {
        void onToggle(boolean enabled);
    }

    private VroomToggleListener vroomToggleListener;
    private boolean fulfilmentSelected;

    public void setVroomToggleListener(VroomToggleListener listener) {
        vroomToggleListener = listener;
    }

    /** Shows the toggle switched on or off; a tap flips it and tells the listener. */
    public void showVroomToggle(boolean checked) {
        View toggle = findViewById(R.id.fulfilment_layout);
        if (toggle == null) {
            return;
        }
        toggle.setVisibility(View.VISIBLE);
        setFulfilmentSelected(checked);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFulfilmentSelected(!fulfilmentSelected);
                if (vroomToggleListener != null) {
                    vroomToggleListener.onToggle(fulfilmentSelected);
                }
            }
        });
    }

    public void hideVroomToggle() {
        View toggle = findViewById(R.id.fulfilment_layout);
        if (toggle != null) {
            toggle.setVisibility(View.GONE);
        }
    }

    public void setFulfilmentSelected(boolean selected) {
        fulfilmentSelected = selected;
        View toggle = findViewById(R.id.fulfilment_layout);
        if (toggle != null) {
            toggle.setSelected(selected);
        }
    }

    // --- listing hooks ---

    /** A top-offers listing came: it shows as tiles, so the view-mode switch goes. */
    public void onTopOffersLoaded() {
        View viewSwitch = findViewById(R.id.ivSwithView);
        if (viewSwitch != null) {
            viewSwitch.setVisibility(View.GONE);
        }
    }

    /** The base views are ready with the layout, since screens read the title views right after setting it. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initBaseViews();
    }

    /** Lets the screen's navigation drawer, when its layout has one, be swiped open. */
    public void initNavigationDrawer() { enableSlidingDrawer(); }

    public boolean isDrawerOpened() {
        DrawerLayout drawer = rootView != null ? findFirst(rootView, DrawerLayout.class) : null;
        return drawer != null && drawer.isDrawerOpen(GravityCompat.START);
    }

    public void configureActionBar() { initBaseViews(); }
    public void configureScreen() { initBaseViews(); }
    public void setupLayout() { initBaseViews(); }
    public void initActivity() { initBaseViews(); }
    public void setupBottomBar() { initBaseViews(); }
    public void setTrackingPageName(String name) { setScreenName(name); }

    public boolean isOverlayShowing() {
        return overlayView != null && overlayView.getVisibility() == View.VISIBLE;
    }

    public boolean isPopupShowing() { return isOverlayShowing(); }
    public void dismissPopup() { hideOverlay(); }

    // --- toolbar menu: a screen with nothing to act on hides its menu items ---

    private boolean menuOptionsShown = true;

    public void showMenuOptions() {
        menuOptionsShown = true;
        invalidateOptionsMenu();
    }

    public void hideMenuOptions() {
        menuOptionsShown = false;
        invalidateOptionsMenu();
    }

    public void refreshMenuOptions() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(menuOptionsShown);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** The listing's address sheet, where the screen has one; its address list closes it. */
    public app.filter.AddressListingView addressView;

    // --- listing toolbar: the screen's name and title taps, the fulfilment toggle's label ---

    /** Sets up the base views for the named screen; a tap on the title goes to the given handler. */
    public void initToolbar(String name, View.OnClickListener titleClickListener) {
        initBaseViews();
        setScreenName(name);
        if (pageTitle != null) {
            pageTitle.setOnClickListener(titleClickListener);
        }
    }

    public void setupToolbarIcons() { initBaseViews(); }
    public void setupSearchBar() { initBaseViews(); }

    /** The fulfilment toggle's label, the name of the fulfilment option. */
    public void setFulfilmentTitle(String title) {
        View label = findViewById(R.id.fulfilment_text);
        if (label instanceof TextView) {
            ((TextView) label).setText(title);
        }
    }

    // --- the device's position, for the screens that show or send it ---

    /** The request code of the location permission that requestLocation asks for. */
    public static final int LOCATION_REQUEST = 1201;

    /**
     * Hands the device's position to callback. Without the location permission it is asked for
     * first (the screen passes the result to permissionManager); from names the asking part.
     */
    public void requestLocation(final String from, final doseFilterType.LocationCallback callback) {
        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean asked = permissionManager.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] grantedPermissions) {
                if (granted) {
                    findLocation(from, callback);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                Log.d(TAG, from + ": location permission denied");
            }
        }, permissions, LOCATION_REQUEST, false, null, null, null, from);
        if (!asked) {
            findLocation(from, callback);
        }
    }

    /** The newest last known fix of the enabled providers, else the next fix that comes. */
    private void findLocation(String from, final doseFilterType.LocationCallback callback) {
        final android.location.LocationManager manager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        for (String provider : manager.getProviders(true)) {
            android.location.Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            callback.onLocationReceived(best.getLatitude(), best.getLongitude());
            return;
        }
        java.util.List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            Log.d(TAG, from + ": no location provider is on");
            return;
        }
        final android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                manager.removeUpdates(this);
                callback.onLocationReceived(location.getLatitude(), location.getLongitude());
            }
        };
        manager.requestLocationUpdates(providers.get(0), 0L, 0f, listener, android.os.Looper.getMainLooper());
        getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
                manager.removeUpdates(listener);
            }
        });
    }

    /**
     * A cart screen is told to reload when it comes back to the front after the cart changed on
     * another screen (their cart-count broadcast); its own broadcasts, sent while it is in front,
     * are not counted.
     */
    public void registerCallbacks(final doseFilterType.CartEventListener listener) {
        final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    listener.requestRefreshOnResume();
                }
            }
        };
        final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(cartReceiver, new IntentFilter("ae.eltalia.shopping.parenting.cartIntent"));
        getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
                broadcasts.unregisterReceiver(cartReceiver);
            }
        });
    }

    /** The toolbar's back arrow runs listener instead of going back. */
    public void setBackClickListener(View.OnClickListener listener) {
        if (headerLayout instanceof Toolbar) {
            ((Toolbar) headerLayout).setNavigationOnClickListener(listener);
        }
    }

    // --- whether the screen is in front (between onResume and onPause) ---

    public boolean isActivityVisible;

    @Override
    protected void onResume() {
        super.onResume();
        setScreenActive(true);
    }

    @Override
    protected void onPause() {
        setScreenActive(false);
        super.onPause();
    }

    public void setScreenActive(boolean inFront) {
        isActivityVisible = inFront;
    }

    /** The cart holds count items: the cart badges that listen for the cart intent and this screen's menu show it. */
    public void updateCartCount(String count) {
        Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        intent.putExtra("count", count);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        invalidateOptionsMenu();
    }

    /** The text that the progress dialog shows while it waits. */
    public void setProgressMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setTitle(message);
        }
    }
}
