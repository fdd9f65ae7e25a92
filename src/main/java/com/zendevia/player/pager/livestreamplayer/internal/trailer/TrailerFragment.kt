/*
 * Shows a livestream that hasn't started, in a plain vertical layout built in code. The layout
 * holds the title bar, a white countdown text and the previous and next controls. The livestream
 * comes from the fragment's arguments. Its scheduled time, parsed as UTC, starts the countdown
 * view model, and each value that model emits is turned into localized text. onViewCreated hides
 * the live badge and passes the title bar and arrows to the shared player view model, which binds
 * the controls.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.Livestream
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.videoPlayer.bindControls
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerLayoutTitleBarV2Binding
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownViewModel
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * The page of a livestream that hasn't started: its title and when it starts, counted down, until
 * its channel says it is live, with the title bar and the previous and next arrows of the other pages.
 */
internal class TrailerFragment : ScopeAwareFragment() {

    /**
     * The livestream must be in the arguments under feed_element_obj_arg; a missing or wrongly
     * typed value makes the cast throw on first read.
     */
    private val livestream: Livestream by lazy {
        requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("feed_element_obj_arg", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("feed_element_obj_arg")
            }
        } as Livestream
    }

    private val countDownViewModel: CountDownViewModel by lazy {
        // A missing or unparsable scheduled time gives 0, a moment long past, so the time left is
        // null at once and the started text shows.
        val startAt = livestream.scheduledAt?.let { TimeHelper().parseUTCDate(it)?.time } ?: 0L
        viewModel<CountDownViewModel>(paramsHolder = ParametersHolder(listOf(DiParameter(startAt))))
    }

    private val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    private val playable by lazy { livestream.toPlayable() }

    private lateinit var titleBar: FwLivestreamPlayerLayoutTitleBarV2Binding

    private lateinit var previousNext: FwPlayerCommonNextPreviousVideoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val countDown = TextView(requireContext()).apply { setTextColor(Color.WHITE) }
        // Collected in the view lifecycle's scope, so collection stops with the view; this first
        // read also creates the countdown view model.
        viewLifecycleOwner.lifecycleScope.launch {
            countDownViewModel.timeLeft.collect { left ->
                countDown.text = when {
                    left == null -> getString(R.string.fw_livestream_player__countdown_started)
                    // With zero days only the clock is shown, such as 05:04:03. Otherwise the days
                    // plural, given the day count and the clock, is formatted first and its text
                    // fills the countdown string.
                    left.days == 0L -> getString(R.string.fw_livestream_player__countdown, left.clock)
                    else -> getString(
                        R.string.fw_livestream_player__countdown,
                        resources.getQuantityString(R.plurals.fw_livestream_player__countdown_days, left.days.toInt(), left.days, left.clock),
                    )
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Each child is attached as it is made, so the title bar, the countdown and the arrows
            // stack in that order.
            titleBar = FwLivestreamPlayerLayoutTitleBarV2Binding.inflate(inflater, this, true)
            addView(countDown)
            previousNext = FwPlayerCommonNextPreviousVideoBinding.inflate(inflater, this, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.liveBadge.visibility = View.GONE
        // The caption serves as the title, or an empty string when there is none.
        playerSharedViewModel.bindControls(livestream, playable, livestream.caption.orEmpty(), titleBar.title, titleBar.close, titleBar.muteToggle, titleBar.more, previousNext)
    }
}
