/*
 * Sealed hierarchy of highlight events: EntityEvent covers one entity, EntitiesEvent covers a list
 * at once, and ResetEvent carries a list of highlighted entities.
 */
package com.zendevia.channelconn.entity

internal sealed interface HighlightEntityEvent {

    sealed interface EntityEvent : HighlightEntityEvent {
        val entity: LivestreamEntity

        data class Highlighted(override val entity: LivestreamEntity) : EntityEvent
        data class UnHighlighted(override val entity: LivestreamEntity) : EntityEvent
    }

    /**
     * The shared entities property lets a handler treat Highlighted and UnHighlighted alike before
     * checking which one arrived.
     */
    sealed interface EntitiesEvent : HighlightEntityEvent {
        val entities: List<LivestreamEntity>

        data class Highlighted(override val entities: List<LivestreamEntity>) : EntitiesEvent
        data class UnHighlighted(override val entities: List<LivestreamEntity>) : EntitiesEvent
    }

    /**
     * Sits beside the other two branches, so an exhaustive when must handle it.
     */
    data class ResetEvent(val highlightedEntities: List<LivestreamEntity>) : HighlightEntityEvent
}
