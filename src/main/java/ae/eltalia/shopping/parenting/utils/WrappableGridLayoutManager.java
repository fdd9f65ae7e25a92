package ae.eltalia.shopping.parenting.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that sizes the RecyclerView to its content by measuring every item. This
 * lets the list wrap its items instead of filling the parent.
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * measured width and height of the last measured child
     */
    private int[] childSizes = new int[]{0, 0};

    protected WrappableGridLayoutManager() {
        super(null, 1);
    }

    /**
     * custom measure of child to fit inside RecylerView
     **/
    private void measureChild(RecyclerView.Recycler rl, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {

        View view = null;

        try {
            view = rl.getViewForPosition(position);

        } catch (Exception e) {
            // the child could not be obtained, so it is not measured
        }
        // If the view could not be obtained, measuredDimension keeps the previous item's values,
        // and the caller reuses them for this position.
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            // Sizes include margins and, below, item decorations, so each total matches the space
            // the item takes on screen.
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            measuredDimension[0] += decorRect.left + decorRect.right;
            measuredDimension[1] += decorRect.top + decorRect.bottom;

            // The view is only borrowed for measuring and is handed back to the recycler.
            rl.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int spans = getSpanCount();

        int temp = 0, temp1 = 0;
        int temp2 = 0, temp3 = 0;

        // Example, vertical with 2 spans and items 100x50, 120x60 and 80x40: row one is 220 wide
        // and 60 tall, and the last partial row is 80 by 40. That gives temp2 = 220 and temp3 =
        // 100. Horizontal orientation swaps the roles of width and height. With no items, both
        // stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);

            // the first item of a row starts the row's width (temp) and height (temp1)
            if (i % spans == 0) {
                temp = childSizes[0];
                temp1 = childSizes[1];
            }
            // check if vertical or horizontal for measuring purpose
            else if (getOrientation() == RecyclerView.VERTICAL) {
                temp += childSizes[0];
                temp1 = Math.max(temp1, childSizes[1]);
            } else {
                temp = Math.max(temp, childSizes[0]);
                temp1 += childSizes[1];
            }

            // check if row is complete
            // or if this is the last item
            if ((i % spans) == spans - 1 || i == getItemCount() - 1) {

                // check if vertical or horizontal for measuring purpose
                if (getOrientation() == RecyclerView.VERTICAL) {
                    temp2 = Math.max(temp2, temp);
                    temp3 += temp1;
                } else {
                    temp2 += temp;
                    temp3 = Math.max(temp3, temp1);
                }
            }
        }
        // check which given mode is fill parent or exact size
        switch (widthMode) {
            // EXACTLY keeps the given size, AT_MOST caps the content size at the limit, and
            // UNSPECIFIED takes the content size as is.
            case View.MeasureSpec.EXACTLY:
                break;

            case View.MeasureSpec.AT_MOST:
                widthSize = Math.min(widthSize, temp2);
                break;

            case View.MeasureSpec.UNSPECIFIED: {
                    widthSize = temp2;
                    break;
            }
        }

        // check mode of height
        // if fill parent or exact height
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                break;

            case View.MeasureSpec.AT_MOST:
                heightSize = Math.min(heightSize, temp3);
                break;

            case View.MeasureSpec.UNSPECIFIED:{
                heightSize = temp3;
                break;
            }
        }

        // set dimension
        setMeasuredDimension(widthSize, heightSize);
    }
}
