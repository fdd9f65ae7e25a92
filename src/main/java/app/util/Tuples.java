/*
 * Builds a Kotlin Pair from two values through the static pairOf helper.
 */
package app.util;

import kotlin.Pair;

public abstract class Tuples {

    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }
}
