/*
 * Defines tracking events as a sealed tree. Visitor events cover full screen and impressions, and
 * playback events cover pause and resume. Each carries the playable, a play id and a fixed
 * "group:action" name, which EventTracker sends and checks against the server's filters.
 */
package com.zendevia.datatracking

import com.zendevia.player.common.Playable

/**
 * An event the SDK sends to its server's tracking.
 */
sealed interface TrackingEvent {
    /**
     * EventTracker sends this as the "event" field and passes it to the filter check.
     */
    val name: String

    sealed interface VisitorEvent : TrackingEvent {
        val playable: Playable
        val playId: String

        /**
         * name is a getter in the body, not a constructor property, so it stays out of this data
         * class's equals, copy and toString.
         */
        data class OnVideoEnterFullScreen(override val playable: Playable, override val playId: String) : VisitorEvent {
            override val name get() = "visitor:video_enter_fullscreen"
        }

        data class OnVideoGoneFullScreen(override val playable: Playable, override val playId: String) : VisitorEvent {
            override val name get() = "visitor:video_gone_fullscreen"
        }

        data class OnVideoImpression(override val playable: Playable, override val playId: String) : VisitorEvent {
            override val name get() = "visitor:video_impression"
        }

        object Shopping {
            /** A product as the shopping events report it. */
            data class ProductPayload(
                val productId: String,
                val productName: String?,
                val unitId: String,
                val unitName: String,
                val price: Double,
                val currency: String?,
                val quantity: String,
                val options: Map<String, String>,
                val businessStoreId: String?,
            )
        }
    }

    /**
     * The viewer paused or resumed a video.
     */
    sealed interface PlaybackEvent : TrackingEvent {
        /**
         * These are declared apart from VisitorEvent's identical members, so EventTracker reads
         * them in a branch of its own.
         */
        val playable: Playable
        val playId: String

        data class OnVideoPaused(override val playable: Playable, override val playId: String) : PlaybackEvent {
            override val name get() = "playback:video_paused"
        }

        data class OnVideoResumed(override val playable: Playable, override val playId: String) : PlaybackEvent {
            override val name get() = "playback:video_resumed"
        }
    }
}
