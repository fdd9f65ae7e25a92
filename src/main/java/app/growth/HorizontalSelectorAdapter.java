/*
 * Shows LabelValueModel items as a row of tabs with one selected item highlighted. Binding
 * enlarges the integer words in each label and styles the selected and unselected cards. It also
 * sets first, last and bottom connector lines by position. When hosted by
 * ActivityVaccinationViewDeatail, it adds a status badge coloured by that activity's dose filter.
 * Selection changes in two ways. A click in the holder sets the selection, rebinds every row and
 * notifies the listener. setSelectedItem changes it from code, refreshes only the old and new rows
 * and does not call the listener.
 */
package app.growth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.model2.LabelValueModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.parenting.app.vaccination.ActivityVaccinationViewDeatail;

import java.util.ArrayList;

public class HorizontalSelectorAdapter extends RecyclerView.Adapter<HorizontalSelectorAdapter.TabViewHolder> {
    Context context;
    /**
     * Written by the holder's click handler before it is copied into the selection and passed to
     * the listener.
     */
    int clickedPosition;
    /**
     * An untyped list. bindTab casts each element to LabelValueModel, so any other element type
     * throws ClassCastException when bound.
     */
    private ArrayList items;
    /**
     * Starts at 0, so the first item is highlighted before any click or setSelectedItem call.
     */
    private int selectedPosition = 0;
    private final String tag = "HorizontalAdapter";
    OnItemSelectedListener listener;

    public HorizontalSelectorAdapter(ArrayList items, Context context,
                                     OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        bindTab(holder, position);
    }

    public void bindTab(TabViewHolder holder, int position) {
        Logger.getInstance().logError(tag, "onBindViewHolder==>" + position + " this.mSelectedPos==>" + selectedPosition);
        // The tab layout is shown only on the first item and hidden on all others.
        if (position == 0)
            holder.tabLayout.setVisibility(View.VISIBLE);
        else
            holder.tabLayout.setVisibility(View.GONE);

        // enlarge the numeric words of the label
        String answerTemp = ((LabelValueModel) (items.get(position))).getLabel();

        // Splits on single spaces, so consecutive spaces produce empty words. The check below
        // skips empty words, but each still adds 1 to the start offset of later words.
        String[] words = answerTemp.split(" ");
        SpannableString ss1 = new SpannableString(((LabelValueModel) (items.get(position))).getLabel().trim());
        for (int i = 0; i < words.length; i++) {
            String s = words[i];
            int startIndex = 0;
            if (s != null && s.trim().length() > 0) {
                for (int j = 0; j < i; j++) {

                    // Start offset is the sum of earlier word lengths plus one separator each. For
                    // "12 Months", "12" spans 0 to 2 and "Months" starts at 2 + 1 = 3 and spans 3
                    // to 9.
                    startIndex = startIndex + words[j].length() + 1;

                }
                try {
                    // Only a word that parses whole as an int, such as "12" or "-3", gets the 1.10
                    // size. "12m" or "Months" throws NumberFormatException and keeps size 1.00.
                    int temp = Integer.parseInt((words[i]));
                    ss1.setSpan(new RelativeSizeSpan(1.10f), startIndex, startIndex + words[i].length(), 0);
                } catch (NumberFormatException nfe) {
                    ss1.setSpan(new RelativeSizeSpan(1.00f), startIndex, startIndex + words[i].length(), 0);

                }
            }
        }
        holder.labelText.setText(ss1);
        // Selected and unselected rows set the same four properties, so a recycled holder never
        // keeps the other state's card, text colour or bars.
        if (selectedPosition == position) {
            holder.cardView.setBackgroundResource(DrawableIds.bg_hori_border_selected);
            holder.labelText.setTextColor(ContextCompat.getColor(context,
                    ColorRes.listview_month_TextColor_selected));
            holder.leftBar.setBackgroundResource(DrawableIds.bg_hir_bar_selected);
            holder.rightBar.setBackgroundResource(DrawableIds.bg_hir_bar_selected);
        } else {
            holder.cardView.setBackgroundResource(DrawableIds.bg_hori_border);
            holder.labelText.setTextColor(ContextCompat.getColor(context,
                    ColorRes.listview_month_TextColor));
            holder.leftBar.setBackgroundResource(DrawableIds.bg_hir_bar);
            holder.rightBar.setBackgroundResource(DrawableIds.bg_hir_bar);


        }
        // The bottom line is hidden only on the last item.
        if (position == (getItemCount() - 1))
            holder.bottomLine.setVisibility(View.GONE);
        else
            holder.bottomLine.setVisibility(View.VISIBLE);
        // The last-item branch is checked first, so a single-item list shows the last line and
        // hides the first line.
        if (position == (getItemCount() - 1)) {
            holder.firstLine.setVisibility(View.GONE);
            holder.lastLine.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.firstLine.setVisibility(View.VISIBLE);
            holder.lastLine.setVisibility(View.GONE);
        } else {
            holder.firstLine.setVisibility(View.GONE);
            holder.lastLine.setVisibility(View.GONE);
        }

        // The badge is handled only for the vaccination detail activity. In any other context
        // statusText is left untouched.
        if (context instanceof ActivityVaccinationViewDeatail) {
            holder.statusText.setVisibility(View.VISIBLE);
            Drawable dr = null;

            // OVERDUE, UPCOMING and GIVEN each pick a background. SHOW_ALL hides the badge and
            // leaves dr null, so setBackground clears the background. The text is still set in
            // that case.
            switch (((ActivityVaccinationViewDeatail) context).doseFilter) {
                case OVERDUE:
                    dr = context.getResources().getDrawable(DrawableIds.bg_overdue);
                    break;
                case UPCOMING:
                    dr = context.getResources().getDrawable(DrawableIds.bg_upcoming);
                    break;
                case GIVEN:
                    dr = context.getResources().getDrawable(DrawableIds.bg_given);
                    break;
                case SHOW_ALL:
                    holder.statusText.setVisibility(View.GONE);
                    break;

            }
            holder.statusText.setBackground(dr);
            // Concatenating with "" turns a value of any type into text, and a null value becomes
            // the string "null".
            holder.statusText.setText("" + ((LabelValueModel) (items.get(position))).getValue());
        }


    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the parent's layout params apply to
        // the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lay_height_weight_circum_tabs,
                parent, false);

        return new TabViewHolder(v);
    }


    /**
     * Does nothing when the position is already selected. Otherwise it rebinds only the previous
     * and new rows so both update their styling. Unlike a click, it does not notify the listener.
     */
    public void setSelectedItem(int position) {
        if (selectedPosition != position) {
            int lastPos = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastPos);
            notifyItemChanged(position);
        }
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;
        TextView statusText;
        CardView cardView;
        View bottomLine, firstLine, lastLine;
        LinearLayout tabLayout;
        TextView leftBar;
        TextView rightBar;

        public TabViewHolder(View view) {
            super(view);
            tabLayout = view.findViewById(ViewIds.ll_tab);
            statusText = view.findViewById(ViewIds.tv_status);
            labelText = view.findViewById(ViewIds.tv_label);
            leftBar = view.findViewById(ViewIds.tv_left_bar);
            rightBar = view.findViewById(ViewIds.tv_right_bar);
            cardView = view.findViewById(ViewIds.card_view);
            bottomLine = view.findViewById(ViewIds.view_bottom_line);
            lastLine = view.findViewById(ViewIds.view_last_line);
            firstLine = view.findViewById(ViewIds.view_first_line);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position in the adapter, which
                    // can differ from the position it was first bound at.
                    clickedPosition = getAdapterPosition();
                    selectedPosition = clickedPosition;
                    // Every row is rebound because the previously selected position is not kept
                    // here, so this is how the old highlight is cleared.
                    notifyDataSetChanged();
                    // The listener is told after the rows are refreshed, using the same clicked
                    // position.
                    listener.onItemSelected(clickedPosition);
                }
            });
        }
    }
}
