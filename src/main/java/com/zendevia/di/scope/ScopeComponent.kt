package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Something that owns a scope: binding registers the scope under its id with the parent scope of
 * [bindDi]'s id (the global scope when there is none), unbinding drops it.
 */
interface ScopeComponent {
    val scope: DiScope

    fun bindDi(parentScopeId: String? = null) {
        if (scope !== GlobalDiScope && scope.parentScope == null) {
            scope.parentScope = ScopeRegistry.find(parentScopeId) ?: GlobalDiScope
        }
        ScopeRegistry.register(scope)
    }

    fun unbindDi() {
        onScopeUnBinding()
        ScopeRegistry.unregister(scope.scopeId)
    }

    fun onScopeUnBinding() {}
}

/**
 * A binding of this component's scope, looked up on first use.
 */
inline fun <reified T> ScopeComponent.lazyInject(qualifier: String = ""): Lazy<T> = SynchronizedLazyImpl({
    scope.provideOrNull(createKey(qualifier, T::class.java), ParametersHolder())
        ?: throw IllegalStateException("No value found for type " + T::class.java)
})
