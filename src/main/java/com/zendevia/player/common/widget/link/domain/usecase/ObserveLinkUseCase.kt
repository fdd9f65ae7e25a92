/*
 * Passes the repository's link flow through unchanged: the current link, or null when there is
 * none.
 */
package com.zendevia.player.common.widget.link.domain.usecase

import com.zendevia.player.common.widget.link.domain.LinkRepository
import com.zendevia.player.common.widget.link.domain.model.Link
import kotlinx.coroutines.flow.Flow

class ObserveLinkUseCase(private val repository: LinkRepository) {
    operator fun invoke(): Flow<Link?> = repository.linkFlow
}
