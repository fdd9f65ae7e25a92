/*
 * Keeps the play button's visibility, playing, frozen and talkback flags in one state flow, and
 * exposes it both as is and mapped through toPlayUiState with the play and pause icons fixed at
 * construction. Callers push changes through onFreeze, onPlayEvent and onTalkbackMode. Each of
 * these replaces the whole state with a copy, so the flags they don't name keep their values.
 * Click analytics come from the inherited tracking view model.
 */
package com.zendevia.player.common.widget.playpause

import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class PlayButtonViewModel(
    isPlayButtonVisible: Boolean,
    playIcon: WidgetImage?,
    pauseIcon: WidgetImage?,
    analyticsEventsMapper: AnalyticsEventsMapper,
    eventTracker: EventTracker,
    videoAnalystsReporter: VideoAnalystsReporter
) : PlayInteractionTrackingViewModel(
    analyticsEventsMapper = analyticsEventsMapper,
    eventTracker = eventTracker,
    videoAnalystsReporter = videoAnalystsReporter
) {

    /**
     * Starts as playing, unfrozen and with talkback off. isPlayButtonVisible is set once here, and
     * none of the methods below change it.
     */
    private val _playButtonState: MutableStateFlow<PlayButtonState> = MutableStateFlow(
        PlayButtonState(
            isPlayButtonVisible = isPlayButtonVisible,
            isPlaying = true,
            isFrozen = false,
            isTalkbackOn = false
        )
    )

    val playButtonState: StateFlow<PlayButtonState> by this::_playButtonState
    /**
     * Started eagerly in viewModelScope, with an initial value mapped from the same starting
     * state, so value is readable before any collector subscribes.
     */
    val playButtonUiState = _playButtonState
        .map { playButtonState ->
            playButtonState.toPlayUiState(
                playIcon = playIcon,
                pauseIcon = pauseIcon
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = _playButtonState.value.toPlayUiState(
                playIcon = playIcon,
                pauseIcon = pauseIcon
            )
        )

    fun onFreeze(freeze: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isFrozen = freeze)
    }

    /**
     * Both flags change in one assignment, so collectors get one combined state instead of two
     * separate updates.
     */
    fun onPlayEvent(isPlaying: Boolean, isTalkbackOn: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isPlaying = isPlaying, isTalkbackOn = isTalkbackOn)
    }

    fun onTalkbackMode(isTalkbackOn: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isTalkbackOn = isTalkbackOn)
    }
}
