/*
 * Wraps a drawable as a recyclable resource. Recycling does nothing, the type is the drawable's
 * runtime class, and the size is estimated from the intrinsic dimensions.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.pool2.Recyclable;

final class DrawableResource extends DrawableWrapper {
    private DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {

    }

    @NonNull
    @Override
    public Class getType() {
        return drawable.getClass();
    }

    @Override
    public int getSize() {
        // Assumes four bytes per pixel, so 100 by 50 gives 20000. A zero dimension, or a product
        // that is negative, falls below 1 and is raised to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Nullable
    static Recyclable create(@Nullable Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }
}
