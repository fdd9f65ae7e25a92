package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.player.VideoAnalyticsEvent
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import com.zendevia.common.feed.FeedElement
import com.zendevia.player.common.Playable
import com.zendevia.shopping.ShoppingEvent
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Turns what happens in the player into the analytics events the host app gets.
 */
class AnalyticsEventsMapper {

    fun mapShoppingAnalyticsEvent(event: ShoppingEvent, feedElement: FeedElement): VideoAnalyticsEvent =
        VideoAnalyticsEvent.OnShoppingEvent(feedElement.elementId, event)

    /**
     * The event of [type] for [playable], [videoTimeSeconds] into it; null for a type that carries more than a play.
     */
    fun mapVideoAnalyticsEvent(type: KClass<out VideoAnalyticsEvent>, playable: Playable, videoTimeSeconds: Double = 0.0): VideoAnalyticsEvent? =
        when (type) {
            VideoAnalyticsEvent.OnClickToPlay::class -> VideoAnalyticsEvent.OnClickToPlay(playable.feedElement.elementId, playable.id, videoTimeSeconds)
            VideoAnalyticsEvent.OnClickToPause::class -> VideoAnalyticsEvent.OnClickToPause(playable.feedElement.elementId, playable.id, videoTimeSeconds)
            VideoAnalyticsEvent.OnClickToResume::class -> VideoAnalyticsEvent.OnClickToResume(playable.feedElement.elementId, playable.id, videoTimeSeconds)
            VideoAnalyticsEvent.OnClickToFullScreen::class -> VideoAnalyticsEvent.OnClickToFullScreen(playable.feedElement.elementId, playable.id)
            VideoAnalyticsEvent.OnClickToQuitFullScreen::class -> VideoAnalyticsEvent.OnClickToQuitFullScreen(playable.feedElement.elementId, playable.id)
            else -> null
        }
}

/**
 * Hands video events to the host app, each distinct event once until [clear].
 */
class VideoAnalystsReporter(private val hostAppAnalyticsReporter: HostAppAnalyticsReporter) {
    private val reported = ConcurrentHashMap.newKeySet<VideoAnalyticsEvent>()

    fun report(event: VideoAnalyticsEvent) {
        if (reported.add(event)) hostAppAnalyticsReporter.report(event)
    }

    fun clear() = reported.clear()
}

class VideoFinishedReporter(private val hostAppAnalyticsReporter: HostAppAnalyticsReporter) {
    fun report(event: VideoFinishedEvent) = hostAppAnalyticsReporter.report(event)
}
