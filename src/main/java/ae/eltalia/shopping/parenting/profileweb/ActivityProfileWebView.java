/*
 * Hosts a profile web page inside a ProfileView wrapper and acts as its SessionListener, turning
 * JSON payloads posted by the page into native actions: login and logout handling, analytics
 * events, location lookup, notification permission prompts and page launches. onCreate takes the
 * URL from the intent, or falls back to the account details URL, and then builds the wrapper once
 * an advertising id arrives, replacing whatever the container held. Image uploads requested by the
 * page go through a permission check and a picker, and the outcome returns to the page as a JSON
 * object. Notification state lives in cart preferences and in notificationStatus, and a change to
 * it rebuilds the web view; a broadcast receiver closes the screen when the user is found logged
 * out.
 */
package ae.eltalia.shopping.parenting.profileweb;

import app.common.PermissionHelper;
import app.common.SelectImageUtils;
import app.common.AppUtils2;
import app.common.LoginSyncUtils;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;

import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config.UserProfile;

import app.config3.AppController2;

import app.analytics3.RequestHandler;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;

import app.events.EventSink;
import app.events.SessionListener;

import app.ixvato.UserAttributeHelper;

import app.callback.RetryCallback;

import app.model3.ImageModel;

import app.googlelogin.LoginController;

import app.models2.LoginUserModel;

import app.log.Logger;
import app.device3.DebugLogger;

import profile.webview.ProfileView;


import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import doseFilterType.LocationCallback;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProfileWebView extends BaseActivity
        implements SessionListener {

    /**
     * Used as the log tag and also as the owner key for several cart and parenting preference
     * reads and writes, so renaming it changes which stored values are found.
     */
    private final String logTag = "ActivityProfileWebView";
    /**
     * One helper instance handles both the permission requests and the forwarded
     * onRequestPermissionsResult calls, so the callbacks given to requestPermissions depend on
     * this same object.
     */
    private final PermissionHelper permissionManager = new PermissionHelper();
    /**
     * Request code passed with the image permission request; onRequestPermissionsResult forwards
     * every result to the same helper.
     */
    private final int requestCode = 10001;
    /**
     * 1 when notifications are known to be enabled, 0 otherwise, and passed to createApiRequest on
     * every rebuild. loadInitialUrl sets it only when the intent carries the URL extra; otherwise
     * it stays 0 until onResume or enableNotifications sets 1.
     */
    int notificationStatus;
    /**
     * Same object as this, assigned in onCreate; the image upload and community launch callbacks
     * use it, so it is null before onCreate.
     */
    private Activity activity;
    private LinearLayout container;
    /**
     * Null until the first advertising id callback in loadWebView, and replaced by a new instance
     * on every rebuild.
     */
    private ProfileView webViewWrapper;
    private ActivityProfileWebView.SessionReceiver sessionReceiver;
    private String webViewUrl;
    /**
     * Remembers, for this activity instance, that one permanent denial has already been seen.
     */
    private boolean permissionRequested = false;
    /**
     * Copy of the starting URL, sent with every console log entry so the entry point is kept after
     * the page navigates away.
     */
    private String originalUrl = "";

    /**
     * Start and stop signals from the wrapper show and hide the progress dialog through onToggle.
     */
    @Override
    public void onStart3() {
        onToggle(true);
    }

    @Override
    public void onReset2() {

    }

    /**
     * Without a network only the refresh screen is shown; with one, loadWebView rebuilds the
     * wrapper from scratch with the current webViewUrl.
     */
    @Override
    public void onRetry() {
        if (!AppUtils2.isNetworkAvailable(this)) {
            showRefreshScreen();
        } else {
            loadWebView();
        }
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * A payload with a communityAppUrl key goes to the community parser, which launches the
     * matching community screen; any other payload goes to the page type parser, whose
     * pageTypeValue picks the action. A null payload is ignored, and errors from the second parser
     * are dropped without logging.
     */
    @Override
    public void onPayload(JSONObject payload) {
        if (payload != null) {
            if (payload.has("communityAppUrl")) {
                CommunityNotificationParser communityNotificationParser = new CommunityNotificationParser();
                communityNotificationParser.parse(payload, new CommunityNotificationParser.CommunityNotificationListener() {

                    @Override
                    public void onError(int errorCode) {
                        Logger.getInstance().logError(logTag, "Error While Parsing." + errorCode);
                    }

                    @Override
                    public void onSuccess(RequestParams requestParams) {
                        ActivityLauncherUtils.resolveCommunityActivity(activity, requestParams, logTag);
                    }
                });
            } else {
                NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
                notificationMessageParser.parse(payload, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {

                        // For auth events, an appUserAttributeEvent first pushes user attributes
                        // when logged in and then still falls through to the logout check, so it
                        // also reaches handleLoginCallback; a logout only broadcasts.
                        if (NetworkUtils.isAuthEvent(pageTypeModel.getPageTypeValue())) {
                            try {
                                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appUserAttributeEvent") && UserProfile.getInstance().isLoggedIn()) {
                                    AppUtils2.updateEngageConfigSource(pageTypeModel.getLanguage_pref());
                                    // max - min + 1 is exactly Integer.MAX_VALUE, so nextInt
                                    // yields 0 to MAX_VALUE - 1 and adding 1 gives 1 to MAX_VALUE
                                    // with no overflow.
                                    int min = 1;
                                    int max = Integer.MAX_VALUE;
                                    Random random = new Random();

                                    // nextInt(max - min + 1) + min
                                    int temp_user_id = random.nextInt((max - min) + 1) + min;

                                    String android_id = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                                    // Read from cart preferences rather than fetched, so it is an
                                    // empty string when no id has been stored.
                                    String adId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");

                                    // Both results are ignored, so the attribute update is fire
                                    // and forget.
                                    UserAttributeHelper attributeHelper = new UserAttributeHelper(new UserAttributeHelper.Listener() {
                                        @Override
                                        public void onSuccess(String message) {
                                        }

                                        @Override
                                        public void onError(int errorCode, String message) {
                                        }
                                    });
                                    attributeHelper.sendAttributeUpdate(UserProfile.getInstance().getAuth(), "" + temp_user_id, android_id, adId);
                                }


                                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("logout")) {
                                    // The flag is stored before intent_action is broadcast, so it
                                    // is already set when any receiver handles it; onDestroy
                                    // clears it again.
                                    AppPrefsHelper.getParentingPrefs().putBoolean(logTag, "IS_FROM_DELETE_ACCOUNT", true);
                                    Intent it = new Intent(getString(R.string.intent_action));
                                    sendBroadcast(it);
                                } else {
                                    LoginController.getInstance().handleLoginCallback(payload, logTag, true, false);
                                }
                            } catch (Exception e) {
                                // Any exception in the auth branch is only printed; a failure
                                // during the attribute update skips the logout or login step after
                                // it.
                                e.printStackTrace();
                            }
                        } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                            // New-format events carry their fields and screen name directly; older
                            // events pack them into one underscore-separated string.
                            if (pageTypeModel.isNewGaEvent()) {
                                AnalyticsTracker.trackGaEvent(pageTypeModel.getCategory(), pageTypeModel.getAction(), pageTypeModel.getLabel(), pageTypeModel.getEvent_value(), pageTypeModel.getScreenName());
                            } else if (pageTypeModel.getGaEvent() != null) {
                                if (pageTypeModel.getGaEvent().contains("_")) {
                                    // Example: "cat_act_lab_5" splits into four parts mapped to
                                    // category, action, label and value; "cat_act_lab" sends an
                                    // empty value and "cat_act" an empty label and value. Parts
                                    // after the fourth are dropped, "cat_" splits to one part
                                    // because split drops trailing empty strings and so sends
                                    // nothing, and the screen name is always logTag.
                                    String[] ga_data = pageTypeModel.getGaEvent().split("_");

                                    if (ga_data.length > 3) {
                                        AnalyticsTracker.trackGaEvent(ga_data[0], ga_data[1], ga_data[2], ga_data[3], logTag);
                                    } else if (ga_data.length > 2) {
                                        AnalyticsTracker.trackGaEvent(ga_data[0], ga_data[1], ga_data[2], "", logTag);
                                    } else if (ga_data.length == 2) {
                                        AnalyticsTracker.trackGaEvent(ga_data[0], ga_data[1], "", "", logTag);
                                    }
                                }
                            }

                            // Each tracker block runs on its own, so one payload can feed several
                            // trackers; most calls also receive the first two event objects even
                            // when those are null.
                            if (pageTypeModel.getjObjWebEngageEvent() != null)
                                FirebaseAnalyticsHelper.trackWebviewCallback(ActivityProfileWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());

                            if (pageTypeModel.getjObjJarvisEvent() != null)
                                FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityProfileWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());

                            if (pageTypeModel.getjObjMixpanelEvent() != null)
                                FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityProfileWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent(), pageTypeModel.getjObjMixpanelEvent());

                            if (pageTypeModel.getjObjMoEngageEvent() != null)
                                MoengageAnalytics.trackEventFromJson(ActivityProfileWebView.this, pageTypeModel.getjObjMoEngageEvent(), logTag);

                            if (pageTypeModel.getjObjAppsflyerevent() != null)
                                AppsFlyerEvents.logWebEvent(pageTypeModel.getjObjAppsflyerevent());
                        } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("gpsLocation")) {
                            // The coordinates come back later through showAddressPopup's callback,
                            // not in this call.
                            showAddressPopup();
                        } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("showNotiPerPopup")) {
                            // Marks that the prompt came from the profile screen and clears the
                            // static PermissionHelper.sDialogShown flag before the request.
                            AppPrefsHelper.getCartPrefs().putBoolean("AccListingAdapter", "notification_click_profile", true);
                            PermissionHelper.sDialogShown = false;
                            permissionManager.requestNotificationPermission(ActivityProfileWebView.this);
                        } else {
                            // Every other page type is opened as a native page, marked as coming
                            // from redirection, with the payload's category id.
                            pageTypeModel.setFromRedirectionUtils(true);
                            ActivityLauncherUtils.launchPageType(ActivityProfileWebView.this, pageTypeModel, pageTypeModel.getCategoryID(), logTag);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same attribute update as the appUserAttributeEvent branch, with the token as the engage
     * config source; nothing is sent while logged out.
     */
    @Override
    public void onToken(String token) {
        if (UserProfile.getInstance().isLoggedIn()) {
            AppUtils2.updateEngageConfigSource(token);
            int min = 1;
            int max = Integer.MAX_VALUE;
            Random random = new Random();

            // nextInt(max - min + 1) + min
            int temp_user_id = random.nextInt((max - min) + 1) + min;
            String android_id = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
            String adId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");

            UserAttributeHelper attributeHelper = new UserAttributeHelper(new UserAttributeHelper.Listener() {
                @Override
                public void onSuccess(String message) {
                }

                @Override
                public void onError(int errorCode, String message) {
                }
            });
            attributeHelper.sendAttributeUpdate(UserProfile.getInstance().getAuth(), "" + temp_user_id, android_id, adId);
        }
    }

    public void onToggle(boolean focus) {
        if (focus) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onStop3() {
        onToggle(false);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and only closes the activity when there is
        // none. Until the wrapper exists, back closes the activity.
        if (webViewWrapper == null || !webViewWrapper.goBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the picker with its callbacks, asks for the required permissions, and opens the
     * picker when they are granted now or were granted before. The page hears back through
     * onFileUploadResult with the uniqueID it sent: "allow" with the uploaded path, or "deny" with
     * an empty name and path. Selection, image errors and upload failures send nothing back.
     */
    public void requestImageUpload(String uniqueID, String fileName) {

        SelectImageUtils imageUtils = new SelectImageUtils(activity,
                new SelectImageUtils.ImageSelectCallback() {

                    @Override
                    public void onPermissionGranted(ImageModel imageModel) {
                        Logger.getInstance().logError(logTag, "onReplaceImage");
                    }

                    @Override
                    public void onPermissionDenied(ImageModel imageModel) {
                    }

                    @Override
                    public void onImageSelected(Uri uri) {
                        Logger.getInstance().logError(logTag, "file: " + uri);
                    }

                    @Override
                    public void onUploadSucceeded(String imageUrl, String imageNameInDevice, String fileUri, Bitmap bitmap) {
                        Logger.getInstance().logError(logTag, "file: " + "finalServerPath" + imageUrl + " imageNameInDevice" + imageNameInDevice + "  filename:" + fileName);

                        JSONObject json = new JSONObject();
                        try {
                            String imageName = null;
                            // The name keeps the caller's fileName and takes the extension from
                            // the last dot-separated part of the uploaded path: fileName avatar
                            // and a path ending in /123.jpg give avatar.jpg.
                            if (null != imageUrl && imageUrl.length() > 0) {
                                Logger.getInstance().logError(logTag, "prev file server path" + imageUrl);
                                String[] arr = imageUrl.split("\\.");
                                Logger.getInstance().logError(logTag, "filename:  " + arr.length);

                                imageName = fileName + "." + arr[arr.length - 1];
                            } else {
                                imageName = "";
                            }

                            json.put("UniqueID", uniqueID);
                            json.put("FileName", imageName);
                            // Paths not starting with https have every "http" substring replaced
                            // by "https" before being sent; https paths are sent unchanged.
                            if (!imageUrl.startsWith("https")) {
                                imageUrl = imageUrl.replaceAll("http", "https");
                                json.put("FilePath", imageUrl);
                            } else {
                                json.put("FilePath", imageUrl);
                            }
                            // "allow" marks a finished upload for the page; the denial branch
                            // sends "deny".
                            json.put("PermStatus", "allow");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.getInstance().logError(logTag, "file: json : " + json);
                        webViewWrapper.onFileUploadResult(json);
                    }

                    @Override
                    public void onImageError() {
                    }

                    @Override
                    public void onUploadFailed() {
                    }
                });

        // The retry listener is empty, so a retry request from the picker does nothing here.
        imageUtils.setListener(new RetryCallback() {
            @Override
            public void onRetry() {
            }
        });

        // A true return means the outcome arrives later through these callbacks, after
        // onRequestPermissionsResult has forwarded the system result to the helper.
        boolean isRunning = permissionManager.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, String[] granted) {
                if (allGranted) {
                    imageUtils.showPickerDialog(fileName);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // A denial that is not permanent leaves permissionRequested unchanged, and the
                // page gets a deny result in every denial case.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    // Second denial sends the user to the app settings
                    if (permissionRequested) {
                        permissionManager.showAppSettingsDialog();
                    } else {
                        permissionRequested = true;
                    }
                }

                // Empty FileName and FilePath tell the page that nothing was uploaded.
                JSONObject json = new JSONObject();
                try {
                    json.put("UniqueID", uniqueID);
                    json.put("FileName", "");
                    json.put("FilePath", "");
                    json.put("PermStatus", "deny");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webViewWrapper.onFileUploadResult(json);
            }
        }, PermissionHelper.getRequiredPermissions(), requestCode, true, getResources().getString(R.string.permission_title_storage), getResources().getString(R.string.profile_upload_pic_permission), null, "");


        // Permissions already granted: open the picker right away
        if (!isRunning) {
            imageUtils.showPickerDialog(fileName);
        }
    }

    @Override
    public void onPair(String uniqueId, String fileName) {
        requestImageUpload(uniqueId, fileName);
    }

    /* =========================================================
          ON LOCATION POPUP
          ========================================================= */
    private void showAddressPopup() {
        // Posts to the UI thread so that requestLocation runs there, whichever thread delivered
        // the payload; the coordinates go to whichever wrapper is current when they arrive.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    requestLocation("AddressPopup", new LocationCallback() {

                        @Override
                        public void onLocationReceived(double lat, double longi) {
                            webViewWrapper.sendLocation(lat, longi);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* =========================================================
           SETUP VIEW
           ========================================================= */

    private void loadInitialUrl() {
        // A URL from the intent is used when present, and a blank one falls back to the account
        // details URL just as a missing extra does. The notification status is read only on the
        // intent path.
        if (getIntent() != null && getIntent().hasExtra("key_webview_url")) {
            webViewUrl = getIntent().getStringExtra("key_webview_url");
            DebugLogger.getInstance().log(logTag, "from key login url>>:" + webViewUrl);
            if (AppPrefsHelper.getCartPrefs().getBoolean("AccListingAdapter", "notification_status", false)) {
                this.notificationStatus = 1;
            } else {
                this.notificationStatus = 0;
            }
            if (webViewUrl.trim().length() == 0) {
                webViewUrl = UrlConfig.getInstance().getAccountDetailsUrl();
            }
        } else {
            webViewUrl = UrlConfig.getInstance().getAccountDetailsUrl();
            DebugLogger.getInstance().log(logTag, "login url:" + webViewUrl);
        }

        // Set after the fallbacks, so it always matches the URL that is first loaded.
        originalUrl = webViewUrl;
    }

    /**
     * The container must be looked up before loadWebView, whose callback clears and fills it.
     * Without a network the no-network view is shown and nothing loads until onRetry.
     */
    private void setupViews() {
        container = (LinearLayout) findViewById(R.id.profileWebViewContainer);

        if (!AppUtils2.isNetworkAvailable(this)) {
            showNoNetworkView();
        } else {
            loadWebView();
        }
    }

    /* =========================================================
       WEBVIEW
       ========================================================= */
    private void loadWebView() {
        // Each call fetches the advertising id asynchronously and then, on the UI thread, empties
        // the container and builds a new wrapper, dropping the old one. webViewUrl and
        // notificationStatus are read at that moment, so callers set them before calling.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String adId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            container.removeAllViews();
                        } catch (Exception e) {
                            Logger.getInstance().logDebug(logTag, "Load View");
                        }
                        webViewWrapper = LoginController.getInstance().createApiRequest(webViewUrl, UrlConfig.getInstance().getCookieMakerUrl(),
                                ActivityProfileWebView.this,  adId,
                                "##Eltalia##Android_V63",
                                ActivityProfileWebView.this, notificationStatus, LoginSyncUtils.buildLoginSyncParams(ActivityProfileWebView.this));

                        // The console hook is attached only when the wrapper exposes a login web
                        // view; the wrapper is added to the container either way.
                        if (webViewWrapper.getLoginWebView() != null) {
                            webViewWrapper.getLoginWebView().setWebChromeClient(new WebChromeClient() {

                                @Override
                                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                    DebugLogger.getInstance().log(logTag, "Console Message:" + consoleMessage);
                                    if (consoleMessage != null) {
                                        try {
                                            // Each console message is logged with the starting
                                            // URL, the wrapper's cookie object and the current
                                            // page URL; an exception here is printed and the
                                            // message still reaches the default handler.
                                            RequestHandler.getInstance().logConsoleMessage(consoleMessage, logTag, originalUrl, "", "Console WV profile webview", webViewWrapper.getCookieObject().toString(), webViewWrapper.getLoginWebView().getUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return super.onConsoleMessage(consoleMessage);
                                }
                            });
                        }
                        container.addView(webViewWrapper);
                    }
                });
            }
        });
    }

    /**
     * Order matters: the URL and notification status are loaded before setupViews, which may start
     * loadWebView, and the container lookup comes after setContentView. Orientation is left
     * unspecified on API 26 and locked to portrait on every other version. The receiver listens
     * for intent_action_3, with RECEIVER_EXPORTED passed on API 33 and later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_profile_web_view);
        setHeaderTitle("");
        activity = this;

        loadInitialUrl();
        initBaseUi();
        setupViews();
        initBaseComponents();
        initBaseState();
        sessionReceiver = new ActivityProfileWebView.SessionReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.intent_action_3));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sessionReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }

    }

    /**
     * Unregisters the receiver registered in onCreate and clears IS_FROM_DELETE_ACCOUNT, which a
     * logout payload sets.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sessionReceiver);
        AppPrefsHelper.getParentingPrefs().putBoolean(logTag, "IS_FROM_DELETE_ACCOUNT", false);
    }

    /**
     * Forwarding lets the helper finish requests started by requestImageUpload and by the
     * notification permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once enableNotifications has stored this flag, a resume rebuilds the web view with
        // status 1 unless it already has that status. AccListingActivity clears the flag.
        if (AppPrefsHelper.getCartPrefs().getBoolean(logTag, "notification_click_enable", false) && notificationStatus != 1) {
            notificationStatus = 1;
            loadWebView();
        } else if (AppPrefsHelper.getCartPrefs().getBoolean(logTag, "notification_status_setting_open", false)) {
            AppPrefsHelper.getCartPrefs().putBoolean(logTag, "notification_status_setting_open", false);
            enableNotifications();
        }
    }


    /**
     * On every stop the user profile is fetched with a fresh advertising id, and a non-null model
     * is passed to the login controller's listener; a load failure only logs. The fetch is started
     * before super.onStop, and an exception while starting it is printed.
     */
    @Override
    protected void onStop() {
        try {
            DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                @Override
                public void onResult(String adId) {
                    LoginController.getInstance().fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), adId, new EventSink() {
                        @Override
                        public void flush() {
                            Logger.getInstance().logError(logTag, "onUserDetailLoadFailed");
                        }

                        @Override
                        public void send(LoginUserModel userModel) {
                            Logger.getInstance().logError(logTag, "Jonj:" + userModel);
                            if (userModel != null) {
                                Logger.getInstance().logError(logTag, "Jonj:" + userModel);
                                LoginController.getInstance().notifyListener(userModel, logTag);
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Acts only when the system reports notifications enabled: it stores both flags, sets status 1
     * and rebuilds the wrapper. While they are still disabled nothing changes.
     */
    private void enableNotifications() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AppPrefsHelper.getCartPrefs().putBoolean(logTag, "notification_status", true);
            AppPrefsHelper.getCartPrefs().putBoolean(logTag, "notification_click_enable", true);
            notificationStatus = 1;
            loadWebView();
        }
    }

    // Closes the screen shortly after the user is no longer logged in
    private class SessionReceiver extends BroadcastReceiver {
        /**
         * Any intent_action_3 broadcast triggers a login check and is ignored while the user is
         * logged in. Otherwise finish is posted 550 ms later through a Handler on the thread
         * running onReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 550);
            }
        }
    }
}
