package com.zendevia.player.player.controller

import com.zendevia.player.player.observable.PlayerPlaybackObservable

/**
 * How far a player is into its video, in milliseconds.
 */
data class PlaybackProgress(val current: Long, val duration: Long)

/**
 * What a play/pause control drives.
 */
interface PlayerPlaybackController : PlayerPlaybackObservable {
    val isPlaying: Boolean

    val currentProgress: PlaybackProgress

    /**
     * Pauses a playing video, else plays it.
     */
    fun playPause()
}
