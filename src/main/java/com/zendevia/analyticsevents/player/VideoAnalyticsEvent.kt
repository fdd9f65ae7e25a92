package com.zendevia.analyticsevents.player

/**
 * What a viewer does with a video in the player.
 */
sealed interface VideoAnalyticsEvent {
    val videoId: String

    /**
     * The call-to-action was tapped while the app, not the SDK, handles it.
     */
    data class OnCtaButtonClicked(override val videoId: String, val label: String, val url: String) : VideoAnalyticsEvent
}
