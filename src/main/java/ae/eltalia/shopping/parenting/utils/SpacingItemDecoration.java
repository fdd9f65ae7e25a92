package ae.eltalia.shopping.parenting.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * SpacingItemDecoratoin Class to set the space between the list of items
     *
     * @param spacing int desired spacing between list items
     */
    public SpacingItemDecoration(int spacing) {
        // Half the spacing goes on each side of every item, so neighbours end up one full spacing
        // apart. For example, 16 gives 8 per side, and odd values lose one to integer division.
        this.spacing = spacing / 2;
    }


    /**
     * This will be used to set the values of top,left,bottom,right of outRect
     *
     * @param outRect outRect rectangle receiving the item offsets
     * @param view    view  item view
     * @param parent  parent  recycler view, padded with the same spacing
     * @param state   state  recycler view state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Padding the parent by the same half keeps the outer edges at a full spacing. Checking
        // the left padding avoids resetting it for every item, and turning off clipToPadding lets
        // items scroll through the padding.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
