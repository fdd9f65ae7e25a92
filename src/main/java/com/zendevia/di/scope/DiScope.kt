package com.zendevia.di.scope

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/**
 * A set of modules with an id; what its modules don't bind is looked up in its parent.
 */
interface DiScope {
    val scopeId: String
    val modules: Set<DiModule>
    var parentScope: DiScope?

    fun <T> find(key: Key<T>): Boolean

    fun module(module: DiModule)

    fun modules(modules: List<DiModule>)

    fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T?

    fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T?

    /**
     * What this scope or its parents bind to [cls] with no qualifier; it throws when nothing does.
     */
    fun <T> get(cls: Class<T>, parametersHolder: ParametersHolder): T =
        provideOrNull(createKey("", cls), parametersHolder) ?: error("No value found for type $cls")

    fun module(moduleLambda: DiModule.() -> Unit)

    fun modules(vararg modules: DiModule)

    /**
     * Takes the modules of [scope] in addition to its own.
     */
    fun bind(scope: DiScope)
}
