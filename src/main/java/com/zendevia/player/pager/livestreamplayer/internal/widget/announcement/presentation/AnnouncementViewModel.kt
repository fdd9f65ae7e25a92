/*
 * Exposes the announcement text as UI state and drives the announcement animation through one-shot
 * actions. On creation it collects the repository's text flow in viewModelScope, updating
 * visibility and text and emitting a reset whenever the text changes. Once a playback observable
 * is set, each player event emits a play or pause action. The listener moves when a new observable
 * is set and is removed when the view model is cleared.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementUiAction.PauseAnimation
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementUiAction.PlayAnimation
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementUiAction.ResetAnimation
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AnnouncementViewModel(
    announcementRepository: AnnouncementRepository
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(AnnouncementUiState())
    internal val uiStateFlow: StateFlow<AnnouncementUiState> get() = _uiStateFlow

    /**
     * With a buffer of one and DROP_OLDEST, tryEmit never fails or suspends; a slow collector sees
     * only the newest pending action, and actions emitted while nobody collects are lost.
     */
    private val _uiActionFlow = MutableSharedFlow<AnnouncementUiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val uiActionFlow: Flow<AnnouncementUiAction> get() = _uiActionFlow

    private var playbackObservable: PlayerPlaybackObservable? = null

    private val playbackStateListener = object : StateListener {
        override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
            // The action follows player.isPlaying, not the event's state, so any player event
            // re-syncs the animation.
            if (player.isPlaying) {
                _uiActionFlow.tryEmit(PlayAnimation)
            } else {
                _uiActionFlow.tryEmit(PauseAnimation)
            }
        }
    }

    init {
        val textFlow = announcementRepository.announcementTextFlow

        textFlow
            .onEach { text ->
                val isNotVisible = text.isNullOrBlank()
                // Read before the state is replaced on the next line, so it compares the previous
                // text with the new one.
                val isContentUpdatedLive = uiStateFlow.value.text != text

                // Visibility is true only for non-blank text, so both null and "  " hide the
                // announcement.
                _uiStateFlow.value = _uiStateFlow.value.copy(!isNotVisible, text)

                if (isContentUpdatedLive) {
                    _uiActionFlow.tryEmit(ResetAnimation)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Detaching from the previous observable first keeps the listener registered on at most one
     * observable; passing the same one again simply re-adds it.
     */
    fun setPlaybackObservable(playbackObservable: PlayerPlaybackObservable) {
        this.playbackObservable?.removePlayerStateListener(playbackStateListener)
        this.playbackObservable = playbackObservable
        playbackObservable.addPlayerStateListener(playbackStateListener)
    }

    override fun onCleared() {
        // The observable holds this listener, which captures the view model, so it is detached
        // when the view model is cleared.
        playbackObservable?.removePlayerStateListener(playbackStateListener)
        playbackObservable = null
        super.onCleared()
    }
}
