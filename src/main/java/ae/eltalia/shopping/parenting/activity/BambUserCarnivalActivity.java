/*
 * Hosts a carnival page in two web views. A hidden one loads a cookie maker page, and each
 * finished load there starts a chain of runnables that syncs login cookies and the advertising ID,
 * then loads the carnival URL in the visible CommonWebView. Page-type messages from the visible
 * page drive login, logout, analytics events and navigation. A pending-login flag and redirect URL
 * link the login screen to onStateChanged, and load times feed slow-load reports. The activity
 * owns a single worker thread, a main-thread handler and a reload broadcast receiver.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.analytics3.RequestHandler;
import app.callback.DialogActionListener;
import app.callback.DismissListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.common.AnalyticsTracker;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.common.AuthMode;
import app.log.Logger;
import app.theme.Sentiment;

import com.afollestad.materialdialogs.MaterialDialog;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BambUserCarnivalActivity extends BaseActivity {

    /**
     * Reloads the visible web view with the current carnival URL whenever the reload action is
     * broadcast; any failure is only printed.
     */
    private class CarnivalReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                commonWebView.loadUrl(carnivalUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WebView webView;
    private String tag = "CarnivalPageActivity";
    private Context context;
    /**
     * Taken from the carnival_url extra; it is both the page the visible web view loads and the
     * URL checked for the ended-event marker.
     */
    private String carnivalUrl = "";
    public boolean isLoggedIn = false;
    /**
     * Ref tag from the intent, defaulted to empty and passed to the visible web view as its ref2
     * parameter.
     */
    private String refTag = "";
    private UserProfile userProfile;
    private CarnivalReloadReceiver carnivalReceiver;
    /**
     * Load timing in milliseconds; -1 means not started or not finished, which onDestroy uses to
     * detect a load cut short.
     */
    private long startTime=-1;
    private long endTime=-1;
    /**
     * True once the hidden web view was set up with network available; onRetry uses it to choose
     * between setting up again and reloading.
     */
    private boolean isWebViewLoaded = false;
    /**
     * Set when the page asks for login, and cleared in onStateChanged after the redirect or reload
     * is done.
     */
    private boolean isLoginRedirectPending = false;
    private String loginRedirectUrl = "";
    /**
     * One worker thread, so advertising ID lookups run one at a time and off the main thread, as
     * the Play services lookup requires; it is shut down in onDestroy.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler that the worker uses to post the login check back to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in handleIntent; a carnival URL containing this marker is treated as an ended event.
     */
    String endedTagRef;
    /**
     * Carnival URL as first received; it is reported with console messages.
     */
    private String originalUrl="";
    private CommonWebView commonWebView;

    // Accessors used by the login sync runnables of this package
    static String getCarnivalUrl(BambUserCarnivalActivity activity) {
        return activity.carnivalUrl;
    }

    static Context getActivityContext(BambUserCarnivalActivity activity) {
        return activity.context;
    }

    static WebView getWebView(BambUserCarnivalActivity activity) {
        return activity.webView;
    }

    static CommonWebView getCommonWebView(BambUserCarnivalActivity activity) {
        return activity.commonWebView;
    }

    /**
     * Client for the hidden web view. It cancels every navigation the page starts, so that view
     * stays on the cookie maker page, and each finished load starts the advertising ID and login
     * cookie chain.
     */
    public class CarnivalWebViewClient extends WebViewClient {

        public CarnivalWebViewClient() {
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(tag, "URL:" + request.getUrl().toString());
            // Returning true cancels the navigation; the URL is only logged.
            return true;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(tag, "URL:" + url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().logError(tag,"PageFinished: " + url);

            Logger.getInstance().logError(tag,"Logged in:"+ UserProfile.getInstance(context).isLoggedIn());
            // After onDestroy shuts the executor down, execute would be rejected, so late
            // page-finished events start nothing.
            if (!executor.isShutdown()) {
                executor.execute(new AdvertisingIdRunnable(BambUserCarnivalActivity.this));
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            Logger.getInstance().logError(tag,"PageStarted: " + url);
        }
    }

    /**
     * Shows a one-button dialog, and OK closes the activity; the login chain calls it when the
     * carnival URL carries the ended-event marker.
     */
    public void showEventExpiredDialog()
    {
        app.common.DialogUtils.showMaterialDialog(this,null,"This event is expired","OK",null,false,new DialogActionListener() {
            @Override
            public void onPositive(MaterialDialog dialog, Sentiment which) {
                finish();
            }

            @Override
            public void onNegative(MaterialDialog dialog, Sentiment which) {

            }
        });
    }

    @Override
    public void onRetry() {
        // If the hidden view was never set up because the network was down, retry that setup;
        // otherwise only reload the visible page.
        if(!isWebViewLoaded)
        {
            Logger.getInstance().logError(tag,"isHiddenLoaded WEBVIEW LOADED:"+!isWebViewLoaded);
            setupWebView();
        }
        else
        {
            reloadCarnivalPage();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError(tag,"isLoginPagetypeRecive:"+isLoginRedirectPending+"redirect ur:"+this.loginRedirectUrl);

        // Acts only after a login started from onLoginRequested; other state changes are ignored.
        // A non-empty redirect URL takes priority over the carnival URL, and both fields are reset
        // so the next change does nothing.
        if(isLoginRedirectPending)
        {
            if(loginRedirectUrl!=null&&loginRedirectUrl.length()>0)
            {
                loadUrlWithLoginCheck(loginRedirectUrl);
            }
            else {
                reloadCarnivalPage();
            }
            loginRedirectUrl="";
            isLoginRedirectPending=false;
        }

    }

    /**
     * Copies the launch extras into fields. It is called from initViews and again from
     * onNewIntent, so later loads and the ended-event check use the newest URL. A missing ref tag
     * becomes empty, and a non-blank carnival_title sets the header and shows the action bar.
     */
    private void handleIntent(Intent intent) {
        carnivalUrl = intent.getStringExtra("carnival_url");
        refTag = intent.getStringExtra("ref_Tag");
        originalUrl = carnivalUrl;
        if (refTag == null) {
            refTag = "";
        }
        String headerTitle = intent.getExtras().getString("carnival_title", "");
        if (!(headerTitle == null | headerTitle.trim().length() <= 0)) { // Check whether header title is not empty

            setHeaderTitle(headerTitle);


            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            showActionBar();

        }



        invalidateOptionsMenu();
        endedTagRef = "ref=event_ended_rd";
        Logger.getInstance().logError(tag,"wvUrl.contains(endedTagRef) >> "+ carnivalUrl.contains(endedTagRef));

    }

    /**
     * With network, enables JavaScript on the hidden web view, loads the cookie maker URL, exposes
     * LoginSyncUtils to the page as LoginSync and installs CarnivalWebViewClient. Without network
     * it records the failure for onRetry and shows the no-network screen.
     */
    private void setupWebView()
    {
        if (AppUtils2.isNetworkAvailable(this)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            String cookieMakeerUrl = UrlConfig.getInstance().getCookieMakerUrl();
            webView.loadUrl(cookieMakeerUrl);

            webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");
            webView.setWebViewClient(new CarnivalWebViewClient());
            isWebViewLoaded = true;
        } else {
            isWebViewLoaded = false;
            showNoNetwork();

        }
    }

    /**
     * Asks the page to report its login status through the MobileBridge script, then loads the
     * carnival URL again.
     */
    private void reloadCarnivalPage()
    {
        String str = "javascript:MobileBridge.checkapploginstatus(apploginstatus())";

        commonWebView.evaluateJavascript(str, null);

        commonWebView.loadUrl(carnivalUrl);
    }

    /**
     * Runs the same status check as reloadCarnivalPage, but loads the redirect URL taken from the
     * page's login request.
     */
    private void loadUrlWithLoginCheck(String loginRedirectUrl)
    {
        String signUserStr = "javascript:MobileBridge.checkapploginstatus(apploginstatus())";
        commonWebView.evaluateJavascript(signUserStr, null);

        commonWebView.loadUrl(loginRedirectUrl);

    }

    @Override
    public void onBackPressed() {
        // Syncs the stored user from the cookies of the current page before leaving it.
        LoginSyncUtils.syncUserFromCookies(context,commonWebView.getUrl());
        // Steps back through the visible web view's history first; the activity closes only when
        // there is nothing left to go back to.
        if(commonWebView.canGoBack())
        {
            commonWebView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // No specific implementation needed
    }

    /**
     * Order matters here. The hidden view starts loading first, then the intent is read so refTag
     * is set before setRef2Param, and the callbacks are installed before any carnival load. The
     * login chain reads carnivalUrl only after onPageFinished, which runs on the UI thread after
     * onCreate has returned.
     */
    private void initViews() {
        this.webView = (WebView) this.findViewById(R.id.wvCarnival);
        setupWebView();
        commonWebView = (CommonWebView)findViewById(R.id.webView);
        handleIntent(getIntent());
        commonWebView.setRef2Param(refTag);
        commonWebView.initialize(tag, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onRedirectUrl(String redirectUrl) {
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
               if(!isFinishing()&&isActivityVisible)
                   DialogUtils.showAlert(context,"Error !", "Please try again.", new DismissListener() {
                       @Override
                       public void onDismiss(DialogInterface dialogInterface) {

                       }
                   });
            }

            @Override
            public void showLoading() {
                // No specific implementation needed
            }

            @Override
            public void onLoginRequested(PageTypeModel pageModel) {
                // Only a login page type opens the login screen; onStateChanged consumes the flag
                // and redirect URL once the login state changes.
                if(pageModel.getPageTypeValue().equalsIgnoreCase("login")) {
                    isLoginRedirectPending = true;
                    loginRedirectUrl = pageModel.getRedirecturl();
                    Intent loginIntent = new Intent(BambUserCarnivalActivity.this, ActivityLoginCustomeWebview.class);
                    loginIntent.putExtra("SCREEN_TYPE", AuthMode.LOGIN);
                    startActivityForResult(loginIntent, 22);
                }
            }

            @Override
            public void onShortListUpdated(PageTypeModel pageModel) {
                // An appGaEvent carries its analytics fields joined by underscores; only values
                // that contain an underscore are tracked.
                if(pageModel.getPageTypeValue().equalsIgnoreCase("appGaEvent"))
                {

                    {
                        try {
                            if (pageModel.getGaEvent() != null && pageModel.getGaEvent().contains("_")) {
                                String[] eventAttributes = pageModel.getGaEvent().split("_");
                                // Both buy-now labels are reported under one category name.
                                if(eventAttributes[0].equalsIgnoreCase("Buynow Intellikit")||eventAttributes[0].equalsIgnoreCase("Buynow"))
                                {
                                    eventAttributes[0] = "BuyNowFromWebView";
                                }
                                // Example: Buynow_Carnival_Tap splits into three parts, the first
                                // renamed to BuyNowFromWebView, and is tracked with an empty
                                // fourth field. Parts beyond four are dropped, and two parts leave
                                // both later fields empty.
                                if (eventAttributes.length > 3) {
                                    AnalyticsTracker.trackGaEvent(eventAttributes[0], eventAttributes[1], eventAttributes[2], eventAttributes[3],carnivalUrl);

                                } else if (eventAttributes.length > 2) {
                                    AnalyticsTracker.trackGaEvent(eventAttributes[0], eventAttributes[1], eventAttributes[2], "",carnivalUrl);
                                } else {
                                    AnalyticsTracker.trackGaEvent(eventAttributes[0], eventAttributes[1], "", "",carnivalUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(pageModel.getPageTypeValue().equalsIgnoreCase("logout"))
                {

                    // The logout broadcast is sent only while context is set and is an Activity.
                    if(context!=null&&context instanceof Activity)
                        context.sendBroadcast(new Intent(context.getString(R.string.action_logout)));
                }
                else {
                    // Any other page type is handed to ParentingHelper to open the matching
                    // screen.
                    ParentingHelper.launchPageType(BambUserCarnivalActivity.this, pageModel, "", "");
                }
            }

            @Override
            public void hideLoading() {
              hideProgress();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // A new load resets endTime to -1, which marks it unfinished until
                // onPageFinished3.
                startTime=Calendar.getInstance().getTimeInMillis();
                endTime=-1;
            }
            @Override
            public void onPageFinished3(WebView view, String url) {
                try {
                    endTime = Calendar.getInstance().getTimeInMillis();
                    // Example: a load started at 1000 ms and finished at 7000 ms took 6000 ms, and
                    // it is reported only if that exceeds the configured threshold.
                    long responseTime = endTime - startTime;
                    Logger.getInstance().logError(tag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                    if (responseTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logApiFailure(tag, url, "", "WebView Failure", String.valueOf(responseTime));
                    }

                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Handle the console message here
                Logger.getInstance().logError(tag, "Console Message:"+ consoleMessage);
                // Each console message is forwarded for logging with the original URL, the pending
                // login params and the current URL; errors while doing so are only printed.
                if(consoleMessage!=null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage,tag,originalUrl,"","Console WV bamb user carnival",LoginSyncUtils.getPendingParams().toString(),commonWebView.getUrl());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Captures the login state at setup; onResume logs it next to the current state.
        userProfile = UserProfile.getInstance(context);
        isLoggedIn = userProfile.isLoggedIn();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the visible web view as well.
        commonWebView.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bambusercarnival);
        setupToolbar();
        // context must be set before initViews, because its callbacks and the login chain read it.
        context = this;
        initViews();
        carnivalReceiver = new CarnivalReloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.action_carnival_reload));
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(carnivalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(carnivalReceiver, filter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A load that started but never finished is timed up to now, and it is reported as
            // cancelled if it took longer than the threshold.
            if(endTime==-1&&startTime!=-1) {
                endTime = Calendar.getInstance().getTimeInMillis();
                long responseTime = endTime - startTime;
                Logger.getInstance().logError(tag,"threshold"+AppConfig.getInstance().getGrayLogWebThresholdVal());
                if(responseTime>AppConfig.getInstance().getGrayLogWebThresholdVal())
                {
                    RequestHandler.getInstance().logWebViewLoadFailure(tag,carnivalUrl,"","WebView Failure","WebViewLoadCacnel",String.valueOf(responseTime));
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        try {
            // Unregister errors are only printed, so the executor is still shut down.
            unregisterReceiver(carnivalReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the worker; onPageFinished checks isShutdown, so no further lookups are queued.
        executor.shutdown();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes the intent fields; the visible page is not reloaded here.
        this.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(tag,"onResume");
        Logger.getInstance().logError(tag,"isLoggedInFromApp:+"+isLoggedIn + "mUserProfileData.isLoggedIn():-->"+userProfile.isLoggedIn());
        // Asks the page to report its login status each time the activity returns to the front.
        String str = "javascript:MobileBridge.checkapploginstatus(apploginstatus())";
        commonWebView.evaluateJavascript(str, null);

    }



    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(tag,"onStop");
        // Syncs the user from the visible page's cookies when leaving the screen; the null checks
        // guard against views that were never set up.
        if(commonWebView!=null&&context!=null)
        LoginSyncUtils.syncUserFromCookies(context,commonWebView.getUrl());
    }
}
