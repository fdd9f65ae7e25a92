/*
 * Each invoke fetches a PlayerMode from the component's scope under the qualifier and the
 * PlayerMode class, passing the held parameters, and fails if nothing comes back.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

internal class PlayerModeLookup(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> PlayerMode {
override fun invoke(): PlayerMode {
    // A null lookup result is turned into an IllegalStateException that names the PlayerMode
    // class.
    return component.scope.provideOrNull(createKey(qualifier, PlayerMode::class.java), paramsHolder)
        ?: throw IllegalStateException("No value found for type ${PlayerMode::class.java}")
}}
