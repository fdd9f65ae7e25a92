/*
 * Feeds a RecyclerView with breast-feeding summary rows, mixing date header rows and feed entry
 * rows in one list of ParentBreastFeedSummaryModel objects. Each model's view type picks the
 * layout: 0 inflates a header with a divider and a title, and any other value inflates an entry
 * row. setSummaryModels swaps in a whole new list and redraws every row. A tap on an entry's
 * action view passes the adapter position to the ItemClickListener and then redraws again.
 */
package app.feeding.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import app.res.LayoutRes;
import app.res.StringRes;

import app.log.Logger;

import app.feeding.model.ParentBreastFeedSummaryModel;

import java.util.ArrayList;

public class SummaryAdapter extends RecyclerView.Adapter {

    private final String logTag = "AdapterSummary";
    /**
     * This is a raw list, so every element is cast to ParentBreastFeedSummaryModel when read, and
     * any other element type fails with ClassCastException at bind time.
     */
    private ArrayList summaryModels = new ArrayList();
    private ItemClickListener listener;
    private Activity activity;

    public SummaryAdapter(Activity activity, ItemClickListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each model sets its own row type; onCreateViewHolder and onBindViewHolder both treat 0
        // as a header and every other value as an entry.
        return ((ParentBreastFeedSummaryModel) summaryModels.get(position)).getViewType();
    }

    // Pump values are shown in ml, other values are "hh:mm:ss" durations
    private String formatValue(String value, String type) {
        String str = "";
        if (type.equalsIgnoreCase("pump")) {
            str = value + " ml";
        } else {
            // The value must have at least three colon-separated parts; a value such as "05:30"
            // has no arr[2] and throws ArrayIndexOutOfBoundsException.
            String[] arr = value.split(":");
            String hour = arr[0];
            String mint = arr[1];
            String second = arr[2];
            // "00:00:45" becomes "00:45" plus the seconds string, "00:12:05" becomes "12:05" plus
            // the minute string, and "01:12:05" keeps all three parts plus the hours string.
            if(hour.equalsIgnoreCase("00") && mint.equalsIgnoreCase("00")){
                return mint+":"+second + activity.getResources().getString(StringRes.seconds);
            }else if(hour.equalsIgnoreCase("00")){
                return mint+":"+second + activity.getResources().getString(StringRes.minute);
            }
            else {
                return hour + ":" + mint + ":" + second + activity.getResources().getString(StringRes.hours);
            }
        }
        return str;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.summary_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.summary_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return summaryModels.size();
    }

    public ArrayList getSummaryModels() {
        return summaryModels;
    }

    /**
     * Replaces the list reference rather than copying it; getSummaryModels later returns this same
     * list, and notifyDataSetChanged makes every row rebind.
     */
    public void setSummaryModels(ArrayList summaryModels) {
        this.summaryModels = summaryModels;
        Logger.getInstance().logError(logTag, "breastFeedingSummaryModels size >>" + summaryModels.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = "";
        if (holder.getItemViewType() == 0) {
            // type 0 is header, any other type is a summary item
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The first header hides its divider, while later headers show one to separate each
            // day group from the one above.
            if (position != 0) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
            // The today string, the feed date, the after string and the day string are joined with
            // no spaces added, so any spacing must come from the string resources.
            viewHolder.titleView.setText(activity.getResources().getString(StringRes.today)
                    + ((ParentBreastFeedSummaryModel) summaryModels.get(position)).getFeedDate()
                    + activity.getResources().getString(StringRes.after)
                    + ((ParentBreastFeedSummaryModel) summaryModels.get(position)).getDayString());
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            String side = ((ParentBreastFeedSummaryModel) summaryModels.get(position)).getBreastFeedingSummary().getFeedType();
            // For a feed type other than left, right or pump, nothing sets typeView here and title
            // stays "", so the value line starts with " : ".
            if (side.equalsIgnoreCase("left")) {
                viewHolder.typeView.setText(activity.getResources().getString(StringRes.l_s));
                title = activity.getResources().getString(StringRes.lb_n);
            } else if (side.equalsIgnoreCase("right")) {
                viewHolder.typeView.setText(activity.getResources().getString(StringRes.r_s));
                title = activity.getResources().getString(StringRes.rb_n);
            } else if (side.equalsIgnoreCase("pump")) {
                viewHolder.typeView.setText(activity.getResources().getString(StringRes.b_v));
                title = activity.getResources().getString(StringRes.quantity);
            }
            viewHolder.nameView.setText(((ParentBreastFeedSummaryModel) summaryModels.get(position)).getBreastFeedingSummary().getActualFeedingTime());
            // side is also passed to formatValue as the type, so only pump rows get the ml suffix.
            viewHolder.valueView.setText(title + " : " + formatValue(((ParentBreastFeedSummaryModel) summaryModels.get(position)).getBreastFeedingSummary().getTotalFeedDuration(), side));
            // The note is hidden when the comment is empty or only whitespace; otherwise it is
            // shown untrimmed.
            if (((ParentBreastFeedSummaryModel) summaryModels.get(position)).getBreastFeedingSummary().getFeedingComment().trim().equalsIgnoreCase("")) {
                viewHolder.noteView.setVisibility(View.GONE);
            } else {
                viewHolder.noteView.setVisibility(View.VISIBLE);
                viewHolder.noteView.setText(((ParentBreastFeedSummaryModel) summaryModels.get(position)).getBreastFeedingSummary().getFeedingComment());
            }
        }

    }

    public interface ItemClickListener {
        void onPositionClicked(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView typeView, nameView, valueView, noteView, actionView;

        public ItemViewHolder(View view) {
            super(view);
            typeView = view.findViewById(ViewIds.tv_type);
            valueView = view.findViewById(ViewIds.tv_value);
            nameView = view.findViewById(ViewIds.tv_name);
            noteView = view.findViewById(ViewIds.tv_note);
            actionView = view.findViewById(ViewIds.tv_action);
            // Only actionView gets this click listener, so taps elsewhere on the row are not
            // handled here.
            actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.tv_action) {
                // getAdapterPosition returns NO_POSITION (-1) while the row is being removed, and
                // the listener receives that value as it is. notifyDataSetChanged afterwards
                // redraws every row, so any change the listener made to the models is shown.
                listener.onPositionClicked(getAdapterPosition());
                notifyDataSetChanged();
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View divider;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.tv_title);
            divider = view.findViewById(ViewIds.view_divider);
        }
    }
}
