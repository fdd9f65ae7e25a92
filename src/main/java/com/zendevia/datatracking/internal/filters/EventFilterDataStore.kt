package com.zendevia.datatracking.internal.filters

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONObject

/**
 * Which tracking events the server wants: the patterns of GET /tracking/filters
 * ({"events": ["visitor:*", ...]}), fetched once until [releaseAll]. Without an answer every
 * event is sent.
 */
class EventFilterDataStore(private val httpClient: HttpClient) {
    private val matcher = AsteriskNotationFilterMatcher()

    @Volatile
    private var patterns: List<String>? = null

    fun isTracked(eventName: String): Boolean {
        val current = patterns ?: fetch().also { patterns = it }
        return current.isEmpty() || matcher.matches(eventName, current)
    }

    fun releaseAll() {
        patterns = null
    }

    private fun fetch(): List<String> {
        val state = httpClient.execute(HttpRequest.Builder("/tracking/filters").build())
        if (state !is RequestState.Success) return emptyList()
        val events = runCatching { JSONObject(state.body).optJSONArray("events") }.getOrNull() ?: return emptyList()
        return (0 until events.length()).map { events.getString(it) }
    }
}
