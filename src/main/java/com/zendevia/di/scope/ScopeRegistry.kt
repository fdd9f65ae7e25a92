package com.zendevia.di.scope

import com.zendevia.di.GLOBAL_SCOPE_ID
import com.zendevia.di.GlobalDiScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The scopes that are bound, by id, so that a screen started with a scope id finds its parent.
 */
object ScopeRegistry {
    private val scopes = ConcurrentHashMap<String, DiScope>()

    fun register(scope: DiScope) {
        scopes[scope.scopeId] = scope
    }

    fun unregister(scopeId: String) {
        scopes.remove(scopeId)
    }

    /**
     * The bound scope of [scopeId]; the global scope for its own id, null for an unknown one.
     */
    fun find(scopeId: String?): DiScope? =
        if (scopeId == GLOBAL_SCOPE_ID) GlobalDiScope else scopeId?.let { scopes[it] }
}
