/*
 * Bridges React Native screens to the hosting Android activity and to app-wide state: JS calls the
 * @ReactMethod entries to change activity chrome, read cart and device data, switch country or
 * language, and report a login. Broadcast receivers registered in initialize raise pending flags,
 * and onConnected packs those flags into an "onSessionConnect" event for JS and then resets them;
 * onHostResume and some receivers trigger that emit. AppLifecycleObserver and
 * AppBackgroundReceiver report foreground and background changes through onAppStateChange as
 * "appStateChangeEvent". A login passes from onLoginSuccsess through parseLoginData and
 * onLoggedInSuccessfully to checkSmartLockAndFinishActivity, which fetches user details and
 * finally broadcasts the login intent that LogInLogoutReceiver turns back into a pending flag.
 * initialize must run before any event can arrive, and invalidate undoes every registration it
 * made.
 */
package ae.eltalia.shopping.parenting.react.modules;

import analytics.IntentUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.PermissionHelper;
import app.common.ProductListType;
import app.common.ServiceLauncher;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.BaseUrlManager;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.googlelogin.LoginController;
import app.models2.LoginUserModel;
import app.parser2.FcAppMenuParser;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;
import app.tasks.SaveProductTask;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;
import app.analytics5.MoengageAnalytics;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.service.MergeNotificationCountService;
import ae.eltalia.shopping.parenting.service.MergeShortlistProductService;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.MergeCartService;
import ae.eltalia.shopping.parenting.utils.ShortListManager;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.LoginParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as a React lifecycle listener in initialize so onHostResume runs. Most of the
 * other ActivityEventListener and LifecycleEventListener callbacks are empty, and its state is
 * plain fields shared between bridge calls, receivers and the lifecycle observer.
 */
public class BaseReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener{
    /**
     * getName returns this value, so JS reaches the module under this name. It is also the log tag
     * and the first argument of most pref reads and writes, so changing it renames the module on
     * the JS side.
     */
    public static String TAG = "BaseReactModule";
    private NotificationCountReceiver mNotificationCountReceiver;
    private ShortlistCountReceiver mShortListReceiver;
    private CartCountReceiver mMessageReceiver;
    /**
     * Set in onLoggedInSuccessfully and read by checkSmartLockAndFinishActivity, which builds the
     * UserProfile from it. It stays null until a login is parsed.
     */
    private BaseActivity mActivity = null;

    private Context mContext;
    /**
     * Pending-event flags, from here through isShowHelpScreen. Receivers set them to true,
     * onConnected sends them to JS as "true"/"false" strings and then puts every one back to
     * false, so each event is reported once.
     */
    private boolean isLoggedIn = false;
    private boolean isLoggedOut = false;
    private boolean isCountUpdate = false;
    private boolean isChildUpdate = false;
    private boolean isShowHelpScreen = false;
    /**
     * Set from the parsed login and forwarded as the isNewUserOnLogin extra of the login broadcast
     * sent after user details arrive.
     */
    private boolean isNewUser;

    /**
     * App-state flags set by AppLifecycleObserver. onAppStateChange emits them and then resets all
     * three, so each emitted event normally carries a single true value.
     */
    private boolean isappInBackgroundForBG;
    private boolean isAppInBackground;
    private boolean isAppInForeground;

    private boolean isRecentlyViewedItemDeleted = false;
    /**
     * Guards against starting a second user-detail request while one is in flight. It is cleared
     * on request error, right after the login broadcast, or in the personal-details update
     * callbacks when saveSocialMediaProfileImg takes over sending the broadcast.
     */
    private boolean fetchUserDetailRequestCalled;

    private RecentlyViewedProductDeletedReceiver recentlyViewedProductDeletedReceiver;
    private LogInLogoutReceiver logInLogoutBroadcastListener;
    private ChildDataUpdatedReceiver childDataUpdatedBroadcastListener;
    private PermissionRequestReceiver permissionRequestBroadcastListener;
    private AppBackgroundReceiver mAppBgBroadcastListener;
    private ReactContext mReactContext;

    /**
     * Both context fields point at the same React application context. mContext is used for
     * Android calls, and mReactContext for lifecycle listeners and the JS event emitter.
     */
    public BaseReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactContext = getReactApplicationContext();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Without this registration onHostResume never runs and flags raised while JS was paused
        // are never sent.
        mReactContext.addLifecycleEventListener(this);
        // The null check keeps a repeated initialize from registering this receiver twice.
        // invalidate sets the field back to null after unregistering it.
        if (logInLogoutBroadcastListener == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mContext.getString(R.string.login_intent_name));
            intentFilter.addAction(mContext.getString(R.string.action_after_login));
            logInLogoutBroadcastListener = new LogInLogoutReceiver();
            // The overload that takes an export flag exists from API 33. RECEIVER_NOT_EXPORTED
            // keeps other apps from delivering these login actions. Older versions fall back to
            // the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                mContext.registerReceiver(this.logInLogoutBroadcastListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                mContext.registerReceiver(this.logInLogoutBroadcastListener, intentFilter);
        }
        // Unlike the login receiver, these receivers are created again on every initialize call,
        // with no null check.
        mMessageReceiver = new CartCountReceiver();
        mShortListReceiver = new ShortlistCountReceiver();

        mNotificationCountReceiver = new NotificationCountReceiver();
        childDataUpdatedBroadcastListener = new ChildDataUpdatedReceiver();
        permissionRequestBroadcastListener = new PermissionRequestReceiver();
        this.recentlyViewedProductDeletedReceiver = new RecentlyViewedProductDeletedReceiver();

        this.mAppBgBroadcastListener = new AppBackgroundReceiver();

        // The profile-updated action feeds ChildDataUpdatedReceiver, which only raises
        // isChildUpdate for the next onConnected emit.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mContext.getString(R.string.user_profile_updated_intent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mContext.registerReceiver(childDataUpdatedBroadcastListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            mContext.registerReceiver(childDataUpdatedBroadcastListener, intentFilter);
        // These go through the in-process LocalBroadcastManager, so senders must use LocalBroadcastManager
        // as well. The login and profile receivers above listen to context broadcasts instead,
        // which is how checkSmartLockAndFinishActivity sends the login intent.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("ae.eltalia.shopping.parenting.cartIntent"));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mShortListReceiver,
                new IntentFilter("ae.eltalia.shopping.parenting.shortlistIntent"));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNotificationCountReceiver,
                new IntentFilter("ae.eltalia.shopping.parenting.notificationCountIntent"));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(permissionRequestBroadcastListener,
                new IntentFilter("ae.eltalia.shopping.parenting.permissionIntent"));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAppBgBroadcastListener,
                new IntentFilter("ae.eltalia.shopping.parenting.appbglistner"));

        // ProcessLifecycleOwner observers have to be added on the main thread, so the add is
        // posted through the current activity. If no activity exists when initialize runs, no
        // observer is added and no appStateChangeEvent comes from the lifecycle.
        if (getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
                }
            });
        }

        LocalBroadcastManager.getInstance(mContext).registerReceiver(recentlyViewedProductDeletedReceiver,
                new IntentFilter("ae.eltalia.shopping.parenting.recentlyViewedIntent"));
        Logger.getInstance().logInfo(TAG,"initialize>>>");

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {
        // Runs on the UI thread when the host activity resumes. It refreshes the cart list first
        // so JS reads fresh data when it reacts to the emit.
        Logger.getInstance().logError(TAG,"On host Resume Called"+isLoggedIn);
        AppUtils.refreshCartProductList(mContext, new CartDatabaseMethods());
        // The Handler uses the UI thread's looper. The 300 ms delay sends the flags gathered while
        // JS was paused in one event. Example: a login broadcast arrives while another screen is
        // on top and sets isLoggedIn; on resume, 300 ms later JS gets isloggedInEvent "true" and
        // the flag goes back to false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onConnected( String.valueOf(isLoggedIn),  String.valueOf(isLoggedOut), String.valueOf(isChildUpdate),  String.valueOf(isCountUpdate), String.valueOf(isShowHelpScreen), UserProfile.getInstance().getAuth(),String.valueOf(isRecentlyViewedItemDeleted), String.valueOf(AppUtils.getSessionFlag()));
            }
        }, 300);
    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void invalidate() {
        // Mirrors initialize. Receivers registered on the context must be removed from the
        // context, and those registered with LocalBroadcastManager must be removed from that
        // manager; the null checks skip receivers initialize never created.
        mReactContext.removeLifecycleEventListener(this);
        if (logInLogoutBroadcastListener != null) {
            mContext.unregisterReceiver(logInLogoutBroadcastListener);
            logInLogoutBroadcastListener = null;
        }
        if (childDataUpdatedBroadcastListener != null)
            mContext.unregisterReceiver(childDataUpdatedBroadcastListener);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (mMessageReceiver != null)
            localBroadcastManager.unregisterReceiver(mMessageReceiver);
        if (mShortListReceiver != null)
            localBroadcastManager.unregisterReceiver(mShortListReceiver);
        if (mNotificationCountReceiver != null)
            localBroadcastManager.unregisterReceiver(mNotificationCountReceiver);
        if (permissionRequestBroadcastListener != null)
            localBroadcastManager.unregisterReceiver(permissionRequestBroadcastListener);
        if (mAppBgBroadcastListener != null)
            localBroadcastManager.unregisterReceiver(mAppBgBroadcastListener);
        if (recentlyViewedProductDeletedReceiver != null)
            localBroadcastManager.unregisterReceiver(recentlyViewedProductDeletedReceiver);
        super.invalidate();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * React methods run on the native-modules thread, so view changes are posted to the UI thread.
     * The outer catch covers a null current activity and the inner catch a host that is not a
     * BaseActivity, so the call quietly does nothing in either case. The other show and hide
     * methods below follow the same pattern.
     */
    @ReactMethod
    public void hideGoToCartButton(){
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseActivity) getCurrentActivity()).hideGoToCartButton();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showGoToCartButton(){
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseActivity) getCurrentActivity()).showGoToCartButton();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless regionName differs, ignoring case, from the current country id, so
     * picking the same region again keeps all data. Otherwise it reads the values that must
     * survive, wipes all prefs, cookies, login and cart data, then writes the kept values back and
     * applies any pending language change.
     */
    @ReactMethod
    public void resetAppData(final String regionName){
        if(!regionName.equalsIgnoreCase(AppController2.getInstance().getCnidValue())){
            // Deep-link URLs are read before clearAllPrefs so the link that led here still opens
            // after the wipe.
            String appsflyerDeepLinkUrl = AppPrefsHelper.getCartPrefs().getString2("APPSDEEPLINK", "appsflyer_deep_link_url", "");

            String url = AppPrefsHelper.getParentingPrefs().getString2("APPSDEEPLINK", "deep_link_url", "");
            Logger.getInstance().logError(TAG,"Reset data");
            Logger.getInstance().logError(TAG, " Running Activity :  Change country");
            String languageCode = "";
            // A language stored under language_sp_key (onCountrySelected saves one from a matching
            // deep link) wins over the region's default language.
            if(!AppPrefsHelper.getCartPrefs().getString2(TAG, "language_sp_key", "").equalsIgnoreCase("")){
                languageCode = AppPrefsHelper.getCartPrefs().getString2(TAG, "language_sp_key","");
            }else{
                languageCode = CommonConfig.getInstance().getDefaultLanguage(regionName);
            }

            // Marks a pending language switch when the chosen language differs from the one in
            // use. The switch itself is applied near the end, after the wipe.
            if (!app.common.AppUtils.getLanguageCode().equalsIgnoreCase(languageCode)){
                AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "change_language_key", true);
            }

            // clearAllCookie also clears the login authentication, zeroes cart and shortlist
            // counts, clears the cart database and wipes user data.
            CookieManager cookieManager = CookieManager.getInstance();
            clearAllCookie(cookieManager);
            AppPrefsHelper.getParentingPrefs().putString(TAG, "CNID", regionName);
            AppPrefsHelper.getParentingPrefs().putString(TAG, "user_current_country", regionName);
            // CNID is written and then read back, with regionName as the fallback, so
            // AppController2 holds the value the prefs now contain.
            AppController2.getInstance().setCnid(AppPrefsHelper.getParentingPrefs().getString2(TAG, "CNID", regionName));
            AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "is_data_reset", true);
            AppUtils2.updateEngageConfig();

            // Everything read from here through prevSavedAppVersion is kept across clearAllPrefs
            // and written back afterwards. The first-open time reads as 0 when it was never
            // stored.
            String advertisingId = AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", "");
            long referrerInstallAppFirstOpenAtTime = AppPrefsHelper.getCartPrefs().getLong(TAG, "REFERRER_INSTALL_APP_FIRST_OPEN_AT_TIME", 0);
            boolean isTargetViewShowed = AppPrefsHelper.getCartPrefs().getBoolean(TAG, "KEY_TARGET_VIEW_SHOWN_HOME_PAGE_63", false);
            boolean isCountryPopuplaunchFirstTime = AppPrefsHelper.getCartPrefs().getBoolean(TAG, "KEY_IS_COUNTRY_POP_UP_LAUNCH_FIRST_TIME", false);

            boolean isIntroShown = AppPrefsHelper.getCartPrefs().getBoolean(TAG, "isIntroShown63", false);
            String listingRanBeforeString = AppPrefsHelper.getCartPrefs().getString2(TAG, "listingRanBeforeString_63", "");
            String savedAppVersion = AppPrefsHelper.getCartPrefs().getString2("clearAllData", "SAVED_APP_VERSION", "");
            String savedAppVersionM0 = AppPrefsHelper.getCartPrefs().getString2("clearAllData", "SAVED_APP_VERSION_MO", "");
            String prevSavedAppVersion = AppPrefsHelper.getCartPrefs().getString2("clearAllData", "PREV_SAVED_APP_VERSION_MO", "");
             // Dropping the cached URL configs and the parsed flag makes them load again for the
             // new region.
             BaseUrlManager.enUrlConfig=null;
             BaseUrlManager.enUrlConfigDefault=null;
            BaseUrlManager.arUrlConfig = null;
            BaseUrlManager.arUrlConfigDefault = null;
            BaseUrlManager.isUrlConfigParsed = false;
            // All pref writes after this call rebuild state on top of empty prefs.
            AppPrefsHelper.clearAllPrefs();

            // Address and location fields of the other prefs are blanked explicitly.
            AppPrefsHelper.getOtherPrefs().setEmirates("");
            AppPrefsHelper.getOtherPrefs().setLocality("");
            AppPrefsHelper.getOtherPrefs().setEmiratesEn("");
            AppPrefsHelper.getOtherPrefs().setLocalityEn("");
            AppPrefsHelper.getOtherPrefs().setAddressId("");
            AppPrefsHelper.getOtherPrefs().setGoogleMapText("");
            AppPrefsHelper.getOtherPrefs().setLongitude("");
            AppPrefsHelper.getOtherPrefs().setLatitude("");
            AppPrefsHelper.getOtherPrefs().setPincode("");

            AppPrefsHelper.getParentingPrefs().putString(TAG, "last_modified_splash_key", "");

            // Search history lives in its own SharedPreferences file, so it is cleared apart from
            // the other prefs.
            SharedPreferences preferences = getReactApplicationContext().getSharedPreferences("SEARCH_HISTORY_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();

            AppPrefsHelper.getParentingPrefs().putString(TAG, "deep_link_url", url);
            AppPrefsHelper.getCartPrefs().putString(TAG, "appsflyer_deep_link_url", appsflyerDeepLinkUrl);
            AppPrefsHelper.getCartPrefs().putBoolean(TAG, "homeRanBeforeWithCommunity", true);
            // The first-launch popup flag is restored and then checked. Example: saved value false
            // means it becomes true and the home-page target view flag is set to false so it shows
            // again; saved value true keeps the saved target view flag.
            AppPrefsHelper.getCartPrefs().putBoolean(TAG, "KEY_IS_COUNTRY_POP_UP_LAUNCH_FIRST_TIME", isCountryPopuplaunchFirstTime);
            if (!AppPrefsHelper.getCartPrefs().getBoolean(TAG, "KEY_IS_COUNTRY_POP_UP_LAUNCH_FIRST_TIME", false)) {
                AppPrefsHelper.getCartPrefs().putBoolean(TAG, "KEY_IS_COUNTRY_POP_UP_LAUNCH_FIRST_TIME", true);
                AppPrefsHelper.getCartPrefs().putBoolean(TAG, "KEY_TARGET_VIEW_SHOWN_HOME_PAGE_63", false);
            }else{
                AppPrefsHelper.getCartPrefs().putBoolean(TAG, "KEY_TARGET_VIEW_SHOWN_HOME_PAGE_63", isTargetViewShowed);
            }
            AppPrefsHelper.getCartPrefs().putString(TAG, "SAVED_APP_VERSION", savedAppVersion);
            AppPrefsHelper.getCartPrefs().putString(TAG, "SAVED_APP_VERSION_MO", savedAppVersionM0);
            AppPrefsHelper.getCartPrefs().putString(TAG, "PREV_SAVED_APP_VERSION_MO", prevSavedAppVersion);

            AppUtils2.saveBooleanPref(getReactApplicationContext(), "isIntroShown63", isIntroShown);
            AppUtils2.saveString(getReactApplicationContext(), "listingRanBeforeString_63", listingRanBeforeString);
            // With no stored advertising id a fresh fetch is started; its listener here does
            // nothing with the result. A stored id is simply written back.
            if (advertisingId == null || advertisingId.length() <= 0) {
                DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                    @Override
                    public void onResult(String id) {
                    }
                });
            }else{
                AppPrefsHelper.getCartPrefs().putString(TAG, "advertising_id", advertisingId);
            }

            Logger.getInstance().logError(TAG, "BaseReactModule >> firstAppOpenTime: " + referrerInstallAppFirstOpenAtTime);
            AppPrefsHelper.getCartPrefs().putLong(TAG, "REFERRER_INSTALL_APP_FIRST_OPEN_AT_TIME", referrerInstallAppFirstOpenAtTime);

            // Switches the app language only if a change was flagged and the language still
            // differs. Memory is trimmed on the current activity before the switch, and the flag
            // is cleared so the switch is not repeated.
            if(AppPrefsHelper.getParentingPrefs().getBoolean(TAG, "change_language_key", false)){
                if (!app.common.AppUtils.getLanguageCode().equalsIgnoreCase(languageCode)) {
                    AppPrefsHelper.getCartPrefs().putString(TAG, "language_key", languageCode);
                    if (getCurrentActivity() != null){
                        getCurrentActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                    }
                    AppController2.cacheHelper.setAppLanguage(mContext, languageCode, false);
                    AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "change_language_key",false);
                }
            }

            // Logs the user out of the in-memory login model and the analytics SDKs. MoEngage
            // logout runs only when that SDK is enabled.
            LoginUserModel.getInstance().setInstance(null);

            MixpanelTracker.resetMixpanel(true,"resetAppData");
            if(MoengageAnalytics.isEnabled()){
                MoengageAnalytics.logoutUser(getCurrentActivity());
            }

            AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "SET_DEFAULT_PROPERTIES_MO", true);
        }
    }

    /**
     * Logged-in users get the cart string saved under "cartcookie"; guests get the in-memory list
     * from AppUtils. The promise is always resolved, never rejected.
     */
    @ReactMethod
    public void getCartProductList(final Promise promise){
        Logger.getInstance().logError(TAG,"getCartProductListSP>>"+AppUtils2.getSavedString(mContext, "cartcookie"));

        Logger.getInstance().logError(TAG,"getCartProductListGetter>>"+AppUtils.getCartProductList());
        if (UserProfile.getInstance().isLoggedIn()){
            promise.resolve(AppUtils2.getSavedString(mContext, "cartcookie"));
        }else{
            promise.resolve(AppUtils.getCartProductList());
        }
    }

    /**
     * Resolves the Android ID string from DeviceUtils.
     */
    @ReactMethod
    public void getDeviceId(final Promise promise){
        promise.resolve(DeviceUtils.getAndroidId(mContext));
    }

    /**
     * Opens the system Settings screen, and does nothing when no activity is attached.
     */
    @ReactMethod
    public void gotoSettingPage(){
        if (getCurrentActivity() != null)
            getCurrentActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @ReactMethod
    public void hideActionBar(){
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseActivity) getCurrentActivity()).hideActionBar();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showActionBar(){
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseActivity) getCurrentActivity()).showActionBar();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The activity is checked again inside the Runnable because it can be gone by the time the UI
     * thread runs the task.
     */
    @ReactMethod
    public void showProgressIndicator(){
        Logger.getInstance().logError(TAG,"showProgressIndicator");
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentActivity() != null)
                                ((BaseActivity) getCurrentActivity()).showProgressIndicator();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void dismissProgressIndicator(){
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentActivity() != null)
                                ((BaseActivity) getCurrentActivity()).dismissProgressIndicator();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * String concatenation turns the configured refresh time in seconds into a string before it is
     * resolved.
     */
    @ReactMethod
    public void getHomePageRefreshTime(final Promise promise){
        promise.resolve(""+CommonConfig.getInstance().getHomePageRefreshTimeInSec());
    }

    /**
     * Shows the birthday popup for the given unit with an empty third argument and false as the
     * fourth. A host that is not a BaseActivity throws on the cast, which the inner catch absorbs.
     */
    @ReactMethod
    public void showBirthdayUnitDialog(final int unit){
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtils2.showBirthdayPopup((BaseActivity)getCurrentActivity(), unit, "", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The instanceof check skips hosts that are not a BaseActivity without throwing.
     * enableSlidingDrawer works the same way.
     */
    @ReactMethod
    public void disableSlidingDrawer(){
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentActivity() instanceof BaseActivity)
                                ((BaseActivity) getCurrentActivity()).disableSlidingDrawer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void enableSlidingDrawer(){
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentActivity() instanceof BaseActivity)
                                ((BaseActivity) getCurrentActivity()).enableSlidingDrawer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The outer try also catches a null current activity, since runOnUiThread is called before any
     * null check.
     */
    @ReactMethod
    public void navigateToCommunityWebViewActivityFromNotification(final String webCommunityUrl){
        Logger.getInstance().logError(TAG,"navigateToCommunityWebViewActivityFromNotification :webCommunityUrl : "+webCommunityUrl);
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getCurrentActivity() != null)
                            IntentUtils.openCommunityWebViewFromNotification(getCurrentActivity(),"", webCommunityUrl,false,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tracks a homepage view in MoEngage; any exception from the tracker is caught and printed.
     */
    @ReactMethod
    public void onHomepageRefreshClick(){
        try{
            MoengageAnalytics.trackHomepageViewed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void hideCommunitySwitch(){
        try {
            if (getCurrentActivity()!= null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((BaseActivity) getCurrentActivity()).hideCommunitySwitch();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showCommunitySwitch(){
        try {
            if (getCurrentActivity()!= null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentActivity() instanceof BaseActivity)
                                ((BaseActivity) getCurrentActivity()).showCommunitySwitch(TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case. Any other text, or null, hides
     * the drawer.
     */
    @ReactMethod
    public void showHideNavigationDrawer(String visibility){
        try {
            if (getCurrentActivity()!= null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((BaseActivity) getCurrentActivity()).showHideNavigationDrawer(Boolean.parseBoolean(visibility));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * deepLink must be non-null, since the log line already calls trim on it. Nothing is done
     * unless the current activity is a BaseActivity; that case first records the country
     * selection.
     */
    @ReactMethod
    public void onCountrySelected(String countryID,String deepLink) {
        Logger.getInstance().logError(TAG,"#########################3 country changed "+countryID+" deeplink:"+deepLink+"lenght:"+deepLink.trim().length());
        Logger.getInstance().logError(TAG,"getCurrentActivity() "+getCurrentActivity()+"instnce "+(getCurrentActivity() instanceof BaseActivity));
        if (getCurrentActivity() != null) {
            if (getCurrentActivity() instanceof BaseActivity) {
                AppPrefsHelper.getCartPrefs().putString(TAG, "countryselect", "true");
                // With a deep link, its country and language are resolved from the URL. The
                // language is stored only when the link's country matches the selection. Example:
                // selection "uae", link resolves to "UAE" with language "ar" while the app runs in
                // "en": "ar" is stored and change_language_key is set; if the language is empty or
                // already in use, it is stored without the flag.
                if (deepLink.trim().length() > 0) {
                    try {
                        Uri url = Uri.parse(deepLink);
                        String cnid = NetworkUtils.resolveCnid(url);
                        String language = NetworkUtils.getDeeplinkLanguage(url, cnid);
                        if (countryID.equalsIgnoreCase(cnid)) {
                            if (!language.equals("") && !app.common.AppUtils.getLanguageCode().equalsIgnoreCase(language)) {
                                AppPrefsHelper.getCartPrefs().putString(TAG, "language_sp_key", language);
                                AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "change_language_key", true);
                            }else{
                                AppPrefsHelper.getCartPrefs().putString(TAG, "language_sp_key", language);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set after any deep-link attempt, even when parsing threw.
                    PermissionHelper.sAskShown = true;
                }else{
                    // Without a deep link, choosing "uae" calls onUaeSelected on the UI thread.
                    if(countryID != null && countryID.equalsIgnoreCase("uae")){
                        try {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((BaseActivity) getCurrentActivity()).onUaeSelected();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.getInstance().logError(TAG,"is for show ");
                    // The notification-permission dialog is offered only for "uae", a non-empty
                    // current country id, a dialog not yet shown, and API 33 or later, where
                    // POST_NOTIFICATIONS is a runtime permission. Its close listener does nothing.
                    if(countryID != null && countryID.equalsIgnoreCase("uae") && !(AppController2.getInstance().getCnidValue().isEmpty()) && !PermissionHelper.sDialogShown && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)){                    boolean permissionGranted = ((BaseActivity) getCurrentActivity()).permissionHelper.isPermissionGranted(((BaseActivity) getCurrentActivity()), Manifest.permission.POST_NOTIFICATIONS);
                        if(!permissionGranted){
                          ((BaseActivity) getCurrentActivity()).permissionHelper.showNotificationDialog(((BaseActivity) getCurrentActivity()), new PermissionHelper.DialogCloseListener() {
                                  @Override
                                  public void onClose() {
                                  }
                              }
                          );
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the deep link, marks the data as reset and empties the cached drawer menus and
     * account, order and policies JSON, so they are loaded again in the new language.
     */
    @ReactMethod
    public void changeAppLanguageAndDeepLink(final String languageCode, String url){

        Logger.getInstance().logError(TAG, " Running Activity :  Change language");
        Logger.getInstance().logError(TAG,"Reset data deeplink changeAppLanguageAndDeepLink "+url);
        AppPrefsHelper.getParentingPrefs().putString(TAG, "deep_link_url", url);
        AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "is_data_reset", true);
        AppPrefsHelper.getCartPrefs().putString(TAG, "drawerMenuList_63", "");
        AppPrefsHelper.getCartPrefs().putString(TAG, "drawerParentingMenuList_63", "");
        AppPrefsHelper.getCartPrefs().putString(TAG, "language_key", languageCode);
        AppPrefsHelper.getCartPrefs().putString(TAG, "APP_VERSION_CHANGE_FOR_MY_ACCOUNT_JSON","");
        AppPrefsHelper.getCartPrefs().putString(TAG, "APP_VERSION_CHANGE_FOR_MY_ORDER_JSON","");
        AppPrefsHelper.getCartPrefs().putString(TAG, "APP_VERSION_CHANGE_FOR_POLICIES_JSON","");
        AppPrefsHelper.getParentingPrefs().putString(TAG, "last_modified_splash_key", "");

        // Memory is trimmed on the current activity before setAppLanguage, in the same order
        // resetAppData uses.
        if (getCurrentActivity() != null){
            getCurrentActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
        AppPrefsHelper.getCartPrefs().putBoolean(TAG, "homeRanBeforeWithCommunity", true);
        AppController2.cacheHelper.setAppLanguage(mContext, languageCode, true);
        // change_language_key is cleared because the switch has just been applied here.
        AppPrefsHelper.getParentingPrefs().putBoolean(TAG, "change_language_key",false);
    }

    /**
     * An empty carnival name is skipped, and carnivalName must be non-null. The two trailing
     * arguments are passed as empty strings.
     */
    @ReactMethod
    public void navigateToCarnivalPageActivity(final String carnivalName){
        if (getCurrentActivity() != null) {
            if (!carnivalName.equalsIgnoreCase(""))
                ActivityLauncher.openCarnivalPage(getCurrentActivity(), carnivalName, "", "");
        }
    }

    /**
     * Sends all pending flags to JS in one "onSessionConnect" map, with booleans as "true"/"false"
     * strings except onResumeEvent, which comes from HomeActivity.isResumed. The AppUtils session
     * flag goes out under the key "isRecentlyViewed". The reset sits after the emit in the same
     * try, so if the emit throws the flags stay set for the next call.
     */
    private void onConnected(String isloggedInEvent, String isloggedOutEvent, String isChildAddEditDeleteEvent, String isCountChangedEvent, String isShowHelpScreen, String ftk, String isRecentlyViewedItemDeleted, String sessionFlag) {
        try {
            Logger.getInstance().logError(TAG,"in OnConnected");
            WritableMap map = Arguments.createMap();
            map.putString("isloggedInEvent", isloggedInEvent);
            map.putString("isloggedOutEvent", isloggedOutEvent);
            map.putString("isChildAddEditDeleteEvent", isChildAddEditDeleteEvent);
            map.putString("isCountChangedEvent", isCountChangedEvent);
            map.putString("isShowHelpScreen", isShowHelpScreen);
            map.putString("ftk",ftk);
            map.putBoolean("onResumeEvent", HomeActivity.isResumed);
            map.putString("isRecentlyViewedItemDeleted", isRecentlyViewedItemDeleted);
            map.putString("isRecentlyViewed", sessionFlag);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSessionConnect", map);

            isLoggedIn = false;
            isLoggedOut = false;
            isCountUpdate = false;
            isChildUpdate = false;
            this.isShowHelpScreen = false;
            AppUtils.setSessionFlag(false);
            this.isRecentlyViewedItemDeleted = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only logs the current activity and whether it is a BaseActivity; nothing else happens.
     */
    @ReactMethod
    public void checkPermissionAndShowHelpScreen() {
        Logger.getInstance().logError(TAG,"" + " ########### checkPermissionAndShowHelpScreen  getCurrentActivity() "+getCurrentActivity()+"instnce "+(getCurrentActivity() instanceof BaseActivity));
    }

    /**
     * Removes the login authentication and all WebView cookies; the removal finishes
     * asynchronously and its callback only logs the result. Then it saves an empty product entry
     * ("", "", "0"), zeroes both counts and clears the cart database before wiping user data.
     */
    private void clearAllCookie(CookieManager cookieManager) {
        LoginController.getInstance().clearAuthentication(TAG);
        cookieManager.removeAllCookies(new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                onCookiesRemoved((Boolean) value);
            }

            public void onCookiesRemoved(Boolean aBoolean) {
                Logger.getInstance().logError(TAG, "Removed All Cookies: " + aBoolean);
            }

        });
        UserProfile userProfile = UserProfile.getInstance();
        // CartPrefs is built from the current activity and is also read by the delayed task below.
        final CartPrefs cartPrefs = new CartPrefs(getCurrentActivity());
        ArrayList[] arrayLists = new ArrayList[1];
        arrayLists[0] = new ArrayList();
        arrayLists[0].add("");
        arrayLists[0].add("");
        arrayLists[0].add("0");

        new SaveProductTask().execute(arrayLists);
        cartPrefs.setCartProductCount("0");
        cartPrefs.setShortlistProductCount("0");

        CartDatabaseMethods cartDatabaseMethods = new CartDatabaseMethods();
        cartDatabaseMethods.clearCart();

        // One second later a cart broadcast with the now-zero count goes out through
        // LocalBroadcastManager. CartCountReceiver turns it into an onSessionConnect emit, and the
        // shortlist count is refreshed. User data is wiped before this task runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                intent.putExtra("count", cartPrefs.getCartProductCount() + "");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                ShortListManager.getInstance().updateShortListCount();
            }
        }, 1000);

        userProfile.clearUserData();
    }

    /**
     * Maps socialNetwork to a source name: 0 gives "email", 1 "facebook", 2 "g_plus", and anything
     * else an empty string. parseLoginData always passes 1. The email, auth and username arguments
     * are not read here.
     */
    private void onLoggedInSuccessfully(int socialNetwork, boolean newUser, String email, String userId, String auth, String username) {
        // The shop page that JS signed in on.
        mActivity = (BaseActivity) getCurrentActivity();
        FirebaseAnalyticsHelper.setUserId(mActivity, userId);
        String source = "";
        isNewUser = newUser;
        if (socialNetwork == 1)
            source = "facebook";
        else if (socialNetwork == 2)
            source = "g_plus";
        else if (socialNetwork == 0)
            source = "email";


        // New users get registration events and the current activity is finished. mActivity was
        // captured before that, so the later calls still use it. Returning users get login events
        // instead.
        if (newUser) {
            sendGAEvent("Registration", "\"Registered-" + source + "\"", null, null);
            MoengageAnalytics.trackNotificationClick(mActivity, source, userId);
            MoengageAnalytics.trackCart(mActivity, 3, "Registration");
            FirebaseAnalyticsHelper.trackSignup(mActivity, source, "exampleshop", userId, "");
            try {
                if (getCurrentActivity()!=null)
                    getCurrentActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            sendGAEvent("Login Success", "\"Login:" + source + "\"", null, null);
            MoengageAnalytics.trackNotificationOpen(mActivity, source, userId);
            MoengageAnalytics.trackCart(mActivity, 3, "Login");
            FirebaseAnalyticsHelper.trackUserLogin(mActivity, source, "exampleshop", userId, "");
        }
        // The shortlist merge service is started twice, once plain and once with the
        // recently-viewed list type extra, and the notification-count merge service once, all
        // through the application context.
        Intent intentProduct = new Intent(mActivity, MergeShortlistProductService.class);
        mContext.startService(intentProduct);

        intentProduct = new Intent(mActivity, MergeShortlistProductService.class);
        Intent intentNotificationCount = new Intent(mActivity, MergeNotificationCountService.class);
        mContext.startService(intentNotificationCount);
        intentProduct.putExtra(ActivityLauncher.recentListTypeKey, ProductListType.RECENTYL_VIEWED_LIST);
        mContext.startService(intentProduct);

        // mergeCartData starts the cart merge service only when the network is available; offline
        // logins skip the merge.
        mergeCartData(mActivity);

        // After token registration and hiding the keyboard, the user-detail fetch runs last and
        // leads to the login broadcast.
        ServiceLauncher.startTokenRegistration(mActivity,true, TAG);
        AppUtils2.hideKeyboard(mActivity);
        checkSmartLockAndFinishActivity();
    }

    private void mergeCartData(Context context) {
        if (AppUtils2.isNetworkAvailable(context)) {
            Logger.getInstance().logError("Test", "Merge Cart called!!!");
            Intent intentProduct = new Intent(context, MergeCartService.class);
            context.startService(intentProduct);
        }
    }

    /**
     * Passes the four values through to trackGaEvent with an empty string as the fifth argument.
     */
    private void sendGAEvent(String name, String action, String category, String customDimensionPageName) {
        app.common.AnalyticsTracker.trackGaEvent(name, action, category, customDimensionPageName, "");
    }

    /**
     * A new callback and helper are built on every call, but the request is sent only when none is
     * already in flight. On success the details are saved and children counted, 0 when the list is
     * null or empty. Example: photo and name already set with two children, so
     * saveSocialMediaProfileImg returns false and the login broadcast carries childrenCountOnLogin
     * 2.
     */
    private void checkSmartLockAndFinishActivity() {
        Logger.getInstance().logError(TAG, "checkSmartLockAndFinishActivity");
        UserProfile userProfile = UserProfile.getInstance(mActivity);

        UserDetailRequestHelper userDetailRequestHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails userInfo) {

                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 1==>" + System.currentTimeMillis());
                userProfile.saveUserDetails(response, userInfo.getPersonalDetails(), true);
                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());
                int childCount = 0;
                if (userInfo.getChildDetailsList() != null && userInfo.getChildDetailsList().size() > 0)
                    childCount = userInfo.getChildDetailsList().size();

                // When a profile update was started, that update's callback sends the login
                // broadcast instead, so it goes out once either way. The broadcast uses the
                // context, which is what LogInLogoutReceiver listens on.
                if (!saveSocialMediaProfileImg(userProfile, childCount)) {
                    Intent intent = new Intent(mContext.getString(R.string.login_intent_name));
                    intent.putExtra("login_status", true);
                    intent.putExtra("login_status_from", TAG + " loginUser");
                    intent.putExtra("isNewUserOnLogin", isNewUser);
                    intent.putExtra("childrenCountOnLogin", childCount);
                    mContext.sendBroadcast(intent);
                    fetchUserDetailRequestCalled = false;
                }
                try {
                    sendLotaMeEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserDetailError(int statusCode, String message) {
                fetchUserDetailRequestCalled = false;
            }
        });

        if (!fetchUserDetailRequestCalled) {
            fetchUserDetailRequestCalled = true;
            userDetailRequestHelper.requestManual(userProfile.getAuth(), TAG);
        }
    }

    /**
     * Returns true when the profile lacks a photo or a name and a pending value can fill it; then
     * a personal-details update is sent with the profile's other fields. Example: empty photo,
     * pending title "x", name "Sam": the update carries photo "x" and name "Sam", and the method
     * returns true.
     */
    private boolean saveSocialMediaProfileImg(UserProfile userProfile, int childCount) {
        String profileImageUrl = userProfile.getUserPhoto();
        String username = userProfile.getFullName();
        boolean profileUpdate = false;

        // Fall back to the pending social media values only when the profile has none
        if (!TextUtils.isEmpty(userProfile.getUserPhoto()))
            profileImageUrl = userProfile.getUserPhoto();
        else {
            if (!TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
                profileImageUrl = AppConstants.pendingScreenTitle;
                profileUpdate = true;
            }
        }

        if (!TextUtils.isEmpty(userProfile.getFullName()))
            username = userProfile.getFullName();
        else {
            if (!TextUtils.isEmpty(AppConstants.pendingScreenType)) {
                username = AppConstants.pendingScreenType;
                profileUpdate = true;
            }
        }

        if (profileUpdate) {
            PersonalDetailsModel personalDetailsModel = new PersonalDetailsModel();
            personalDetailsModel.setFirstName(username);
            personalDetailsModel.setUserPhoto(profileImageUrl);
            personalDetailsModel.setSex(userProfile.getGender());
            personalDetailsModel.setPmNo(userProfile.getMobile());
            personalDetailsModel.setMobileNo(userProfile.getMobile());
            personalDetailsModel.setDateOfBirth(userProfile.getDob());
            personalDetailsModel.setMaritalStatus(userProfile.getMaritalStatus());
            personalDetailsModel.setAuth(userProfile.getAuth());
            personalDetailsModel.setTryingToConceive(userProfile.isTryingToConceive());

            // Whichever value hasUpdated has, the result callback copies both pending values into
            // the profile, clears them, sends the login broadcast and releases the request guard.
            // On error only the guard is released and no broadcast is sent.
            UpdatePersonalDetailsRequestHelper updatePersonalDetailsRequestHelper = new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {
                @Override
                public void onUpdateResult(boolean hasUpdated, PersonalDetailsModel personalDetails) {
                    Logger.getInstance().logError(TAG, "saveSocialMediaProfileImg " + " onUpdatePersonalDetailsRequestSuccess");
                    userProfile.setUserPhoto(AppConstants.pendingScreenTitle);
                    AppConstants.pendingScreenTitle = "";
                    userProfile.setUsername(AppConstants.pendingScreenType);
                    AppConstants.pendingScreenType = "";
                    Intent intent = new Intent(mContext.getString(R.string.login_intent_name));
                    intent.putExtra("login_status", true);
                    intent.putExtra("login_status_from", TAG + " loginUser");
                    intent.putExtra("isNewUserOnLogin", isNewUser);
                    intent.putExtra("childrenCountOnLogin", childCount);
                    mContext.sendBroadcast(intent);
                    fetchUserDetailRequestCalled = false;
                }

                @Override
                public void onUpdateError(int statusCode, String message) {
                    Logger.getInstance().logError(TAG, "saveSocialMediaProfileImg onUpdatePersonalDetailsRequestFailure");
                    fetchUserDetailRequestCalled = false;
                }
            });

            updatePersonalDetailsRequestHelper.sendUpdate(personalDetailsModel, TAG);
        }

        return profileUpdate;
    }

    /**
     * User details go to the tracker only while a user is logged in.
     */
    private void sendLotaMeEvent() {
        UserProfile userProfile = UserProfile.getInstance();
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        if (userProfile.isLoggedIn()) {
            analyticsTracker.trackUserDetails();
        }
    }

    /**
     * JS entry point for a finished login. The JSON goes to parseLoginData, and nothing is
     * returned to JS.
     */
    @ReactMethod
    public void onLoginSuccsess(JSONObject jsonObj) {
        parseLoginData(jsonObj);
    }

    /**
     * A null model from the parser is ignored, and parse errors are only logged, so a failed parse
     * leaves the login flow unstarted without telling JS.
     */
    private void parseLoginData(JSONObject responseObj){
        Logger.getInstance().logError(TAG,"onAsyncStringResponseSuccess");
        LoginParser loginParser = new LoginParser();
        try {
            loginParser.parse(responseObj, new LoginParser.LoginListener() {
                @Override
                public void onSuccess(LoginModel loginModel) {
                    Logger.getInstance().logError(TAG,"onParseComplete");
                    if(loginModel != null){
                        onLoggedInSuccessfully(1, loginModel.isNewRegistration(), loginModel.getEmail(), loginModel.getUserId() + "", loginModel.getAuth(), "");
                    }
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    Logger.getInstance().logError(TAG,"onParseError");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: ON_STOP sets isAppInBackground, so JS gets foreground "false", background "true",
     * appInBackgroundForBG "false", and then all three fields return to false.
     */
    private void onAppStateChange(String isAppInForeground, String isAppInBackground, String isappInBackgroundForBG) {
        Logger.getInstance().logError(TAG,"in onAppStateChange");
        WritableMap map = Arguments.createMap();
        map.putString("isAppInForeground", isAppInForeground);
        map.putString("isAppInBackground", isAppInBackground);
        map.putString("appInBackgroundForBG", isappInBackgroundForBG);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("appStateChangeEvent", map);
        this.isAppInForeground = false;
        this.isAppInBackground = false;
        this.isappInBackgroundForBG = false;
    }

    /**
     * Forwards the JS app version to the host activity's update check on the UI thread. Hosts that
     * are not a BaseActivity are skipped, and a null activity is caught by the outer catch.
     */
    @ReactMethod
    public void checkforAppUpdate(final int appVersion) {
        try {
            Logger.getInstance().logError(TAG,"checkforAppUpdate : "+appVersion);
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getCurrentActivity() instanceof BaseActivity)
                            ((BaseActivity)getCurrentActivity()).checkForAppUpdate(appVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(TAG, "showLocationPopup exceptiom");
        }
    }

    /**
     * Parses the menu JSON on the UI thread. On success the raw JSON is stored under the
     * drawer-menu key that changeAppLanguageAndDeepLink empties, together with the account header
     * banner, and the lists go to the activity. Invalid JSON ends in the JSONException catch, so
     * nothing is stored and onDrawerMenuError is not called.
     */
    @ReactMethod
    private void setNavigationDrawerData(String menu) {
        Logger.getInstance().logError(TAG,"Menu drawer set from setNavigationDrawerData "+menu);
        try {
            if(getCurrentActivity() != null){
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final FcAppMenuParser appMenuParser = new FcAppMenuParser("fcAppMenu");
                        JSONObject dataJsonObject = null;
                        try {
                            dataJsonObject = new JSONObject(menu);
                            appMenuParser.parseMenu(dataJsonObject, new FcAppMenuParser.FcAppMenuCallback() {
                                @Override
                                public void onSuccess(ArrayList drawerMenuModelList, ArrayList topMenuModelList, String accountDetailsBanner, ArrayList rackModelList) {
                                    if (getCurrentActivity() != null) {
                                        if ((BaseActivity) getCurrentActivity() != null) {
                                            AppPrefsHelper.getCartPrefs().putString(TAG, "drawerMenuList_63", menu);
                                            AppPrefsHelper.getCartPrefs().putString(TAG, "KEY_ACC_LANDING_HEADER_IMG", accountDetailsBanner);
                                            ((BaseActivity) getCurrentActivity()).setDrawerMenuData(drawerMenuModelList, topMenuModelList, rackModelList);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String errorMessage, int statusCode) {
                                    if (getCurrentActivity() != null) {
                                        if ((BaseActivity) getCurrentActivity() != null) {
                                            ((BaseActivity) getCurrentActivity()).onDrawerMenuError();
                                        }
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Emits at once with the count-changed value true and the other pending flags, which the emit
     * clears. isCountUpdate is set before the emit, so the emit clears it as well.
     */
    public class CartCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logInfo("BaseActivity", "OnReceive Of CartCountReciverer");
            intent.getStringExtra("count");
            isCountUpdate = true;
            try {
                onConnected( String.valueOf(isLoggedIn),  String.valueOf(isLoggedOut), String.valueOf(isChildUpdate),  String.valueOf(true), String.valueOf(isShowHelpScreen), UserProfile.getInstance().getAuth(),String.valueOf(isRecentlyViewedItemDeleted), String.valueOf(AppUtils.getSessionFlag()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets isCountUpdate before emitting, so the event always carries "true" and onConnected then
     * clears it.
     */
    public class ShortlistCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logInfo("BaseActivity", "OnReceive Of ShortlistCountReciverer");
            intent.getStringExtra("count");
            isCountUpdate = true;
            onConnected( String.valueOf(isLoggedIn),  String.valueOf(isLoggedOut), String.valueOf(isChildUpdate),  String.valueOf(isCountUpdate), String.valueOf(isShowHelpScreen), UserProfile.getInstance().getAuth(),String.valueOf(isRecentlyViewedItemDeleted), String.valueOf(AppUtils.getSessionFlag()));
        }
    }

    /**
     * Only raises isCountUpdate, which reaches JS with the next onConnected emit from resume or
     * another receiver.
     */
    public class NotificationCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logInfo("BaseActivity", "OnReceive Of NotificationCountReceiver");
            isCountUpdate = true;
        }
    }

    /**
     * The login action with login_status true sets isLoggedIn; false or a missing extra sets
     * isLoggedOut. The after-login action always sets isLoggedIn. Nothing is emitted here: the
     * flags go to JS on the next resume or receiver emit.
     */
    private class LogInLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean logInStatus = intent.getBooleanExtra("login_status", false);
            Logger.getInstance().logError(TAG,"in OnConnected");
            Logger.getInstance().logError(TAG, "LogInLogoutBroadcastListener >> action:" + action + " >> class" + mContext.getClass().getSimpleName());
            if (action.equalsIgnoreCase(mContext.getString(R.string.login_intent_name))) {
                Logger.getInstance().logDebug(TAG, "LogInBroadCastListener >> isLogin status >> " + logInStatus);
                if (logInStatus) {
                    isLoggedIn = true;
                } else {
                    isLoggedOut = true;
                }
            } else if (action.equalsIgnoreCase(mContext.getString(R.string.action_after_login))) {
                isLoggedIn = true;
            }
        }
    }

    /**
     * Raises isChildUpdate only; it is sent with the next onConnected emit.
     */
    private class ChildDataUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError(TAG, "OnReceive Of ChildDataUpdatedBroadcastListener");
            isChildUpdate = true;
        }
    }

    /**
     * Sets isShowHelpScreen and emits at once, so the event carries "true" along with any other
     * pending flags.
     */
    private class PermissionRequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError(TAG, "OnReceive Of PermissionRequestBroadcastListener");
            isShowHelpScreen = true;
            onConnected( String.valueOf(isLoggedIn),  String.valueOf(isLoggedOut), String.valueOf(isChildUpdate),  String.valueOf(isCountUpdate), String.valueOf(isShowHelpScreen), UserProfile.getInstance().getAuth(),String.valueOf(isRecentlyViewedItemDeleted), String.valueOf(AppUtils.getSessionFlag()));
        }
    }

    /**
     * The flag goes out as isRecentlyViewedItemDeleted with the next onConnected emit.
     */
    public class RecentlyViewedProductDeletedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logInfo(TAG, "OnReceive Of RecentlyViewedProductDeletedReceiver");
            isRecentlyViewedItemDeleted = true;
        }
    }

    /**
     * Passes true for the third value without setting isappInBackgroundForBG; onAppStateChange
     * still resets all three fields.
     */
    private class AppBackgroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logInfo("AppBgListner", "");
            onAppStateChange(Boolean.toString(isAppInForeground), Boolean.toString(isAppInBackground), Boolean.toString(true));
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP after the
     * last one stops, so these describe the whole app rather than one screen. Each callback sets
     * its own flag before emitting, and the reset in onAppStateChange keeps the other flag false.
     */
    public class AppLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void appInBackground() {
            Logger.getInstance().logError("IS_APP_IN_FOREGROUND", "appInBackground" );
            isAppInBackground = true;
            onAppStateChange(Boolean.toString(isAppInForeground),Boolean.toString(isAppInBackground), Boolean.toString(isappInBackgroundForBG));


        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void appInForeground() {
            Logger.getInstance().logError("IS_APP_IN_FOREGROUND", "appInForeground" );
            isAppInForeground = true;
            onAppStateChange(Boolean.toString(isAppInForeground), Boolean.toString(isAppInBackground), Boolean.toString(isappInBackgroundForBG));


        }
    }

}
