/*
 * Linear layout manager that sizes itself from its items. It measures every adapter item in turn
 * and sums their sizes along the scroll axis, taking the cross-axis size from the first item.
 * measureChild writes into the shared childSizes array, which onMeasure reads right after each
 * call; an EXACTLY spec still overrides the summed size.
 */
package ae.eltalia.shopping.parenting.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused per item: index 0 holds width and index 1 height, margins included; if measuring an
     * item throws, the previous item's values remain.
     */
    private int[] childSizes = new int[2];

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] result) {
        try {
            // The view is taken from the recycler for measuring only and handed back with
            // recycleView afterwards.
            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Child specs subtract this manager's padding and apply the item's own layout
                // width and height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                result[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                result[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.recycleView(child);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example for a horizontal list with items 100, 120 and 80 wide: width becomes 300 and
        // height is the first item's height.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), childSizes);
            if (getOrientation() == HORIZONTAL) {
                width = width + childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                height = height + childSizes[1];
                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }
        // EXACTLY replaces the summed width with the given size; the other modes reach empty cases
        // and keep the content size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        // Height follows the same rule.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        setMeasuredDimension(width, height);
    }

    protected CustomLinearLayoutManager() {
        super(null);
    }
}
