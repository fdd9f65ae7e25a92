package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import com.zendevia.player.pager.livestreamplayer.StringAppendHelper

internal data class AnnouncementUiState(
    val isVisible: Boolean = false,
    val text: String? = null
) {
    /**
     * Hands the nullable text and closing parenthesis to StringAppendHelper instead of appending
     * them directly.
     */
    override fun toString(): String {
        return StringAppendHelper.append(
            StringBuilder("AnnouncementUiState(isVisible=").append(isVisible).append(", text="),
            text,
            ')'
        )
    }
}
