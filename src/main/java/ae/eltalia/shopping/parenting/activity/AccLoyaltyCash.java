/*
 * Shows a signed-in user's loyalty cash page in a web view placed inside the shared base layout.
 * onCreate builds the view in initialize, then calls makeRequest. makeRequest checks login and
 * network before loadPage loads the loyalty cash URL with login sync params; with no network it
 * shows the refresh screen, and with no login it shows the sign-in dialog. A result from the login
 * screen either closes the activity or reloads the page. A logout broadcast closes the screen once
 * the profile reports logged out, and the Back button syncs the user from cookies before going
 * back.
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
import app.config.UrlConfig;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;

import java.util.ArrayList;

public class AccLoyaltyCash extends BaseActivity {

    private final String logTag = "AccLoyaltyCsh";
    public boolean loggedIn = false;
    /*Views components*/
    private View loadingView;
    private LinearLayout container;
    private CommonWebView webView;
    private Context context;
    private UserProfile loginManager;

    /*data models*/
    private double cashBalance = 0;
    private double cashTotal = 0;
    private ArrayList itemsList = new ArrayList();
    private ArrayList historyList = new ArrayList();
    private int count = 0;
    /*data params*/
    private String url = "";
    private String lastUrl = "";
    private LogoutReceiver receiver;

    @Override
    public void onRefresh() {

    }

    /**
     * Closes the screen only if the profile reports logged out when the broadcast arrives; a
     * broadcast received while still logged in leaves the page open.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!(UserProfile.getInstance(getApplicationContext()).isLoggedIn())) {
                finish();
            }
        }
    }

    /**
     * Login is checked before network, so a logged-out user gets the sign-in dialog even when
     * offline.
     */
    private void makeRequest() {
        if (UserProfile.getInstance(AccLoyaltyCash.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadPage();
                Logger.getInstance().logError(logTag, "makeRequest" + url);
            } else {
                showRefreshScreen();
            }
        } else {
            DialogUtils.showSignInDialog(AccLoyaltyCash.this, getResources().getString(R.string.signInProceedMsg));
        }
    }

    /**
     * Must run after setContentView because it looks up the container and loader in that layout.
     * The web view is created in code and appended to the container.
     */
    private void initialize() {
        initBaseViews();
        this.context = this;
        container = findViewById(R.id.linear_I_AB_root);
        loadingView = findViewById(R.id.webview_loader);
        loadingView.setVisibility(View.VISIBLE);
        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Of these callbacks only showLoading, hideLoading and onReceivedError2 act here; the
        // others are deliberately empty.
        webView.initialize(logTag, this, true, new CommonWebView.WebViewCallback() {


            @Override
            public void showLoading() {
                showProgressDialog();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {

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
                // The alert is skipped while the activity is finishing or not visible, so no
                // dialog is attached to a window that is going away.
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

            }
        });
        // Each console message is logged locally and reported with lastUrl, the pending login
        // params and the web view's current URL. Any exception from the report is caught and
        // printed so that onConsoleMessage still returns.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "AccLoyaltyCsh",
                                lastUrl, "", "Console WV loyalty cash", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        container.addView(webView);
        loginManager = UserProfile.getInstance(context);
        // A snapshot taken once during initialization; nothing in this class updates it later.
        loggedIn = loginManager.isLoggedIn();

    }

    /**
     * The progress dialog is shown before the login check, whichever branch follows. When the
     * method is called on the UI thread, runOnUiThread runs the Runnable at once, so url is set
     * before control returns to the caller.
     */
    public void loadPage() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Login and network are checked again inside the Runnable because onRetry
                        // calls loadPage directly, without makeRequest's checks.
                        if (UserProfile.getInstance(AccLoyaltyCash.this).isLoggedIn()) {
                            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                                url = UrlConfig.getInstance().getLoyaltyCashUrl();
                                // lastUrl keeps the loaded URL so that console reports can name
                                // the page.
                                lastUrl = url;
                                webView.loadUrl(url, LoginSyncUtils.buildLoginSyncParams(AccLoyaltyCash.this));
                            } else {
                                showRefreshScreen();
                            }
                        } else {
                            DialogUtils.showSignInDialog(AccLoyaltyCash.this, getResources().getString(R.string.sign_in_dialog));
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onRetry() {
        loadPage();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // From the login screen, result code 10001 closes the activity, RESULT_OK reloads the
        // page, and any other result is ignored.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) finish();
            else if (resultCode == RESULT_OK) loadPage();
        }
    }

    @Override
    public void onBackPressed() {
        // The user is synced from the current page's cookies before navigating, so a login made in
        // the page reaches the app even when Back closes the activity.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_base_1);
        initialize();
        makeRequest();
        // The receiver is registered after the first request has started; onDestroy unregisters
        // this same instance.
        receiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.logout_intent));
        // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver; older versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        setScreenName("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the web view can finish any request it started.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
