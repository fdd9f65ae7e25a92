/*
 * Shows the cash refund web page in a WebView for a logged-in user, in two steps. First a
 * cookie-maker page loads. When it finishes and the page tracker holds cookie JSON, the refund URL
 * loads with login-sync headers. Page scripts reach the activity through the AddTransaction and
 * MobileBridge JavaScript interfaces. In its bridge callbacks the activity parses reorder and
 * navbar JSON into analytics calls or screen launches. A login receiver is registered during
 * setup, closes the screen on logout and is unregistered in onDestroy. Back walks the WebView
 * history except on the refund page, where it leaves the screen.
 */
package ae.eltalia.shopping.parenting.account;

import app.common.AppUtils2;
import app.common.LoginSyncUtils;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.AnalyticsTracker;
import app.analytics3.RequestHandler;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CartDetailParser;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import org.json.JSONObject;

public class ActivityCashRefundWebView extends BaseActivity implements webview.WebViewCallback, AndroidJsBridge.JsBridgeCallback {
    /**
     * Login state is read once in setupWebView; later checks read the user profile again.
     */
    public boolean loggedIn = false;
    private WebView webView;
    private View progressView;
    /**
     * Counts the cookie handoffs done in onPageFinished. It only ever rises, so the handoff runs
     * at most once for each instance of this activity.
     */
    private int loadCount = 0;
    /**
     * Holds the last cookie JSON taken from the page tracker. It starts as an empty object and is
     * sent with console-message reports.
     */
    private JSONObject cookieData = new JSONObject();
    /**
     * Holds the refund URL that was last built. It is null until the first handoff or cookie
     * success. onBackPressed compares the current page against it, and console reports include it.
     */
    private String redirectUrl;
    private tracker.PageHistoryTracker pageTracker;
    /**
     * Holds the optional QTYPE intent extra; when it is not blank it is added to the refund URL as
     * a qtype parameter.
     */
    private String qType;
    private LoginStateReceiver loginReceiver;
    private UserProfile userSession;

    /**
     * setupWebView must run before loadPage: loadPage uses webView, and onPageFinished uses
     * pageTracker, and setupWebView creates both. Only the cookie-maker page is requested here;
     * the refund page follows from onPageFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        
        // Initialize all components
        lockOrientation();
        setupWebView();
        
        loadPage(UrlConfig.getInstance().getCookieMakerUrl());
        // Records an onResume lifecycle event right after the load starts, as onActivityResult
        // also does after its reloads.
        pageTracker.trackLifecycle("onResume");
    }

    /**
     * Builds the tracker, views, clients and both JavaScript bridges, then registers the login
     * receiver and reads QTYPE. It is called from onCreate, and onDestroy undoes its receiver
     * registration.
     */
    public void setupWebView() {
        
        setupBaseViews();

        pageTracker = new tracker.PageHistoryTracker(UserProfile.getInstance(this), this);
        
        webView = findViewById(R.id.webView);
        progressView = findViewById(R.id.we_progress_layout);
        
        // The progress view stays visible until onPageFinished hides it through onLoadingChanged.
        progressView.setVisibility(View.VISIBLE);

        // Set WebView Client
        webView.setWebViewClient(new RefundWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("ActivityCashRefundWebView", "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    // Each console message is forwarded with the refund URL, the cookie data and
                    // the current page URL. Any failure in forwarding is caught and printed, so
                    // reporting never stops the message from reaching the default handler.
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "ActivityCashRefundWebView",
                                redirectUrl, "", "Console WV cash refund webview",  cookieData.toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);

        userSession = UserProfile.getInstance(this);
        loggedIn = userSession.isLoggedIn();

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page scripts call these objects by the names given here: AddTransaction reaches
        // CookieBridge, and MobileBridge is built with this activity as its callback.
        webView.addJavascriptInterface(new CookieBridge(), "AddTransaction");
        webView.addJavascriptInterface(new AndroidJsBridge(this), "MobileBridge");
        setPageName("My Account|CashRefund");

        registerLoginReceiver();

        // QTYPE is read from the launching intent once, during setup. A missing extra leaves qType
        // null, and the plain refund URL is then used.
        try {
            if (getIntent() != null)
                qType = getIntent().getStringExtra("QTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the progress view from page start and finish, and starts the one-time cookie handoff.
     */
    public class RefundWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError("ActivityCashRefundWebView", "onPageStarted: " + url);
            onLoadingChanged(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().logError("ActivityCashRefundWebView", "onPageFinished: " + url);
            onLoadingChanged(false);

            // The handoff needs a non-empty cookie JSON and runs only while loadCount is zero.
            // Without that guard, each finished refund page would call sendCookies and reload the
            // refund page again.
            if (pageTracker.getCookieJson() != null
                    && pageTracker.getCookieJson().length() > 0 && loadCount == 0) {
                cookieData = pageTracker.getCookieJson();
                sendCookies(pageTracker.getCookieJson());
                loadCount++;
            }
        }

        /**
         * Android 7.0 and later call this overload; the String overload below serves older
         * versions.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The app's own pages load here; a link elsewhere opens outside the app
            return CommonWebView.openOutsideLink(ActivityCashRefundWebView.this, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The app's own pages load here; a link elsewhere opens outside the app
            return CommonWebView.openOutsideLink(ActivityCashRefundWebView.this, url);
        }
    }

    /**
     * Loads only for a logged-in user with network. When offline it shows the no-network screen
     * through redirectToLogin. A logged-out user gets the sign-in dialog, and nothing loads.
     */
    public void loadPage(String url) {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(this)) {
                webView.loadUrl(url);
            } else {
                // Handle no internet case
                redirectToLogin();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.text_warning_pdp_otplogin));
        }
    }

    /**
     * Builds redirectUrl from the cash refund URL and qType. For example, qType "abc" gives the
     * refund URL followed by "&qtype=abc", while a null or whitespace-only qType leaves it plain.
     * It then loads that URL with the login-sync headers. Unlike loadPage, this load skips the
     * login and network checks. Null data does nothing, and any exception is only printed.
     */
    public void sendCookies(JSONObject data) {
        if (data != null) {
            try {
                Logger.getInstance().logError("ActivityCashRefundWebView", "Data for javascript is:" + "javascript:CookieMaker('" + data.toString() + "');");
                if (qType != null && qType.trim().length() > 0) {
                    redirectUrl = UrlConfig.getInstance().getCashRefundUrl() + "&qtype=" + qType;
                } else {
                    redirectUrl = UrlConfig.getInstance().getCashRefundUrl();
                }


                webView.loadUrl(redirectUrl, LoginSyncUtils.buildLoginSyncParams(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the cookie-maker result from page script through the AddTransaction name.
     */
    public class CookieBridge {
        /**
         * JavaScript interface calls arrive off the UI thread, so the WebView load is posted with
         * runOnUiThread. Only "Success", in any letter case, loads the refund page through
         * loadPage; any other value shows a generic error toast.
         */
        @JavascriptInterface
        public void onSucccessCookieMaker(final String value) {
            Logger.getInstance().logError("ActivityCashRefundWebView", "Cookie Added Successfully:" + value);

            if (value.equalsIgnoreCase("Success")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qType != null && qType.trim().length() > 0) {
                            redirectUrl = UrlConfig.getInstance().getCashRefundUrl() + "&qtype=" + qType;
                            loadPage(redirectUrl);
                        } else {
                            redirectUrl = UrlConfig.getInstance().getCashRefundUrl();
                            loadPage(redirectUrl);
                        }
                    }
                });

            } else {
                showToast(getResources().getString(R.string.text_something_wrong));
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }



    // Register broadcast receiver for login state changes
    public void registerLoginReceiver() {
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.ACTION_LOGIN_STATE_CHANGED));
        // Android 13 and later use the registerReceiver overload that takes a flags argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, 0x00000004);
        } else {
            registerReceiver(loginReceiver, filter);
        }

    }


    // Portrait, except on Android 8.0 where the orientation is left unspecified
    public void lockOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * loadPage uses this when offline; it shows the no-network screen and starts no login.
     */
    public void redirectToLogin() {
        showNoNetworkScreen();
    }
    
    /**
     * Parses reorder JSON from the page. An appGaEvent payload becomes analytics calls, and any
     * other event type opens the order-history flow. Null or blank input is ignored, and parse
     * exceptions are only printed.
     */
    @Override
    public void onReorderReceived(String reOrderJSONString) {
        Logger.getInstance().logError("ActivityCashRefundWebView", "responseString:" + reOrderJSONString);
        if (reOrderJSONString !=null && reOrderJSONString.trim().length()>0) {
            try {
                JSONObject responseString = new JSONObject(reOrderJSONString);
                new CartDetailParser().parse(responseString, new CartDetailParser.CartDetailListener() {
                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onSuccess(OrderHistoryCallbackModel orderHistoryCallbackModel) {
                        if (orderHistoryCallbackModel.getEventType().equalsIgnoreCase("appGaEvent")) {
                            try {
                                if (orderHistoryCallbackModel.getGaEvent() != null) {
                                    if (orderHistoryCallbackModel.getGaEvent().contains("_")) {
                                        // The event is split on underscores into up to four
                                        // arguments, and missing ones are sent empty. For example,
                                        // "Refund_Tap" gives ("Refund", "Tap", "", ""). Parts
                                        // after the fourth are dropped. "Refund_" splits into a
                                        // single part, so nothing is tracked.
                                        String[] splitEvent = orderHistoryCallbackModel.getGaEvent().split("_");
                                        if (splitEvent.length > 3) {
                                            AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], splitEvent[2], splitEvent[3], webView.getUrl());
                                        } else if (splitEvent.length > 2) {
                                            AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], splitEvent[2], "", webView.getUrl());
                                        } else if (splitEvent.length == 2) {
                                            AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], "", "", webView.getUrl());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each non-null payload goes to its own tracker. The Firebase helpers
                            // also receive the related payloads, which may be null.
                            if (orderHistoryCallbackModel.getJsonObjectWebEngageCallback() != null) {
                                FirebaseAnalyticsHelper.trackWebviewCallback(ActivityCashRefundWebView.this, orderHistoryCallbackModel.getJsonObjectWebEngageCallback(), orderHistoryCallbackModel.getJsonObjectJarvisCallback());
                            }
                            if (orderHistoryCallbackModel.getJsonObjectJarvisCallback() != null) {
                                FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityCashRefundWebView.this, orderHistoryCallbackModel.getJsonObjectWebEngageCallback(), orderHistoryCallbackModel.getJsonObjectJarvisCallback());
                            }
                            if (orderHistoryCallbackModel.getJsonObjectMixpanelCallback() != null) {
                                FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityCashRefundWebView.this, orderHistoryCallbackModel.getJsonObjectWebEngageCallback(),
                                        orderHistoryCallbackModel.getJsonObjectJarvisCallback(), orderHistoryCallbackModel.getJsonObjectMixpanelCallback());
                            }
                            if (orderHistoryCallbackModel.getJsonObjectMoengageCallback() != null) {
                                MoengageAnalytics.trackEventFromJson(ActivityCashRefundWebView.this, orderHistoryCallbackModel.getJsonObjectMoengageCallback(), "ActivityCashRefundWebView");
                            }
                            if (orderHistoryCallbackModel.getJsonObjectAppsFlyerEvent() != null) {
                                AppsFlyerEvents.logWebEvent(orderHistoryCallbackModel.getJsonObjectAppsFlyerEvent());
                            }
                        } else {
                            // Any event type other than appGaEvent opens order history with the
                            // parsed model.
                            ActivityLauncherUtils.startActivityForOrderHistory(ActivityCashRefundWebView.this, orderHistoryCallbackModel);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retry starts again from the cookie-maker page and goes through the same login and network
     * checks as the first load.
     */
    @Override
    public void onRetry() {
        loadPage(UrlConfig.getInstance().getCookieMakerUrl());
        
    }
    
    /**
     * Maps page start to showing the progress view and page finish to hiding it.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            showProgress();
        } else {
            hideProgress();
        }
    }
    
    @Override
    public void onError(String error, int errorCode) {
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

        
    }
    
    /**
     * A navbar payload that has communityAppUrl goes to the community parser and opens the
     * matching community screen. Any other payload goes to the notification parser. Parse failures
     * from either parser are passed to onError.
     */
    @Override
    public void onNavbarChanged(JSONObject navbarData) {
        
        if(navbarData.has("communityAppUrl")){
            new CommunityNotificationParser().parse(navbarData, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onError(int i) {
                    ActivityCashRefundWebView.this.onError("Error While Parsing.", i);
                }

                @Override
                public void onSuccess(RequestParams pageTypeModel) {
                    ActivityLauncherUtils.resolveCommunityActivity(ActivityCashRefundWebView.this, pageTypeModel, "ActivityCashRefundWebView");       
                }
            });
        } else {
            new NotificationMessageParser().parse(navbarData, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onError(int i) {
                    ActivityCashRefundWebView.this.onError("Error While Parsing.", i);
                }

                @Override
                public void onSuccess(PageTypeModel pageTypeModel) {
                    if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                        try {
                            if (pageTypeModel.getGaEvent() != null) {
                                if (pageTypeModel.getGaEvent().contains("_")) {
                                    // Split the same way as in onReorderReceived: two to four
                                    // parts fill the four arguments, and missing ones are sent as
                                    // empty strings.
                                    String[] splitEvent = pageTypeModel.getGaEvent().split("_");
                                    if (splitEvent.length > 3) {
                                        AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], splitEvent[2], splitEvent[3], webView.getUrl());
                                    } else if (splitEvent.length > 2) {
                                        AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], splitEvent[2], "", webView.getUrl());
                                    } else if (splitEvent.length == 2) {
                                        AnalyticsTracker.trackGaEvent(splitEvent[0], splitEvent[1], "", "", webView.getUrl());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (pageTypeModel.getjObjWebEngageEvent() != null) {
                            FirebaseAnalyticsHelper.trackWebviewCallback(ActivityCashRefundWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                        }
                        if (pageTypeModel.getjObjJarvisEvent() != null) {
                            FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityCashRefundWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                        }
                        if (pageTypeModel.getjObjMixpanelEvent() != null) {
                            FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityCashRefundWebView.this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent(), pageTypeModel.getjObjMixpanelEvent());
                        }
                        if (pageTypeModel.getjObjMoEngageEvent() != null) {
                            MoengageAnalytics.trackEventFromJson(ActivityCashRefundWebView.this, pageTypeModel.getjObjMoEngageEvent(), "ActivityCashRefundWebView");
                        }
                        if (pageTypeModel.getjObjAppsflyerevent() != null) {
                            AppsFlyerEvents.logWebEvent(pageTypeModel.getjObjAppsflyerevent());
                        }
                    } else {
                        // A page type that is not appGaEvent is first marked as coming from
                        // redirection, then opened by the page-type launcher with its category ID.
                        pageTypeModel.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(ActivityCashRefundWebView.this, pageTypeModel, pageTypeModel.getCategoryID(), "ActivityCashRefundWebView");
                    }
                }
            });
        }
    }
    
    /**
     * After the login screen, result code 10001 closes this screen. RESULT_OK reloads from the
     * cookie-maker page, after first asking the page for its login status if the user is logged
     * in. Request code 6666 reloads the same way whatever its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("ActivityCashRefundWebView", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);

        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                if (userSession.isLoggedIn()) {
                    webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())",null);
                }
                loadPage(UrlConfig.getInstance().getCookieMakerUrl());
                pageTracker.trackLifecycle("onResume");

            }
        } else if (requestCode == 6666) {
            loadPage(UrlConfig.getInstance().getCookieMakerUrl());
            pageTracker.trackLifecycle("onResume");

        }
    }
    
    /**
     * The tracker records the back press with the current URL. Back then steps through the WebView
     * history, except when there is no history or the current page matches redirectUrl (ignoring
     * case). In those cases the screen closes, so Back never returns to the cookie-maker page
     * loaded before the refund page.
     */
    @Override
    public void onBackPressed() {
        pageTracker.trackBackPress(this, webView.getUrl());
        if (webView.canGoBack() && !webView.getUrl().equalsIgnoreCase(redirectUrl)) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters the receiver that setupWebView registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }
    
    /** Inner class to receive login broadcasts */
    private class LoginStateReceiver extends BroadcastReceiver
    {
        /**
         * Each login-state broadcast closes this screen if the user is no longer logged in; after
         * a login the screen stays open.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLoggedIn = UserProfile.getInstance(getApplicationContext()).isLoggedIn();
            if (!isLoggedIn) {
                finish();
            }
        }

    }
}
