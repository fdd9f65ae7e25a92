package com.zendevia.player.pager.livestreamplayer.internal.completed

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider
import com.zendevia.player.common.valsara.ValsaRaObservable
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Counts down once the completed screen is shown and emits [Action.Finished] when the time runs out.
 * The countdown is not started or resumed while the story block is in fullscreen and in compact view.
 */
internal class CompletedViewModel(
    private val valsaRaCompactStateProvider: ValsaRaCompactStateProvider,
    private val valsaRaObservable: ValsaRaObservable,
) : ViewModel() {

    private var timer: CountDownTimer? = null

    private var isCreated: Boolean = false
    private var isVisible: Boolean = false

    private val _actionFlow = SingleEventFlow<Action>()
    val actionFlow: SharedFlow<Action>
        get() = _actionFlow
    private var currentMillisUntilFinished = TIMEOUT_IN_MILLISECONDS

    /**
     * Returns false only when the story block is both fullscreen and in compact view; either alone
     * lets the countdown run.
     */
    private fun shouldResumeIfValsaRa(): Boolean {
        return !(valsaRaObservable.isInFullscreen() && valsaRaCompactStateProvider.isInCompactValsaRaView())
    }

    /**
     * Any running countdown is cancelled first, so only one timer can reach onFinish at a time.
     */
    private fun startTimer(millisUntilFinished: Long = TIMEOUT_IN_MILLISECONDS) {
        timer?.cancel()
        currentMillisUntilFinished = millisUntilFinished
        timer = RemainingTimer(millisUntilFinished, this).also { it.start() }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun pauseTimer() {
        // pause timer remembers remaining time which can be used on resume
        timer?.cancel()
    }

    private fun resumeTimer() {
        currentMillisUntilFinished.takeIf { it > 0L }?.let { startTimer(it) }
    }

    private fun sendAction(action: Action) {
        viewModelScope.launch {
            yield()
            _actionFlow.emit(action)
        }
    }

    sealed interface Action {
        object Finished : Action
    }

    fun onCreated() {
        isCreated = true
        // If the view is not visible yet, onVisibilityChanged starts the countdown once it becomes
        // visible.
        if (!isVisible) return
        startTimer()
    }

    fun onDestroy() {
        isCreated = false
        timer?.cancel()
    }

    fun onPaused() {
        pauseTimer()
    }

    fun onResumed(isVisible: Boolean) {
        // Are we visible when resuming
        if (!isVisible) return
        // Continues from the remembered remaining time, unlike onVisibilityChanged, which restarts
        // the full timeout.
        if (shouldResumeIfValsaRa()) {
            resumeTimer()
        }
    }

    fun onStopped() {
        stopTimer()
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible

        // Not created yet, the timer is started in onCreated
        if (!isCreated) return
        // Fragment view has changed visibility
        if (isVisible) {
            // Visible, should start timer if story block isn't open
            if (shouldResumeIfValsaRa()) {
                // Starts from the full 3000 ms, not from the remembered remaining time.
                startTimer()
            }
        } else {
            // Hidden, parent fragment or current fragment isn't visible
            stopTimer()
        }
    }

    private class RemainingTimer(
        millisInFuture: Long,
        private val viewModel: CompletedViewModel
    ) : CountDownTimer(
        /* millisInFuture = */ millisInFuture,
        /* countDownInterval = */ MILLISECONDS_IN_ONE_SEC
    ) {
        /**
         * Ticks come every 1000 ms, so the remembered time is the last tick's value. Pausing 500
         * ms after the 2000 ms tick leaves 2000 remembered, so resuming waits 2000 ms rather than
         * 1500 ms.
         */
        override fun onTick(millisUntilFinished: Long) {
            viewModel.currentMillisUntilFinished = millisUntilFinished
        }

        override fun onFinish() {
            viewModel.currentMillisUntilFinished = 0L
            viewModel.sendAction(Action.Finished)
        }
    }

    companion object {
        private const val TIMEOUT_IN_MILLISECONDS = 3000L
        private const val MILLISECONDS_IN_ONE_SEC = 1000L
    }
}
