/*
 * Shows a centered dialog summarising an order ticket's amounts. newInstance stores the ticket in
 * the fragment arguments as a Serializable. onCreateView strips the title and background, finds
 * the value views, fills the status line from AppConfig and binds the ticket. onResume sizes the
 * window to the activity's screen width less 80 pixels.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import api.model.OsrTicketModel;

public class OsrTicketDialogFragment extends DialogFragment {

    private TextView totalView;
    private TextView paidView;
    private TextView balanceView;
    private TextView creditView;
    private TextView percentView;
    private TextView statusView;

    private Context hostActivity;

    /**
     * The ticket goes into the arguments Bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static OsrTicketDialogFragment newInstance(Activity activity, OsrTicketModel ticket) {
        OsrTicketDialogFragment osrTicketDialog = new OsrTicketDialogFragment();
        osrTicketDialog.hostActivity = activity;
        Bundle args = new Bundle();
        args.putSerializable("osrticket_model", ticket);
        osrTicketDialog.setArguments(args);
        return osrTicketDialog;
    }

    private void bindTicket(OsrTicketModel model) {
        if (model != null) {
            // The percentage is unit price over total price times 100; a null model skips all
            // fields and leaves the labels as inflated.
            final double cashBack = (model.getUnitPrice() / model.getTotalPrice()) * 100;
            totalView.setText(": " + AppUtils.formatPriceWithCurrency(model.getTotalPrice()));
            percentView.setText(": " + AppUtils.formatPercentAlways(cashBack));
            paidView.setText(": " + AppUtils.formatPriceWithCurrency(model.getUnitPrice()));
            balanceView.setText(": " + AppUtils.formatPriceWithCurrency(model.getDeliveryCharge()));
            creditView.setText(": " + AppUtils.formatPriceWithCurrency(model.getActualPrice()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // bindTicket writes to the views found here, so it can only run after this lookup.
        View view = inflater.inflate(R.layout.view_dialogfragment_ticket, container);
        totalView = view.findViewById(R.id.tvOrderAmount_value);
        percentView = view.findViewById(R.id.tvVoucherPercentage_value);
        paidView = view.findViewById(R.id.tvOrderPaidAmount_value);
        balanceView = view.findViewById(R.id.tvRemainingAmount_value);
        creditView = view.findViewById(R.id.tvAmount_value);
        statusView = view.findViewById(R.id.tvRefundStatus_value);
        statusView.setText(AppConfig.getInstance().getGstText());

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // A missing argument or a formatting failure is printed and leaves the values unfilled.
        try {
            bindTicket((OsrTicketModel) getArguments().getSerializable("osrticket_model"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Width comes from the activity the dialog is currently attached to.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;

        // The width keeps 40 pixels on each side, so 1080 becomes 1000, and the height wraps the
        // content.
        window.setLayout((int) ((float) width - 80), LinearLayout.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        super.onResume();
    }
}
