/*
 * Shows the next-day delivery web page in a WebView on a product-details screen, and can offer
 * sharing. onCreate sets the toolbar title from the "KEY_PNAME" extra and calls initViews, which
 * reads the page URL from UrlConfig and binds the WebView. If the intent carries a "pInfoModel"
 * product, the action callback builds a ShareModel and starts the Share activity. JavaScript is
 * enabled, and console messages from the page are logged and forwarded to RequestHandler together
 * with the screen name.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.common.AppUtils2;
import app.config.UrlConfig;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.utils.Share;
import app.log.Logger;
import app.model7.ProductInfoModel;
import app.navigation.BaseProductDetailsActivity;
import app.navigation.SimpleCallback;
import app.analytics3.RequestHandler;
import app.model3.ShareModel;

public class NextDayDeliveryActivity extends BaseProductDetailsActivity {

    // controls
    private RobotoTextView primaryLabel, secondaryLabel;
    private RobotoTextView hiddenLabel;
    private WebView webView;

    private String pageUrl;

    private String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nextday_delivery);
        hiddenLabel = ((RobotoTextView) findViewById(R.id.hiddenLabel));
        hiddenLabel.setVisibility(View.GONE);
        // Orientation is left unspecified only on Android 8.0 (API 26). Every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String productName = getIntent().getStringExtra("KEY_PNAME");
        String productDesc = getIntent().getStringExtra("KEY_PDESC");

        // Must come before the WebView setup below, because it assigns webView and pageUrl.
        initViews();
        setToolbarTitle(productName);

        Intent intent = getIntent();
        if (intent.hasExtra("pInfoModel")) {
            final ProductInfoModel productInfo = (ProductInfoModel) intent.getSerializableExtra("pInfoModel");

            // The callback runs when the base class reports completion. Any exception while
            // building the model or starting Share is printed, not thrown.
            setActionCallback(new SimpleCallback() {
                @Override
                public void onComplete() {

                    try {
                        ShareModel shareModel = createShareModel(productInfo);
                        if (shareModel != null) {
                            Logger.getInstance().logError("NextDayDeliveryActivity", ":shareModel:" + shareModel.toString());
                            Intent intent = new Intent(NextDayDeliveryActivity.this, Share.class);
                            intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        AppUtils2.setUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("NextDayDeliveryActivity", "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        // Forwarding failures are printed, and the default console handling result
                        // is still returned.
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, "NextDayDeliveryActivity", screenName, "", "Console WV next day delivery", "", webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);

            }
        });

        Logger.getInstance().logError("NextDayDeliveryActivity", pageUrl);
    }

    private void initViews() {
        pageUrl = UrlConfig.getInstance().getSameNextDayDeliveryUrl();

        // The screen label for console logs is the same URL as the page.
        screenName = UrlConfig.getInstance().getSameNextDayDeliveryUrl();

        webView = (WebView) findViewById(R.id.webViewDetails);
        primaryLabel = ((RobotoTextView) findViewById(R.id.primaryLabel));
        secondaryLabel = ((RobotoTextView) findViewById(R.id.secondaryLabel));


        showOverlay();
    }

    /**
     * pName holds the product ID, and both the share URL and the thumbnail URL are built from it.
     * Example: pid "123", bid "45" and scat "6" give the event action
     * "page_type-productDetail|pid-123|bid-45|scat-6". Any exception returns null, and the share
     * is then skipped.
     */
    private ShareModel createShareModel(ProductInfoModel productInfoModel) {

        ShareModel shareModel = null;
        try {
            String id = productInfoModel.getProductId();
            String pName = productInfoModel.getProductId();
            String prodName = productInfoModel.getProductName();

            String pCat = productInfoModel.getBrandName();
            String bId = productInfoModel.getBrandId();
            String scatId = productInfoModel.getSubCatId();
            String screenName = AppUtils.getProductShareUrl(false, pName, pCat, prodName);
            String imgbaseUrl = UrlConfig.getInstance().getThumbImageTrimUrl(pName);
            int encodingType = 3;

            shareModel = new ShareModel(encodingType, screenName, imgbaseUrl);
            shareModel.setProdName(prodName);
            shareModel.setBrandName(pCat);
            shareModel.setProdId(id);
            String event = "page_type-productDetail" + "|pid-" + pName + "|bid-" + bId + "|scat-" + scatId;
            shareModel.setEventAction(event);

            return shareModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onStop2() {

    }
}
