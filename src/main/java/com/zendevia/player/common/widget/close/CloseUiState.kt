package com.zendevia.player.common.widget.close

import com.zendevia.common.widget.WidgetImage

/**
 * What the corner button shows: close, picture-in-picture, fullscreen, or nothing.
 */
data class CloseUiState(
    val isShowClose: Boolean = false,
    val isShowPiP: Boolean = false,
    val isShowFullScreen: Boolean = false,
    val isHideIcon: Boolean = false,
    val closeIcon: WidgetImage? = null,
    val pipIcon: WidgetImage? = null,
)

/**
 * What a tap on the corner button asks for.
 */
sealed interface CloseUiAction {
    object OnCloseClicked : CloseUiAction
    object OnPipClicked : CloseUiAction
    object OnFullscreenClicked : CloseUiAction
}
