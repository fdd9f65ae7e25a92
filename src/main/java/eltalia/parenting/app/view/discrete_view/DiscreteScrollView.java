/*
 * A horizontal RecyclerView that snaps the nearest item to the middle and tracks which adapter
 * position sits there. A scroll listener, set up in the constructor, turns RecyclerView scroll
 * states into start and end callbacks and reports how far the current item is from the centre on
 * every scroll step. The same listener rescales the children through the ScaleTransformer.
 * onLayout pads both sides so the end items can reach the centre, and it chooses the first current
 * position. currentPosition is the shared state: it is set on the first layout with children and
 * whenever scrolling goes idle, and it is what item-changed listeners and getCurrentItem see.
 */
package eltalia.parenting.app.view.discrete_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that always settles with one item in the centre. Listeners hear when a scroll
 * starts and ends, how far it has gone, and which item became the centred one.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateListener {
        void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        /**
         * @param scrollPosition the way from the current item to the new one, -1 to 1
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrentHolder);
    }

    public interface ItemChangedListener {
        void bindItem(RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final List<ScrollStateListener> scrollStateListeners = new ArrayList<>();
    private final List<ItemChangedListener> itemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    private boolean slideOnFling = true;
    private int transitionTimeMillis = 150;
    /**
     * Adapter position of the centred item. It stays NO_POSITION until a layout has children, and
     * it changes only in onLayout or when scrolling goes idle.
     */
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The snap helper brings the child nearest the centre to the middle after a drag, so the
        // idle state comes to rest on one item.
        new LinearSnapHelper().attachToRecyclerView(this);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A start is reported on a drag, or on a settle only while no item is current yet,
                // so a settle that follows a drag is not reported again. Listeners get a null
                // holder while currentPosition is NO_POSITION.
                if (newState == SCROLL_STATE_DRAGGING || (newState == SCROLL_STATE_SETTLING && currentPosition == NO_POSITION)) {
                    for (ScrollStateListener listener : scrollStateListeners) {
                        listener.onScrollStart(holderAt(currentPosition), currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    // At rest, the child closest to the centre becomes current. End listeners hear
                    // on every idle state, but item-changed listeners hear only when the position
                    // differs from the previous one.
                    int centre = centredPosition();
                    boolean changed = centre != currentPosition;
                    currentPosition = centre;
                    for (ScrollStateListener listener : scrollStateListeners) {
                        listener.onScrollEnd(holderAt(centre), centre);
                    }
                    if (changed) {
                        notifyItemChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                ViewHolder currentHolder = holderAt(currentPosition);
                if (currentHolder != null) {
                    View view = currentHolder.itemView;
                    // This is the current item's offset from the view's centre in item widths,
                    // positive once the item has moved left. Example: a 1000px view with a 200px
                    // item centred at 400 gives (500-400)/200 = 0.5, so newPosition is current+1.
                    // The width is floored at 1 so a zero-width view cannot divide by zero.
                    float way = (getWidth() / 2f - (view.getLeft() + view.getRight()) / 2f) / Math.max(1, view.getWidth());
                    // The value is clamped to -1..1 as the listener contract states, and onScroll
                    // is skipped while the item sits exactly in the centre.
                    way = Math.max(-1f, Math.min(1f, way));
                    int newPosition = currentPosition + (int) Math.signum(way);
                    if (way != 0) {
                        for (ScrollStateListener listener : scrollStateListeners) {
                            listener.onScroll(way, currentPosition, newPosition, currentHolder, holderAt(newPosition));
                        }
                    }
                }
            }
        });
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With slide-on-fling off, the fling is passed on with zero velocity, so a release carries
        // the list no further than the drag took it.
        return slideOnFling ? super.fling(velocityX, velocityY) : super.fling(0, 0);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyTransformer();
    }

    public void addScrollStateListener(ScrollStateListener listener) {
        scrollStateListeners.add(listener);
    }

    public void addItemChangedListener(ItemChangedListener listener) {
        itemChangedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Aims the target's centre at the box's centre instead of an edge. Example: a box
                // of 0..1000 and a view at 600..800 give 500-700 = -200, which moves the view
                // 200px left.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                // The final approach to the target takes transitionTimeMillis whatever the
                // distance.
                return transitionTimeMillis;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding is set only while the left padding is 0, so it is worked out once from the first
        // child's width. Example: a 1080px view with 400px items gets side = (1080-400)/2 = 340.
        // setPadding asks for a new layout, and that layout then skips this branch.
        if (getChildCount() > 0 && getPaddingLeft() == 0) {
            // the first and the last item can come to rest in the centre too
            int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            setPadding(side, 0, side, 0);
        }
        applyTransformer();
        // The first layout that has children fixes the starting item and tells item-changed
        // listeners, before any scroll happens.
        if (currentPosition == NO_POSITION && getChildCount() > 0) {
            currentPosition = centredPosition();
            notifyItemChanged();
        }
    }

    private void notifyItemChanged() {
        ViewHolder holder = holderAt(currentPosition);
        for (ItemChangedListener listener : itemChangedListeners) {
            listener.bindItem(holder, currentPosition);
        }
    }

    private ViewHolder holderAt(int position) {
        // Gives null for NO_POSITION and for a position whose view is not laid out at the moment.
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /**
     * Scans only the attached children and returns NO_POSITION when there are none. On a tie, the
     * earlier child wins.
     */
    private int centredPosition() {
        float centre = getWidth() / 2f;
        int best = NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            // Each child's offset is measured in its own widths and is negative to the left.
            // Example: a 200px child centred 100px left of the middle gets -0.5.
            itemTransformer.transformItem(child, ((child.getLeft() + child.getRight()) / 2f - centre) / width);
        }
    }
}
