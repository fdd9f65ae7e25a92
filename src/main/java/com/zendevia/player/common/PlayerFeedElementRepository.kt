package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The elements of one feed, as loaded from the server, and which of them is playing.
 */
class PlayerFeedElementRepository(
    private val feedResource: FeedResource,
    private val feedRepository: FeedRepository,
) {
    private val _feedElements = MutableStateFlow<List<FeedElement>>(emptyList())
    val feedElements: StateFlow<List<FeedElement>> = _feedElements

    @Volatile
    private var playingIndex = 0

    init {
        latest[feedResource] = this
    }

    /**
     * Loads the feed again; on failure the elements loaded before stay.
     */
    suspend fun load(): Result<List<FeedElement>> = withContext(Dispatchers.IO) {
        feedRepository.load(feedResource).onSuccess { _feedElements.value = it }
    }

    fun setPlayingFeedElementIndex(index: Int) {
        playingIndex = index
    }

    fun getPlayingFeedElementIndex(): Int = playingIndex

    fun getPlayingFeedElement(): FeedElement? = _feedElements.value.getOrNull(playingIndex)

    fun getFeedElementById(id: String): FeedElement? = _feedElements.value.firstOrNull { it.elementId == id }

    fun getFirstFeedElement(): FeedElement? = _feedElements.value.firstOrNull()

    fun getLastFeedElement(): FeedElement? = _feedElements.value.lastOrNull()

    fun clearData() {
        _feedElements.value = emptyList()
        playingIndex = 0
    }

    companion object {
        private val latest = java.util.concurrent.ConcurrentHashMap<FeedResource, PlayerFeedElementRepository>()

        /**
         * The repository made last for [feedResource], the one the player of that feed shows.
         */
        fun forFeedResource(feedResource: FeedResource): PlayerFeedElementRepository? = latest[feedResource]
    }
}
