/*
 * Defines the playback contract the SDK's views use, and one implementation of it over ExoPlayer.
 * ExoPlayerAdapter keeps the playable set by prepare and turns ExoPlayer's playback and is-playing
 * changes into PlayerState values for its state listeners. It also wraps playback errors for its
 * error listeners. Listeners are held until release, which clears them before releasing the
 * ExoPlayer.
 */
package com.zendevia.player.player

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.controller.PlaybackProgress
import com.zendevia.player.player.controller.PlayerPlaybackController
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A player the SDK's views drive.
 */
interface Player : PlayerPlaybackController {
    /**
     * Position in milliseconds within the current media.
     */
    val currentPositionMs: Long

    val playable: Playable?

    /**
     * Loads [playable]; it starts at once when [autoPlay].
     */
    fun prepare(playable: Playable, autoPlay: Boolean)

    fun play()

    fun pause()

    fun seekTo(positionMs: Long)

    fun stop()

    fun release()

    /**
     * Plays the same video again at its end, or stops there.
     */
    fun setRepeat(repeat: Boolean)

    fun setMuted(muted: Boolean)

    fun addErrorListener(listener: ErrorListener)

    fun changeSubtitleVisibility(visible: Boolean)

    /**
     * Shows subtitles in [language] (an ISO code); "" leaves the choice to the stream.
     */
    fun changeSubtitleLanguage(language: String)
}

/**
 * [Player] on an ExoPlayer: its state changes are told to the state listeners with the playable.
 */
class ExoPlayerAdapter(val exoPlayer: ExoPlayer) : Player {
    /**
     * The sets ignore duplicate listeners, and iteration runs over a snapshot, so a listener may
     * add or remove listeners while it is being told of an event.
     */
    private val stateListeners = CopyOnWriteArraySet<StateListener>()
    private val errorListeners = CopyOnWriteArraySet<ErrorListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null until the first prepare; no state events are sent while it is null.
     */
    override var playable: Playable? = null
        private set

    init {
        exoPlayer.addListener(object : com.google.android.exoplayer2.Player.Listener {
            override fun onEvents(player: com.google.android.exoplayer2.Player, events: com.google.android.exoplayer2.Player.Events) {
                // ExoPlayer batches events, so notifyState runs once even when both the playback
                // state and is-playing changed in the same batch.
                if (events.containsAny(
                        com.google.android.exoplayer2.Player.EVENT_PLAYBACK_STATE_CHANGED,
                        com.google.android.exoplayer2.Player.EVENT_IS_PLAYING_CHANGED,
                    )
                ) {
                    notifyState()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // The message falls back to the error code's name when ExoPlayer gives none.
                val playerError = PlayerError(error.message ?: error.errorCodeName, error.errorCode, error)
                errorListeners.forEach { it.onError(playerError, playable) }
            }
        })
    }

    private fun notifyState() {
        val playable = playable ?: return
        // isPlaying is checked first, so a player that is ready and playing reports Playing. A
        // player that is ready but not playing falls through to Paused.
        val state = when {
            exoPlayer.isPlaying -> PlayerState.Playing
            exoPlayer.playbackState == com.google.android.exoplayer2.Player.STATE_ENDED -> PlayerState.Ended
            exoPlayer.playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING -> PlayerState.Buffering
            exoPlayer.playbackState == com.google.android.exoplayer2.Player.STATE_IDLE -> PlayerState.Idle
            else -> PlayerState.Paused
        }
        stateListeners.forEach { it.onPlayerEvent(state, playable, this) }
    }

    override val isPlaying: Boolean get() = exoPlayer.isPlaying

    override val currentPositionMs: Long get() = exoPlayer.currentPosition

    override val currentProgress: PlaybackProgress
        get() = PlaybackProgress(exoPlayer.currentPosition, exoPlayer.duration.coerceAtLeast(0))

    override fun prepare(playable: Playable, autoPlay: Boolean) {
        // The playable is stored before the media is set, so the events this prepare causes
        // already carry it.
        this.playable = playable
        exoPlayer.setMediaItem(MediaItem.fromUri(playable.url))
        exoPlayer.playWhenReady = autoPlay
        exoPlayer.prepare()
    }

    override fun play() = exoPlayer.play()

    override fun pause() = exoPlayer.pause()

    override fun playPause() = if (exoPlayer.isPlaying) pause() else play()

    override fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

    override fun stop() = exoPlayer.stop()

    override fun release() {
        stateListeners.clear()
        errorListeners.clear()
        mainHandler.removeCallbacksAndMessages(null)
        exoPlayer.release()
    }

    override fun setRepeat(repeat: Boolean) {
        exoPlayer.repeatMode = if (repeat) com.google.android.exoplayer2.Player.REPEAT_MODE_ONE else com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
    }

    override fun setMuted(muted: Boolean) {
        // Unmuting sets full volume, so any other volume level is not kept.
        exoPlayer.volume = if (muted) 0f else 1f
    }

    override fun addPlayerStateListener(listener: StateListener) {
        stateListeners.add(listener)
    }

    override fun removePlayerStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    override fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
    }

    override fun changeSubtitleVisibility(visible: Boolean) {
        // Turns the text track type off or on in the track selection and keeps every other
        // selection setting.
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !visible)
            .build()
    }

    override fun changeSubtitleLanguage(language: String) {
        // An empty language becomes null, which clears any preferred text language.
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setPreferredTextLanguage(language.ifEmpty { null })
            .build()
    }
}
