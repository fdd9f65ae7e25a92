/*
 * An adapter that shows one progress row for each weekly earning in an ExpertDashboardModel. Each
 * row divides that week's rating by the model's weekly question count, fills a bar out of 1000 and
 * colours it by that ratio. The row also shows "(rating/target)" and a week-range label in which
 * the last two characters of each date are superscript. setData replaces both the model and the
 * list and redraws all rows.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import res.color;
import res.id;
import res.layout;
import res.string;
import app.community5.ExpertDashboardModel;

import eltalia.commonlibrary.ae.app.view.CustomProgressBarHorizontal;
import app.log.Logger;
import app.common.AppUtils2;

import java.util.ArrayList;

public class ProgressBarAdapter extends RecyclerView.Adapter {
    private final String TAG = "CommuntyExpertDashbardProgressBarAdapter";

    Context context;
    /**
     * Week rows, or an empty list when the model is null.
     */
    ArrayList items = null;
    /**
     * Source of the weekly target. bindProgress draws nothing while it is null.
     */
    ExpertDashboardModel data;

    public ProgressBarAdapter(Context context, ExpertDashboardModel expertDashboardModel) {
        this.context = context;
        data = expertDashboardModel;
        if (expertDashboardModel != null) {
            items = expertDashboardModel.getWeekEarnings();
        } else {
            items = new ArrayList();
        }
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout.ce_new_community_weekly_progress_bar, parent, false);
        ProgressViewHolder holder = new ProgressViewHolder(view);
        return holder;
    }

    public void setData(ExpertDashboardModel expertDashboardModel) {
        data = expertDashboardModel;
        if (expertDashboardModel != null) {
            items = expertDashboardModel.getWeekEarnings();
        } else {
            items = new ArrayList();
        }
        this.notifyDataSetChanged();
    }

    public void bindProgress(ProgressViewHolder holder, int position) {

        if (data != null) {

            // The divider is hidden under the last row only.
            if (position == (items.size() - 1)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            ExpertDashboardModel.WeekEarning weekEarning = (ExpertDashboardModel.WeekEarning) items.get(position);

            Logger.getInstance().logDebug(TAG, "getWeekRating : " + weekEarning.getWeekRating() + "  getNoofQuesWeek  : " + data.getNoOfQuesWeek());

            // Float division: 0/0 gives NaN, which is reset to 0 below, and a positive rating over
            // a zero target gives Infinity. Example: rating 3 with target 5 gives 0.6.
            float ratio = ((float) (weekEarning.getWeekRating())) / AppUtils2.parseFloatSafe("" + data.getNoOfQuesWeek());
            if (Float.isNaN(ratio)) {
                ratio = 0f;
            }

            Logger.getInstance().logDebug(TAG, "ratio : " + ratio);

            // A maximum of 1000 lets the bar show the ratio in steps of 0.1%.
            holder.progressBar.setMax(1000);
            // Very small non-zero ratios are raised so the bar still shows a sliver. Example:
            // rating 1 with target 1000 gives 0.001, which becomes 0.003 and a progress of 3.
            if (ratio > 0 && ratio < 0.003f) {
                ratio = 0.003f;
            }
            // Example: ratio 0.6 gives a progress of 600, and ratio 1.0 gives the full 1000.
            holder.progressBar.setProgress(Math.round(1000 * ratio));

            holder.countText.setText("(" + weekEarning.getWeekRating() + "/" + data.getNoOfQuesWeek() + ")");
            // Each date must have at least two characters, or substring throws. For an input like
            // "12th", "12" is plain and "th" is superscript.
            String startDate = weekEarning.getFrom();
            String endDate = weekEarning.getTo();
            Spanned formattedString = Html.fromHtml(context.getResources().getString(string.c5_week) + " " + weekEarning.getWeekNo() + ": "
                    + context.getResources().getString(string.c5_from)
                    + " " + startDate.substring(0, (startDate.length() - 2))
                    + "<font size='7'><sup>" + startDate.substring(startDate.length() - 2, startDate.length()) + "</sup></font>"
                    + " to " + endDate.substring(0, (endDate.length() - 2)) + "<sup>" + endDate.substring(endDate.length() - 2, endDate.length()) + "</sup>");

            holder.rangeText.setText(formattedString);

            /*
            Bar colour: up to 60%, up to 99%, above 99% of the weekly target
             */
            if (ratio <= 0.60f) {
                // Boundaries are inclusive: exactly 0.60 is red, exactly 0.99 is orange, and
                // anything above 0.99, including Infinity, is green.
                holder.progressBar.setProgressColor(ContextCompat.getColor(this.context, color.progress_red));
            } else if (ratio <= 0.99f) {
                holder.progressBar.setProgressColor(ContextCompat.getColor(this.context, color.progress_orange));
            } else if (ratio > 0.99f) {
                holder.progressBar.setProgressColor(ContextCompat.getColor(this.context, color.progress_green));
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindProgress((ProgressViewHolder) viewHolder, i);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        CustomProgressBarHorizontal progressBar;
        TextView rangeText;
        TextView countText;
        View divider;

        /**
         * Looks up the bar, the two labels and the divider once for each holder.
         */
        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(id.c5_cmp_item_weeks_progress_pbar);
            rangeText = itemView.findViewById(id.c5_cmp_list_progress_weeks_txt);
            countText = itemView.findViewById(id.c5_cmp_list_countdetail_txt);
            divider = itemView.findViewById(id.ce_community5_item_divider_view);
        }
    }
}
