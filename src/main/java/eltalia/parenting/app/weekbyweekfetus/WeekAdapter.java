/*
 * Shows one round, numbered chip for each FetusImage in the list and reports taps by adapter
 * position. The chips are built in code at 44dp square, with a margin of an eighth of that size.
 * All styling happens in onBindViewHolder from two fields: selectedPosition gives the filled look
 * and initialPosition adds a ring. Each setter rebinds every row, so a new selection restyles both
 * the old chip and the new one.
 */
package eltalia.parenting.app.weekbyweekfetus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fetus.FetusImage;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of pregnancy weeks over the fetal pictures: one round chip per week, numbered by the
 * week of its FetusImage. The selected week is filled, the mother's current week is ringed.
 */
public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekHolder> {

    public interface WeekClickListener {
        void onWeekClick(int position);
    }

    private final Context context;
    private final WeekClickListener listener;
    /**
     * A raw list, so every element has to be a FetusImage, or binding throws a ClassCastException.
     */
    private List items;
    /**
     * Defaults to 0, so the first week shows as selected until setSelectedPosition is called. An
     * initialPosition of -1 means no week is ringed.
     */
    private int selectedPosition;
    private int initialPosition = -1;

    public WeekAdapter(List items, Context context, WeekClickListener listener) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.items = items == null ? new ArrayList() : items;
        this.context = context;
        this.listener = listener;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Marks the mother's current week. */
    public void setInitialPosition(int position) {
        initialPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        chip.setId(ViewIds.tvWeek);
        chip.setGravity(Gravity.CENTER);
        // At density 3 the chip is 132px square, and 132/8 with integer division gives a 16px
        // margin on each side.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        chip.setLayoutParams(params);
        return new WeekHolder(chip);
    }

    @Override
    public void onBindViewHolder(WeekHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(String.valueOf(((FetusImage) items.get(position)).getWeek()));
        boolean selected = position == selectedPosition;
        // A new drawable is made on every bind, so a ring from an earlier initial position does
        // not stay on a recycled chip.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(selected ? Color.parseColor("#E91E63") : Color.parseColor("#FCE4EC"));
        if (position == initialPosition) {
            background.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.parseColor("#880E4F"));
        }
        chip.setBackground(background);
        // Text colour and weight are set on both branches because a recycled chip keeps whatever
        // its last bind gave it.
        chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
        chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public class WeekHolder extends RecyclerView.ViewHolder {
        WeekHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. A tap during a rebind gives NO_POSITION
                    // and is dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onWeekClick(position);
                    }
                }
            });
        }
    }
}
