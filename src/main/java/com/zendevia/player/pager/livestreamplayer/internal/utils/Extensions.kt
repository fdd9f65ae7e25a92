/*
 * Batches flow items into lists of at most maxSize, with checkIntervalMillis between batches: one
 * coroutine fills a bounded channel and another drains it through getChunk into pooled lists. Also
 * reads optional JSON strings.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.util.LinkedList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal fun <T> Flow<T>.chunked(
    maxSize: Int,
    checkIntervalMillis: Long = 0
): Flow<LinkedList<T>> = channelFlow {
    // Capacity maxSize makes the producer suspend when the batches fall behind.
    val buffer = Channel<T>(capacity = maxSize)
    coroutineScope {
        launch {
            try {
                this@chunked.collect {
                    buffer.send(it)
                }
            } finally {
                // Closing in finally ends the draining loop once upstream stops.
                buffer.close()
            }
        }
        launch {
            while (!buffer.isClosedForReceive) {
                val chunk = getChunk(buffer, maxSize)

                send(LinkedList(chunk))

                delay(checkIntervalMillis)
                // The pooled chunk is cleared and reused after the delay; collectors receive a
                // copy of its contents.
                PoolUtil.releaseList(chunk)
            }
        }
    }
}

private suspend fun <T> getChunk(
    channel: Channel<T>,
    maxChunkSize: Int
): LinkedList<T> {
    val chunk = PoolUtil.acquireList<T>()
    // Suspends only for the first item, then takes what is already buffered; with maxChunkSize 5
    // and 3 items buffered it returns 3, and a closed empty channel gives an empty list.
    channel.receiveCatching()
        .getOrNull()
        ?.let { value ->
            chunk.add(value)
            while (chunk.size < maxChunkSize) {
                channel.tryReceive()
                    .getOrNull()
                    ?.let { value -> chunk.add(value) }
                    ?: run {
                        return@let chunk
                    }
            }
        }
    return chunk
}

@Throws(JSONException::class)
internal fun JSONObject.safeOptString(name: String, fallback: String? = null): String? {
    // Absent and JSON null values both return fallback.
    return if (this.has(name) && !this.isNull(name)) this.getString(name) else fallback
}
