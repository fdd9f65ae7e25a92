/*
 * The source of a livestream's details: a flow of details that may emit null, and a suspend fetch
 * that returns Success or Failed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.domain

import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import kotlinx.coroutines.flow.Flow

internal interface LivestreamDetailsRepository {
    fun getLivestreamDetailFlow(): Flow<LivestreamDetail?>

    suspend fun getLivestreamDetail(): LivestreamDetailResult
}
