/*
 * Feeds the activity entries of a DashboardData into a RecyclerView, one row per entry showing a
 * title, subtitle, value and an optional detail line. The adapter keeps the dashboard's own list
 * object rather than a copy. updateDashboard swaps in a new list and redraws every row, and a null
 * dashboard gives an empty list and so zero rows.
 */
package eltalia.parenting.app.mom_panel_dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

import java.util.ArrayList;

public class ActivitiesAdapter extends RecyclerView.Adapter
{
    private final String logTag="CommunityMomPanelDashboardActivitiesAdapter";
    DashboardData dashboard;
    Context context;

    /**
     * Raw list, so each element must be a DashboardData.ActivityItem, because binding casts to
     * that type.
     */
    ArrayList activities = null;

    String label = "";

    public ActivitiesAdapter(Context context, DashboardData dashboard)
    {
        this.dashboard = dashboard;
        this.context = context;
        if(dashboard !=null){
            activities = dashboard.getActivities();
        }else{
            activities = new ArrayList();
        }
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters, and the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fcp1_ffm1_panel_dashboard_activity_item, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ActivityViewHolder.
        ActivityViewHolder viewHolder = (ActivityViewHolder)holder;
        bindActivityViewHolder(viewHolder, position);
    }


    public class ActivityViewHolder extends RecyclerView.ViewHolder
    {
        TextView valueView;
        TextView subtitleView;
        TextView titleView;
        TextView detailView;
        public ActivityViewHolder(View itemView)
        {
            super(itemView);

            valueView = itemView.findViewById(R.id.valueTV);
            subtitleView = itemView.findViewById(R.id.subtitleTV);
            titleView = itemView.findViewById(R.id.activityTitleTV);
            detailView = itemView.findViewById(R.id.detailTV);

        }
    }

    public void bindActivityViewHolder(ActivityViewHolder holder, int position)
    {
        if (activities != null) {
            DashboardData.ActivityItem item = (DashboardData.ActivityItem) activities.get(position);
                // Appending an empty string turns each value into text, and a null field is shown
                // as the word null.
                holder.titleView.setText(item.getTitle()+"");

                holder.subtitleView.setText(item.getSubtitle() + "");


                holder.valueView.setText(item.getValue()+"");

                // Holders are recycled, so both branches set visibility, because a row that hid
                // its detail may later be reused for one that has a detail. A blank or
                // whitespace-only detail hides the view with GONE so it takes no space.
                if (item.getDetail().trim().length() > 0)
                {
                    holder.detailView.setVisibility(View.VISIBLE);
                    holder.detailView.setText(item.getDetail());
                } else
                {
                    holder.detailView.setVisibility(View.GONE);
                }
        }

    }

    @Override
    public int getItemCount()
    {
        return activities.size();
    }

    public void updateDashboard(DashboardData data)
    {
        this.dashboard = data;
        if(data!=null) {
            this.activities = dashboard.getActivities();
        }else{
            this.activities = new ArrayList();
        }
        notifyDataSetChanged();
    }
}
