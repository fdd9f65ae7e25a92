/*
 * Shows the address book web page inside a web view for a signed-in user and routes the page's
 * callbacks to analytics, device location and native screens. onCreate builds the view through
 * initViews, which also sets currentUrl and initialUrl, then registers a login broadcast receiver
 * and calls refreshAddressPage. refreshAddressPage loads the page only when the user is logged in
 * and the network is up, and otherwise shows the sign-in dialog or the network error view. Retry,
 * a new intent and a return from the login flow all go back through that same method. Going back
 * and stopping the screen both call syncUserFromCookies with the web view's current URL.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.callback.DismissListener;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import doseFilterType.LocationCallback;
import app.log.Logger;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config.UserProfile;

public class ActivityMyAddress extends BaseActivity {

    private final String logTag = "ActivityMyAddress";
    /**
     * Set once in initViews; later login checks ask UserProfile again instead of reading this
     * field.
     */
    public boolean isLoggedIn = false;
    private LinearLayout webContainer;
    private CommonWebView webView;
    private UserProfile sessionManager;
    /**
     * The URL loadWebPage loads. It starts as the address book URL and is replaced by the URL of
     * any page that starts while offline, so a retry reloads that page.
     */
    private String currentUrl = "";
    private String fromPage = "";

    private Context hostContext;
    private View loadingView;
    private AddressLoginReceiver loginReceiver;
    /**
     * Holds the address book URL unchanged, so console reports keep the starting URL even after
     * currentUrl has moved on.
     */
    private String initialUrl = "";

    /**
     * A missing "fromPage" extra becomes an empty string, so the field is never null after this
     * runs.
     */
    private void readFromPageExtra() {
        fromPage = getIntent().getStringExtra("fromPage");
        if (fromPage == null) fromPage = "";
    }

    /**
     * Must run after setContentView because it looks up views in that layout, and before
     * refreshAddressPage because it creates webView and sets currentUrl.
     */
    private void initViews() {
        Logger.getInstance().logError(logTag, "initialize");
        setupCommonViews();
        hostContext = this;
        webContainer = (LinearLayout) findViewById(R.id.llAddressWebHolder);

        loadingView = findViewById(R.id.vLoading);
        loadingView.setVisibility(View.VISIBLE);

        // The web view is built in code: it fills the holder's width and wraps its content's
        // height.
        webView = new CommonWebView(hostContext);

        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Page events come back through this callback. showLoading, onPageFinished3, onRedirectUrl
        // and onLoginRequested are empty, so those events change nothing here.
        webView.initialize("ActivityMyAddress", ActivityMyAddress.this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {
                hideProgressBar();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {

                // Only page starts while offline are handled: the URL is kept so onRetry reloads
                // that page rather than the address book.
                if (!AppUtils2.isNetworkAvailable(hostContext)) {
                    currentUrl = url;
                    hideProgressBar();
                    showNetworkErrorView();
                    Logger.getInstance().logError(logTag, "page Refresh:" + currentUrl);
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel mPageTypeModel) {
                // Dispatches on the page type value: "appGaEvent" fans out to the analytics
                // helpers, "gpsLocation" fetches the device location, and any other value opens a
                // native screen. The whole body is inside one try, so any exception, such as a
                // null page type value, is only printed.
                Logger.getInstance().logError(logTag, "Callback PageType:" + mPageTypeModel.toString());
                try {
                    if (mPageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                        // An event flagged as new carries its fields separately. Otherwise the
                        // older underscore-joined string in getGaEvent is split.
                        if (mPageTypeModel.isNewGaEvent()) {
                            AnalyticsTracker.trackGaEvent
                                    (mPageTypeModel.getCategory(), mPageTypeModel.getAction(),
                                            mPageTypeModel.getLabel(), mPageTypeModel.getEvent_value(), mPageTypeModel.getScreenName());

                        } else if (mPageTypeModel.getGaEvent() != null && mPageTypeModel.getGaEvent().contains("_")) {
                            // Example: "Cart_Click_Remove_5" gives four parts sent as category,
                            // action, label and value with an empty screen name. "Cart_Click"
                            // gives two parts with empty label and value. Parts after the fourth
                            // are dropped. "Cart_" splits to a single part, because trailing empty
                            // strings are removed, so no event is sent.
                            String[] ga_array = mPageTypeModel.getGaEvent().split("_");

                            if (ga_array.length > 3) {
                                AnalyticsTracker.trackGaEvent
                                        (ga_array[0], ga_array[1],
                                                ga_array[2], ga_array[3], "");
                            } else if (ga_array.length > 2) {
                                AnalyticsTracker.trackGaEvent
                                        (ga_array[0], ga_array[1],
                                                ga_array[2], "", "");
                            } else if (ga_array.length == 2) {
                                AnalyticsTracker.trackGaEvent
                                        (ga_array[0], ga_array[1],
                                                "", "", "");
                            }
                        }

                        // Webengage call
                        if (mPageTypeModel.getjObjWebEngageEvent() != null) {
                            FirebaseAnalyticsHelper.trackWebviewCallback
                                    (ActivityMyAddress.this, mPageTypeModel.getjObjWebEngageEvent(), mPageTypeModel.getjObjJarvisEvent());
                        }

                        // This call has its own try, so a failure here does not stop the calls
                        // that follow it.
                        try {
                            if (mPageTypeModel.getjObjJarvisEvent() != null) {
                                FirebaseAnalyticsHelper.trackJarvisWebviewCallback
                                        (hostContext, mPageTypeModel.getjObjWebEngageEvent(), mPageTypeModel.getjObjJarvisEvent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Mixpanel call
                        if (mPageTypeModel.getjObjMixpanelEvent() != null)
                            FirebaseAnalyticsHelper.trackEcommerceWebviewEvent
                                    (hostContext, mPageTypeModel.getjObjWebEngageEvent(), mPageTypeModel.getjObjJarvisEvent(), mPageTypeModel.getjObjMixpanelEvent());

                        // MoEngage Call
                        if (mPageTypeModel.getjObjMoEngageEvent() != null)
                            MoengageAnalytics.trackEventFromJson(hostContext, mPageTypeModel.getjObjMoEngageEvent(), logTag);

                        // AppsFlyer Call
                        if (mPageTypeModel.getjObjAppsflyerevent() != null)
                            AppsFlyerEvents.logWebEvent(mPageTypeModel.getjObjAppsflyerevent());

                        // A blank or whitespace-only screen name is not tracked.
                        if (mPageTypeModel.getGaScreenName() != null && mPageTypeModel.getGaScreenName().trim().length() > 0) {
                            AnalyticsTracker.trackScreenName
                                    (mPageTypeModel.getGaScreenName());
                        }
                    } else if (mPageTypeModel.getPageTypeValue().equalsIgnoreCase("gpsLocation")) {
                        // The location is sent back to the page later, from fetchCurrentLocation.
                        fetchCurrentLocation();
                    } else {
                        // The model's category id is passed along with the model to open the
                        // matching screen.
                        ActivityLauncherUtils.launchPageType(ActivityMyAddress.this, mPageTypeModel, mPageTypeModel.getCategoryID(), logTag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginRequested(PageTypeModel mPageTypeModel) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // The alert appears only while the activity is neither finishing nor hidden. Its
                // dismiss listener does nothing, so the page stays as it was.
                if (!isFinishing()) {
                    if (!isActivityVisible)
                        return;

                    DialogUtils.showAlert(hostContext, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }
        });

        // Each console message is logged and also reported with initialUrl, the pending login
        // params and the live page URL. A failure while building the report is only printed. The
        // result from the base client is returned, so default console handling is unchanged.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(
                                consoleMessage,
                                logTag,
                                initialUrl,
                                "",
                                "Console WV my address",
                                LoginSyncUtils.getPendingParams().toString(),
                                webView.getUrl()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // The web view is added before any URL is set. Loading starts later, in refreshAddressPage
        // called from onCreate.
        webContainer.addView(webView);

        readFromPageExtra();
        sessionManager = UserProfile.getInstance(hostContext);
        isLoggedIn = sessionManager.isLoggedIn();
        currentUrl = UrlConfig.getInstance().getAddressBookUrl();
        initialUrl = currentUrl;
    }

    // Closes the screen once the user is no longer logged in
    private class AddressLoginReceiver extends BroadcastReceiver {
        /**
         * The login state is read fresh from UserProfile and the intent's contents are ignored, so
         * every broadcast on the login action triggers this check.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    /**
     * Shared by onCreate, onRetry, onNewIntent and onActivityResult. A logged-out user gets the
     * sign-in dialog, no network shows the error view, and otherwise the page loads.
     */
    private void refreshAddressPage() {

        // getting  logged In status
        if (UserProfile.getInstance(ActivityMyAddress.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadWebPage();
                Logger.getInstance().logError(logTag, "makeRequest" + currentUrl);
            } else {
                showNetworkErrorView();
            }
        } else {
            DialogUtils.showSignInDialog(ActivityMyAddress.this, getResources().getString(R.string.str_signin_to_view_address));
        }
    }

    @Override
    public void onRetry() {
        refreshAddressPage();
    }

    /**
     * Left empty: only onRetry reloads the page.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Public and checks login again itself, so a load is skipped if the user signed out after the
     * refresh check. The load is posted with runOnUiThread, which runs the runnable at once when
     * the caller is already on the UI thread. The params from buildLoginSyncParams are passed
     * alongside currentUrl.
     */
    public void loadWebPage() {
        showProgressBar();
        showProgressBar();
        if (UserProfile.getInstance(hostContext).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(
                                currentUrl,
                                LoginSyncUtils.buildLoginSyncParams(hostContext)
                        );
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread because the result is pushed into the page with evaluateJavascript.
     * Example: lat 25.2 and lang 55.3 produce javascript:setCurrentLocationInApp(25.2,55.3).
     */
    private void fetchCurrentLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestLocation("AddressPopup", new LocationCallback() {
                        @Override
                        public void onLocationReceived(double lat, double lang) {
                            Logger.getInstance().logError(logTag, "lat   >>" + lat + " lang >>" + lang);
                            webView.evaluateJavascript("javascript:setCurrentLocationInApp(" + lat + "," + lang + ")", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * For LOGIN_REQUEST, result code 10001 closes the screen and RESULT_OK updates the page and
     * then refreshes it; any other result does nothing. Request code 6666 refreshes on any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + intent);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                if (sessionManager.isLoggedIn()) {
                    // Only when the session reports a login: the page's own apploginstatus() value
                    // is passed to its MobileBridge.checkapploginstatus.
                    String url = "javascript:MobileBridge.checkapploginstatus(apploginstatus())";
                    webView.evaluateJavascript(url, null);
                }
                refreshAddressPage();
            }
        } else if (requestCode == 6666) {
            refreshAddressPage();
        }
    }

    @Override
    public void onBackPressed() {

        // Runs before any navigation, so it sees the URL of the page being left, both when the web
        // view steps back and when the activity closes.
        LoginSyncUtils.syncUserFromCookies(hostContext, webView.getUrl());

        // Web history is walked back first. The activity itself closes only when the web view has
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // initViews must come before the refresh below, because the refresh needs webView and
        // currentUrl.
        initViews();

        // receiver for login
        loginReceiver = new AddressLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.str_login_broadcast));
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }


        refreshAddressPage();
        setScreenTrackingName("My Account|Order History|Order History");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws, so the two must stay matched.
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored, so fromPage keeps the value from the first launch. Only
        // the page is reloaded, after a fresh login check.
        refreshAddressPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The web view receives the permission results after the base class has handled them.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop:" + webView.getUrl());
        // Runs each time the screen stops, so state from the page's cookies is copied even when
        // the user only switches away.
        if (webView != null && hostContext != null) {
            LoginSyncUtils.syncUserFromCookies(hostContext, webView.getUrl());
        }
    }
}
