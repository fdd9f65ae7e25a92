/*
 * Maps the channel's questions to question events and sends answers back, with the data store
 * linking the two: a successful answer stores the question id, and observeEvents checks that id
 * for each incoming question.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.question.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.channelconn.interaction.InteractionResult
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.domain.ObserveQuestionEventsResult
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.map

/**
 * The questions a livestream's host asks on its channel; an answered one is not shown again.
 */
internal class QuestionEventsRepositoryLiveImpl(
    private val channel: LivestreamChannel,
    private val dataStore: QuestionAnsweredDataStore,
) : QuestionEventsRepository {

    override suspend fun observeEvents(): ObserveQuestionEventsResult = ObserveQuestionEventsResult.Success(
        channel.questionFlow.map { question ->
            if (dataStore.isQuestionAnswered(question.id)) {
                // An answered question still emits an event, a Reset with no question, instead of
                // being skipped.
                QuestionEvent.Reset(null)
            } else {
                // Each unanswered question is sent as a Reset that holds it as Pinned.
                QuestionEvent.Reset(QuestionEvent.Question.Pinned(Interaction.Question(question.id, question.prompt)))
            }
        }
    )

    override suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult =
        when (val result = channel.answerQuestion(id, answer, email)) {
            InteractionResult.Success -> {
                // Only a successful answer is stored; after a failed one the question is shown
                // again the next time the channel sends it.
                dataStore.storeQuestionAnswered(id)
                SendQuestionAnswerResult.Success
            }
            is InteractionResult.Failed -> SendQuestionAnswerResult.Failed(result.errorMessage, result.throwable)
        }
}
