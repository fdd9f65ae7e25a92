package com.zendevia.channelconn.interaction

/**
 * Represents a poll within a livestream.
 *
 * @property id The unique identifier of the poll.
 * @property prompt The prompt or question of the poll.
 * @property options A list of [PollOption] representing the options available for voting.
 * @property tally The [PollTally] representing the current results of the poll.
 */
data class Poll(val id: String, val prompt: String, val options: List<PollOption>, val tally: PollTally)
