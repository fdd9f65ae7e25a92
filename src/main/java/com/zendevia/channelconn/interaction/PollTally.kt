package com.zendevia.channelconn.interaction

/**
 * Represents the tally of poll results.
 *
 * @property optionTally A map containing the tally for each poll option.
 * @property total The total number of votes cast in the poll.
 */
data class PollTally(val optionTally: Map<String, Int>, val total: Int)
