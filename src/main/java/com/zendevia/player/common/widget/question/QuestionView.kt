package com.zendevia.player.common.widget.question

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.zendevia.common.Interaction
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.player.common.videoPlayer.BasePlayerFragment

/**
 * The question of the page's video: its prompt. A video without a question never shows it.
 */
class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var question: Interaction.Question? = null

    /**
     * Takes the question of the page's video, [widthPercentage] of the page wide. It shows the prompt
     * and takes no answer, so none is ever on its way to [onProgress].
     */
    fun init(widthPercentage: Float, onProgress: (Boolean) -> Unit) {
        val video = when (val element = FragmentManager.findFragment<BasePlayerFragment>(this).feedElement) {
            is Video -> element
            is BeforeVideoAd -> element.video
            else -> null
        }
        question = video?.interactions?.filterIsInstance<Interaction.Question>()?.firstOrNull()
        text = question?.prompt
        post { (parent as? android.view.View)?.let { layoutParams.width = (it.width * widthPercentage).toInt(); requestLayout() } }
        visibility = visibility
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (question == null) GONE else visibility)
    }
}
