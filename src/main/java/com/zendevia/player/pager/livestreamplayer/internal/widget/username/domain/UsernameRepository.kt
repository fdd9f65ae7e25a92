package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import kotlinx.coroutines.flow.StateFlow

/**
 * Flows and the update result are untyped, so callers must cast them.
 */
internal interface UsernameRepository {
    val usernameStateFlow: StateFlow<*>

    val usernameEventStateFlow: StateFlow<*>

    suspend fun updateUsername(username: String): Any

    fun destroy()
}
