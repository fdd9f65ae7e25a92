/*
 * Bottom sheet behaviour whose touch interception never lets an exception from the parent class
 * escape.
 */
package ae.eltalia.shopping.parenting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CustBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    public CustBottomSheetBehaviour(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event) {

        // Any exception while intercepting is treated as not intercepting, so the event passes on
        // to the child views.
        try {
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (Exception ex) {
            return false;
        }
    }
}
