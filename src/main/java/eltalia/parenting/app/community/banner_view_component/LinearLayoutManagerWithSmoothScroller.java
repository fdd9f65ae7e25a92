package eltalia.parenting.app.community.banner_view_component;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays banners side by side and glides to a banner with its start edge aligned. A position past
 * the last banner glides back to the first, so the carousel goes round.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    private final Context context;

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, HORIZONTAL, false);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position < state.getItemCount() ? position : 0);
        startSmoothScroll(scroller);
    }
}
