/*
 * An adapter that lists previous months from an ExpertDashboardModel and shows each as a month
 * name and year. Taps are reported to a MonthClickListener with the raw month string and the row
 * position. The constructor and setMonths both fall back to an empty list when the model or its
 * month list is null, so months is never null once the constructor has run and getItemCount can
 * read its size directly.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import app.community5.ExpertDashboardModel;
import res.id;
import res.layout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PreviousMonthAdapter extends RecyclerView.Adapter {
    private final String TAG = "CommuntyExpertDashbardPreviousMonthAdapter";
    /**
     * Raw MonthItem entries from the model. Each is formatted only when its row is bound.
     */
    ArrayList months = null;
    Context context;
    MonthClickListener listener;

    public PreviousMonthAdapter(Context context, ExpertDashboardModel expertDashboardModel, MonthClickListener listener) {
        this.context = context;
        if (expertDashboardModel != null && expertDashboardModel.getPrevMonth() != null) {
            months = expertDashboardModel.getPrevMonth();
        } else {
            months = new ArrayList();
        }
        this.listener = listener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout.ce_new_community_expert_month_selection, parent, false);
        MonthViewHolder holder = new MonthViewHolder(view);
        return holder;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setMonths(ExpertDashboardModel expertDashboardModel) {

        if (expertDashboardModel != null && expertDashboardModel.getPrevMonth() != null) {
            months = expertDashboardModel.getPrevMonth();
        } else {
            months = new ArrayList();
        }
        this.notifyDataSetChanged();
    }

    public void bindMonth(MonthViewHolder holder, int position) {

        Logger.getInstance().logDebug(TAG, "onBindViewHolder");
        Logger.getInstance().logDebug(TAG, "month.getMonthYear()" + ((ExpertDashboardModel.MonthItem) months.get(position)).getMonth());

        // Cleared first so a recycled row does not keep an earlier month's text when this item's
        // month is null or fails to parse.
        holder.monthText.setText("");
        if (months != null && months.size() > 0  && ((ExpertDashboardModel.MonthItem) months.get(position)).getMonth()!=null ) {
            ExpertDashboardModel.MonthItem month = (ExpertDashboardModel.MonthItem) months.get(position);
            //THIS FORMAT CONTAINS : 01-2019 (MM-YYYY)
            DateFormat sdf = new SimpleDateFormat("MM-yyyy");
            //THIS FORMAT CONTAINS : September 2018
            final DateFormat sdf1 = new SimpleDateFormat("MMMM yyyy");

            try {
                Logger.getInstance().logDebug(TAG, "month.getMonthYear()" + month.getMonth());
                // Turns "01-2019" (MM-yyyy) into "January 2019" (MMMM yyyy), with the month name
                // in the device's default locale. A string that does not parse is only logged, and
                // the row's text is left blank.
                Date date = sdf.parse(month.getMonth());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                holder.monthText.setText(sdf1.format(cal.getTime()));

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getInstance().logError("ERROR", ex.toString());
            }


        }

    }

    @Override
    public int getItemCount() {
        // Safe without a null check, because months is always assigned a list.
        return months.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMonth((MonthViewHolder) viewHolder, i);
    }

    /**
     * The click listener is attached once, when the holder is created, and reads the current
     * adapter position at click time rather than the position at bind time.
     */
    public class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(id.c5_cmp_list_monthesnme_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder's item was removed or the data is being
                    // refreshed, so the click is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Passes the unformatted month string (for example "01-2019"), not the label
                    // shown in the row.
                    listener.onMonthClick(((ExpertDashboardModel.MonthItem) months.get(getAdapterPosition())).getMonth(), getAdapterPosition());
                }
            });

        }
    }

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface MonthClickListener {

        void onMonthClick(String month, int pos);
    }
}
