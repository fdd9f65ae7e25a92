/*
 * Holds the username dialog's state as one StateFlow that the dialog view renders. Each action
 * replaces or edits that state. Opening fills it with the stored name, edits toggle Save and clear
 * errors, and saving runs the use case, then either resets the state or shows the failure's cause.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase.UpdateUsernameUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The dialog that changes the viewer's chat username: opened by the edit button, saved with a
 * name that isn't blank, closed by cancel or on entering picture in picture.
 */
internal class UpdateUsernameViewModel(
    private val usernameRepository: UsernameRepository,
    private val updateUsernameUseCase: UpdateUsernameUseCase,
    pipObservable: PipObservable,
) : ViewModel() {

    data class UiState(val dialogState: DialogState = DialogState()) {
        data class DialogState(
            val isVisible: Boolean = false,
            val currentUsername: String? = null,
            val errorMessage: String? = null,
            val isSaveEnabled: Boolean = false,
        )
    }

    private val _uiStatesFlow = MutableStateFlow(UiState())
    val uiStatesFlow: StateFlow<UiState> = _uiStatesFlow

    /**
     * The StateFlow replays its current value, so a view model created while already in picture in
     * picture starts with the dialog closed.
     */
    init {
        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow.collect { inPip -> if (inPip) onDialogCancelClicked() }
        }
    }

    fun onUpdateClicked() {
        // Opens with Save disabled and no error, so Save stays off until the text is first edited.
        _uiStatesFlow.value = UiState(UiState.DialogState(true, usernameRepository.usernameStateFlow.value))
    }

    fun onUsernameTextChanged(text: String) {
        _uiStatesFlow.update { it.copy(dialogState = it.dialogState.copy(isSaveEnabled = text.isNotBlank(), errorMessage = null)) }
    }

    fun onSaveClicked(username: String) {
        if (username.isBlank()) return
        viewModelScope.launch {
            // The name is sent trimmed, so "  Ann " is saved as "Ann"; blank input never reaches
            // this point.
            when (val result = updateUsernameUseCase(username.trim())) {
                // Success resets the whole state, which closes the dialog; a failure keeps the
                // dialog open with its cause.
                UpdateUsernameResult.Success -> _uiStatesFlow.value = UiState()
                is UpdateUsernameResult.Failed ->
                    _uiStatesFlow.update { it.copy(dialogState = it.dialogState.copy(errorMessage = result.cause)) }
            }
        }
    }

    fun onDialogCancelClicked() {
        _uiStatesFlow.value = UiState()
    }
}
