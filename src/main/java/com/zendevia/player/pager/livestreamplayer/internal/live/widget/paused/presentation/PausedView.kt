/*
 * A text view that shows a fixed paused message and shows or hides itself as its view model's
 * state says. Nothing happens until init is called with a lifecycle owner. init binds the view's
 * DI scope to that lifecycle before the lazy view model is first read, sets the text, and then
 * collects the UI state in the owner's lifecycle scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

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
 * Tells the viewer the host has paused the livestream.
 */
internal class PausedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {
    override val view: View get() = this
    override val scope: DiScope = EmptyScope()
    private val viewModel: PausedViewModel by lazyViewModel()

    fun init(lifecycleOwner: LifecycleOwner) {
        bindDiToViewLifecycle(lifecycleOwner)
        setText(R.string.fw_livestream_player__paused)
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { visibility = if (it.isVisible) VISIBLE else GONE }
        }
    }
}
