/*
 * Creates a ConcurrentHashMap with numKeys as its initial capacity, returned as a plain Map.
 */
package app.util.io;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMapFactory {
    public static final <K, V> Map<K, V> newConcurrentMap(int numKeys) {
        return new ConcurrentHashMap(numKeys);
    }
}
