/*
 * Shows the order history page in a CommonWebView, loading it only for a logged-in user with a
 * network connection. The callbacks time each page load: onPageStarted3 stamps lastLoadTime and
 * resets failureTime to -1, and onPageFinished3 stamps failureTime and reports any load slower
 * than the configured threshold. onDestroy reports a load that started but never finished. Back
 * presses go to the page's own script unless no page is up, and the page can ask for the device
 * location or close the screen. A logout receiver finishes the screen once the profile reports
 * logged out.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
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

import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;

import doseFilterType.LocationCallback;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Calendar;

public class AccOrderHistory extends BaseActivity {

    private final String tag = "AccOrderHistory";
    private final String allOrdersLabel = "All Orders";
    private CommonWebView webView;
    private View progressBar;
    private Context context;
    private UserProfile userSession;

    private LinearLayout container;
    public boolean loggedIn = false;
    private AccOrderHistoryReceiver loginReceiver;
    private int loadCount = 0;
    private String orderHistoryUrl = "";
    private String pendingUrl = "";
    /**
     * Time the most recent page load started, in milliseconds; stays -1 until the first page
     * start.
     */
    private long lastLoadTime = -1;
    /**
     * Time the last page load finished, or -1 while a load is in progress; onDestroy reads -1 as
     * an unfinished load.
     */
    private long failureTime = -1;
    /**
     * The initial history URL, passed as the starting URL in console-message reports.
     */
    private String currentUrl = "";

    private void initViews() {
        Logger.getInstance().logError(tag, "initialize");
        initBaseViews();
        context = this;
        container = findViewById(R.id.my_fragment_container);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView = new CommonWebView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(layoutParams);
        webView.initialize("AccOrderHistory", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onPageStarted3(final WebView view, final String url, Bitmap favicon) {
                // When offline at page start, the starting URL is saved into orderHistoryUrl, so
                // onRetry, which calls loadOrderHistory and then loadWebPage, reloads that page
                // rather than the first one.
                if (!AppUtils2.isNetworkAvailable(context)) {
                    orderHistoryUrl = url;
                    hideProgressDialog();
                    showRefreshScreen();
                    Logger.getInstance().logError(tag, "page Refresh:" + orderHistoryUrl);
                }
                // Starting a load always resets failureTime, which marks the load as pending for
                // onDestroy.
                lastLoadTime = Calendar.getInstance().getTimeInMillis();
                failureTime = -1;
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {
            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

                // "gpsLocation" triggers a location lookup. "onBackPressed" closes the screen only
                // when the page sets the finish-window flag; otherwise nothing happens.
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("gpsLocation")) {

                    onLocationRequest();
                } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("onBackPressed")) {

                    Logger.getInstance().logError(tag, "isFinishWindow ==> " + pageTypeModel.isFinishWindow());

                    if (pageTypeModel.isFinishWindow()) {
                        finish();
                    }
                }
            }

            @Override
            public void onRedirectUrl(String eventData) {

            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onReceivedError2(final WebView view, final int errorCode, final String description, final String failingUrl) {
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {

                try {
                    // Setting failureTime here also clears the pending mark checked in onDestroy.
                    failureTime = Calendar.getInstance().getTimeInMillis();
                    long totalTime = failureTime - lastLoadTime;

                    // Example: a start at 1000 ms and a finish at 4500 ms give 3500 ms, which is
                    // reported only if it exceeds the threshold.
                    if (totalTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logApiFailure(tag, url, "", "WebView Failure", totalTime + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Logger.getInstance().logError(tag, "Console Message:" + cmsg);
                if (cmsg != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cmsg, tag, currentUrl, "", "Console WV account order history", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cmsg);
            }
        });
        container.addView(webView);
        userSession = UserProfile.getInstance(context);

        loggedIn = userSession.isLoggedIn();

        // Both fields start as the history URL; only orderHistoryUrl is later replaced by the
        // offline handler.
        orderHistoryUrl = currentUrl = UrlConfig.getInstance().getOrderHistoryUrl();

        loadOrderHistory();

    }

    private void onLocationRequest() {
        // Location is requested on the UI thread. The coordinates reach the page as a script call;
        // for example, 25.2 and 55.3 become "setCurrentLocationInApp(25.2,55.3)", using Java's
        // default double formatting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestLocation("AddressPopup", new LocationCallback() {
                        @Override
                        public void onLocationReceived(double latitude, double longitude) {
                            webView.evaluateJavascript("javascript:setCurrentLocationInApp(" + latitude + "," + longitude + ")", null);
                        }
                    });
                } catch (Exception ew) {
                    ew.printStackTrace();
                }
            }
        });
    }

    /** Back closes the screen while no page is up (offline, or none loaded yet); a loaded page takes back in its script. */
    private boolean shouldFinishOnBack() {
        return webView.getUrl() == null || !AppUtils2.isNetworkAvailable(context);
    }

    private void navigateBackInWebView() {
        Logger.getInstance().logError(tag, "javascript:onBackPressed() called");
        // Loading a javascript: URL runs the page's onBackPressed function instead of navigating,
        // so the page decides what back does.
        webView.loadUrl("javascript:onBackPressed()");
    }

    private void loadOrderHistory() {
        // Login is checked before connectivity, so a logged-out user gets the sign-in dialog even
        // when offline.
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadWebPage();
            } else {
                showRefreshScreen();
            }
        } else {
            DialogUtils.showSignInDialog(this, this.getResources().getString(R.string.user_login_err_str));
        }
    }

    @Override
    public void onRetry() {
        loadOrderHistory();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(tag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Result code 10001 closes the screen. RESULT_OK first asks the page to recheck login
        // status when the session is logged in, then reloads. Request code 6666 always reloads.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode
                    == Activity.RESULT_OK) {
                if (userSession.isLoggedIn())
                    webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                loadOrderHistory();
            }
        } else if (requestCode == 6666) {
            loadOrderHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // The profile is synced from the current page's cookies before deciding whether to close
        // the screen or hand back to the page.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (shouldFinishOnBack()) {
            super.onBackPressed();
        } else {
            navigateBackInWebView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_webview);

        initViews();

        loginReceiver = new AccOrderHistoryReceiver();
        IntentFilter iff = new IntentFilter();
        iff.addAction(getString(R.string.user_logout_action));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps cannot reach it.
            registerReceiver(loginReceiver, iff, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, iff);
        }

        trackScreen("My Account|Order History|Order History");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(tag, "onDestroy");
        // Unregistering pairs with the registration in onCreate.
        unregisterReceiver(loginReceiver);
        try {
            // A page load was started but never finished: report it as cancelled if it ran too long
            if (failureTime == -1 && lastLoadTime != -1) {
                failureTime = Calendar.getInstance().getTimeInMillis();
                long ms = failureTime - lastLoadTime;
                Logger.getInstance().logError(tag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                // Example: a load started at 10000 ms and a destroy at 25000 ms give 15000 ms,
                // which is logged as a cancelled load only if it exceeds the threshold.
                if (ms > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure(tag, orderHistoryUrl, "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(ms));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's contents are not read; the screen simply reloads orderHistoryUrl.
        loadOrderHistory();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.getInstance().logError(tag, "ACC ORDER HIS: onRequestPermissionsResult");

        if (webView != null) {
            // Permission results are forwarded to the web view.
            webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(tag, "onStop:" + webView.getUrl());
        if (webView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }

    public void loadWebPage() {
        // The progress dialog shown here is closed by the hideLoading callback.
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // buildLoginSyncParams is called twice, once for the log line and once for
                        // the request.
                        Logger.getInstance().logError(tag, "extraHeaders  >> : " + LoginSyncUtils.buildLoginSyncParams(context));
                        webView.loadUrl(orderHistoryUrl, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The logged-out branch loads directly on the calling thread and without login-sync
            // params.
            webView.loadUrl(orderHistoryUrl);
        }
    }

    private class AccOrderHistoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is ignored while the profile still reports a logged-in user.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn())
                finish();
        }
    }
}
