/*
 * Shows an event web page inside a full-screen activity that uses two web views: one from the
 * layout that only loads a cookie-maker URL, and a CommonWebView built in code that shows the
 * event URL from the launching intent. When the cookie page finishes, a single-thread executor
 * looks up the advertising ID, and the main-thread handler takes that result back. Cookies with
 * the ID are then injected for a logged-in user, or only the ID for a guest, before the event URL
 * is loaded or an expired-event dialog appears. Page callbacks share the load-timing fields with
 * onDestroy to report slow or abandoned loads. A login request from the page is answered in
 * onStateChanged.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.common.ActivityLauncherUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.callback.DialogActionListener;
import app.callback.DismissListener;
import app.analytics3.RequestHandler;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AnalyticsTracker;
import app.common.AuthMode;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.theme.Sentiment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Overrides the onRetry, onStateChanged and onRefresh hooks declared above it in the BaseActivity
 * chain, alongside the usual lifecycle methods.
 */
public class CarnivalPageActivity extends BaseActivity {
    public static String WEB_VIEW_CURRENT_DATA_KEY = "WebViewCurrentData";
    /**
     * Layout web view that is set up only in initWebView: it loads the cookie-maker URL and
     * receives injected cookies, and its client refuses every link navigation.
     */
    private WebView webView;
    /**
     * Web view created in setupWebView that shows carnivalUrl and reports page events through the
     * WebViewCallback given to initialize.
     */
    private CommonWebView commonWebView;
    private LinearLayout container;
    /**
     * Assigned in handleIntent; any carnivalUrl containing it gets the expired dialog instead of
     * being loaded.
     */
    String endedTagRef;
    private Context context;
    private String logTag = "CarnivalPageActivity";
    /**
     * Event URL from the "carnival_url" extra; it is reloaded by the receiver, by retries and
     * after login, and sent with analytics events.
     */
    private String carnivalUrl = "";
    private CarnivalReceiver carnivalReceiver;
    private UserProfile userProfile;
    /**
     * Login state captured once at the end of setupWebView; in the code here it is only logged.
     */
    public boolean loggedInFromApp = false;
    private View commonHeaderLayout;
    /**
     * Value of the "ref_Tag" extra, or empty when the extra is absent; handed to commonWebView
     * through setRef2Param.
     */
    private String refTag = "";
    /**
     * -1 means no page start has been seen yet.
     */
    private long loadStartTime = -1;
    /**
     * Reset to -1 on every page start, so -1 together with a set start time marks a load still in
     * progress, which onDestroy checks.
     */
    private long loadEndTime = -1;
    /**
     * isWebViewLoaded becomes true once initWebView gets past its network check and decides what
     * onRetry does; isLoginPagetypeRecive marks a login the page asked for and is cleared by
     * onStateChanged.
     */
    private boolean isWebViewLoaded = false, isLoginPagetypeRecive = false;
    /**
     * Redirect URL from the page's login request; an empty value makes onStateChanged reload
     * carnivalUrl instead.
     */
    private String mRedirectUrl = "";
    /**
     * Runs advertising-ID lookups one at a time off the main thread. onDestroy shuts it down, and
     * onPageFinished checks isShutdown first because execute on a shut-down executor throws
     * RejectedExecutionException.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries lookup results back to the main thread; onDestroy clears its queue so no report runs
     * after the activity is gone.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Intent URL, kept apart from the current page URL so console messages can be traced to the
     * page that was opened.
     */
    private String originalUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before the findViewById calls, and context and
        // container must be set before setupWebView, which builds CommonWebView(context) and adds
        // it to container. The receiver is registered after setup so commonWebView exists when a
        // broadcast arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnival_page);

        setupToolbar();

        context = this;
        container = findViewById(R.id.webview_container);
        commonHeaderLayout = findViewById(R.id.relative_home_top_menu);
        setupWebView();
        carnivalReceiver = new CarnivalReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.CAROUSAL_EVENTS));
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out;
        // older versions use the overload without flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) { // For Android 13
            registerReceiver(carnivalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(carnivalReceiver, filter);
        }
        initBaseViews();
    }

    @Override
    protected void onResume() {
        // userProfile is set in setupWebView during onCreate, so it is non-null by the time
        // onResume runs.
        super.onResume();
        Logger.getInstance().logError(logTag, "onResume");
        Logger.getInstance().logError(logTag, "isLoggedInFromApp:+" + loggedInFromApp + "mUserProfileData.isLoggedIn():-->" + userProfile.isLoggedIn());
        // Asks the page to re-check app login on each resume; the result callback is null because
        // the page reports back through its MobileBridge object.
        commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loadEndTime == -1 && loadStartTime != -1) {
                loadEndTime = Calendar.getInstance().getTimeInMillis();
                long diff = loadEndTime - loadStartTime;
                Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure(logTag, carnivalUrl, "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(diff));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            unregisterReceiver(carnivalReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop");
        // Syncs the app's user from the cookies of the page currently shown, so a login or logout
        // done inside the page is kept when the activity leaves the screen.
        if (commonWebView != null && context != null)
            LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Updates carnivalUrl, refTag and the header from the new intent but loads nothing; the
        // new URL is used by the next load.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // carnivalUrl and originalUrl both start as this value; only originalUrl is used for
        // console logging.
        String url = intent.getStringExtra("carnival_url");
        carnivalUrl = url;
        originalUrl = url;
        refTag = intent.getStringExtra("ref_Tag");
        // A missing ref tag becomes "" so later string use does not meet null.
        refTag = (refTag == null) ? "" : refTag;
        String title = intent.getExtras().getString("carnival_title", "");
        // A title counts only when it has non-whitespace text; a blank title leaves the header and
        // action bar unchanged.
        boolean showTitle = (title != null && (title.trim().length()) > 0);
        if (showTitle) {
            setHeaderTitle(title);
            // Looks up the platform's status_bar_height dimension; a resource id of 0 means it was
            // not found, and the height falls back to 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int heightInPixels =
                    resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) commonHeaderLayout.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            // Moves the header down by the status bar height, e.g. 63 px on a device whose
            // resource gives 63.
            params.setMargins(0, heightInPixels, 0, 0);
            showActionBar();
        }
        endedTagRef = "ref=event_ended_rd";
        Logger.getInstance().logError(logTag, "wvUrl.contains(endedTagRef) >> " + url.contains(endedTagRef));
    }

    public void showExpiredDialog() {
        // Pressing OK closes the activity; the negative action does nothing.
        app.common.DialogUtils.showMaterialDialog(this, null, "This event is expired", "OK", null, false, new DialogActionListener() {
            @Override
            public void onPositive(MaterialDialog dialog, Sentiment which) {
                finish();
            }

            @Override
            public void onNegative(MaterialDialog dialog, Sentiment which) {

            }
        });
    }

    private void setupWebView() {
        // initWebView runs before commonWebView is built, so the cookie-maker load starts first.
        webView = findViewById(R.id.internet_web_view);
        initWebView();
        commonWebView = new CommonWebView(context);
        // refTag is still "" here on the first call, because handleIntent has not yet run; it is
        // set again after the intent is read.
        commonWebView.setRef2Param(refTag);
        commonWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        commonWebView.initialize(logTag, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // Each page start resets the end time, so onDestroy sees this load as unfinished
                // until onPageFinished3 runs.
                loadStartTime = Calendar.getInstance().getTimeInMillis();
                loadEndTime = -1;
            }

            @Override
            public void onPageFinished3(WebView view, String url) {
                try {
                    // Example: a start at 2000 ms and a finish at 9500 ms give 7500, which is
                    // logged when the configured threshold is 5000.
                    loadEndTime = Calendar.getInstance().getTimeInMillis();
                    long diff = loadEndTime - loadStartTime;
                    Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                    if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logApiFailure(logTag, url, "", "WebView Failure", diff + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onLoginRequested(PageTypeModel pageType) {
                // Only the "login" page type starts the login screen, with request code 22. The
                // saved flag and redirect URL are read later in onStateChanged.
                if (pageType.getPageTypeValue().equalsIgnoreCase("login")) {
                    isLoginPagetypeRecive = true;
                    mRedirectUrl = pageType.getRedirecturl();
                    Intent intent = new Intent(CarnivalPageActivity.this, ActivityLoginCustomeWebview.class);
                    intent.putExtra("SCREEN_TYPE", AuthMode.LOGIN);
                    startActivityForResult(intent, 22);
                }
            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {
                // The event string is split on "_", e.g. "Buynow_Cart_Add" gives three parts; the
                // first is renamed to BuyNowFromWebView and tracked with an empty fourth value.
                // Parts past the fourth are ignored, a string without "_" is not tracked, and
                // two-part strings use empty third and fourth values.
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                    try {
                        if (pageTypeModel.getGaEvent().contains("_")) {
                            String[] pagedata = pageTypeModel.getGaEvent().split("_");
                            if (pagedata[0].equalsIgnoreCase("Buynow Intellikit") || pagedata[0].equalsIgnoreCase("Buynow")) {
                                pagedata[0] = "BuyNowFromWebView";
                            }
                            if (pagedata.length > 3) {
                                AnalyticsTracker.trackGaEvent(pagedata[0], pagedata[1], pagedata[2], pagedata[3], carnivalUrl);
                            } else if (pagedata.length > 2) {
                                AnalyticsTracker.trackGaEvent(pagedata[0], pagedata[1], pagedata[2], "", carnivalUrl);
                            } else {
                                AnalyticsTracker.trackGaEvent(pagedata[0], pagedata[1], "", "", carnivalUrl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("logout")) {
                    // Tells the app that the page logged the user out; it is sent only while
                    // context is an Activity.
                    if (context != null && context instanceof Activity) {
                        context.sendBroadcast(new Intent(context.getString(R.string.USER_LOGGED_OUT)));
                    }
                } else {
                    // Any other page type is handed to the shared launcher for native navigation.
                    ActivityLauncherUtils.launchPageType(CarnivalPageActivity.this, pageTypeModel, pageTypeModel.getCategoryID(), logTag);
                }
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // No dialog while finishing or while the activity is not visible, since showing
                // one then could fail; the error is silently dropped in those cases.
                if (isFinishing())
                    return;
                if (isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }
        });

        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every console line is logged locally and also sent with the opened URL, the
                // pending login parameters and the current URL; returning super's result keeps
                // default handling.
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, logTag, originalUrl, "", "Console WV carnival page", LoginSyncUtils.getPendingParams().toString(), commonWebView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Added to the layout before handleIntent, which reads the intent and sets up the header.
        container.addView(commonWebView);
        Intent intent = getIntent();
        handleIntent(intent);
        // Passes the ref tag again now that handleIntent has read it from the intent.
        commonWebView.setRef2Param(refTag);
        userProfile = UserProfile.getInstance(context);
        loggedInFromApp = userProfile.isLoggedIn();
    }

    private void reloadCarnivalPage() {
        // Asks the page to re-check login state before carnivalUrl is loaded again.
        commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
        commonWebView.loadUrl(carnivalUrl);

    }

    private void loadUrlAfterLogin(String previousUrl) {
        // Same as reloadCarnivalPage but loads the given URL, such as the page's redirect after
        // login.
        commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
        commonWebView.loadUrl(previousUrl);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the web view can answer permission requests made by the page.
        commonWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Cookies are synced before leaving, as in onStop. Back first steps through the page
        // history and closes the activity only when there is none.
        LoginSyncUtils.syncUserFromCookies(context, commonWebView.getUrl());
        if (commonWebView.canGoBack()) {
            commonWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class CarnivalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any broadcast with the registered action reloads the event URL from the start;
                // failures are only printed.
                commonWebView.loadUrl(carnivalUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetry() {
        // When initWebView stopped at the network check, retrying reruns the whole cookie and
        // ad-ID flow; otherwise only the event page is reloaded.
        if (!isWebViewLoaded) {
            Logger.getInstance().logError(logTag, "isHiddenLoaded WEBVIEW LOADED:" + !isWebViewLoaded);
            initWebView();
        } else {
            reloadCarnivalPage();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError(logTag, "isLoginPagetypeRecive:" + isLoginPagetypeRecive + "redirect ur:" + mRedirectUrl);
        // Acts only after a login the page asked for, preferring its redirect URL. Clearing both
        // fields keeps later login changes from reloading the page again.
        if (isLoginPagetypeRecive) {
            if (mRedirectUrl != null && mRedirectUrl.length() > 0) {
                loadUrlAfterLogin(mRedirectUrl);
            } else {
                reloadCarnivalPage();
            }
            mRedirectUrl = "";
            isLoginPagetypeRecive = false;
        }
    }

    @Override
    public void onRefresh() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // Without a network, nothing is loaded, and isWebViewLoaded stays false so onRetry will
        // call this again.
        if (!AppUtils2.isNetworkAvailable(this)) {
            isWebViewLoaded = false;
            showNoNetworkView();
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // This load's onPageFinished starts the ad-ID lookup that leads to the event page being
        // shown.
        webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
        webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");
        webView.setWebViewClient(new CarnivalWebViewClient());
        isWebViewLoaded = true;
    }

    /**
     * Both override methods return true, so taps on links in the cookie web view go nowhere, while
     * direct loadUrl calls still load.
     */
    public class CarnivalWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag, "URL:" + url);
            return true; // Prevents loading the URL
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(logTag, "URL:" + request.getUrl().toString());
            return true; // Prevents loading the URL
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            Logger.getInstance().logError(logTag, "PageFinished: " + url);
            Logger.getInstance().logError(logTag, "Logged in:" + UserProfile.getInstance(context).isLoggedIn());

            // Each finish of the cookie page queues one lookup; none is queued after onDestroy has
            // shut the executor down.
            if (!executor.isShutdown()) {
                executor.execute(new AdIdLookupTask());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress dialog is hidden by commonWebView's hideLoading callback, not by this
            // client.
            showProgressDialog();
            Logger.getInstance().logError(logTag, "PageStarted: " + url);
        }

        /**
         * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on the
         * executor. On any of the three caught exceptions the ID stays "", and the report is
         * posted to the main handler either way.
         */
        private class AdIdLookupTask implements Runnable {

            @Override
            public void run() {
                String adId = "";
                try {
                    AdvertisingIdClient.Info info =
                            AdvertisingIdClient.getAdvertisingIdInfo(CarnivalPageActivity.this);
                    adId = info.getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                handler.post(new AdIdReportRunnable(adId));
            }
        }

        /**
         * Runs on the main thread through the handler and carries the looked-up ID. A logged-in
         * user gets cookies with the ID before the page loads, while a guest gets only the ID.
         */
        private class AdIdReportRunnable implements Runnable {
            private final String advertisingId;

            public AdIdReportRunnable(String advertisingId) {
                this.advertisingId = advertisingId;
            }

            @Override
            public void run() {
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    try {
                        LoginSyncUtils.injectLoginCookiesWithAdIdAndCallback(UserProfile.getInstance(context).getAuth(), UserProfile.getInstance(context).getUserId(), UserProfile.getInstance(context).getMail(), webView, advertisingId, new LoginSyncUtils.LoginSyncCallback() {
                            @Override
                            public void onSuccess() {
                                // Success and failure both end in the same check-then-load step,
                                // so a failed sync still shows the page.
                                runOnUiThread(new ResumeAfterSyncRunnable());
                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new ResumeAfterSyncAltRunnable());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the sync call throws, cookies are injected with a fixed ad ID
                        // string instead of the looked-up one. The carnival page is then loaded as
                        // on the other paths.
                        runOnUiThread(new SyncLoginRetryRunnable());
                    }
                } else {
                    // runOnUiThread runs this at once because this code is already on the main
                    // thread, so the ID is injected before the expired check below.
                    runOnUiThread(new LoadUrlOnUiRunnable());
                    if (carnivalUrl.contains(endedTagRef)) {
                        showExpiredDialog();
                    } else {
                        FirebaseAnalyticsHelper.trackCarnivalViewed(context, carnivalUrl);
                        // Network is checked again because the state may have changed during the
                        // lookup; without it the no-network view is shown and nothing loads.
                        if (!AppUtils2.isNetworkAvailable(context)) {
                            showNoNetworkView();
                            return;
                        }
                        commonWebView.loadUrl(carnivalUrl);
                    }
                }
            }

            private class LoadUrlOnUiRunnable implements Runnable {
                @Override
                public void run() {
                    // Guest path: only the advertising ID is injected, with no login cookies.
                    LoginSyncUtils.injectAdvertisingId(advertisingId, webView);
                }
            }

            private class SyncLoginRetryRunnable implements Runnable {
                @Override
                public void run() {
                    LoginSyncUtils.injectLoginCookiesWithAdId(UserProfile.getInstance(context).getAuth(), UserProfile.getInstance(context).getUserId(), UserProfile.getInstance(context).getMail(), webView, "12345");
                    // Runs the resume step directly on the same thread rather than posting it
                    // again.
                    new ResumeAfterSyncRunnable().run();
                }
            }

            private class ResumeAfterSyncRunnable implements Runnable {
                @Override
                public void run() {
                    // Ended events show the dialog and are not loaded. Other events are recorded
                    // as viewed and then loaded when a network is available.
                    if (carnivalUrl.contains(endedTagRef)) {
                        showExpiredDialog();
                    } else {
                        FirebaseAnalyticsHelper.trackCarnivalViewed(context, carnivalUrl);
                        if (!AppUtils2.isNetworkAvailable(context)) {
                            showNoNetworkView();
                            return;
                        }
                        commonWebView.loadUrl(carnivalUrl);
                    }
                }
            }

            private class ResumeAfterSyncAltRunnable implements Runnable {
                @Override
                public void run() {
                    // Failure path of the cookie sync; it ends the same way as the success path.
                    if (carnivalUrl.contains(endedTagRef)) {
                        showExpiredDialog();
                    } else {
                        FirebaseAnalyticsHelper.trackCarnivalViewed(context, carnivalUrl);
                        if (!AppUtils2.isNetworkAvailable(context)) {
                            showNoNetworkView();
                            return;
                        }
                        commonWebView.loadUrl(carnivalUrl);
                    }
                }
            }

        }
    }

}
