/*
 * Adapts the channel's highlight and sold-out streams to the two product repositories the
 * highlight widget reads. Each getter builds a new mapped flow over the channel's flow, so each
 * collector gets its own mapping.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.channelconn.entity.HighlightEntityEvent
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * The products that the livestream's channel highlights, and those it says have sold out.
 */
internal class HighlightProductEventsRepositoryLiveImpl(private val channel: LivestreamChannel) :
    HighlightProductEventsRepository, SoldOutProductEventsRepository {

    /**
     * Only single highlight and unhighlight events pass, each turned into a product that holds
     * just the entity id; mapNotNull drops any other event kind.
     */
    override val highlightProductEventsFlow: Flow<HighlightProductEvent>
        get() = channel.highlightEntityEventFlow.mapNotNull { event ->
            when (event) {
                is HighlightEntityEvent.EntityEvent.Highlighted -> HighlightProductEvent.SingleProduct.Highlighted(LivestreamProduct(event.entity.id))
                is HighlightEntityEvent.EntityEvent.UnHighlighted -> HighlightProductEvent.SingleProduct.UnHighlighted(LivestreamProduct(event.entity.id))
                else -> null
            }
        }

    /**
     * Turns each emitted collection of ids into a set, so duplicate ids collapse.
     */
    override val soldOutProductIdsFlow: Flow<Set<String>>
        get() = channel.soldOutProductIdsFlow.map { it.toSet() }
}
