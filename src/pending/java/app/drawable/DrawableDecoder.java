/*
 * Decodes a drawable source by wrapping it as a recyclable resource. It accepts every drawable and
 * ignores the requested width, height and options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.decode.Options;
import app.decode.ResourceDecoder;
import app.pool2.Recyclable;

public class DrawableDecoder implements ResourceDecoder {
    @Override
    public Recyclable decode(Object source, int width, int height, Options options) {
        // The source must be a Drawable, or the cast throws ClassCastException.
        return decodeDrawable((Drawable) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return handlesDrawable((Drawable) source, options);
    }

    @Nullable
    public Recyclable decodeDrawable(
            @NonNull Drawable source, int width, int height, @NonNull Options options) {
        // DrawableResource.create returns null for a null source instead of throwing.
        return DrawableResource.create(source);
    }

    public boolean handlesDrawable(@NonNull Drawable source, @NonNull Options options) {
        // Always true, so this decoder claims every drawable source.
        return true;
    }
}
