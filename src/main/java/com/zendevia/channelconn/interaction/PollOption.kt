package com.zendevia.channelconn.interaction

/**
 * Represents an option within a poll.
 *
 * @property text The text of the poll option.
 */
data class PollOption(val text: String)
