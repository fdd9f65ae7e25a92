/*
 * A WebView subclass that shows the app's own pages, exposes a script bridge to them, and turns
 * page messages into analytics calls, screen launches, cart and shortlist updates, login handling
 * and file uploads. initialize must run before any page loads. It stores the host callback and
 * activity, then initWebView sets up the settings, installs CustomWebViewClient and registers the
 * bridge as MobileBridge. CustomWebViewClient reports load progress to the WebViewCallback and
 * uses handleExternalUrl and openOutsideLink to decide which links leave the web view. Permission
 * requests for PDF pages and uploads share one PermissionHelper, and the host must pass its
 * results to onRequestPermissionsResult.
 */
package eltalia.commonlibrary.ae.app.view;

import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.LoginSyncUtils;
import app.common.PermissionHelper;
import app.common.RedirectionUtils;
import app.common.SelectImageUtils;
import app.callback.RetryCallback;
import app.config.AppPrefsHelper;
import app.config.BaseUrlManager;
import app.config.DeviceUtils;
import app.config.InboxType;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.resource.AppStrings;
import app.resource.ColorRes;
import app.ixvato.UserAttributeHelper;
import app.googlelogin.LoginController;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.log.Logger;
import app.model3.ImageModel;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CartDetailParser;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebView extends WebView {

    /**
     * Static, so a tag set by initialize replaces it for every instance, including the static
     * handleExternalUrl.
     */
    private static String logTag = "CommonWebView";
    private final Context context;

    private Activity activity;
    /**
     * Passed to PermissionHelper for both permission requests in this class; the host hands the
     * matching results back through onRequestPermissionsResult.
     */
    private final int requestCode = 10001;
    /**
     * Set by initialize. CustomWebViewClient calls it without a null check, so it must be set
     * before any page loads.
     */
    private WebViewCallback callback;
    private RedirectionUtils pageHandler;
    /**
     * Set to this view in initWebView. uploadFile's replies and the cookie reset in the auth
     * branch evaluate script through it.
     */
    private WebView webView;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * When true and an activity is set, links are first offered to handleExternalUrl before the
     * off-host check.
     */
    private boolean externalUrlEnabled = false;
    private DelayedRunnable delayedScroller;
    /**
     * Read by computeScroll, overScrollBy and scrollTo; false freezes the view's scroll position.
     */
    private boolean scrollEnabled = true;
    private String ref2Param = "";
    /**
     * Updated in onPageStarted and passed as the last argument of GA events sent from
     * onReorderReceived.
     */
    private String currentUrl = "";
    /**
     * Shared by openPageWithPermission and uploadFile. The first permanent denial only sets it;
     * any later one opens the app settings dialog.
     */
    private boolean permissionRequested = false;
    /**
     * When this is COMMUNITY_NOTIFICATIONS_INBOX, each message parsed in onNavbarChanged also
     * records a push notification click.
     */
    private InboxType pageType;


    public void setOnPageFinishedLoadCommonWebView(OnPageFinishedListener listener) {
    }


    /**
     * Handles only mailto: and tel: links and returns true only when an activity was started for
     * them. For mailto:, MailTo.parse supplies the address, subject, body and cc, and a mail
     * chooser is shown; tel: is opened with ACTION_VIEW. If no app resolves the intent, or
     * starting it throws, a toast is shown and false is returned. Any other scheme, for example an
     * https link, falls straight through to false so the caller decides.
     */
    public static boolean handleExternalUrl(Activity activity, WebView view, String url) {
        Logger.getInstance().logError(logTag, "customShouldOverrideUrlLoading >> url: " + url);

        PackageManager pm = activity.getPackageManager();
        boolean status = false;

        if (url.startsWith("mailto:")) {
            MailTo mailto = MailTo.parse(url);
            Intent intent = CommonWebView.createEmailIntent(mailto.getTo(), mailto.getSubject(), mailto.getBody(), mailto.getCc());

            Logger.getInstance().logError(logTag, "intent.resolveActivity(pm): " + intent.resolveActivity(pm));

            // resolveActivity returns null when no installed app accepts the intent, so
            // startActivity is not attempted in that case.
            if (intent.resolveActivity(pm) != null) {
                try {
                    activity.startActivity(Intent.createChooser(intent, "Send mail"));
                    status = true;
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "There is no email application installed to handle the click", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "There is no email application installed to handle the click.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "There is no email application installed to handle the click.", Toast.LENGTH_SHORT).show();
            }

        } else if (url.startsWith("tel:")) {
            // The whole tel: link becomes the intent's data URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            Logger.getInstance().logError(logTag, "intent.resolveActivity(pm): " + intent.resolveActivity(pm));

            if (intent.resolveActivity(pm) != null) {
                try {
                    activity.startActivity(intent);
                    status = true;
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "There are no applications installed to handle the click.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "There are no applications installed to handle the click.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "There are no applications installed to handle the click.", Toast.LENGTH_SHORT).show();
            }
        }

        return status;
    }


    /**
     * A link off the app's own hosts (BaseUrlManager.isAppPage) opens outside the app and is not
     * loaded here, so no outside page gets the web view's bridge; true when it was handed out.
     */
    public static boolean openOutsideLink(Context context, String url) {
        if (BaseUrlManager.isAppPage(url)) {
            return false;
        }
        ParentingHelper.openLink(context, url);
        return true;
    }

    /**
     * Only this constructor builds delayedScroller. All three keep the context used by the bridge
     * and by the launch calls.
     */
    public CommonWebView(Context context) {
        super(context);
        this.context = context;


        getSettings().setSupportZoom(false);
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.webViewBackground));

        // Each run of delayedScroller schedules setScrollEnabled(true) 300 ms later, so repeated
        // runs within that window push the re-enable back.
        delayedScroller = new DelayedRunnable(new Runnable() {
            @Override
            public void run() {
                CommonWebView.this.setScrollEnabled(true);
            }
        }, 300);
    }

    /**
     * Same zoom and background setup as the one-argument constructor, but delayedScroller stays
     * null.
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getSettings().setSupportZoom(false);
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.webViewBackground));
    }

    /**
     * Only stores the context; zoom support and background keep the WebView defaults.
     */
    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    // Posts the task after the delay, cancelling any run still pending.
    public class DelayedRunnable implements Runnable {
        private final Runnable task;
        private final Handler handler;
        private final long delayMillis;

        public DelayedRunnable(Runnable task, int delayMillis) {
            this.delayMillis = delayMillis;
            this.task = task;
            // The no-argument Handler binds to the looper of the thread that builds this object,
            // so the task runs on that thread.
            handler = new Handler();
        }

        @Override
        public void run() {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }
    }

    /**
     * Hops to the activity's UI thread, then asks pageHandler to run the model's webViewUrl. Any
     * exception from posting is only printed.
     */
    private void loadUrlOnUiThread(final PageTypeModel pageTypeModel) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageHandler.loadJsFunction(pageTypeModel.getWebViewUrl());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Call once before loading a page. It stores the callback, activity and external-link flag
     * that CustomWebViewClient and the bridge read, then builds the web view setup. A null or
     * blank tag keeps the current shared log tag.
     */
    public void initialize(String tag, Activity mActivity, boolean isExternalUrlEnabled, WebViewCallback webViewCallback) {
        if (tag != null && tag.trim().length() > 0) {
            logTag = tag;
        }

        this.callback = webViewCallback;
        this.activity = mActivity;
        this.externalUrlEnabled = isExternalUrlEnabled;

        initWebView(this);
    }

    /**
     * Always called with this view. The cache is cleared and AppUtils2's configuration and user
     * agent are applied first, so the JavaScript and cache settings set after them take
     * precedence.
     */
    private void initWebView(WebView webView) {
        this.webView = webView;
        webView.clearCache(true);
        Logger.getInstance().logError(logTag, "init called");
        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);

        WebSettings webSettings = webView.getSettings();
        Logger.getInstance().logError(logTag, "AGENT: " + webSettings.getUserAgentString());

        webView.setWebViewClient(new CustomWebViewClient());
        // Page script must run for the MobileBridge calls below to reach the app.
        webSettings.setJavaScriptEnabled(true);

        // Together with clearCache above, LOAD_NO_CACHE makes every load fetch pages from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Exposes the bridge to page script under the name MobileBridge; its callbacks below turn
        // page messages into app actions.
        webView.addJavascriptInterface(new AndroidJsBridge(new AndroidJsBridge.JsBridgeCallback() {

            // Null or blank text is ignored, and JSON or parser failures are only logged. The
            // CartDetailParser result is dispatched on its event type.
            @Override
            public void onReorderReceived(String responseString) {
                Logger.getInstance().logError(logTag, "responseString:" + responseString);
                try {
                    if (responseString != null && responseString.trim().length() > 0) {

                        JSONObject responseObject = new JSONObject(responseString);
                        try {
                            // If the payload is wrapped in an appurl array, the first object of
                            // that array is parsed instead. For {"appurl":[{...}]} the inner
                            // object is used; an empty array keeps the outer object.
                            if (responseObject.has("appurl")) {
                                JSONArray array = responseObject.optJSONArray("appurl");
                                if (array != null && array.length() > 0)
                                    responseObject = array.optJSONObject(0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        CartDetailParser parser = new CartDetailParser();
                        parser.parse(responseObject, new CartDetailParser.CartDetailListener() {
                            @Override
                            public void onError(int code) {

                            }

                            @Override
                            public void onSuccess(final OrderHistoryCallbackModel data) {
                                // Event types: appGaEvent sends analytics, login hands over the
                                // redirect and opens the login page, uploadfile starts uploadFile,
                                // and anything else goes to startActivityForOrderHistory.
                                if (data.getEventType().equalsIgnoreCase("appGaEvent")) {
                                    try {

                                        // The GA string is split on underscores into category,
                                        // action, label and value. a_b_c_d_e uses its first four
                                        // parts, a_b_c gets an empty value, a_b gets an empty
                                        // label and value, and a string with no underscore sends
                                        // nothing. The current page URL is the last argument.
                                        if (data.getGaEvent() != null && data.getGaEvent().contains("_")) {
                                            String[] eventDetail = data.getGaEvent().split("_");

                                            if (eventDetail.length > 3)
                                                AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], eventDetail[2], eventDetail[3], currentUrl);
                                            else if (eventDetail.length > 2)
                                                AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], eventDetail[2], "", currentUrl);
                                            else if (eventDetail.length == 2)
                                                AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], "", "", currentUrl);
                                        }

                                        // Each analytics forward has its own try block, so a
                                        // failure in one still lets the later ones run.
                                        try {
                                            if (data.getJsonObjectWebEngageCallback() != null) {
                                                FirebaseAnalyticsHelper.trackWebviewCallback(context, data.getJsonObjectWebEngageCallback(), data.getJsonObjectJarvisCallback());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            if (data.getJsonObjectJarvisCallback() != null) {
                                                FirebaseAnalyticsHelper.trackJarvisWebviewCallback(context, data.getJsonObjectWebEngageCallback(), data.getJsonObjectJarvisCallback());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            if (data.getJsonObjectMixpanelCallback() != null) {
                                                FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(context, data.getJsonObjectWebEngageCallback(), data.getJsonObjectJarvisCallback(), data.getJsonObjectMixpanelCallback());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (data.getJsonObjectMoengageCallback() != null) {
                                                MoengageAnalytics.trackEventFromJson(context, data.getJsonObjectMoengageCallback(), logTag);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (data.getJsonObjectAppsFlyerEvent() != null) {
                                                AppsFlyerEvents.logWebEvent(data.getJsonObjectAppsFlyerEvent());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (data.getGaScreenName() != null && data.getGaScreenName().trim().length() > 0) {
                                                AnalyticsTracker.trackScreenName(data.getGaScreenName());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (data.getEventType().equalsIgnoreCase("login")) {
                                    // The host gets the redirect URL first; then a model with page
                                    // type login is built to open the login screen.
                                    callback.onRedirectUrl(data.getRedirectUrl());
                                    PageTypeModel pageTypeModel = new PageTypeModel();
                                    pageTypeModel.setPageTypeValue("login");
                                    ActivityLauncherUtils.launchPageType(context, pageTypeModel, "", "");
                                } else if (data.getEventType().equalsIgnoreCase("uploadfile")) {
                                    Logger.getInstance().logError(logTag, "file: getImageName" + data.getFileName() + "  getUniqueId()" + data.getUniqueId());
                                    // The page's file name is passed as uploadFile's fileType and
                                    // becomes the name part of the FileName reported back.
                                    uploadFile(data.getUniqueId(), data.getFileName());
                                } else {
                                    ActivityLauncherUtils.startActivityForOrderHistory(context, data);
                                }
                            }

                        });
                    }
                } catch (Exception e) {
                    Logger.getInstance().logError(logTag, "onReorderReceived failed: " + e);
                }
            }

            @Override
            public void onNavbarChanged(JSONObject responseObject) {
                Logger.getInstance().logError(logTag, "JavascriptInterface response: " + responseObject);
                // Keeps a reference to the bridge callback itself, because this inside the parser
                // listeners refers to the listener.
                final AndroidJsBridge.JsBridgeCallback bridgeCallback = this;
                if (responseObject.has("communityAppUrl")) {

                    CommunityNotificationParser parser = new CommunityNotificationParser();
                    parser.parse(responseObject, new CommunityNotificationParser.CommunityNotificationListener() {
                        @Override
                        public void onError(int code) {
                            bridgeCallback.onError("Error While Parsing.", code);
                        }

                        @Override
                        public void onSuccess(RequestParams data) {
                            if (data != null && ref2Param.trim().length() > 0) {
                            }

                            if (pageType == InboxType.COMMUNITY_NOTIFICATIONS_INBOX)
                                AnalyticsTracker.trackPushNotificationClick(data.getNotificationTitle(), "inapp_community");

                            // Community data is resolved into a screen on the activity given to
                            // initialize.
                            ActivityLauncherUtils.resolveCommunityActivity(activity, data, logTag);
                        }
                    });
                } else {

                    NotificationMessageParser parser = new NotificationMessageParser();
                    parser.parse(responseObject, new NotificationMessageParser.NotificationMessageListener() {
                        @Override
                        public void onError(int code) {
                            bridgeCallback.onError("Error While Parsing.", code);
                        }

                        @Override
                        public void onSuccess(PageTypeModel data) {
                            // Records a push notification click for every parsed message while
                            // this view shows the community notifications inbox.
                            if (pageType == InboxType.COMMUNITY_NOTIFICATIONS_INBOX)
                                AnalyticsTracker.trackPushNotificationClick(data.getNotificationTitle(), "inapp_community");

                            if (data != null && ref2Param.trim().length() > 0) {
                            }

                            // The branches are tried in order, so a page type accepted by
                            // NetworkUtils.isLocalAction or isAuthEvent never reaches the named
                            // checks after them. An unmatched type is launched as a page with
                            // fromRedirectionUtils set.
                            if (data.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                                // New-style events carry separate category, action, label, value
                                // and screen name. Old-style events use the underscore string,
                                // split as in onReorderReceived but with the log tag as the last
                                // argument.
                                if (data.isNewGaEvent()) {
                                    AnalyticsTracker.trackGaEvent(data.getCategory(), data.getAction(), data.getLabel(), data.getEvent_value(), data.getScreenName());
                                } else {
                                    if (data.getGaEvent() != null && data.getGaEvent().contains("_")) {
                                        String[] eventDetail = data.getGaEvent().split("_");

                                        if (eventDetail.length > 3) {
                                            AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], eventDetail[2], eventDetail[3], logTag);
                                        } else if (eventDetail.length > 2) {
                                            AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], eventDetail[2], "", logTag);
                                        } else if (eventDetail.length == 2) {
                                            AnalyticsTracker.trackGaEvent(eventDetail[0], eventDetail[1], "", "", logTag);
                                        }
                                    }
                                }
                                // Each forward runs only when its own event object is present. The
                                // helpers also receive the other event objects, which may be null.
                                if (data.getjObjWebEngageEvent() != null) {
                                    FirebaseAnalyticsHelper.trackWebviewCallback(context, data.getjObjWebEngageEvent(), data.getjObjJarvisEvent());
                                }
                                if (data.getjObjJarvisEvent() != null) {
                                    FirebaseAnalyticsHelper.trackJarvisWebviewCallback(context, data.getjObjWebEngageEvent(), data.getjObjJarvisEvent());
                                }
                                if (data.getjObjMixpanelEvent() != null) {
                                    FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(context, data.getjObjWebEngageEvent(), data.getjObjJarvisEvent(), data.getjObjMixpanelEvent());
                                }
                                if (data.getjObjMoEngageEvent() != null) {
                                    MoengageAnalytics.trackEventFromJson(context, data.getjObjMoEngageEvent(), logTag);
                                }
                                if (data.getjObjAppsflyerevent() != null) {
                                    AppsFlyerEvents.logWebEvent(data.getjObjAppsflyerevent());
                                }
                            } else if (NetworkUtils.isLocalAction(data.getPageTypeValue())) {
                                if (callback != null)
                                    callback.onShortListUpdated(data);
                            } else if (NetworkUtils.isAuthEvent(data.getPageTypeValue())) {
                                try {
                                    // For a user attribute event from a logged-in user, the
                                    // language preference is applied and an attribute update is
                                    // sent with a fresh id, the Android id and the stored
                                    // advertising id. Its result is ignored.
                                    if (data.getPageTypeValue().equalsIgnoreCase("appUserAttributeEvent") && UserProfile.getInstance().isLoggedIn()) {
                                        AppUtils2.updateEngageConfigSource(data.getLanguage_pref());

                                        final Random random = new Random();
                                        // nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE - 1,
                                        // and the + 1 is integer addition before the string
                                        // append. The id therefore ranges from 1 to 2147483647; a
                                        // draw of 41 gives 42.
                                        String uniqueId = random.nextInt(Integer.MAX_VALUE) + 1 + "";
                                        String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());

                                        // An empty string is used when no advertising id has been
                                        // stored.
                                        String gadvId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");

                                        new UserAttributeHelper(new UserAttributeHelper.Listener() {
                                            @Override
                                            public void onSuccess(String response) {

                                            }

                                            @Override
                                            public void onError(int code, String response) {

                                            }
                                        }).sendAttributeUpdate(UserProfile.getInstance().getAuth(), uniqueId, androidId, gadvId);

                                    }

                                    // logout sends the logout broadcast only when the context is
                                    // an activity. Every other auth type, including the user
                                    // attribute event, passes the raw response object to
                                    // LoginController.
                                    if (data.getPageTypeValue().equalsIgnoreCase("logout")) {
                                        if (context != null && context instanceof Activity) {
                                            context.sendBroadcast(new Intent(context.getString(AppStrings.logoutBroadcastAction)));
                                        }
                                    } else {
                                        LoginController.getInstance().handleLoginCallback(responseObject, logTag, false, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If any step above throws, empty login cookies are written
                                    // into this web view.
                                    LoginSyncUtils.injectLoginCookies("", "", "", webView);
                                }
                            } else if (data.getPageTypeValue().equalsIgnoreCase("login")) {
                                if (callback != null)
                                    callback.onLoginRequested(data);
                            } else if (data.getPageTypeValue().equalsIgnoreCase("converthtmltopdf")) {
                                // converthtmltopdf opens its page only after the shared permission
                                // check.
                                openPageWithPermission(data);
                            } else if (data.getPageTypeValue().equalsIgnoreCase("cartCount")) {
                                // Stores the new count, notifies local receivers through the cart
                                // intent with a count extra, and invalidates the options menu so
                                // the activity rebuilds it.
                                CartPrefs cartPrefs = new CartPrefs(context);
                                cartPrefs.setCartProductCount(data.getCartCount());
                                Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                                intent.putExtra("count", data.getCartCount());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                activity.invalidateOptionsMenu();
                            } else if (data.getPageTypeValue().equalsIgnoreCase("deeplinkdata")) {
                                // deeplinkdata runs its webViewUrl through pageHandler on the UI
                                // thread.
                                loadUrlOnUiThread(data);
                            } else if (data.getPageTypeValue().equalsIgnoreCase("shortListCount")) {
                                if (callback != null)
                                    callback.onShortListUpdated(data);
                            } else {
                                // Marks the model as coming from redirection before launching it
                                // by page type.
                                data.setFromRedirectionUtils(true);
                                ActivityLauncherUtils.launchPageType(context, data, data.getCategoryID(), logTag);
                            }
                        }
                    });
                }
            }


            @Override
            public void onError(String message, int errorCode) {
                Logger.getInstance().logInfo(logTag, "Error Code: " + errorCode + " Error Message: " + message);
            }
        }), "MobileBridge");

        // Created after the bridge is registered; its listener only logs load errors.
        this.pageHandler = RedirectionUtils.getInstance(context, logTag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadError() {
                Logger.getInstance().logError(logTag, "onPageTypeBadResponse");
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }
        });
    }

    /**
     * If requestPermissions reports that no request was started in the activity, the page opens at
     * once. Otherwise the launch waits for onResult and runs only when granted. Across this method
     * and uploadFile, a permanent denial opens the settings dialog only from the second time on.
     */
    private void openPageWithPermission(final PageTypeModel data) {
        boolean permissionRequestedInAct = permissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isGranted, String[] deniedPermissionsName) {
                if (isGranted) {
                    ActivityLauncherUtils.launchPageType(context, data, data.getCategoryID(), logTag);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionRequested) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionRequested = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), requestCode, true, getResources().getString(AppStrings.permissionPrimaryText), "", null, "");

        if (!permissionRequestedInAct) {
            ActivityLauncherUtils.launchPageType(context, data, data.getCategoryID(), logTag);
        }
    }

    /**
     * Builds an ACTION_SEND intent of type message/rfc822, so the chooser lists apps that accept
     * that MIME type. Address and cc are wrapped in one-element arrays as EXTRA_EMAIL and EXTRA_CC
     * expect; a null cc leaves the cc extra null.
     */
    public static Intent createEmailIntent(String address, String subject, String body,
                                           String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * computeScroll advances running fling and smooth-scroll animations, so skipping it while
     * scrolling is off stops them where they are.
     */
    @Override
    public void computeScroll() {
        if (scrollEnabled) {
            super.computeScroll();
        }
    }

    /**
     * With scrolling off, touch and fling deltas are dropped and false is returned, reporting no
     * clamp to the over-scroll range.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (scrollEnabled) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        } else {
            return false;
        }
    }

    /**
     * Calls made while scrolling is off are dropped, not queued, so the position stays where it
     * was when scrolling was turned off.
     */
    @Override
    public void scrollTo(int x, int y) {
        // disable programmatic scrolling
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Reports page load events to the host callback and decides which navigations leave the web
     * view. Returning true from shouldOverrideUrlLoading keeps the web view from loading that URL.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.getInstance().logError(logTag, "onPageFinished: url: " + url);

            // Pairs with showLoading in onPageStarted. The finished URL is then used to sync the
            // signed-in user from its cookies.
            callback.hideLoading();
            callback.onPageFinished3(view, url);
            LoginSyncUtils.syncUserFromCookies(context, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.getInstance().logError(logTag, "onPageStarted: url: " + url);
            // Recorded before the host is told, so GA events sent while this page is shown carry
            // its URL. The URL is also tracked as the screen name.
            currentUrl = url;
            AnalyticsTracker.trackScreenName(url);
            callback.showLoading();
            callback.onPageStarted3(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.getInstance().logInfo(logTag, "onReceivedError: errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
            // Errors also hide the loading indicator before the host receives the error details.
            callback.hideLoading();
            callback.onReceivedError2(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(logTag, "request.getRequestHeaders()::" + request.getRequestHeaders());
            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading:" + url);
            if (externalUrlEnabled && activity != null) {
                return handleExternalUrl(activity, view, url) || openOutsideLink(activity, url);
            } else {
                return openOutsideLink(context, url);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading for 24+:" + request.getUrl());

            if (externalUrlEnabled && activity != null) {
                return handleExternalUrl(activity, view, request.getUrl().toString()) || openOutsideLink(activity, request.getUrl().toString());
            } else {
                return openOutsideLink(context, request.getUrl().toString());
            }
        }

    }

    @Override
    public void loadUrl(String url) {
        Logger.getInstance().logError(logTag, "URL: " + url);
        super.loadUrl(url);
    }

    /**
     * Null is stored as an empty string, because the bridge callbacks call trim() on this value.
     */
    public void setRef2Param(String ref2Param) {
        this.ref2Param = (ref2Param == null ? "" : ref2Param);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setWebViewPageType(InboxType pageType) {
        this.pageType = pageType;
    }

    /**
     * The host must forward its permission results here, so that pending PermissionHelper
     * callbacks from openPageWithPermission and uploadFile can run. Exceptions are only printed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests permissions, then shows an image picker for fileType. The result reaches the page
     * as a call to its onFileUpload function with a JSON string holding UniqueID, FileName,
     * FilePath and PermStatus. If requestPermissions starts no request, the picker opens at once;
     * on denial a deny reply with an empty name and path is sent.
     */
    public void uploadFile(final String uniqueId, final String fileType) {

        final SelectImageUtils imageUtils = new SelectImageUtils(activity, new SelectImageUtils.ImageSelectCallback() {
            @Override
            public void onImageError() {

            }

            @Override
            public void onPermissionDenied(ImageModel iData) {

            }

            @Override
            public void onPermissionGranted(ImageModel iData) {
                Logger.getInstance().logError(logTag, "onReplaceImage");
            }

            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onImageSelected(final Uri imageUri) {
                Logger.getInstance().logError(logTag, "file: " + imageUri);
            }

            @Override
            public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {

                Logger.getInstance().logError(logTag, "file: finalServerPath" + imageUrl + " imageNameInDevice" + fileName + "  filename:" + fileType);

                JSONObject json = new JSONObject();
                try {
                    String filenamee = "";
                    if (imageUrl != null && imageUrl.length() > 0) {
                        Logger.getInstance().logError(logTag, "prev file server path" + imageUrl);
                        String[] filename = imageUrl.split("\\.");
                        Logger.getInstance().logError(logTag, "filename:  " + filename.length);
                        filenamee = fileType + "." + filename[filename.length - 1];
                    }

                    json.put("UniqueID", uniqueId);
                    json.put("FileName", filenamee);
                    if (imageUrl == null) {
                        json.put("FilePath", "");
                    } else if (!imageUrl.startsWith("https") && imageUrl.startsWith("http")) {
                        json.put("FilePath", "https" + imageUrl.substring(4));
                    } else {
                        json.put("FilePath", imageUrl);
                    }
                    json.put("PermStatus", "allow");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.getInstance().logError(logTag, "file: json : " + json);

                // JSONObject.quote turns the JSON text into a quoted script string, so
                // onFileUpload receives the JSON as a string, not an object.
                webView.evaluateJavascript("javascript:onFileUpload(" + JSONObject.quote(json.toString()) + ")", null);
            }
        });
        imageUtils.setListener(new RetryCallback() {
            @Override
            public void onRetry() {
            }
        });

        // Shares the permission flag with openPageWithPermission and also passes the secondary
        // explanation text.
        boolean permissionRequestedInAct = permissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isGranted, String[] deniedPermissionsName) {
                if (isGranted) {
                    imageUtils.showPickerDialog(fileType);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionRequested) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionRequested = true;
                    }
                }

                // A deny reply goes to the page on every denial, permanent or not; a result that
                // is not granted sends nothing.
                JSONObject json = new JSONObject();
                try {
                    json.put("UniqueID", uniqueId);
                    json.put("FileName", "");
                    json.put("FilePath", "");
                    json.put("PermStatus", "deny");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Here the JSON text is placed between single quotes instead of going through
                // JSONObject.quote, so the page again receives it as a string.
                webView.evaluateJavascript("javascript:onFileUpload('" + json + "')", null);
            }
        }, PermissionHelper.getRequiredPermissions(), requestCode, true, getResources().getString(AppStrings.permissionPrimaryText), getResources().getString(AppStrings.permissionSecondaryText), null, "");

        // No request was started, so the picker opens right away.
        if (!permissionRequestedInAct) {
            imageUtils.showPickerDialog(fileType);
        }
    }


    public interface OnPageFinishedListener {
    }


    /**
     * Implemented by the host. showLoading and hideLoading bracket page loads, and the three
     * numbered methods mirror the WebViewClient events. onShortListUpdated receives shortlist
     * counts and local actions, onLoginRequested receives login page types from the page, and
     * onRedirectUrl receives the redirect URL of a login event.
     */
    public interface WebViewCallback {
        void showLoading();

        void hideLoading();

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

        void onPageStarted3(WebView view, String url, Bitmap favIcon);

        void onPageFinished3(WebView view, String url);

        void onShortListUpdated(PageTypeModel data);

        void onLoginRequested(PageTypeModel data);

        void onRedirectUrl(String redirectUrl);
    }


}
