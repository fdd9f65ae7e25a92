package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

/**
 * The announcement's scrolling text: started, paused with the stream, or started over for new text.
 */
internal sealed interface AnnouncementUiAction {
    object PlayAnimation : AnnouncementUiAction
    object PauseAnimation : AnnouncementUiAction
    object ResetAnimation : AnnouncementUiAction
}
