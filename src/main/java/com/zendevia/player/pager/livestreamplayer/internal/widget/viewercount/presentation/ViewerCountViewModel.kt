/*
 * Merges two repository flows, whether the count is shown and the count itself, into one UI state
 * for the title bar. Each collector runs in viewModelScope and edits only its own field.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The number of viewers watching, while the livestream shows it.
 */
internal class ViewerCountViewModel(
    localeProvider: LocaleProvider,
    viewerCountRepository: ViewerCountRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ViewerCountUiState(localeProvider.locale))
    val uiState: StateFlow<ViewerCountUiState> = _uiState

    /**
     * update applies each change to the latest state atomically, so an emission from one flow
     * never drops a value the other flow just wrote.
     */
    init {
        viewerCountRepository.viewerCountEnabledFlow
            .onEach { enabled -> _uiState.update { it.copy(isViewerCountVisible = enabled) } }
            .launchIn(viewModelScope)
        viewerCountRepository.viewerCountFlow
            .onEach { count -> _uiState.update { it.copy(viewerCount = count) } }
            .launchIn(viewModelScope)
    }
}
