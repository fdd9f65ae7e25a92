/*
 * A RecyclerView that changes what a press does during a fling. If the list is still settling and
 * sits at its top or bottom, the press stops the fling and goes to the children instead of being
 * intercepted.
 */
package ae.eltalia.shopping.parenting.CustomScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomeRecycler extends RecyclerView {
    public CustomeRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        boolean scrolling = false;

        // The state is read before the super call, since super.onInterceptTouchEvent may change
        // the scroll state on a down event.
        if (getScrollState() == SCROLL_STATE_SETTLING) {
            scrolling = true;
        }

        boolean result = super.onInterceptTouchEvent(e);

        // A tap during a fling at either end stops the fling and is not
        // intercepted, so children receive it.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrolling) {
            getParent().requestDisallowInterceptTouchEvent(false);

            // canScrollVertically(-1) is false at the top and canScrollVertically(1) is false at
            // the bottom. In mid-list the super result is kept.
            if (!canScrollVertically(-1) || !canScrollVertically(1)) {

                stopScroll();

                return false;
            }
        }

        return result;
    }
}
