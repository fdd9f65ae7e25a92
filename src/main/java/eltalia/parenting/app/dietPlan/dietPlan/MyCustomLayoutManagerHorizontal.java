/*
 * Makes both scrollToPosition and smoothScrollToPosition animate so that the target item's centre
 * ends up at the centre of the RecyclerView's visible area. The context given to the constructor
 * is kept for building each LinearSmoothScroller.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManagerHorizontal extends LinearLayoutManager {

    private Context context;
    private final float fixedScale = 90f;

    public MyCustomLayoutManagerHorizontal(Context context, int orientation, boolean reverseLayout) {
        super(context,orientation,reverseLayout);
        this.context=context;
    }

    @Override
    public void scrollToPosition(int position) {

        // Because scrollToPosition is overridden this way, callers asking for an immediate jump
        // also get an animated scroll.
        RecyclerView.SmoothScroller smoothScroller  = new LinearSmoothScroller(context) {

            // Scrolls so that the target view's centre lines up with the centre of the box
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int preferredBoxPosition) {
                // dt is the box centre minus the view centre: a box from 0 to 1000 and a view from
                // 100 to 300 give 500 - 200 = 300, which moves the view 300 px toward the end.
                return boxStart+(boxEnd -boxStart)/2 - (viewStart+(viewEnd - viewStart) /2);
            }

        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller  = new LinearSmoothScroller(context) {

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int preferredBoxPosition) {
                return boxStart+(boxEnd -boxStart)/2 - (viewStart+(viewEnd - viewStart) /2);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

}
