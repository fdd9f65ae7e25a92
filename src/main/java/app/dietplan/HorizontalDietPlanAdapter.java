/*
 * Feeds a horizontal RecyclerView with diet plan stages, each a Contact whose trimmed name becomes
 * the item title with numeric words drawn larger. The constructor, clicks and updateSelection all
 * change one selected index. Binding compares each position with that index to pick the
 * highlighted or normal background, text colour and font. A click selects the item, rebinds every
 * row and reports the position to OnStageSelectedListener. Each row also loads a month image whose
 * file name depends on the plan type, with a randomly picked stage colour as placeholder.
 */
package app.dietplan;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.birthday.ImageLoadUtils;

import app.config.ApiEndpoints;

import app.log.Logger;

import app.model6.Contact;

import java.util.ArrayList;
import java.util.Random;

public class HorizontalDietPlanAdapter extends RecyclerView.Adapter {
    private final String logTag = "HorizontalAdapter";
    OnStageSelectedListener listener;
    Context context;
    int clickedPosition;
    /**
     * Zero-based index of the highlighted stage; if it is not below the item count, no row matches
     * it and none is highlighted.
     */
    private int selectedPosition = 0;
    /**
     * Written by loadMonthImage just before it builds each image URL; it is shared by all holders,
     * so afterwards it only holds the value of the last bound row.
     */
    int monthNumber = 1;
    Random random;
    int[] stageColors;
    /**
     * Set to a new value from 0 to 14 on each bind and read by loadMonthImage, so stageColors must
     * have at least 15 entries.
     */
    int colorIndex;
    /**
     * Compared case-insensitively with "communitydietplan" to choose how month image files are
     * numbered and named.
     */
    String planType = "";
    private ArrayList stages;

    public HorizontalDietPlanAdapter(ArrayList stages, Context context, String selectedMonth, String planType, OnStageSelectedListener listener) {
        // A blank month, or one that AppUtils2.parseIntSafe reads as 0, falls back to the first
        // stage. Otherwise the one-based month becomes a zero-based index, e.g. "3" selects
        // position 2.
        if (!selectedMonth.equalsIgnoreCase("") && AppUtils2.parseIntSafe(selectedMonth) != 0) {
            selectedPosition = AppUtils2.parseIntSafe(selectedMonth) - 1;
        } else
            selectedPosition = 0;

        this.stages = stages;
        this.context = context;
        this.listener = listener;

        random = new Random();
        stageColors = this.context.getResources().getIntArray(ArrayIds.stageColors);
        this.planType = planType;
        Logger.getInstance().logError("#####  dietPlanStageModelArrayList!=null ", "dietPlanStageModelArrayList  :  " + stages.toString());
    }

    /**
     * Static setter through which the click listener in StageViewHolder changes the private
     * selection.
     */
    static void setSelectedPosition(HorizontalDietPlanAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return this.stages.size();
    }

    /**
     * Returns null instead of throwing when the position is out of range or the element is not a
     * Contact, because any exception is caught and printed.
     */
    public Contact getStage(int position) {
        Contact dietPlanStageModel = null;
        try {
            dietPlanStageModel = (Contact) this.stages.get(position);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return dietPlanStageModel;
    }

    public void bindStageViewHolder(StageViewHolder holder, final int position) {
        Logger.getInstance().logError(logTag, "onBindViewHolder==>" + position + " this.mSelectedPos==>" + selectedPosition);
        context.getResources().getString(StringRes.betweenText);
        // The name is split on single spaces. Runs of spaces give empty words, which get no span
        // but still add one separator each to the offsets below, so the offsets stay aligned with
        // the text.
        String[] words = ((Contact) stages.get(position)).getName().trim().split(" ");
        SpannableString spannable = new SpannableString(((Contact) stages.get(position)).getName().trim());
        // Numeric words are shown slightly larger
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (word != null && word.trim().length() > 0) {
                // The start of word i is the sum of the earlier word lengths plus one separator
                // each; for "Month 3 Plan", word 1 starts at 5 + 1 = 6.
                int start = 0;
                for (int j = 0; j < i; j++) {
                    start += words[j].length() + 1;
                }
                try {
                    // Only the parse result matters: a word that parses as an int gets a 1.1x
                    // span, and anything else, such as "3rd", gets 1.0x.
                    Integer.parseInt(words[i]);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
                    spannable.setSpan(sizeSpan, start, start + words[i].length(), 0);

                } catch (NumberFormatException nfe) {
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
                    spannable.setSpan(sizeSpan, start, start + words[i].length(), 0);
                }
            }
        }
        holder.titleText.setText(spannable);
        ViewSizeUtils.setProportionalSize(context, holder.monthImage, 4.5f, 1.435f);
        // A new random index on every bind, so a row's placeholder colour can change whenever it
        // is rebound.
        colorIndex = random.nextInt(15);
        holder.loadMonthImage(position);

        if (selectedPosition == position) {
            holder.cardView.setBackgroundResource(DrawableIds.selectedStageBackground);
            holder.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.selectedText));
            holder.titleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
        } else {
            holder.cardView.setBackgroundResource(DrawableIds.stageBackground);
            holder.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.unselectedText));
            holder.titleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }

        // The last position is checked first, so in a one-item list the single row shows the end
        // marker and not the start marker.
        if (position == getItemCount() - 1) {
            holder.startMarker.setVisibility(View.GONE);
            holder.endMarker.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.startMarker.setVisibility(View.VISIBLE);
            holder.endMarker.setVisibility(View.GONE);
        } else {
            holder.startMarker.setVisibility(View.GONE);
            holder.endMarker.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public HorizontalDietPlanAdapter.StageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.dietPlanStageItem, parent, false);
        StageViewHolder stageViewHolder = new StageViewHolder(inflate);
        return stageViewHolder;
    }


    /**
     * Rebinds only the old and new rows and does nothing when the position is unchanged; unlike a
     * click, it does not call the listener.
     */
    public void updateSelection(int newSelectedPosition) {
        int previousSelectedPosition = selectedPosition;
        if (previousSelectedPosition != newSelectedPosition) {
            selectedPosition = newSelectedPosition;
            notifyItemChanged(previousSelectedPosition); // Update previously selected view
            notifyItemChanged(newSelectedPosition); // Update newly selected view
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStageViewHolder((StageViewHolder) holder, position);
    }

    public class StageViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleText;
        ImageView monthImage;
        View startMarker;
        View endMarker;

        public StageViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.stageTitle);
            cardView = itemView.findViewById(ViewIds.stageCard);
            endMarker = itemView.findViewById(ViewIds.endMarker);
            startMarker = itemView.findViewById(ViewIds.startMarker);
            monthImage = itemView.findViewById(ViewIds.monthImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is not bound, and that value would then become the selection and reach the
                    // listener.
                    int position = getAdapterPosition();
                    clickedPosition = position;
                    setSelectedPosition(HorizontalDietPlanAdapter.this, position);
                    // Every row is rebound before the listener learns of the click.
                    HorizontalDietPlanAdapter.this.notifyDataSetChanged();
                    HorizontalDietPlanAdapter.this.listener.onStageSelected(position);
                }
            });
        }

        public void loadMonthImage(int position) {
            // Community plans number their images from 6, so position 0 loads "6month.png". Other
            // plans number from 1 and use the "monthmom.png" suffix, so position 0 loads
            // "1monthmom.png".
            if (planType.equalsIgnoreCase("communitydietplan")) {
                monthNumber = position + 6;
                ImageLoadUtils.loadImageWithDrawable(ApiEndpoints.getInstance().dietPlanImagePath() + monthNumber + "month.png", monthImage, new ColorDrawable(stageColors[colorIndex]), logTag);
            } else {
                monthNumber = position + 1;
                ImageLoadUtils.loadImageWithDrawable(ApiEndpoints.getInstance().dietPlanImagePath() + monthNumber + "monthmom.png", monthImage, new ColorDrawable(stageColors[colorIndex]), logTag);
            }
        }
    }
}
