/*
 * Shows a product's measurement chart as a web page inside a WebView. onCreate reads the product
 * id, name, description and sub-category from the launching intent, fills the header texts, picks
 * one of two chart URLs from UrlConfig and calls loadContent. loadContent loads the page when the
 * network is up and otherwise shows the refresh screen, whose retry comes back through onRetry to
 * loadContent. While a page loads a progress dialog is shown, and the page's console messages are
 * logged and forwarded to RequestHandler.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.analytics3.RequestHandler;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class ProductSizeChartActivity extends BaseActivity
{
    private WebView webView;
    /**
     * Chosen once in onCreate and reused unchanged by every retry through loadContent.
     */
    private String sizeChartUrl;

    private RobotoTextView titleView;
    private RobotoTextView descriptionView;

    private String subCategoryId;
    private String productId;
    private String productName;
    String productDescription;

    /**
     * Must run after setContentView, because each lookup searches the inflated layout.
     */
    private void initViews() {

        webView = (WebView)findViewById(R.id.size_chart_wv);
        titleView =  findViewById(R.id.size_chart_header_info_tv);
        descriptionView =  findViewById(R.id.size_chart_header_subinfo_tv);

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Retry from the refresh screen goes back through the network check rather than loading
     * directly.
     */
    @Override
    public void onRetry() {
        loadContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_chart);

        // Only API level 26 leaves the orientation unspecified; every other level locks the screen
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {


            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        initViews();
        initScreen();
        Intent intent = getIntent();

        // JavaScript is switched on before any page is loaded, so the chart page's scripts can
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);
        // The subCatId extra must be present, since it is compared below with equals and no null
        // check.
        productId = intent.getStringExtra("pid");
        productName = intent.getStringExtra("pnm");
        subCategoryId = intent.getStringExtra("subCatId");
        productDescription = intent.getStringExtra("pdesc");


        setUpToolbar();

        titleView.setText(AppController.appPreferences.getString(R.string.STR_PRODUCT_MEASUREMENT_HEADER_TEXT));
        descriptionView.setText(productDescription);
        // Footwear sub-category uses its own measurement page
        if (subCategoryId.equals("170"))
        {
            sizeChartUrl = UrlConfig.getInstance().getProductMeasurementFootwearUrl(productId);
        }
        else
        {
            sizeChartUrl = UrlConfig.getInstance().getProductMeasurementUrl(productId);
        }

        initScreen();
        loadContent();

    }


    @Override
    public void onRefresh() {

    }

    /**
     * Loads the chart only when AppUtils2 reports a network; otherwise the refresh screen is shown
     * and nothing is requested.
     */
    public void loadContent() {

        if (AppUtils2.isNetworkAvailable(this)) {
            loadSizeChart(sizeChartUrl);
        } else {
            showRefreshScreen();
        }


    }

    /**
     * Hides any refresh screen left from an earlier offline attempt before starting the load, then
     * installs the page and console clients.
     */
    private void loadSizeChart(final String currentURL)
    {
        hideRefreshScreen();
        Logger.getInstance().logError("SizeChart URL", currentURL);
        webView.loadUrl(currentURL);
        webView.setWebViewClient(new WebViewClient()
        {

            // Closes both the refresh screen and the progress dialog that onPageStarted opened.
            public void onPageFinished(WebView view, String url)
            {
                Logger.getInstance().logError("ProductSizeChartActivity", "onPageFinished");
                hideRefreshScreen();
                hideProgressDialog();
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Logger.getInstance().logError("ProductSizeChartActivity", "onPageStarted");
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }

            // Both overloads load the clicked link in this same view and return false; the string
            // form serves older platform levels and the request form newer ones.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());

                return false;
            }

        });
        // Console output from the chart page is logged locally and also reported with the chart
        // URL and the view's current URL.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                Logger.getInstance().logError("ProductSizeChartActivity", "Console Message:" + message);

                if(message!=null) {
                    // The reporting call can throw; the exception is printed and swallowed so the
                    // callback still returns the default result.
                    try {
                        RequestHandler.getInstance().logConsoleMessage(message,
                                "ProductSizeChartActivity", currentURL, "",
                                "Console WV product size chart",
                                "", webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(message);
            }

        });
    }
}
