package com.zendevia.channelconn.interaction

/**
 * Represents a question within a livestream.
 *
 * @property id The unique identifier of the question.
 * @property prompt The prompt or text of the question.
 */
data class Question(val id: String, val prompt: String)
