/*
 * Writes each emitted transcription string straight into the fragment's live transcription view,
 * replacing the previous text.
 */
package com.zendevia.player.pager.livestreamplayer.live

import kotlinx.coroutines.flow.FlowCollector

internal class LiveFragmentStartLivestreamPlayerTranscription(
    private val fragment: LiveFragmentV2
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.binding.liveTranscriptionView.text = value
    }
}
