/*
 * Sealed event types for disabling: EntityEvent subtypes each report one entity being disabled or
 * enabled, and ResetEvent reports a list.
 */
package com.zendevia.channelconn.entity

internal sealed interface DisableEntityEvent {

    sealed interface EntityEvent : DisableEntityEvent {
        val entity: LivestreamEntity

        data class Disabled(override val entity: LivestreamEntity) : EntityEvent
        data class Enabled(override val entity: LivestreamEntity) : EntityEvent
    }

    /**
     * Holds a list where EntityEvent holds one entity.
     */
    data class ResetEvent(val disabledEntities: List<LivestreamEntity>) : DisableEntityEvent
}
