/*
 * Fetches a livestream's details on the IO dispatcher and turns the HTTP client's request state
 * into a result. A request error, or a body that Gson can't parse, becomes Failed; a parsed body
 * becomes Success.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a livestream's details from the SDK's server: GET /api/livestreams/{id}/details.
 */
internal class LivestreamDetailsApi(private val httpClient: HttpClient) {

    suspend fun getDetails(livestreamId: String): LivestreamDetailsApiResult = withContext(Dispatchers.IO) {
        // Caching is turned off, so each call goes to the server.
        val request = HttpRequest.Builder("/api/livestreams/$livestreamId/details").useCache(false).build()
        when (val state = httpClient.execute(request)) {
            is RequestState.Error -> LivestreamDetailsApiResult.Failed(state.e)
            is RequestState.Success -> try {
                LivestreamDetailsApiResult.Success(Gson().fromJson(state.body, LivestreamDetailsRemoteModel::class.java))
            } catch (e: JsonParseException) {
                // Only JsonParseException and its subclasses are caught here; any other exception
                // reaches the caller.
                LivestreamDetailsApiResult.Failed(e)
            }
        }
    }
}
