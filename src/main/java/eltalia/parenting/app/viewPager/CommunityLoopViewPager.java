/*
 * Wraps any PagerAdapter in a LoopPagerAdapter and converts between the raw page positions
 * ViewPager works with and the logical positions callers see. The constructor registers an
 * internal OnPageChangeListener with ViewPager. That listener jumps without animation whenever the
 * pager rests on the first or last raw page, then passes converted events on to the one listener
 * stored by setOnPageChangeListener. setCurrentItem and getCurrentItem convert through the
 * adapter, so before setAdapter runs, setCurrentItem does nothing and getCurrentItem returns 0.
 * The constructor also swaps in a FixedDurationScroller through reflection, and an
 * InterceptTouchListener can observe touches before ViewPager's own interception.
 */
package eltalia.parenting.app.viewPager;

import app.common.AnalyticsTracker;
import app.log.Logger;
import app.widget.FixedDurationScroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import pager.LoopPagerAdapter;

public class CommunityLoopViewPager extends ViewPager {
    /**
     * Called with each event passed to onInterceptTouchEvent, before ViewPager decides whether to
     * intercept.
     */
    InterceptTouchListener interceptListener;
    /**
     * Receives logical positions only; it is stored here and never registered with ViewPager
     * itself.
     */
    ViewPager.OnPageChangeListener pageListener;
    /**
     * Kept so that a later setAdapter can pass it to the new LoopPagerAdapter; defaults to true.
     */
    private boolean boundaryCaching = true;
    /**
     * Null until setAdapter is called.
     */
    private LoopPagerAdapter loopAdapter;
    private FixedDurationScroller scroller = null;
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        // Offset from the previous onPageScrolled call; starting at -1 means the first call can
        // never count as two zero offsets in a row.
        private float previousOffset = -1.0F;
        // Last logical page forwarded by onPageSelected, so landing on a page with the same
        // logical position again is reported once; starting at -1 lets the first selection
        // through.
        private float lastSelectedPosition = -1.0F;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                // super.getCurrentItem is used because this class's own getCurrentItem returns the
                // logical position.
                int position = CommunityLoopViewPager.super.getCurrentItem();
                int logicalPosition = loopAdapter.toLogicalPosition(position);
                // Once idle on a boundary copy, jump silently to the matching real page
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    // Goes through the overridden setCurrentItem, which turns the logical position
                    // back into a raw one with toRawPosition and moves without animation.
                    setCurrentItem(logicalPosition, false);
                }
            }

            // Forwarded for every state, whether or not a jump happened.
            if (CommunityLoopViewPager.this.pageListener != null) {
                CommunityLoopViewPager.this.pageListener.onPageScrollStateChanged(state);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter != null) {
                int logicalPosition = loopAdapter.toLogicalPosition(position);
                // Two zero offsets in a row on a boundary raw page mean the pager is resting there
                // rather than passing through mid-swipe; it then makes the same silent jump as the
                // idle case.
                if (positionOffset == 0.0F && previousOffset == 0.0F && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(logicalPosition, false);
                }
                // From here on, the position handed to pageListener is logical.
                position = logicalPosition;
            }

            previousOffset = positionOffset;
            if (pageListener != null) {
                // With getRealCount() of 5, logical page 4 at offset 0.7 is reported as page 0
                // with offset 0, and at offset 0.3 as page 4 with offset 0; other pages pass their
                // offset through unchanged.
                if (position != loopAdapter.getRealCount() - 1) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else if ((double) positionOffset > 0.5D) {
                    pageListener.onPageScrolled(0, 0.0F, 0);
                } else {
                    pageListener.onPageScrolled(position, 0.0F, 0);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Kept as a float to compare with lastSelectedPosition, then cast back to int for the
            // listener.
            float logicalPosition = (float) loopAdapter.toLogicalPosition(position);
            if (lastSelectedPosition != logicalPosition) {
                lastSelectedPosition = logicalPosition;
                if (pageListener != null) {
                    pageListener.onPageSelected((int) logicalPosition);
                }
            }

        }
    };
    private Context context;

    public CommunityLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setupPageListener();
        this.replaceScroller();
    }

    private void setupPageListener() {
        // Calls super because the overridden setOnPageChangeListener below only stores the
        // listener.
        super.setOnPageChangeListener(this.internalPageListener);
    }

    // Swaps ViewPager's private scroller (looked up by field name) for a custom one
    private void replaceScroller() {
        try {

            // Both fields are private to ViewPager, so they are read by name; the static
            // interpolator is read with a null receiver. If any step throws, the exception goes to
            // analytics and the log, and ViewPager keeps its default scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            this.scroller = new FixedDurationScroller(this.getContext(), (Interpolator) interpolatorField.get((Object) null));
            scrollerField.set(this, this.scroller);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            Logger.getInstance().logInfo("MyPager", e.getMessage());
        }

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Negative items, and calls made before setAdapter, are ignored.
        if (item >= 0 && this.loopAdapter != null) {
            super.setCurrentItem(this.loopAdapter.toRawPosition(item), smoothScroll);
        }

    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the adapter the caller passed to setAdapter rather than the LoopPagerAdapter
        // ViewPager holds; returns null if none was set.
        LoopPagerAdapter adapter = this.loopAdapter;
        PagerAdapter result = adapter;
        if (adapter != null) {
            result = adapter.getWrappedAdapter();
        }

        return result;
    }

    @Override
    public int getCurrentItem() {
        return this.loopAdapter != null ? this.loopAdapter.toLogicalPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Exceptions from the listener are caught so ViewPager's own interception still runs and
        // decides the result.
        try {
            if (this.interceptListener != null) {
                this.interceptListener.onIntercept(event);
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call builds a fresh wrapper and applies boundary caching before handing it to
        // ViewPager; setCurrentItem(0, false) then goes through the override and places the pager
        // on logical page 0.
        this.loopAdapter = new LoopPagerAdapter(adapter);
        this.loopAdapter.setBoundaryCaching(this.boundaryCaching);
        super.setAdapter(this.loopAdapter);
        this.setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        if (this.loopAdapter != null) {
            this.loopAdapter.setBoundaryCaching(boundaryCaching);
        }

    }

    @Override
    public void setCurrentItem(int item) {
        // Compares logical positions, so asking for the current page does nothing; any other page
        // is reached with animation.
        if (this.getCurrentItem() != item) {
            this.setCurrentItem(item, true);
        }

    }

    public void setOnInterceptTouchEvent(InterceptTouchListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replaces any earlier listener; only one outside listener is kept.
        this.pageListener = listener;
    }

    public interface InterceptTouchListener {
        boolean onIntercept(MotionEvent ev);
    }
}
