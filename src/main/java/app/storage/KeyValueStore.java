/*
 * Declares a store that takes values under string keys and returns every entry as a Map.
 */
package app.storage;

import java.util.Map;

public interface KeyValueStore {
    void put(String key, Object value);
    Map getAll();
}
