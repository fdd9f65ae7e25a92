/*
 * Shows the invite-friends page in a CommonWebView after first preparing login cookies in a second
 * WebView. onCreate runs setupWebView, which builds and inserts the CommonWebView and sets
 * initialUrl and currentUrl. It then calls loadPage, which, for a signed-in user who is online,
 * loads the cookie-maker URL into the layout's webView under WebPageClient. When that page
 * finishes, WebPageClient injects the user's login cookies and then loads currentUrl into the
 * CommonWebView, so currentUrl is the hand-off between the two views. Retry, a new intent and some
 * activity results all restart at loadPage, while back presses and onStop sync the user back from
 * the CommonWebView's cookies.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.common.AppUtils2;
import app.common.LoginSyncUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;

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
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class InvitesCreditsWebActivity extends BaseActivity {


    public final String urlKey = "url";

    /**
     * A snapshot of the sign-in state taken in setupWebView. The checks elsewhere in this class
     * query UserProfile again rather than reading this field.
     */
    public boolean loggedIn = false;
    private final String logTag = "InvitesCreditsWebActivity";
    private Context context;
    /**
     * The WebView from the layout, used only for the cookie-maker page and its LoginSync bridge.
     */
    private WebView webView;
    /**
     * Set once in setupWebView to the invite-friends URL; after that it is only reported along
     * with console messages.
     */
    private String initialUrl = "";
    private UserProfile userSession;
    private LinearLayout webContainer;
    private View loadingView;
    /**
     * The address the CommonWebView loads after the cookie step. It starts equal to initialUrl and
     * is replaced by the URL of any page that starts while offline.
     */
    private String currentUrl = "";
    /**
     * Created in code and added to webContainer; it shows the actual content pages.
     */
    private CommonWebView commonWebView;
    private WebLoginReceiver loginReceiver;

    /**
     * Every path back to content passes through here. Signed out shows the sign-in dialog, offline
     * shows the retry view, and otherwise the cookie-maker page loads and WebPageClient takes over
     * when it finishes.
     */
    private void loadPage() {
        if (UserProfile.getInstance(InvitesCreditsWebActivity.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                // The cookie-maker page runs in webView with JavaScript on and a LoginSync object
                // exposed to it; the WebPageClient set here moves on to currentUrl.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
                webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");
                webView.setWebViewClient(new WebPageClient());
                Logger.getInstance().logError(logTag, "makeRequest" + currentUrl);

            } else {
                showRetryView();
            }
        } else {
            DialogUtils.showSignInDialog(InvitesCreditsWebActivity.this, getResources().getString(R.string.StrSignInWebview));
        }
    }

    /**
     * Must run before loadPage, which uses webView and currentUrl. The loading container is made
     * visible here, while the CommonWebView callbacks below only hide the progress dialog.
     */
    private void setupWebView() {
        Logger.getInstance().logError(logTag, "initialize");
        setupToolbar();

        context = InvitesCreditsWebActivity.this;
        webContainer = findViewById(R.id.webContainerLayout);
        loadingView = findViewById(R.id.loadingContainer);
        webView = findViewById(R.id.webView);
        loadingView.setVisibility(View.VISIBLE);

        commonWebView = new CommonWebView(context);
        // Full width with height wrapping content, placed in webContainer further down.
        commonWebView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        commonWebView.initialize(logTag, InvitesCreditsWebActivity.this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap bitmap) {
                // Acts only when the connection is gone at page start. The starting URL is kept as
                // currentUrl, so onRetry goes through loadPage and the cookie step to reopen that
                // page rather than the first one.
                if (!AppUtils2.isNetworkAvailable(getContext(InvitesCreditsWebActivity.this))) {
                    currentUrl = url;
                    hideProgressDialog();
                    showRetryView();
                    Logger.getInstance().logError(logTag, "page Refresh:" + currentUrl);
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {

                // The alert appears only while the activity is not finishing and is marked
                // visible; its dismiss listener does nothing.
                if (!isFinishing()) {
                    if (InvitesCreditsWebActivity.this.isActivityVisible) {
                        DialogUtils.showAlert(getContext(InvitesCreditsWebActivity.this), "Error !", "Please try again.", new DismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }
                }

            }

            @Override
            public void onLoginRequested(PageTypeModel pageType) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageType) {

            }

            @Override
            public void onRedirectUrl(String url) {

            }

        });

        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);

                // Each console message is forwarded with the initial URL, the pending LoginSync
                // params and the CommonWebView's current URL. Any exception from that reporting is
                // printed and swallowed, so the default handler still receives the message.
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, logTag, initialUrl, "",
                                "Console WV invites credits web", LoginSyncUtils.getPendingParams().toString(), commonWebView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });

        webContainer.addView(commonWebView);

        userSession = UserProfile.getInstance(context);
        loggedIn = userSession.isLoggedIn();

        initialUrl = UrlConfig.getInstance().getInviteFriendsUrl();
        currentUrl = initialUrl;
    }


    /**
     * These static accessors read or write a given activity's fields. The inner classes below
     * reach context, webView, commonWebView and currentUrl through them.
     */
    static Context getContext(InvitesCreditsWebActivity object) {
        return object.context;
    }

    static WebView getWebView(InvitesCreditsWebActivity object) {
        return object.webView;
    }

    static String getInitialUrl(InvitesCreditsWebActivity object) {
        return object.initialUrl;
    }

    static CommonWebView getCommonWebView(InvitesCreditsWebActivity object) {
        return object.commonWebView;
    }

    static String getCurrentUrl(InvitesCreditsWebActivity object) {
        return object.currentUrl;
    }

    static void setCurrentUrl(InvitesCreditsWebActivity object, String currentUrl) {
        object.currentUrl = currentUrl;
    }


    /**
     * setupWebView must come before loadPage, which uses webView. The receiver is registered only
     * after the first load has started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invites_credits_web);
        setupWebView();
        loadPage();
        // Registered as not exported from Android 13 on. It closes the screen on a
        // strGoBackToPreviousPage broadcast while signed out and is removed in onDestroy.
        loginReceiver = new WebLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.strGoBackToPreviousPage));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                    loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * The new intent itself is not read; its arrival just restarts the cookie and content load.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPage();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {
        loadPage();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * For LOGIN_REQUEST, 10001 closes the screen and RESULT_OK reloads. Request code 6666 also
     * reloads, and every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                // After a successful login, the page is told through its MobileBridge script
                // before the whole cookie and content load runs again.
                if (userSession.isLoggedIn()) {
                    commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                }

                loadPage();
            }
        } else if (requestCode == 6666) {
            loadPage();
        }
    }

    /**
     * Closes the screen on the registered broadcast only when the user is signed out.
     */
    private class WebLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }

        }
    }

    /**
     * Attached to the cookie-maker webView, not to the CommonWebView; it chains into the content
     * page once the cookie page finishes.
     */
    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError(logTag, "PageStarted: " + url);
            // This progress dialog is dismissed by the hideProgressDialog calls elsewhere in this
            // class, such as the CommonWebView's hideLoading callback.
            showProgressDialog();

        }

        /**
         * Both overloads return true, so webView never follows a link or redirect from the cookie
         * page; the requested URL is only logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag, "URL:" + url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(logTag, "URL:" + request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().logError(logTag, "PageFinished: " + url);

            Logger.getInstance().logError(logTag, "Logged in:" + UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).isLoggedIn());

            // When signed in, cookies are injected into webView and currentUrl then loads in the
            // CommonWebView whether injection succeeds or fails. When signed out, currentUrl loads
            // at once.
            if (UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).isLoggedIn()) {
                try {
                    LoginSyncUtils.injectLoginCookiesWithCallback(UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getAuth(),
                            UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getUserId(),
                            UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getMail(), getWebView(InvitesCreditsWebActivity.this), new LoginSyncUtils.LoginSyncCallback() {
                                @Override
                                public void onSuccess() {
                                    // The load is posted to the UI thread because WebView methods
                                    // must be called on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getCommonWebView(InvitesCreditsWebActivity.this).loadUrl(getCurrentUrl(InvitesCreditsWebActivity.this));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getCommonWebView(InvitesCreditsWebActivity.this).loadUrl(getCurrentUrl(InvitesCreditsWebActivity.this));
                                        }
                                    });
                                }
                            });
                } catch (Exception e) {
                    // If the callback form throws, the plain injection is used and the content
                    // page loads right after, without waiting for any result.
                    e.printStackTrace();
                    LoginSyncUtils.injectLoginCookies(UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getAuth(),
                            UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getUserId(),
                            UserProfile.getInstance(getContext(InvitesCreditsWebActivity.this)).getMail(), getWebView(InvitesCreditsWebActivity.this));
                    getCommonWebView(InvitesCreditsWebActivity.this).loadUrl(getCurrentUrl(InvitesCreditsWebActivity.this));
                }
            } else {
                getCommonWebView(InvitesCreditsWebActivity.this).loadUrl(getCurrentUrl(InvitesCreditsWebActivity.this));
            }

        }

    }

    /**
     * Syncs the user from the CommonWebView's cookies before any back navigation; back then steps
     * through the web history before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        if (commonWebView.canGoBack()) {
            commonWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Matches the receiver registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        unregisterReceiver(loginReceiver);
    }

    /**
     * Syncs the user from the CommonWebView's cookies each time the screen stops, just as
     * onBackPressed does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop:" + commonWebView.getUrl());
        if (commonWebView != null && context != null) {
            LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        }
    }
}
