/*
 * Links a SeekBar and a time label to a Player through SeekBarViewModel. init starts a loop that
 * passes the player's progress to the view model every 500 ms, and a collector that copies the
 * view model's state to the bar and label. User drags go through onSeek, which clamps the target
 * and updates the state before the player seeks. init needs the view attached to a tree with a
 * lifecycle owner, and both coroutines stop with that owner's scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.player.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The seek bar of a replay: it follows the player, and moving it moves the player there.
 */
class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: SeekBarViewModel by lazyViewModel()
    private val seekBar = SeekBar(context).apply { contentDescription = context.getString(R.string.fw_livestream_player__seek_replay) }
    private val time = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        orientation = VERTICAL
        // Bar height is 48dp in pixels, e.g. 144 px at density 3.0.
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt()))
        addView(time)
    }

    fun init(player: Player) {
        bindDiToViewLifecycle()
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by the state collector has fromUser false, so
                // it does not loop back into the player.
                if (fromUser) player.seekTo(viewModel.onSeek(progress.toLong()))
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
        owner.lifecycleScope.launch {
            viewModel.uiState.collect {
                // max is set before progress, so the new position is not clamped to the old max.
                seekBar.max = it.durationMs.toInt()
                seekBar.progress = it.positionMs.toInt()
                time.text = it.time
            }
        }
        owner.lifecycleScope.launch {
            while (true) {
                viewModel.onProgress(player.currentProgress)
                delay(TICK_MS)
            }
        }
    }

    private companion object {
        const val TICK_MS = 500L
    }
}
