package com.zendevia.player.player

/**
 * A small muted-by-default player for previews, without the full player's state reporting.
 */
interface LightPlayer {
    val isMuted: Boolean

    /**
     * Called with the position in milliseconds while it plays.
     */
    var onProgress: ((Long) -> Unit)?

    fun play(url: String)

    fun pause()

    fun setMuted(muted: Boolean)

    fun release()
}
