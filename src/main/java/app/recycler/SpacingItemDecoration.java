/*
 * Gives RecyclerView items margins from a spacing value converted at construction. In the default
 * mode every side gets half the spacing, so neighbours end up a full spacing apart; two flags,
 * initialised false, select zero margins for the last item or a left-only layout instead.
 */
package app.recycler;

import app.common.AppUtils2;
import app.log.Logger;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled = false;
    private boolean firstItemSpecial = false;
    private boolean skipLastItem = false;
    private int spacing;
    private int spanCount;

    public SpacingItemDecoration(Context context, int spacing, int spanCount) {
        this.spacing = (int) AppUtils2.dpToPx((float) spacing, context);
        // A converted value of 1 becomes 2, since 1 / 2 is 0 in integer division and would leave
        // no gap.
        if (this.spacing == 1) {
            this.spacing = 2;
        }
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!firstItemSpecial) {
            // With spacing 10 each side gets 5, giving 10 between adjacent items.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing / 2;
            outRect.top = spacing / 2;
            if (skipLastItem) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                Logger.getInstance().logError("Pos", "Position: " + position + "----" + parent.getAdapter().getItemCount());
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                }
            }
        } else {
            // The loop rewrites outRect on each pass, so only the last pass counts: with two or
            // more attached children the view gets a left offset of spacing, with one child all
            // zeros, and with none outRect stays as passed in.
            for (int index = 0; index < parent.getChildCount(); index++) {
                if (index == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                }
            }
        }
    }
}
