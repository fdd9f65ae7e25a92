package com.zendevia.di.common

/**
 * A value handed to a binding at the time of the request, told apart by its class and qualifier.
 */
data class DiParameter(val value: Any?, val qualifier: String = "")

/**
 * The parameters of one request.
 */
class ParametersHolder(val parameters: List<DiParameter> = emptyList()) {

    /**
     * The first parameter with [qualifier] whose value is a [cls], else null.
     */
    fun <T> getOrNull(cls: Class<T>, qualifier: String): T? =
        parameters.firstOrNull { it.qualifier == qualifier && cls.isInstance(it.value) }?.value?.let(cls::cast)

    fun <T> get(cls: Class<T>, qualifier: String = ""): T =
        getOrNull(cls, qualifier) ?: throw IllegalStateException("No parameter of type $cls")
}
