/*
 * Streams the player's transcription strings into the fragment's transcription view through a
 * dedicated collector.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import kotlinx.coroutines.CoroutineScope

internal class LiveFragmentStartLivestreamPlayer(
    private val livestreamPlayer: LivestreamPlayer,
    private val fragment: LiveFragmentV2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A player that is not a multihost controller yields null here, so invoke returns at once
        // without collecting anything.
        val multihostController = livestreamPlayer as? LivestreamMultihostController

        multihostController?.transcriptionStringState?.collect(
            LiveFragmentStartLivestreamPlayerTranscription(fragment)
        )
    }
}
