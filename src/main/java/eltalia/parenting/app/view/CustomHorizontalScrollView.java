/*
 * Passes every scroll change, after the usual handling, and every touch event, before it, to
 * optional listeners, without altering how the view itself scrolls.
 */
package eltalia.parenting.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll changes and its touch events to listeners, so
 * that two of them can scroll together.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private OnScrollChangedListener scrollChangedListener;
    private OnTouchEventListener touchEventListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    /**
     * An overload taking its own listener type, not View's OnTouchListener; that listener can only
     * observe events, never consume them.
     */
    public void setOnTouchListener(OnTouchEventListener listener) {
        touchEventListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called before the scroll handling, so the listener sees each event first; the return
        // value always comes from super.
        if (touchEventListener != null) {
            touchEventListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
