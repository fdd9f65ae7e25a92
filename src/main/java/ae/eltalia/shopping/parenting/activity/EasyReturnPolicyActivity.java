/*
 * Shows the return-policy page in a WebView. initViews takes the URL from UrlConfig and binds the
 * views; onCreate then enables JavaScript, sets the user agent and loads the page. Link navigation
 * goes through CommonWebView.handleExternalUrl. Console messages from the page are logged and
 * forwarded to RequestHandler together with the policy URL and the current page URL.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.AppUtils2;
import app.config.UrlConfig;
import app.log.Logger;
import app.model7.ProductColorModel;
import app.analytics3.RequestHandler;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CommonWebView;

public class EasyReturnPolicyActivity extends BaseActivity {

    private WebView policyWebView;
    private String policyUrl;
    private RobotoTextView titleText, footerText;
    private String trackingUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_return_policy);
        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initViews must run before loadUrl, because policyUrl and policyWebView stay null until
        // it assigns them.
        setupBaseViews();
        initViews();

        Intent intent = getIntent();
        String productName = intent.getStringExtra("PRODUCT_NAME");
        String productDesc = intent.getStringExtra("PRODUCT_DESC");
        boolean isCombo = intent.getBooleanExtra("COMBO_FLAG", false);
        ProductColorModel model = (ProductColorModel) intent.getSerializableExtra("KEY_COLOR_MODEL");

        if (model != null) {
            productName = model.getProductName();
            productDesc = model.getProductDesc();
        }

        policyWebView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(policyWebView);
        policyWebView.loadUrl(policyUrl);
        // The String overload serves older platforms, and the WebResourceRequest overload serves
        // API 24 and above. Both defer to handleExternalUrl, and a true result stops the WebView
        // from loading that URL itself.
        policyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return CommonWebView.handleExternalUrl(EasyReturnPolicyActivity.this, view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return CommonWebView.handleExternalUrl(
                        EasyReturnPolicyActivity.this, view, request.getUrl().toString());
            }
        });

        policyWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("EasyReturnPolicyActivity",
                        "Console Message:" + consoleMessage);
                // Forwards the message with trackingUrl and the current page URL; any exception is
                // printed so that logging cannot interrupt the page.
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage,
                                "EasyReturnPolicyActivity", trackingUrl, "",
                                "Console WV easy return policy", "", policyWebView.getUrl());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Returns the default WebChromeClient result, so the message's normal handling is
                // left as it is.
                return super.onConsoleMessage(consoleMessage);
            }
        });

        Logger.getInstance().logError("EasyReturnPolicyActivity", policyUrl);
    }

    /**
     * Hooks from BaseActivity that take no action on this screen.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    private void initViews() {
        // Both fields hold the same URL; trackingUrl is used only when console messages are
        // forwarded.
        policyUrl = UrlConfig.getInstance().getReturnPolicyUrl();
        trackingUrl = UrlConfig.getInstance().getReturnPolicyUrl();
        policyWebView = (WebView) findViewById(R.id.webview);
        AppUtils2.setUserAgent(policyWebView);
        titleText = (RobotoTextView) findViewById(R.id.tvHeader);
        footerText = (RobotoTextView) findViewById(R.id.tv_easy_return_footer);
    }
}
