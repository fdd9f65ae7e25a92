package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of progress, whatever style the layout gives.
 */
public class CustomProgressBarHorizontal extends ProgressBar {

    public CustomProgressBarHorizontal(Context context) {
        this(context, null);
    }

    public CustomProgressBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Paints the filled part of the bar in the given colour.
     */
    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
