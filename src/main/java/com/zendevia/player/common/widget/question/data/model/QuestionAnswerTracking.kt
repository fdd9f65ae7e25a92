package com.zendevia.player.common.widget.question.data.model

/**
 * A question the viewer answered, for the host app's analytics.
 */
data class QuestionAnswerTracking(val questionId: String, val prompt: String, val answer: String, val email: String?)
