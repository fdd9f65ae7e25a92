/*
 * Draws a drawable divider under each attached RecyclerView child except the last one, inset 20 px
 * inside the list's left and right padding. Every item reserves the divider's intrinsic height
 * below itself. Because drawing happens in onDrawOver, the divider is painted above the item
 * content.
 */
package app.growth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public SimpleDividerItemDecoration(Context context, int drawableId) {

        divider = ContextCompat.getDrawable(context, drawableId);


    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item, including the last, gets bottom space equal to the divider's intrinsic
        // height. Nothing is added on the other sides.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {


        int left = parent.getPaddingLeft() + 20;
        int right = parent.getWidth() - parent.getPaddingRight() - 20;

        // Subtracting one skips the last attached child, so no divider is drawn after it. With
        // three visible rows, dividers go under the first two.
        int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin, inside the offset space
            // reserved in getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            Logger.getInstance().logError("SimpleDividerItemDecora", "left:" + left + "right:" + right);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
