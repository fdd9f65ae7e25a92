/*
 * Builds a vertical list of category header rows, each holding a hidden grid of brands for that
 * category. setData must run first: it stores the names and a map from category position to brand
 * list, then fills a container and attaches it. Header rows are cached in headerViews and reused
 * by index across setData calls, while grids are rebuilt every time and kept in expandedViews at
 * the same index. Tapping a header opens its grid, closes any other open grid, and scrolls the
 * opened grid to the top of the supplied NestedScrollView. expandedIndex remembers the last opened
 * position.
 */
package ae.eltalia.shopping.parenting.premiumbrands;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.SlidingDrawerAnimations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.Logger;
import app.model7.CatWiseTopBrand;

public class ExpandableCategoryView extends LinearLayout {
    private List categoryNames;
    /**
     * Looked up with the category position autoboxed to an Integer, so the keys must be Integer
     * positions.
     */
    private HashMap itemsByPosition;
    Context context;
    private BrandGridAdapter.OnBrandSelectedListener listener;
    /**
     * Header rows indexed by category position; they survive setData calls and are reused.
     */
    ArrayList headerViews = new ArrayList();
    /**
     * The position last opened, or -1 before any opening; it is not reset when that grid is closed
     * again.
     */
    int expandedIndex = -1;
    /**
     * Brand grids indexed by category position, cleared and refilled on every populate.
     */
    ArrayList expandedViews = new ArrayList();
    private NestedScrollView scrollView;
    LinearLayout container;

    /**
     * The container is created here but attached only once setData runs.
     */
    public ExpandableCategoryView(Context context, BrandGridAdapter.OnBrandSelectedListener listener, NestedScrollView scrollView) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.scrollView = scrollView;
        this.container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(containerParams);
        container.setOrientation(VERTICAL);
    }

    public void setData(List categoryNames, HashMap itemsByPosition) {
        this.categoryNames = categoryNames;
        this.itemsByPosition = itemsByPosition;
        populateCategories();
    }

    private void populateCategories() {
        // Rows kept from an earlier call leave the container, and their old grids leave them, so
        // that they are added again with the new data.
        container.removeAllViews();
        removeView(container);
        for (Object grid : expandedViews) {
            ((ViewGroup) ((View) grid).getParent()).removeView((View) grid);
        }
        expandedViews.clear();
        for (int i = 0; i < categoryNames.size(); i++) {
            View categoryLayout = null;
            if (headerViews.size() > i) {
                categoryLayout = (View) headerViews.get(i);
            }
            CategoryViewHolder holder;
            // A header row is inflated only when no cached row exists at this index.
            if (categoryLayout == null) {
                holder = new CategoryViewHolder();
                // Passing this as parent without attaching gives the row layout params suited to
                // this view.
                categoryLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.category_list_item, this,false);
                holder.headerLayout = (RelativeLayout) categoryLayout.findViewById(R.id.bg_layout);
                holder.titleView = (TextView) categoryLayout.findViewById(R.id.category_name);
                holder.statusView = (TextView) categoryLayout.findViewById(R.id.category_status);
                // Here true means the grid is hidden, so the next tap opens it.
                holder.expanded = true;
                categoryLayout.setTag(holder);
                holder.position = i;
                headerViews.add(i,categoryLayout);
            } else {
                categoryLayout = (View) headerViews.get(i);
                holder = (CategoryViewHolder) categoryLayout.getTag();
                // Its new grid starts hidden, as a new row's does.
                holder.expanded = true;
                holder.statusView.setText(R.string.comboOffersPopupShow);
            }
            // Bind data to category view

            holder.titleView.setText((CharSequence) categoryNames.get(i));
            // The grid is added inside the header row itself, beneath its title area.
            addBrandGrid(i, (View) headerViews.get(i), holder);
            holder.headerLayout.setOnClickListener(new CategoryClickListener(i, holder));
            container.addView(categoryLayout);
        }
        // The container was detached above, so it is added back exactly once per populate.
        addView(container);
    }

    private void addBrandGrid(int position, View headerLayout, final CategoryViewHolder holder) {
        Logger.getInstance().logDebug("CustomView","position for custom view :"+position);
        LinearLayout myview= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.category_brand_grid, this,false);
        CustomGridView gridView = (CustomGridView) myview.findViewById(R.id.gridBrands);
        // Every position from 0 to categoryNames.size() - 1 needs a list in the map.
        ArrayList gridItems = (ArrayList) itemsByPosition.get(position);
        int itemCount = gridItems.size();
        // For 7 items div is 1, so only item 6 is cleared. For 9 items div is 0, so items 6 to 8
        // are cleared.
        int div = itemCount % 3;
        // Clear the flag on the items of the last grid row
        if (div == 0) {
            for (int i = itemCount - 3; i < itemCount; i++) {

                ((CatWiseTopBrand)gridItems.get(i)).setActive(false);
            }
        } else if (div < 3) {
            for (int i = itemCount - div; i < itemCount; i++) {

                ((CatWiseTopBrand)gridItems.get(i)).setActive(false);
            }
        }
        // Clear the flag on the item that ends each grid row
        for (int i = 0; i < itemCount; i++) {
            // For 9 items this clears indices 2, 5 and 8. These flag changes are made on the
            // caller's own item objects, so they persist after this call.
            if ((i + 1) % 3 == 0) {
                ((CatWiseTopBrand)gridItems.get(i)).setFeatured(false);
            }
        }
        // The adapter is kept in the holder so that it lives alongside its header row.
        holder.adapter = new BrandGridAdapter(context, gridItems, position, listener);
        gridView.setAdapter(holder.adapter);
        // Grids start gone, which matches the holder's expanded flag being true.
        myview.setVisibility(GONE);
        // expandedViews was cleared before the loop and rows are added in order, so each grid
        // lands at its category's index.
        expandedViews.add(position,myview);
        ((ViewGroup)headerLayout).addView(myview);
    }

    public static class CategoryViewHolder {
        TextView titleView, statusView;
        RelativeLayout headerLayout;
        /**
         * True while the grid is hidden; each tap flips it.
         */
        boolean expanded;
        int position;

        private BrandGridAdapter adapter;
    }
    /**
     * The scroll positions are read 300 ms after this call, not at call time. The Handler is bound
     * to the calling thread's Looper. The target is the view's top within the scroll view's
     * content, so the opened grid comes to the top; NestedScrollView clamps a target past the end.
     */
    public void scrollToView(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect target = new Rect();
                scrollView.offsetDescendantRectToMyCoords(view, target);
                int scrollY = target.top;
                // The horizontal scroll is reset to 0 alongside the vertical move, and both run
                // over 500 ms.
                ObjectAnimator scrollX = ObjectAnimator.ofInt(scrollView,
                        "scrollX", 0);

                ObjectAnimator scrollY_ = ObjectAnimator.ofInt(scrollView,
                        "scrollY", scrollY);

                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.setDuration(500);
                animSetXY.playTogether(scrollX,scrollY_);
                animSetXY.start();
            }
        },300);
        scrollView.postInvalidate();
    }
    public class CategoryClickListener implements View.OnClickListener {
        int position;
        CategoryViewHolder holder;

        public CategoryClickListener(int position, CategoryViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Entered when this grid is hidden, so this tap opens it.
            if (holder.expanded) {
                // The earlier position is skipped when it is this same row, which is already
                // hidden.
                if (expandedIndex != -1 && position != expandedIndex) {
                    Logger.getInstance().logError("Temp Index Collapse ", "collapseView");
                    CategoryViewHolder categorymainHolder = (CategoryViewHolder) ((View) headerViews.get(expandedIndex)).getTag();
                    // The old grid is closed only if its flag shows it open. A grid closed by its
                    // own tap, or hidden by a fresh populate, keeps its flag true and is not
                    // collapsed a second time.
                    if (!categorymainHolder.expanded) {
                        SlidingDrawerAnimations.collapseWithAnimation((View) expandedViews.get(expandedIndex));
                        categorymainHolder.statusView.setText(R.string.comboOffersPopupShow);
                        categorymainHolder.statusView.invalidate();
                        categorymainHolder.expanded = !categorymainHolder.expanded;
                    }
                }
                // For example, with 0 open, tapping 2 closes 0, opens 2 and sets this to 2.
                expandedIndex = position;

                Logger.getInstance().logDebug("tempin", "tempin" + expandedIndex + "index:" + position);
                holder.statusView.setText(R.string.comboOffersHide);
                SlidingDrawerAnimations.expandWithAnimation((View) expandedViews.get(position));
                scrollToView((View)expandedViews.get(position));
            } else {
                // Closing leaves expandedIndex pointing at this row; the open-state check above
                // then skips it.
                SlidingDrawerAnimations.collapseWithAnimation((View) expandedViews.get(position));
                holder.statusView.setText(R.string.comboOffersPopupShow);
            }
            // The flip comes last so that the branch above sees the state from before the tap.
            holder.expanded = !holder.expanded;
        }
    }




}
