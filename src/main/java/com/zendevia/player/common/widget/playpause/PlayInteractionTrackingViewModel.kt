/*
 * Turns a click on the play/pause control into analytics. It picks the event from the controller's
 * playing flag and from the last player state this view model saw as a StateListener.
 * registerPlaybackLifeCycle has to be called with the controller so that onPlayerEvent keeps
 * pauseFlag current. Without it, every click while not playing counts as a first play. Each click
 * maps one video analytics event, reports it only when mapping returns non-null, and then tracks
 * one tracking event. It reads isPlaying as it is before the click, so it has to run before
 * playback is toggled.
 */
package com.zendevia.player.common.widget.playpause

import androidx.lifecycle.ViewModel
import com.zendevia.analyticsevents.player.VideoAnalyticsEvent
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController

internal open class PlayInteractionTrackingViewModel(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val eventTracker: EventTracker,
    private val videoAnalystsReporter: VideoAnalystsReporter,
) : ViewModel(), StateListener {

    /**
     * Holds whether the most recent player state was Paused. When the controller isn't playing, it
     * tells a resume apart from a first play.
     */
    private var pauseFlag = false

    fun makeAnalyticsEventAndCallback(
        playbackController: PlayerPlaybackController,
        playable: Playable,
        playId: String
    ) {
        // Turns the progress value into seconds as a Double, e.g. 12345 becomes 12.345.
        val videoTimeSeconds = playbackController.currentProgress.current / 1000.0
        // There are three cases: playing gives a pause, not playing after a Paused state gives a
        // resume, and anything else gives a play.
        val trackingEvent: TrackingEvent = if (playbackController.isPlaying) {
            val videoEvent = analyticsEventsMapper.mapVideoAnalyticsEvent(
                VideoAnalyticsEvent.OnClickToPause::class,
                playable,
                videoTimeSeconds
            )
            if (videoEvent != null) {
                videoAnalystsReporter.report(videoEvent)
            }

            TrackingEvent.PlaybackEvent.OnVideoPaused(
                playable = playable, playId = playId
            )
        } else if (pauseFlag) {
            val videoEvent = analyticsEventsMapper.mapVideoAnalyticsEvent(
                VideoAnalyticsEvent.OnClickToResume::class,
                playable,
                videoTimeSeconds
            )
            if (videoEvent != null) {
                videoAnalystsReporter.report(videoEvent)
            }
            TrackingEvent.PlaybackEvent.OnVideoResumed(playable = playable, playId = playId)
        } else {
            val videoEvent = analyticsEventsMapper.mapVideoAnalyticsEvent(
                VideoAnalyticsEvent.OnClickToPlay::class,
                playable,
                videoTimeSeconds
            )
            if (videoEvent != null) {
                videoAnalystsReporter.report(videoEvent)
            }
            // A click that is neither a pause nor a resume is tracked as a visitor impression, not
            // as a playback event.
            TrackingEvent.VisitorEvent.OnVideoImpression(
                playable = playable, playId = playId
            )
        }
        eventTracker.track(trackingEvent)
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // Any state other than Paused clears the flag, so after such a state the next non-playing
        // click is reported as a play again.
        pauseFlag = state is PlayerState.Paused
    }

    fun registerPlaybackLifeCycle(playbackController: PlayerPlaybackController) {
        playbackController.addPlayerStateListener(this)
    }
}
