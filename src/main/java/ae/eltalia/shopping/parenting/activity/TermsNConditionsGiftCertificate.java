/*
 * Shows a fixed list of gift certificate terms as an HTML bulleted list in a WebView, with the
 * screen title taken from a string resource. onCreate inflates the layout first and then calls
 * loadTermsHtml, which finds the WebView and loads the markup built in memory.
 */
package ae.eltalia.shopping.parenting.activity;

import android.os.Bundle;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

/**
 * this class shows the gift certificate terms and conditions in a webview.
 */
public class TermsNConditionsGiftCertificate extends BaseActivity {
    private WebView termsWebView;

    /**
     * Must run after setContentView, because the webview id is looked up in the inflated layout.
     */
    private void loadTermsHtml() {
        setActivityTitle(getResources().getString(R.string.giftCrt_terms));
        termsWebView = (WebView) findViewById(R.id.webview);
        // The markup is one <ul> with one <li> per term, so changing the terms means editing these
        // string literals.
        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append("<ul>");
        stBuilder.append("<li>Gift certificate value can be anything between Rs.500 and Rs.5000.</li>");
        stBuilder.append("<li>Delivered via email.</li>");
        stBuilder.append("<li>The Gift Certificate can be used against your purchase on shop.example.</li>");
        stBuilder.append("<li>Customers must open a free account at shop.example to redeem his or her gift certificate.</li>");
        stBuilder.append("<li>Every gift certificate has a unique code. To redeem the gift certificate, enter this code in your shopping cart. </li>");
        stBuilder.append("<li>Both a gift certificate and credit card may be used to pay for your order. If both are used, we will charge the gift card first and the remaining balance will be charged to your credit card. </li>");
        stBuilder.append("<li>Unused gift certificates may not be redeemed for cash.</li>");
        stBuilder.append("<li>Gift certificates are not replaceable if lost or stolen.</li>");
        stBuilder.append("<li>Gift certificates can be redeemed within a period of one year from the date of purchase.</li>");
        stBuilder.append("<li>Gift certificates may only be redeemed for orders shipped in India.</li>");
        stBuilder.append("<li>Gift Certificate cannot be purchased through Cheque/Cash on Delivery.</li>");
        stBuilder.append("<li>Gift certificates value can be redeemed in multiple purchases.</li>");
        stBuilder.append("</ul>");
        // The page is given as UTF-8 text/html, with a null base URL and a null history URL.
        termsWebView.loadDataWithBaseURL(null, stBuilder.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onRetry() {

    }


    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the webview id that loadTermsHtml looks up.
        setContentView(R.layout.activity_return_policy);
        loadTermsHtml();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }
}
