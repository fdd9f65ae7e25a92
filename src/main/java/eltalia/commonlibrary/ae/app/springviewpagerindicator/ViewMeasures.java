/*
 * Static helpers that read a view's horizontal margins, padding, edges and width for indicator
 * layout code. Each one returns 0 for a null view instead of throwing. The margin methods cast the
 * layout params to ViewGroup.MarginLayoutParams, so the view must have margin-capable params.
 * Start and end values go through the compat helpers, so they follow layout direction.
 * getHorizontalPadding adds left and right padding directly, which gives the same total in either
 * direction.
 */
package eltalia.commonlibrary.ae.app.springviewpagerindicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

abstract class ViewMeasures {
    static int getStartMargin(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            return MarginLayoutParamsCompat.getMarginStart(params);
        }
    }

    /**
     * getOuterWidth builds on this sum; start 8 and end 12 give 20.
     */
    static int getHorizontalMargin(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            return MarginLayoutParamsCompat.getMarginStart(params) + MarginLayoutParamsCompat.getMarginEnd(params);
        }
    }

    static int getEndMargin(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            return MarginLayoutParamsCompat.getMarginEnd(params);
        }
    }

    static int getHorizontalPadding(View view) {
        if (view == null) {
            return 0;
        } else {
            int padStart = view.getPaddingLeft();
            int padEnd = view.getPaddingRight();
            return padStart + padEnd;
        }
    }

    static int getEndPadding(View view) {
        if (view == null) {
            return 0;
        } else {
            return ViewCompat.getPaddingEnd(view);
        }
    }

    /**
     * Passing false returns the raw left coordinate, or the raw right one in right-to-left
     * layouts, with no padding offset.
     */
    static int getStartEdge(View view) {
        return getEdge(view, false);
    }

    /**
     * With forStart true the edge moves inward by the start padding, e.g. left 10 with padding 4 gives
     * 14 in left-to-right layouts.
     */
    static int getEdge(View view, boolean forStart) {
        if (view == null) {
            return 0;
        } else if (isRtl(view)) {
            // In right-to-left layouts the start is the right edge, so the inward step subtracts:
            // right 200 with start padding 4 gives 196.
            return forStart ? view.getRight() - ViewCompat.getPaddingStart(view) : view.getRight();
        } else {
            return forStart ? view.getLeft() + ViewCompat.getPaddingStart(view) : view.getLeft();
        }
    }

    static int getSafeWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    /**
     * Width 100 with margins 8 and 12 gives 120; a null view gives 0 because both helpers return
     * 0.
     */
    static int getOuterWidth(View view) {
        return getSafeWidth(view) + getHorizontalMargin(view);
    }

    /**
     * There is no null check here; getEdge checks for null before calling this.
     */
    static boolean isRtl(View view) {
        // The view counts as right-to-left only when ViewCompat.getLayoutDirection returns exactly 1.
        return ViewCompat.getLayoutDirection(view) == 1;
    }
}
