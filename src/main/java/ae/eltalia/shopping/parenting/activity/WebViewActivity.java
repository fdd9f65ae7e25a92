/*
 * Loads the URL from the intent's webViewUrl extra into a CommonWebView and sets the screen title
 * from the activityTitle extra. setupWebView must run before loadFromIntent, because it finds and
 * initialises the view. Its callback maps showLoading and hideLoading to the base progress dialog.
 * A WebChromeClient sends each console message to RequestHandler, together with currentUrl and the
 * view's current URL.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class WebViewActivity extends BaseActivity {

    private String policyUrl;
    private CommonWebView commonWebView;
    /**
     * URL taken from the intent and used when reporting console messages. It starts as "" until
     * loadFromIntent sets it.
     */
    private String currentUrl = "";

    private void setupWebView() {
        policyUrl = UrlConfig.getInstance().getReturnPolicyUrl();
        commonWebView = findViewById(R.id.webViewCommon);
        commonWebView.initialize("CancellationPolicyActivity", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
                WebViewActivity.this.showProgressDialog();
            }

            @Override
            public void hideLoading() {
                WebViewActivity.this.hideProgressDialog();
            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

        });
        commonWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Logger.getInstance().logError("CancellationPolicyActivity", "Console Message:" + cmsg);
                // Null messages are not reported, and failures while reporting are caught so they
                // do not affect the page. The default handler's result is returned in every case.
                if (cmsg != null) {
                    try {

                        RequestHandler.getInstance().logConsoleMessage(cmsg, "CancellationPolicyActivity", currentUrl, "", "Console WV web view activity", "", commonWebView.getUrl());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cmsg);
            }
        });
    }

    private void loadFromIntent(Intent intent) {
        // getExtras() returns null when the intent carries no extras, and these reads would then
        // throw. Missing keys default to "".
        setActivityTitle(intent.getExtras().getString("activityTitle", ""));
        commonWebView.loadUrl(intent.getExtras().getString("webViewUrl", ""));
        currentUrl = intent.getExtras().getString("webViewUrl", "");

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initBaseViews();
        setupWebView();
        // Order matters: base views first, then setupWebView to create commonWebView, then the
        // intent load that uses it.
        loadFromIntent(getIntent());
    }
}
