/*
 * Feeds the dashboard RecyclerView from a list of ContestDashboardModel rows, showing rank, user
 * name, like count, comment count and total in five text cells with alternating row colours.
 * setItems replaces the whole list and redraws every row; the activity passes null to clear it. A
 * click on a row's title cell reports the row position to the ItemClickListener given at
 * construction, and the activity resolves that position against its own copy of the list.
 */
package eltalia.parenting.app.contest.contest_dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;
import belbenor.ContestDashboardModel;

import java.util.ArrayList;

public class ContestDashboardAdapter extends RecyclerView.Adapter {


    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private ArrayList items;
    private ItemClickListener listener;
    /**
     * Used for colour lookups in bindRow and passed to each ViewHolder.
     */
    private Context context;
    private final String logTag = "AdapterContestDashboard";



    public ContestDashboardAdapter(ItemClickListener listener, Context context) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, which drops the layout root's parameters, so match-parent
        // width and wrap-content height are set by hand below.
        View view = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.list_item_contest_dashboard, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view, context);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // RecyclerView hands back holders made by onCreateViewHolder, so this cast holds.
        bindRow((ViewHolder)holder, pos);
    }

    public int getItemCount() {
        return (items != null && items.size() >= 0) ? items.size() : 0;
    }



    /**
     * Replaces the list reference and rebinds every row; null empties the list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Odd positions get the blue background and even positions white, applied to all five cells on
     * each bind, so a recycled view never keeps another row's colour. Example: position 3 is blue
     * and position 4 is white. Text values use empty-string concatenation, so a null name shows as
     * "null".
     */
    public void bindRow(ViewHolder views, int pos) {

        if(pos%2==1) {
            views.tvCount.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.app_theme_title_blue));
            views.tvTitle.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.app_theme_title_blue));
            views.tvEntries.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.app_theme_title_blue));
            views.tvVotes.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.app_theme_title_blue));
            views.tvDays.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.app_theme_title_blue));

        }else{
            views.tvCount.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.white));
            views.tvTitle.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.white));
            views.tvEntries.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.white));
            views.tvVotes.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.white));
            views.tvDays.setBackgroundColor( androidx.core.content.ContextCompat.getColor( context, ColorRes.white));
        }

        views.tvCount.setText(""+((ContestDashboardModel) items.get(pos)).getRank());
        views.tvTitle.setText(""+((ContestDashboardModel) items.get(pos)).getUserName());
        views.tvEntries.setText(""+((ContestDashboardModel) items.get(pos)).getLikeCount());
        views.tvVotes.setText(""+((ContestDashboardModel) items.get(pos)).getCommentCount());
        views.tvDays.setText(""+((ContestDashboardModel) items.get(pos)).getTotal());


    }

    /**
     * Inner class so that the click handler can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        private Context context;
        private LinearLayout rowLayout;
        private TextView tvCount,tvTitle,tvEntries,tvVotes,tvDays;



        public ViewHolder(View itemView, Context context){
            super(itemView);
            this.context = context;
            tvCount=  (TextView) itemView.findViewById(ViewIds.tvCount);
            tvTitle=  (TextView) itemView.findViewById(ViewIds.tvTitle);
            tvEntries=  (TextView) itemView.findViewById(ViewIds.tvEntries);
            tvVotes=  (TextView) itemView.findViewById(ViewIds.tvVotes);
            tvDays=  (TextView) itemView.findViewById(ViewIds.tvDays);
            rowLayout=  (LinearLayout) itemView.findViewById(ViewIds.ll_rrow);

            // Only the title cell is clickable; getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the list is updating, and the activity's catch
            // handles the resulting lookup failure.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // row click. item click callback
                    listener.onItemClick(getAdapterPosition());
                }
            });

        }

    }

    /**
     * Implemented by the dashboard activity, which maps the position to its own row list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
