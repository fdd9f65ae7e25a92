package com.zendevia.di.module

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope

/**
 * A set of bindings. What a module doesn't bind itself is looked up in the scope it was added to.
 */
class DiModule : DiNode {

    val factories: MutableMap<Key<*>, TypeFactory<*>> = mutableMapOf()

    /**
     * The scope this module was last added to.
     */
    var scope: DiScope? = null

    /**
     * Binds one instance, built on the first request and handed to every later one.
     */
    fun <T> singleProvide(cls: Class<T>, qualifier: String, creator: ParametersHolder.() -> T) {
        factories[createKey(qualifier, cls)] = object : TypeFactory<T> {
            private var instance: Any? = UNSET

            @Suppress("UNCHECKED_CAST")
            @Synchronized
            override fun build(paramsHolder: ParametersHolder): T {
                if (instance === UNSET) instance = paramsHolder.creator()
                return instance as T
            }
        }
    }

    /**
     * Binds a new instance for every request.
     */
    fun <T> factoryProvide(cls: Class<T>, qualifier: String, creator: ParametersHolder.() -> T) {
        factories[createKey(qualifier, cls)] = object : TypeFactory<T> {
            override fun build(paramsHolder: ParametersHolder): T = paramsHolder.creator()
        }
    }

    override fun canProvide(key: Key<*>): Boolean = factories.containsKey(key)

    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T =
        provideOrNull(key, parametersHolder) ?: throw IllegalStateException("No value found for type ${key.cls}")

    @Suppress("UNCHECKED_CAST")
    override fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? =
        (factories[key] as TypeFactory<T>?)?.build(parametersHolder) ?: scope?.provideOrNull(key, parametersHolder)

    private companion object {
        val UNSET = Any()
    }
}
