package com.zendevia.analyticsevents.player

import com.zendevia.analyticsevents.VideoInfo

/**
 * What a viewer does with a video in the player.
 */
sealed interface VideoAnalyticsEvent {
    val videoId: String

    /**
     * The call-to-action was tapped while the app, not the SDK, handles it.
     */
    data class OnCtaButtonClicked(override val videoId: String, val label: String, val url: String) : VideoAnalyticsEvent

    data class OnClickToFullScreen(override val videoId: String, val playId: String) : VideoAnalyticsEvent

    data class OnClickToQuitFullScreen(override val videoId: String, val playId: String) : VideoAnalyticsEvent

    /**
     * The viewer tapped play, pause or resume [videoTimeSeconds] into the video.
     */
    data class OnClickToPlay(override val videoId: String, val playId: String, val videoTimeSeconds: Double) : VideoAnalyticsEvent

    data class OnClickToPause(override val videoId: String, val playId: String, val videoTimeSeconds: Double) : VideoAnalyticsEvent

    data class OnClickToResume(override val videoId: String, val playId: String, val videoTimeSeconds: Double) : VideoAnalyticsEvent

    /**
     * A shopping action on the products of a video.
     */
    data class OnShoppingEvent(override val videoId: String, val event: com.zendevia.shopping.ShoppingEvent) : VideoAnalyticsEvent
}

/**
 * A video was watched to its end, or left for another.
 */
data class VideoFinishedEvent(val videoInfo: VideoInfo)
