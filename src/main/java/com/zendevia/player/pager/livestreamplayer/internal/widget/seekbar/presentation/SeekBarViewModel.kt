package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation

import androidx.lifecycle.ViewModel
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.player.controller.PlaybackProgress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Where a replay stands: its position and length in milliseconds, and both as the time the viewer
 * reads ("01:05 / 42:10"), in the digits of their locale.
 */
class SeekBarViewModel(private val localeProvider: LocaleProvider) : ViewModel() {

    data class UiState(val positionMs: Long = 0, val durationMs: Long = 0, val time: String = "")

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    fun onProgress(progress: PlaybackProgress) {
        val duration = progress.duration.coerceAtLeast(0)
        val position = progress.current.coerceIn(0, duration)
        _uiState.value = UiState(position, duration, "${format(position)} / ${format(duration)}")
    }

    /**
     * The position to seek to for a bar moved to [positionMs], kept within the replay.
     */
    fun onSeek(positionMs: Long): Long {
        val state = _uiState.value
        val position = positionMs.coerceIn(0, state.durationMs)
        onProgress(PlaybackProgress(position, state.durationMs))
        return position
    }

    private fun format(ms: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms)
        return if (seconds >= 3600) {
            String.format(localeProvider.locale, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(localeProvider.locale, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
