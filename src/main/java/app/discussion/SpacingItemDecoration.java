/*
 * Sets per-item spacing for a RecyclerView, converting the dp spacing to pixels with
 * AppUtils2.dpToPx on every call. An orientation of -1 is resolved from the layout manager on
 * first use and stored: 2 for a grid, otherwise horizontal or vertical. Grids get a fixed
 * two-column split with a top gap from the second row down. Linear lists get gaps between items,
 * and for horizontal lists layoutMode also chooses whether 10dp edge insets are added.
 */
package app.discussion;

import app.common.AppUtils2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fixed at 2 and never read from the GridLayoutManager, so grids with another span count are
     * spaced as if they had two columns.
     */
    private int spanCount = 2;
    private int spacing;
    /**
     * Rewritten on each getItemOffsets call and read by applyLinearOffsets for the view being
     * measured.
     */
    private int position;
    private int orientation;
    private Context context;
    /**
     * In horizontal lists, 0 or 2 gives only a right gap. Any other value adds a 10dp start inset
     * on the first item and a 10dp end inset on the last.
     */
    public int layoutMode;

    public SpacingItemDecoration(int spacing, int orientation, int layoutModeTemp, Context context) {
        this.spacing = spacing;
        this.orientation = orientation;
        this.layoutMode = layoutModeTemp;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int currentPosition = parent.getChildViewHolder(view).getAdapterPosition();
        int size = state.getItemCount();
        position = parent.getChildAdapterPosition(view);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // The detected value is stored in the field, so a layout manager swapped in later is not
        // detected again.
        if (orientation == -1) {
            orientation = detectOrientation(layoutManager);
        }

        // orientation 2 marks a grid
        if (orientation == 2) {
            parent.getChildAdapterPosition(view);
            int column = currentPosition % spanCount;
            // The spacing S is shared between the two columns. With S = 16px: column 0 gets left 0
            // and right 16 - 16*1/2 = 8; column 1 gets left 8 and right 16 - 16*2/2 = 0. The inner
            // gap totals 16 and the outer edges get 0.
            outRect.left = ((int) AppUtils2.dpToPx(context, spacing)) * column / spanCount;
            outRect.right = ((int) AppUtils2.dpToPx(context, spacing)) - ((int) AppUtils2.dpToPx(context, spacing) * (column + 1)) / spanCount;
            // The first row, positions 0 and 1, gets no top gap, so the gap only appears between
            // rows.
            if (currentPosition >= spanCount) {
                outRect.top = (int) AppUtils2.dpToPx(context, spacing);
            }
        } else {
            applyLinearOffsets(outRect, layoutManager, currentPosition, size);
        }
    }

    private void applyLinearOffsets(Rect outRect, RecyclerView.LayoutManager layoutManager, int currentPosition, int size) {
        // an orientation of -1 is detected once from the layout manager and kept
        if (orientation == -1) {
            orientation = detectOrientation(layoutManager);
        }

        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                if (layoutMode == 2 || layoutMode == 0) {
                    // Every item except the last gets a right gap, so nothing trails the final
                    // item.
                    outRect.right = ( currentPosition < (size - 1)) ? ((int) AppUtils2.dpToPx(context, spacing)):0;
                } else {

                    // With 3 items: the first gets (10dp left, spacing right), the middle gets (0,
                    // spacing), and the last gets (0, 10dp). A single item takes the first branch.
                    if (position == 0) {
                        outRect.set((int) AppUtils2.dpToPx(context, 10f), 0, (int)AppUtils2.dpToPx(context, spacing), 0);
                    } else if (size > 0 && position == size - 1) {
                        outRect.set(0, 0, (int)AppUtils2.dpToPx(context, 10f), 0);
                    } else {
                        outRect.set(0, 0, (int)AppUtils2.dpToPx(context, spacing), 0);
                    }
                }
                break;
            case RecyclerView.VERTICAL:

                // A bottom gap goes on every item except the last.
                outRect.bottom = (currentPosition < (size - 1)) ? ((int) AppUtils2.dpToPx(context, spacing)):0;
                break;
        }
    }

    /**
     * GridLayoutManager is checked first because it is a LinearLayoutManager and also scrolls one
     * way. The value 2 does not clash with HORIZONTAL (0), VERTICAL (1) or the -1 marker.
     */
    private int detectOrientation(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return 2;
        } else if (layoutManager.canScrollHorizontally()) {
            return RecyclerView.HORIZONTAL;
        } else {
            return RecyclerView.VERTICAL;
        }
    }
}
