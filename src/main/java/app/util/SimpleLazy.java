/*
 * Kotlin Lazy holding a value fixed at construction. getValue returns it, isInitialized always
 * returns true, and toString prints the value, or "null" when it is null.
 */
package app.util;

import java.io.Serializable;

import kotlin.Lazy;

public final class SimpleLazy implements Lazy, Serializable {

    private final Object value;

    public SimpleLazy(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
