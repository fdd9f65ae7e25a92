/*
 * Shows the manage-returns page in a web view, optionally filtered by a QTYPE extra taken from the
 * launching intent. It also times page loads and reports loads that are slow or abandoned.
 * onCreate reads the query type, initialize builds url and baseUrl from it, and makeRequest checks
 * login and network before loadPage. The fields startTime and errorTime are shared by the web
 * callbacks and onDestroy: a page start records the time and clears errorTime, a page finish
 * stamps errorTime, and onDestroy reports a load only if one started and never finished. Login
 * results, request code 6666 and new intents rerun makeRequest.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;

import java.util.Calendar;

public class AccManageReturnWebViewActivity extends BaseActivity {

    private final String logTag = "AccManageReturnWebViewActivity";
    public boolean loggedIn = false;
    private final int errorCount = 0;
    /*data params*/
    private String url = "";
    private String queryType = "";
    private View loadingView;
    private LinearLayout container;
    private CommonWebView webView;
    private Context context;
    private UserProfile loginManager;
    /**
     * A value of -1 means no page load has started yet.
     */
    private long startTime = -1;
    /**
     * A value of -1 means the most recently started page has not finished loading; onDestroy
     * relies on this.
     */
    private long errorTime = -1;
    private String baseUrl = "";
    private LogoutReceiver receiver;

    @Override
    public void onRefresh() {
    }

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!(UserProfile.getInstance(getApplicationContext()).isLoggedIn())) {
                finish();
            }
        }
    }

    /**
     * The extra is read from the activity's own intent. When the argument is null, queryType stays
     * empty and the plain page URL is used.
     */
    private void readQueryType(Intent data) {
        if (data != null)
            queryType = getIntent().getStringExtra("QTYPE");
    }

    private void initialize() {
        Logger.getInstance().logError(logTag, "initialize");
        initBaseViews();
        this.context = this;
        container = findViewById(R.id.linear_I_AB_root);
        loadingView = findViewById(R.id.webview_loader);
        loadingView.setVisibility(View.VISIBLE);
        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView.initialize(logTag, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // When offline, the starting URL replaces url so that a retry reloads the page the
                // user was heading to, and the refresh screen replaces the progress dialog. Timing
                // still starts in both cases.
                if (AppUtils2.isNetworkAvailable(context)) {
                } else {
                    AccManageReturnWebViewActivity.this.url = url;
                    hideProgressDialog();
                    showRefreshScreen();
                    Logger.getInstance().logError(logTag, "page Refresh:" + AccManageReturnWebViewActivity.this.url);
                }
                // For example, a start at 1000 ms and a finish at 4500 ms give a duration of 3500
                // ms, which onPageFinished3 compares against the threshold.
                startTime = Calendar.getInstance().getTimeInMillis();
                errorTime = -1;
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }

            @Override
            public void onRedirectUrl(String redirectUrl) {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {
                // Stamping errorTime marks this load as finished, so onDestroy will not report it
                // again as cancelled.
                errorTime = Calendar.getInstance().getTimeInMillis();
                long duration = errorTime - startTime;
                if ((duration) > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logApiFailure(logTag, url, "", "WebView Failure", "" + duration);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "AccManageReturnWebViewActivity",
                                baseUrl, "", "Console WV manage return", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        container.addView(webView);
        loginManager = UserProfile.getInstance(context);
        loggedIn = loginManager.isLoggedIn();
        // For a query type of X, the URL becomes the manage-return URL followed by "&qtype=X",
        // joined with '&' rather than '?'. A null or empty query type leaves the base URL
        // unchanged.
        if (queryType != null && queryType.length() > 0) {
            url = UrlConfig.getInstance().getManageReturnPageUrl() + "&qtype=" + queryType;
        } else {
            url = UrlConfig.getInstance().getManageReturnPageUrl();
        }
        // baseUrl keeps the initially built URL for console reports, even after onPageStarted3
        // replaces url while offline.
        baseUrl = this.url;
    }

    private void makeRequest() {
        if (UserProfile.getInstance(AccManageReturnWebViewActivity.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadPage();
                Logger.getInstance().logError(logTag, "makeRequest" + url);
            } else {
                showRefreshScreen();
            }
        } else {
            DialogUtils.showSignInDialog(AccManageReturnWebViewActivity.this, getResources().getString(R.string.loginprocred));
        }
    }

    /**
     * A logged-in user's request carries the login sync params; otherwise the same url is loaded
     * plainly. makeRequest only reaches this method when logged in.
     */
    public void loadPage() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }


    @Override
    public void onRetry() {
        makeRequest();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) finish();
            else if (resultCode == RESULT_OK) {
                // If the login succeeded, the current page's JavaScript login-status bridge is
                // called first, and then the page is requested again.
                if (loginManager.isLoggedIn()) {
                    webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                }
                makeRequest();
            }
        } else if (requestCode == 6666) {
            makeRequest();
        }
    }

    @Override
    public void onBackPressed() {
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_base_1);
        // On API 26 the orientation is left unspecified; on every other version the screen is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before initialize, which builds url from queryType.
        readQueryType(getIntent());
        initialize();
        makeRequest();
        receiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.logout_intent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        setScreenName("My Account|Order History|Order History");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        unregisterReceiver(receiver);
        try {
            // An abandoned load is reported here. For example, a start at 1000 ms with no finish
            // before destruction at 9000 ms gives 8000 ms, reported as a cancelled load if it is
            // above the threshold. Any exception is caught so teardown is not interrupted.
            if (errorTime == -1) {
                if (startTime != -1) {
                    errorTime = Calendar.getInstance().getTimeInMillis();
                    long duration = errorTime - startTime;
                    Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                    if ((duration) > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logWebViewLoadFailure(logTag, url, "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(duration));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // QTYPE is not read again, so the request reuses the url built at creation or the one
        // replaced during an offline page start.
        makeRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop:" + webView.getUrl());
        // Cookies are synced on stop as well as on Back, so a login made in the page is kept when
        // the activity is left by other means.
        if (webView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }
}
