/*
 * Draws one centred dot per item of a RecyclerView and fills the dot for the first fully visible
 * item. setRecyclerView hooks scroll and child-attach listeners that update the current index. A
 * data observer on the adapter redraws the dots when items change. observeAdapter follows the
 * strip's current adapter and moves the observer when the adapter is replaced. With fewer than two
 * items nothing is drawn.
 */
package eltalia.parenting.app.community.banner_view_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of dots under a banner strip, one a banner; the dot of the banner in view is filled. It
 * follows the strip given to setRecyclerView as it scrolls and as its banners change.
 */
public class RecyclerViewIndicator extends View {

    /**
     * Dot radius and gap in dp, scaled by screen density when measured and drawn.
     */
    private static final int DOT_RADIUS_DP = 4;
    private static final int DOT_GAP_DP = 8;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    /**
     * Index of the filled dot; it starts at 0 and changes only in updateCurrent.
     */
    private int current = 0;
    private RecyclerView.Adapter<?> observedAdapter;
    /**
     * Only redraws: the dot count is read from the adapter on each draw.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public RecyclerViewIndicator(Context context) {
        this(context, null);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setColor(Color.DKGRAY);
        inactivePaint.setColor(Color.LTGRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Scrolling moves the filled dot.
                updateCurrent();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // An adapter set after setRecyclerView is picked up once its first child attaches.
                observeAdapter();
                updateCurrent();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        observeAdapter();
        setVisibility(VISIBLE);
        invalidate();
    }

    private void observeAdapter() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Skips the work when the adapter is unchanged, so repeated attach events register the
        // observer only once.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
            observedAdapter = adapter;
            invalidate();
        }
    }

    private void updateCurrent() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // While a banner is mid-swipe no item may be fully visible, so the first partly
            // visible item is used instead.
            int position = manager.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = manager.findFirstVisibleItemPosition();
            }
            // Redraws only when the index actually changes.
            if (position != RecyclerView.NO_POSITION && position != current) {
                current = position;
                invalidate();
            }
        }
    }

    private int count() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The height is two radii plus one gap: 2 × (4 + 4) = 16 dp, which is 32 px at density 2.
        int height = (int) (2 * (DOT_RADIUS_DP + DOT_GAP_DP / 2) * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        // A single item, or none, needs no indicator.
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = DOT_RADIUS_DP * density;
        float step = 2 * radius + DOT_GAP_DP * density;
        // Centres the row. At density 2 the radius is 8 px and the step is 32 px; three dots in a
        // 200 px view start at (200 − 64) / 2 = 68, so their centres fall at 68, 100 and 132.
        float start = (getWidth() - (count - 1) * step) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * step, y, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
