/*
 * Invoking this fetches the PlayerSharedViewModel from the component's scope under the qualifier
 * and the PlayerSharedViewModel class, passing the stored parameters, with no caching between
 * calls.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

internal class PlayerSharedViewModelLookup(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> PlayerSharedViewModel {
override fun invoke(): PlayerSharedViewModel {
    // A null lookup result raises IllegalStateException naming the PlayerSharedViewModel class, so
    // callers never receive null.
    return component.scope.provideOrNull(createKey(qualifier, PlayerSharedViewModel::class.java), paramsHolder)
        ?: throw IllegalStateException("No value found for type ${PlayerSharedViewModel::class.java}")
}}
