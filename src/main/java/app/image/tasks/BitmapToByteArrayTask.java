/*
 * Encodes a Bitmap as PNG bytes on a background thread and passes the bytes to ByteArrayCallback,
 * or null if encoding throws.
 */
package app.image.tasks;

import android.graphics.Bitmap;

import app.config.ExecutorAsyncTask;
import app.log.Logger;

import java.io.ByteArrayOutputStream;

public class BitmapToByteArrayTask extends ExecutorAsyncTask<Bitmap, Integer, byte[]> {

    private Bitmap bitmap;
    private ByteArrayCallback callback;

    public BitmapToByteArrayTask(Bitmap bitmap, ByteArrayCallback callback) {
        Logger.getInstance().logError("BitmapToByteArrayTask", "BitmapToByteArrayTask >> bitmap: " + bitmap);
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(Bitmap... bitmaps) {
        Logger.getInstance().logError("BitmapToByteArrayTask", "doInBackground");
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byteArray = bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        Logger.getInstance().logError("BitmapToByteArrayTask", "onPostExecute >> bytes: " + bytes);
        // Runs on the main thread; a null array here means compress threw.
        callback.onBytesReady(bytes);
    }

    public interface ByteArrayCallback {

        void onBytesReady(byte[] bytes);
    }

}
