package com.zendevia.channelconn.username

import kotlinx.coroutines.flow.Flow

/**
 * The viewer's chat username in a livestream: the one the channel gives, and changing it.
 */
internal interface LivestreamUsernameDataSource {
    fun getUsernameEventFlow(): Flow<UsernameEvent.Username>

    suspend fun updateUsername(username: String): LivestreamUsernameUpdateResult
}
