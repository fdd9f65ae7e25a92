package com.zendevia.channelconn.chat

/**
 * A chat message sent to the livestream's channel.
 */
data class ReceivedMessage(
    val id: String,
    val username: String,
    val text: String,
    val userType: ChatUserType,
)
