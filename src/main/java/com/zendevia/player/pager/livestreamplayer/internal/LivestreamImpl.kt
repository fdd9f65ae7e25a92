package com.zendevia.player.pager.livestreamplayer.internal

import com.zendevia.player.pager.livestreamplayer.Livestream

/**
 * The SDK's one [Livestream]: the listener the host app sets is read by the chat and heart widgets.
 */
internal class LivestreamImpl : Livestream {
    @Volatile
    override var interactionListener: Livestream.InteractionListener? = null
}
