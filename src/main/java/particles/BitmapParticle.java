/*
 * Draws a particle as a bitmap centred on its position; its size, used for the off-screen check,
 * is the bitmap's longer side.
 */
package particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A piece of confetti drawn as a bitmap. */
public class BitmapParticle extends Particle {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapParticle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void drawParticle(Canvas canvas) {
        // Half-size offsets put the bitmap's centre on the origin.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
    }

    @Override
    protected float getSize() {
        return Math.max(bitmap.getWidth(), bitmap.getHeight());
    }
}
