/*
 * The outcome of one details request: either the parsed server model, or the error, which may be
 * null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel

internal sealed interface LivestreamDetailsApiResult {
    data class Success(val livestreamDetailsRemoteModel: LivestreamDetailsRemoteModel) : LivestreamDetailsApiResult
    data class Failed(val throwable: Throwable?) : LivestreamDetailsApiResult
}
