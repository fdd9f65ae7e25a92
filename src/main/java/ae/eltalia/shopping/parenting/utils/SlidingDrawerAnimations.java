/*
 * Collapses or expands a view by animating its layout height. Each method drives the height from
 * an anonymous Animation and requests a layout on every frame. The duration in milliseconds equals
 * the height in dp, e.g. 300 px at density 2.0 gives 150 ms.
 */
package ae.eltalia.shopping.parenting.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.log.Logger;

public abstract class SlidingDrawerAnimations {


    public static void collapseWithAnimation(final View view) {
        Logger.getInstance().logError("AnimationUtils", "CustomViewSlidingDrawer >> collapseWithAnimation");

        // Uses the last measured height, so the view must already have been measured.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being left at height 0.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }


    public static void expandWithAnimation(final View view) {
        Logger.getInstance().logError("AnimationUtils", "CustomViewSlidingDrawer >> expandWithAnimation");
        // Measures at the parent's exact width with unbounded height to find the full content
        // height before the view is shown; the parent must already have a width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Starts at height 0 and then becomes visible, so the first frame does not flash the full
        // view.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame restores WRAP_CONTENT so later content changes can still resize
                // the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

}
