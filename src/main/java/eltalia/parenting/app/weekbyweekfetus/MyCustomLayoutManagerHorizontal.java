/*
 * A LinearLayoutManager whose scrollToPosition and smoothScrollToPosition both start an animated
 * LinearSmoothScroller that lines up the target item's middle with the middle of the list.
 */
package eltalia.parenting.app.weekbyweekfetus;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManagerHorizontal extends LinearLayoutManager {

    private final float smoothScrollSpeed = 90;
    private Context context;

    public MyCustomLayoutManagerHorizontal(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void scrollToPosition(int position) {
        RecyclerView.SmoothScroller firstVisibleChildView = new LinearSmoothScroller(context) {
            // Centers the target view inside the box
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // With a box from 0 to 1000 and a view from 1200 to 1300, it returns 500 - 1250 =
                // -750, which brings the view's middle to 500. snapPreference is ignored, and
                // integer division rounds each half down.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

        };
        firstVisibleChildView.setTargetPosition(position);
        startSmoothScroll(firstVisibleChildView);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller firstVisibleChildView = new LinearSmoothScroller(context) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Uses the same centering sum as scrollToPosition, so taps and programmatic
                // scrolls land in the same place.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

        };
        firstVisibleChildView.setTargetPosition(position);
        startSmoothScroll(firstVisibleChildView);
    }

}
