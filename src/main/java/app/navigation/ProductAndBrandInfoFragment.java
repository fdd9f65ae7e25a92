/*
 * Fragment that inflates the product and brand info layout and switches sections on the WEB_VIEW
 * argument. A value of 1 shows the description container and its JavaScript-enabled web view and
 * hides the specs view. Any other value, including a missing key (getInt gives 0), hides the
 * description, shows the brand container and specs view, and also reads BDATA. onDestroy loads a
 * local asset URL into the description web view.
 */
package app.navigation;

import app.common.AppUtils2;
import app.log.Logger;

import ae.eltalia.shopping.parenting.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

public class ProductAndBrandInfoFragment extends Fragment {
    private NestedScrollView scrollView;
    private WebView descriptionWebView, specsWebView;
    private LinearLayout brandContainer, extraContainer, descriptionContainer;
    private ImageView imageView;
    private TextView titleView, subtitleView;

    /**
     * getArguments() must be non-null, since it is read without a check.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app.model.ApiDataItemModel.from(getArguments().getSerializable("PDATA"));
        int webViewData = getArguments().getInt("WEB_VIEW");
        View view = inflater.inflate(R.layout.fragment_info_product_and_brand, container, false);
        scrollView = view.findViewById(R.id.scrollView);
        descriptionWebView = (WebView) view.findViewById(R.id.webviewProductDescription);
        specsWebView = (WebView) view.findViewById(R.id.webviewProductSpecs);
        brandContainer = view.findViewById(R.id.brandContainer);
        extraContainer = view.findViewById(R.id.extraContainer);
        descriptionContainer = view.findViewById(R.id.descriptionContainer);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        // JavaScript and the user agent are set only on the description web view, before the
        // branch, so both branches get them.
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(descriptionWebView);
        // The early return leaves the brand and extra containers at their layout's default
        // visibility.
        if (webViewData == 1) {
            descriptionContainer.setVisibility(View.VISIBLE);
            descriptionWebView.setVisibility(View.VISIBLE);
            specsWebView.setVisibility(View.GONE);
            return view;
        }
        Logger.getInstance().logError("ProductAndBrandInfoFragment" , "BDATA");
        // BDATA is read only in the non-description branch.
        app.model.ApiDataItemModel.from(getArguments().getSerializable("BDATA"));
        descriptionContainer.setVisibility(View.GONE);
        descriptionWebView.setVisibility(View.GONE);
        brandContainer.setVisibility(View.VISIBLE);
        specsWebView.setVisibility(View.VISIBLE);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // The field still holds the web view created in onCreateView, so this call reaches that
        // view when the fragment is destroyed.
        descriptionWebView.loadUrl("file:///android_asset/nonexistent.html");
    }
}
