/*
 * Loads the details of one livestream for a fixed streamableId, maps them to the domain model and
 * keeps the first successful result in memory. Callers either suspend on getLivestreamDetail or
 * observe a StateFlow that starts at null and gets the detail once a fetch succeeds. Asking for
 * the flow while nothing is cached starts a background fetch in the supplied scope. Concurrent
 * requests share one in-flight Deferred guarded by a mutex, so one API call serves them all.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApiResult
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LivestreamDetailsRepositoryImpl(
    private val api: LivestreamDetailsApi,
    private val mapper: LivestreamDetailMapper,
    private val streamableId: String,
    private val coroutineScope: CoroutineScope,
) : LivestreamDetailsRepository {

    /**
     * Volatile so the lock-free check in getLivestreamDetail sees a value written by the fetch
     * coroutine on another thread.
     */
    @Volatile
    private var cachedDetail: LivestreamDetail? = null
    /**
     * Set under the mutex and cleared in the fetch's finally block.
     */
    private var ongoingFetch: Deferred<LivestreamDetailResult>? = null
    private val mutex = Mutex()
    private val cachedDetailFlow = MutableStateFlow<LivestreamDetail?>(null)

    override fun getLivestreamDetailFlow(): Flow<LivestreamDetail?> {
        // The flow is returned at once and stays null until the launched fetch succeeds; after a
        // failure it stays null.
        if (cachedDetail == null) {
            // Fetch from API if not available, but don't block
            coroutineScope.launch { getLivestreamDetail() }
        }
        return cachedDetailFlow.asStateFlow()
    }

    override suspend fun getLivestreamDetail(): LivestreamDetailResult {
        // Return cached value if available
        cachedDetail?.let { return LivestreamDetailResult.Success(it) }

        // Wait for ongoing fetch if in progress
        val fetch = mutex.withLock {
            // The fetch runs in the repository scope rather than the caller's, so cancelling one
            // waiting caller does not cancel the shared request; later callers await the same
            // Deferred.
            ongoingFetch ?: coroutineScope.async {
                try {
                    fetchFromApi()
                } finally {
                    // Cleared whether the fetch succeeds, fails or is cancelled, so the next call
                    // can start a new one.
                    ongoingFetch = null
                }
            }.also { ongoingFetch = it }
        }

        return fetch.await()
    }

    /**
     * Performs the actual API call and updates the cache on success.
     */
    private suspend fun fetchFromApi(): LivestreamDetailResult {
        // API failures become a Failed result rather than an exception, and nothing is cached, so
        // a later call retries.
        return when (val result = api.getDetails(streamableId)) {
            is LivestreamDetailsApiResult.Failed -> LivestreamDetailResult.Failed(result.throwable)
            is LivestreamDetailsApiResult.Success -> {
                val detail = mapper.map(result.livestreamDetailsRemoteModel)
                // Both the cache and the flow are updated, so later suspend calls return at once
                // and flow collectors receive the detail.
                cachedDetail = detail
                cachedDetailFlow.value = detail
                LivestreamDetailResult.Success(detail)
            }
        }
    }
}
