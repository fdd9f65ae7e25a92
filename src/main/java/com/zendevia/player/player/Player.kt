package com.zendevia.player.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer

/**
 * A player the SDK's views drive.
 */
interface Player {
    val currentPositionMs: Long

    fun seekTo(positionMs: Long)

    fun changeSubtitleVisibility(visible: Boolean)

    /**
     * Shows subtitles in [language] (an ISO code); "" leaves the choice to the stream.
     */
    fun changeSubtitleLanguage(language: String)
}

/**
 * [Player] on an ExoPlayer.
 */
class ExoPlayerAdapter(val exoPlayer: ExoPlayer) : Player {
    override val currentPositionMs: Long get() = exoPlayer.currentPosition

    override fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

    override fun changeSubtitleVisibility(visible: Boolean) {
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !visible)
            .build()
    }

    override fun changeSubtitleLanguage(language: String) {
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setPreferredTextLanguage(language.ifEmpty { null })
            .build()
    }
}
