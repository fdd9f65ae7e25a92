/*
 * Adds spacing around RecyclerView items in one of two modes. By default each item gets half the
 * spacing on every side, so neighbours end up a full spacing apart, and lastItemHidden zeroes this
 * for some items. In firstItemOnly mode every item is painted white, and each item after position
 * 0 gets spacing on its left only. Outside that mode, items of view types 1 and 5 are painted
 * white unless they were zeroed.
 */
package app.widget;

import app.common.AppUtils2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int layoutType;
    private boolean firstItemOnly = false;

    private boolean enabled = false;
    private boolean lastItemHidden = false;

    public ListItemDecoration(Context ctx, int spacing, int layoutType) {
        int px = (int) (AppUtils2.dpToPx(spacing, ctx));
        // Spacing is halved below, and 1 / 2 is 0 in integer math, so a 1 px result becomes 2 to
        // keep a 1 px half on each side. Example: 7 px gives halves of 3, which makes a 6 px gap.
        this.spacing = (px == 1) ? 2 : px;
        this.layoutType = layoutType;
    }

    public ListItemDecoration(Context ctx, int spacing, int layoutType, boolean isFirstItemOnly, boolean isLastItemHidden) {
        this.firstItemOnly = isFirstItemOnly;
        this.lastItemHidden = isLastItemHidden;
        int px = (int) (AppUtils2.dpToPx(spacing, ctx));
        this.spacing = (px == 1) ? 2 : px;
    }

    public ListItemDecoration(Context ctx, int spacing, int layoutType, boolean isPx) {
        // With isPx, spacing is used as pixels unchanged, skipping both the dp conversion and the
        // 1-to-2 adjustment.
        this.spacing = (isPx) ? spacing : (int) (AppUtils2.dpToPx(spacing, ctx));
        this.layoutType = layoutType;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!firstItemOnly) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing / 2;
            outRect.top = spacing / 2;
            if (lastItemHidden) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                Logger.getInstance().logError("Pos", "Position: " + position + "----" + parent.getAdapter().getItemCount());
                // The last item and items of view type 4 get no spacing
                if (position == parent.getAdapter().getItemCount() - 1 || parent.getAdapter().getItemViewType(position) == 4) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                } else if (parent.getAdapter().getItemViewType(position) == 4) {

                } else if (parent.getAdapter().getItemViewType(position) == 1 || parent.getAdapter().getItemViewType(position) == 5) {
                    view.setBackgroundColor(Color.WHITE);
                }
            } else {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (parent.getAdapter().getItemViewType(position) == 4) {

                } else if (parent.getAdapter().getItemViewType(position) == 1 || parent.getAdapter().getItemViewType(position) == 5) {
                    view.setBackgroundColor(Color.WHITE);
                }
            }
        } else {
            view.setBackgroundColor(Color.WHITE);

            // Position 0 gets no inset, while each later item gets spacing on its left, which puts
            // a gap before every item after the first.
            int position = parent.getChildAdapterPosition(view);

            if (position == 0) {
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
