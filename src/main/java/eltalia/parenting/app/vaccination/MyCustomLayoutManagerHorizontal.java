/*
 * Same smooth scrolling as MyCustomLayoutManager, but the caller chooses the orientation and
 * reverse layout, and the scroll is slower. The scroller asks this manager for the scroll
 * direction, which follows the chosen orientation.
 */
package eltalia.parenting.app.vaccination;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManagerHorizontal extends LinearLayoutManager {

    private Context context;

    public MyCustomLayoutManagerHorizontal(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        this.context = context;

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State
            state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 440 dpi, 90 / 440 is about 0.205 ms, so 1000 pixels
                // take about 205 ms, slower than the vertical manager's 55.
                float speed = 90f / displayMetrics.densityDpi;

                return speed;
            }
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return MyCustomLayoutManagerHorizontal.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }

}
