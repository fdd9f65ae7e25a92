/*
 * Lists blog categories as tappable rows. Each row shows the HTML-rendered name, followed by the
 * selected sub-category count in parentheses when that count is above zero. Row colours come from
 * the model's selected flag. A tap reports the category id to the listener and records the row's
 * position, which getSelectedPosition returns. updateData swaps in a whole new list and rebinds
 * every row, while setCategoryCount changes one model and rebinds only that row.
 */
package app.categories;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import app.blog.BlogCategoryModel;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class BlogCategoryAdapter extends RecyclerView.Adapter {
    
    private final String tag = "BlogCategoryRecyclerViewAdapter";
    private Context context;
    private ArrayList categories;
    /**
     * Starts at 0 and changes only on a tap; it does not touch the models' selected flags, which
     * alone decide the row colours.
     */
    private int selectedPosition = 0;
    private OnCategoryClickListener listener;

    public BlogCategoryAdapter(Context context, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.categories = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The given list is kept by reference, so changes the caller later makes to it appear at the
     * next bind.
     */
    public void updateData(ArrayList categoryModelList) {
        this.categories = categoryModelList;
        Logger.getInstance().logError(tag, "updateData==>" + categoryModelList.toString());
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into the current list; only that row is redrawn with its new
     * count.
     */
    public void setCategoryCount(int position, int count) {
        ((BlogCategoryModel)this.categories.get(position)).setSelectedSubCatCount(count);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // The position is captured when the row is bound, so a tap reports the category that held
        // this position at bind time. The listener runs before selectedPosition is updated, so
        // getSelectedPosition called from inside the listener still returns the previous value.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClicked(((BlogCategoryModel) categories.get(position)).getId());
                selectedPosition = position;
            }
        });

        // Example: a category named Health with a count of 2 shows as Health(2), and with a count
        // of 0 shows as Health.
        if (((BlogCategoryModel) categories.get(position)).getSelectedSubCatCount() > 0) {
            viewHolder.nameText.setText(Html.fromHtml(((BlogCategoryModel) categories.get(position)).getName()+"(" +((BlogCategoryModel) categories.get(position)).getSelectedSubCatCount()+")"));
        } else {
            ((CategoryViewHolder) holder).nameText.setText(Html.fromHtml(((BlogCategoryModel) categories.get(position)).getName()));
        }

        // Both colours are set in each branch because row views are reused; a recycled row would
        // otherwise keep the colours of the category it showed before.
        if (((BlogCategoryModel) categories.get(position)).isSelected()) {
            viewHolder.container.setBackgroundColor(this.context.getResources().getColor(ColorRes.category_selected_bg));
            viewHolder.nameText.setTextColor(this.context.getResources().getColor(ColorRes.category_selected_text));
        } else {
            viewHolder.container.setBackgroundColor(this.context.getResources().getColor(ColorRes.category_bg));
            viewHolder.nameText.setTextColor(this.context.getResources().getColor(ColorRes.category_text));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.item_blog_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RobotoTextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(ViewIds.ll_category_container);
            this.nameText = itemView.findViewById(ViewIds.tv_category_name);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClicked(String categoryId);
    }
}
