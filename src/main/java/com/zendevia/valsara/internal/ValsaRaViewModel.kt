package com.zendevia.valsara.internal

import androidx.lifecycle.ViewModel
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.valsara.FeedLoadState
import com.zendevia.valsara.RequestReplaceCurrentPlayerPagerView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads a story block's feed and asks the block to show its player once there is something to
 * play.
 */
internal class ValsaRaViewModel(
    private val repository: PlayerFeedElementRepository,
    private val sharedViewModel: PlayerSharedViewModel,
) : ViewModel() {

    /**
     * Replays the last action: a feed that loads before the block's collector starts still shows.
     */
    private val _viewActionSharedFlow = MutableSharedFlow<Any>(replay = 1)
    val viewActionSharedFlow: SharedFlow<Any> = _viewActionSharedFlow

    private val _feedLoadStateFlow = MutableStateFlow<FeedLoadState>(FeedLoadState.Loading)
    val feedLoadStateFlow: StateFlow<FeedLoadState> = _feedLoadStateFlow

    /**
     * The block's play and pause go to the player through the shared view model.
     */
    val playerEventHandler = PlayerEventHandler { sharedViewModel.onEvent(it) }

    val playbackHandler = PlaybackHandler { sharedViewModel.breakHandleLifecycleManuallyState() }

    suspend fun onWork() {
        _feedLoadStateFlow.value = FeedLoadState.Loading
        repository.load()
            .onSuccess { elements ->
                sharedViewModel.setFeedElementsSize(elements.size)
                sharedViewModel.onUpdateFeedElementState()
                if (elements.isEmpty()) {
                    _feedLoadStateFlow.value = FeedLoadState.EmptyFeed
                } else {
                    _viewActionSharedFlow.emit(RequestReplaceCurrentPlayerPagerView)
                    _feedLoadStateFlow.value = FeedLoadState.FeedLoaded
                }
            }
            .onFailure { error ->
                sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.VideoPagerLoadingFailed)
                _feedLoadStateFlow.value = FeedLoadState.FeedLoadFailed(error.message ?: error.toString())
            }
    }

    fun interface PlayerEventHandler {
        fun onEvent(event: PlayerSharedViewModel.UiEvent)
    }

    fun interface PlaybackHandler {
        /**
         * The viewer asked for playback, not the host.
         */
        fun onUserPlayVideo()
    }
}
