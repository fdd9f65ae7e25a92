/*
 * Holds whether the emoji UI shows; it is hidden unless set otherwise.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

internal data class EmojisUiState(val isVisible: Boolean = false)
