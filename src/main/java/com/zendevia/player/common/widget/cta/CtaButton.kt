package com.zendevia.player.common.widget.cta

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.player.common.videoPlayer.BasePlayerFragment

/**
 * The call to action of the page's video: its label, opening its page when tapped. A video
 * without one never shows it.
 */
class CtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    private var callToAction: CallToAction? = null

    /**
     * Takes the call to action of the page's video ([duration]: the video's length in ms, all of which it shows for).
     */
    fun onViewCreated(duration: Long) {
        callToAction = when (val element = FragmentManager.findFragment<BasePlayerFragment>(this).feedElement) {
            is Video -> element.callToAction
            is BeforeVideoAd -> element.video.callToAction
            is BetweenVideoAd -> element.callToAction
            else -> null
        }
        text = callToAction?.title
        visibility = visibility
        setOnClickListener {
            callToAction?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }

    /**
     * Only the page in view takes taps.
     */
    fun onPlayerVisibilityChanged(visible: Boolean) {
        isEnabled = visible
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (callToAction == null) GONE else visibility)
    }
}
