/*
 * Draws dividers between items of a one-direction RecyclerView: getItemOffsets reserves a gap
 * after each item but the last adapter item, and onDrawOver paints the divider into those gaps,
 * horizontal lines sized by intrinsic height for vertical lists and vertical lines sized by
 * intrinsic width for horizontal ones. The drawable comes from the theme's listDivider attribute
 * unless setDrawable replaces it.
 */
package ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * Class for decorating a list with line divider. For horizontal direction,
 * vertical line will be drawn using provided drawable. For vertical direction,
 * horizontal line will be drawn using provided drawable.
 * </p>
 *
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {


    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    private int position;

    public ListDividerDecoration(Context context, int orientation) {
        // Get default divider from style.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The drawable must be non-null before layout, since offsets and drawing read its
        // intrinsic size; setDrawable can supply one if the theme has none.
        divider = a.getDrawable(0);
        a.recycle();
        // Set orientation that will be decorated by this ListDivide Decorator.
        setOrientation(orientation);
    }


    /**
     * Draws vertical lines for horizontal lists, spanning the parent's height inside its top and
     * bottom padding, after every visible child except the last adapter item.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Example: a height of 800 with 16 padding top and bottom gives lines from y 16 to 784.
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Skipping the last adapter item matches the empty offset getItemOffsets gives it.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: child right 300, right margin 8 and intrinsic width 2 give bounds 308 to
            // 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: child bottom 200, bottom margin 4 and intrinsic height 2 give a line from
            // 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        position = parent.getChildAdapterPosition(view);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            if (position == parent.getAdapter().getItemCount() - 1) {
                // Example: with 5 items, position 4 gets an empty rect, so no trailing gap follows
                // the list.
                outRect.setEmpty();
            }
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.setEmpty();
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing over the children puts the lines on top of item content.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        // Only replaces the drawable; offsets and lines change when the RecyclerView next asks for
        // them.
        divider = drawable;
    }


    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so the constructor
        // fails on a bad orientation.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
