/*
 * Shows a list of history items in a RecyclerView, each row with a title, a subtitle and a rank
 * badge for the first five rows. setItems stores the list and refreshes the view; RecyclerView
 * then calls getItemCount, onCreateViewHolder and onBindViewHolder, which hands the holder to
 * bindItem. Items must be HistoryItem instances, since bindItem casts each element.
 */
package app.norlavan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

import app.history.HistoryItem;

public class NorlaVanHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    private final String tag = "AdapterNorlaVanHistory";


    public NorlaVanHistoryAdapter(Context context) {
        this.context = context;
    }

    public void bindItem(HistoryViewHolder holder, int position) {
        HistoryItem historyItem = (HistoryItem) items.get(position);

        holder.titleView.setText(historyItem.getTitle());
        holder.subtitleView.setText(historyItem.getSubtitle());

        // Only positions 0 to 4 receive a badge drawable. Position 5 and later have their
        // background cleared here.
        if (position == 0) {
            holder.badgeView.setBackground(context.getResources().getDrawable(DrawableIds.history_badge_1));
        } else if (position == 1) {
            holder.badgeView.setBackground(context.getResources().getDrawable(DrawableIds.history_badge_2));
        } else if (position == 2) {
            holder.badgeView.setBackground(context.getResources().getDrawable(DrawableIds.history_badge_3));
        } else if (position == 3) {
            holder.badgeView.setBackground(context.getResources().getDrawable(DrawableIds.history_badge_4));
        } else if (position == 4) {
            holder.badgeView.setBackground(context.getResources().getDrawable(DrawableIds.history_badge_5));
        } else {
            // Clearing matters because holders are recycled: a holder that showed badge 3 at
            // position 2 and is rebound to position 7 would otherwise keep badge 3.
            holder.badgeView.setBackground(null);
        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows, so the adapter can be attached
        // before setItems is called.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_fetus_kids_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public void setItems(ArrayList items) {
        // The adapter keeps the caller's list, not a copy, so later changes to it need another
        // setItems or a notify call before the rows update.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryViewHolder) holder, position);
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        View badgeView;
        public TextView titleView;
        public TextView subtitleView;

        /**
         * Looks up the three row views once per holder, so each bindItem call only sets text and
         * background.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.tv_history_title);
            subtitleView = (TextView) itemView.findViewById(ViewIds.tv_history_subtitle);
            badgeView = itemView.findViewById(ViewIds.view_history_badge);
        }
    }
}
