/*
 * Shows one RecyclerView row per CommunityExpertStatsModel, with the day as the title, the answer
 * count as the total, and a formatted date. The date text is built from getAnsDate, which is
 * expected to hold a day token and a month token separated by a space. The day's last two
 * characters are rendered as a superscript, and the month follows directly after it. updateItems
 * swaps in a new list and redraws every row.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.community5.CommunityExpertStatsModel;
import app.res.LayoutRes;
import app.res.ViewIds;

public class CommunityStatsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;

    public CommunityStatsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference without copying it and redraws all rows.
     */
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatsViewHolder viewHolder = (StatsViewHolder) holder;
        CommunityExpertStatsModel model = (CommunityExpertStatsModel) items.get(position);
        viewHolder.titleText.setText(model.getDay());
        // Splits on single spaces. The date must contain at least one space and its first token at
        // least two characters, otherwise indexing or substring throws.
        String dates[] = model.getAnsDate().split(" ");

        // Tokens after the second are ignored.
        String ansDate = dates[0];
        String ansMonth = dates[1];

        // Render the last two characters of the day (e.g. the ordinal suffix) as superscript
        Spanned countText = Html.fromHtml(ansDate.substring(0, ansDate.length() - 2) + "<font size='7'><sup>" + ansDate.substring(ansDate.length() - 2, ansDate.length()) + "</sup></font>" + ansMonth.substring(0, ansMonth.length()));
        // Example: "12th March" gives "12", a superscript "th", then "March", with no space
        // between the suffix and the month.
        viewHolder.countText.setText(countText);
        // The count is concatenated with an empty string so it is set as text rather than treated
        // as a resource id.
        viewHolder.totalText.setText(model.getAnsCount() + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemCommunityStats, parent, false);
        StatsViewHolder viewHolder = new StatsViewHolder(view);
        return viewHolder;
    }

    public class StatsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView countText;
        TextView totalText;

        /**
         * Looks up the three text views once per holder. Their ids must exist in the
         * itemCommunityStats layout.
         */
        public StatsViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(ViewIds.tvStatsTitle);
            countText = (TextView) view.findViewById(ViewIds.tvStatsCount);
            totalText = (TextView) view.findViewById(ViewIds.tvStatsTotal);
        }
    }
}
