/*
 * Shows a web page under an optional title header and loads it only for a signed-in user, with
 * network access. onCreate builds the web view and reads the launching intent into carnivalUrl,
 * then checkAndLoad decides between loading, a no-network view and a sign-in dialog. Callbacks
 * from the web view open the login screen, send analytics events, broadcast a logout or open other
 * app pages. A login broadcast reloads the page, possibly at a new target, and a logout broadcast
 * closes it. Load start and end times are kept so that slow or abandoned loads get reported, and
 * cookies are synced back to the user profile on back and on stop.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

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
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.config.AppConfig;
import app.config.UserProfile;
import app.common.AnalyticsTracker;
import app.common.AuthMode;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarnivalPageWithHeaderActivity extends BaseActivity {

    /**
     * Used as the Logger tag, passed to the web view's initialize call and sent with every failure
     * and console report.
     */
    private String logTag = "AccCarnivalWithHeader";
    private CommonWebView webView;

    private LinearLayout contentContainer;
    private Context context;
    /**
     * The URL that checkAndLoad loads: it is set from the intent and replaced by redirectUrl after
     * a login that named a target.
     */
    private String carnivalUrl = "";
    /**
     * Captured at the end of setupWebView; in this class it is only read for the onResume log
     * line.
     */
    public  boolean isLoggedInFromApp = false;
    private UserProfile userProfile;

    private String refTag = "";

    /**
     * Both times use -1 for "not set". A page start sets the start time and resets the end to -1,
     * so a start time with an end of -1 means a load is still running, which onDestroy checks.
     */
    private long loadStartTime = -1L;
    private long loadEndTime = -1L;
    private View headerView;

    private boolean isPageLoaded = false;
    private LoginStatusReceiver loginStatusReceiver;

    /**
     * Set together with redirectUrl in onLoginRequested and cleared by LoginStatusReceiver once
     * the login broadcast arrives.
     */
    private boolean isLoginRedirectPending = false;
    private String redirectUrl = "";

    ExecutorService executor = Executors.newSingleThreadExecutor();

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy of the URL as it came in the intent; unlike carnivalUrl it is not replaced after a
     * login redirect, so console reports name the page the screen was opened for.
     */
    private String intentUrl ="";

    /**
     * Reads the intent's extras into the URL, ref tag and header; called from setupWebView and
     * onNewIntent, so headerView and context must already be assigned.
     */
    private void handleIntent(Intent intent)
    {
        carnivalUrl = intent.getStringExtra("carnival_url");

        intentUrl = carnivalUrl;
        
        // A missing ref tag becomes an empty string, so setRef2Param is never handed null.
        refTag = intent.getStringExtra("ref_Tag");
        if(refTag == null){
            refTag ="";
        }
        // The header is set up only for a non-blank title; otherwise the action bar is left as the
        // base class left it.
        String title = intent.getExtras().getString("carnival_title", "");
        if (title != null & title.trim().length() > 0) {
            setHeaderTitle(title);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int heightOfTitleLayout = 0;

            // Get the status bar height
            if (resourceId > 0) {
                // getDimensionPixelSize turns the platform dimension into pixels, for example 24dp
                // at density 3.0 gives a 72 pixel top margin; if the resource lookup returns 0 the
                // margin stays 0.
                heightOfTitleLayout = getResources().getDimensionPixelSize(resourceId);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            DisplayMetrics displayMetrics =context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            params.setMargins(0, heightOfTitleLayout, 0, 0);
            showActionBar();
        }

        // endedTagRef is assigned here, and the result of the contains check is only logged.
        endedTagRef = "ref=event_ended_rd";
        Logger.getInstance().logError(logTag,"wvUrl.contains(endedTagRef) >> " + carnivalUrl.contains(endedTagRef));
    }

    /**
     * Gate used by onCreate, onRetry, onNewIntent and the login receiver: signed in with network
     * loads the page, signed in without network shows the no-network view, and not signed in shows
     * the sign-in dialog.
     */
    private void checkAndLoad() {
        if (UserProfile.getInstance(CarnivalPageWithHeaderActivity.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext()))
            {
                loadContent();
                Logger.getInstance().logError(logTag, "makeRequest" + carnivalUrl);
            }  else {
                showNoNetwork();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.msg_please_signin));
        }
    }

    /**
     * Must run after context and contentContainer are assigned. It ends by reading the intent, so
     * carnivalUrl is set before onCreate calls checkAndLoad.
     */
    private void setupWebView() {
        webView = new CommonWebView(context);
        webView.setRef2Param(refTag);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        webView.initialize(logTag, CarnivalPageWithHeaderActivity.this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {

            }
            @Override
            public void hideLoading()
            {
                // Closes the progress dialog that loadContent opened; showLoading does nothing, so
                // loadContent is the only place the dialog is opened.
                hideProgressDialog();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon)
            {

                // Resetting the end time marks the load as in progress for the onDestroy check.
                loadStartTime = Calendar.getInstance().getTimeInMillis();
                loadEndTime = -1L;

            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel)
            {
                // The redirect is recorded before the login screen opens, and LoginStatusReceiver
                // loads it once the login is done. Its result comes back under request code 22.
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("login")) {
                    isLoginRedirectPending = true;
                    redirectUrl = pageTypeModel.getRedirecturl();
                    Intent intent = new Intent(CarnivalPageWithHeaderActivity.this, ActivityLoginCustomeWebview.class);
                    intent.putExtra("SCREEN_TYPE", AuthMode.LOGIN);
                    startActivityForResult(intent, 22);
                }
            }

            // Dispatches on the page type value: "appGaEvent" goes to analytics, "logout" is
            // broadcast, and any other type is opened as an app page.
            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel)
            {

                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                    try {

                        // Events without an underscore are not tracked. The parts are passed in
                        // order, missing ones become empty strings and parts after the fourth are
                        // dropped. For example, "Buynow_Cart_Add" has three parts, the first is
                        // renamed, and the call gets ("BuyNowFromWebView", "Cart", "Add", "",
                        // carnivalUrl). "Buynow_" splits into one part, so reading index 1 throws
                        // and the catch drops the event.
                        if(pageTypeModel.getGaEvent().contains("_")){
                            String[] gaArray = pageTypeModel.getGaEvent().split("_");
                            if(gaArray[0].equalsIgnoreCase("Buynow Intellikit") || gaArray[0].equalsIgnoreCase("Buynow")){
                                gaArray[0] = "BuyNowFromWebView";
                            }
                            if (gaArray.length > 3) {
                                AnalyticsTracker.trackGaEvent(gaArray[0], gaArray[1], gaArray[2], gaArray[3], CarnivalPageWithHeaderActivity.this.carnivalUrl);

                            } else if (gaArray.length > 2) {
                                AnalyticsTracker.trackGaEvent(gaArray[0], gaArray[1], gaArray[2], "", CarnivalPageWithHeaderActivity.this.carnivalUrl);

                            } else {
                                AnalyticsTracker.trackGaEvent(gaArray[0], gaArray[1], "", "", CarnivalPageWithHeaderActivity.this.carnivalUrl);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("logout")){
                    // context is this activity once onCreate has run, so the broadcast goes out
                    // through it.
                    if(context != null && context instanceof Activity){
                        context.sendBroadcast(new Intent(context.getString(R.string.webview_app_log_Out)));
                    }
                }
                else
                {
                    // Any other page type is handed to ParentingHelper.launchPageType with two
                    // empty strings.
                    ParentingHelper.launchPageType(CarnivalPageWithHeaderActivity.this, pageTypeModel, "", "");

                }

            }

            @Override
            public void onRedirectUrl(String str)
            {

            }
            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl)
            {
                // The alert is shown only while the activity is visible and not finishing;
                // dismissing it does nothing more.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url)
            {
                try{
                    // Setting the end time also stops onDestroy from reporting this load again.
                    // For example, with a threshold of 5000, a start of 1000 and an end of 7500,
                    // the diff is 6500, so the load is reported.
                    loadEndTime = Calendar.getInstance().getTimeInMillis();


                    long diff = loadEndTime - loadStartTime;
                    Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());

                    if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logApiFailure(logTag, url, "", "WebView Failure", "" + diff);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.getInstance().logError(logTag,"Console Message:" + cm);

                if (cm != null)
                {
                    try {
                        // Each non-null console message is reported with the intent URL, the
                        // pending login params and the page's current URL; any failure while
                        // reporting is only printed.
                        RequestHandler.getInstance().logConsoleMessage(cm, logTag, intentUrl, "", "Console WV carnival page", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returning the super result keeps WebChromeClient's default console handling.
                return super.onConsoleMessage(cm);
            }
        });
        contentContainer.addView(webView);

        // Handle intent + login
        handleIntent(getIntent());
        // Set again because the call above ran before handleIntent had read the ref tag, when
        // refTag was still empty.
        webView.setRef2Param(refTag);
        userProfile = UserProfile.getInstance(context);
        isLoggedInFromApp = userProfile.isLoggedIn();
    }

    /**
     * Shows the progress dialog, then loads carnivalUrl. When the user is signed in, the load goes
     * through runOnUiThread and carries the login sync params from LoginSyncUtils; otherwise the
     * plain URL is loaded. Within this class it is called only by checkAndLoad.
     */
    public void loadContent() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {

            try {
                CarnivalPageWithHeaderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(carnivalUrl, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            webView.loadUrl(carnivalUrl);
        }
    }

    /**
     * The order matters: views and context come before setupWebView, which needs them, and
     * setupWebView comes before checkAndLoad, which needs carnivalUrl. The login receiver is
     * registered only after the first load is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnival_page_with_header);
        initBaseViews();
        context = this;
        contentContainer = findViewById(R.id.contentContainer);
        headerView = findViewById(R.id.titleHeader);

        setupWebView();
        checkAndLoad();

        loginStatusReceiver = new LoginStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.user_logged_in));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
            // reaching this receiver.
            registerReceiver(loginStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginStatusReceiver, intentFilter);
        }

        initBaseViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Log pages that were still loading when the activity was destroyed
        try {
            // A load that started but never finished is timed up to now and, if it went past the
            // threshold, is reported as cancelled.
            if (loadEndTime == -1L && loadStartTime != -1L) {

                loadEndTime = Calendar.getInstance().getTimeInMillis();
                long diff = loadEndTime - loadStartTime;
                Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());

                if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure(logTag, carnivalUrl, "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(diff));
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // Wrapped in a try because unregistering a receiver that is not registered throws.
            unregisterReceiver(loginStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRetry() {
        // The base class's retry reruns the full gate, including the sign-in and network checks.
        checkAndLoad();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused: the new extras replace the URL and header, and the existing web
        // view loads the new URL.
        handleIntent(intent);
        checkAndLoad();
    }

    @Override
    public void onRefresh() {

    }
    @Override
    public void onBackPressed()
    {
        // Cookie state is synced into the user profile before leaving the page. Back moves through
        // the web history first and closes the screen only when there is none.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    private class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The state is read from UserProfile, not from the broadcast intent.
                boolean newLoginStatus = UserProfile.getInstance(getApplicationContext()).isLoggedIn();
                // A logout closes the page. A login reruns the signed-in check and reloads, on the
                // page that asked for the login's redirect target when it named one.
                if (!newLoginStatus) {
                    finish();
                }else{
                    // An empty or null redirect keeps the current URL. The flag is cleared either
                    // way, so a later login does not reuse an old redirect.
                    if (isLoginRedirectPending && redirectUrl != null && redirectUrl.length() > 0) {
                        carnivalUrl = redirectUrl;
                    }
                    isLoginRedirectPending = false;
                    checkAndLoad();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on lets the web view finish permission requests it started itself.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(logTag, "onResume");
        Logger.getInstance().logError(logTag, "isLoggedInFromApp:+"+isLoggedInFromApp+"mUserProfileData.isLoggedIn():-->" + userProfile.isLoggedIn());
        // On each resume the page is asked to report its login status through MobileBridge; the
        // result is ignored.
        webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop");
       if (webView != null && context != null) {
            // Syncs cookies into the user profile whenever the screen stops, provided setup has
            // created the web view.
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }

    /**
     * Set in handleIntent and used only in its log line.
     */
    String endedTagRef;
}
