/*
 * Draws a grey track ring, a pink round-capped arc and a dot at the arc's end, all on one oval
 * inset inside the padding. The arc's sweep is the clamped progress as a share of the maximum.
 * Each setter stores its value and calls invalidate so that onDraw repaints.
 */
package eltalia.parenting.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows towards its maximum, with a dot
 * at the end of the filled arc.
 */
public class CircularProgressIndicator extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double maxProgress = 100;
    private double currentProgress;
    /**
     * The last value passed in, unclamped, so a later setMaxProgress can clamp it again. Example:
     * 150 with a max of 100 shows 100; raising the max to 200 then shows 150.
     */
    private double requestedProgress;
    private float dotWidth;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#E91E63"));
        dotPaint.setColor(Color.parseColor("#AD1457"));
        setProgressStrokeWidthDp(8);
        setDotWidthDp(12);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        this.currentProgress = Math.max(0, Math.min(requestedProgress, maxProgress));
        invalidate();
    }

    public void setCurrentProgress(double currentProgress) {
        this.requestedProgress = currentProgress;
        this.currentProgress = Math.max(0, Math.min(currentProgress, maxProgress));
        invalidate();
    }

    public void setProgressStrokeWidthDp(int widthDp) {
        // Converts dp to pixels; track and arc share this width so the arc lies exactly over the
        // ring.
        float width = widthDp * getResources().getDisplayMetrics().density;
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setDotWidthDp(int widthDp) {
        dotWidth = widthDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the thicker of dot and stroke, so neither is cut off at the view's edges.
        float inset = Math.max(dotWidth, progressPaint.getStrokeWidth()) / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        // A max of zero or less draws no arc and avoids dividing by zero. Example: 25 of 100 gives
        // a 90 degree sweep.
        float sweep = maxProgress <= 0 ? 0 : (float) (360 * currentProgress / maxProgress);
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // The -90 matches the arc's start at the top; for a 90 degree sweep the angle is 0 and the
        // dot sits at the right edge.
        double angle = Math.toRadians(sweep - 90);
        float x = (float) (bounds.centerX() + bounds.width() / 2 * Math.cos(angle));
        float y = (float) (bounds.centerY() + bounds.height() / 2 * Math.sin(angle));
        canvas.drawCircle(x, y, dotWidth / 2f, dotPaint);
    }
}
