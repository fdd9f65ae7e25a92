/*
 * Draws the PollViewModelV2 state: hidden without a poll, the prompt with one tappable row per
 * option while it is open, or a thanks line and one result row per option once ended. render
 * rebuilds both lists from scratch on every state. Two more collectors set the option list's and
 * the prompt's visibility from VoteVisibleFlow and InputTimeoutFlow, deduplicated so a repeated
 * value does nothing. init must run once the view is attached, since it binds DI and needs the
 * view tree's lifecycle owner.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The poll over a livestream: its prompt and an option to tap each, then the tally with the
 * viewer's vote; folded to its title when left alone.
 */
internal class PollViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: PollViewModelV2 by lazy(LazyPollViewModelV2(this, "", ParametersHolder()))

    private val root = LayoutInflater.from(context).inflate(R.layout.fw_player_common__view_poll_v2, this, true)
    private val prompt = root.requireViewById<TextView>(R.id.poll_prompt)
    private val options = root.requireViewById<LinearLayout>(R.id.poll_options)
    private val results = root.requireViewById<LinearLayout>(R.id.poll_results)

    init {
        visibility = GONE
    }

    fun init() {
        bindDiToViewLifecycle()
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        // A tap on the title reaches onExpandClicked, which only acts while the poll is folded.
        root.requireViewById<View>(R.id.poll_title).setOnClickListener { viewModel.onExpandClicked() }
        owner.lifecycleScope.launch { viewModel.state.collect { render(it) } }
        owner.lifecycleScope.launch {
            // Any value other than true, null included, hides the options.
            VoteVisibleFlow(viewModel.state).distinctUntilChanged().collect { options.visibility = if (it == true) VISIBLE else GONE }
        }
        owner.lifecycleScope.launch {
            // Only true hides the prompt; false or null show it.
            InputTimeoutFlow(viewModel.state).distinctUntilChanged().collect { prompt.visibility = if (it == true) GONE else VISIBLE }
        }
    }

    private fun render(state: PollViewModelV2.State) {
        val poll = state.poll
        visibility = if (poll == null) GONE else VISIBLE
        prompt.text = poll?.prompt
        // Both lists are cleared before the early return, so a null poll leaves no rows behind.
        options.removeAllViews()
        results.removeAllViews()
        poll ?: return
        val inflater = LayoutInflater.from(context)
        if (state.isEnded) {
            results.addView(inflater.inflate(R.layout.fw_player_common__item_poll_result_v2, results, false).apply {
                (this as TextView).setText(R.string.fw_player_common__poll_thanks)
            })
        }
        poll.options.forEach { option ->
            if (state.isEnded) {
                val row = inflater.inflate(R.layout.fw_player_common__item_poll_result_v2, results, false) as TextView
                // Each result row formats the option text, its votes and the poll total, e.g. "A",
                // 3 and 10; the chosen option is marked selected.
                row.text = context.getString(R.string.fw_player_common__poll_option_result, option.text, option.votes, poll.totalVotes)
                row.isSelected = option.isSelected
                results.addView(row)
            } else {
                val row = inflater.inflate(R.layout.fw_player_common__item_poll_option_v2, options, false) as TextView
                row.text = option.text
                // Rows are disabled while a vote is in flight.
                row.isEnabled = !state.isSending
                row.setOnClickListener { viewModel.onOptionClicked(option.text) }
                options.addView(row)
            }
        }
    }
}
