/*
 * Positions its last child by slideOffset, the fraction of the panel's height shown above the
 * bottom edge, and lets a ViewDragHelper move it. Touches pass through onInterceptTouchEvent and
 * onTouchEvent to the helper. The helper calls DragCallback to clamp the panel, recompute
 * slideOffset and pick a settle target on release, and computeScroll then steps the settle frame
 * by frame. Every state change goes through setStateInternal. After each layout that happens while
 * no drag or settle runs, onLayout puts the panel back at slideOffset.
 */
package eltalia.commonlibrary.ae.app.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout whose last child is a panel that slides up over the others. Dragged or flung up, it
 * expands to its full height; down, it collapses below the bottom edge. Listeners hear every slide
 * (0 collapsed, 1 expanded) and every state change; while the panel is expanded, a tap on the
 * faded area above it goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper dragHelper;
    private PanelState panelState = PanelState.COLLAPSED;
    /**
     * Written by onViewPositionChanged, and by setPanelState before the first layout; read by
     * onLayout, onViewReleased and onViewDragStateChanged.
     */
    private float slideOffset = 0f;
    /**
     * In pixels per second; the default 400 holds until setMinFlingVelocity is called.
     */
    private int minFlingVelocity = 400;
    private OnClickListener fadeOnClickListener;
    /**
     * True while the current gesture went down on the faded area above the expanded panel.
     */
    private boolean tapOnFade;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sensitivity 1f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /** Flings slower than this, in pixels per second, settle to the nearer end instead. */
    public void setMinFlingVelocity(int velocity) {
        minFlingVelocity = velocity;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /** Slides the panel to the state; before the first layout, the panel just starts there. */
    public void setPanelState(PanelState state) {
        View panel = getPanel();
        // DRAGGING comes only from a real drag, and asking for the current state does nothing.
        if (state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        float target = state == PanelState.EXPANDED ? 1f : 0f;
        // With no panel or no height yet there is nothing to animate. The offset and state are set
        // here, and onLayout places the panel later.
        if (panel == null || getHeight() == 0) {
            slideOffset = target;
            setStateInternal(state);
        } else if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), topFor(target))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setStateInternal(state);
        }
    }

    private View getPanel() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Example: with a layout 1000 px high and a panel 400 px high, offset 1 gives top 600, 0.5
     * gives 800, and 0 gives 1000, just below the bottom edge.
     */
    private int topFor(float offset) {
        View panel = getPanel();
        int range = panel == null ? 0 : panel.getHeight();
        return getHeight() - Math.round(range * offset);
    }

    private void setStateInternal(PanelState state) {
        PanelState previous = panelState;
        // Listeners hear only real changes; repeated DRAGGING or idle reports are dropped.
        if (previous == state) {
            return;
        }
        panelState = state;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        // FrameLayout has just placed the panel by its gravity, and the shift moves it to
        // slideOffset. The shift is skipped during a drag or settle, so a relayout does not pull
        // the panel away from the finger.
        if (panel != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            panel.offsetTopAndBottom(topFor(slideOffset) - panel.getTop());
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle one step and asks for another frame, until the helper
        // reports that the settle is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // Claims the down on the faded area, even over a child that would take it, so the matching
        // up reaches onTouchEvent for the fade click.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && fadeOnClickListener != null && panel != null
                && panelState == PanelState.EXPANDED && ev.getY() < panel.getTop()) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        View panel = getPanel();
        // Checked on every event. A click needs both the down and the up on the faded area, so a
        // drag that starts on the panel and ends above it is not a click.
        boolean onFade = panel != null && panelState == PanelState.EXPANDED && ev.getY() < panel.getTop();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapOnFade = onFade;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (tapOnFade && onFade && fadeOnClickListener != null) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                fadeOnClickListener.onClick(this);
            }
            tapOnFade = false;
        }
        // Always claims the gesture so the helper and the fade check see every event up to the
        // lift.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged; the other children stay where they are.
            return child == getPanel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range tells the helper that the panel can move vertically.
            return child.getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the expanded and collapsed positions, 600 to 1000 in the
            // topFor example.
            return Math.max(topFor(1f), Math.min(topFor(0f), top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = changedView.getHeight();
            // The inverse of topFor: top 800 in that example gives (1000 - 800) / 400 = 0.5. A
            // zero-height panel counts as collapsed.
            slideOffset = range == 0 ? 0f : (getHeight() - top) / (float) range;
            for (PanelSlideListener listener : listeners) {
                listener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            // Screen y grows downward, so a negative velocity is a fling up. Example with 400:
            // -500 expands and 500 collapses. A velocity of 100 goes by position, so an offset of
            // 0.6 expands.
            if (yvel < -minFlingVelocity) {
                target = 1f;
            } else if (yvel > minFlingVelocity) {
                target = 0f;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target));
            ViewCompat.postInvalidateOnAnimation(SlidingUpPanelLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(PanelState.DRAGGING);
            } else if (state == ViewDragHelper.STATE_IDLE) {
                // A settle to either end leaves the offset at exactly 1 or 0, because topFor's
                // whole-panel tops map back with no rounding loss. A stop in between keeps the
                // current state.
                setStateInternal(slideOffset >= 1f ? PanelState.EXPANDED
                        : slideOffset <= 0f ? PanelState.COLLAPSED : panelState);
            }
        }
    }
}
