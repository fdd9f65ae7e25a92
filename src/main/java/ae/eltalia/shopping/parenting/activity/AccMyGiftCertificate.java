/*
 * Shows the signed-in user's gift certificate web page inside an activity and closes itself when a
 * logout broadcast arrives while the user is signed out. onCreate builds the view through
 * initialize, which also sets url and initialUrl from UrlConfig. It then calls checkLoginAndLoad,
 * which reloads the page, shows the no-network state or asks the user to sign in. The login
 * result, request code 6666, retry and new intents all go back through checkLoginAndLoad. On stop
 * and on back, the user state is synced from the cookies of the web view's current URL.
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
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.config.UrlConfig;
import app.config.UserProfile;

public class AccMyGiftCertificate extends BaseActivity {

    private CommonWebView webView;
    private LinearLayout container;
    private View progressView;
    private int statusCode = 0;
    /**
     * Page to load. It is set from config in initialize and replaced by the starting page whenever
     * a page starts while offline, so a later reload retries that page instead of the config URL.
     */
    private String url = "";
    private Context context;
    public boolean loggedIn = false;
    private UserProfile loginManager;
    private LoginStateReceiver receiver;
    /**
     * Keeps the config URL unchanged for console-message logging, even after url has been
     * replaced.
     */
    private String initialUrl = "";

    /**
     * Must run after setContentView, because it looks up webviewcontainer and progressView in that
     * layout. The progress view stays visible until the hideLoading callback or an offline page
     * start hides it.
     */
    private void initialize() {
        Logger.getInstance().logError("AccMyGiftCertificate", "initialize");
        initBaseLayout();
        context = this;
        container = (LinearLayout) findViewById(R.id.webviewcontainer);
        progressView = findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);
        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the page-start, hide-loading and error callbacks do anything here; the rest are
        // left empty.
        webView.initialize("AccMyGiftCertificate", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // Network is checked at every page start. When offline, the page URL is remembered
                // so onRetry can reload it.
                if (!AppUtils2.isNetworkAvailable(context)) {
                    AccMyGiftCertificate.this.url = url;
                    hideProgress();
                    showNoNetwork();
                    Logger.getInstance().logError("AccMyGiftCertificate", "page Refresh:" + AccMyGiftCertificate.this.url);
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel routingInfo) {
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {
                hideProgress();
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrel) {
                // Skips the alert when the activity is finishing or not visible, so no dialog is
                // attached to a window that is going away.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, getString(R.string.data_loading_failed), getString(R.string.please_try_again), new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }

            @Override
            public void onLoginRequested(PageTypeModel routingInfo) {

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("AccMyGiftCertificate", "Console Message:" + consoleMessage);
                // Exceptions from the analytics call are printed and swallowed, so logging cannot
                // interrupt console handling.
                if (consoleMessage !=null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "AccMyGiftCertificate", initialUrl, "",
                                "Console WV my gift certificate", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returns the default result so normal console handling still applies.
                return super.onConsoleMessage(consoleMessage);
            }
        });

        container.addView(webView);


        loginManager = UserProfile.getInstance(context);
        // Login state is read once here; later checks query UserProfile again instead of using
        // this flag.
        loggedIn = loginManager.isLoggedIn();
        url = UrlConfig.getInstance().getMyGiftCertificateUrl();
        // Read before checkLoginAndLoad runs in onCreate, so the first load already has a URL.
        initialUrl = url;
    }


    private void checkLoginAndLoad() {
        // A fresh UserProfile lookup that shadows the field, so the check reflects the current
        // login state.
        UserProfile loginManager = UserProfile.getInstance(AccMyGiftCertificate.this);
        if (loginManager.isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext()))
                reloadPage();
            else
                showNoNetwork();
        } else {
            DialogUtils.showSignInDialog(AccMyGiftCertificate.this, getResources().getString(R.string.need_to_login_for_myaccount));
        }

    }

    /**
     * Progress is shown first. A signed-in user gets the load posted to the UI thread with the
     * extra values from buildLoginSyncParams; otherwise the plain URL is loaded directly.
     */
    public void reloadPage() {
        showProgress();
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
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccMyGiftCertificate", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Only LOGIN_REQUEST and 6666 are handled. Result 10001 closes the screen, RESULT_OK
        // reloads, and other result codes are ignored.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                if (loginManager.isLoggedIn()) {
                    // The script runs on the page currently shown, before checkLoginAndLoad starts
                    // the reload.
                    webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                }
                checkLoginAndLoad();
            }
        } else if (requestCode == 6666) {
            checkLoginAndLoad();
        }
    }

    @Override
    public void onRetry() {
        checkLoginAndLoad();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkLoginAndLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_my_gift_certificate);
        // API 26 exactly gets an unspecified orientation; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        initialize();
        checkLoginAndLoad();
        // The receiver listens for the action named by the logout string resource and is
        // registered after the first load has started.
        receiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.logout));
        // From API 33 an export flag is required for runtime registration; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from within the app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        setToolbarTitle("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("AccMyGiftCertificate", "onDestroy");
        // Pairs with the registration in onCreate; each created instance registers exactly once.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError("AccMyGiftCertificate", "onStop:" + webView.getUrl());
        if (webView != null && context != null) {
            // Pulls user state from the cookies of the page being shown, so a sign-in or sign-out
            // done inside the web page is reflected in the app.
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }

    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only if the user is signed out when the broadcast arrives. A broadcast
            // received while still signed in leaves the screen open.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Syncs before navigating, so cookie changes on the page being left are not lost when the
        // activity closes.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        // Back first steps through the web view's own history; only at its start does the activity
        // close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so the web view can complete permission requests it started.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
