package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

/**
 * What a tap on the pinned message does to it.
 */
internal sealed interface UiAction {
    object Collapse : UiAction

    object Expand : UiAction
}
