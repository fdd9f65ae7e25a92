package analytics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A bar with rounded corners that fills progress / max of its width. The layout that the subclass
 * names holds a background container (its root) whose first child is the bar; the subclass reads
 * its attributes, sets up its views and listeners, and sizes the bar in updateProgressView.
 */
public abstract class BaseProgressBar extends LinearLayout {

    private static final int BACKGROUND_COLOR = Color.parseColor("#E0E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#2E7D32");

    private LinearLayout backgroundLayout;
    private LinearLayout progressLayout;
    private final int radius;
    private final int borderWidth;
    private float max = 100;
    private float progress;

    public BaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (4 * density);
        borderWidth = (int) (2 * density);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        backgroundLayout = (LinearLayout) getChildAt(0);
        progressLayout = (LinearLayout) backgroundLayout.getChildAt(0);
        initAttributes(context, attrs);
        initViews();
        initListeners();
        GradientDrawable background = createBackground(BACKGROUND_COLOR);
        background.setCornerRadius(radius);
        backgroundLayout.setBackground(background);
        backgroundLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    public abstract int getLayoutResId();

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void updateProgressView(LinearLayout progressView, float maxProgress, float progress, float containerWidth, int radius, int borderWidth, int backgroundColor, boolean borderProgress);

    protected GradientDrawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Values past max are drawn as a full bar.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        drawProgress();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        drawProgress();
    }

    private void drawProgress() {
        if (backgroundLayout.getWidth() > 0) {
            updateProgressView(progressLayout, max, progress, backgroundLayout.getWidth(), radius, borderWidth, PROGRESS_COLOR, false);
        }
    }
}
