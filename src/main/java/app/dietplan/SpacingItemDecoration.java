/*
 * Spaces RecyclerView items evenly. Every item gets half the spacing on each side, and the list
 * itself is padded by the same half, so gaps at the edges equal gaps between items.
 */
package app.dietplan;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpacing;

    public SpacingItemDecoration(int spacing) {

        // Integer division drops an odd remainder, e.g. spacing 9 gives 4 per side and 8 between
        // items.
        halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        {

            // The padding is reset only when the left padding differs, not for every item.
            // Clipping is turned off so items can draw into the padding.
            if (parent.getPaddingLeft() != halfSpacing) {
                parent.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
                parent.setClipToPadding(false);
            }

            outRect.top = halfSpacing;
            outRect.bottom = halfSpacing;
            outRect.left = halfSpacing;
            outRect.right = halfSpacing;
        }
    }
}
