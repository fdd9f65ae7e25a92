/*
 * Hides its child when content scrolls down and shows it when content scrolls up, driven by
 * CoordinatorLayout nested-scroll callbacks. The child must be a RelativeLayout, since both
 * callbacks cast it before delegating.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ScrollAwareBehavior extends CoordinatorLayout.Behavior {
    /**
     * Has the (Context, AttributeSet) signature that CoordinatorLayout uses when a behavior is
     * named in layout XML.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A child of any other type throws ClassCastException here.
        RelativeLayout mChild = (RelativeLayout) child;
        return shouldStartNestedScroll(coordinatorLayout, mChild, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        RelativeLayout mChild = (RelativeLayout) child;

        handleNestedScroll(coordinatorLayout, mChild, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed such as 12 hides a visible child, and a negative one such as -12
        // shows it again. Zero changes nothing. The visibility checks avoid setting a value
        // already in place.
        if (dyConsumed > 0 && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else if (dyConsumed < 0 && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean shouldStartNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View directTargetChild, View target, int axes) {
        // Accepts every nested scroll, horizontal included. Later steps only act on vertical
        // motion.
        return true;
    }
}
