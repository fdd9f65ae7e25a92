/*
 * Shows a refund-details screen. It reads the refund amount from the fragment arguments in
 * onCreate, formats it into the description line once the view exists, and fills a vertical list
 * with a PlaceholderAdapter. The back button asks the hosting AccCashNewRefundActivity to clear
 * its back stack.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccCashNewRefundActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.PlaceholderAdapter;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class CashRefundDetailsFragment extends Fragment implements View.OnClickListener {

    private RobotoTextView messageText;
    private RobotoTextView detailsText;
    private RecyclerView refundRecycler;
    private String refundCash;
    private Context context;

    private void bindViews(View v) {
        messageText = v.findViewById(R.id.tv_refund_text);
        refundRecycler = v.findViewById(R.id.rv_refund_detail);

        detailsText = v.findViewById(R.id.tv_title_bar);

        v.findViewById(R.id.ib_back).setOnClickListener(this);

        // If no "refund_cash" argument was supplied, refundCash is null and the %s placeholder
        // prints the text "null".
        messageText.setText(String.format(getString(R.string.text_refund_description), refundCash));
    }

    public void goBack() {
        ((AccCashNewRefundActivity) getActivity()).clearBackStack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                goBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller puts in the arguments bundle; a missing key
            // leaves refundCash null.
            refundCash = bundle.getString("refund_cash");
        }
        context = getContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_cash_refund_details_new, null);
        context = getContext();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        context = getContext();
        ((AccCashNewRefundActivity) getActivity()).setToolbarTitle(getString(R.string.text_refund_details));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        PlaceholderAdapter adapter = new PlaceholderAdapter();
        refundRecycler.setAdapter(adapter);
        // The layout manager gets the context stored by onCreate or onCreateView, both of which
        // run before onViewCreated.
        refundRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
