/*
 * Draws a straight horizontal bar split into equal-width colored segments, for use wherever an
 * Android Shape is drawn, such as a ShapeDrawable.
 */
package app.filter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class MultiColorLineShape extends Shape {
    private int[] colors;
    private float strokeWidth;

    public MultiColorLineShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    // Draws one horizontal segment of equal width per color across the middle.
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Each segment gets an equal fraction of the width: with 4 colors and a width of 200, the
        // second color spans 50 to 100.
        float length = 1.0f / this.colors.length;
        paint.setStrokeWidth(this.strokeWidth);
        int index = 0;
        for (int color : this.colors) {
            paint.setColor(color);
            float position = index;
            canvas.drawLine(getWidth() * length * position, getHeight() / 2.0f, getWidth() * length * (position + 1.0f), getHeight() / 2.0f, paint);
            index++;
        }
    }
}
