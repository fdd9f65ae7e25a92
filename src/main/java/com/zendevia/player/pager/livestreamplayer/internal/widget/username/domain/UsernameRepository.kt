package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import com.zendevia.channelconn.username.UsernameEvent
import kotlinx.coroutines.flow.StateFlow

/**
 * The viewer's chat username: the one the channel gave, and the one set here, which wins.
 */
internal interface UsernameRepository {
    val usernameStateFlow: StateFlow<String?>

    val usernameEventStateFlow: StateFlow<UsernameEvent.Username?>

    suspend fun updateUsername(username: String): UpdateUsernameResult

    fun destroy()
}
