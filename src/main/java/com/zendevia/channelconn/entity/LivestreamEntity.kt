package com.zendevia.channelconn.entity

import com.zendevia.channelconn.interaction.PollTally

/**
 * Entities representing various interactive elements within a livestream.
 */
sealed interface LivestreamEntity {
    /**
     * Every entity kind exposes an id, but data class equality also compares the kind, so a poll
     * and a question sharing an id are unequal.
     */
    val id: String

    /**
     * Represents a poll within a livestream.
     */
    data class PollEntity(override val id: String, val tally: PollTally?) : LivestreamEntity

    /**
     * Represents a question within a livestream.
     */
    data class QuestionEntity(override val id: String) : LivestreamEntity

    /**
     * Represents a product within a livestream.
     */
    data class ProductEntity(override val id: String) : LivestreamEntity
}
