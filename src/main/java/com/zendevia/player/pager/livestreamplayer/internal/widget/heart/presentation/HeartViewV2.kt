/*
 * Binds the heart button to HeartViewModel. init ties DI to the lifecycle owner, passes taps on
 * with the onHeartSent callback, and rewrites the text on each state emission.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import kotlinx.coroutines.launch

/**
 * The heart button: a tap sends a heart; it shows the livestream's hearts in all while their count is on.
 */
internal class HeartViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {
    override val view: View get() = this
    override val scope: DiScope = EmptyScope()
    private val viewModel: HeartViewModel by lazyViewModel()

    fun init(lifecycleOwner: LifecycleOwner, onHeartSent: () -> Unit = {}) {
        bindDiToViewLifecycle(lifecycleOwner)
        // onHeartSent goes to the view model with each tap; its default does nothing.
        setOnClickListener { viewModel.onHeartClick(onHeartSent) }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                // With the count on, the text comes from a format string given totalHeartCount;
                // otherwise it comes from a fixed string.
                text = if (it.isHeartCountEnabled) {
                    context.getString(R.string.fw_livestream_player__hearts, it.totalHeartCount)
                } else {
                    context.getString(R.string.fw_livestream_player__heart)
                }
            }
        }
    }
}
