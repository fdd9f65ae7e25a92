/*
 * Shows the account's "your queries" web page in a CommonWebView for signed-in users and keeps the
 * app's login state in step with the page's cookies. onCreate builds the view through initViews
 * and then calls requestData, which either loads the page, shows the no-network screen or asks the
 * user to sign in. onRetry, onNewIntent and returns from login or request 6666 all go back through
 * requestData, so every reload uses the same checks. A login broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, and it closes the screen once the user is no longer
 * logged in.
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
import android.view.ViewGroup;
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
import app.config.UrlConfig;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;

public class ActivityYourQuery extends BaseActivity {

    private final String pageTag = "AccOrderHistory";
    public boolean loggedIn = false;
    private Context context;
    private UserProfile userSession;
    private CommonWebView webView;
    private View progressView;
    private String pageUrl = "", initialUrl = "";
    private LoginReceiver loginReceiver;

    private LinearLayout container;

    @Override
    public void onRetry() {
        requestData();
    }
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A successful login first calls the page's MobileBridge.checkapploginstatus in JavaScript
     * when the session is now logged in, then reloads through requestData. Result code 10001
     * closes the screen instead, and any other result leaves it as it is.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Logger.getInstance().logError(pageTag, "onActivityResult >> requestCode: " + i + " >> resultCode: " + i2 + " >> data: " + intent);
        if (i == LOGIN_REQUEST) {
            if (i2 == 10001) {
                finish();
            } else if (i2 == RESULT_OK) {
                if (this.userSession.isLoggedIn()) {
                    this.webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                }
                requestData();
            }
        } else if (i == 6666) {
            requestData();
        }
    }

    @Override
    public void onBackPressed() {
        // Cookies are synced into the user profile before navigating, so a login or logout done
        // inside the page is kept even when the back press closes the screen.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_your_query);
        initViews();
        requestData();

        // The receiver must stay registered until onDestroy, which unregisters it. A second
        // registration without that unregister would leak the first receiver.
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.user_logged_in_action_name));
        // From API 33 (Tiramisu) the receiver is registered as not exported, so only broadcasts
        // from inside the app can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }

        // My Account|Order History|Your Query
        trackPageView("My Account|Order History|Your Query");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(pageTag, "onDestroy");
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestData();
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        this.webView.onRequestPermissionsResult(i, strArr, iArr);
    }

    protected void onStop() {
        super.onStop();
        // Pulls login state out of the page's cookies whenever the screen leaves the foreground,
        // as onBackPressed does.
        Logger.getInstance().logError(pageTag, "onStop:" + this.webView.getUrl());
        CommonWebView commonWebView = this.webView;
        if (commonWebView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        }
    }

    /**
     * Reacts to the app's "user logged in" action. It finishes the screen only when the profile
     * reports logged out at the moment the broadcast arrives.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    private void initViews() {
        Logger.getInstance().logError(pageTag, "initialize");
        setUpActionBar();
        // context has to be set before the CommonWebView is built from it, and before the
        // callbacks below read it.
        context = this;
        container = findViewById(R.id.ll_webview_container);
        progressView = findViewById(R.id.progress_layout);
        // The progress view stays visible until the web view's hideLoading callback calls
        // hideProgressDialog.
        progressView.setVisibility(View.VISIBLE);
        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.initialize(pageTag, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onRedirectUrl(String str) {

            }

            @Override
            public void onPageStarted3(WebView webView, String str, Bitmap bitmap) {
                // Only when the network is gone: the URL being started is kept as pageUrl, so the
                // next requestData retries that page rather than the initial one.
                if (!AppUtils2.isNetworkAvailable(context)) {
                    pageUrl = str;
                    hideProgressDialog();
                    showNoNetworkScreen();
                    Logger.getInstance().logError(pageTag, "page Refresh:" + pageUrl);
                }
            }

            @Override
            public void hideLoading() {

                hideProgressDialog();
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void onReceivedError2(WebView webView, int errorCode, String description, String failingUrl) {
                // The alert appears only while the activity is alive and visible, because showing
                // a dialog on a finishing window can fail.
                if (!isFinishing()) {
                    if (isActivityVisible) {
                        DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onPageFinished3(WebView webView, String str) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel userSession) {

            }

            @Override
            public void onLoginRequested(PageTypeModel userSession) {

            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(pageTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    // Forwarding is wrapped so that a failure in RequestHandler is only printed
                    // and never stops the page. initialUrl stays the first URL even after pageUrl
                    // changes.
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, pageTag, initialUrl, "", "Console WV your query", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        container.addView(webView);
        userSession = UserProfile.getInstance(context);
        loggedIn = userSession.isLoggedIn();
        // Both URLs start the same. pageUrl can later be replaced in onPageStarted3, while
        // initialUrl keeps the first value for console logging.
        pageUrl = initialUrl = UrlConfig.getInstance().getYourQueriesUrl();
    }

    /**
     * Needs initViews to have run, since loadPage uses webView and pageUrl. A logged-out user gets
     * the sign-in dialog and no page load.
     */
    private void requestData() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadPage();
                Logger.getInstance().logError(pageTag, "makeRequest" + pageUrl);
            } else {
                showNoNetworkScreen();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.login_to_view_orders));
        }
    }


    /**
     * Shows progress, then loads pageUrl on the UI thread, so callers off the main thread are
     * handled. For a logged-in user, the parameters from LoginSyncUtils.buildLoginSyncParams go
     * with the request. Any exception while posting is only printed.
     */
    public void loadPage() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(pageUrl, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(pageUrl);
                }
            });
        }

    }


}
