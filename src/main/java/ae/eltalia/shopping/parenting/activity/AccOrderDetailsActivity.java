/*
 * Shows one order's details in a CommonWebView created at runtime and added to the layout
 * container, or the order history page when no order id is given. onCreate builds the view.
 * handleIntent picks the URL from the intent extras, and checkAndLoad loads it only for a
 * logged-in user with a network connection; otherwise it shows a sign-in dialog or a refresh
 * screen. onRetry, a successful login result and onNewIntent all lead back to checkAndLoad. A
 * logout receiver, registered in onCreate and unregistered in onDestroy, finishes the screen once
 * the profile reports logged out.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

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
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class AccOrderDetailsActivity extends BaseActivity {

    /**
     * Log tag, also passed as the source name in console-message reports.
     */
    private final String tag = "AccOrderDetailsActivity";
    Context context;
    private CommonWebView commonWebView;
    /**
     * The URL chosen and rewritten by handleIntent, then loaded by loadPage.
     */
    private String url = "";
    private View progressBar;
    private WebView webView;
    private UserProfile userSession;

    private LinearLayout container;
    public boolean loggedIn = false;
    private AccOrderDetailsReceiver loginReceiver;
    private String orderId = "";
    private String queryType = "";

    /**
     * Snapshot of url after rewriting, sent with every console-message report.
     */
    private String originalUrl = "";

    private void initViews() {
        initBaseViews();
        context = this;
        container = findViewById(R.id.my_fragment_container);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.web_view);

        commonWebView = new CommonWebView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        commonWebView.setLayoutParams(layoutParams);
        commonWebView.initialize("AccOrderDetailsActivity", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onPageStarted3(final WebView view, final String url, Bitmap favicon) {
                // The contains check already covers the full-URL comparison, so any URL holding
                // "authentication" sends the user home through openHomeAfterLogout.
                if (url.equalsIgnoreCase("http://www.shop.example/php/authentication") || url.contains("authentication")) {
                    IntentUtils.openHomeAfterLogout(context, false);
                }
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {
            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onRedirectUrl(String eventData) {

            }

            @Override
            public void showLoading() {
                showProgressDialog();
            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onReceivedError2(final WebView view, final int errorCode, final String description, final String failingUrl) {
                // The alert appears only while the activity is visible and not finishing, and
                // dismissing it does nothing further.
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

            }
        });

        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Logger.getInstance().logError(tag, "Console Message:" + cmsg);
                if (cmsg != null) {
                    try {
                        // Reports each console message with the starting URL and the page's
                        // current URL. Any exception is caught, so a failed report never breaks
                        // the page.
                        RequestHandler.getInstance().logConsoleMessage(cmsg, tag, originalUrl, "", "Console WV order details", LoginSyncUtils.getPendingParams().toString(), commonWebView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cmsg);
            }
        });
        container.addView(commonWebView);

        // Runs after commonWebView is initialized and attached, because checkAndLoad may load into
        // it straight away.
        handleIntent(getIntent());

        // userSession is assigned only here, after the first load attempt; onActivityResult reads
        // it later.
        userSession = UserProfile.getInstance(context);

        loggedIn = userSession.isLoggedIn();
    }

    private void handleIntent(Intent intent) {

        // getExtras() is dereferenced directly, so the intent must carry an extras bundle.
        orderId = intent.getExtras().getString("OID", "");
        queryType = intent.getExtras().getString("QTYPE", "");
        Logger.getInstance().logError(tag, "poid:" + orderId + "qType:" + queryType);

        // Blank or missing OID gives the history URL; an OID with a blank QTYPE gives the details
        // URL; both present give the details URL with the query type. For example, OID "123" with
        // QTYPE "" calls getOrderDetailsUrl("123").
        if ((orderId == null) || (orderId.trim().length() <= 0)) {
            url = UrlConfig.getInstance().getOrderHistoryUrl();
        } else if ((queryType == null) || (queryType.trim().length() <= 0)) {
            url = UrlConfig.getInstance().getOrderDetailsUrl(orderId);
        } else {
            url = UrlConfig.getInstance().getOrderDetailsQtypeUrl(orderId, queryType);
        }
        // With a fragment present, move the trailing "&from=app" in front of the "#"
        if (url != null && url.endsWith("&from=app")) {
            // Worked example: "p?x=1#top&from=app" first loses the suffix to become "p?x=1#top",
            // then gains it before the fragment as "p?x=1&from=app#top". String.replace acts on
            // every occurrence.
            if (url.contains("#")) {
                url = url.replace("&from=app", "");
            }
            if (url.contains("#")) {
                url = url.replace("#", "&from=app#");
            }
        }
        originalUrl = url;

        checkAndLoad();
    }

    /**
     * Login is checked before connectivity, so an offline, logged-out user sees the sign-in dialog
     * rather than the refresh screen.
     */
    private void checkAndLoad() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                Logger.getInstance().logError(tag, "makeRequest" + url);
                loadPage();
            } else {
                showRefreshScreen();
            }
        } else {
            DialogUtils.showSignInDialog(this, this.getResources().getString(R.string.user_login_err_str));
        }
    }

    @Override
    public void onRetry() {
        checkAndLoad();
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
        // Result code 10001 closes the screen. RESULT_OK first asks the page, through the
        // MobileBridge script, to recheck login status when the session is logged in, then
        // reloads. Request code 6666 always reloads.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode
                    == Activity.RESULT_OK) {
                if (userSession.isLoggedIn())
                    commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                checkAndLoad();
            }
        } else if (requestCode == 6666) {
            checkAndLoad();
        }
    }

    @Override
    public void onBackPressed() {
        // The profile is synced from the current page's cookies before any back navigation.
        LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        // Back walks the web history first and closes the screen only when no history is left.
        if (commonWebView.canGoBack()) {
            commonWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_webview);

        initViews();

        loginReceiver = new AccOrderDetailsReceiver();
        IntentFilter iff = new IntentFilter();
        iff.addAction(getString(R.string.user_logout_action));

        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, iff, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, iff);
        }

        trackScreen("My Account|Order History|Order Details");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Recomputes the URL from the new intent's extras and reloads.
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        commonWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(tag, "onStop");
        if (commonWebView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        }
    }

    public void loadPage() {
        // The progress dialog shown here is hidden through the hideLoading callback.
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logged-in loads pass the login-sync params as the second loadUrl
                        // argument; a logged-out load uses the bare URL.
                        commonWebView.loadUrl(url, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commonWebView.loadUrl(url);
                }
            });
        }
    }

    private class AccOrderDetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is ignored while the profile still reports a logged-in user.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn())
                finish();
        }
    }
}
