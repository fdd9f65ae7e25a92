/*
 * Shows an optional product name and description from the intent extras above a WebView that loads
 * the Try n Buy URL from UrlConfig. onCreate inflates the layout and sets up the base views. It
 * then calls setupProductViews, which reads the URL, fills or hides the two text views and finds
 * the WebView. Last, it turns on JavaScript, applies the app user agent and loads the page.
 */
package ae.eltalia.shopping.parenting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.config.UrlConfig;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

/**
 * This class is to show webview to load try n buy web page.
 */
public class TryNBuyActivity extends BaseActivity {
    private Context context;
    private WebView webView;
    private RobotoTextView nameView, descriptionView;
    private String webUrl;


    private void setupProductViews() {
        webUrl = UrlConfig.getInstance().getTrynBuyUrl();
        nameView = (RobotoTextView) findViewById(R.id.product_productname);
        descriptionView = (RobotoTextView) findViewById(R.id.product_desc);

        String pName = getIntent().getStringExtra("KEY_PNAME");
        String pDesc = getIntent().getStringExtra("KEY_PDESC");

        // A null or empty name hides the view instead of leaving blank text; the description
        // follows the same rule.
        if (pName != null && !(pName.equalsIgnoreCase(""))) {
            nameView.setText(pName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
        if (pDesc != null && !(pDesc.equalsIgnoreCase(""))) {
            descriptionView.setText(pDesc);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.tnbWebView);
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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_try_n_buy);
        initBaseViews();
        setupProductViews();
        // JavaScript and the user agent are set before loadUrl, so the first request already uses
        // them. Both depend on setupProductViews having assigned webView and webUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);
        webView.loadUrl(webUrl);
    }
}
