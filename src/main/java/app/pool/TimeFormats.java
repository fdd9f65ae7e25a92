/*
 * Holds a fixed, read-only map from time pattern names to format strings with one %s per field.
 * The map is built once when the class loads, and getFormats returns that same map every time.
 */
package app.pool;

import app.util.Tuples;

import java.util.Map;

import kotlin.collections.MapsKt;

public abstract class TimeFormats {

    private static final Map formats;

    public static final Map getFormats() {
        return formats;
    }

    static {
        formats = MapsKt.mapOf(Tuples.pairOf("MM:SS", "%s:%s"), Tuples.pairOf("H:MM:SS", "%s:%s:%s"));
    }
}
