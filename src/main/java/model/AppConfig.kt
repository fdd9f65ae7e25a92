package model

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * The chat message a livestream chat event to JS carries.
 */
data class AppConfig(val messageId: String, val username: String, val messageText: String) {
    fun toMap(): WritableMap = Arguments.createMap().apply {
        putString("messageId", messageId)
        putString("username", username)
        putString("message", messageText)
    }
}
