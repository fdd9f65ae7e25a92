/*
 * A corner button with an empty scope of its own; it gets CloseViewModel through the view-scope
 * mechanism once init binds DI to the view's lifecycle. init renders the view model's state once,
 * forwards clicks to the view model and collects its action flow in the view tree's lifecycle
 * scope, passing each action to the caller. The view model decides what a tap means; the view only
 * draws and relays.
 */
package com.zendevia.player.common.widget.close

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import kotlinx.coroutines.launch

/**
 * The player's corner button: closes the player, or puts it in picture-in-picture, or opens a
 * story block fullscreen, as [CloseViewModel] works out.
 */
class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val image: ImageView =
        LayoutInflater.from(context).inflate(R.layout.fw_player_common__view_close, this, true).requireViewById(R.id.img_close)

    /**
     * Lazy, so it is not resolved before init binds DI.
     */
    private val viewModel: CloseViewModel by lazyViewModel<CloseViewModel>()

    /**
     * Binds the button under the scope of the page holding it; [onAction] gets each tap's action.
     */
    fun init(onAction: (CloseUiAction) -> Unit) {
        // Must come before the first read of viewModel on the next line.
        bindDiToViewLifecycle()
        // Rendered once; later state changes are not redrawn here.
        render(viewModel.getUiState())
        image.setOnClickListener {
            viewModel.onClicked()
        }
        // Without a lifecycle owner no actions are collected; collection ends with the owner's
        // scope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            viewModel.uiActionFlow.collect { onAction(it) }
        }
    }

    private fun render(state: CloseUiState) {
        isVisible = !state.isHideIcon
        // With isShowClose true the custom closeIcon is used; otherwise pipIcon is used, even in
        // fullscreen mode. If that icon is null, the built-in drawable follows the mode: collapse
        // for PiP, fullscreen for fullscreen, close otherwise.
        val icon = if (state.isShowClose) state.closeIcon else state.pipIcon
        image.setImageResource(
            icon?.drawableRes ?: when {
                state.isShowPiP -> R.drawable.fw_player_common__ic_collapse
                state.isShowFullScreen -> R.drawable.fw_player_common_fullscreen
                else -> R.drawable.fw_player_common__ic_close_dark
            },
        )
        // The same close description is set for every mode.
        image.contentDescription = context.getString(R.string.fw_player_common__talkback_playback_close_btn)
    }
}
