/*
 * Whether the paused notice is shown; it is hidden by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

internal data class PausedUiState(val isVisible: Boolean = false)
