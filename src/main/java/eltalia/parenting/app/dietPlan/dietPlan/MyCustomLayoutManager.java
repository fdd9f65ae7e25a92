/*
 * Keeps the LinearLayoutManager layout but makes smoothScrollToPosition animate at a slower, fixed
 * per-pixel speed.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {

    private Context context;

    protected MyCustomLayoutManager() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        context = recyclerView.getContext();
        RecyclerView.SmoothScroller smoothScroller  = new LinearSmoothScroller(context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are 55 divided by screen density, e.g. 0.125 ms at 440
                // dpi, so 1000 px takes about 125 ms; the library default uses 25, so this scrolls
                // at under half that speed.
                return 55f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from this layout manager's own
                // computeScrollVectorForPosition.
                return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
