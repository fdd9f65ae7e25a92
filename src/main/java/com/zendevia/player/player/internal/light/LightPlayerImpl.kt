/*
 * Plays one clip at a time on its own looping ExoPlayer, with mute done as volume zero. play adds
 * a task to the shared progress looper, which then passes the position in milliseconds to
 * onProgress on the main thread about once per interval. pause and release take the task out
 * again.
 */
package com.zendevia.player.player.internal.light

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl

/**
 * [LightPlayer] on an ExoPlayer that loops its clip.
 */
internal class LightPlayerImpl(
    context: Context,
    private val progressUpdateLooper: ProgressUpdateLooperImpl,
    mutedOnLaunch: Boolean,
) : LightPlayer {
    private val exoPlayer = ExoPlayer.Builder(context).build().apply {
        repeatMode = com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
        volume = if (mutedOnLaunch) 0f else 1f
    }
    private val progressTask: () -> Unit = { onProgress?.invoke(exoPlayer.currentPosition) }

    override val isMuted: Boolean get() = exoPlayer.volume == 0f

    override var onProgress: ((Long) -> Unit)? = null

    /**
     * Each call replaces the current item and prepares it again, so a new URL starts from its
     * beginning.
     */
    override fun play(url: String) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
        exoPlayer.play()
        progressUpdateLooper.add(progressTask)
    }

    override fun pause() {
        exoPlayer.pause()
        progressUpdateLooper.remove(progressTask)
    }

    override fun setMuted(muted: Boolean) {
        exoPlayer.volume = if (muted) 0f else 1f
    }

    override fun release() {
        // The task is removed first so that no later tick reads the position of a released player.
        progressUpdateLooper.remove(progressTask)
        exoPlayer.release()
    }
}
