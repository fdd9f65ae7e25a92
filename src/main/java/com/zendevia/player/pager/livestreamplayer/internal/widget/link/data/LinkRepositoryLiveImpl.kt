/*
 * Maps the channel's shared title and URL pair to a Link, or to null when no URL is shared.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.link.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.player.common.widget.link.domain.LinkRepository
import com.zendevia.player.common.widget.link.domain.model.Link
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The link that a livestream's host shares on its channel.
 */
internal class LinkRepositoryLiveImpl(private val channel: LivestreamChannel) : LinkRepository {
    /**
     * A missing title falls back to the URL, so (null, u) gives Link(u, u).
     */
    override val linkFlow: Flow<Link?>
        get() = channel.linkFlow.map { (title, url) -> url?.let { Link(title ?: it, it) } }
}
