/*
 * Shows a product size chart screen: a spinner of size strings passed in through the fragment
 * arguments, two tab labels that toggle their highlight, and a WebView that loads a measurement
 * page. The fragment must be created through newInstance, so that onCreate can read the list back
 * from the arguments before onCreateView builds the spinner. The chart URL comes from the product
 * model on the hosting ProductSizeChartActivityNew. When the category id is "170" it uses the
 * footwear measurement URL, and otherwise the general one.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;
import app.config.UrlConfig;
import app.log.Logger;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductSizeChartActivityNew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SizeChartFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the strings read from the "size_list" argument. The spinner adapter and the selection
     * listener both index into it, so it must be set in onCreate before onCreateView runs.
     */
    public ArrayList sizeList;
    private TextView firstTab;
    private TextView secondTab;

    /**
     * Stores the list under "size_list" with putStringArrayList, so the list is expected to hold
     * strings. onCreate reads it back with the same key.
     */
    public static SizeChartFragment newInstance(ArrayList list) {
        SizeChartFragment myFragment = new SizeChartFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("size_list", list);

        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        sizeList = getArguments().getStringArrayList("size_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_size_chart, container, false);

        Spinner spinner = (Spinner) rootView.findViewById(R.id.size_spinner);

        final TextView selectedSizeText = (TextView) rootView.findViewById(R.id.selected_size_text);

        spinner.setAdapter(new SizeAdapter(getActivity(), sizeList));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position the spinner reports indexes the same list the adapter shows, so the
                // label mirrors the chosen entry. For example, choosing position 2 of
                // ["S","M","L"] shows "L".
                selectedSizeText.setText((CharSequence) sizeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        firstTab = (TextView) rootView.findViewById(R.id.uk_usa_tab);
        firstTab.setOnClickListener(this);

        secondTab = (TextView) rootView.findViewById(R.id.centimetre_tab);
        secondTab.setOnClickListener(this);


        String chartUrl = "";

        // The casts require the hosting activity to be ProductSizeChartActivityNew. The category
        // id is compared as an exact, case-sensitive string.
        if (((ProductSizeChartActivityNew) getActivity()).productInfoColorModel.getProductCatId().equals("170")) {
            chartUrl = UrlConfig.getInstance().getProductMeasurementFootwearUrl(((ProductSizeChartActivityNew) getActivity()).productInfoColorModel.getProductId());
        } else {
            chartUrl = UrlConfig.getInstance().getProductMeasurementUrl(((ProductSizeChartActivityNew) getActivity()).productInfoColorModel.getProductId());
        }
        // Logs the chosen URL through the error-level logger.
        Logger.getInstance().logError("SizeChart URL",chartUrl);

        WebView mWebView = (WebView) rootView.findViewById(R.id.webView_sizechart);
        // JavaScript is enabled and the user agent is set before loadUrl, so the first request
        // already uses both.
        mWebView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(mWebView);
        mWebView.loadUrl(chartUrl);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clicking a tab only swaps which of the two labels carries the light orange
            // background; the WebView content does not change.
            case R.id.uk_usa_tab:
                firstTab.setBackgroundColor(getResources().getColor(R.color.light_orange));
                secondTab.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case R.id.centimetre_tab:
                firstTab.setBackgroundColor(getResources().getColor(R.color.white));
                secondTab.setBackgroundColor(getResources().getColor(R.color.light_orange));
                break;
        }
    }

    /**
     * Adapter for the size spinner. Each collapsed spinner row is a new TextView built in getView.
     */
    class SizeAdapter extends ArrayAdapter {

        private Context context;
        private ArrayList items;


        public SizeAdapter(Context context, List items) {
            super(context, android.R.layout.simple_list_item_1, items);
            // The cast means the list passed in must be an ArrayList instance.
            this.items = (ArrayList) items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from the stored list, which is the same list handed to the
            // ArrayAdapter superclass.
            return items.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call builds a new wrap-content TextView of size 15,
            // which TextView.setTextSize reads as scaled pixels. The dropdown view is not
            // overridden, so ArrayAdapter renders the dropdown with simple_list_item_1.
            TextView view = new TextView(context);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setTextSize(15);
            view.setText((CharSequence) items.get(position));
            view.setLayoutParams(params);
            return view;
        }
    }
}
