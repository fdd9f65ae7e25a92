/*
 * Shows community and informational web pages in an activity that holds two web views. A hidden
 * cookie view loads a cookie maker page, and a CommonWebView shows the page the user sees.
 * initFromIntent turns the WebViewType and the extras into a title, a URL and a toolbar layout.
 * When the cookie page finishes, its client injects login cookies for a logged-in user and only
 * then calls loadCurrentUrl. Login requests from the page start the profile login flow, and
 * onStateChanged afterwards loads the redirect URL or reloads the page. A logout broadcast
 * rebuilds both web views, and onStop copies login state back from the page cookies.
 */
package eltalia.parenting.app.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import app.analytics3.RequestHandler;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.callback.DialogActionListener;
import app.config.ActivityType;
import app.config.AppConfig;
import app.config.ApiEndpoints;
import app.config.AppSection;
import app.config.InboxType;
import app.config.ScreenType;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import analytics.IntentUtils;
import app.community4.CommunityHeaderPrefs;
import app.theme.Sentiment;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.R;
import app.common.AnalyticsTracker;
import app.common.LoginSyncUtils;
import app.common.DialogUtils;
import app.common.AppUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityWebViewActivity extends BaseCommunityActivity {

    /**
     * Screen kinds passed as the serializable extra webView_enum. In initFromIntent each kind
     * chooses where its URL and title come from and which toolbar parts are hidden.
     */
    public enum WebViewType {
        COMMUNITY_NOTIFICATIONS_INBOX,
        VACCINATION_FAQ,
        DISCLAIMER,
        FROM_NOTIFICATION,
        PERIOD_AND_OVULATION_FAQ,
        PERIOD_AND_OVULATION_DISCLAIMER,
        PREGNANCY_INSPECTION_INFO,
        PREGNANCY_INSPECTION_TEST_INFO
        , PARENTING_WEB
    }

    /**
     * Used as the log tag and also passed to CommonWebView.initialize.
     */
    private final String TAG = "CommunityWebViewActivity";
    // Query marker of a page whose event has already ended
    String endedTagRef;
    private CommonWebView commonWebView;
    /**
     * Hidden view that only loads the cookie maker page and runs the login sync. Its client sends
     * any link it would follow to the system instead.
     */
    private WebView webView;
    private WebViewType webViewType;
    private String pageTitle = "";
    /**
     * Starts as the requested page and is overwritten by onPageFinished3 with each page the
     * CommonWebView finishes. urlForLoad keeps the requested one for console logging.
     */
    private String url = "";
    private String urlForLoad = "";
    private LogoutReceiver logoutReceiver;
    /**
     * Set by onLoginRequested and consumed once by onStateChanged, which then clears both fields.
     */
    private String redirectUrl;
    private boolean isLoginPagetypeRecive;

    /**
     * isFromNotification changes back navigation and the no-type fallback. isToggleShow keeps the
     * toolbar for FROM_NOTIFICATION pages.
     */
    private boolean isFromNotification = false, isToggleShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rl_community_web_activity_layout);

        // Only API 26 leaves the orientation unspecified; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showProfileView();

        // Runs before initFromIntent, so the cookie page starts loading while url is still "". The
        // requested page is only loaded later, from the cookie view's onPageFinished.
        initWebViews();

        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.FC_VC_LOGOUT_BROADCAST_ACTION));
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it. Older levels use the call without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, intentFilter);
        }
        initFromIntent(getIntent());

        // A failure while sending the analytics event is only printed and does not stop the
        // screen.
        try {
            MoengageAnalytics.sendEventWithData(activity, "parenting_homepage_viewed", new JSONObject(), "CommunityWebViewActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate and again from onNewIntent. A branch sets only the fields it touches, so
     * pageTitle and url otherwise keep their earlier values.
     */
    private void initFromIntent(Intent intent) {
        webViewType = (WebViewType) intent.getSerializableExtra("webView_enum");
        Bundle bundle = intent.getExtras();
        isFromNotification = bundle.getBoolean("from_notification", false);

        // Without a type, a notification launch falls back to openQna and any other launch closes
        // the activity. Both paths return before url or endedTagRef are set.
        if (webViewType == null) {
            if (isFromNotification) {
                openQna();
            } else {
                finish();
            }
            return;
        }

        // The inbox is set up only for a logged-in user. Otherwise no branch matches and url stays
        // as it was, which is "" on the first launch.
        if (webViewType == WebViewType.COMMUNITY_NOTIFICATIONS_INBOX && userSession.isLoggedIn()) {
            pageTitle = "Notifications";
            url = AppConfig.getInstance().getCommunityNotificationsUrl(CommunityHeaderPrefs.getInstance().getUserId());
            hideBottomButton();
            AnalyticsTracker.trackScreenName("notifications|community tab|community");
        } else if (webViewType == WebViewType.VACCINATION_FAQ) {
            pageTitle = "Vaccination and Growth FAQ's";
            url = AppConfig.getInstance().getVaccinationFaqUrl();
            hideSideBar();
            hideBottomButton();
            resetToolbarPadding();

            setScreenDetails(ActivityType.QUESTION_ACTIVITY, "",
                    "", AppSection.PARENTING, ScreenType.VACCINATION_FAQ, 0);
            AnalyticsTracker.trackScreenName("vaccination_growth_faqs|community");

        } else if (webViewType == WebViewType.DISCLAIMER) {
            pageTitle = "Disclaimer";
            url = AppConfig.getInstance().getDisclaimerUrl();
            hideToolbarPanel();
            hideBottomButton();
            hideSideBar();
            resetToolbarPadding();

            AnalyticsTracker.trackScreenName("vaccination_growth_disclaimer|community");
        } else if (webViewType == WebViewType.PERIOD_AND_OVULATION_FAQ) {
            pageTitle = "FAQs | Period & Ovulation Calculator";
            url = ApiEndpoints.getInstance().periodOvulationFaqs();
            hideToolbarPanel();
        } else if (webViewType == WebViewType.PERIOD_AND_OVULATION_DISCLAIMER) {
            pageTitle = "Disclaimer | Period & Ovulation Calculator";
            url = ApiEndpoints.getInstance().periodOvulationDisclaimer();
            hideToolbarPanel();
        } else if (webViewType == WebViewType.PREGNANCY_INSPECTION_INFO) {
            pageTitle = "How to Use";
            url = AppConfig.getInstance().getPregnancyTestInfoUrl();
            hideToolbarPanel();
        } else if (webViewType == WebViewType.PREGNANCY_INSPECTION_TEST_INFO) {
            // Title and URL come straight from the extras and default to empty strings when
            // absent.
            pageTitle = intent.getExtras().getString("webView_title", "");
            url = intent.getExtras().getString("webView_url", "");
            hideToolbarPanel();

        } else if (webViewType == WebViewType.FROM_NOTIFICATION) {
            pageTitle = intent.getExtras().getString("webView_title", "");
            url = intent.getExtras().getString("webView_url", "");
            isToggleShow = intent.getExtras().getBoolean("isToggleShow", false);
            // The toolbar stays only when the sender set isToggleShow to true.
            if (!isToggleShow)
                hideToolbarPanel();
        } else if (webViewType == WebViewType.PARENTING_WEB) {
            // Because && binds tighter than ||, the drawer is locked for any ksa value, but for
            // uae only when the language is ar.
            if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa")
                    || AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae") && AppController2.localeConfig.getLanguage().equalsIgnoreCase("ar")){
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            pageTitle = intent.getExtras().getString("webView_title", "");
            url = intent.getExtras().getString("webView_url", "");
            hideBottomButton();
            hideTitleBar();
            setBackgroundVisible(false);
            adjustLogoMargin();

        }

        // Snapshot of the requested URL. Unlike url, it is not replaced as the user navigates, so
        // console logs can name the starting page.
        urlForLoad = url;

        // A non-blank title gets a back arrow with the pink toolbar; a blank or null title only
        // stops the toolbar from scrolling.
        if (pageTitle != null && pageTitle.trim().length() > 0) {
            addBackNavigation(pageTitle, ToolbarTheme.PINK);
        } else {
            stopScrollingToolbar();
        }


        Logger.getInstance().logError(TAG, "title: " + pageTitle + " >> url: " + url);
        // Marker checked against url after the cookie page loads. A URL containing
        // ref=event_ended_rd shows the expired dialog instead of the page.
        endedTagRef = "ref=event_ended_rd";
        Logger.getInstance().logError(TAG, "url.contains(endedTagRef) >> " + url.contains(endedTagRef));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the new intent and rebuilds both web views. The cookie page therefore reloads,
        // and its onPageFinished then loads the new url.
        initFromIntent(intent);
        initWebViews();
    }

    /**
     * Shows the CommonWebView and hides the cookie view. Disclaimer and vaccination FAQ load the
     * bare URL. Every other type sends an fcappdata header holding a JSON object, for example
     * {"CNID":"uae","language":"ar"}. When offline, only the header is shown.
     */
    private void loadCurrentUrl() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (webViewType == WebViewType.DISCLAIMER || webViewType == WebViewType.VACCINATION_FAQ) {
                webView.setVisibility(View.GONE);
                commonWebView.setVisibility(View.VISIBLE);
                commonWebView.loadUrl(url);
            } else {
                // The inbox page type is set before loading so CommonWebView treats the page as
                // the community notifications inbox.
                if (webViewType == WebViewType.COMMUNITY_NOTIFICATIONS_INBOX)
                    commonWebView.setWebViewPageType(InboxType.COMMUNITY_NOTIFICATIONS_INBOX);
                commonWebView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                JSONObject fcappdata = new JSONObject();
                Map<String, String> headerMap = new HashMap<String, String>();
                // If building the JSON fails, the exception is only printed and the page still
                // loads, possibly without the fcappdata header.
                try {
                    fcappdata.put("CNID", AppController2.getInstance().getCnidValue());
                    fcappdata.put("language", AppController2.localeConfig.getLanguage());
                    headerMap.put("fcappdata", fcappdata + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                commonWebView.loadUrl(url, headerMap);
            }
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    /**
     * Loads a URL without the fcappdata header; onStateChanged uses it for the post-login
     * redirect.
     */
    private void loadUrl(String url) {
        commonWebView.loadUrl(url);
    }

    /**
     * Also runs on logout and on a new intent. Each call finds the views again, reattaches the
     * client and the LoginSync interface, and re-initializes CommonWebView with a fresh callback.
     * When offline, the cookie page is not loaded, so loadCurrentUrl is not triggered from it.
     */
    private void initWebViews() {

        webView = findViewById(R.id.wv_community_cookie);
        if (AppUtils2.isNetworkAvailable(activity)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            AppUtils2.setUserAgent(webView);//updated user agent
            webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
            // Exposes LoginSyncUtils to scripts in the cookie page under the name LoginSync.
            webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");
            webView.setWebViewClient(new CommunityWebViewClient());
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }

        commonWebView = findViewById(R.id.common_web_view);
        commonWebView.initialize(TAG, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                hideNetworkBanner();
            }

            // For PARENTING_WEB, ref2 is read when the URL text contains "ref2", and ref only
            // otherwise. Since "ref2" contains "ref", a URL ending ?ref=app gives ref2 "" and ref
            // "app". The finished URL then replaces this.url, so the ended-event check, GA events
            // and onStop use the latest page.
            @Override
            public void onPageFinished3(WebView view, String url) {
                hideNetworkBanner();
                if (webViewType == WebViewType.PARENTING_WEB) {
                    AnalyticsTracker.trackScreenName("feed|Community");
                    Uri uri = Uri.parse(url);
                    String ref2 = "";
                    String ref = "";

                    if (url.contains("ref2")) {
                        ref2 = uri.getQueryParameter("ref2");
                    } else if (url.contains("ref")) {
                        ref = uri.getQueryParameter("ref");
                    }
                    FirebaseAnalyticsHelper.trackParentingLanding(CommunityWebViewActivity.this, ref2, ref);
                }
                AnalyticsTracker.trackScreenName(url);
                CommunityWebViewActivity.this.url = url;
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError2(WebView webView, int errorCode, String description, String failingUrl) {

            }

            // Only a "login" page type acts here. It remembers the redirect URL and marks the
            // request, so onStateChanged reloads once the login flow reports back.
            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("login")) {
                    isLoginPagetypeRecive = true;
                    CommunityWebViewActivity.this.redirectUrl = pageTypeModel.getRedirecturl();

                    IntentUtils.startMyProfileWithUrl(CommunityWebViewActivity.this,
                            MyProfileActivity.ProfileFlowType.MENU_LOGIN,
                            "", "", false, "");
                }
            }


            // Splits an appGaEvent name on underscores into category, action, label and value,
            // each sent with the current url. For example "a_b_c" becomes trackGaEvent(a, b, c,
            // "", url), and parts after the fourth are dropped. A name without an underscore is
            // ignored.
            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                    try {
                        if (pageTypeModel.getGaEvent() != null && pageTypeModel.getGaEvent().contains("_")) {
                            String[] gaArr = pageTypeModel.getGaEvent().split("_");
                            if (gaArr.length > 3) {
                                AnalyticsTracker.trackGaEvent(gaArr[0], gaArr[1], gaArr[2], gaArr[3], url);
                            } else if (gaArr.length > 2) {
                                AnalyticsTracker.trackGaEvent(gaArr[0], gaArr[1], gaArr[2], "", url);
                            } else {
                                AnalyticsTracker.trackGaEvent(gaArr[0], gaArr[1], "", "", url);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRedirectUrl(String url) {

            }
        });

        // Logs each console message and forwards it with urlForLoad, the pending login params and
        // the current URL. Any exception while reporting is only printed.
        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(TAG, "Console Message:" + consoleMessage);

                if (consoleMessage != null) {
                    try {
                        Logger.getInstance().logError(TAG, "urlForLoad" + urlForLoad);
                        Logger.getInstance().logError(TAG, "Constants.CONSOLE_COMMUNITY_WEB_VIEWConsole WV community webview");
                        Logger.getInstance().logError(TAG, "LoginSyncUtils.getCookieObject().toString()" + LoginSyncUtils.getPendingParams());
                        Logger.getInstance().logError(TAG, "commonWebView.getUrl()" + commonWebView.getUrl());
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage,
                                "CommunityWebViewActivity", urlForLoad, "", "Console WV community webview",
                                LoginSyncUtils.getPendingParams().toString(), commonWebView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Client of the cookie view only. Every navigation it would make is handed to the system as an
     * ACTION_VIEW intent, and returning true keeps the cookie view on its page.
     */
    public class CommunityWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(TAG, "shouldOverrideUrlLoading:" + url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }

        /**
         * Request-based variant used on API 24 and above, with the same hand-off as the string
         * variant.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(TAG, "shouldOverrideUrlLoading for 24+:" + request.getUrl());
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
            startActivity(i);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The network banner stays up from the start of the cookie page until its
            // onPageFinished hides it.
            showNetworkBanner();
            Logger.getInstance().logError(TAG, "PageStarted: " + url);
        }

        // Once the cookie page has loaded, syncs the login state and then loads the requested page
        @Override
        public void onPageFinished(final WebView view, String url) {
            hideNetworkBanner();

            Logger.getInstance().logError(TAG, "PageFinished: " + url);

            Logger.getInstance().logError(TAG, "Logged in:" + UserProfile.getInstance(activity).isLoggedIn());
            // A logged-in user's auth, id and mail are injected as cookies before the page loads.
            // The success and failure callbacks continue the same way, and both post to the UI
            // thread before touching views.
            if (UserProfile.getInstance(activity).isLoggedIn()) {
                try {
                    LoginSyncUtils.injectLoginCookiesWithCallback(UserProfile.getInstance(activity).getAuth(), UserProfile.getInstance(activity).getUserId(),
                            UserProfile.getInstance(activity).getMail(), webView, new LoginSyncUtils.LoginSyncCallback() {
                                @Override
                                public void onSuccess() {
                                    CommunityWebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // A url with the ended-event marker shows the expired
                                            // dialog. Otherwise the visit is tracked, and the page
                                            // loads if the network is still up, or the header is
                                            // shown.
                                            if (CommunityWebViewActivity.this.url.contains(endedTagRef)) {
                                                showEventExpiredDialog();
                                            } else {
                                                FirebaseAnalyticsHelper.trackCarnivalViewed(activity, CommunityWebViewActivity.this.url);
                                                if (!AppUtils2.isNetworkAvailable(activity)) {
                                                    CommunityWebViewActivity.this.showHeader();
                                                } else {
                                                    CommunityWebViewActivity.this.loadCurrentUrl();
                                                }
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onFailure() {
                                    CommunityWebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (CommunityWebViewActivity.this.url.contains(endedTagRef)) {
                                                showEventExpiredDialog();
                                            } else {
                                                FirebaseAnalyticsHelper.trackCarnivalViewed(activity, CommunityWebViewActivity.this.url);
                                                if (!AppUtils2.isNetworkAvailable(activity)) {
                                                    CommunityWebViewActivity.this.showHeader();
                                                } else {
                                                    CommunityWebViewActivity.this.loadCurrentUrl();
                                                }
                                            }

                                        }
                                    });

                                }
                            });
                } catch (Exception e) {
                    // If the callback variant throws, the plain injection runs instead and the
                    // page flow continues at once, without waiting for a result.
                    e.printStackTrace();
                    LoginSyncUtils.injectLoginCookies(UserProfile.getInstance(activity).getAuth(), UserProfile.getInstance(activity).getUserId(),
                            UserProfile.getInstance(activity).getMail(), webView);

                    if (CommunityWebViewActivity.this.url.contains(endedTagRef)) {
                        showEventExpiredDialog();
                    } else {
                        FirebaseAnalyticsHelper.trackCarnivalViewed(activity, CommunityWebViewActivity.this.url);
                        if (!AppUtils2.isNetworkAvailable(activity)) {
                            CommunityWebViewActivity.this.showHeader();
                        } else {
                            CommunityWebViewActivity.this.loadCurrentUrl();
                        }
                    }

                }
            } else {

                // A logged-out user gets no cookies and goes straight to the ended-event check and
                // page load.
                if (CommunityWebViewActivity.this.url.contains(endedTagRef)) {
                    showEventExpiredDialog();
                } else {
                    FirebaseAnalyticsHelper.trackCarnivalViewed(activity, CommunityWebViewActivity.this.url);
                    if (!AppUtils2.isNetworkAvailable(activity)) {
                        CommunityWebViewActivity.this.showHeader();
                    } else {
                        CommunityWebViewActivity.this.loadCurrentUrl();
                    }
                }

            }
        }
    }

    /**
     * On the logout broadcast it rebuilds both web views. The cookie page reloads and the login
     * check in onPageFinished runs again before the page is shown.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.getInstance().logError(TAG, "on Logout reciver");
                initWebViews();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Tapping OK closes the activity; the negative action does nothing.
     */
    public void showEventExpiredDialog() {
        DialogUtils.showMaterialDialog(activity, null,
                "This event is expired",
                "OK", null, false, new DialogActionListener() {
                    @Override
                    public void onPositive(MaterialDialog dialog, Sentiment which) {
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog, Sentiment which) {
                    }
                });
    }

    /**
     * Asks the page script for its login status through MobileBridge, then reloads the current url
     * with the fcappdata header.
     */
    @Override
    public void onReset() {
        commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
        loadCurrentUrl();
    }

    /**
     * Acts only after the page asked for login. It loads a non-empty redirectUrl without the
     * header, or otherwise calls onReset. Clearing both fields afterwards stops later state
     * changes from reloading again.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(TAG, "isLoginPagetypeRecive:" + isLoginPagetypeRecive + "redirect ur:" + redirectUrl);
        if (isLoginPagetypeRecive) {
            if (redirectUrl != null && redirectUrl.length() > 0) {
                loadUrl(redirectUrl);
            } else {
                onReset();
            }
            redirectUrl = "";
            isLoginPagetypeRecive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the page for its login status on every resume, so the page can notice a login or
        // logout made elsewhere in the app.
        commonWebView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
    }

    @Override
    public void onBackPressed() {
        // Notification and parenting screens step back through the CommonWebView history first. At
        // its start, notification screens open openQna instead of closing.
        if (isFromNotification) {
            if (commonWebView.canGoBack()) {
                commonWebView.goBack();
            } else {
                openQna();
            }
        } else if (webViewType == WebViewType.PARENTING_WEB) {
            if (commonWebView.canGoBack()) {
                commonWebView.goBack();
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An exception from unregistering is only printed, so destroy still completes.
            unregisterReceiver(logoutReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Copies login state from the cookies of the page currently shown back into the app when
        // the screen stops.
        if (commonWebView != null && activity != null)
            LoginSyncUtils.syncUserFromCookies(activity, commonWebView.getUrl());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so CommonWebView can complete any request it started.
        commonWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
