package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

/**
 * A host streaming now.
 */
internal data class ActiveStreamerEntity(val id: String, val name: String)
