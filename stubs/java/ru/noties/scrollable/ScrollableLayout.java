// Stand-in for Scrollable's ScrollableLayout (not served). The layout scrolls its children up by at
// most maxScrollY, so a header leaves the screen before the content below it scrolls. A vertical
// drag scrolls the layout down while it can; it scrolls back up only when the content is at its
// top (asked through the delegate) or when the drag starts on the draggable view.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {

    private final int touchSlop;
    private final Rect hitRect = new Rect();
    private int maxScrollY;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private float lastY;
    private boolean dragging;
    private boolean downOnDraggableView;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = Math.max(0, maxScrollY);
        requestLayout();
        scrollTo(0, getScrollY());
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /** The children get the room of the layout plus the scroll range, so nothing ends short. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, mode));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                downOnDraggableView = isOnDraggableView(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (Math.abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true;
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downOnDraggableView = isOnDraggableView(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (dragging || (Math.abs(dy) > touchSlop && canDrag(dy))) {
                    dragging = true;
                    scrollTo(0, getScrollY() + Math.round(dy));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** dy > 0: the finger moves up, which scrolls the layout down. */
    private boolean canDrag(float dy) {
        if (dy > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (downOnDraggableView || canScrollVerticallyDelegate == null
                || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private boolean isOnDraggableView(MotionEvent event) {
        if (draggableView == null || draggableView.getParent() == null) {
            return false;
        }
        draggableView.getDrawingRect(hitRect);
        offsetDescendantRectToMyCoords(draggableView, hitRect);
        return hitRect.contains((int) event.getX() + getScrollX(), (int) event.getY() + getScrollY());
    }
}
