/*
 * Every invoke resolves a PlayerOrchestrator from the component's scope, using a key made from the
 * qualifier and the PlayerOrchestrator class, along with the stored parameters.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator

internal class PlayerOrchestratorLookup(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> PlayerOrchestrator {
override fun invoke(): PlayerOrchestrator {
    // When the scope returns null, this throws IllegalStateException naming the PlayerOrchestrator
    // class, so callers never receive null.
    return component.scope.provideOrNull(createKey(qualifier, PlayerOrchestrator::class.java), paramsHolder)
        ?: throw IllegalStateException("No value found for type ${PlayerOrchestrator::class.java}")
}}
