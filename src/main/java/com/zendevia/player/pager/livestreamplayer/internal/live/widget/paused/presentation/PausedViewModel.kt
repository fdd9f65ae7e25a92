/*
 * Turns the repository's boolean paused events into a two-state sealed type, then into the
 * PausedUiState that the UI reads. Both flows are shared eagerly in viewModelScope, so collection
 * starts when the ViewModel is built and ends when it is cleared.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class PausedViewModel(pausedRepository: PausedRepository) : ViewModel() {
    /**
     * true maps to Paused and false to UnPaused; UnPaused is held until the repository first
     * emits.
     */
    private val state = pausedRepository.isPausedStatusEventFlow().map {
        if (it) {
            State.Paused
        } else {
            State.UnPaused
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, State.UnPaused)

    internal val uiState: StateFlow<PausedUiState> = state.map {
        it.toPausedUiState()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PausedUiState())

    sealed interface State {
        object Paused : State
        object UnPaused : State

        fun toPausedUiState(): PausedUiState {
            return when (this) {
                Paused -> PausedUiState(true)
                UnPaused -> PausedUiState(false)
            }
        }
    }
}
