package com.zendevia.player.common.widget.poll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zendevia.common.Interaction
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.player.common.videoPlayer.BasePlayerFragment

/**
 * The poll of the page's video: its prompt, and its options with their votes once expanded. A
 * video without a poll never shows it.
 */
class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var poll: Interaction.Poll? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Takes the poll of the page's video, [widthPercentage] of the page wide; one that is not
     * [isExpandable] shows its options at once.
     */
    fun init(widthPercentage: Float, isExpandable: Boolean) {
        val video = when (val element = FragmentManager.findFragment<BasePlayerFragment>(this).feedElement) {
            is Video -> element
            is BeforeVideoAd -> element.video
            else -> null
        }
        poll = video?.interactions?.filterIsInstance<Interaction.Poll>()?.firstOrNull()
        removeAllViews()
        poll?.let { addView(TextView(context).apply { text = it.prompt }) }
        if (!isExpandable) requestExpand()
        post { (parent as? android.view.View)?.let { layoutParams.width = (it.width * widthPercentage).toInt(); requestLayout() } }
        visibility = visibility
    }

    fun requestExpand() {
        val poll = poll ?: return
        if (childCount > 1) return
        poll.options.forEach { option -> addView(TextView(context).apply { text = "${option.text} ${option.votes}" }) }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (poll == null) GONE else visibility)
    }
}
