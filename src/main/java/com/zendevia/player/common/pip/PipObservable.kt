package com.zendevia.player.common.pip

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether a feed's player is in picture-in-picture, as its activity reports it.
 *
 * @param pipAllowed the player options allow picture-in-picture
 */
class PipObservable(private val pipAllowed: Boolean) {
    private val isInPipMode = MutableStateFlow(false)
    private val _pipClosed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Emits when the picture-in-picture window is dismissed rather than expanded.
     */
    val pipClosed: SharedFlow<Unit> = _pipClosed

    val isInPipModeStateFlow: StateFlow<Boolean> = isInPipMode

    @JvmName("inPipModeStateFlow")
    fun isInPipModeStateFlow(): StateFlow<Boolean> = isInPipMode

    fun isPipAllowed(): Boolean = pipAllowed

    fun onPipModeChanged(inPip: Boolean) {
        isInPipMode.value = inPip
    }

    fun onPipClosed() {
        isInPipMode.value = false
        _pipClosed.tryEmit(Unit)
    }
}
