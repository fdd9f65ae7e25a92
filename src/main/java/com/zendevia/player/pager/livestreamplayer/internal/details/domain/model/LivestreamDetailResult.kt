/*
 * The domain outcome of a details fetch; getOrNull returns the detail on Success and null on
 * Failed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

internal sealed interface LivestreamDetailResult {
    data class Success(val livestreamDetail: LivestreamDetail) : LivestreamDetailResult
    data class Failed(val throwable: Throwable?) : LivestreamDetailResult

    fun getOrNull(): LivestreamDetail? = (this as? Success)?.livestreamDetail
}
