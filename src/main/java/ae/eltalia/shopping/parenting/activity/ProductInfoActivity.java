/*
 * Shows a product's full HTML description in a WebView, together with a purchase-limit notice.
 * onCreate reads the two serialized extras and calls setupQuantityNotice, which also finds the
 * WebView. The WebView can therefore be configured and loaded only after that call. Combo products
 * get a limit of 1 when their id is in the restricted combo list. Other products take their limit
 * from RestrictedProductDao. A limit of 0 hides the notice.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.cache2.RestrictedProductDao;
import app.common.AppUtils2;
import app.model7.ProductInfoModel;
import app.models.ProductDetailModel;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class ProductInfoActivity extends BaseActivity {

    private WebView webView;
    private RobotoTextView titleText;
    private ProductInfoModel productInfo;
    private ProductDetailModel productDetail;

    /**
     * restrictedValue 0 means no limit. For example, a non-combo product whose stored value is 3
     * shows "limited to 3 quantities per order". A restricted combo always shows "1 quantity".
     * productDetail must already be set.
     */
    private void setupQuantityNotice() {
        webView = findViewById(R.id.webView);
        titleText = findViewById(R.id.cardTitleView);
        int restrictedValue = 0;
        if (productDetail.isCombo()) {
            if (AppUtils.getRestrictedComboIds(this).contains(productDetail.getPid()))
                restrictedValue = 1;
        } else {
            RestrictedProductDao dbconn = new RestrictedProductDao(this);
            if (dbconn.isRestricted(productDetail.getPid())) {
                restrictedValue = dbconn.getRestrictedValue(productDetail.getPid());
            } else {
                restrictedValue = 0;
            }
        }
        TextView quantityText = (TextView) findViewById(R.id.txtQuantity);
        LinearLayout titlePql = (LinearLayout) findViewById(R.id.pQLayout);
        if (restrictedValue != 0) {
            if (restrictedValue == 1) {
                quantityText.setText(Html.fromHtml("The purchase quantity of this product is limited to  <b>" + restrictedValue + " quantity</b> per order"));
            } else {
                quantityText.setText(Html.fromHtml("The purchase quantity of this product is limited to  <b>" + restrictedValue + " quantities</b> per order"));
            }
            titlePql.setVisibility(View.VISIBLE);
        } else {
            titlePql.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent i = getIntent();
        // Both extras must be present: productDetail is used in setupQuantityNotice and
        // productInfo in the load call, so a missing one makes onCreate fail.
        productInfo = (ProductInfoModel) i.getSerializableExtra("productInfo");
        productDetail = (ProductDetailModel) i.getSerializableExtra("productDetailModule");
        setupQuantityNotice();
        // Scripts inside the description HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);

        AppUtils2.setUserAgent(webView);
        // With a null base URL the page loads as about:blank, so relative links in the description
        // have no base to resolve against.
        webView.loadDataWithBaseURL(null, productInfo.getProductFullDesc(), "text/html", "utf-8", null);

        setupToolbar();

        hideLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the shown description with another page, then releases the WebView.
        webView.loadUrl("file:///android_asset/nonexistent.html");
        // Must be the last call on the WebView, which cannot be used after destroy.
        webView.destroy();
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
}
