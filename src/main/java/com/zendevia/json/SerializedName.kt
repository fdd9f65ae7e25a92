package com.zendevia.json

/**
 * Names the JSON key of a constructor parameter. [order] is the position of the value when the
 * model is written back with [FwJson.toJson].
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializedName(val name: String, val order: Int = 0)
