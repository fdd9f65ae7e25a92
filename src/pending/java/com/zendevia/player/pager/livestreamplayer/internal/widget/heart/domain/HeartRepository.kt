package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

import streams.EventStream

internal interface HeartRepository {
    /**
     * Element type is left open, so collectors cannot rely on event contents.
     */
    val heartFlow: EventStream<*>
    val heartCountEnabledFlow: EventStream<Boolean>
}
