/*
 * Draws one dashed line through the middle of the view along its longer side, and a square view
 * gets the horizontal line. The constructor sets up the paint once with a stroke width and dash
 * lengths scaled to screen density. setLineColor changes the paint's colour and redraws, and
 * onDraw picks the direction from the current size on every pass.
 */
package eltalia.parenting.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dotted guide line across the view, horizontal when the view is wider than tall and vertical
 * otherwise, in the colour it is given.
 */
public class DottedLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedLine(Context context) {
        this(context, null);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide but never thinner than 1px, so at density 0.75 it stays 1px.
        paint.setStrokeWidth(Math.max(1f, density));
        // Each dash and each gap is 3dp long, so at density 2 the line is 6px on and 6px off.
        paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() >= getHeight()) {
            float y = getHeight() / 2f;
            canvas.drawLine(0, y, getWidth(), y, paint);
        } else {
            float x = getWidth() / 2f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
