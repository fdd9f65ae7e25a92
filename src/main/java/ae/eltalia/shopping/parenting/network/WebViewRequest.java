/*
 * Activity that shows a page in a WebView, loaded from a URL, from an HTML string passed in the
 * launching intent, or from both, with JavaScript enabled. onCreate reads the intent through
 * loadIntentData, which loads the page when the network is available and otherwise shows the
 * refresh screen; onRetry repeats that read. A receiver for the action.LOGOUT broadcast is
 * registered in onCreate and removed in onDestroy, and it reloads the last URL or HTML. Console
 * messages from the page and navigation decisions are passed on to shared helpers.
 */
package ae.eltalia.shopping.parenting.network;

import app.common.ActivityLauncher;
import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.analytics3.RequestHandler;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.view.CommonWebView;

public class WebViewRequest extends BaseActivity implements View.OnClickListener {

    private String pageTitle;
    private String url;
    private String htmlData;
    private Context context;
    private String logTag = WebViewRequest.class.getSimpleName();
    private boolean receiverRegistered = false;
    private String screenName = "";
    private LogoutReceiver logoutReceiver;

    /**
     * Intent extra key for raw HTML; the URL and the title come from ActivityLauncher's keys
     * instead.
     */
    public static String WEB_VIEW_DATA_KEY = "WebViewCurrentData";

    /**
     * Stores both inputs so that the logout receiver can reload them later, then loads them.
     * Either input may be null; when both are set, the HTML load is issued second.
     */
    private void loadPage(String url1, String htmlData) {
        this.url = url1;
        this.htmlData = htmlData;
        hideRefreshScreen();
        showProgressDialog();
        final WebView webView = (WebView) findViewById(R.id.webViewRequest);
        AppUtils2.setUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        if (url1 != null)
            webView.loadUrl(url1);
        if (htmlData != null)
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog();
                Logger.getInstance().logError(getLogTag(), "onPageFinished >> url: " + url);
                // getCookie returns null when no cookie is stored for the URL.
                String cookieList = CookieManager.getInstance().getCookie(url);

                // Only whether a cookie is set is logged, never its value
                Logger.getInstance().logError(getLogTag(), "Cookie present: " + (cookieList != null));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.getInstance().logError(getLogTag(), "onPageStarted >> URL: " + url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.getInstance().logError(getLogTag(), "onReceivedError >> failingUrl: " + failingUrl + "\n" + "description" + description);
            }

            // Both overloads, the older string form and the WebResourceRequest form, go to the
            // same helper; returning true stops the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return CommonWebView.handleExternalUrl(WebViewRequest.this, view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return CommonWebView.handleExternalUrl(WebViewRequest.this, view, request.getUrl().toString());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(getLogTag(), "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        // Sent together with the current page URL; an exception from the logging
                        // helper is caught so that it cannot break console handling.
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage,getLogTag(),getScreenName(), "","Console WV webview request","", webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    private String getUrl() {
        return this.url;
    }

    private String getHtmlData() {
        return this.htmlData;
    }

    private String getScreenName() {
        return this.screenName;
    }


    private String getLogTag() {
        return this.logTag;
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {
        // Rereads the intent and loads again, which also checks the network again.
        loadIntentData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_request);
        initToolbar();
        loadIntentData();
        initScreen();

        context = this;

        // Unregistering a receiver that was never registered throws, so the flag set inside
        // registerLogoutReceiver lets onDestroy unregister only a receiver that was actually
        // registered.
        registerLogoutReceiver();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered)
            unregisterReceiver(logoutReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * screenName takes the URL, so a page opened from HTML alone has a null screen name.
     */
    public void loadIntentData() {
        if (AppUtils2.isNetworkAvailable(this)) {
            Intent intent = getIntent();
            pageTitle = intent.getStringExtra(ActivityLauncher.headerKey);
            url = intent.getStringExtra(ActivityLauncher.currentUrlKey);
            screenName = url;
            htmlData = intent.getStringExtra(WEB_VIEW_DATA_KEY);
            loadPage(url, htmlData);
            setToolbarTitle(pageTitle);

        } else {
            // When offline nothing is loaded; onRetry calls this method again.
            showRefreshScreen();

        }
    }

    public void registerLogoutReceiver() {
        receiverRegistered = true;
        logoutReceiver = new LogoutReceiver();
        // On Android 13 and later, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent
        // from within this app; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, new IntentFilter("action.LOGOUT"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, new IntentFilter("action.LOGOUT"));
        }
    }

    public class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads whatever URL or HTML was last loaded, using the fields that loadPage saved.
            loadPage(getUrl(), getHtmlData());
        }
    }

}
