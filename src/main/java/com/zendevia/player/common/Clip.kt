package com.zendevia.player.common

import java.io.Serializable

/**
 * Clip holds the start and end positions, in milliseconds.
 */
public data class Clip(
    val startPositionInMillis: Long,
    val endPositionInMillis: Long
) : Serializable {
    internal companion object {
        /**
         * Pins the serialized form so stored clips stay readable.
         */
        const val serialVersionUID: Long = 1L

        /**
         * Uses -1 for both positions to mark the absence of a clip.
         */
        fun emptyClip(): Clip {
            return Clip(-1, -1)
        }
    }
}
