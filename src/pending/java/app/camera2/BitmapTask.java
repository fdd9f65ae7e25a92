package app.camera2;

import android.graphics.Bitmap;

/**
 * Hands bitmap to LocaleUtils.deliverBitmap when run, using the request field's value at that
 * time.
 */
public final class BitmapTask implements Runnable {
    public LocationStore request;
    public final Bitmap bitmap;

    public BitmapTask(LocationStore request, Bitmap bitmap) {
        // the request field is not set from this argument
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        LocaleUtils.deliverBitmap(request, bitmap);
    }
}
