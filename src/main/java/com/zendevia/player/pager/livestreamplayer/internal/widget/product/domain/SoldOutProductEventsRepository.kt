package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import kotlinx.coroutines.flow.Flow

/**
 * The ids of the livestream's products that have sold out.
 */
interface SoldOutProductEventsRepository {
    val soldOutProductIdsFlow: Flow<Set<String>>
}
