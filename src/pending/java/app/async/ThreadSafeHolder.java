/*
 * Holds one value in a volatile field: getValue reads it without locking, setValue writes it under
 * the holder's own monitor on the calling thread, and postValue hands the same write to the
 * AppExecutors executor, so it happens later and not before postValue returns.
 */
package app.async;

import app.executor.AppExecutors;
import kotlin.Unit;

public final class ThreadSafeHolder {

    private volatile Object value;

    public ThreadSafeHolder(Object defaultValue) {
        value = defaultValue;
    }

    private static final void setValueOnThread(ThreadSafeHolder holder, Object value) {
        holder.setValue(value);
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        synchronized (this) {            // Lock de sincronización
            this.value = value;
            Unit result = Unit.INSTANCE;
        }

    }

    public final void postValue(Object value) {
        ThreadSafeHolder holder = this;
        AppExecutors.INSTANCE.getExecutor().execute(() -> setValueOnThread(holder, value));
    }
}
