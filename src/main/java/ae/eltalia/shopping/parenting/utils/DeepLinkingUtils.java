/*
 * Turns an incoming link into an in-app screen by running it through JavaScript inside a hidden
 * WebView. One shared instance loads a converter page and injects a script into it once the page
 * finishes. handleIntent cleans the link from an Intent. It either passes the link on directly or
 * first resolves it through Firebase Dynamic Links. loadDeepLink calls a page function that
 * returns JSON through the "MobileBridge" interface. JsBridge parses that JSON into a
 * PageTypeModel and opens the matching screen. A link that arrives before the page has finished is
 * kept in url and replayed from onPageFinished.
 */
package ae.eltalia.shopping.parenting.utils;

import app.common.AppUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.common.DialogUtils;
import app.common.AnalyticsTracker;
import app.log.Logger;
import app.config.AppPrefsHelper;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.NetworkUtils;
import app.galledex.GalleDexTask;
import app.galledex.GalleDexListener;
import app.analytics3.RequestHandler;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config3.AppController2;
import bolts.AppLinks;
import ae.eltalia.shopping.parenting.BaseActivity;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists; the WebView, the page-load flags and the pending url are kept across
 * activities, and getInstance swaps in the current activity and listener.
 */
public class DeepLinkingUtils {
    /**
     * Created on the first getInstance call and never cleared by this class, so later calls reuse
     * the same WebView.
     */
    private static DeepLinkingUtils deepLinkingUtils;
    /**
     * Static, so every caller shares the activity passed to the latest getInstance call; dialogs,
     * file lookups, analytics and screen launches all use it.
     */
    private static Activity activity;
    /**
     * Receives page start and finish callbacks from the WebView client, from loadDeepLink and from
     * JsBridge; replaced on every getInstance call.
     */
    private static LoadListener al;
    /**
     * Hidden WebView that hosts the converter page; JavaScript and the MobileBridge interface are
     * enabled on it in initWebView.
     */
    private WebView webView;
    /**
     * Latest link to convert; JsBridge also reads it for analytics and the screen launch, and
     * onPageFinished replays it when it is non-empty.
     */
    private String url = "";
    /**
     * One-shot listener that JsBridge notifies and then sets to null; nothing in this class
     * assigns it.
     */
    private LoadListener listener;
    /**
     * Both are set to true only in onPageFinished; loadDeepLink does nothing beyond storing the
     * url until pageFinished is true, and pageLoaded gates the calls to the Deeplinking function.
     */
    private boolean pageLoaded = false, pageFinished = false;
    /**
     * True for 500 ms after onPageFinished replays a pending url, so a second page finish in that
     * window does not replay it again.
     */
    boolean converting = false;

    /**
     * Builds the WebView with the first activity as its context and starts loading the converter
     * page at once through initWebView.
     */
    private DeepLinkingUtils(Activity activity, LoadListener listener) {
        this.activity = activity;
        this.al = listener;
        webView = new WebView(activity);
        initWebView();
    }

    /**
     * Callbacks around a conversion: onPageStarted2 when the page starts or a Deeplinking call
     * begins, and onPageFinished2 when a page finishes or the bridge returns a result.
     */
    public interface LoadListener {
        void onPageStarted2();

        void onPageFinished2();
    }

    /**
     * Lazily creates the singleton; on later calls only the activity and listener change, and the
     * WebView and its loaded page stay as they are.
     */
    public static DeepLinkingUtils getInstance(Activity activity, LoadListener listener) {
        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  deepLinkingUtils : " + deepLinkingUtils);
        if (deepLinkingUtils == null) {
            deepLinkingUtils = new DeepLinkingUtils(activity, listener);
        } else {
            deepLinkingUtils.activity = activity;
            al = listener;
        }
        return deepLinkingUtils;
    }

    /**
     * Picks the script source and injects it into the loaded page. The downloaded copy in the
     * private "JSCode" directory is used only when the directory, the file and a network
     * connection are all present. In every other case the bundled asset is used, and any I/O error
     * is only printed.
     */
    private void injectJs(WebView view) {
        Logger.getInstance().logError("DeepLinkingUtils", "Loading js : appjsv.js");
        InputStream input;
        try {
            File jscodefile = activity.getDir("JSCode", Context.MODE_PRIVATE);
            if (jscodefile.exists()) {
                String filepath = jscodefile.getPath() + File.separator + "appjsv.js";
                jscodefile = new File(filepath);

                // An offline device falls back to the asset even when a downloaded file exists.
                if (jscodefile.exists() && AppUtils2.isNetworkAvailable(activity)) {
                    Logger.getInstance().logError("DeepLinkingUtils", "jscodefile:" + jscodefile.length());
                    input = new FileInputStream(jscodefile);
                    // The whole file is read into one buffer sized by available(), then
                    // Base64-encoded so it can be embedded in a JavaScript string literal.
                    int size = input.available();

                    byte[] buffer = new byte[size];
                    input.read(buffer);
                    input.close();

                    //Base64 encoded data
                    String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    Logger.getInstance().logError("DeepLinkingUtils", "load from file");
                    // Hands the encoded script to the page; the script is added as a new script
                    // element under the document head.
                    injectBase64Script(view, encoded);
                    Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK inject js in web view");

                } else {
                    Logger.getInstance().logError("DeepLinkingUtils", "load from assets");
                    injectAssetScript(view);
                    Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK inject js in web view from assest");
                }
            } else {
                // No private script directory, so the asset copy is used.
                Logger.getInstance().logError("DeepLinkingUtils", "load from assets");
                injectAssetScript(view);
                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK inject js directory not present in web view from assest");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The script arrives Base64 encoded with NO_WRAP so it fits inside one single-quoted
     * JavaScript literal. The Base64 alphabet has no quotes, backslashes or line breaks, and atob
     * turns it back into the source's bytes, read as UTF-8 text before it is appended to the head.
     */
    private void injectBase64Script(WebView view, String encoded) {
        // The null callback means the result of the injection is ignored; the code runs against
        // whatever document the WebView currently shows, which is why injectJs is called from
        // onPageFinished.
        view.evaluateJavascript("javascript:(function() {" +
                "var parent = document.getElementsByTagName('head').item(0);" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.innerHTML = decodeURIComponent(escape(window.atob('" + encoded + "')));" +
                "parent.appendChild(script)" +
                "})()", null);
    }

    /**
     * Reads "appjsv.js" from the app assets, Base64-encodes it, and injects it the same way as the
     * downloaded copy. If opening or reading the asset fails, nothing is injected and the
     * exception is only printed.
     */
    private void injectAssetScript(WebView view) {
        InputStream input;
        String encoded;
        try {

            input = activity.getAssets().open("appjsv.js");
            int size = input.available();
            byte[] buffer = new byte[size];

            input.read(buffer);
            //Base64 encoded data
            encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            // The stream is closed only after a successful injection call; an exception before
            // this line skips the close.
            injectBase64Script(view, encoded);
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads app-link data for logging only. The inbound target URL from the Bolts AppLinks helper
     * and the deferred AppLinkData fetched asynchronously from the Facebook SDK are only logged.
     * Neither changes url or starts a conversion.
     */
    public void handleAppLinks(Intent intent) {
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        if (targetUrl != null) {
            Logger.getInstance().logError("DeepLinkingUtils", "AppLinks" + ".getTargetUrlFromInboundIntent >> " + "AppLinks.getTargetUrlFromInboundIntent");
            Logger.getInstance().logError("DeepLinkingUtils", "AppLinks" + " targetUrl.toString()" + targetUrl.toString());
        }

        Logger.getInstance().logError("DeepLinkingUtils", "AppLinks" + " targetUrl: " + targetUrl);

        // The completion handler runs later and may receive null when there is no deferred link;
        // that case is skipped.
        AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // Process app link data
                Logger.getInstance().logError("DeepLinkingUtils", "appLinkData model class: " + appLinkData);

                if (appLinkData != null) {
                    Logger.getInstance().logError("DeepLinkingUtils", "onDeferredAppLinkDataFetched >> " + "onDeferredAppLinkDataFetched");

                    Logger.getInstance().logError("DeepLinkingUtils", "appLinkData" + ".getArgumentBundle()" + appLinkData.getArgumentBundle());
                    Logger.getInstance().logError("DeepLinkingUtils", "appLinkData" + ".getRef()" + appLinkData.getRef());
                    Logger.getInstance().logError("DeepLinkingUtils", "appLinkData" + ".getRefererData()" + appLinkData.getRefererData());
                    Logger.getInstance().logError("DeepLinkingUtils", "appLinkData" + ".getTargetUri()" + appLinkData.getTargetUri());
                    Logger.getInstance().logError("DeepLinkingUtils", "appLinkData" + ".toString()" + appLinkData.toString());

                    // Each argument bundle entry is logged as a key and value pair.
                    if (appLinkData.getArgumentBundle() != null) {
                        Logger.getInstance().logError("DeepLinkingUtils", "Install Referrer intent.getExtras.toString: " + appLinkData.getArgumentBundle().toString());

                        for (String key : appLinkData.getArgumentBundle().keySet()) {
                            Logger.getInstance().logError("DeepLinkingUtils", "\nInstall Referrer intent.getExtras >> " + key + " == " + appLinkData.getArgumentBundle().get(key));
                        }
                    }

                    appLinkData.getTargetUri();
                }
            }
        });
    }

    /**
     * Entry point for an Intent that may carry a link. It logs the intent and strips any custom
     * scheme prefix from the URL-decoded data. Links outside the dynamic-link domains go straight
     * to loadDeepLink. Links inside them first have an embedded target extracted and are then
     * resolved with Firebase Dynamic Links. A null intent or one without data does nothing beyond
     * the app-link logging.
     */
    public void handleIntent(Intent intent) {
        Logger.getInstance().logError("DeepLinkingUtils", "handelIntent() called with: intent = [" + intent + "]");
        if (intent != null) {
            Logger.getInstance().logError("DeepLinkingUtils", "handelIntent >> " + "action: " + intent.getAction() + " >> " + "\nscheme: " + intent.getScheme() + " >> " + "\ntype: " + intent.getType() + " >> " + "\npackage: " + intent.getPackage() + " >> " + "\ndataUri: " + intent.getData());

            // Null keys are skipped while logging extras.
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    if (key != null) {
                        Logger.getInstance().logError("DeepLinkingUtils", "\nhandelIntent >> " + "intent.getExtras >> " + key + " == " + intent.getExtras().get(key));
                    }
                }
            }

            // App-link logging runs for every non-null intent, including intents with no data.
            handleAppLinks(intent);

            if (intent.getData() != null) {
                try {
                    Uri uri = intent.getData();
                    if (uri.toString().contains("://?")) {
                        return;
                    }
                    String query = uri.getQueryParameter("ref");
                    Logger.getInstance().logError("DeepLinkingUtils", "query:" + query);
                    String data = uri.toString().trim();

                    url = data;
                    Logger.getInstance().logError("DEEPLINK", "handelIntent from  479  :" + url);

                    try {
                        // Decoding turns escapes such as "%3A%2F%2F" into "://", so the scheme
                        // checks below match links that arrived encoded.
                        url = URLDecoder.decode(url, "UTF-8");
                        Logger.getInstance().logError("DeepLinkingUtils", "AfterDecode URI:" + url);

                        if (url != null) {
                            // Removes everything up to and including the matched scheme prefix.
                            // The three shorter prefixes are 14 characters and the last is 18. For
                            // example, the 14-character prefix followed by "shop/toys" leaves
                            // "shop/toys". Only the first prefix that matches is removed.
                            if (url.contains("babyshop-ae://")) {
                                url = url.substring(url.indexOf("babyshop-ae://") + 14);
                                Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                            } else if (url.contains("babyshop-om://")) {
                                url = url.substring(url.indexOf("babyshop-om://") + 14);
                                Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                            } else if (url.contains("babyshop-sa://")) {
                                url = url.substring(url.indexOf("babyshop-sa://") + 14);
                                Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                            } else if (url.contains("babyshop-arabia://")) {
                                url = url.substring(url.indexOf("babyshop-arabia://") + 18);
                                Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                            }

                            try {
                                // Links outside both the configured dynamic-link domain and the
                                // short-link host go straight to conversion. Anything else must be
                                // resolved first, so the link that gets converted is the resolved
                                // target.
                                if (!url.toString().contains(AppConfig.getInstance().getDynamicLink()) && !(url != null && url.toString().contains("shortlink.example"))) {
                                    Logger.getInstance().logError("#########DEEPLINK", " DeeplinkingUtils loadJsFunction 587");
                                    Logger.getInstance().logError("DEEPLINK", "handelIntent from  587  :" + url);
                                    loadDeepLink(url);
                                } else {

                                    Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINK CONTAIN af_dp or af_android_url");

                                    // The stored deferred link is cleared before resolving, so an
                                    // older value is not reused for this link.
                                    AppPrefsHelper.getCartPrefs().putString("DeepLinkingUtils", "deferredData", "");

                                    boolean http = url.startsWith("http");
                                    try {

                                        String dataUrl = url;
                                        if (!http)
                                            dataUrl = "https://" + url;
                                        Uri deepLink = Uri.parse(dataUrl);
                                        // When both markers are present, af_android_url wins. If
                                        // the chosen parameter is missing, url becomes null, the
                                        // next contains call throws, and the catch below ends the
                                        // attempt with nothing loaded.
                                        if (dataUrl.contains("af_android_url")) {
                                            url = deepLink.getQueryParameter("af_android_url");
                                        } else if (dataUrl.contains("af_dp")) {
                                            url = deepLink.getQueryParameter("af_dp");
                                        }
                                        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINK url get from af dp or android url data :" + url);
                                        Logger.getInstance().logError("DeepLinkingUtils", "data :" + url);
                                        // The extracted value may itself use a custom scheme, so
                                        // the same prefix stripping runs again on it.
                                        if (url.contains("babyshop-ae://")) {
                                            url = url.substring(url.indexOf("babyshop-ae://") + 14);
                                            Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                                        } else if (url.contains("babyshop-om://")) {
                                            url = url.substring(url.indexOf("babyshop-om://") + 14);
                                            Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                                        } else if (url.contains("babyshop-sa://")) {
                                            url = url.substring(url.indexOf("babyshop-sa://") + 14);
                                            Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                                        } else if (url.contains("babyshop-arabia://")) {
                                            url = url.substring(url.indexOf("babyshop-arabia://") + 18);
                                            Logger.getInstance().logError("DeepLinkingUtils", "Data after Custom URI:" + url);
                                        }
                                        if (!url.startsWith("http"))
                                            url = "https://" + url;

                                        deepLink = Uri.parse(url);
                                        // Resolution is asynchronous and bound to the activity, so
                                        // the listener is dropped if that activity is destroyed.
                                        // Only success is handled, and a failure produces no
                                        // conversion.
                                        FirebaseDynamicLinks.getInstance().getDynamicLink(deepLink).addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                                            @Override
                                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                                Uri deepLink = null;

                                                // Firebase may report success with null data or a
                                                // null link when the URI is not a dynamic link; both
                                                // cases are ignored.
                                                if (pendingDynamicLinkData != null)
                                                    deepLink = pendingDynamicLinkData.getLink();
                                                Logger.getInstance().logError("DeepLinkingUtils", "defferd firbase:" + deepLink);
                                                if (deepLink != null) {
                                                    try {

                                                        // The resolved link goes to loadDeepLink without
                                                        // further prefix stripping.
                                                        if (deepLink.toString().length() > 0) {
                                                            Logger.getInstance().logError("#########DEEPLINK", " DeeplinkingUtils loadJsFunction 574");
                                                            loadDeepLink(deepLink.toString());
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A decoding failure leaves url as the raw data and returns before the
                        // extras are cleared.
                        return;
                    }

                    // Clears the extras after the link has been handled, so a later read of this
                    // same Intent finds no extras to log again.
                    if (intent.getExtras() != null)
                        intent.replaceExtras((Bundle) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prepares the WebView and loads the converter page. The configured deeplink URL is the
     * default. When the script directory is missing, a forced update is flagged, or the saved
     * script version is 0, a GalleDexTask is started if online. When the saved file exists, the
     * local asset page is loaded instead. The MobileBridge object is registered before loadUrl,
     * because an injected object only becomes visible to pages loaded after it is added.
     */
    public void initWebView() {
        Logger.getInstance().logError("DeepLinkingUtils", "init() called with:");
        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  nit() called with: : ");
        webView.setWebViewClient(new DeepLinkWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);

        // Default page; the branches below may replace it with the asset page.
        String url = UrlConfig.getInstance().getDeeplinkUrl().trim();
        // Same version key and force flag that loadDeepLink and onPageFinished read; a version of
        // 0 counts as no usable script.
        if (!(activity.getDir("JSCode", Context.MODE_PRIVATE).exists()) || AppConfig.getInstance().isDeepLinkForceUpdate() || AppPrefsHelper.getCartPrefs().getInt2("DeepLinkingUtils", "DEEPLINK_JS_VERSION63", 0) == 0) {
            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK downloadzip for forupdate or version increase");
            // Offline, no task starts and the asset page is chosen below.
            if (AppUtils2.isNetworkAvailable(activity)) {
                try {
                    new GalleDexTask(activity, new GalleDexListener() {

                        @Override
                        public void onDownloadFailure(String errorCode) {
                        }

                        @Override
                        public void onDownloadSuccess(String response) {
                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK file onDownloadComplete");
                        }
                    }).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Version and directory are in order, but the script file itself may still be missing,
            // in which case the remote page stays selected and a task is started.
            String filePath = activity.getDir("JSCode", Context.MODE_PRIVATE).getPath() + File.separator + "appjsv.js";
            File jscodefile = new File(filePath);
            if (!jscodefile.exists()) {
                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK file not present");
                if (AppUtils2.isNetworkAvailable(activity)) {
                    new GalleDexTask(activity, new GalleDexListener() {

                        @Override
                        public void onDownloadFailure(String errorCode) {
                        }

                        @Override
                        public void onDownloadSuccess(String response) {
                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK file not present onDownloadComplete");
                        }
                    }).execute();

                }
            } else {
                // A saved script is present, so the local asset page is loaded and the script is
                // injected into it in onPageFinished.
                url = "file:///android_asset/gen_son.html";
            }
        }

        try {
            // Offline always forces the local asset page, whatever was chosen above.
            if (AppUtils2.isNetworkAvailable(activity) == false) {
                url = "file:///android_asset/gen_son.html";
            }

            // Decode url
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            Logger.getInstance().logError("DeepLinkingUtils", "afterDecode:" + decodeUrl);
            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK url: " + url);
            // Must run before loadUrl so the page sees MobileBridge on this first load.
            webView.addJavascriptInterface(new JsBridge(), "MobileBridge");
            webView.loadUrl(decodeUrl);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores urlData as the pending url and, once the page has finished loading, asks the page to
     * convert it. The conversion runs either the page's genjson function or its Deeplinking
     * function. The result goes to MobileBridge.onConvertingJson. Before the first page finish the
     * call only stores the url, and onPageFinished replays it.
     */
    public void loadDeepLink(String urlData) {
        Logger.getInstance().logError("#########DEEPLINK", "loadJsFunction(String urlData) called 613");
        url = urlData;
        // Before the first page finish only the url is kept; onPageFinished calls this method
        // again with it.
        if (pageFinished) {

            if (urlData == null || urlData.equalsIgnoreCase("https://"))
                return;
            if (urlData.contains("?"))
                urlData = urlData + "&redirect=true";
            else
                urlData = urlData + "?redirect=true";
            try {
                if (activity != null) {
                    String jsUrlData = urlData;
                    // WebView calls must run on the UI thread, and callers include Firebase
                    // callbacks and the page-finish handler; runOnUiThread runs the block
                    // immediately when already on that thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Shows the link being converted in a placeholder dialog before
                                // any script call.
                                DialogUtils.showPlaceholderDialog(activity, "loadJsFunction", "url : " + jsUrlData);
                                // This branch applies when a script version is saved and no forced
                                // update is flagged; the else branch handles version 0 or a forced
                                // update.
                                if (AppPrefsHelper.getCartPrefs().getInt2("DeepLinkingUtils", "DEEPLINK_JS_VERSION63", 0) != 0 && !AppConfig.getInstance().isDeepLinkForceUpdate()) {
                                    Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK " + " in if " + " version not and is not force update");
                                    Logger.getInstance().logError("DeepLinkingUtils", "loadJsFunction >> " + "urlData: " + jsUrlData);

                                    // Just to check if file exist
                                    File filepath = activity.getDir("JSCode", Context.MODE_PRIVATE);
                                    String filePath = filepath.getPath() + File.separator + "appjsv.js";
                                    filepath = new File(filePath);
                                    // The downloaded script is present and the device is online,
                                    // so the injected functions can be expected in the page.
                                    if (filepath.exists() && AppUtils2.isNetworkAvailable(activity) && webView != null && jsUrlData != null) {

                                        // Deeplinking is called only once a page has loaded with a
                                        // non-empty URL. When the loaded page is the local asset,
                                        // genjson is used. JSONObject.quote wraps the link as a
                                        // JavaScript string literal with quotes and backslashes
                                        // escaped.
                                        if (pageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null) {
                                            if (al != null) {
                                                al.onPageStarted2();
                                            }
                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  all set and Deelinking function called");
                                            if (webView.getUrl().equalsIgnoreCase("file:///android_asset/gen_son.html")) {
                                                Logger.getInstance().logError("DeepLinkingUtils", "asset url load " + "file:///android_asset/gen_son.html");
                                                webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                            } else {
                                                Logger.getInstance().logError("DeepLinkingUtils", "asset url load " + webView.getUrl());
                                                webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(jsUrlData) + "))", null);
                                            }
                                        } else {
                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  url error  genjson function calledfinalUrlData:" + jsUrlData);
                                            // The page is not ready for Deeplinking, so genjson is
                                            // called instead.
                                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                        }

                                    } else {
                                        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  file not exist  ");

                                        // Script file missing or device offline; Deeplinking is
                                        // used only when the loaded page comes from the configured
                                        // deeplink URL.
                                        if (AppUtils2.isNetworkAvailable(activity)) {
                                            // Requires the current page URL to contain the
                                            // configured deeplink URL, so the asset page never
                                            // takes this path.
                                            if (pageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null && webView.getUrl().contains(UrlConfig.getInstance().getDeeplinkUrl())) {
                                                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  file not exist Deeplinking  ");
                                                webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(jsUrlData) + "))", null);
                                                // The file was found missing above, so a
                                                // GalleDexTask starts after the Deeplinking call;
                                                // its callbacks only log.
                                                if (!filepath.exists()) {
                                                    new GalleDexTask(activity, new GalleDexListener() {

                                                        @Override
                                                        public void onDownloadFailure(String errorCode) {
                                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onConvertingJson(Deeplinking error  ");
                                                        }

                                                        @Override
                                                        public void onDownloadSuccess(String response) {
                                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  downlod compleste .onConvertingJson(Deeplinking(  ");
                                                        }
                                                    }).execute();
                                                }
                                            } else {
                                                webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  file not exist genjson  ");
                                            }
                                        } else {
                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  file not exist internet not pres genjson  ");
                                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                        }
                                    }
                                } else {
                                    Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  version 0 or is force update ");
                                    if (AppUtils2.isNetworkAvailable(activity)) {
                                        // Version 0 or a forced update: Deeplinking runs only on
                                        // the configured remote page, and genjson is the fallback
                                        // for the asset page, a page that has not loaded, or
                                        // offline use.
                                        if (pageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null && webView.getUrl().contains(UrlConfig.getInstance().getDeeplinkUrl())) {
                                            if (al != null) {
                                                al.onPageStarted2();
                                            }
                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  version 0 or is force update all ok url load from deep ");
                                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(jsUrlData) + "))", null);
                                            File filePathFile = activity.getDir("JSCode", Context.MODE_PRIVATE);
                                            String filePath = filePathFile.getPath() + File.separator + "appjsv.js";
                                            filePathFile = new File(filePath);

                                            if (!filePathFile.exists()) {
                                                new GalleDexTask(activity, new GalleDexListener() {

                                                    @Override
                                                    public void onDownloadFailure(String errorCode) {
                                                        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onConvertingJson(Deeplinking error  ");
                                                    }

                                                    @Override
                                                    public void onDownloadSuccess(String response) {
                                                        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  downlod compleste .onConvertingJson(Deeplinking(  ");
                                                    }
                                                }).execute();
                                            }
                                        } else {
                                            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK  version 0 or is force update errorfinalUrlDataL" + jsUrlData);
                                            // Null is checked here only because JSONObject.quote
                                            // is called on the value.
                                            if (jsUrlData != null) {
                                                webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                            }
                                        }
                                    } else {
                                        Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK intenert not present:" + jsUrlData);
                                        if (jsUrlData != null) {
                                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(jsUrlData) + "))", null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Client for the hidden WebView. It relays page events to the static listener, marks the page
     * as ready, injects the script, and replays a pending link. It also keeps the view from
     * navigating away from the converter page.
     */
    public class DeepLinkWebViewClient extends WebViewClient {
        /**
         * Every page start, including the first load, calls onPageStarted2 on the current static
         * listener.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError("DeepLinkingUtils", "PageStarted: " + url);
            if (al != null) {
                al.onPageStarted2();
            }
        }


        /**
         * Sets both readiness flags before anything else, because the loadDeepLink call at the end
         * depends on pageFinished being true.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            pageFinished = true;
            Logger.getInstance().logError("DeepLinkingUtils", "PageFinished: " + url + "#code:" + view.toString());

            pageLoaded = true;
            if (al != null) {
                al.onPageFinished2();
            }

            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onpage finish  si force : " + AppConfig.getInstance().isDeepLinkForceUpdate());
            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK saved version :" + AppPrefsHelper.getCartPrefs().getInt2("DeepLinkingUtils", "DEEPLINK_JS_VERSION63", 0));
            // The script is injected when a version is saved and no update is forced, or whenever
            // the device is offline. Otherwise the force flag is reset to false, so only one page
            // finish observes a forced update.
            if ((AppPrefsHelper.getCartPrefs().getInt2("DeepLinkingUtils", "DEEPLINK_JS_VERSION63", 0) != 0 && !AppConfig.getInstance().isDeepLinkForceUpdate() || !AppUtils2.isNetworkAvailable(activity))) {
                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK vesrion not 0 or not forcefull update or internet not connected ");
                injectJs(view);
            } else {
                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK set false");
                AppConfig.getInstance().setDeepLinkForceUpdate(false);

                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK getDeekLinkJSVersion   " + AppConfig.getInstance().isDeepLinkForceUpdate());
            }

            try {
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    injectJs(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A link stored before the page was ready is replayed here; the converting flag stops
            // a second page finish within 500 ms from replaying it again.
            if (!converting && DeepLinkingUtils.this.url != null && DeepLinkingUtils.this.url.length() > 0) {

                Logger.getInstance().logError("DeepLinkingUtils", "URL for converting to json:--" + DeepLinkingUtils.this.url);
                converting = true;
                Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onpage finish  called loadJsFunction");
                Logger.getInstance().logError("#########DEEPLINK", " DeeplinkingUtils loadJsFunction 273");
                // pageFinished is already true at this point, so this call reaches the page
                // functions. The Handler is created on the UI thread that runs this callback and
                // clears the flag 500 ms later.
                loadDeepLink(DeepLinkingUtils.this.url);
                // Allows the next conversion after a short delay
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        converting = false;
                    }
                }, 500);
            }
        }

        /**
         * Returning true cancels every navigation the page starts, so the converter page stays
         * loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError("DeepLinkingUtils", "URL:" + url);
            return true;
        }

        /**
         * Same rule for the request-based overload that newer platform versions call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError("DeepLinkingUtils", "URL:" + request.getUrl().toString());
            return true;
        }

    }

    // Exposed to the page as "MobileBridge"
    public class JsBridge {

        /**
         * Called from page JavaScript on a WebView background thread with the JSON built by
         * genjson or Deeplinking. Null or empty input is logged as a failure. Valid JSON is parsed
         * into a PageTypeModel and the matching screen is launched for the stored url. Both
         * listeners are notified whatever the outcome.
         */
        @JavascriptInterface
        public void onConvertingJson(String params) {
            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onConvertingJson success: " + params);
            Logger.getInstance().logError("DeepLinkingUtils", "DEEPLINKCHECK onConvertingJson called:" + params);
            NotificationMessageParser parsePageTypeValue = new NotificationMessageParser();

            // An empty string from the page counts the same as null.
            if (params != null && params.length() > 0) {
                try {
                    Logger.getInstance().logError("DeepLinkingUtils", "ParserNotificationMessage.parseData");

                    // Surrounding whitespace is trimmed before parsing, because JSONObject rejects
                    // input with leading or trailing characters it cannot read.
                    parsePageTypeValue.parse(new JSONObject(params.trim()), new NotificationMessageParser.NotificationMessageListener() {

                        @Override
                        public void onSuccess(PageTypeModel ptm) {
                            if (ptm != null) {
                                Logger.getInstance().logError("DeepLinkingUtils", "PTM: " + ptm.toString());
                                // A link carrying utm_source is reported as campaign data, and any
                                // other link as a screen view; both use the url stored before
                                // redirect=true was appended.
                                if (url.contains("utm_source")) {
                                    AnalyticsTracker.sendCampaignData(url, ptm.getPageTypeValue());
                                } else {
                                    AnalyticsTracker.trackScreenView(activity, url, ptm.getPageTypeValue());
                                }

                                // Community screens are also flagged as coming from a
                                // notification, in addition to the deeplink flag set next.
                                if (NetworkUtils.isCommunityScreen(ptm.getPageTypeValue())) {
                                    ptm.setFromNotification(true);
                                }


                                try {
                                    // Every parsed model is marked as coming from a deeplink, and
                                    // a failure here is only logged so the launch still happens.
                                    ptm.setFromdDeeplink(true);
                                } catch (Exception e) {
                                    Logger.getInstance().logError("DeepLinkingUtils", "Error :" + e.getMessage());
                                }

                                try {
                                    FirebaseAnalyticsHelper.trackLandingUrl(activity, url, ptm.getPageTypeValue());
                                } catch (Exception e) {
                                    Logger.getInstance().logError("DeepLinkingUtils", "Error :" + e.getMessage());
                                }

                                // Opens the target screen with the shared activity and the link
                                // that produced it.
                                ParentingHelper.launchPageType(activity, ptm, "", url);
                            }
                        }

                        // Parser-reported errors are only logged as a deeplink failure; no error
                        // callback reaches the activity on this path.
                        @Override
                        public void onError(int status) {
                            try {
                                RequestHandler.getInstance().logApiFailure("DeepLinkingUtils", url, "", "DEEPLINK_FAILURE", "parse error");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    // Invalid JSON clears the global in-progress flag and reports the error to the
                    // activity; this requires the shared activity to be a BaseActivity.
                    AnalyticsTracker.trackException(e);

                    e.printStackTrace();
                    Logger.getInstance().logError("DeepLinkingUtils", "showPincodeDialog >> " + "catch condition");
                    // Clearing this flag before the callback lets a later link start a new
                    // conversion.
                    AppController2.isDeepLinkInProgress = false;
                    ((BaseActivity) activity).onDeepLinkError("DeepLinkingUtils >> JSONException");
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsTracker.trackException(e);
                    Logger.getInstance().logError("DeepLinkingUtils", "showPincodeDialog >> " + "catch condition");
                    AppController2.isDeepLinkInProgress = false;
                    ((BaseActivity) activity).onDeepLinkError("DeepLinkingUtils >> Exception");
                }

            } else {
                // Nothing to parse, so only a failure record with the current url is logged.
                RequestHandler.getInstance().logApiFailure("DeepLinkingUtils", url, "", "DEEPLINK_FAILURE", "returnjson params null");
            }
            // The one-shot listener is called once and then cleared, so later results do not reach
            // it.
            if (listener != null) {
                listener.onPageFinished2();
                listener = null;
            }
            // The static listener is told the conversion ended on every path, including parse
            // errors and empty results.
            if (al != null) {
                al.onPageFinished2();
            }

        }

    }
}
