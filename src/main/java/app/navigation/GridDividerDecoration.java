/*
 * Item decoration for a grid with spanCount columns. getItemOffsets splits a fixed gap between
 * neighbouring columns so that every column keeps the same width. onDraw then draws light-gray
 * lines: under children for orientation 1, or beside them for orientation 0. A middle column's
 * offsets depend on wasLeftColumn, which is set by the previous getItemOffsets call, so the result
 * relies on items being measured in adapter order.
 */
package app.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.log.Logger;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Carries state between getItemOffsets calls: true right after a left-column item.
     */
    private boolean wasLeftColumn = false;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Paint dividerPaint;
    /**
     * Must equal the grid's column count, or the column tests below pick the wrong cases.
     */
    private int spanCount;

    private int spacing;
    private int orientation;

    public GridDividerDecoration(Context context, int orientation, int spacing, int spanCount) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.light_gray));
        int strokeWidth = (int) context.getResources().getDimension(R.dimen.divider_height);
        // The divider dimension is cast to int, so any fractional pixels are dropped.
        dividerPaint.setStrokeWidth(strokeWidth);
        a.recycle();
        setOrientation(orientation);
        this.spacing = spacing;
        this.spanCount = spanCount;
    }


    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // Each vertical line runs from 60 px below the top padding to 20 px above the bottom
        // padding.
        int topPadding = parent.getPaddingTop() + 60;
        int bottomPadding = parent.getHeight() - parent.getPaddingBottom() - 20;
        int childCount = parent.getChildCount();
        // Starts at 1, so the first visible child gets no line. Each line sits 40 px left of its
        // child's left edge, plus the right margin.
        for (int i = 1; i < childCount; i++) {
            Logger.getInstance().logError("DividerItemDecoration", "i" + i);
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float vPosition = child.getLeft() + params.rightMargin - 40;
            canvas.drawLine(vPosition, topPadding, vPosition, bottomPadding, dividerPaint);
        }
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int leftPadding = parent.getPaddingLeft() + 20;
        int rightPadding = parent.getWidth() - parent.getPaddingRight() - 20;
        int childCount = parent.getChildCount();
        // Lines are drawn at the bottom edge of each child from index 1 on, inset 20 px on both
        // sides.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float hPosition = child.getBottom() + params.bottomMargin;
            canvas.drawLine(leftPadding, hPosition, rightPadding, hPosition, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: width 1080, spacing 120, span 2. dividerWidth is 540, pixls is (1080 - 120) / 2
        // = 480 and additionalSpacing is 60. The left item gets right 60 and the right item gets
        // left 60, making a 120 px gap with both items 480 wide.
        int dividerWidth = parent.getWidth() / spanCount;
        int pixls = (int) ((parent.getWidth() - (float) spacing * (float) (spanCount - 1)) / (spanCount));
        int additionalSpacing = dividerWidth - pixls;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition(); // item position

        // Only the first row has no top gap; every later row gets spacing above it.
        if (position < spanCount) // top edge
            outRect.top = 0;
        else
            outRect.top = spacing;

        if (position % spanCount == 0) { // item is in left column
            outRect.left = 0;
            outRect.right = additionalSpacing;
            wasLeftColumn = true;
        } else if ((position + 1) % spanCount == 0) { // item is in right column
            wasLeftColumn = false;
            outRect.right = 0;
            outRect.left = additionalSpacing;
        } else if (wasLeftColumn) { // middle column and first middle column
            wasLeftColumn = false;
            outRect.left = spacing - additionalSpacing;
            if ((position + 2) % spanCount != 0) {
                outRect.right = spacing / 2;
            } else {
                outRect.right = spacing - additionalSpacing;
            }
        } else {// repeat case
            if ((position + 2) % spanCount == 0) {
                wasLeftColumn = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - additionalSpacing;
            } else {
                wasLeftColumn = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }

        // setting bottom same for all
        outRect.bottom = 0; // item bottom
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        // 1 draws horizontal lines under the children; 0 draws vertical lines beside them.
        if (orientation == 1) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    // 0 for a horizontal list, 1 for a vertical list
    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
