/*
 * Extends a StickyHeaderListView so that every adapter passed in is wrapped in this package's
 * StickyHeaderAdapter before the base class receives it. getAdapter therefore returns the wrapper,
 * not the adapter the caller supplied. The view also holds a replaceable AnimExecutor, which
 * starts as an empty implementation.
 */
package ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

import stickyheaders.StickyHeaderListAdapter;
import stickyheaders.StickyHeaderListView;

public class ExpandableStickyListHeadersListView extends StickyHeaderListView {
    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders.StickyHeaderAdapter stickyAdapter;


    /**
     * Each call builds a new wrapper and replaces the one stored in stickyAdapter, so getAdapter
     * matches the adapter last set through this method.
     */
    @Override
    public void setAdapter(StickyHeaderListAdapter adapter) {
        stickyAdapter = new ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders.StickyHeaderAdapter(
                adapter);

        super.setAdapter(stickyAdapter);
    }

    @Override
    public ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders.StickyHeaderAdapter getAdapter() {
        return stickyAdapter;
    }


    /**
     * AnimExecutor declares no methods, so this default instance carries no behavior until
     * setAnimExecutor replaces it.
     */
    ExpandableStickyListHeadersListView.AnimExecutor animExecutor = new ExpandableStickyListHeadersListView.AnimExecutor() {};


    public void setAnimExecutor(ExpandableStickyListHeadersListView.AnimExecutor animExecutor) {
        this.animExecutor = animExecutor;
    }

    public interface AnimExecutor {

    }

}
