/*
 * Maps a pager's raw positions onto a wrapped adapter so the pages wrap around: when the wrapped
 * adapter has more than one page, one extra raw slot at each end shows the last and the first page
 * again. Page calls are forwarded with the raw position turned into a logical one. With caching
 * on, the two end copies are parked instead of destroyed and handed back on their next build.
 */
package pager;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps an adapter so that a pager can loop: the raw pages are the real ones with a copy of the
 * last page in front and a copy of the first page behind. Logical positions are those of the
 * wrapped adapter; raw positions are the pager's.
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private final SparseArray<Object> boundaryItems = new SparseArray<>();
    private boolean boundaryCaching;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public PagerAdapter getWrappedAdapter() {
        return adapter;
    }

    /** With caching the boundary copies are kept instead of being destroyed and built again. */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // With one page or none there is nothing to wrap, so no copies are added; 3 real pages
        // give the pager 5.
        return real > 1 ? real + 2 : real;
    }

    public int toLogicalPosition(int rawPosition) {
        int real = getRealCount();
        if (real <= 1) {
            return 0;
        }
        // Raw slot 1 is logical 0. With 3 pages, raw 0 gives -1 % 3 = -1, which the next line
        // lifts to 2, the last page; raw 4 gives 3 % 3 = 0, the first page.
        int position = (rawPosition - 1) % real;
        return position < 0 ? position + real : position;
    }

    public int toRawPosition(int logicalPosition) {
        return getRealCount() > 1 ? logicalPosition + 1 : logicalPosition;
    }

    private boolean isBoundary(int rawPosition) {
        return getRealCount() > 1 && (rawPosition == 0 || rawPosition == getCount() - 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int logical = toLogicalPosition(position);
        // A parked object is removed as it is returned, so it is handed out at most once.
        if (boundaryCaching && isBoundary(position)) {
            Object cached = boundaryItems.get(position);
            if (cached != null) {
                boundaryItems.remove(position);
                return cached;
            }
        }
        return adapter.instantiateItem(container, logical);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (boundaryCaching && isBoundary(position)) {
            // Parked here instead of going to the wrapped adapter's destroyItem, which is not told
            // of it.
            boundaryItems.put(position, object);
            return;
        }
        adapter.destroyItem(container, toLogicalPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Parked copies are dropped so the end slots are built again from the wrapped adapter
        // after a data change.
        boundaryItems.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toLogicalPosition(position), object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
