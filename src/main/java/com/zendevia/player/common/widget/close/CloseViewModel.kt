/*
 * Works out which single control the player's corner button shows (close, picture-in-picture,
 * fullscreen, or nothing) and turns taps on it into actions. The state is recomputed from the
 * compact-view provider and the PiP check on every getUiState and onClicked call, so the drawn UI
 * and the handled click each reflect conditions at their own moment. Clicks emit CloseUiAction
 * values into a shared flow from viewModelScope for the view to collect. In the PiP case the view
 * model also asks the commander to enter PiP and reports any failure.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PipEnterError
import com.zendevia.error.player.PlayerError
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class CloseViewModel(
    private val pipObservable: PipObservable,
    private val valsaRaCompactStateProvider: ValsaRaCompactStateProvider,
    private val pipCommander: PipCommander,
    private val logger: PlayerLogger,
    private val errorReporter: FwErrorReporter,
    private val closeIcon: WidgetImage?,
    private val pipIcon: WidgetImage?,
    private val showFullScreenIconOnValsaRa: Boolean,
    private val valsaRaCommander: ValsaRaCommander?,
) : ViewModel() {

    /**
     * Each state maps to exactly one presentation, with no data carried, so the states are plain
     * objects.
     */
    sealed interface State {
        /**
         * Close shows only closeIcon, while the three other states pass pipIcon and null
         * closeIcon; ValsaRaHideIcon sets isHideIcon instead of any show flag.
         */
        fun toCloseUiState(closeIcon: WidgetImage?, pipIcon: WidgetImage?): CloseUiState {
            return when (this) {
                is State.Close -> CloseUiState(
                    isShowClose = true,
                    closeIcon = closeIcon,
                    pipIcon = null
                )
                is State.ValsaRa -> CloseUiState(
                    isShowFullScreen = true,
                    closeIcon = null,
                    pipIcon = pipIcon
                )
                is State.PiP -> CloseUiState(
                    isShowPiP = true,
                    closeIcon = null,
                    pipIcon = pipIcon
                )
                is State.ValsaRaHideIcon -> CloseUiState(
                    closeIcon = null,
                    pipIcon = pipIcon,
                    isHideIcon = true
                )
            }
        }

        object Close : State
        object ValsaRa : State
        object ValsaRaHideIcon : State
        object PiP : State
    }

    private val isPlayingFlow = MutableStateFlow(false)

    /**
     * Compact view is checked first, so it outranks PiP. For example, compact view with
     * showFullScreenIconOnValsaRa false and PiP allowed yields ValsaRaHideIcon, not PiP.
     */
    private fun getState(): State = when {
        valsaRaCompactStateProvider.isInCompactValsaRaView() -> {
            if (showFullScreenIconOnValsaRa) {
                State.ValsaRa
            } else {
                State.ValsaRaHideIcon
            }
        }
        pipObservable.isPipAllowed() -> State.PiP
        else -> State.Close
    }

    /**
     * A failed entry is logged to the external target and reported as FailedToEnterPip. onClicked
     * still sends OnPipClicked afterwards without checking for an error.
     */
    private fun onPipClicked() {
        pipCommander.enterPip(
            onEnterPipModeError = { error: PipEnterError ->
                logger.e("Error entering PiP mode: $error", LogTarget.EXTERNAL)
                errorReporter.report(PlayerError.FailedToEnterPip)
            }
        )
    }

    /**
     * No replay and no buffer: emit waits for collectors, and an action emitted while nothing
     * collects is lost.
     */
    private val _uiActionFlow = MutableSharedFlow<CloseUiAction>()
    val uiActionFlow: SharedFlow<CloseUiAction> by ::_uiActionFlow

    /**
     * Emitting in viewModelScope keeps click handlers non-suspending, and pending emits are
     * cancelled when the view model is cleared.
     */
    private fun sendUiAction(uiAction: CloseUiAction) {
        viewModelScope.launch {
            _uiActionFlow.emit(uiAction)
        }
    }

    fun getUiState(): CloseUiState {
        return getState().toCloseUiState(closeIcon, pipIcon)
    }

    /**
     * The state is read again here rather than reused from getUiState, so a tap acts on current
     * conditions even if the drawn icon is stale.
     */
    fun onClicked() {
        val state = getState()
        when (state) {
            State.Close -> {
                sendUiAction(CloseUiAction.OnCloseClicked)
            }
            State.PiP -> {
                onPipClicked()
                sendUiAction(CloseUiAction.OnPipClicked)
            }
            // The fullscreen action is emitted before the commander is told; with no commander,
            // only the action is sent.
            State.ValsaRa -> {
                sendUiAction(CloseUiAction.OnFullscreenClicked)
                valsaRaCommander?.onUserPlayVideo()
            }
            State.ValsaRaHideIcon -> {
                // do nothing
            }
        }
    }

    fun onPlayingStateChanged(isPlaying: Boolean) {
        this.isPlayingFlow.value = isPlaying
    }
}
