/*
 * A CoordinatorLayout behavior that moves a floating child view in step with an AppBarLayout it
 * depends on: as the app bar moves up, the child is translated by a share of its height plus
 * bottom margin, and when the app bar moves back down by more than 2 px the child animates to its
 * resting position.
 */
package ae.eltalia.shopping.parenting.behaviour;

import app.common.AppUtils2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Custom behavior for the quick return - floater views.
 */
public class QuickReturnFloaterBehavior extends CoordinatorLayout.Behavior {
    Handler handler = new Handler();

    private Context context;
    private View dependencyView;

    private float lastY = 0;

    public QuickReturnFloaterBehavior(Context context) {
        this.context = context;
    }

    public QuickReturnFloaterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        // Stores the child, not the dependency, as dependencyView; its measured height scales the
        // translation below.
        this.dependencyView = child;
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int bottomMargin = params.bottomMargin;
            int distanceToScroll = child.getHeight() + bottomMargin;

            float y = dependency.getY() - AppUtils2.dpToPxFloat(context, 24);

            // A stored lastY of 0 counts as unset and is seeded with the current y, so that call
            // takes the else branch.
            if (lastY == 0) {
                lastY = y;
            }

            // Example: child height 100 and bottom margin 20 give distanceToScroll 120; y of -50
            // over a measured height of 100 gives ratio -0.5 and a translation of 60.
            float ratio = (y / dependencyView.getMeasuredHeight());

            if (lastY < y) {
                float diff = Math.abs(lastY - y);
                // Shifts of 2 px or less are ignored, so small jitter does not restart the
                // animation.
                if (diff > 2) {
                    child.animate().translationY(0).setDuration(200).start();
                }


            } else {
                child.setTranslationY(-distanceToScroll * ratio);

            }
            lastY = y;
        }
        // Always reports the child as changed.
        return true;
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {

        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
