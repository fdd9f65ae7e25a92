// Stand-in for React Native's ReadableMap: a map that came from JS, read by key.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    /** A plain copy, nested maps and arrays turned into HashMaps and ArrayLists. */
    HashMap<String, Object> toHashMap();
}
