/*
 * Receives a Bitmap once it is loaded, through onBitmapLoaded.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap yourBitmap);
}
