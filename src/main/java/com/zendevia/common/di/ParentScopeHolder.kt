package com.zendevia.common.di

import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeRegistry

/**
 * Keeps the scope of a story block bound after the block is destroyed while its fullscreen player
 * still shows, until [release] when the player closes.
 */
class ParentScopeHolder {
    @Volatile
    private var scope: DiScope? = null

    fun setScope(scope: DiScope) {
        this.scope = scope
        ScopeRegistry.register(scope)
    }

    fun release() {
        scope?.let { ScopeRegistry.unregister(it.scopeId) }
        scope = null
    }
}
