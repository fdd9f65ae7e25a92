/*
 * Shows either a list or its empty view: an observer on the current adapter calls updateEmptyView
 * after data changes, and setAdapter and setEmptyView call it too, so either may be set first.
 */
package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an empty view: while its adapter holds no items the empty view shows in its
 * place, and the list comes back as soon as items arrive.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only whole-set changes, inserts and removals are observed, the events that can change the
     * item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so changes in a replaced
        // adapter no longer toggle the views.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Until both the empty view and an adapter are set, neither view's visibility is touched.
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
