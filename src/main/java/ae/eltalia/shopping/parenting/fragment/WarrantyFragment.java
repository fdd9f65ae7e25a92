/*
 * Shows a product's warranty HTML in a WebView. newInstance stores the product id under product_id
 * and onCreate reads it back. onCreateView records the screen name, starts the warranty fetch and
 * inflates the layout. The fetch starts before webView is assigned, so the callback relies on
 * arriving after onCreateView returns. An error or a null warranty leaves the WebView empty.
 */
package ae.eltalia.shopping.parenting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ae.eltalia.shopping.parenting.R;

import app.common.AnalyticsTracker;
import app.request2.ProductWarrantyRequestHelper;

public class WarrantyFragment extends Fragment {

    /**
     * Starts empty but becomes null when the arguments lack product_id, which loadWarrantyData
     * treats as nothing to load.
     */
    private String productId = "";

    private WebView webView;
    /**
     * Screen name sent to analytics each time the view is created.
     */
    public static String WARRANTY_PAGE_KEY = "warranty|pdp";

    private void loadWarrantyData() {
        if (productId == null) return;

        ProductWarrantyRequestHelper productWarrantyRequestHelper = new ProductWarrantyRequestHelper(
                new ProductWarrantyRequestHelper.Callback2() {
                    @Override
                    public void onWarranty(String warranty, String statusCode) {
                        if (warranty != null) {
                            // The HTML is loaded as UTF-8 text with no base URL, and the status
                            // code is not used.
                            webView.loadDataWithBaseURL(null, warranty, "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });

        productWarrantyRequestHelper.fetchWarranty(productId);
    }

    public static WarrantyFragment newInstance(String productId) {
        WarrantyFragment warrantyFragment = new WarrantyFragment();
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        warrantyFragment.setArguments(args);
        return warrantyFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            productId = getArguments().getString("product_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AnalyticsTracker.trackScreenName(WARRANTY_PAGE_KEY);

        // Runs on every view creation, so a recreated view sends a new request.
        loadWarrantyData();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_warranty, container, false);
        webView = (WebView) view.findViewById(R.id.webViewWarranty);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
