/*
 * Builds a full player: an ExoPlayer whose media sources read through the given data source
 * factory, with movie-type media audio and optional audio focus handling, shown on the given
 * display and wrapped in ExoPlayerAdapter. Repeat is turned on unless the player should go on to
 * the next video. A state listener ties one task to the shared progress looper for as long as the
 * player is in Playing. On each tick that task marks the current playable's id in the start
 * container, and only the first mark for an id returns true.
 */
package com.zendevia.player.player.internal.factory

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.ExoPlayerAdapter
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

/**
 * Makes the SDK's full players: an ExoPlayer reading through [DataSource.Factory], drawn on its
 * display, repeating as the config says.
 */
internal object FireworkPlayerFactory {

    fun getExoPlayer(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        dataSourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        progressUpdateLooper: ProgressUpdateLooperImpl,
        playerConfigProvider: PlayerConfigProvider,
    ): Player {
        val exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(),
                handleAudioFocus,
            )
            .build()
        display.attach(exoPlayer)
        val player = ExoPlayerAdapter(exoPlayer)
        // Repeat is on when autoPlayOnComplete is false, or when the config repeats one video; for
        // example, autoPlayOnComplete true with any other repeat mode leaves repeat off.
        player.setRepeat(!autoPlayOnComplete || playerConfigProvider.getRepeatMode() == RepeatMode.ONE)
        // Keeps the player's place up to date while it plays, and marks each play's start once.
        val progressTask: () -> Unit = { player.playable?.let { startEventStateContainer.markStarted(it.id) } }
        // Any state other than Playing removes the task. The looper keeps a set and this same
        // lambda instance is passed each time, so repeated Playing states add it only once.
        player.addPlayerStateListener(StateListener { state, _, _ ->
            if (state == PlayerState.Playing) progressUpdateLooper.add(progressTask) else progressUpdateLooper.remove(progressTask)
        })
        return player
    }
}
