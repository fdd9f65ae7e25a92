/*
 * Shows a URL in a WebView inside a title-less dialog and reports to a listener after each page
 * finishes loading. onCreate inflates the layout, clears the WebView cache and cookies, installs
 * the clients and loads the URL. PageWebViewClient then shows or hides the host activity's
 * progress dialog as pages start, finish or fail, so the constructor's context must be a
 * BaseActivity. Console messages from the page are logged and forwarded to RequestHandler.
 */
package ae.eltalia.shopping.parenting.utils;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import app.analytics3.RequestHandler;
import app.common.AppUtils2;
import app.log.Logger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewDialog extends Dialog implements View.OnClickListener {

    private WebViewListener listener;
    private String url;
    private WebView webView;
    /**
     * Kept apart from url for console-message reports, which pair it with the page's current
     * address.
     */
    private String initialUrl;
    private Context context;

    public interface WebViewListener {
        void onResult(boolean isSuccess);
    }


    public WebViewDialog(Context context, String url, WebViewListener listener) {
        super(context);
        this.listener = listener;
        this.url = url;
        this.initialUrl = url;
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.webview_dialog);
        webView=(WebView)findViewById(R.id.webview);
        // Passing true also deletes cached files on disk, not only the memory cache.
        webView.clearCache(true);
        Logger.getInstance().logError("WebViewDialog","init called");

        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.getInstance().logError("WebViewDialog", "Console Message:"+cm);
                // Forwarding failures are caught and printed, so the message still reaches the
                // default handler below.
                if(null != cm) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cm,"WebViewDialog",initialUrl,"","Console WV webview dialog","",webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cm);
            }



        });
        // Cookie removal runs asynchronously. Its callback only logs whether any cookies were
        // removed.
        clearCookies(CookieManager.getInstance());
        webView.loadUrl(url);
    }

    private void clearCookies(CookieManager cookieManager) {
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            public void handleResult(Boolean b) {
                Logger.getInstance().logError("WebViewDialog", "Removed All Cookies: " + b);
            }

            @Override
            public void onReceiveValue(Boolean b) {
                handleResult(b);
            }
        });
    }


    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.getInstance().logError("WebViewDialog","onPageFinished: url: "+url);

            ((BaseActivity)context).hideProgressDialog();
            // The result is false only when the finished URL contains that fixed auth address, and
            // true for any other page. The listener runs on every finished page, so it may get
            // several results.
            if (url.contains("https://api.cloudsponge.com/auth?")) {
                listener.onResult(false);
            } else {
                listener.onResult(true);
            }
            // Clears the cache, disk files included, again after each finished page.
            view.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.getInstance().logError("WebViewDialog","onPageStarted: url: "+url);
            ((BaseActivity)context).showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older error callback. It hides the progress dialog without calling the listener.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.getInstance().logInfo("WebViewDialog","onReceivedError: errorCode: "+errorCode+" description: "+description+" failingUrl: "+failingUrl);
            ((BaseActivity)context).hideProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError("WebViewDialog", "shouldOverrideUrlLoading:"+url);
            // Returning false lets the WebView load the link itself, keeping navigation inside
            // this dialog.
            return false;
        }

        /**
         * Newer Android versions call this WebResourceRequest overload. Both overloads return
         * false, so navigation behaves the same on every version.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError("WebViewDialog", "shouldOverrideUrlLoading:"+request.getUrl().toString());
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }

}
