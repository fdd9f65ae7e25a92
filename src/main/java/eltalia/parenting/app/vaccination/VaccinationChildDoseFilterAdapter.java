/*
 * Lists reminder status filter rows and keeps one row highlighted by its index. A row tap rebinds
 * the old and new rows, stores the new index, reports the matching ReminderFilter through
 * DoseFilterCallback, and logs the choice to analytics. setSelectedStatus sets the index from a
 * filter without calling back. Label text comes from the items, but the filter that is reported
 * depends only on the row index.
 */
package eltalia.parenting.app.vaccination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.ViewIds;
import app.res.LayoutRes;

import app.analytics5.FirebaseAnalyticsHelper;
import app.community5.CommunityDoseFilterModel;
import app.config.ReminderFilter;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class VaccinationChildDoseFilterAdapter extends RecyclerView.Adapter {

    ArrayList items;
    private final String logTag = "VaccinationChildDoseFilterRecyclerAdapter";
    private Context context;
    private DoseFilterCallback listener;
    /**
     * Index of the highlighted row, from 0 to 3. It starts at 0, so the Overdue row is highlighted
     * until setSelectedStatus changes it.
     */
    private int selectedFilter = 0;

    public VaccinationChildDoseFilterAdapter(Context context, ArrayList items, DoseFilterCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindFilterItem(final DoseFilterViewHolder holder, final int position) {
        if (items.size() > 0) {
            DoseFilterViewHolder.getLabelView(holder).setText(((CommunityDoseFilterModel) items.get(position)).getFilterTitle());
        }

        // The selected row shows the icon in white on the dark background.
        if (selectedFilter == position) {
            DoseFilterViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
            DoseFilterViewHolder.getIconView(holder).setTextColor(ContextCompat.getColor(context, ColorRes.white));
            DoseFilterViewHolder.getContainer(holder).setBackgroundColor(ContextCompat.getColor(context, ColorRes.dark));
        } else {
            // Every other row is reset to the plain background with the icon hidden, because
            // holders are reused across positions.
            DoseFilterViewHolder.getContainer(holder).setBackgroundColor(ContextCompat.getColor(context, ColorRes.color_4a4a4a));
            DoseFilterViewHolder.getIconView(holder).setVisibility(View.GONE);
        }

        DoseFilterViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // Rebinding the old row and then the new one moves the highlight without redrawing
                // the whole list. position is the value captured when this row was bound.
                notifyItemChanged(selectedFilter);
                selectedFilter = position;
                notifyItemChanged(selectedFilter);
                // Index maps to a filter in a fixed order: 0 Overdue, 1 Upcoming, 2 Given,
                // anything else Show all, so the items must be listed in that order. For example,
                // tapping row 2 sends GIVEN and logs "Done".
                if (position == 0) {
                    name = "overdue";
                    listener.onStatusFilterSelected(ReminderFilter.OVERDUE);
                } else if (position == 1) {
                    name = "upcoming";
                    listener.onStatusFilterSelected(ReminderFilter.UPCOMING);
                } else if (position == 2) {
                    name = "Done";
                    listener.onStatusFilterSelected(ReminderFilter.GIVEN);
                } else {
                    name = "showAll";
                    listener.onStatusFilterSelected(ReminderFilter.SHOW_ALL);
                }
                // The callback has already run, so a failing analytics call only prints a stack
                // trace and the filter still applies.
                try {
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, "filter applied ", "", "", "", "", name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public DoseFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutRes.vaccination_dose_filter_item, viewGroup, false);
        DoseFilterViewHolder avh = new DoseFilterViewHolder(v);
        return avh;
    }

    /**
     * Reverses the click mapping: GIVEN becomes 2, and any other value, including null, becomes 3.
     * Every row is rebound because the previous index is not kept.
     */
    public void setSelectedStatus(ReminderFilter selectedStatus) {
        if (selectedStatus == ReminderFilter.OVERDUE) {
            selectedFilter = 0;
        } else if (selectedStatus == ReminderFilter.UPCOMING) {
            selectedFilter = 1;
        } else if (selectedStatus == ReminderFilter.GIVEN) {
            selectedFilter = 2;
        } else {
            selectedFilter = 3;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterItem((DoseFilterViewHolder) holder, position);
    }

    /**
     * Receives the filter chosen by a row tap. setSelectedStatus never calls it.
     */
    public interface DoseFilterCallback {
        void onStatusFilterSelected(ReminderFilter selectedStatus);
    }

    public static class DoseFilterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private RobotoTextView labelView;
        private IconFontFace iconView;

        public DoseFilterViewHolder(View v) {
            super(v);

            container = (RelativeLayout) v.findViewById(ViewIds.container);
            labelView = (RobotoTextView) v.findViewById(ViewIds.label);
            iconView = (IconFontFace) v.findViewById(ViewIds.icon);
            // The icon glyph is set once per holder; binding only changes its visibility and
            // color.
            iconView.setText("<");
        }

        static IconFontFace getIconView(DoseFilterViewHolder holder) {
            return holder.iconView;
        }

        static RelativeLayout getContainer(DoseFilterViewHolder holder) {
            return holder.container;
        }

        static RobotoTextView getLabelView(DoseFilterViewHolder holder) {
            return holder.labelView;
        }
    }
}
