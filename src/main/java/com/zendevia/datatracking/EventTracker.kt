/*
 * Posts tracking events one at a time on a background thread, after asking the filter store
 * whether each event's name is wanted. The JSON body holds the event name, video id and play id. A
 * failure is only logged and never retried.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.filters.EventFilterDataStore
import com.zendevia.logger.Logger
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Sends tracking events to the server (POST /tracking/events), in order, off the main thread;
 * events the server's filters leave out are dropped.
 */
class EventTracker(
    private val httpClient: HttpClient,
    private val filters: EventFilterDataStore,
    private val logger: Logger,
) {
    /**
     * One thread runs tasks in the order they were submitted, so events reach the server in the
     * order track was called.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun track(event: TrackingEvent) {
        executor.execute {
            // This runs on the executor thread, where the first check may block on the filter
            // request.
            if (!filters.isTracked(event.name)) return@execute
            val body = JSONObject().put("event", event.name)
            when (event) {
                is TrackingEvent.VisitorEvent -> body.put("video_id", event.playable.feedElement.elementId).put("play_id", event.playId)
                is TrackingEvent.PlaybackEvent -> body.put("video_id", event.playable.feedElement.elementId).put("play_id", event.playId)
            }
            val request = HttpRequest.Builder("/tracking/events")
                .method(HttpRequest.Method.POST)
                .body(body.toString())
                .useCache(false)
                .build()
            val state = httpClient.execute(request)
            // Only an Error state is logged; any other state is taken as sent.
            if (state is RequestState.Error) logger.w("Tracking ${event.name} failed: ${state.e.message}")
        }
    }
}
