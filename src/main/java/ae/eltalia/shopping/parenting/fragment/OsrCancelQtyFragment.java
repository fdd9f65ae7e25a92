/*
 * Lets the user pick how many units of an item to cancel, offering 1 up to the count the host
 * activity reports. The spinner's selection is stored in selectedQty and shown in a label. The
 * submit button passes the quantity to the host's CancelFlowListener and asks it to show the next
 * step, and the back button asks the host to close the flow.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccCancelOrderProcessActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.log.Logger;

import doseFilterType.CancelFlowListener;

public class OsrCancelQtyFragment extends Fragment {

    CancelFlowListener listener;

    Spinner quantitySpinner;

    TextView backButton, cancelQtyButton, quantityText, noteText;

    private String tag = "OSRCancelOrderQtyFragment";

    /**
     * Zero means no quantity chosen; submit does nothing while it stays 0.
     */
    int selectedQty = 0;

    void bindViews(View view) {
        cancelQtyButton = (TextView) view.findViewById(R.id.tracker_sub_button);
        backButton = (TextView) view.findViewById(R.id.txtDHGotoCancel);
        quantitySpinner = (Spinner) view.findViewById(R.id.spinnerCancelItems);
        quantityText = (TextView) view.findViewById(R.id.txtDPCancelItems);
        noteText = (TextView) view.findViewById(R.id.warning_toast);

        // Each view gets its own listener instance, but all dispatch the same way on the view id.
        quantityText.setOnClickListener(new CancelQtyClickListener());
        cancelQtyButton.setOnClickListener(new CancelQtyClickListener());
        backButton.setOnClickListener(new CancelQtyClickListener());
    }

    /**
     * Requires a host of type AccCancelOrderProcessActivity. For a count of 3 the choices are [1,
     * 2, 3]; for a count of 0 the list is empty, nothing can be selected and selectedQty stays 0.
     */
    void setupQuantitySpinner() {
        AccCancelOrderProcessActivity parentActivity = ((AccCancelOrderProcessActivity) getActivity());

        int qtyToCancel = parentActivity.getQuantityToCancel();
        Logger.getInstance().logError(tag, "-----" + qtyToCancel);
        Integer qtyList[] = new Integer[qtyToCancel];
        for (int i = 0; i < qtyToCancel; i++) {
            qtyList[i] = i + 1;
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(((AccCancelOrderProcessActivity) getActivity()),
                R.layout.spinner_selected_item_view,
                qtyList);
        adapter.setDropDownViewResource(R.layout.spinner_item_view);
        quantitySpinner.setAdapter(adapter);
        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Maps position to quantity, e.g. position 2 gives 3, and mirrors it into the
                // label.
                selectedQty = qtyList[position];
                quantityText.setText(selectedQty + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        noteText.setText("Please raise seperate cancellation requests if cancelling multiple quantities for different reasons.");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (CancelFlowListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_qty, container,
                false);
        // Initializing Views
        bindViews(view);
        // Must follow bindViews, since it uses the spinner, label and note views bound there.
        setupQuantitySpinner();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.onMessage("Select Quantity for Cancellation");
    }

    class CancelQtyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtDPCancelItems:
                    quantitySpinner.performClick();
                    break;
                case R.id.txtDHGotoCancel:
                    listener.closeScreen();
                    break;
                case R.id.tracker_sub_button:
                    // Only a chosen quantity is passed on before moving to the next step.
                    if (selectedQty > 0) {
                        listener.setQuantityToCancel(selectedQty);
                        listener.showFragment(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
