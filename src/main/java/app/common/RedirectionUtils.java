/*
 * Keeps one hidden WebView that loads a deep-link conversion page, injects a conversion script
 * into it, and runs that script to turn a deep-link string into JSON. getInstance builds the
 * single instance, whose constructor creates the WebView and calls setupWebView, which registers
 * the page client and the MobileBridge object before loadWebView picks between the remote
 * deep-link URL and the bundled gen_son.html page. When a page finishes, the client injects
 * appjsv.js, taken from the app's private JSCode directory or from assets, and replays the last
 * string given to loadJsFunction. loadJsFunction calls Deeplinking or genjson in the page, and
 * their result returns through JavascriptBridge.onConvertingJson, which parses it into a
 * PageTypeModel and launches that page. The static context and listener, the load flags and the
 * pending urlData are shared by all these paths.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;
import app.galledex.GalleDexListener;
import app.galledex.GalleDexTask;
import app.log.Logger;

import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectionUtils {

    /**
     * Created once in the constructor and reused for every conversion, so the page and injected
     * script persist between calls.
     */
    private WebView webView;
    /**
     * Last deep-link string accepted by loadJsFunction; onPageFinished re-sends it after each
     * finished load, and the bridge passes it to failure logging and to launchPageType.
     */
    private String urlData = "";
    /**
     * The static context and listener are replaced on each getInstance call, so callbacks go to
     * the latest caller while the WebView keeps the context it was built with.
     */
    private static RedirectionUtils instance = null;
    private static RedirectionListener listener;
    private static Context appContext;
    /**
     * Set only in onPageFinished and never cleared afterwards, so after the first finished load
     * the loaded-page checks in loadJsFunction depend only on the current URL.
     */
    private boolean isPageLoaded = false;
    /**
     * Set by either onReceivedError overload; loadJsFunction clears it and reloads the page before
     * its next conversion.
     */
    private boolean hasError = false;
    /**
     * Guards loadWebView: true from just before loadUrl until onPageFinished, so calls in between
     * start no second load.
     */
    private boolean isWebViewLoading = false;
    /**
     * Holds "0" or "1"; a "0" set before a conversion is copied into the next successful
     * PageTypeModel, after which the flag returns to "1".
     */
    private String nativeListingFlag = "1";

    /**
     * appContext must be assigned before the WebView is built, because setupWebView ends in
     * loadWebView, which reads it for the directory, network and download checks.
     */
    private RedirectionUtils(Context context, RedirectionListener l) {
        appContext = context;
        listener = l;
        webView = new WebView(appContext);
        setupWebView();
    }

    public interface RedirectionListener{
        void onLoadStart();
        void onLoadComplete();
        void onLoadError();
    }

    /**
     * fromMethod is only logged. The first call builds the instance and starts the page load;
     * later calls keep the same WebView and page and only swap the context and listener.
     */
    public static RedirectionUtils getInstance(Context c, String fromMethod , RedirectionListener l) {
        Logger.getInstance().logError("RedirectionUtils", "getInstance >> fromMethod: " + fromMethod);
        if (instance == null) {
            instance = new RedirectionUtils(c, l);
        } else {
            appContext = c;
            listener = l;
        }
        return instance;
    }

    /**
     * Tracks page load state for the shared WebView and keeps it from navigating away from the
     * conversion page.
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Logger.getInstance().logError("RedirectionUtils", "PageStarted: " + url);
            if (listener != null) listener.onLoadStart();
        }

        /**
         * Marks the page as loaded before replaying urlData, so the replayed loadJsFunction call
         * sees a loaded page, and issues the script injection first so the conversion call runs
         * after it.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            Logger.getInstance().logError("RedirectionUtils", "PageFinished: " + url);
            isPageLoaded = true;
            if (listener != null) listener.onLoadComplete();
            isWebViewLoading = false;

            Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  onPageFinished ");

            // Skips injection only when the stored DEEPLINK_JS_VERSION63 value is 0 and force
            // update is on; for example a stored 0 with force update off still injects.
            if (AppPrefsHelper.getCartPrefs().getInt2("RedirectionUtils", "DEEPLINK_JS_VERSION63", 0) != 0 || !AppConfig.getInstance().isDeepLinkForceUpdate()) {
                Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  getdepplinkjs verion not 0 and is force update false ");
                injectJsFromAppDir(webView);
            }
            // Every finished load re-sends the last deep-link string, which is how a request made
            // during a reload is carried out once the page is ready.
            if (urlData != null && urlData.length() > 0) {
                Logger.getInstance().logError("RedirectionUtils", "URL for converting to json:--" + urlData);
                loadJsFunction(urlData);
            }
        }

        /**
         * Both error overloads set hasError, so whichever one the platform calls, the next
         * loadJsFunction reloads the page.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Logger.getInstance().logInfo("RedirectionUtils", "onReceivedError >> error.getErrorCode(): " + error.getErrorCode());
            hasError = true;
        }

        /**
         * Returning true keeps the WebView on the conversion page; any navigation it attempts is
         * only logged.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.getInstance().logError("RedirectionUtils", "URL:" + url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError("RedirectionUtils", "URL:" + request.getUrl().toString());
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.getInstance().logInfo("RedirectionUtils", "onReceivedError >> errorCode: " + errorCode);
            hasError = true;
        }

    }

    /**
     * Uses the bundled asset script when the cached appjsv.js is missing or the device is offline,
     * otherwise injects the whole cached file; errors are printed and nothing is injected.
     */
    private void injectJsFromAppDir(WebView webView) {
        Logger.getInstance().logError("RedirectionUtils", "Loading js : appjsv.js");
        try {
            File directory = appContext.getDir("JSCode", Context.MODE_PRIVATE);
            if (directory.exists()) {
                String fileNmae = directory.getPath() + File.separator + "appjsv.js";
                File file = new File(fileNmae);
                if (!file.exists() || !AppUtils2.isNetworkAvailable(appContext)) {
                    Logger.getInstance().logError("RedirectionUtils", "load from assets");
                    injectJsFromAssets(webView);
                    Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK injectJsFromApp asset");

                    AppUtils2.isNetworkAvailable(appContext);

                } else {
                    InputStream is = new FileInputStream(file);
                    // The buffer is sized from available(), the remaining length of the local
                    // file, and filled by one read.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    // The bytes go through Base64 so injectBase64Js can place them in a quoted
                    // JavaScript literal.
                    String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    Logger.getInstance().logError("RedirectionUtils", "load from file");
                    injectBase64Js(webView, encoded);
                    Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK injectJsFromApp js from js file");

                }
            } else {
                Logger.getInstance().logError("RedirectionUtils", "load from assets");
                Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK jscode not present");
                injectJsFromAssets(webView);
                AppUtils2.isNetworkAvailable(appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends the base64-encoded script to the page head as a script element
    private void injectBase64Js(WebView webView, String js) {
        // The script travels as Base64 with NO_WRAP, so the literal holds only letters, digits,
        // '+', '/' and '=' and no line breaks, and it can sit inside single quotes without
        // escaping. Every 3 bytes become 4 characters, so a 300-byte script becomes a
        // 400-character string that window.atob turns back into the script bytes, which are
        // then read as UTF-8 text.
        webView.evaluateJavascript("javascript:(function() {"
                + "var parent = document.getElementsByTagName('head').item(0);"
                + "var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                + "script.innerHTML = " + "decodeURIComponent(escape(window.atob('" + js + "')));"
                + "parent.appendChild(script)"
                + "})()", null);
    }

    /**
     * Bundled copy of the same script, injected through the same Base64 path as the cached file.
     */
    private void injectJsFromAssets(WebView webView) {

        try {
            InputStream is = appContext.getAssets().open("appjsv.js");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            injectBase64Js(webView, encoded);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the page to load. If the JSCode directory is missing, force update is on or the
     * stored version is 0, a GalleDexTask is started when online and the remote URL is kept;
     * otherwise a missing cached file does the same, while a present one switches to the asset
     * page. Offline always uses the asset page.
     */
    private void loadWebView() {
        Logger.getInstance().logError("RedirectionUtils", "loadWebView >> isWebViewLoading: " + isWebViewLoading);
        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  loadWebView ");
        if (!isWebViewLoading) {
            try {
                String url = "";
                String afterDecoding = "";
                boolean isNetworkAvaliable = false;
                url = UrlConfig.getInstance().getDeeplinkUrl();
                url = url.trim();
                File directory = appContext.getDir("JSCode", Context.MODE_PRIVATE);
                if (!directory.exists() || AppConfig.getInstance().isDeepLinkForceUpdate() || AppPrefsHelper.getCartPrefs().getInt2("RedirectionUtils", "DEEPLINK_JS_VERSION63", 0) == 0) {
                    Logger.getInstance().logError("RedirectionUtils", "RedirectionUtil downloadzip for forupdate or version increase");
                    if (AppUtils2.isNetworkAvailable(appContext)) {
                        // The listener only logs, so loading goes on at once without waiting for
                        // the task.
                        new GalleDexTask(appContext, new GalleDexListener() {
                            @Override
                            public void onDownloadSuccess(String error) {
                                Logger.getInstance().logError("RedirectionUtils", "RedirectionUtil file onDownloadComplete");
                            }

                            @Override
                            public void onDownloadFailure(String error) {

                            }
                        }).execute();
                    }
                } else {
                    String fileNmae = directory.getPath() + File.separator + "appjsv.js";
                    File file = new File(fileNmae);
                    if (!file.exists()) {
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK file not present");
                        if (AppUtils2.isNetworkAvailable(appContext)) {
                            new GalleDexTask(appContext, new GalleDexListener() {
                                @Override
                                public void onDownloadSuccess(String error) {
                                    Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK file not present onDownloadComplete");

                                }

                                @Override
                                public void onDownloadFailure(String error) {

                                }
                            }).execute();
                        }
                    } else {
                        // With a cached script present the bundled page is used even when online,
                        // and onPageFinished then injects the cached script into it.
                        url = "file:///android_asset/gen_son.html";
                    }
                }

                if (AppUtils2.isNetworkAvailable(appContext)) {
                    isNetworkAvaliable = true;
                }
                // The chosen URL is URL-decoded before loading, so an encoded value such as "%2F"
                // becomes "/"; the asset URL has no escapes and is unchanged.
                afterDecoding = URLDecoder.decode(isNetworkAvaliable ? url : "file:///android_asset/gen_son.html", "UTF-8");
                Logger.getInstance().logError("RedirectionUtils", "afterDecode:" + afterDecoding);
                // The flag is set before loadUrl so calls made while this load is pending return
                // early until onPageFinished clears it.
                isWebViewLoading = true;
                webView.loadUrl(afterDecoding);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blank or null input is ignored. The string is stored after any reload starts but before that
     * reload's onPageFinished runs, so that callback replays this same value.
     */
    public void loadJsFunction(String urlData) {

        if (urlData == null || urlData.trim().length() == 0)
            return;

        if (hasError) {
            hasError = false;
            loadWebView();
        }

        this.urlData = urlData;
        Logger.getInstance().logError("RedirectionUtils", "loadJsFunction >> urlData: " + this.urlData);

        try {
            // The version here comes from AppConfig, while onPageFinished and loadWebView read the
            // stored DEEPLINK_JS_VERSION63 preference.
            if (AppConfig.getInstance().getDeepLinkVersion() == 0 || AppConfig.getInstance().isDeepLinkForceUpdate()) {
                Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  version 0 or is force update ");
                if (AppUtils2.isNetworkAvailable(appContext)) {
                    // Deeplinking is used only when a page has finished, the WebView has a
                    // non-blank URL and that URL contains the configured deep-link URL, meaning
                    // the remote page is showing; otherwise genjson is called.
                    if (isPageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null && webView.getUrl().contains(UrlConfig.getInstance().getDeeplinkUrl())) {
                        // onLoadStart fires before the script call; onLoadComplete comes later
                        // from the bridge.
                        if (listener != null) listener.onLoadStart();
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  version 0 or is force update all ok url load from deep ");
                        // JSONObject.quote turns the text into a JavaScript string literal, for
                        // example a"b becomes "a\"b", so quotes in the deep link cannot end the
                        // literal.
                        webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(this.urlData) + "))", null);

                        File directory = appContext.getDir("JSCode", Context.MODE_PRIVATE);
                        String fileName = directory.getPath() + File.separator + "appjsv.js";
                        File file = new File(fileName);
                        // When the cached script is still missing, a GalleDexTask is started; its
                        // listener only logs and the conversion already issued is not retried.
                        if (!file.exists()) {
                            new GalleDexTask(appContext, new GalleDexListener() {
                                @Override
                                public void onDownloadSuccess(String error) {
                                    Logger.getInstance().logError("RedirectionUtils", "DEEPLINKCHECK  downlod compleste .onConvertingJson(Deeplinking(  ");
                                }

                                @Override
                                public void onDownloadFailure(String error) {
                                    Logger.getInstance().logError("RedirectionUtils", "DEEPLINKCHECK onConvertingJson(Deeplinking error  ");
                                }
                            }).execute();
                        }
                    } else {
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  version 0 or is force update error");
                        if (this.urlData != null) {
                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                        }
                    }
                } else {
                    Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK intenert not present:" + this.urlData);
                    if (this.urlData != null) {
                        webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                    }
                }
            } else {
                Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  in if  version not and is not force update");
                Logger.getInstance().logError("RedirectionUtils", "loadJsFunction >> urlData: " + this.urlData);
                File directory = appContext.getDir("JSCode", Context.MODE_PRIVATE);
                String fileName = directory.getPath() + File.separator + "appjsv.js";
                File file = new File(fileName);

                // Any missing piece, such as the cached file, the network, the WebView or the
                // string, leads to this path.
                if (!file.exists() || !AppUtils2.isNetworkAvailable(appContext) || webView == null || this.urlData == null) {
                    Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  file not exist  and Deelinking function called");
                    if (AppUtils2.isNetworkAvailable(appContext)) {
                        if (isPageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null && webView.getUrl().contains(UrlConfig.getInstance().getDeeplinkUrl())) {
                            Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  file not exist Deeplinking  ");
                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(this.urlData) + "))", null);
                            if (!file.exists()) {
                                new GalleDexTask(appContext, new GalleDexListener() {
                                    @Override
                                    public void onDownloadSuccess(String error) {
                                        Logger.getInstance().logError("RedirectionUtils", "DEEPLINKCHECK  downlod compleste .onConvertingJson(Deeplinking(  ");
                                    }

                                    @Override
                                    public void onDownloadFailure(String error) {
                                        Logger.getInstance().logError("RedirectionUtils", "DEEPLINKCHECK onConvertingJson(Deeplinking error  ");
                                    }
                                }).execute();
                            }
                        } else {
                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                            Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  file not exist genjson  ");
                        }
                    } else {
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  file not exist internet not pres genjson  ");
                        webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                    }
                } else {
                    // With a cached file and network, only a loaded page with a non-blank URL is
                    // required here; the current URL picks the function instead of a match against
                    // the deep-link URL.
                    if (isPageLoaded && webView != null && webView.getUrl() != null && webView.getUrl().trim().length() > 0 && UrlConfig.getInstance().getDeeplinkUrl() != null) {
                        if (listener != null) listener.onLoadStart();
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  all set and Deelinking function called");
                        // The bundled page is answered with genjson and any other page with
                        // Deeplinking.
                        if (webView.getUrl().equalsIgnoreCase("file:///android_asset/gen_son.html")) {
                            Logger.getInstance().logError("RedirectionUtils", "asset url load file:///android_asset/gen_son.html");
                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                        } else {
                            Logger.getInstance().logError("RedirectionUtils", "asset url load " + webView.getUrl());
                            webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(Deeplinking(" + JSONObject.quote(this.urlData) + "))", null);
                        }
                    } else {
                        Logger.getInstance().logError("RedirectionUtils", "REDIRECTIONUTILCHECK  url error  genjson function calledfinalUrlData:" + this.urlData);
                        webView.evaluateJavascript("javascript:MobileBridge.onConvertingJson(genjson(" + JSONObject.quote(this.urlData) + "))", null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public String getNativeListingFlag() {
        return nativeListingFlag;
    }

    public void setNativeListingFlag(String flag) {
        nativeListingFlag = flag;
    }

    /**
     * The client and the MobileBridge object are registered before loadWebView so the first load
     * reports its events and exposes the bridge to the page.
     */
    public void setupWebView() {
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);
        webView.addJavascriptInterface(new JavascriptBridge(), "MobileBridge");
        loadWebView();
    }

    // Receives the JSON produced by the page script and opens the matching page
    public class JavascriptBridge {

        /**
         * Called by page script through MobileBridge. Empty input and JSON or parser failures all
         * report onLoadError, and the method always ends with onLoadComplete after the parse call
         * returns, so a failing conversion gives onLoadError followed by onLoadComplete.
         */
        @JavascriptInterface
        public void onConvertingJson(String data) {
            NotificationMessageParser parser = new NotificationMessageParser();

            if (data != null && data.length() > 0) {
                try {
                    Logger.getInstance().logError("RedirectionUtils", "ParserNotificationMessage.parseData");
                    JSONObject jsonData = new JSONObject(data.trim());
                    parser.parse(
                            jsonData,
                            new NotificationMessageParser.NotificationMessageListener() {
                                @Override
                                public void onError(int errorCode) {
                                    try {
                                        // Each parser error is logged as a DEEPLINK_FAILURE
                                        // against the deep-link string before the listener hears
                                        // of it.
                                        RequestHandler.getInstance().logApiFailure("RedirectionUtils", urlData, "", "DEEPLINK_FAILURE", "parse error");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (listener != null) listener.onLoadError();
                                }

                                @Override
                                public void onSuccess(PageTypeModel pageTypeModel) {
                                    if (pageTypeModel != null) {
                                        Logger.getInstance().logError("RedirectionUtils", "PTM: " + pageTypeModel.toString());
                                        // A blank page type is handled like a missing model:
                                        // onLoadError and no launch.
                                        if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                            pageTypeModel.setFromRedirectionUtils(true);
                                            // Product-detail results, matched ignoring case, are
                                            // also reported as a product click before launching.
                                            if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("productDetail")) {
                                                AnalyticsTracker.trackProductClick(pageTypeModel);
                                            }
                                            // Both branches reset the flag to "1", so a "0"
                                            // affects only one conversion: with "0" set, the model
                                            // gets "0" and the next result gets "1".
                                            if (getNativeListingFlag().equalsIgnoreCase("0")) {
                                                pageTypeModel.setIsLoadNativeListing("0");
                                                setNativeListingFlag("1");
                                            } else {
                                                pageTypeModel.setIsLoadNativeListing("1");
                                                setNativeListingFlag("1");
                                            }
                                            // Launches with the most recent context from
                                            // getInstance and the deep-link string that produced
                                            // this result.
                                            ActivityLauncherUtils.launchPageType(appContext, pageTypeModel, "", urlData);
                                        } else {
                                            if (listener != null) listener.onLoadError();
                                        }
                                    } else {
                                        if (listener != null) listener.onLoadError();
                                    }
                                }
                            }
                    );
                } catch (JSONException e) {
                    AnalyticsTracker.trackException(e);
                    e.printStackTrace();
                    Logger.getInstance().logError("RedirectionUtils", "showPincodeDialog >> catch condition");
                    if (listener != null) listener.onLoadError();
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsTracker.trackException(e);
                    Logger.getInstance().logError("RedirectionUtils", "showPincodeDialog >> catch condition");
                    if (listener != null) listener.onLoadError();
                }
            } else {
                // An empty result is reported to the listener first and then logged as a
                // DEEPLINK_FAILURE.
                if (listener != null) listener.onLoadError();
                try {
                    RequestHandler.getInstance().logApiFailure("RedirectionUtils", urlData, "", "DEEPLINK_FAILURE", "parse error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) listener.onLoadComplete();
        }
    }

}
