// Stand-in for the uCrop fork's Compressor: decodes an image file scaled down to fit 612 x 816
// pixels (either way round), keeping its ratio.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class Compressor {

    private static final int MAX_SHORT_SIDE = 612;
    private static final int MAX_LONG_SIDE = 816;

    public Compressor(Context context) {
    }

    public Bitmap compressToBitmap(File imageFile) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + imageFile);
        }
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (shortSide / (options.inSampleSize * 2) >= MAX_SHORT_SIDE && longSide / (options.inSampleSize * 2) >= MAX_LONG_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (decoded == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        float scale = Math.min(1f, Math.min(MAX_SHORT_SIDE / (float) Math.min(decoded.getWidth(), decoded.getHeight()),
                MAX_LONG_SIDE / (float) Math.max(decoded.getWidth(), decoded.getHeight())));
        if (scale >= 1f) {
            return decoded;
        }
        return Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale), Math.round(decoded.getHeight() * scale), true);
    }
}
