package model

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * The livestream a livestream event to JS is about.
 */
data class ArgumentHelper(val livestreamId: String) {
    fun toMap(): WritableMap = Arguments.createMap().apply { putString("livestreamId", livestreamId) }
}
