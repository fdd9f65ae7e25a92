/*
 * Shows one trivia giveaway over the player and keeps it in step with TriviaGiveawayViewModel. The
 * card is built once in the constructor and starts hidden. init binds DI and then collects the
 * view model's state, redrawing the question, the option grid, the selection and the result on
 * each emission. An option click goes back to the view model as the option's text.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import kotlinx.coroutines.launch

/**
 * The place of a livestream's trivia giveaway card over the player: the question, its options to
 * pick one, then the right one and whether the viewer won.
 */
internal class TriviaGiveawayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: TriviaGiveawayViewModel by lazyViewModel()
    private val question = TextView(context).apply { setTextColor(Color.BLACK) }
    private val result = TextView(context).apply { setTextColor(Color.BLACK) }
    /**
     * A click hands the option's text to the view model, which keeps only the first pick while one
     * is pending or stored.
     */
    private val adapter = TriviaGiveawayQuestionOptionsAdapter(context) { viewModel.onOptionSelected(it.text) }

    /** The options side by side, one column each, so the card stays short over the live page. */
    private val optionsLayout = GridLayoutManager(context, 1)

    init {
        setBackgroundColor(Color.WHITE)
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.fw_livestream_player__trivia_title); setTextColor(Color.BLACK) })
            addView(question)
            addView(RecyclerView(context).apply {
                layoutManager = optionsLayout
                adapter = this@TriviaGiveawayView.adapter
            })
            addView(result)
        })
        visibility = GONE
    }

    /**
     * Throws IllegalArgumentException when no lifecycle owner is found up the tree, so it must run
     * after the view is attached. DI is bound before the collector first reads viewModel.
     */
    fun init() {
        bindDiToViewLifecycle()
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        owner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                val trivia = state.trivia
                visibility = if (trivia == null) GONE else VISIBLE
                question.text = trivia?.question?.text
                trivia?.question?.let {
                    // One column per option, so all options sit in a single row. The value is at
                    // least 1 because a grid needs a span count of 1 or more: 3 options give 3
                    // columns, and no options give 1.
                    optionsLayout.spanCount = it.options.size.coerceAtLeast(1)
                    adapter.setDisplayMode(it.displayMode)
                    adapter.setOptions(it.options) { adapter.notifyDataSetChanged() }
                }
                adapter.setSelectedOption(state.selected)
                // With no revealed answer there is no result text. Otherwise the viewer won when
                // the pick equals the right option's text; if not, the lost text names the right
                // option. For example, picking B when C is right shows the lost text with C.
                result.text = when {
                    state.correct == null -> null
                    state.isWon -> context.getString(R.string.fw_livestream_player__trivia_won)
                    else -> context.getString(R.string.fw_livestream_player__trivia_lost, state.correct)
                }
            }
        }
    }
}
