/*
 * Draws a run of round chips built in code, one per element of a label list. Each chip is styled
 * from two positions the adapter holds: the filled one and the ringed one. setItems and both
 * setters redraw every chip. A tap reports the chip's current adapter position to the
 * PositionListener.
 */
package adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import java.util.ArrayList;

/**
 * The bar of pregnancy weeks: one round chip per week label. The selected week is filled, the
 * user's current week is ringed, and a tap reports the chip's position.
 */
public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ChipHolder> {

    private final PositionListener listener;
    private ArrayList labels = new ArrayList();
    /**
     * -1 matches no position, so no chip is filled or ringed until a setter is called.
     */
    private int selectedPosition = -1;
    private int highlightedPosition = -1;

    public ChipAdapter(PositionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList labels) {
        // A null list is replaced by an empty one, so getItemCount never dereferences null.
        this.labels = labels == null ? new ArrayList() : labels;
        notifyDataSetChanged();
    }

    /** @param position the 0-based position of the chip to fill */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** @param position the 0-based position of the user's current week, or -1 for none */
    public void setHighlightedPosition(int position) {
        highlightedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        chip.setId(ViewIds.tvWeek);
        chip.setGravity(Gravity.CENTER);
        // The 44dp chip is converted to pixels, with an eighth of it as the margin on each side;
        // at density 2.0 that is an 88px chip with 11px margins.
        int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        chip.setLayoutParams(params);
        return new ChipHolder(chip);
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(String.valueOf(labels.get(position)));
        boolean selected = position == selectedPosition;
        // A fresh drawable on each bind keeps a recycled chip from carrying over the ring or fill
        // of the week it showed before.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(selected ? Color.parseColor("#E91E63") : Color.parseColor("#FCE4EC"));
        if (position == highlightedPosition) {
            background.setStroke((int) (2 * chip.getResources().getDisplayMetrics().density), Color.parseColor("#880E4F"));
        }
        chip.setBackground(background);
        chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
        chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public class ChipHolder extends RecyclerView.ViewHolder {
        ChipHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the chip is being removed or
                    // before a pending data change is laid out, and such taps are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onPositionSelected(position);
                    }
                }
            });
        }
    }
}
