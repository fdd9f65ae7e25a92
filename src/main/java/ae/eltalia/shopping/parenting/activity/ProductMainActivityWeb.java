package ae.eltalia.shopping.parenting.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * The product listing as a web page. ActivityLauncher opens it in place of ProductMainActivity and
 * SearchListingActivity when the configured listing type is not the native one. It shows the
 * listing's redirection URL, else the request URL of its page type model, in the shared web view.
 */
public class ProductMainActivityWeb extends BaseActivity {

    private CommonWebView webView;
    private String listingUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initBaseViews();
        setScreenName("Listing");
        webView = findViewById(R.id.webViewCommon);
        webView.initialize("ProductMainActivityWeb", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
                showProgressDialog();
            }

            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                hideProgressDialog();
                showNoNetworkView();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favIcon) {
            }

            @Override
            public void onPageFinished3(WebView view, String url) {
            }

            @Override
            public void onShortListUpdated(PageTypeModel data) {
            }

            @Override
            public void onLoginRequested(PageTypeModel data) {
                redirectToLogin();
            }

            @Override
            public void onRedirectUrl(String redirectUrl) {
                webView.loadUrl(redirectUrl);
            }
        });
        PageTypeModel model = (PageTypeModel) getIntent().getSerializableExtra("page_type_model");
        String redirectionUrl = getIntent().getStringExtra("key_redirection_url");
        if (redirectionUrl != null && redirectionUrl.trim().length() > 0) {
            listingUrl = redirectionUrl.trim();
        } else if (model != null && model.getRequestURL() != null) {
            listingUrl = model.getRequestURL();
        }
        String searchTerm = getIntent().getStringExtra("search_term");
        if (searchTerm != null && searchTerm.trim().length() > 0) {
            setToolbarTitle(searchTerm.trim());
        }
        onRetry();
    }

    /** Loads the listing page; offline, the no-connection view shows and its retry comes back here. */
    @Override
    public void onRetry() {
        if (AppUtils2.isNetworkAvailable(this)) {
            hideNoNetworkView();
            webView.loadUrl(listingUrl);
        } else {
            showNoNetworkView();
        }
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    /** A login or logout changes what the page shows, so it loads again. */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        if (changed) {
            webView.reload();
        }
    }
}
