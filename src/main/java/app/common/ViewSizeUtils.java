/*
 * Sizes a view from the screen width in pixels. The width is the display width divided by a
 * factor. setProportionalSize derives the height from that width, and setWidthWrapHeight sets the
 * height to wrap content. Each method writes into the LayoutParams subtype that matches the
 * parent's class, tested as RelativeLayout, LinearLayout, FrameLayout and then ConstraintLayout,
 * so a subclass such as ScrollView takes the FrameLayout branch. Any other parent, or no parent,
 * leaves the view unchanged.
 */
package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ViewSizeUtils {

    /**
     * Returns the computed height even when no branch applied. Example: widthPixels 1080 and
     * widthFactor 2 give width 540, and heightFactor 1.5 then gives height 360. The int casts
     * truncate, so 1080 / 7 gives 154. A factor of 0 gives Integer.MAX_VALUE from the cast.
     */
    public static int setProportionalSize(Context context, View view, float widthFactor, float heightFactor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Cal Width
        int width = (int) ((metrics.widthPixels / widthFactor));
        // Cal Height
        int height = (int) ((width / heightFactor));

        // The parent must be a View or null. The view's current LayoutParams must already be the
        // subtype of the matched parent, or the cast below throws.
        View parent = (View) view.getParent();
        if (parent instanceof RelativeLayout) {
            // Set class exact type and members
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            relParams.width = width;
            relParams.height = height;
            view.setLayoutParams(relParams);
        } else if (parent instanceof LinearLayout) {
            // Set class exact type and members
            LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layParams.width = width;
            layParams.height = height;
            view.setLayoutParams(layParams);
        } else if (parent instanceof FrameLayout) {
            // Set class exact type and members
            FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            frmParams.width = width;
            frmParams.height = height;
            view.setLayoutParams(frmParams);
            view.setLayoutParams(frmParams);
        } else if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams constParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            constParams.width = width;
            constParams.height = height;
            view.setLayoutParams(constParams);
        }

        return height;
    }

    /**
     * Returns 0 instead of a height, because the height is left to wrap content. For example,
     * widthPixels 1080 and widthFactor 3 give width 360.
     */
    public static int setWidthWrapHeight(Context context, View view, float widthFactor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Cal Width
        int width = (int) ((metrics.widthPixels / widthFactor));

        View parent = (View) view.getParent();
        if (parent instanceof RelativeLayout) {
            // Set class exact type and members
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            relParams.width = width;
            relParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(relParams);
        } else if (parent instanceof LinearLayout) {
            // Set class exact type and members
            LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layParams.width = width;
            layParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layParams);
        } else if (parent instanceof FrameLayout) {
            // Set class exact type and members
            FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            frmParams.width = width;
            frmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(frmParams);
            view.setLayoutParams(frmParams);
        } else if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams constParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            constParams.width = width;
            constParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(constParams);
        }
        return 0;
    }
}
