/*
 * An ArrayMap that remembers its hash code after computing it. Each overridden mutator sets the
 * cache to zero before delegating, so the next hashCode call recomputes from the current entries.
 */
package app.io2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashMap extends ArrayMap {

    private int cachedHash;

    public CachedHashMap() {
    }

    @Override public void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override public void putAll(SimpleArrayMap map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override public Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override public int hashCode() {
        // Zero also means "not yet computed", so a map whose real hash is 0, such as an empty one,
        // recomputes on every call.
        if (cachedHash == 0) cachedHash = super.hashCode();
        return cachedHash;
    }

    @Override public Object setValueAt(int index, Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override public Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
