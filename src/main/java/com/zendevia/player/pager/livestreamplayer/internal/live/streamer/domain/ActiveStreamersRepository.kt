/*
 * Declares a source that exposes the active streamers as a flow of entity lists.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

import kotlinx.coroutines.flow.Flow

internal interface ActiveStreamersRepository {

    val activeStreamersFlow: Flow<List<ActiveStreamerEntity>>
}
