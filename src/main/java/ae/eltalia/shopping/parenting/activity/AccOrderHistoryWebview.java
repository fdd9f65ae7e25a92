/*
 * Shows a web page whose URL and title come from the launching intent, in a CommonWebView added at
 * runtime to a layout container, and keeps that page in step with the app's login state. onCreate
 * calls initWebView, which builds the view and calls handleIntent. handleIntent loads the URL only
 * when a network is available and otherwise shows the no-internet view; onRetry runs the same
 * check again. The stored URL is shared by handleIntent, the retry path and ReloadReceiver, which
 * reloads it when the email-changed broadcast arrives. onResume asks the page to re-check login
 * through a JavaScript bridge call, or finishes when the user is signed out. Back presses and
 * onStop pass the web view's current URL to LoginSyncUtils.syncUserFromCookies.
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
import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;

public class AccOrderHistoryWebview extends BaseActivity {

    /**
     * Set to this activity in onCreate before initWebView runs, because initWebView needs it to
     * construct the web view.
     */
    private Context context;
    private String orderHistoryUrl = "";
    /**
     * Filled from the profile at the end of initWebView; in this class it is only read by the log
     * line in onResume.
     */
    public boolean loggedInFromApp = false;
    /**
     * Set to the intent URL in handleIntent and passed to console logging; page navigation does
     * not update it, so it always names the first URL that was loaded.
     */
    private String currentUrl = "";
    private UserProfile userProfile;
    private LinearLayout container;
    private CommonWebView webView;
    private View loadingView;


    /**
     * Must run after container is looked up, because it adds the view there. It also starts the
     * first load through handleIntent, and userProfile is only assigned after that call.
     */
    private void initWebView() {
        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Of these callbacks, only the error and loading ones do anything: loading is mapped onto
        // the activity's progress dialog, and the other callbacks are left empty.
        webView.initialize("AccOrderHistoryWebview", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel)  {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // The alert is shown only while the activity is visible and not finishing, so a
                // load error that arrives after the user has left or closed the screen opens no
                // dialog.
                if (!isFinishing() && isActivityVisible) {

                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }

            @Override
            public void showLoading() {
                showProgressDialog();
            }


            @Override
            public void hideLoading() {
                hideProgressDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Every console message is logged. A non-null message is also reported with the
                // first URL, the pending login parameters and the web view's actual URL. Any
                // exception from reporting is caught, so the page's normal console handling still
                // runs.
                Logger.getInstance().logError("AccOrderHistoryWebview", "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "AccOrderHistoryWebview",
                                currentUrl, "", "Console WV order history webview", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });
        container.addView(webView);
        handleIntent(getIntent());
        userProfile = UserProfile.getInstance(context);
        loggedInFromApp = userProfile.isLoggedIn() ? true : false;

    }

    /**
     * Called from initWebView and from onNewIntent, so a new intent replaces the URL and toolbar
     * title and starts a fresh load.
     */
    private void handleIntent(Intent intent) {
        this.orderHistoryUrl = intent.getStringExtra("order_history_webviewurl");
        this.currentUrl = orderHistoryUrl;
        String title = intent.getStringExtra("order_history_webviewtitle");
        setToolbarTitle(title);

        loadUrlIfOnline();
    }

    private void loadUrlIfOnline() {
        if (AppUtils2.isNetworkAvailable(getActivityContext())) {
            webView.loadUrl(orderHistoryUrl);
        } else {
            showNoInternetView();
        }
    }

    @Override
    public void onRetry() {
        loadUrlIfOnline();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onBackPressed() {
        // The sync runs before navigating, so it sees the page the user is leaving. Back then
        // steps through the web history first, and the activity only closes when there is no
        // history left.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accout_orderhistorywebview);
        context = this;

        container = findViewById(R.id.accout_orderhistory_wv_container);
        loadingView = findViewById(R.id.shopping_loading_status);
        // The loading view is made visible before the web view is built and loading starts.
        loadingView.setVisibility(View.VISIBLE);
        initWebView();

        // Registered after initWebView, so webView already exists when a broadcast arrives. On API
        // 33 and above, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this
        // receiver.
        reloadReceiver = new ReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.action_email_changed));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reloadReceiver, intentFilter);
        }
    }

    private ReloadReceiver reloadReceiver;

    @Override
    public void onRefresh() {
    }


    /**
     * Reloads the stored start URL rather than the current page, so any navigation inside the page
     * goes back to the start.
     */
    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                webView.loadUrl(orderHistoryUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try so that a failing unregister, such as for a receiver that was never
            // registered, does not stop onDestroy.
            unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.getInstance().logError("AccOrderHistoryWebview", "onResume");
        Logger.getInstance().logError("AccOrderHistoryWebview", "isLoggedInFromApp:+" + loggedInFromApp + "mUserProfileData.isLoggedIn():-->" + userProfile.isLoggedIn());

        // A signed-in user makes the page call back with the app's login status, and the result
        // callback is null, so nothing is read back. A signed-out user closes the screen.
        if (userProfile.isLoggedIn()) {

            // Lets the page re-check the app's login state
            webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError("AccOrderHistoryWebview", "onStop");
        // Both fields are checked, so the cookie sync is skipped if onStop ever runs before
        // onCreate has assigned them.
        if (webView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }
}
