package com.zendevia.analyticsevents.livestream

/**
 * What a viewer does in a livestream.
 */
sealed interface LivestreamAnalyticEvent {
    val livestreamId: String

    data class UserJoined(override val livestreamId: String) : LivestreamAnalyticEvent

    data class UserLeft(override val livestreamId: String) : LivestreamAnalyticEvent

    data class UserSentChatMessage(
        override val livestreamId: String,
        val messageId: String,
        val username: String,
        val messageText: String,
    ) : LivestreamAnalyticEvent

    data class UserSentLike(override val livestreamId: String) : LivestreamAnalyticEvent
}
