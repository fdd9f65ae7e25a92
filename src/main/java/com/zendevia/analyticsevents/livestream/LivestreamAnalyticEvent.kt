/*
 * Livestream viewer actions as sealed events, each naming its livestream; a chat message carries
 * the whole video info and takes the livestream id from it rather than storing its own.
 */
package com.zendevia.analyticsevents.livestream

import com.zendevia.analyticsevents.VideoInfo

/**
 * What a viewer does in a livestream.
 */
sealed interface LivestreamAnalyticEvent {
    val livestreamId: String

    data class UserJoined(override val livestreamId: String) : LivestreamAnalyticEvent

    data class UserLeft(override val livestreamId: String) : LivestreamAnalyticEvent

    data class UserSentChatMessage(
        val videoInfo: VideoInfo,
        val username: String,
        val messageId: String,
        val messageText: String,
    ) : LivestreamAnalyticEvent {
        /**
         * Derived, not stored: it always equals videoInfo.id.
         */
        override val livestreamId: String get() = videoInfo.id
    }

    data class UserSentLike(override val livestreamId: String) : LivestreamAnalyticEvent
}
