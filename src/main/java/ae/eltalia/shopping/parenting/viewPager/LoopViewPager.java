package ae.eltalia.shopping.parenting.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

/**
 * The shop's looping banner pager: the community's looping pager, with its touch hook under the
 * shop's names.
 */
public class LoopViewPager extends CommunityLoopViewPager {

    public interface OnInterceptTouchListener {
        boolean onInterceptTouch(MotionEvent event);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchEvent(OnInterceptTouchListener listener) {
        setOnInterceptTouchEvent(listener == null ? null : (CommunityLoopViewPager.InterceptTouchListener) listener::onInterceptTouch);
    }
}
