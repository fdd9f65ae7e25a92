/*
 * Item decoration that gives every grid child a top offset of twice the spacing and left and right
 * offsets of one spacing, looked up by the child's layout position.
 */
package app.catalog.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private int spacing;
    private ArrayList singleIndexes;

    public StaggeredSpacingDecoration(int spacing, int spanCount, ArrayList singleIndexes) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.singleIndexes = singleIndexes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildLayoutPosition(view);
        if (singleIndexes.contains(position)) {
            // With spacing 8: top is 16 and left and right are 8, so neighbours in adjacent
            // columns sit 16 apart, matching the row gap. Bottom is not set.
            outRect.top = 2 * spacing;
            outRect.left = spacing;
            outRect.right = spacing;

        } else {
            outRect.top = 2 * spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
