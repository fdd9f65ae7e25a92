package app.breastfeeding2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feeding.view.SummaryAdapter;
import app.res.ViewIds;

import java.util.ArrayList;

/**
 * The recent feeds on the breastfeeding screen: the same day headers and feed rows as the feeding
 * summary, read only, so a row's delete action is not offered here.
 */
public class BreastFeedingAdapter extends SummaryAdapter {

    public BreastFeedingAdapter(Activity activity) {
        super(activity, null);
    }

    public void setItems(ArrayList items) {
        setSummaryModels(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View action = holder.itemView.findViewById(ViewIds.tv_action);
        if (action != null) {
            action.setVisibility(View.GONE);
        }
    }
}
