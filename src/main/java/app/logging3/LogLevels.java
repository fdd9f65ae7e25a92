/*
 * Holds two fixed lookup maps between log level names and their numbers, from no_log at 0 to
 * verbose at 5, built once when the class loads.
 */
package app.logging3;

import java.util.HashMap;

import app.util.Tuples;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class LogLevels {

    private static final HashMap levelNames;
    private static final HashMap levelValues;

    static {
        // The second map is the exact inverse of the first, so mapping a name to its number and
        // back returns the same name; the getters return these shared maps themselves.
        Pair[] pairs = new Pair[]{Tuples.pairOf("no_log", 0), Tuples.pairOf("error", 1), Tuples.pairOf("warn", 2), Tuples.pairOf("info", 3), Tuples.pairOf("debug", 4), Tuples.pairOf("verbose", 5)};
        levelValues = MapsKt.hashMapOf(pairs);
        pairs = new Pair[]{Tuples.pairOf(0, "no_log"), Tuples.pairOf(1, "error"), Tuples.pairOf(2, "warn"), Tuples.pairOf(3, "info"), Tuples.pairOf(4, "debug"), Tuples.pairOf(5, "verbose")};
        levelNames = MapsKt.hashMapOf(pairs);
    }

    public static final HashMap getLevelNames() {
        return levelNames;
    }

    public static final HashMap getLevelValues() {
        return levelValues;
    }
}
