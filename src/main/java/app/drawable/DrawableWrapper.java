/*
 * Holds a non-null drawable for a recyclable resource and hands out copies made from its constant
 * state when it has one. initialize warms up the bitmap of a BitmapDrawable, or the first frame of
 * a GifDrawable, before drawing.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import app.pool2.Recyclable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableWrapper implements Recyclable, Initializable {
    @Override
    public final Drawable get() {
        // A drawable with a constant state yields a new instance on each call, so callers get
        // separate objects. One without a constant state is returned as the same shared instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    public DrawableWrapper(Drawable drawable) {
        // Preconditions.checkNotNull rejects null here, so get and initialize can dereference
        // drawable without checks.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    protected final Drawable drawable;
}
