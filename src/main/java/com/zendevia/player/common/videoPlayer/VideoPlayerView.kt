/*
 * Wraps an FwPlayerView inflated at construction and a Player supplied later through
 * setPlayerInstance. Every playback call forwards to that player and does nothing while none is
 * set. Error listeners added before the player exists are kept and attached when it arrives. A
 * state listener turns the Ended state into the single onPlaybackEnded callback. release drops the
 * player and detaches the surface, and later calls do nothing until a new instance is set.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.common.ResizeMode
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.layout.FwPlayerView

/**
 * A page's video: the surface and the player instance that plays on it.
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val fwPlayerView: FwPlayerView =
        LayoutInflater.from(context).inflate(R.layout.fw_player_common__video_player_view, this, false) as FwPlayerView

    /**
     * Readable from outside, but changed only by setPlayerInstance and release.
     */
    var player: Player? = null
        private set

    /**
     * Kept so that listeners added before a player exists are attached in setPlayerInstance;
     * listeners added afterwards go to the list and straight to the player.
     */
    private val errorListeners = mutableListOf<ErrorListener>()
    private var onPlaybackEnded: (() -> Unit)? = null
    /**
     * Fires only on the Ended state; setting a new callback replaces the previous one.
     */
    private val endedListener = StateListener { state, _, _ -> if (state == PlayerState.Ended) onPlaybackEnded?.invoke() }

    init {
        addView(fwPlayerView)
    }

    fun setPlayerInstance(player: Player) {
        this.player = player
        player.addPlayerStateListener(endedListener)
        errorListeners.forEach(player::addErrorListener)
    }

    fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
        player?.addErrorListener(listener)
    }

    fun setOnPlaybackEndedListener(listener: () -> Unit) {
        onPlaybackEnded = listener
    }

    @JvmOverloads
    fun prepare(playable: Playable, autoPlay: Boolean = true) {
        player?.prepare(playable, autoPlay)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        // Behaves the same as play.
        player?.play()
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
        player = null
        // Detaches the surface from the player view.
        fwPlayerView.attach(null)
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        fwPlayerView.setResizeMode(resizeMode)
    }
}
