/*
 * Keeps the heart widget's UI state and a one-shot stream of heart animations. Both the repository
 * and the user's own taps feed them. The init block starts two collectors in viewModelScope: one
 * turns each repository update into an animation event and a higher total, and the other mirrors
 * whether the count is shown. onHeartClick lets an interaction listener take over on non-V1
 * players; otherwise it animates, adds one locally and sends.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation


import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.common.player.PlayerVersion
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class HeartViewModel(
    private val playerVersion: PlayerVersion,
    private val videoInfo: VideoInfo,
    heartRepository: HeartRepository,
    private val sendHeartUseCase: SendHeartUseCase,
    private val livestreamImpl: LivestreamImpl,
) : ViewModel() {

    private val _uiState = MutableStateFlow(HeartViewUiState())
    internal val uiState: StateFlow<HeartViewUiState> = _uiState

    private val _heartsFlow = SingleEventFlow<Int>()
    internal val heartsFlow: SharedFlow<Int> = _heartsFlow

    init {
        heartRepository.heartFlow.onEach { count ->
            if (count.batchCount > 0) {
                // Emits one event per update whatever the batch size, so a batch of 5 still
                // triggers a single animation.
                _heartsFlow.tryEmit(1)
            }

            // The total only grows: if local taps have shown 12 and the repository then reports
            // 10, the 12 stays.
            if (count.totalCount > 0 && count.totalCount > uiState.value.totalHeartCount) {
                _uiState.update {
                    it.copy(totalHeartCount = count.totalCount)
                }
            }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            heartRepository.heartCountEnabledFlow.collectLatest { enabled ->
                _uiState.update {
                    it.copy(isHeartCountEnabled = enabled)
                }
            }
        }
    }

    fun onHeartClick(onHeartSent: () -> Unit) {
        // A listener that handles the like itself replaces the default handling.
        if (playerVersion != PlayerVersion.V1 &&
            livestreamImpl.interactionListener?.onUserSendLike(videoInfo) == true
        ) {
            return
        }
        _heartsFlow.tryEmit(1)
        // Counts the tap at once, before sending, and the guard on repository totals keeps a lower
        // reported value from undoing it.
        _uiState.update {
            it.copy(totalHeartCount = it.totalHeartCount + 1)
        }
        sendHeartUseCase()
        onHeartSent()
    }
}
