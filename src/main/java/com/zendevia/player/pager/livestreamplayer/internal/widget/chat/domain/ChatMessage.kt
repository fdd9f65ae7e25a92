package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

/**
 * A chat message of a livestream; [elapsedTime] is the second of the stream it was sent at.
 */
internal data class ChatMessage(
    val id: String,
    val elapsedTime: Double,
    val username: String,
    val userType: ChatUserType,
    val messageText: String,
    val privateThreadOwnerId: String? = null,
    val reply: Reply? = null,
) {
    val elapsedTimeSeconds: Double get() = elapsedTime

    data class Reply(val messageId: String, val text: String, val username: String)
}
