/*
 * Resolves a binding by asking its modules in the order they were added, then its parent chain.
 * The module list is guarded by its own lock. Lookups iterate a copied, order-keeping set, so no
 * lock is held while factories run.
 */
package com.zendevia.di.scope

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import java.util.UUID

/**
 * The plain [DiScope]: its own modules first, in the order they were added, then the parent.
 */
open class Scope(override val scopeId: String = UUID.randomUUID().toString()) : DiScope {

    private val moduleList = mutableListOf<DiModule>()

    override val modules: Set<DiModule>
        get() = synchronized(moduleList) { moduleList.toSet() }

    override var parentScope: DiScope? = null

    override fun <T> find(key: Key<T>): Boolean =
        modules.any { it.canProvide(key) } || parentScope?.find(key) == true

    override fun module(module: DiModule) {
        // Points the module back at this scope, so the module's own fallback lookups come here.
        module.scope = this
        synchronized(moduleList) { moduleList.add(module) }
    }

    override fun modules(modules: List<DiModule>) = modules.forEach(::module)

    override fun modules(vararg modules: DiModule) = modules.forEach(::module)

    override fun module(moduleLambda: DiModule.() -> Unit) = module(DiModule().apply(moduleLambda))

    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T? =
        provideOrNull(key, parametersHolder)

    /**
     * If the first module that binds the key builds null, the search skips the other modules and
     * goes straight to the parent.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? =
        modules.firstOrNull { it.canProvide(key) }?.let { module ->
            (module.factories[key] as com.zendevia.di.common.TypeFactory<T>).build(parametersHolder)
        } ?: parentScope?.provideOrNull(key, parametersHolder)

    /**
     * Copies the other scope's modules as they are at the time of the call; modules it gains later
     * are not seen, and each module's scope is left unchanged.
     */
    override fun bind(scope: DiScope) = scope.modules.forEach { module ->
        synchronized(moduleList) { moduleList.add(module) }
    }
}
