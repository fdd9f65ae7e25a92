/*
 * Serves a request from the app's files/public folder when a file there matches the last segment
 * of the request URL, and sends every other request on to default loading. Before each page
 * starts, every key of the extra data is written as a cookie for that page's URL, so setExtraData
 * has to run before loading for the cookies to apply. Page finish and load errors go to the
 * listener unchanged.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;

import app.log.Logger;

/**
 * The product page's WebView client. Files of the page that the web-files downloader keeps in
 * files/public are served from there, the rest comes from the network. Before each page starts,
 * the extra data is set as its cookies (values URL-encoded); the page's finish and errors go to
 * the listener.
 */
public class CachedWebViewClient extends WebViewClient {

    private static final String TAG = "CachedWebViewClient";

    public interface PageEventListener {
        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    private final Context context;
    private final PageEventListener listener;
    private final String productKey;
    private JSONObject extraData = new JSONObject();

    public CachedWebViewClient(Context context, PageEventListener listener, String productKey) {
        // Keeps the application context, not the one passed in, and uses it to find the files
        // folder.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.productKey = productKey;
    }

    /**
     * Null is stored as an empty object, so onPageStarted can iterate the keys without a null
     * check.
     */
    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData != null ? extraData : new JSONObject();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.getInstance().logError(TAG, "page started for " + productKey + ": " + url);
        CookieManager cookies = CookieManager.getInstance();
        // Example: {"city":"Abu Dhabi"} sets the cookie city=Abu+Dhabi. A value that fails to
        // encode is logged and skipped, and the other keys are still set.
        Iterator<String> keys = extraData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                cookies.setCookie(url, key + "=" + URLEncoder.encode(extraData.optString(key), "UTF-8"));
            } catch (IOException e) {
                Logger.getInstance().logError(TAG, "cookie " + key + " not set: " + e.getMessage());
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String name = request.getUrl().getLastPathSegment();
        // The name must be a single decoded segment with no slash and not "..", so it names a file
        // directly inside files/public. Example: /assets/app.js looks up files/public/app.js.
        File cached = name != null && !name.contains("/") && !name.equals("..")
                ? new File(new File(context.getFilesDir(), "public"), name) : null;
        if (cached != null && cached.isFile()) {
            try {
                String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // The type comes from the file extension and is text/plain when the extension is
                // unknown. Every file is declared as UTF-8.
                return new WebResourceResponse(mimeType != null ? mimeType : "text/plain", "UTF-8", new FileInputStream(cached));
            } catch (IOException e) {
                Logger.getInstance().logError(TAG, "cached " + name + " not read: " + e.getMessage());
            }
        }
        // When there is no cached file, or it could not be opened, default handling takes over and
        // loads from the network.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        listener.onReceivedError(view, request, error);
    }
}
