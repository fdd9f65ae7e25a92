package com.zendevia.network.websocket

import org.json.JSONObject

/**
 * One frame of the livestream channel: an [event] on a [topic] with its [payload]. A reply to a
 * message sent by the client carries the [ref] of that message.
 */
data class WebSocketMessage(
    val topic: String,
    val event: String,
    val payload: JSONObject,
    val ref: String? = null,
) {
    fun toJson(): String = JSONObject()
        .put("topic", topic).put("event", event).put("payload", payload).put("ref", ref ?: JSONObject.NULL)
        .toString()

    companion object {
        fun fromJson(text: String): WebSocketMessage {
            val json = JSONObject(text)
            return WebSocketMessage(
                topic = json.optString("topic"),
                event = json.optString("event"),
                payload = json.optJSONObject("payload") ?: JSONObject(),
                ref = json.optString("ref").takeIf { json.has("ref") && !json.isNull("ref") },
            )
        }
    }
}
