/*
 * Models the result of observing streamers: either a flow of active-streamer lists, or a failure
 * with an optional error message.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

import kotlinx.coroutines.flow.Flow

internal sealed interface ObserveStreamersResult {

    data class Success(
        val activeStreamersFlow: Flow<List<ActiveStreamerEntity>>
    ) : ObserveStreamersResult

    data class Failed(
        val errorMessage: String?
    ) : ObserveStreamersResult
}
