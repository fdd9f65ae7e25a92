/*
 * Horizontal LinearLayoutManager whose instant and smooth scroll requests both run a smooth scroll
 * that ends with the target item centered in the RecyclerView.
 */
package eltalia.commonlibrary.ae.app.birthdayunit;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManagerHorizontalBirthdayUnit extends LinearLayoutManager {

    private Context context;

    public CustomLayoutManagerHorizontalBirthdayUnit(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    // Centers the target item in the visible area
    @Override
    public void scrollToPosition(int position) {
        // Overrides the instant jump too, so scrollToPosition animates, which the birthday strip
        // relies on for centering.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that moves the view's center onto the box's center, ignoring
                // snapPreference; for a box from 0 to 1000 and a view from 700 to 900 it returns
                // 500 - 800 = -300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Same centering scroller for smoothScrollToPosition; the recyclerView and state arguments
        // are not used.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
