/*
 * Each onDraw sizes every dot from the uptime clock and then asks for the next frame while the
 * view is visible, so the animation runs by redrawing itself rather than through an animator.
 */
package ae.eltalia.shopping.parenting.view.Dot_Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A "typing" indicator: three dots that grow and shrink one after another for as long as the view
 * is shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final long PERIOD = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / 3f;
        float maxRadius = Math.min(step, getHeight()) / 2f * 0.8f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Dots are offset by a third of the 900 ms period, so at any moment their phases
            // differ by 1/3. The sine of π·phase takes each radius from 40% of the maximum up to
            // full and back once per period.
            double phase = ((now + i * PERIOD / 3) % PERIOD) / (double) PERIOD;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, maxRadius * scale, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
