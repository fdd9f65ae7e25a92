package com.zendevia.player.pager.livestreamplayer.internal.live

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.player.Player

/**
 * Shows a livestream's stream: its provider's player drawn in the SDK's video player view.
 */
class LivestreamPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val videoPlayerView = VideoPlayerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /**
     * The livestream player of [player], set into this view.
     */
    fun attach(player: Player): LivestreamPlayer {
        videoPlayerView.setPlayerInstance(player)
        return object : LivestreamPlayer {
            override val player: Player = player
        }
    }
}
