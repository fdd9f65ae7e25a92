/*
 * Turns a list of AgeSliderModel items into age cells and styles each cell on bind. The styling
 * depends on three inputs: selectedPosition (the highlighted cell), currentPosition (the child's
 * own cell) and the pregnancy fields from setPregnancyInfo, plus login state read from
 * UserProfile. setCurrentPosition, setPregnancyInfo and setSelectedPosition only store values, so
 * the caller must trigger a rebind before the change shows. updateSelectedPosition rebinds the old
 * and new cells itself. Clicks travel from MonthViewHolder to OnMonthClickListener as adapter
 * positions.
 */
package app.pregnancy.ui;

import app.common.AppUtils2;
import app.config.UserProfile;
import app.log.Logger;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.teeth.model.AgeSliderModel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MonthAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements bindMonth casts to AgeSliderModel, so it must hold only that type;
     * getItemCount reads it without a null check, so it must be non-null.
     */
    private ArrayList months;
    private Context context;
    private OnMonthClickListener clickListener;
    /**
     * Index of the child's own cell, compared with the bound position in both the selected and
     * unselected branches.
     */
    private int currentPosition;
    /**
     * Together with the two flags below, stays 0/false until setPregnancyInfo is called.
     */
    private int weekCount;
    private boolean isTrimesterRange;
    private boolean isBabyMoving;
    private boolean isPregnant;
    /**
     * Starts at 0, so the first cell shows as selected until a caller moves the selection.
     */
    private int selectedPosition = 0;

    public MonthAdapter(ArrayList months, Context context, OnMonthClickListener clickListener, int currentPosition, boolean isPregnant) {
        this.months = months;
        this.context = context;
        this.clickListener = clickListener;
        this.currentPosition = currentPosition;
        this.isPregnant = isPregnant;
    }

    public interface OnMonthClickListener {
        void onMonthClick(int position);
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.I2, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMonth((MonthViewHolder) holder, position);
    }

    /**
     * Holders are recycled, so each branch sets backgrounds, text colour, size and description
     * state again; a branch that skipped one would inherit the previous row's look.
     */
    public void bindMonth(MonthViewHolder holder, final int position) {
        // First and last cells get a 10dp outer margin and middle cells reset it to zero. In a
        // one-item list only the leading pad applies, because position 0 matches first.
        if (position == 0) {
            holder.layoutContainer.setPadding(Math.round(AppUtils2.dpToPxFloat(context, 10)), 0, 0, 0);
        } else if (position == months.size() - 1) {
            holder.layoutContainer.setPadding(0, 0, Math.round(AppUtils2.dpToPxFloat(context, 10)), 0);
        } else {
            holder.layoutContainer.setPadding(0, 0, 0, 0);
        }

        // String.format with "%s" renders a null age as the text "null" rather than throwing.
        holder.tvMonth.setText(String.format("%s", ((AgeSliderModel) months.get(position)).getAge()));

        if (position == selectedPosition) {
            Logger.getInstance().logDebug("~~~~", "current mont on scroll : " + selectedPosition + " " + position);
            // Restores the pixel size and gravity captured at holder creation. The other selected
            // branch sets 7sp and centred gravity, and a reused holder would keep them otherwise.
            holder.tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultDescriptionTextSize);
            holder.tvDescription.setGravity(holder.defaultDescriptionGravity);

            // The special current-cell styling needs a logged-in user whose getNonExpectedChildren
            // is null or non-empty. An empty list or a logged-out user falls through to the plain
            // selected styling below.
            if (UserProfile.getInstance(context).isLoggedIn() && (UserProfile.getInstance(context).getNonExpectedChildren() == null || (UserProfile.getInstance(context).getNonExpectedChildren().size() != 0))) {
                if (position == currentPosition && !isPregnant) {
                    // Example: isTrimesterRange true with weekCount 8 fails the first clause and
                    // takes the else branch; true with 20 passes. With isTrimesterRange false,
                    // weekCount 40 passes and 20 goes to the else branch.
                    if (!(isTrimesterRange && weekCount <= 12 && isTrimesterRange && weekCount >= 6) && (isTrimesterRange || weekCount > 36)) {
                        holder.layoutMonth.setPadding(0, Math.round(AppUtils2.dpToPxFloat(context, 5)), 0, Math.round(AppUtils2.dpToPxFloat(context, 5)));
                        holder.layoutMonth.setBackground(context.getResources().getDrawable(DrawableIds.J0));
                        holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.s));
                        // The one-argument setTextSize is in sp, unlike the pixel value restored
                        // above.
                        holder.tvMonth.setTextSize(18);
                        holder.tvMonth.setBackground(null);
                        holder.tvDescription.setText(((AgeSliderModel) months.get(position)).getTile());
                    } else {
                        holder.layoutMonth.setPadding(0, Math.round(AppUtils2.dpToPxFloat(context, 2)), 0, Math.round(AppUtils2.dpToPxFloat(context, 2)));
                        holder.layoutMonth.setBackground(context.getResources().getDrawable(DrawableIds.M0));
                        holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.s));
                        holder.tvMonth.setTextSize(18);
                        holder.tvMonth.setBackground(null);
                        holder.tvDescription.setGravity(Gravity.CENTER_HORIZONTAL);
                        // The first cell checks the tile for "Year" and the others for "Years",
                        // choosing between h8/e8 and i8/f8 respectively.
                        if (position == 0) {
                            holder.tvDescription.setTextSize(7);
                            if (((AgeSliderModel) months.get(position)).getTile() != null && ((AgeSliderModel) months.get(position)).getTile().length() > 0 && ((AgeSliderModel) months.get(position)).getTile().contains("Year")) {
                                holder.tvDescription.setText(context.getString(StringRes.h8));
                            } else {
                                holder.tvDescription.setText(context.getString(StringRes.e8));
                            }
                        } else {
                            holder.tvDescription.setTextSize(7);
                            if (((AgeSliderModel) months.get(position)).getTile() != null && ((AgeSliderModel) months.get(position)).getTile().length() > 0 && ((AgeSliderModel) months.get(position)).getTile().contains("Years")) {
                                holder.tvDescription.setText(context.getString(StringRes.i8));
                            } else {
                                holder.tvDescription.setText(context.getString(StringRes.f8));
                            }
                        }
                    }
                    holder.tvDescription.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutMonth.setPadding(0, Math.round(AppUtils2.dpToPxFloat(context, 5)), 0, Math.round(AppUtils2.dpToPxFloat(context, 5)));
                    holder.layoutMonth.setBackground(context.getResources().getDrawable(DrawableIds.J0));
                    holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.s));
                    holder.tvMonth.setTextSize(18);
                    holder.tvMonth.setBackground(null);
                    holder.tvDescription.setText(((AgeSliderModel) months.get(position)).getTile());
                    holder.tvDescription.setVisibility(View.VISIBLE);
                }
            } else {
                holder.layoutMonth.setPadding(0, Math.round(AppUtils2.dpToPxFloat(context, 5)), 0, Math.round(AppUtils2.dpToPxFloat(context, 5)));
                holder.layoutMonth.setBackground(context.getResources().getDrawable(DrawableIds.J0));
                holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.s));
                holder.tvMonth.setTextSize(18);
                holder.tvMonth.setBackground(null);
                holder.tvDescription.setText(((AgeSliderModel) months.get(position)).getTile());
                holder.tvDescription.setVisibility(View.VISIBLE);
            }

            // Forces a redraw of the item after the padding and background changes.
            holder.itemView.invalidate();

        } else {

            // Unselected cells lose all backgrounds and show 16sp text in colour o. The one
            // exception is the current cell when isTrimesterRange is false, weekCount is at most
            // 36 and isBabyMoving is true (e.g. week 20): it gets drawable w and colour Q.
            if (position == currentPosition) {
                if (!(isTrimesterRange && weekCount <= 12 && isTrimesterRange && weekCount >= 6) && (isTrimesterRange || weekCount <= 36)) {
                    if (!isTrimesterRange && isBabyMoving) {

                        holder.layoutMonth.setBackground(null);
                        holder.tvMonth.setBackground(context.getResources().getDrawable(DrawableIds.w));
                        holder.tvMonth.setVisibility(View.VISIBLE);
                        holder.tvMonth.setTextSize(16);
                        holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.Q));
                        holder.tvDescription.setVisibility(View.GONE);
                        holder.tvDescription.setText("");
                    } else {

                        holder.tvMonth.setBackground(null);
                        holder.layoutMonth.setBackground(null);
                        holder.tvMonth.setBackground(null);
                        holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.o));
                        holder.tvMonth.setTextSize(16);
                        holder.tvDescription.setText("");
                        holder.tvDescription.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvMonth.setBackground(null);
                    holder.layoutMonth.setBackground(null);
                    holder.tvMonth.setBackground(null);
                    holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.o));
                    holder.tvMonth.setTextSize(16);
                    holder.tvDescription.setText("");
                    holder.tvDescription.setVisibility(View.GONE);
                }
            } else {

                holder.tvMonth.setBackground(null);
                holder.layoutMonth.setBackground(null);
                holder.tvMonth.setBackground(null);
                holder.tvMonth.setTextColor(context.getResources().getColor(ColorRes.o));
                holder.tvMonth.setTextSize(16);
                holder.tvDescription.setText("");
                holder.tvDescription.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPregnancyInfo(int weekCount, boolean isTrimesterRange, boolean isBabyMoving) {
        this.weekCount = weekCount;
        this.isTrimesterRange = isTrimesterRange;
        this.isBabyMoving = isBabyMoving;
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        TextView tvDescription;
        LinearLayout layoutMonth;
        LinearLayout layoutContainer;
        float defaultDescriptionTextSize;
        int defaultDescriptionGravity;

        public MonthViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(ViewIds.jm);
            tvDescription = itemView.findViewById(ViewIds.lm);
            layoutMonth = itemView.findViewById(ViewIds.F6);
            layoutContainer = itemView.findViewById(ViewIds.U8);
            // Captured from the freshly inflated layout before any bind alters them; getTextSize
            // returns pixels, hence COMPLEX_UNIT_PX when restoring.
            defaultDescriptionTextSize = tvDescription.getTextSize();
            defaultDescriptionGravity = tvDescription.getGravity();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // It can be RecyclerView.NO_POSITION while the item is being removed; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onMonthClick(position);
                }
            });
        }
    }

    /**
     * Stores the value without notifying; use updateSelectedPosition when both cells must redraw.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Does nothing when the position is unchanged. Otherwise it rebinds both cells, e.g. moving
     * from 2 to 5 notifies 2 then 5.
     */
    public void updateSelectedPosition(int position) {
        if (selectedPosition != position) {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }
    }
}
