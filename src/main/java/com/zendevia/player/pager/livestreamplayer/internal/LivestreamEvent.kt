package com.zendevia.player.pager.livestreamplayer.internal

import com.zendevia.common.feed.Livestream

/**
 * Which player a livestream's page shows: the live stream, its replay, or its trailer before it starts.
 */
internal sealed interface LivestreamEvent {
    data class OpenLive(val livestream: Livestream) : LivestreamEvent
    data class OpenReplay(val livestream: Livestream) : LivestreamEvent
    data class OpenTrailer(val livestream: Livestream) : LivestreamEvent
}
