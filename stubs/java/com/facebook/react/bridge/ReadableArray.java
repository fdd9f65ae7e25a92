// Stand-in for React Native's ReadableArray: an array that came from JS, read by index.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    /** A plain copy, nested maps and arrays turned into HashMaps and ArrayLists. */
    ArrayList<Object> toArrayList();
}
