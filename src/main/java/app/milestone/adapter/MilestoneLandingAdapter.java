/*
 * Builds every milestone row in code, with no layout files. setItems swaps the whole list and
 * redraws it, the view type picks the add row or a category row for each position, and only
 * category rows are bound to their item. Each category row holds a horizontal RecyclerView that
 * gets a new MilestoneFrameAdapter on every bind, fed a one-item list holding that category. All
 * taps go to the listener taken from the context passed to the constructor.
 */
package app.milestone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.milestone.model.MilestoneLandingModel;
import app.milestone.model.MilestoneModel;
import app.milestone2.MilestoneFrameAdapter;

import java.util.ArrayList;

/**
 * Lists milestone categories: each row has the category's title, a "See all" link and a strip of
 * its frames. On the landing screen the first item is a blank model that shows the row for adding
 * a milestone photo. The context is the MilestoneListener that hears the taps.
 */
public class MilestoneLandingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the hosting context; the adapter calls it for "See all" taps and for taps on
     * the add row.
     */
    public interface MilestoneListener {
        void onMilestoneSelected(String categoryId);

        void onFrameSelected(String frameKey, MilestoneModel milestoneModel, String title);

        /** Adding a frame starts from the choice of a milestone. */
        default void onAddFrameClicked(String screenName) {
            // Unless overridden, the page name is passed on unchanged where a category id would
            // go.
            onMilestoneSelected(screenName);
        }
    }

    /**
     * Only position 0 of a landing list (inner false) uses TYPE_ADD; every other position, and
     * every position of an inner list, is a category row.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_CATEGORY = 1;

    private final Context context;
    private final boolean inner;
    private final String pageName;
    private final MilestoneListener listener;
    /**
     * Raw list: category positions must hold MilestoneLandingModel objects, since onBindViewHolder
     * casts them; the item at position 0 of a landing list is never read.
     */
    private ArrayList items = new ArrayList();

    public MilestoneLandingAdapter(Context context, boolean inner, String pageName) {
        this.context = context;
        this.inner = inner;
        this.pageName = pageName;
        // The context must implement MilestoneListener, or this cast throws ClassCastException and
        // the adapter is never built.
        this.listener = (MilestoneListener) context;
    }

    public void setItems(ArrayList items) {
        // A null list becomes an empty one so getItemCount never meets null; a non-null list is
        // kept as passed.
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with inner false position 0 gives TYPE_ADD and position 1 gives
        // TYPE_CATEGORY; with inner true both give TYPE_CATEGORY.
        return !inner && position == 0 ? TYPE_ADD : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_ADD ? new AddHolder() : new CategoryHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row's content is fixed at creation, so binding is needed only for category rows.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind((MilestoneLandingModel) items.get(position));
        }
    }

    private TextView text(float size, int color) {
        TextView view = new TextView(context);
        view.setTextSize(size);
        view.setTextColor(color);
        // 12 dp turned into pixels: at density 2.0 this gives 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    class AddHolder extends RecyclerView.ViewHolder {
        AddHolder() {
            super(text(16, Color.parseColor("#AD1457")));
            TextView add = (TextView) itemView;
            add.setText("+ Add a milestone photo");
            add.setTypeface(null, Typeface.BOLD);
            // RecyclerView layout params make the add row span the list's full width.
            add.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddFrameClicked(pageName);
                }
            });
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title, seeAll;
        final RecyclerView frames;
        /**
         * Set in bind and read when "See all" is tapped, so a recycled holder reports the category
         * it was bound to last.
         */
        MilestoneLandingModel model;

        CategoryHolder() {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout header = new LinearLayout(context);
            title = text(16, Color.parseColor("#212121"));
            title.setTypeface(null, Typeface.BOLD);
            // Width 0 with weight 1 gives the title all the width left over, which keeps "See all"
            // at the row's end.
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            seeAll = text(14, Color.parseColor("#AD1457"));
            seeAll.setText("See all");
            seeAll.setGravity(Gravity.END);
            seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMilestoneSelected(model.getMilestoneCatId());
                }
            });
            header.addView(seeAll);
            root.addView(header);
            frames = new RecyclerView(context);
            frames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Nested scrolling is turned off so the inner strip does not take part in the outer
            // list's nested scrolling.
            frames.setNestedScrollingEnabled(false);
            root.addView(frames);
        }

        void bind(MilestoneLandingModel model) {
            this.model = model;
            title.setText(model.getTitle());
            // A new adapter is made on each bind, so a recycled row never shows the frames of the
            // category it held before.
            MilestoneFrameAdapter adapter = new MilestoneFrameAdapter(context, model.getMilestoneCatId(), pageName);
            ArrayList category = new ArrayList();
            category.add(model);
            frames.setAdapter(adapter);
            adapter.setItems(category);
        }
    }
}
