/*
 * Hides the scrolling child while a nested scroll runs and shows it again when the scroll stops,
 * unless the gesture ended in a fling. It keeps the AppBarLayout scrolling-view layout of its
 * superclass. wasFlung is set by onNestedFling and cleared by each onNestedScroll step, so the
 * order of those callbacks decides whether onStopNestedScroll restores visibility. Every callback
 * also logs at error level.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.log.Logger;

import com.google.android.material.appbar.AppBarLayout;

public class VerticalScrollBehaviour extends AppBarLayout.ScrollingViewBehavior {

    /**
     * True only when a fling arrived after the last scroll step of the current gesture.
     */
    private boolean wasFlung = false;

    public VerticalScrollBehaviour() {
        super();
    }

    public VerticalScrollBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        Logger.getInstance().logError("VerticalScrollBehaviour", "onNestedFling");
        Logger.getInstance().logError("VerticalScrollBehaviour", "onNestedFling() called with: coordinatorLayout = [" + coordinatorLayout + "], child = [" + child + "], target = [" + target + "], velocityX = [" + velocityX + "], velocityY = [" + velocityY + "], consumed = [" + consumed + "]");
        wasFlung = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        Logger.getInstance().logError("VerticalScrollBehaviour", "onNestedScroll");
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        wasFlung = false;
        // Runs on every scroll step, so the child stays GONE for the whole drag.
        child.setVisibility(View.GONE);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {

        Logger.getInstance().logError("VerticalScrollBehaviour", "onStartNestedScroll");
        // Accepts every nested scroll without consulting the superclass, so scrolls on either axis
        // reach onNestedScroll and hide the child.
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        Logger.getInstance().logError("VerticalScrollBehaviour", "onStopNestedScroll");
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // show the view again only if the scroll did not end in a fling
        if (!wasFlung) {
            child.setVisibility(View.VISIBLE);
        }
    }
}
