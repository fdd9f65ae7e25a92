package com.zendevia.json

/**
 * Marks a field that is neither read from nor written to JSON.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
