/*
 * Shows a profile web page inside a community screen and connects it to native code. onCreate
 * reads the target URL and flags from the Intent, sets up the toolbar and hint views, and then
 * either shows the offline header or builds the ProfileView once an advertising id arrives.
 * Messages from the page arrive through the CommunityCallback methods: JSON payloads are sent on
 * to navigation, login handling or analytics, image requests go through a permission check and a
 * picker whose result goes back to the page, and profile or child updates refetch the user
 * profile. Back navigation and onStop also refetch the profile, before finishing or to save it.
 */
package eltalia.parenting.app.profile;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.LoginSyncUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;
import app.callback.RetryCallback;
import app.config.ApiEndpoints;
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
import app.googlelogin.LoginController;
import app.log.Logger;
import app.model3.ImageModel;
import app.models2.LoginUserModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.AppStrings;
import community.listener.CommunityCallback;
import profile.webview.ProfileView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most work here is asynchronous: the web view, the profile refetches and the permission results
 * all arrive in callbacks. Code that touches webView must allow for it still being null, either
 * before the advertising id callback has run or when the device was offline at start.
 */
public class ActivityCommunityProfile extends BaseCommunityActivity implements CommunityCallback, SessionListener {

    /**
     * Parent view that receives the ProfileView in initWebView. It is bound in bindViews, which
     * runs before initWebView, so it is set when the view is added.
     */
    private LinearLayout containerLayout;
    /**
     * Optional hint lines above the page. hintSubView's text is replaced with the profile-updated
     * message in onReset2.
     */
    private TextView hintView, hintSubView;
    /**
     * These flags are written here (from the Intent, onReset2 and onResume3). profileUpdated is
     * set both before and after the profile refetch in onReset2.
     */
    private boolean fromEditProfile, profileUpdated, childUpdated;
    /**
     * Read from the Intent and may be null. Only MEMORY_UPLOAD_PHOTO changes how onBackPressed
     * finishes.
     */
    private MyProfileActivity.ProfileFlowType profileFlowType;
    /**
     * Passed to createApiRequest as 1 or 0. It is computed only when the hint extra is present and
     * otherwise stays at the int default 0.
     */
    int notificationStatus;
    private final String TAG = "ActivityProfileWebView";
    private ProfileView webView;
    /**
     * url is the page to load. loginUrl keeps a copy of it and is only passed along with console
     * messages for logging.
     */
    private String loginUrl = "", url;
    private Activity activity;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Request code handed to PermissionHelper. onRequestPermissionsResult forwards every request
     * code, and the helper is left to match this one.
     */
    private final int PERMISSION_REQUEST_CODE = 10001;
    /**
     * Remembers a permanent denial across picker requests for the life of this activity. The first
     * permanent denial only sets it, and any later one opens the settings dialog.
     */
    private boolean permissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 (Android O) exactly gets an unspecified orientation. Every other level is
        // locked to portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout must be set before bindViews, because its findViewById calls return views
        // from this layout.
        setContentView(LayoutRes.activity_community_profile);

        activity = this;

        // Must run before bindViews, because bindViews may call initWebView, which reads url.
        readIntentExtras();

        setupScreen();

        bindViews();


    }

    @Override
    public void onStop() {
        super.onStop();

        // The advertising id lookup starts from the UI thread, and its result then drives the
        // profile request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                        @Override
                        public void onResult(String advertisingId) {
                            // flush is called when the profile load fails, and that case is only
                            // logged. send receives the loaded user model.
                            LoginController.getInstance().fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), advertisingId, new EventSink() {
                                @Override
                                public void flush() {
                                    Logger.getInstance().logError(TAG, "onUserDetailLoadFailed");
                                }

                                @Override
                                public void send(LoginUserModel payload) {
                                    // A null payload is skipped, so stored login details are only
                                    // overwritten by a real model.
                                    if (payload != null) {
                                        AppUtils2.saveLoginDetails(payload);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * super.onBackPressed is not called. The activity closes only through the finish() calls
     * below, and only after the profile refetch has reported back.
     */
    @Override
    public void onBackPressed() {

        Logger.getInstance().logError(TAG, "Webcie:onBackPressed");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                    @Override
                    public void onResult(String advertisingId) {


                        LoginController.getInstance().fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), advertisingId, new EventSink() {
                            @Override
                            public void flush() {
                                // If the profile load fails, the activity finishes without setting
                                // a result code.
                                finish();
                            }

                            @Override
                            public void send(LoginUserModel payload) {
                                // Listeners are told about the fresh profile before the activity
                                // decides whether to step back in the page or close.
                                LoginController.getInstance().notifyListener(payload, TAG);
                                // When goBack() returns true the activity stays open. It finishes
                                // only when there is no web view yet or goBack() returns false.
                                if (webView == null || !webView.goBack()) {
                                    if (profileFlowType != null) {
                                        // Only the memory photo flow checks the children list
                                        // before closing. Every other flow type, and a null flow
                                        // type, finishes with 12345.
                                        if (profileFlowType == MyProfileActivity.ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
                                            UserProfile.getInstance(getApplicationContext()).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                                                @Override
                                                public void onSuccess(UserDetails obj) {

                                                    if (obj != null) {
                                                        Logger.getInstance().logError(TAG, "MyUserDetails: " + obj);

                                                        // A user with at least one child finishes with
                                                        // 88881. Zero children gives 111222, a null details
                                                        // object gives 12345, and an error while fetching
                                                        // the details gives 111222.
                                                        if (obj.getChildDetailsList().size() > 0) {
                                                            Logger.getInstance().logDebug(TAG, "Show Upload picture activity==> " + obj.getChildDetailsList().size());
                                                            setResult(88881);
                                                            finish();
                                                        } else {
                                                            Logger.getInstance().logDebug(TAG, "pop latest fragment and discard the change");
                                                            setResult(111222);
                                                            finish();
                                                        }
                                                    } else {
                                                        setResult(12345);
                                                        finish();
                                                    }


                                                }

                                                @Override
                                                public void onError(int errorCode, String msg) {
                                                    setResult(111222);
                                                    finish();
                                                }
                                            });
                                        } else {
                                            setResult(12345);
                                            finish();
                                        }
                                    } else {
                                        setResult(12345);
                                        finish();
                                    }

                                }
                            }
                        });
                    }
                });


            }
        });

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Sorts messages posted from the page. A payload with a communityAppUrl key is parsed as a
     * community notification and opened with resolveCommunityActivity. Any other payload is parsed
     * as a page type and handled as an auth event, an analytics event or a page to launch. A null
     * json does nothing.
     */
    @Override
    public void onPayload(JSONObject json) {
        if (json != null) {
            if (json.has("communityAppUrl")) {
                CommunityNotificationParser communityNotificationParser = new CommunityNotificationParser();
                communityNotificationParser.parse(json, new CommunityNotificationParser.CommunityNotificationListener() {

                    @Override
                    public void onError(int errorCode) {
                        Logger.getInstance().logError(TAG, "Error While Parsing." + errorCode);
                    }

                    @Override
                    public void onSuccess(RequestParams mRequestParams) {
                        ActivityLauncherUtils.resolveCommunityActivity(activity, mRequestParams, TAG);
                    }
                });
            } else {
                NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
                notificationMessageParser.parse(json, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onSuccess(PageTypeModel mRequestParams) {

                        // NetworkUtils decides which page type values count as auth events. Only
                        // these take the login, logout or user-attribute path.
                        if (NetworkUtils.isAuthEvent(mRequestParams.getPageTypeValue())) {

                            try {

                                // For a logged-in user, the language preference is applied, and
                                // then a user attribute update is sent with the auth token, a
                                // random identity, the Android id and the stored advertising id.
                                // Both listener callbacks ignore the outcome.
                                if (mRequestParams.getPageTypeValue().equalsIgnoreCase("appUserAttributeEvent")) {
                                    if (UserProfile.getInstance().isLoggedIn()) {
                                        AppUtils2.updateEngageConfigSource(mRequestParams.getLanguage_pref());

                                        // nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, and
                                        // the +1 shifts that to 1 to 2147483647. The sum cannot
                                        // overflow, and the identity is never 0.
                                        String identity = (new Random().nextInt(Integer.MAX_VALUE) + 1) + "";
                                        String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                                        String advertisingID = AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", "");
                                        UserAttributeHelper userAttributeHelper = new UserAttributeHelper(new UserAttributeHelper.Listener() {
                                            @Override
                                            public void onSuccess(String msg) {
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                            }
                                        });
                                        userAttributeHelper.sendAttributeUpdate(UserProfile.getInstance().getAuth(), identity, deviceId, advertisingID);
                                    }
                                }

                                // This check is separate from the attribute check above, so an
                                // appUserAttributeEvent also reaches handleLoginCallback. Only
                                // "logout" broadcasts the logout action.
                                if (mRequestParams.getPageTypeValue().equalsIgnoreCase("logout")) {
                                    sendBroadcast(new Intent(getString(AppStrings.action_logout)));
                                } else {
                                    LoginController.getInstance().handleLoginCallback(json, TAG, true, true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (mRequestParams.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {

                            // New-style events carry category, action, label, value and screen
                            // name as separate fields. Old-style events pack them into one
                            // underscore-separated string.
                            if (mRequestParams.isNewGaEvent()) {

                                String category = mRequestParams.getCategory();
                                String action = mRequestParams.getAction();
                                String label = mRequestParams.getLabel();
                                String tValue = mRequestParams.getEvent_value();
                                String screenName = mRequestParams.getScreenName();

                                AnalyticsTracker.trackGaEvent(category, action, label, tValue, screenName);

                            } else {
                                if (mRequestParams.getGaEvent() != null && mRequestParams.getGaEvent().contains("_")) {
                                    String gaEvent = mRequestParams.getGaEvent();

                                    // For example, "a_b_c_d_e" splits into five parts and only the
                                    // first four are sent. "a_b_c" sends an empty value, and "a_b"
                                    // sends an empty label and value. "a_" splits into just ["a"]
                                    // because split drops trailing empty strings, so nothing is
                                    // tracked.
                                    String[] eventArray = gaEvent.split("_");

                                    if (eventArray.length > 3) {
                                        AnalyticsTracker.trackGaEvent(eventArray[0], eventArray[1], eventArray[2], eventArray[3], TAG);
                                    } else if (eventArray.length > 2) {
                                        AnalyticsTracker.trackGaEvent(eventArray[0], eventArray[1], eventArray[2], "", TAG);
                                    } else if (eventArray.length == 2) {
                                        AnalyticsTracker.trackGaEvent(eventArray[0], eventArray[1], "", "", TAG);
                                    }
                                }
                            }

                            // Each event object is checked on its own, so one payload can trigger
                            // several trackers. Some trackers also receive the other event
                            // objects, and those may be null.
                            if (mRequestParams.getjObjWebEngageEvent() != null) {
                                FirebaseAnalyticsHelper.trackWebviewCallback(ActivityCommunityProfile.this, mRequestParams.getjObjWebEngageEvent(), mRequestParams.getjObjJarvisEvent());
                            }

                            if (mRequestParams.getjObjJarvisEvent() != null) {
                                FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityCommunityProfile.this, mRequestParams.getjObjWebEngageEvent(), mRequestParams.getjObjJarvisEvent());
                            }

                            if (mRequestParams.getjObjMixpanelEvent() != null) {
                                FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityCommunityProfile.this, mRequestParams.getjObjWebEngageEvent(), mRequestParams.getjObjJarvisEvent(), mRequestParams.getjObjMixpanelEvent());
                            }

                            if (mRequestParams.getjObjMoEngageEvent() != null) {
                                MoengageAnalytics.trackEventFromJson(ActivityCommunityProfile.this, mRequestParams.getjObjMoEngageEvent(), TAG);
                            }

                            if (mRequestParams.getjObjAppsflyerevent() != null) {
                                AppsFlyerEvents.logWebEvent(mRequestParams.getjObjAppsflyerevent());
                            }
                        } else {
                            mRequestParams.setFromRedirectionUtils(true);
                            ActivityLauncherUtils.launchPageType(ActivityCommunityProfile.this, mRequestParams, mRequestParams.getCategoryID(), TAG);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does the same user attribute update as the appUserAttributeEvent branch, but uses the
     * received string as the config source. It does nothing when the user is logged out.
     */
    @Override
    public void onToken(String token) {
        if (UserProfile.getInstance().isLoggedIn()) {
            AppUtils2.updateEngageConfigSource(token);
            String identity = (new Random().nextInt(Integer.MAX_VALUE) + 1) + "";
            String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
            String advertisingID = AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", "");
            UserAttributeHelper userAttributeHelper = new UserAttributeHelper(new UserAttributeHelper.Listener() {
                @Override
                public void onSuccess(String msg) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });
            userAttributeHelper.sendAttributeUpdate(UserProfile.getInstance().getAuth(), identity, deviceId, advertisingID);
        }
    }

    @Override
    public void onToggle(boolean connected) {
        if (connected) {
            showNetworkBanner();
        } else {
            hideNetworkBanner();
        }
    }

    @Override
    public void onStart3() {
        onToggle(true);
    }

    @Override
    public void onStop3() {
        onToggle(false);
    }

    /**
     * The page asks for an image for a slot. The slot id and the requested file name are passed on
     * to the picker flow.
     */
    @Override
    public void onPair(String uniqueId, String fileName) {
        uploadProfileImage(uniqueId, fileName);
    }

    @Override
    public void onReset() {
        initWebView();
    }

    /**
     * Called after the page reports a profile update. The profile is refetched, the hint text is
     * changed, the child details page is loaded, and two broadcasts tell other screens that the
     * profile and the user details changed.
     */
    @Override
    public void onReset2() {

        Logger.getInstance().logError(TAG, "onProfileDetailUpdateSuccess");
        profileUpdated = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                    @Override
                    public void onResult(String advertisingId) {


                        LoginController.getInstance().fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), advertisingId, new EventSink() {
                            @Override
                            public void flush() {
                            }

                            @Override
                            public void send(LoginUserModel payload) {
                                profileUpdated = true;
                                hintSubView.setText(getResources().getString(StringRes.profile_updated_message));
                                // Depends on webView having been created, which initWebView does.
                                // The second argument 1 is passed through to ProfileView.loadUrl.
                                webView.loadUrl(ApiEndpoints.getInstance().childDetails(), 1);
                                LoginController.getInstance().notifyListener(payload, TAG);

                                Intent intent = new Intent();
                                intent.setAction(getString(StringRes.action_profile_details_updated));
                                sendBroadcast(intent);

                                Intent intent1 = new Intent();
                                intent1.setAction(getString(StringRes.action_user_details_updated));
                                sendBroadcast(intent1);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Called after a child detail update. It only refetches the profile and notifies listeners,
     * without reloading the page or sending broadcasts.
     */
    @Override
    public void onResume3() {
        childUpdated = true;
        Logger.getInstance().logError(TAG, "onChildDetailUpdateSuccess:");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                    @Override
                    public void onResult(String advertisingId) {
                        LoginController.getInstance().fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), advertisingId, new EventSink() {
                            @Override
                            public void flush() {
                            }

                            @Override
                            public void send(LoginUserModel payload) {
                                LoginController.getInstance().notifyListener(payload, TAG);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Picks an image for the web page and reports the outcome to it as JSON through
     * webView.onFileUploadResult. A successful upload sends the server path and a file name. A
     * denied permission sends empty fields with PermStatus "deny". The other picker callbacks send
     * nothing back.
     */
    public void uploadProfileImage(String uniqueId, String fileName) {

        SelectImageUtils selectImageUtils = new SelectImageUtils(activity, new SelectImageUtils.ImageSelectCallback() {
            @Override
            public void onImageError() {

            }

            @Override
            public void onPermissionDenied(ImageModel mImageModel) {

            }

            @Override
            public void onPermissionGranted(ImageModel mImageModel) {
                Logger.getInstance().logError(TAG, "onReplaceImage");

            }

            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onImageSelected(Uri uri) {
                Logger.getInstance().logError(TAG, "file: " + uri);
            }

            @Override
            public void onUploadSucceeded(String imageUrl, String imageNameInDevice, String fileUri, Bitmap bitmap) {
                Logger.getInstance().logError(TAG, "file: finalServerPath" + imageUrl + " imageNameInDevice" + imageNameInDevice + "  filename:" + fileName);
                JSONObject mJsonObject = new JSONObject();
                try {
                    String filenameStr = "";
                    if (imageUrl != null && imageUrl.length() > 0) {

                        Logger.getInstance().logError(TAG, "prev file server path" + imageUrl);
                        String[] imageNamearray = imageUrl.split("\\.");
                        Logger.getInstance().logError(TAG, "filename:  " + imageNamearray.length);
                        // keep the server file's extension on the requested name
                        filenameStr = fileName + "." + imageNamearray[imageNamearray.length - 1];

                    }

                    mJsonObject.put("UniqueID", uniqueId);
                    mJsonObject.put("FileName", filenameStr);

                    if (imageUrl != null && !imageUrl.startsWith("https")) {
                        mJsonObject.put("FilePath", imageUrl.replaceAll("http", "https"));
                    } else {
                        mJsonObject.put("FilePath", imageUrl);
                    }

                    mJsonObject.put("PermStatus", "allow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger.getInstance().logError(TAG, "file: json : " + mJsonObject);

                // The JSON is sent back even if a put failed, so the page always receives a reply
                // for this slot.
                webView.onFileUploadResult(mJsonObject);

            }
        });

        selectImageUtils.setListener(new RetryCallback() {
            @Override
            public void onRetry() {

            }
        });

        // When requestPermissions returns false, the picker opens at once below. Otherwise the
        // picker opens from onResult only if the permissions are granted.
        if (!permissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] permissions) {
                if (granted) {
                    selectImageUtils.showPickerDialog(fileName);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // Permanent denial is checked against the field, not per call. The first time only
                // the flag is set, and later denials open the app settings dialog.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionDenied) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionDenied = true;
                    }
                }

                // Every denial, permanent or not, tells the page that this slot was refused.
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("UniqueID", uniqueId);
                    mJsonObject.put("FileName", "");
                    mJsonObject.put("FilePath", "");
                    mJsonObject.put("PermStatus", "deny");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                webView.onFileUploadResult(mJsonObject);
            }
        }, PermissionHelper.getRequiredPermissions(), PERMISSION_REQUEST_CODE, true,
                getResources().getString(AppStrings.permission_rationale_title),
                getResources().getString(AppStrings.permission_rationale_message),
                null, "")) {
            selectImageUtils.showPickerDialog(fileName);
        }
    }

    /**
     * Forwards the system result to PermissionHelper so that its onResult or onDenied callbacks in
     * uploadProfileImage fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An empty or whitespace-only URL extra, or a missing one, falls back to the personal details
     * page. The flow type may be null when the extra is absent.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("key_webview_url")) {
            url = getIntent().getStringExtra("key_webview_url");
            Logger.getInstance().debug(TAG, "from key login url:==>>" + url);
            if (url.trim().length() == 0) {
                url = ApiEndpoints.getInstance().personalDetails();
            }
        } else {
            url = ApiEndpoints.getInstance().personalDetails();
            Logger.getInstance().debug(TAG, "login url:" + url);
        }

        loginUrl = url;

        if (getIntent() != null) {
            fromEditProfile = getIntent().getBooleanExtra("key_is_from_edit_profile", false);
            profileFlowType = (MyProfileActivity.ProfileFlowType) getIntent().getSerializableExtra("PROFILE_FLOW_TYPE");
        }
    }

    private void setupScreen() {
        hideBottomButton();
        hideToolbarPanel();
        addBackNavigation(getResources().getString(StringRes.profile_title) + "", BaseCommunityActivity.ToolbarTheme.PINK);
        showProfileView();
    }

    private void bindViews() {
        containerLayout = (LinearLayout) findViewById(ViewIds.ll_web_view_container);
        hintView = (TextView) findViewById(ViewIds.tv_hint_message);
        hintSubView = (TextView) findViewById(ViewIds.tv_hint_sub_message);

        // The notification preference is read only when a hint extra exists. The hint lines are
        // shown only for a non-empty hint, and the sub line keeps its layout text until onReset2
        // replaces it.
        if (getIntent().hasExtra("key_hint_message")) {

            boolean notifStatus = AppPrefsHelper.getCartPrefs().getBoolean("AccListingAdapter", "notification_status", false);
            if (notifStatus) {
                notificationStatus = 1;
            } else {
                notificationStatus = 0;
            }

            if (getIntent().getStringExtra("key_hint_message") != null && getIntent().getStringExtra("key_hint_message").length() > 0) {
                hintView.setVisibility(View.VISIBLE);
                hintSubView.setVisibility(View.VISIBLE);
                hintView.setText(getIntent().getStringExtra("key_hint_message"));

            } else {
                hintView.setVisibility(View.GONE);
                hintSubView.setVisibility(View.GONE);
            }

        } else {
            hintView.setVisibility(View.GONE);
            hintSubView.setVisibility(View.GONE);
        }

        // When offline, the header is shown and no web view is built, so webView stays null until
        // onReset calls initWebView.
        if (!AppUtils2.isNetworkAvailable(this)) {
            showHeader();
        } else initWebView();

    }

    private void initWebView() {
        // webView is assigned only inside this callback, so code that runs before the advertising
        // id arrives sees null.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String advertisingId) {

                webView = LoginController.getInstance().createApiRequest(url, UrlConfig.getInstance().getCookieMakerUrl(), ActivityCommunityProfile.this
                        , advertisingId,
                        "##Kidstore##Android_V63", activity, notificationStatus

                        , LoginSyncUtils.buildLoginSyncParams(activity));

                // Console output from the page is logged and also forwarded with the start URL,
                // the cookie object and the current URL. Failures while forwarding are printed and
                // dropped, and the default handling still runs.
                if (webView.getLoginWebView() != null) {
                    webView.getLoginWebView().setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                            Logger.getInstance().debug(TAG, "Console Message:" + consoleMessage);

                            if (consoleMessage != null) {
                                try {
                                    RequestHandler.getInstance().logConsoleMessage(consoleMessage, TAG,
                                            loginUrl, "", "Console WV community profile", webView.getCookieObject().toString(),
                                            webView.getLoginWebView().getUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return super.onConsoleMessage(consoleMessage);
                        }
                    });
                }

                // Appends to the container without removing earlier views.
                containerLayout.addView(webView);
            }
        });
    }

}
