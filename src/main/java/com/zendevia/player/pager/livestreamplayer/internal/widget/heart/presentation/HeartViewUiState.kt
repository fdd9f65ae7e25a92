/*
 * Holds the heart count, which shows only once enabled; it is zero and off by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

internal data class HeartViewUiState(
    val totalHeartCount: Int = 0,
    val isHeartCountEnabled: Boolean = false,
)
