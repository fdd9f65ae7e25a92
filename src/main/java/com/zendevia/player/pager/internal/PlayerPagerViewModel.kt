package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The pager's state: the page in view, which the pages' actions (close, next, previous, the end
 * of a video) move or close.
 */
internal class PlayerPagerViewModel(
    private val repository: PlayerFeedElementRepository,
    val sharedEventHandler: PlayerSharedViewModel,
    val soundController: AudioStateObservable,
) : ViewModel() {

    class PagerState(private val repository: PlayerFeedElementRepository) {
        internal val _currentPageIndex = MutableStateFlow(0)
        val currentPageIndex: StateFlow<Int> = _currentPageIndex

        val currentElement: FeedElement?
            get() = repository.feedElements.value.getOrNull(currentPageIndex.value)
    }

    val pagerState = PagerState(repository)

    private val _events = Channel<PlayerPagerEvent>(Channel.BUFFERED)

    /**
     * Buffered, so a page change asked for before the view collects still reaches it.
     */
    val events: Flow<PlayerPagerEvent> = _events.receiveAsFlow()

    val isPlayerMuted: Boolean get() = soundController.isMuted

    private var isBottomSheetBlocked = false

    init {
        viewModelScope.launch {
            sharedEventHandler.actionFlow.collect { action ->
                when (action) {
                    PlayerSharedViewModel.Action.Close ->
                        pagerState.currentElement?.let { _events.send(PlayerPagerEvent.UiEvent.OnPlayerClosed(it)) }
                    PlayerSharedViewModel.Action.GotoNext -> setNextPage()
                    PlayerSharedViewModel.Action.GotoPrevious -> setPage(pagerState.currentPageIndex.value - 1)
                    PlayerSharedViewModel.Action.VideoEnded ->
                        if (sharedEventHandler.getRepeatMode() == RepeatMode.NONE) setNextPage()
                    // back from the block's fullscreen player: the block takes up the element it showed
                    is PlayerSharedViewModel.Action.RestartLivestreamInCompactValsara ->
                        setPage(repository.getPlayingFeedElementIndex(), refreshPageIndex = true)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Shows [pageIndex] (kept within the feed, which loads first when it is empty); with
     * [refreshPageIndex] the pager jumps there without scrolling.
     */
    suspend fun setPage(pageIndex: Int, refreshPageIndex: Boolean = false) {
        if (repository.feedElements.value.isEmpty()) repository.load()
        val size = repository.feedElements.value.size
        if (size == 0) {
            sharedEventHandler.onEvent(PlayerSharedViewModel.UiEvent.VideoPagerLoadingFailed)
            return
        }
        sharedEventHandler.setFeedElementsSize(size)
        val index = pageIndex.coerceIn(0, size - 1)
        _events.send(
            if (refreshPageIndex) {
                PlayerPagerEvent.FeedElementEvent.ChangePageWithoutFadeOut(index)
            } else {
                PlayerPagerEvent.FeedElementEvent.ChangePageWithFadeOut(index)
            },
        )
    }

    /**
     * Scrolls to the next page; the last page stays.
     */
    fun setNextPage() {
        val next = pagerState.currentPageIndex.value + 1
        if (next < repository.feedElements.value.size) {
            viewModelScope.launch { _events.send(PlayerPagerEvent.FeedElementEvent.ChangePageWithFadeOut(next)) }
        }
    }

    /**
     * The pager settled on [position]: it becomes the element playing, and the one left is
     * reported finished.
     */
    fun onPageSelected(position: Int) {
        val element = repository.feedElements.value.getOrNull(position) ?: return
        if (position != pagerState.currentPageIndex.value) {
            sharedEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnFeedPageChanged(pagerState.currentElement))
        }
        pagerState._currentPageIndex.value = position
        repository.setPlayingFeedElementIndex(position)
        sharedEventHandler.setVisibleElement(element.elementId, null)
        sharedEventHandler.onUpdateFeedElementState()
    }

    fun blockBottomSheet() {
        isBottomSheetBlocked = true
    }

    fun unblockBottomSheet() {
        isBottomSheetBlocked = false
    }

    /**
     * In picture-in-picture the video plays with its sound.
     */
    fun playerSoundOnInPip() {
        soundController.unmute()
    }
}
