/*
 * Lets the user pick how many units to return, from 1 up to the pickup model's total quantity, and
 * passes that number to the host activity. onCreateView inflates the layout, then bindViews wires
 * the three buttons, then setupSpinner fills the spinner. The spinner's selection handler stores
 * the value in selectedQuantity and shows it on quantityButton, and the confirm handler reads that
 * field. The host must implement ReversePickupListener for onAttach and be an AccReversePickup for
 * setupSpinner.
 */
package ae.eltalia.shopping.parenting.fragment;

import listeners.ReversePickupListener;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccReversePickup;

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

public class ReturnQuantityFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; receives the chosen quantity, cancel and title updates.
     */
    ReversePickupListener listener;
    TextView nextButton;
    TextView cancelButton;
    Spinner quantitySpinner;
    TextView quantityButton;
    TextView hintText;

    /**
     * Stays 0 until the spinner reports a selection, and confirm does nothing while it is 0.
     */
    int selectedQuantity = 0;

    /**
     * Must run before setupSpinner, because setupSpinner sets an adapter on quantitySpinner and
     * its handler writes to quantityButton.
     */
    void bindViews(View v) {
        nextButton = (TextView) v.findViewById(R.id.confirmButton);
        cancelButton = (TextView) v.findViewById(R.id.cancelButton);
        quantitySpinner = (Spinner) v.findViewById(R.id.quantitySpinner);
        quantityButton = (TextView) v.findViewById(R.id.quantityButton);
        hintText = (TextView) v.findViewById(R.id.textHintSelectQuantity);

        quantityButton.setOnClickListener(new QuantityClickListener());
        nextButton.setOnClickListener(new QuantityClickListener());
        cancelButton.setOnClickListener(new QuantityClickListener());
    }

    class QuantityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {
                case R.id.quantityButton: {
                    // quantityButton is the visible control; performClick opens the spinner's own
                    // dropdown.
                    quantitySpinner.performClick();

                    break;
                }

                case R.id.confirmButton: {
                    if (selectedQuantity > 0) {
                        listener.onQuantitySelected(selectedQuantity);
                        listener.navigateToScreen(3);
                    }

                    break;
                }

                case R.id.cancelButton: {
                    listener.closeScreen();
                    break;
                }
            }
        }
    }

    /**
     * Builds the values 1..total. For example, a total of 3 gives [1, 2, 3]. A total of 0 gives an
     * empty list, so no selection arrives and confirm stays blocked.
     */
    void setupSpinner() {

        int quantity2 = ((AccReversePickup) getActivity()).getPickupModel().getTotQuantity();

        // Declared final so the anonymous selection listener below can index into it.
        final Integer[] quantities = new Integer[quantity2];

        for (int i = 0; i < quantity2; i++) {
            quantities[i] = i + 1;
        }

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>((AccReversePickup) getActivity(), R.layout.item_quantity_spinner, quantities);

        adapter.setDropDownViewResource(R.layout.item_quantity_dropdown);
        quantitySpinner.setAdapter(adapter);

        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows this same array, so position p maps to quantity p + 1; for
                // example, position 1 gives 2.
                selectedQuantity = quantities[position];
                quantityButton.setText("" + selectedQuantity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (ReversePickupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    // The instance survives configuration changes, so selectedQuantity is kept while onCreateView
    // rebuilds the views.
    setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_return_quantity_selection, container, false);
        bindViews(v);
        setupSpinner();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's title is reset whenever this screen returns to the
        // front.
        listener.updateTitle(getString(R.string.order_label_select_quantity_to_return));
    }
}
