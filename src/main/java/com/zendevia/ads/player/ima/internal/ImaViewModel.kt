package com.zendevia.ads.player.ima.internal

import androidx.lifecycle.ViewModel
import com.zendevia.ads.player.VisibilityProvider
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.player.common.Playable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The state of the page of a video with an ad before it: whether its player is in view, and the
 * player commands the page sends, handed to its fragment in order through [actions].
 */
internal class ImaViewModel(val feedElement: BeforeVideoAd) : ViewModel() {

    val playerVisible = AtomicBoolean(false)

    /**
     * Whether the page's player is in view.
     */
    val pageVisibility = VisibilityProvider { playerVisible.get() }

    private val _actions = MutableSharedFlow<ImaEvent>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val actions: SharedFlow<ImaEvent> = _actions

    fun send(event: ImaEvent) {
        _actions.tryEmit(event)
    }
}

/**
 * A command to the ad page's player.
 */
internal sealed interface ImaEvent

internal object InitializePlayerEvent : ImaEvent

internal data class PrepareVideoEvent(val playable: Playable, val autoPlay: Boolean) : ImaEvent

internal object PlayEvent : ImaEvent

internal object PauseEvent : ImaEvent

internal object ResumeEvent : ImaEvent

internal class SeekToStartEvent : ImaEvent

internal object ReleasePlayerEvent : ImaEvent

internal data class PlayerVisibilityChangedEvent(val visible: Boolean) : ImaEvent
