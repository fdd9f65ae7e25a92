/*
 * Keeps one player's muted state in a StateFlow that starts at muteOnLaunch. It registers itself
 * with the GlobalAudioManager on construction, and release removes it and cancels the returned
 * job.
 */
package com.zendevia.player.common

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class AudioStateObservable(muteOnLaunch: Boolean,
                                    private val globalAudioManager: GlobalAudioManager,
                                    val embedInstanceId: String) {

    private val _isMutedFlow = MutableStateFlow(muteOnLaunch)
    val isMutedFlow: StateFlow<Boolean> = _isMutedFlow

    val isMuted get() = _isMutedFlow.value
    /**
     * Registration runs after the flow above is initialised, so the state exists when this object
     * is handed over.
     */
    private var job: Job? = globalAudioManager.addAudioStateObservable(this)

    /**
     * StateFlow skips equal values, so muting twice emits only once.
     */
    fun mute() {
        _isMutedFlow.value = true
    }

    fun unmute() {
        _isMutedFlow.value = false
    }

    fun toggleMute() {
        _isMutedFlow.value = !_isMutedFlow.value
    }

    fun release() {
        globalAudioManager.removeAudioStateObservable(this)
        job?.cancel()
    }
}
