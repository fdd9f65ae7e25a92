/*
 * Keeps a set of audio observables and watches each one's muted flow, so that unmuting one mutes
 * every other in the set.
 */
package com.zendevia.player.common

import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Lets one embedded player at a time play sound: when one is unmuted, every other is muted.
 */
internal class GlobalAudioManager {
    /**
     * A copy-on-write set, so the muting loop iterates a snapshot while players are added or
     * removed.
     */
    private val observables = CopyOnWriteArraySet<AudioStateObservable>()
    /**
     * The supervisor keeps one failed watch from cancelling the others, and each watch runs on the
     * main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun addAudioStateObservable(observable: AudioStateObservable): Job {
        observables.add(observable)
        // Reacts only to unmuting (false); cancelling the returned Job ends the watch, which
        // removing the observable does not do.
        return observable.isMutedFlow
            .filter { muted -> !muted }
            .onEach { observables.filter { it !== observable }.forEach(AudioStateObservable::mute) }
            .launchIn(scope)
    }

    fun removeAudioStateObservable(observable: AudioStateObservable) {
        observables.remove(observable)
    }
}
