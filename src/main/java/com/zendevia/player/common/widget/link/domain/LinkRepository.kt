package com.zendevia.player.common.widget.link.domain

import com.zendevia.player.common.widget.link.domain.model.Link
import kotlinx.coroutines.flow.Flow

/**
 * The link shown now; null once it is taken down.
 */
interface LinkRepository {
    val linkFlow: Flow<Link?>
}
