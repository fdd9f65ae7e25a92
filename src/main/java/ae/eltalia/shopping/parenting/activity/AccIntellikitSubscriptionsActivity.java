/*
 * Shows a subscriptions web page to a signed-in user after copying the app's login into web
 * cookies. onCreate builds a CommonWebView inside the layout container and sets pageUrl.
 * loadSubscriptionPage then has the layout's own WebView open the cookie-maker URL. When that page
 * finishes, IntellikitWebViewClient injects the user's auth, id and mail as cookies, and only then
 * does the CommonWebView load pageUrl. Signed-out users get a sign-in dialog instead, a logout
 * broadcast closes the screen, and on back press and onStop the user is synced from the
 * CommonWebView's cookies.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class AccIntellikitSubscriptionsActivity extends BaseActivity {
    private final String TAG = "AccIntellikitSubscriptionsActivity";
    private Context mContext;
    public boolean isLoggedIn;
    private UserProfile sessionManager;
    private WebView webView;
    /**
     * Address the CommonWebView opens after the cookie step. It is set from UrlConfig in
     * initialize and is replaced by the address of any page that starts while offline, so a later
     * retry reopens that page.
     */
    private String pageUrl = "";
    /**
     * Sent with each logged console message; it keeps the first subscriptions address even after
     * pageUrl is replaced.
     */
    private String referrerUrl = "";
    private CommonWebView commonWebView;
    private LinearLayout container;
    private View progressView;
    private LoginStateReceiver loginStateReceiver;

    public AccIntellikitSubscriptionsActivity() {
        isLoggedIn = false;
        referrerUrl = "";
    }

    /**
     * Needs initialize to have run, since it uses webView. It is called again from
     * onActivityResult, onNewIntent and onRetry, and each call restarts the cookie page load and
     * the subscriptions load that follows it.
     */
    private void loadSubscriptionPage() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                // The hidden WebView loads the cookie page first; the subscriptions page is opened once login cookies are synced
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
                // addJavascriptInterface exposes the LoginSyncUtils object to the cookie page's
                // script under the name LoginSync.
                webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");
                webView.setWebViewClient(new IntellikitWebViewClient());
                Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "makeRequest" + pageUrl);
            } else {
                showNoInternetScreen();
            }
        } else {
            // Without a session nothing is loaded; the dialog text is read from app preferences by
            // a string resource.
            DialogUtils.showSignInDialog(this, AppController.appPreferences.getString(R.string.login_promopt));
        }
    }

    private void initialize() {
        Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "initialize");
        initActionBar();
        mContext = this;
        container = findViewById(R.id.fl_webview_container);
        progressView = findViewById(R.id.fl_progressBar);
        webView = findViewById(R.id.wv);
        // The progress layer starts visible while the first page loads.
        progressView.setVisibility(View.VISIBLE);
        commonWebView = new CommonWebView(mContext);
        // Full width, with height wrapping content; the view is added to the container at the end
        // of this method.
        commonWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        commonWebView.initialize("AccIntellikitSubscriptionsActivity", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // The alert is skipped once the activity is finishing or not visible, since
                // showing a dialog for a finishing activity can throw.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(mContext, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // Only an offline start is handled. The failing address becomes pageUrl, progress
                // is hidden and the no-internet screen is shown; onRetry later runs
                // loadSubscriptionPage, which in the end reloads that address.
                if (!AppUtils2.isNetworkAvailable(mContext)) {
                    pageUrl = url;
                    hideProgressDialog();
                    showNoInternetScreen();
                    Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "page Refresh:" + pageUrl);
                }
            }
        });
        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "Console Message:" + message);
                if (message != null) {
                    // Any failure in the analytics call is caught and printed so that console
                    // logging never disturbs the page; the message is still passed to the default
                    // handler afterwards.
                    try {
                        RequestHandler reqHandler = RequestHandler.getInstance();
                        reqHandler.logConsoleMessage(message, "AccIntellikitSubscriptionsActivity", referrerUrl, "", "Console WV intellikit subscriptions", LoginSyncUtils.getPendingParams().toString(), commonWebView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(message);
            }
        });
        container.addView(commonWebView);

        sessionManager = UserProfile.getInstance(mContext);
        isLoggedIn = sessionManager.isLoggedIn();
        // These are set last, before onCreate runs loadSubscriptionPage, which depends on pageUrl.
        pageUrl = UrlConfig.getInstance().getIntelliKitSubscriptionsUrl();
        referrerUrl = pageUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Result code 10001 from login closes the screen. RESULT_OK tells the page the login state
        // through the MobileBridge script when a session exists, then restarts the cookie step and
        // page load. Any other result does nothing, while request code 6666 always reloads.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                if (sessionManager.isLoggedIn()) {
                    commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                }
                loadSubscriptionPage();
            }

        } else if (requestCode == 6666) {
            loadSubscriptionPage();
        }
    }

    @Override
    public void onBackPressed() {
        // The user is synced from the current page's cookies before navigation. The
        // CommonWebView's own history is used up before the activity itself closes.
        LoginSyncUtils.syncUserFromCookies(mContext, commonWebView.getUrl());
        if (commonWebView.canGoBack()) {
            commonWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_wv_intellikit_subscriptions);
        // Only on Android 8.0 (API 26) is the orientation left unspecified; every other level
        // locks portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initialize must come first, because loadSubscriptionPage uses the webView and pageUrl it
        // sets.
        initialize();
        loadSubscriptionPage();
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.NOTIFY_LOGOUT));

        // On API 33 and later, the call takes an export flag; RECEIVER_NOT_EXPORTED keeps the
        // receiver to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginStateReceiver, filter);
        }
        setPageName("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "onDestroy");
        // Pairs with the single registration in onCreate for this instance.
        unregisterReceiver(loginStateReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadSubscriptionPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        commonWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "onStop:" + commonWebView.getUrl());
        if (commonWebView != null && mContext != null) {
            // Syncs the user from the CommonWebView's cookies each time the screen leaves view, as
            // onBackPressed does.
            LoginSyncUtils.syncUserFromCookies(mContext, commonWebView.getUrl());
        }
    }

    @Override
    public void onRetry() {
        loadSubscriptionPage();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Client for the cookie WebView only; the CommonWebView reports through the callbacks given in
     * initialize.
     */
    public class IntellikitWebViewClient extends WebViewClient {

        public IntellikitWebViewClient() {

        }

        // Navigation inside the cookie-sync WebView is always blocked
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "URL:" + url);
            // Returning true cancels every navigation, so the cookie page stays loaded. The second
            // overload covers the request-based callback used on newer API levels.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "URL:" + request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "PageStarted: " + url);
            // Shows progress for the cookie page; the CommonWebView's hideLoading callback hides
            // it later.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "PageFinished: " + url);
            Logger.getInstance().logError("AccIntellikitSubscriptionsActivity", "Logged in:" + UserProfile.getInstance(mContext).isLoggedIn());
            // If the session has ended by now, the subscriptions page is not loaded at all.
            if (UserProfile.getInstance(mContext).isLoggedIn()) {
                try {
                    // The subscriptions page is loaded whether or not the cookie sync succeeds
                    LoginSyncUtils.injectLoginCookiesWithCallback(UserProfile.getInstance(mContext).getAuth(), UserProfile.getInstance(mContext).getUserId(), UserProfile.getInstance(mContext).getMail(), webView,
                            new LoginSyncUtils.LoginSyncCallback() {
                                @Override
                                public void onSuccess() {
                                    // runOnUiThread makes the load run on the UI thread, which
                                    // WebView requires, whatever thread the callback arrives on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commonWebView.loadUrl(pageUrl);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commonWebView.loadUrl(pageUrl);
                                        }
                                    });

                                }
                            });
                } catch (Exception e) {
                    // If injection throws, the page is still loaded, just without waiting for the
                    // cookie step.
                    commonWebView.loadUrl(pageUrl);
                }
            }

        }
    }

    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A logout broadcast closes the screen only when the session really shows no login.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

}
