package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import app.pool2.Recyclable;

/**
 * A simple resource wrapping an arbitrary object.
 *
 * @param <T> The type of the wrapped object.
 */
public class SimpleResource<T> implements Recyclable {
    protected final T data;

    public SimpleResource(T data) {
        // Null is rejected here, so get() and getType() can rely on data being non-null.
        this.data = Preconditions.checkNotNull(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Class<T> getType() {
        // This is the runtime class of the wrapped object, which may be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
