/*
 * Shows at most two upcoming vaccination entries in a RecyclerView, each row giving a title, a
 * date and an icon glyph chosen by whether the vaccine is injectable. The adapter reads rows
 * straight from the list it is given, so later changes to that list appear once the adapter is
 * notified. onCreateViewHolder inflates a row and wires its click, onBindViewHolder hands off to
 * bindItem, and a tap reports the row position to the listener held by the adapter.
 */
package app.growth;

import app.model2.VaccinationUpcomingModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.R;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList items;

    /**
     * Row cap used by getItemCount; entries after the second are never bound or shown.
     */
    final int maxItems = 2;

    OnItemSelectedListener listener;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        IconFontFace iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sdp_tv_name);
            subtitleView = itemView.findViewById(R.id.sdp_tv_date);
            iconView = itemView.findViewById(R.id.sdp_iv_icon);
            // Attached once per created holder; because holders are recycled, the position
            // reported is the one the holder is bound to when tapped, not when it was created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the adapter at tap time, and a null listener makes
                    // taps do nothing.
                    if (getAdapter().listener != null) {
                        getAdapter().listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        private SuggestionAdapter getAdapter() {
            return SuggestionAdapter.this;
        }
    }

    public SuggestionAdapter(ArrayList items, Context context, OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }


    public void bindItem(ItemViewHolder holder, int position) {
        // Every element must be a VaccinationUpcomingModel or this cast throws. A null element leaves the
        // recycled row showing its previous text.
        VaccinationUpcomingModel item = (VaccinationUpcomingModel) this.items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getVaccineDate());
            // The icon text is set on both branches, so a recycled row never keeps the glyph from
            // its previous entry.
            if(item.isInjectable())
               holder.iconView.setText(context.getString(R.string.icon_injectable));
            else
                holder.iconView.setText(context.getString(R.string.icon_not_injectable));
        }
    }

    @Override
    public int getItemCount() {
        // Example: a list of five entries yields 2 rows, a list of one yields 1, an empty list
        // yields 0.
        if(items.size() > maxItems)
            return maxItems;
        else
          return items.size();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_suggestion_item2, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder returns an ItemViewHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

}
