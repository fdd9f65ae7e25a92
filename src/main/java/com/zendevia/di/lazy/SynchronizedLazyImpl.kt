/*
 * Implements a double-checked lazy value. A volatile read serves every call once the value is set.
 * Only callers that find it unset take the lock, and there the initializer runs at most once and
 * is then dropped.
 */
package com.zendevia.di.lazy

/**
 * A [Lazy] whose initializer runs once, under [lock] or under the instance itself when it's null.
 */
class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T> {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var value_: Any? = UNINITIALIZED
    private val lock = lock ?: this

    override val value: T
        get() {
            val first = value_
            if (first !== UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST")
                return first as T
            }
            return synchronized(lock) {
                val second = value_
                if (second !== UNINITIALIZED) {
                    @Suppress("UNCHECKED_CAST")
                    second as T
                } else {
                    // If the initializer throws, value_ stays unset and the initializer is kept,
                    // so the next read tries again.
                    val created = initializer!!()
                    value_ = created
                    initializer = null
                    created
                }
            }
        }

    override fun isInitialized(): Boolean = value_ !== UNINITIALIZED

    /**
     * It checks first, so printing never runs the initializer.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private object UNINITIALIZED
}
