package com.zendevia.di.common

/**
 * Builds the value of a binding from the parameters of the request.
 */
interface TypeFactory<T> {
    fun build(paramsHolder: ParametersHolder): T
}
