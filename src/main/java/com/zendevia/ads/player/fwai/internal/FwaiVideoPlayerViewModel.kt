package com.zendevia.ads.player.fwai.internal

import androidx.lifecycle.ViewModel
import com.zendevia.ads.player.VisibilityProvider
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.player.common.Playable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The state of the page of an ad between videos: whether its player is in view, and the player
 * commands the page sends, handed to its fragment in order through [actions].
 */
internal class FwaiVideoPlayerViewModel(val video: BetweenVideoAd) : ViewModel() {

    val isPlayerVisible = AtomicBoolean(false)

    /**
     * Whether the page's player is in view.
     */
    val visibilityProvider = VisibilityProvider { isPlayerVisible.get() }

    private val _actions = MutableSharedFlow<FwaiAction>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val actions: SharedFlow<FwaiAction> = _actions

    fun sendAction(action: FwaiAction) {
        _actions.tryEmit(action)
    }
}

/**
 * A command to the ad page's player.
 */
internal sealed interface FwaiAction

/**
 * @property options whether the ad starts at once
 */
internal data class PrepareVideoAction(val playable: Playable, val options: Boolean = false) : FwaiAction

internal object PlayAction : FwaiAction

internal object PauseAction : FwaiAction

internal object ResumeAction : FwaiAction

internal class RestartAction : FwaiAction

internal data class PlayerVisibilityAction(val isVisible: Boolean) : FwaiAction
