/*
 * Lists the dashboard's month keys as rows that show the full month name and year. A tapped row's
 * key and position are reported to a MonthClickListener supplied by the activity. The adapter
 * holds the dashboard's own list rather than a copy, and updateMonths replaces that list and
 * redraws every row. A null dashboard or null month list at construction gives an empty list and
 * zero rows.
 */
package eltalia.parenting.app.mom_panel_dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import res.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PrevMonthAdapter extends RecyclerView.Adapter
{
    private final String logTag="CommunityMomPanelDashbardPrevMonthAdapter";
    Context context;
    ArrayList months = null;
    MonthClickListener listener;

    public PrevMonthAdapter(Context context, DashboardData dashboard, MonthClickListener listenerr)
    {
        this.context = context;
        if(dashboard!=null && dashboard.getMonths()!=null) {
            months = dashboard.getMonths();
        }else{
            months = new ArrayList();
        }
        this.listener = listenerr;

    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fcp1_ffm1_panel_dashboard_monthsd_item, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthViewHolder viewHolder = (MonthViewHolder)holder;
        bindMonthViewHolder(viewHolder, position);
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder
    {
         TextView monthText;
        public MonthViewHolder(View itemView)
        {
            super(itemView);
            monthText = itemView.findViewById(R.id.monthTvID);
            // The click listener is set once per holder. Because holders are recycled, it looks up
            // the current position on each tap instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is being removed or the
                    // data set is being refreshed, and indexing the list with it would throw.
                    if (pos == RecyclerView.NO_POSITION) return;
                    listener.onMonthClick(((DashboardData.MonthItem) months.get(pos)).getMonthYear(),pos);
                }
            });

        }
    }

    public void bindMonthViewHolder(MonthViewHolder holder, int position)
    {
        // Both of these log lines are written at error level on every bind.
        Logger.getInstance().logError(logTag,"onBindViewHolder");
        Logger.getInstance().logError(logTag,"month.getMonthYear()"+((DashboardData.MonthItem) months.get(position)).getMonthYear());
        // Rows whose month key is null are left blank.
        holder.monthText.setText("");
        if (months != null && months.size()>0 && ((DashboardData.MonthItem) months.get(position)).getMonthYear() != null)
        {
            DashboardData.MonthItem month = (DashboardData.MonthItem) months.get(position);
            // A key of month 03 with a four-digit year parses and shows as "March" followed by the
            // year. A parse failure is logged and leaves the row text blank.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
            // Neither format sets a locale, so both parsing and the displayed month name follow
            // the device default.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM yyyy");
            try
            {
                Logger.getInstance().logError(logTag,"month.getMonthYear()"+month.getMonthYear());
                // Parsing a month and year gives the first day of that month, and going through
                // the Calendar yields the same instant before it is formatted.
                Date convertedDate = sdf.parse(month.getMonthYear());
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);
                holder.monthText.setText(sdf1.format(c.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logInfo("ERROR", e.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return months.size();
    }


    /**
     * Package-private, so only classes in this package, such as the dashboard activity, can
     * implement it.
     */
    interface MonthClickListener
    {
        void onMonthClick(String month,int position);
    }
    public void updateMonths(DashboardData data)
    {
        // A null data gives an empty list. Otherwise the data's month list is taken by reference,
        // as it stands.
        if(data!=null){
            this.months = data.getMonths();
        }else{
            this.months = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
