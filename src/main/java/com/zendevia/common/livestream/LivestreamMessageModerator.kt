package com.zendevia.common.livestream

/**
 * What a livestream's moderators do to chat messages already sent.
 */
sealed interface LivestreamMessageModerator {
    data class ChatDeleteMessage(val id: String) : LivestreamMessageModerator

    data class ChatUnDeleteMessage(
        val id: String,
        val elapsedTime: Double,
        val username: String,
        val userType: String,
        val text: String,
    ) : LivestreamMessageModerator
}
