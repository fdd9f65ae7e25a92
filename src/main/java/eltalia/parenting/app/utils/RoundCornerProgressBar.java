/*
 * Progress bar that draws its fill as a rounded rectangle and sizes it in proportion to progress.
 * The base class calls updateProgressView with the container width, radius and border. The
 * attribute, view and listener hooks are left empty.
 */
package eltalia.parenting.app.utils;

import analytics.BaseProgressBar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.LayoutRes;

public class RoundCornerProgressBar extends BaseProgressBar {
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.ROUND_CORNER_PROGRESS_LAYOUT;
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // No-op
    }

    @Override
    protected void initViews() {
        // No-op
    }

    @Override
    protected void initListeners() {
        // No-op
    }

    @Override
    protected void updateProgressView(LinearLayout progressView, float maxProgress, float progress, float containerWidth, int radius, int borderWidth, int backgroundColor, boolean borderProgress) {
        GradientDrawable gradientDrawable = createBackground(backgroundColor);
        // borderWidth / 2 is integer division before the float cast. For example, radius 10 and
        // border 3 give 10 - 1 = 9.0.
        float customRadius = (float) (radius - borderWidth / 2);
        // Eight values, one x/y pair for each of the four corners, so every corner gets the same
        // radius.
        float[] radii = {customRadius, customRadius, customRadius, customRadius, customRadius, customRadius, customRadius, customRadius};
        gradientDrawable.setCornerRadii(radii);
        progressView.setBackground(gradientDrawable);
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        // Width is the inner width divided by max/progress. For example, max 100, progress 25,
        // container 200 and border 2 give ratio 4 and width (200 - 4) / 4 = 49. A progress of 0
        // makes the ratio infinite, so the width becomes 0.
        float ratio = maxProgress / progress;
        layoutParams.width = (int) ((containerWidth - (float) (borderWidth * 2)) / ratio);
        progressView.setLayoutParams(layoutParams);
    }

}
