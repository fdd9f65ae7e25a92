package org.valvitix

/**
 * A message on a channel: its topic, event, payload and the reference of the push it answers.
 */
data class Message(
    val ref: String = "",
    val topic: String = "",
    val event: String = "",
    val payload: Map<String, Any?> = emptyMap(),
)
