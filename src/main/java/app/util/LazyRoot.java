package app.util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Base of LazyFactory (and so of LazyHolderBase): the deferred lazy, computed once on first
 * getValue by Kotlin's synchronized lazy.
 */
class LazyRoot {

    public static Lazy createLazy(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }
}
