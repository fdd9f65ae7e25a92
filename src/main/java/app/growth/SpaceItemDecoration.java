/*
 * Spaces every item evenly. Each item gets half the given spacing on all four sides, and the
 * RecyclerView itself is padded by that same half. For spacing 8, items get 4 per side, so
 * neighbours sit 8 apart and outer items sit 4 + 4 = 8 from the list edge.
 */
package app.growth;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        // The stored value is half of the argument, using integer division. An odd 9 becomes 4.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int padding = parent.getPaddingLeft();
        // Only the left padding is compared, and all four sides are reset only when it differs.
        // Turning off clipToPadding lets items scroll through the padded area.
        if (padding != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
