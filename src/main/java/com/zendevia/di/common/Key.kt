package com.zendevia.di.common

/**
 * Identifies a binding: the provided class and a qualifier that tells bindings of one class apart.
 */
data class Key<T>(val qualifier: String, val cls: Class<T>)

fun <T> createKey(qualifier: String, cls: Class<T>): Key<T> = Key(qualifier, cls)

inline fun <reified T> createKey(qualifier: String = ""): Key<T> = Key(qualifier, T::class.java)
