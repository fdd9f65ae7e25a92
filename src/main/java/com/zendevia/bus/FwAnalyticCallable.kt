package com.zendevia.bus

/**
 * Marks a method of a registered subscriber that takes one analytics event; it gets each event
 * of its parameter's type.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class FwAnalyticCallable
