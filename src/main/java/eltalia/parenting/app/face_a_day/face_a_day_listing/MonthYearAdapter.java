/*
 * Binds a single-choice list of LabeledFlag rows shown inside a dialog, where the enabled flag
 * marks the checked row. selectedPosition holds the checked index. A tap moves the check by
 * flipping two flags, then, if the network is up, tells the listener at once. About 300 ms later
 * it redraws the rows, copies the chosen name into the title view and dismisses the dialog. The
 * busy flag ignores further taps during that delay.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.data.LabeledFlag;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;

import java.util.ArrayList;

public class MonthYearAdapter extends RecyclerView.Adapter {

    private final String TAG = "AdapterMonthYearSelectDialog";
    private final OnMonthSelectedListener listener;
    /**
     * Raw list whose elements are cast to LabeledFlag wherever they are read.
     */
    private ArrayList items;
    private int selectedPosition;
    private Context context;
    private boolean busy = false;
    private Dialog dialog;
    private TextView titleView;
    private String selectedValue;

    public MonthYearAdapter(Context con, ArrayList items, OnMonthSelectedListener listener, Dialog dialog, TextView txtMonthYearSelect, String selectedValue) {
        this.context = con;
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
        this.titleView = txtMonthYearSelect;
        this.selectedValue = selectedValue;
        // The loop keeps the last enabled index. If no item is enabled, selectedPosition stays 0,
        // so the first tap unchecks item 0.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (((LabeledFlag) items.get(i)).isEnabled()) {
                selectedPosition = i;
            }
        }
    }

    @Override
    public int getItemCount() {
        // size() is never negative, so only a null list gives 0.
        if (items != null && items.size() >= 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder vh = (ViewHolder) holder;

        // Only the last row hides its divider.
        if (position == getItemCount() - 1) {
            vh.divider.setVisibility(View.GONE);
        }

        Logger.getInstance().logError(TAG, "position:" + position);

        if (((LabeledFlag) items.get(position)).isEnabled()) {
            vh.iconView.setText(context.getResources().getString(StringRes.iconChecked));

            vh.label.setTextColor(context.getResources().getColor(ColorRes.selectedColor));
            vh.iconView.setTextColor(context.getResources().getColor(ColorRes.selectedColor));
            // Remembers the checked row so a later tap can uncheck it. The constructor finds it
            // first, so a tap unchecks it even while it is off screen and not bound.
            selectedPosition = position;

        } else {
            vh.iconView.setText(context.getResources().getString(StringRes.iconUnchecked));

            vh.label.setTextColor(context.getResources().getColor(ColorRes.unselectedColor));
            vh.iconView.setTextColor(context.getResources().getColor(ColorRes.unselectedColor));
        }

        vh.label.setText(((LabeledFlag) items.get(position)).getName());

        // The listener captures the position this row had at bind time.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags swap before the network check, so they are changed even when no network is
                // found.
                if (!busy) {
                    ((LabeledFlag) items.get(selectedPosition)).setEnabled(false);
                    ((LabeledFlag) items.get(position)).setEnabled(true);
                    if (AppUtils2.isNetworkAvailable(context)) {
                        // selectedValue is the value given at construction and does not depend on
                        // the tapped row.
                        listener.onMonthSelected(position, selectedValue);
                        busy = true;
                        // The Handler is created on the clicking thread. The redraw after the
                        // delay rebinds the tapped row as checked, which updates selectedPosition.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                busy = false;
                                notifyDataSetChanged();
                                titleView.setText(((LabeledFlag) items.get(position)).getName());
                                dialog.dismiss();
                            }
                        }, 300);
                    } else {
                        // Without a network, no listener call is made and the dialog stays open.
                        DialogUtils.showSettingsDialog(context);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view, so the layout's root layout parameters are not applied
        // against the list.
        View v = inflater.inflate(LayoutRes.itemMonthYear, null);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v, context);
        return vh;
    }

    /**
     * Receives the tapped index and the adapter's fixed selectedValue before the dialog closes.
     */
    public interface OnMonthSelectedListener {
        void onMonthSelected(int selectedPos, String title);
    }


    // holds references to the views of one row
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View divider;
        TextView label;
        IconFontFace iconView;
        RelativeLayout container;


        /**
         * Looks up the row's views once, so binding can reuse them.
         */
        public ViewHolder(View itemLayoutView, Context context) {
            super(itemLayoutView);

            divider = itemLayoutView.findViewById(ViewIds.divider);
            label = (TextView) itemLayoutView.findViewById(ViewIds.label);
            iconView = (IconFontFace) itemLayoutView.findViewById(ViewIds.icon);
            container = (RelativeLayout) itemLayoutView.findViewById(ViewIds.container);

        }

    }
}
