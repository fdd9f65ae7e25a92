/*
 * Holds the gate state for one feed element id. Initial visibility comes from the repository's
 * synchronous check, then the combined unlocked-ids and PiP flows keep it current. Unlock attempts
 * run in viewModelScope and only set the wrong-password flag; visibility changes arrive through
 * the unlocked-ids flow.
 */
package com.zendevia.player.common.widget.gateway.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.widget.gateway.domain.GatewayRepository
import com.zendevia.player.common.widget.gateway.domain.model.GatewayUnlockResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * The password gate over a feed element: shown until the element is unlocked, hidden in picture in picture.
 */
internal class GatewayViewModel(
    private val instanceId: String,
    private val feedElementVideoId: String,
    private val gatewayRepository: GatewayRepository,
    pipObservable: PipObservable,
) : ViewModel() {

    data class UiState(val isVisible: Boolean = false, val isWrongPassword: Boolean = false)

    /**
     * The starting value ignores PiP until the combine first emits.
     */
    private val _uiState = MutableStateFlow(UiState(isVisible = !gatewayRepository.isUnlocked(feedElementVideoId)))
    val uiState: StateFlow<UiState> = _uiState

    init {
        // Emits once both flows have a value. For example, id in unlocked gives hidden; id not
        // unlocked with inPip true also gives hidden.
        combine(gatewayRepository.unlockedIdsStateFlow, pipObservable.isInPipModeStateFlow) { unlocked, inPip ->
            _uiState.value = _uiState.value.copy(isVisible = feedElementVideoId !in unlocked && !inPip)
        }.launchIn(viewModelScope)
    }

    fun onUnlockClicked(password: String) {
        viewModelScope.launch {
            val result = gatewayRepository.unlockGateway(feedElementVideoId, password)
            // Any Error, UnknownError included, shows as a wrong password; Unlocked clears the
            // flag.
            _uiState.value = _uiState.value.copy(isWrongPassword = result is GatewayUnlockResult.Error)
        }
    }
}
