/*
 * Shows the activity items of an ExpertDashboardModel in a RecyclerView, with one row per item
 * inflated from rl_community_item_layout. The item list comes from the data source in the
 * constructor or in setDataSource, and is an empty list when the source is null. setDataSource
 * then redraws the whole list. onCreateViewHolder builds an ItemViewHolder that caches the row's
 * four text views. onBindViewHolder casts each holder back to that type and fills it through
 * bindItem.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.community5.ExpertDashboardModel;
import eltalia.parenting.R;

import java.util.ArrayList;

public class CommunityAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by the adapter. getItemCount reads its size with no null check, so it must hold a
     * list whenever the RecyclerView asks for a count.
     */
    ArrayList<ExpertDashboardModel.ActivityItem> items = null;
    Context context;
    String emptyText = "";
    ExpertDashboardModel dataSource;

    public CommunityAdapter(Context context, ExpertDashboardModel dataSource) {

        this.dataSource = dataSource;
        this.context = context;

        if (dataSource != null) {
            items = dataSource.getActivities();
        } else {
            items = new ArrayList<>();
        }
    }

    /**
     * Writes total, earned and today as text by joining each with an empty string, so a total of 5
     * shows as "5". The message view is shown only when the title has a non-whitespace character.
     * Otherwise it is set to GONE, so a recycled row does not keep the previous item's title
     * visible.
     */
    public void bindItem(ItemViewHolder holder, int position) {

        if(items != null) {
            ExpertDashboardModel.ActivityItem item = items.get(position);
            holder.nameView.setText("" + item.getTotal());
            holder.detailView.setText("" + item.getEarned());
            holder.timeView.setText("" + item.getToday());

            if(item.getActivityTitle().trim().length()>0) {
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getActivityTitle());
            }
            else
            {
                holder.messageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById for
     * every position.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, detailView, timeView, messageView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.TimeView);
            detailView = (TextView) itemView.findViewById(R.id.DetailView);
            nameView = itemView.findViewById(R.id.NameView);
            messageView = itemView.findViewById(R.id.MessageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent is passed
     * only so the layout params are resolved against it.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rl_community_item_layout, parent, false);
        return new ItemViewHolder(item);
    }

    /**
     * Replaces the list from the new source, falling back to an empty list for null, and calls
     * notifyDataSetChanged so every visible row is rebound.
     */
    public void setDataSource(ExpertDashboardModel dataSource)
    {
        this.dataSource = dataSource;

        if(dataSource != null) {
            items = dataSource.getActivities();
        } else {
            items = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindItem((ItemViewHolder)holder, position);
    }
}
