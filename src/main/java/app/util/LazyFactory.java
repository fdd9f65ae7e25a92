/*
 * Wraps an already computed value in a Kotlin Lazy through lazyOf, which returns a SimpleLazy.
 */
package app.util;

import kotlin.Lazy;

class LazyFactory extends LazyRoot {

    public LazyFactory() {}

    public static Lazy lazyOf(Object value) {
        return new SimpleLazy(value);
    }
}
