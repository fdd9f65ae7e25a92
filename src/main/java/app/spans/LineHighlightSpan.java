/*
 * Line background span that paints one dot under each line it covers.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/// Draws a filled circle centred horizontally below the line, in the given colour if it is not 0.
public class LineHighlightSpan implements LineBackgroundSpan {
    private final int color;
    private final float radius;

    public LineHighlightSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end,
                               int lineNumber) {
        // The Paint is shared with the text drawing, so its colour is saved here and restored
        // after the circle.
        int paintColor = p.getColor();
        if (color != 0) {
            p.setColor(color);
        }

        // (right + left) / 2 is integer division done before the float conversion, so left 0 and
        // right 5 give 2, not 2.5.
        final float centerX = (right + left) / 2;
        // The centre sits one radius below the line's bottom, so the top of the circle touches
        // that edge.
        final float centerY = bottom + radius;
        c.drawCircle(centerX, centerY, radius, p);
        p.setColor(paintColor);
    }
}
