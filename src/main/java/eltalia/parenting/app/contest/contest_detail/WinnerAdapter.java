/*
 * Lists contest winners for a RecyclerView. setWinners replaces the whole list and redraws every
 * row. Each row shows the winner's rank, a label picked by rank (first, second, third or any
 * other), a name from getMessage and detail text from getButtonText. A divider appears above every
 * row except the first.
 */
package eltalia.parenting.app.contest.contest_detail;

import belbenor.CommunityItemModel;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WinnerAdapter extends RecyclerView.Adapter {

    private ArrayList<CommunityItemModel> winners;

    private WinnerClickListener listener;

    private Context context;

    public WinnerAdapter(WinnerClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The list reference is stored as given, and notifyDataSetChanged rebinds every visible row.
     * Calling this with null or an empty list makes the adapter report no rows.
     */
    public void setWinners(ArrayList<CommunityItemModel> winners) {
        this.winners = winners;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never reached without
        // winners.
        if (winners != null && winners.size() > 0)
            return winners.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((WinnerViewHolder) holder).rankView.setText(winners.get(position).getCount() + "");

        // Counts 1, 2 and 3 each get their own label string, and every other count, including 0,
        // gets the fourth.
        if (winners != null && winners.get(position) != null && winners.get(position).getCount() == 1) {
            ((WinnerViewHolder) holder).typeView.setText(context.getString(StringRes.m8));
        } else if (winners != null && winners.get(position) != null && winners.get(position).getCount() == 2) {
            ((WinnerViewHolder) holder).typeView.setText(context.getString(StringRes.k8));
        } else if (winners != null && winners.get(position) != null && winners.get(position).getCount() == 3) {
            ((WinnerViewHolder) holder).typeView.setText(context.getString(StringRes.l8));
        } else {
            ((WinnerViewHolder) holder).typeView.setText(context.getString(StringRes.n8));
        }

        // The divider is hidden only on the first row, so lines appear between winners but not
        // above the list.
        if (position == 0) {
            ((WinnerViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((WinnerViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }

        ((WinnerViewHolder) holder).nameView.setText(winners.get(position).getMessage());
        ((WinnerViewHolder) holder).detailView.setText(winners.get(position).getButtonText());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is inflated from the same layout; getItemViewType is not overridden, so there
        // is one row type.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.i2, null);
        return new WinnerViewHolder(view);
    }

    /**
     * Looks up the rank, label, name, detail and divider views once for each inflated row so
     * binding does not search again.
     */
    public class WinnerViewHolder extends RecyclerView.ViewHolder {
        private TextView rankView;
        private TextView typeView;
        private TextView nameView;
        private TextView detailView;
        private View divider;

        public WinnerViewHolder(View itemView) {
            super(itemView);

            rankView = itemView.findViewById(ViewIds.gn);
            typeView = itemView.findViewById(ViewIds.hn);
            nameView = itemView.findViewById(ViewIds.en);
            detailView = itemView.findViewById(ViewIds.fn);
            divider = itemView.findViewById(ViewIds.no);
        }
    }

    /**
     * The listener interface declares no methods. ActivityContestDetail implements it and passes
     * itself in as the listener.
     */
    public interface WinnerClickListener {

    }

}
