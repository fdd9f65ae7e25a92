/*
 * Shows a shipping detail page in a WebView, using the URL from the intent's "shipping_url" extra.
 * Orientation is left unspecified on Android 8.0 and locked to portrait on other versions. The
 * WebViewClient keeps every link inside the WebView. Without extras nothing is loaded. Console
 * messages from the page are logged and forwarded to RequestHandler, with the URL as the screen
 * name.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.log.Logger;
import app.analytics3.RequestHandler;

public class OrderDetailWebViewActivity extends BaseActivity {

    private WebView webView;

    private String shippingUrl = "";

    private String logScreenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_webview);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setToolbarTitle(getString(R.string.shipping_detail));

        webView = (WebView) findViewById(R.id.webView1);
        AppUtils2.configureWebView(webView);
        // Both overloads return false so navigation stays in this WebView. The String variant
        // covers older Android versions, and the WebResourceRequest variant is used from API 24.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to an empty string when the key is absent. The same value serves as the
            // screen name in console logs.
            shippingUrl = bundle.getString("shipping_url", "");
            logScreenName = shippingUrl;
            // The user agent is set only when there are extras, and before the URL is loaded.
            AppUtils2.setUserAgent(webView);
            webView.loadUrl(shippingUrl);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("OrderDetailWebViewActivity", "Console Message:" + consoleMessage);
                // Forwarding failures are printed and do not stop the default console handling.
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "OrderDetailWebViewActivity", logScreenName, "", "Console WV order detail webview", "", webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }
}
