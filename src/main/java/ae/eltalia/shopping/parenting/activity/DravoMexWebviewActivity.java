/*
 * Shows a category web page, taken from the "category_url" extra, in an AdvancedWebView; when
 * offline it shows the refresh screen instead. onRetry loads the stored URL again, and onNewIntent
 * repeats the same handling with the new intent. setupWebView applies the settings on every call,
 * but it creates the WebViewClient and the JavaScript bridge only the first time. When tracking is
 * on, the client serves matching .js and .css files from local storage or asks DownloadService to
 * fetch them. The rules for which files to serve come from a cached JSON preference, which
 * fetchLandingModel parses into resourceModel. The bridge turns messages from the page into order
 * history, community or page-type navigation.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.service.DownloadService;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.config.AppConstants;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CartDetailParser;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import im.delight.android.webview.AdvancedWebView;
import app.log.Logger;
import app.model7.DravoMexWebViewModel;
import app.parser2.ResourceUrlParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DravoMexWebviewActivity extends BaseActivity {

    private String logTag = DravoMexWebviewActivity.class.getSimpleName();
    private AdvancedWebView webView;
    /**
     * Set to this in onCreate and read through the static getContext accessor from the bridge
     * callbacks.
     */
    private Context context;
    /**
     * Replaced by handleIntent; it becomes null when the intent has no "category_url" extra.
     */
    private String categoryUrl = "";


    /**
     * Null until the parser in fetchLandingModel succeeds; while it is null, isExactResource and
     * matchesResourcePattern both return false.
     */
    DravoMexWebViewModel resourceModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_pl);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initBaseLayout();

        context = this;

        initActionBar();

        webView = (AdvancedWebView) findViewById(R.id.webView);

        initCommonViews();

        initView();
    }

    private void initView() {
        setPageType("category_landing");
        handleIntent(getIntent());
    }

    /**
     * The URL is stored even when offline, so onRetry can load it later.
     */
    private void handleIntent(Intent intent) {
        categoryUrl = intent.getStringExtra("category_url");
        if (!AppUtils2.isNetworkAvailable(context)) {
            showRefreshScreen();
        }
        else {
            Logger.getInstance().logError(logTag, "categoryUrl==>" + categoryUrl);
            setupWebView(categoryUrl);
        }

    }

    /**
     * Asks DownloadService to fetch one URL; any exception from building or starting the intent is
     * printed and swallowed, so request interception carries on.
     */
    private void startDownloadService(String newUrl) {

        Logger.getInstance().logError(logTag, "WebRes==>Downloading==>handleUpdatedUrls==>newUrl==>" + newUrl);

        try {
            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction("com.example.sampleuser.graph.action.DOWNLOAD");
            intent.putExtra("com.example.sampleuser.graph.extra.URL", newUrl);

            Logger.getInstance().logError(logTag, "WebRes==>Downloading==>handleUpdatedUrls==>url==>" + newUrl);

            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The settings and loadUrl run on every call, while the client and bridge are created only
     * while their fields are still null, so later calls reuse them.
     */
    private void setupWebView(String url) {
        WebSettings settings = webView.getSettings();

        AppUtils2.setUserAgent(webView);

        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);


        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideProgressDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start shows the progress dialog and records the page URL as a
                    // screen name.
                    showProgressDialog();
                    AnalyticsTracker.trackScreenName(url);
                }

                // Hides progress, shows the refresh screen and a long toast. The request-based
                // overload below forwards only main-frame errors to this method.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    hideProgressDialog();
                    showRefreshScreen();
                    Toast.makeText(DravoMexWebviewActivity.this, "Error while loading urls", Toast.LENGTH_LONG).show();
                }

                // Runs for every resource the page requests. When tracking is off, every request
                // takes the default path untouched.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


                    if (!AppConstants.isTrackingEnabled) {
                        return super.shouldInterceptRequest(view, url);
                    }

                    String resources = AppUtils2.getStringPref(DravoMexWebviewActivity.this,
                            "catwebresources");

                    // Re-parses the cached JSON on each intercepted request, so resourceModel
                    // follows whatever the preference holds at that moment.
                    fetchLandingModel();

                    // The stored names are one comma-separated string; for example
                    // "app.js,site.css" becomes the list [app.js, site.css].
                    final List<String> resourceList = new ArrayList<String>(Arrays.asList(resources.split(",")));


                    String webResFromStorage = "";

                    // Only URLs containing ".js" or ".css" are considered; everything else gets
                    // default handling.
                    if (url.contains(".js") || url.contains(".css")) {


                        try {

                            // The URL must contain at least one pattern from resourceModel's name
                            // list; otherwise control falls through to the null return below.
                            if (matchesResourcePattern(url)) {

                                // The file name is the text after the last slash: "/static/app.js"
                                // gives "app.js", which is served from storage only if that name
                                // is in the stored list.
                                if (resourceList.contains(url.substring(url.lastIndexOf("/") + 1, url.length()))) {
                                    webResFromStorage = url.substring(url.lastIndexOf("/") + 1, url.length());
                                }


                                if (webResFromStorage == null || webResFromStorage.trim().equalsIgnoreCase("")) {

                                    // A file not yet stored is queued for download unless its URL
                                    // exactly matches an entry in the model's URL list; either way
                                    // this request is loaded from the network.
                                    if (!isExactResource(url))
                                        startDownloadService(url);

                                    return super.shouldInterceptRequest(view, url);
                                } else {
                                    // The type depends only on the URL's ending: a URL ending in
                                    // "js" gets text/javascript, and any other gets text/css.
                                    return new WebResourceResponse(
                                            url.endsWith("js") ? "text/javascript" : "text/css",
                                            "utf-8",
                                            DownloadService.readWebResFile(webResFromStorage, DravoMexWebviewActivity.this));
                                }
                            }

                        } catch (Exception e) {
                            // Any exception is swallowed, and the request falls through to the
                            // null return.
                            e.getMessage();
                        }

                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }

                    // Returning null lets the WebView load the resource itself. This happens for
                    // .js or .css URLs that match no pattern, and after an exception.
                    return null;
                }

                // Both overloads only log and return false, so every navigation stays inside this
                // WebView.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading request==> New " + request.getUrl());

                    return false;
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading request==> old " + url);
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Sub-resource failures are ignored, so only a failed main page replaces the
                    // view with the refresh screen.
                    if (request.isForMainFrame()) {
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                                request.getUrl().toString());
                    }
                }


            };
            webView.setWebViewClient(webViewClient);
        }

        if (mobileBridge == null) {

            mobileBridge = new AndroidJsBridge(new AndroidJsBridge.JsBridgeCallback() {

                // A non-blank response is parsed as cart details, and a successful parse opens
                // order history. Parse errors and JSON exceptions are ignored.
                @Override
                public void onReorderReceived(String responseString) {
                    Logger.getInstance().logError(logTag, "responseString:" + responseString);
                    if (responseString != null) {
                        try {
                            if (responseString.trim().length() > 0) {

                                JSONObject jsonObject = new JSONObject(responseString);
                                CartDetailParser cartDetailParser = new CartDetailParser();
                                cartDetailParser.parse(jsonObject, new CartDetailParser.CartDetailListener() {

                                    @Override
                                    public void onSuccess(OrderHistoryCallbackModel orderHistoryCallbackModel) {
                                        ActivityLauncherUtils.startActivityForOrderHistory(getContext(DravoMexWebviewActivity.this), orderHistoryCallbackModel);
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                    }
                                });
                            }

                        } catch (Exception e) {

                        }
                    }


                }

                @Override
                public void onError(String errMsg, int errCode) {
                    // This only logs; the parser listeners below report their failures through it.
                    Logger.getInstance().logInfo(getTag(DravoMexWebviewActivity.this), "Error Code: " + errCode + " Error Message: " + errMsg);

                }

                @Override
                public void onNavbarChanged(JSONObject jsonObject) {
                    // Kept so the inner parser listeners can report failures through this
                    // callback's onError.
                    final AndroidJsBridge.JsBridgeCallback bridgeCallback = this;

                    Logger.getInstance().logError(logTag, "JavascriptInterface response: " + jsonObject);

                    // A "communityAppUrl" key sends the message to the community parser; every
                    // other message goes to the notification parser.
                    if (jsonObject.has("communityAppUrl")) {

                        //Community Activity
                        CommunityNotificationParser communityNotificationParser = new CommunityNotificationParser();
                        communityNotificationParser.parse(jsonObject, new CommunityNotificationParser.CommunityNotificationListener() {
                            @Override
                            public void onSuccess(RequestParams requestParams) {
                                ActivityLauncherUtils.resolveCommunityActivity(DravoMexWebviewActivity.this, requestParams, logTag);
                            }

                            @Override
                            public void onError(int errorCode) {
                                bridgeCallback.onError("Error While Parsing.", errorCode);
                            }
                        });
                    } else {
                        NotificationMessageParser notificationMessageParser = new NotificationMessageParser();

                        notificationMessageParser.parse(jsonObject, new NotificationMessageParser.NotificationMessageListener() {
                            @Override
                            public void onSuccess(PageTypeModel pageTypeModel) {
                                if (pageTypeModel != null && pageTypeModel.getRef2Param() != null) {
                                    String refParam = pageTypeModel.getRef2Param().trim();
                                    Logger.getInstance().logError(getTag(DravoMexWebviewActivity.this), "onPageTypeModelReceived >> refParam: " + refParam);
                                    // A ref2Param with exactly three underscore-separated parts is
                                    // tracked in reverse order: "a_b_c" calls trackGaEvent with
                                    // "c", "b", "a", an empty string and the category URL.
                                    if (refParam.length() > 0 && refParam.contains("_")) {
                                        String[] params = refParam.split("_");
                                        Logger.getInstance().logError(getTag(DravoMexWebviewActivity.this), "onPageTypeModelReceived >> params: " + params);

                                        if (params != null && params.length == 3) {
                                            AnalyticsTracker.trackGaEvent(params[2], params[1], params[0],
                                                    "", getCategoryUrl(DravoMexWebviewActivity.this));
                                        }
                                    }
                                    // Cleared before launching, so the launched page receives an
                                    // empty ref2Param.
                                    pageTypeModel.setRef2Param("");
                                }

                                ParentingHelper.launchPageType(getContext(DravoMexWebviewActivity.this), pageTypeModel, pageTypeModel.getCategoryID(), DravoMexWebviewActivity.getTag((DravoMexWebviewActivity.this)));
                            }

                            @Override
                            public void onError(int errorCode) {
                                bridgeCallback.onError("Error While Parsing.", errorCode);
                            }
                        });


                    }
                }

            });

            // The page's JavaScript reaches the bridge under the name "MobileBridge"; it is added
            // only once because mobileBridge is set just above.
            webView.addJavascriptInterface(mobileBridge, "MobileBridge");
        }

    }

    /**
     * These static accessors hand the activity's fields to the anonymous callbacks.
     */
    static String getTag(DravoMexWebviewActivity dravoMexWebviewActivity) {

        return dravoMexWebviewActivity.logTag;
    }

    static String getCategoryUrl(DravoMexWebviewActivity dravoMexWebviewActivity) {

        return dravoMexWebviewActivity.categoryUrl;
    }

    static Context getContext(DravoMexWebviewActivity dravoMexWebviewActivity) {

        return dravoMexWebviewActivity.context;
    }


    /**
     * Compares the whole URL with each entry of the model's URL list, ignoring case and
     * surrounding spaces.
     */
    public boolean isExactResource(String url) {

        if (resourceModel != null) {
            ArrayList<String> urlNameArray = resourceModel.getUrlArray();
            for (int i = 0; i < urlNameArray.size(); i++) {
                if (url.trim().equalsIgnoreCase(urlNameArray.get(i).trim())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses a different list from isExactResource: the model's name list, matched as substrings,
     * and the first pattern found inside the URL returns true.
     */
    public boolean matchesResourcePattern(String url) {

        if (resourceModel != null) {
            ArrayList<String> resources_url_name_array =  resourceModel.getUrlNameArray();
            for (int i = 0; i < resources_url_name_array.size(); i++) {
                String pattern = resources_url_name_array.get(i);
                if (url.contains(pattern)) {

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Reads the "catwebjson" preference. resourceModel is replaced only when the parser reports
     * success, so a JSONException or a parser error leaves the previous model in place.
     */
    public void fetchLandingModel() {
        try {
            JSONObject resourceJson = new JSONObject(AppUtils2.getStringPref(DravoMexWebviewActivity.this,
                    "catwebjson"));

            Logger.getInstance().logError(logTag, "WebRes==>getDravoMexModel==>cachedResponse==>" + resourceJson);

            ResourceUrlParser resourceUrlParser = new ResourceUrlParser(new ResourceUrlParser.ResourceCallback() {
                @Override
                public void onError(String errorMessage) {
                    Logger.getInstance().logError(logTag, "errorMessage==>" + errorMessage);
                }

                @Override
                public void onSuccess(DravoMexWebViewModel dravoMexWebViewResourceModel) {

                    Logger.getInstance().logError(logTag, "DravoMexWebViewResourceModel==>" + dravoMexWebViewResourceModel.toString());
                    resourceModel = dravoMexWebViewResourceModel;

                }

            });

            resourceUrlParser.parse(resourceJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads using the new intent's "category_url", reusing the client and bridge that
        // already exist.
        super.onNewIntent(intent);

        handleIntent(intent);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and leaves the screen only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }


    @Override
    public void onRetry() {
        // Loads the stored URL again; with no network check here, an offline retry goes straight
        // to the load error.
        setupWebView(categoryUrl);
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Created the first time setupWebView runs; null means the bridge is not yet attached.
     */
    AndroidJsBridge mobileBridge;

    /**
     * Created the first time setupWebView runs; null means the client is not yet attached.
     */
    WebViewClient webViewClient;


}
