package com.zendevia.di.common

/**
 * Something that bindings can be requested from.
 */
interface DiNode {
    fun canProvide(key: Key<*>): Boolean

    /**
     * The bound value, or [IllegalStateException] when nothing provides [key].
     */
    fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T

    fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T?
}
