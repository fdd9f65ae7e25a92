/*
 * A scope that registers nothing: module, modules and bind calls are ignored, while find, provide
 * and provideOrNull delegate to parentScope and yield false or null when it is unset.
 */
package com.zendevia.di.android

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import java.util.UUID

internal class EmptyScope : DiScope {

    /**
     * A fresh random id per instance, so view model keys built from it differ between instances.
     */
    override val scopeId = UUID.randomUUID().toString()

    override val modules: Set<DiModule> = mutableSetOf()
    override var parentScope: DiScope? = null

    override fun <T> find(key: Key<T>): Boolean = parentScope?.find(key) ?: false

    override fun module(module: DiModule) {}

    override fun modules(modules: List<DiModule>) {}

    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T? =
        parentScope?.provide(key, parametersHolder)

    override fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? =
        parentScope?.provideOrNull(key, parametersHolder)

    override fun module(moduleLambda: DiModule.() -> Unit) {}

    override fun modules(vararg modules: DiModule) {}

    override fun bind(scope: DiScope) {}
}
