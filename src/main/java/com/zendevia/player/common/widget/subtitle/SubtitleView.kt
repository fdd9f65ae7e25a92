/*
 * init finds the page's video through the enclosing player fragment, records whether it has
 * subtitles and wires the tap to the given player view. The setVisibility override then keeps the
 * view gone for a video without subtitles, whatever visibility is asked for.
 */
package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.uikit.R

/**
 * The subtitle toggle of the page's video: a tap turns the player's subtitles off, the next on
 * again. A video without subtitles never shows it.
 */
class SubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var hasSubtitles = false

    fun init(videoPlayerView: VideoPlayerView) {
        // The view must sit inside a BasePlayerFragment's view; findFragment throws otherwise.
        val video = when (val element = FragmentManager.findFragment<BasePlayerFragment>(this).feedElement) {
            is Video -> element
            is BeforeVideoAd -> element.video
            else -> null
        }
        // A null video, a null subtitle list and an empty one all leave the toggle hidden.
        hasSubtitles = video?.videoSubtitles.orEmpty().isNotEmpty()
        setText(R.string.fw_ads_player__subtitles_on)
        setOnClickListener {
            // isSelected means subtitles are off, so the player is told the opposite value.
            isSelected = !isSelected
            setText(if (isSelected) R.string.fw_ads_player__subtitles_off else R.string.fw_ads_player__subtitles_on)
            videoPlayerView.player?.changeSubtitleVisibility(!isSelected)
        }
        // Setting the current visibility again reruns the override now that hasSubtitles is known.
        visibility = visibility
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (hasSubtitles) visibility else GONE)
    }
}
