/*
 * A vertical LinearLayoutManager whose smoothScrollToPosition uses a slower scroller. The scroller
 * takes its direction from this manager's computeScrollVectorForPosition and scrolls until the
 * target position is shown.
 */
package eltalia.parenting.app.vaccination;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {

    private Context context;

    public MyCustomLayoutManager(Context context) {
        super(context);

        this.context = context;

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State
            state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel, so a larger value means slower scrolling.
                // At 440 dpi, 55 / 440 = 0.125 ms, so 1000 pixels take about 125 ms.
                float speed = 55f / displayMetrics.densityDpi;

                return speed;
            }
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }

}
