/*
 * Copies a multihost player's transcription text into the fragment's transcription view,
 * suspending while the flow is collected.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectTranscription(fragment: LiveFragmentV2, player: LivestreamPlayer) {

    (player as? LivestreamMultihostController)?.let { multiHostController ->
        multiHostController.transcriptionStringState?.collectLatest { transcription ->
            fragment.binding.liveTranscriptionView.setText(transcription)
        }
    }
}
