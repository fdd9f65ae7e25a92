/*
 * A single-line marquee text view driven by its view model. The UI state sets the text and
 * visibility, and the UI actions start, stop or restart the scroll through the selected flag,
 * which a marquee needs in order to move. init binds the DI scope to the given lifecycle, passes
 * the player's playback observable to the view model, and then collects both flows in the owner's
 * lifecycle scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.launch

/**
 * The host's announcement, scrolling along the top of the livestream while it plays.
 */
internal class AnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {
    override val view: View get() = this
    override val scope: DiScope = EmptyScope()
    private val viewModel: AnnouncementViewModel by lazyViewModel()

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // The view stays hidden until the first UI state says otherwise.
        visibility = GONE
    }

    fun init(lifecycleOwner: LifecycleOwner, playbackObservable: PlayerPlaybackObservable) {
        bindDiToViewLifecycle(lifecycleOwner)
        viewModel.setPlaybackObservable(playbackObservable)
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStateFlow.collect {
                text = it.text
                visibility = if (it.isVisible) VISIBLE else GONE
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionFlow.collect {
                when (it) {
                    AnnouncementUiAction.PlayAnimation -> isSelected = true
                    AnnouncementUiAction.PauseAnimation -> isSelected = false
                    // Clearing and then setting the selected flag restarts the marquee from its
                    // beginning, so new text scrolls from the start.
                    AnnouncementUiAction.ResetAnimation -> { isSelected = false; isSelected = true }
                }
            }
        }
    }
}
