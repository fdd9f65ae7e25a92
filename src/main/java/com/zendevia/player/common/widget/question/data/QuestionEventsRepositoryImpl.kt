/*
 * Publishes the question interaction attached to a video as a stream of events and submits answers
 * to it. observeEvents takes the first Question interaction of the video, keeps it in a field and
 * puts one starting event into a state flow that sendQuestionAnswer can also write to.
 * sendQuestionAnswer depends on that stored question, so observeEvents must run first. When the
 * service accepts an answer or reports it as already answered, the id is saved in the data store,
 * and later observeEvents calls then publish an empty reset instead of the question.
 */
package com.zendevia.player.common.widget.question.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.ObserveQuestionEventsResult
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

internal class QuestionEventsRepositoryImpl(
    private val video: Video,
    private val interactionService: QuestionInteractionService,
    private val dataStore: QuestionAnsweredDataStore
) : QuestionEventsRepository {

    /**
     * Set only by observeEvents; null before that call or when the video has no Question
     * interaction.
     */
    private var question: Interaction.Question? = null
    /**
     * Starts at null so that filterNotNull hides the flow from collectors until observeEvents
     * publishes its first event.
     */
    private val questionEvents = MutableStateFlow<QuestionEvent?>(null)

    override suspend fun observeEvents(): ObserveQuestionEventsResult = withContext(Dispatchers.IO) {
        val question = video.interactions.filterIsInstance<Interaction.Question>().firstOrNull()
        this@QuestionEventsRepositoryImpl.question = question
        if (question == null) {
            questionEvents.value = QuestionEvent.Reset(question = null)
            return@withContext ObserveQuestionEventsResult.Success(
                questionEventsFlow = questionEvents.filterNotNull()
            )
        }

        // A question answered earlier is handled like a missing one: collectors get a Reset with
        // no question.
        val questionAnswered = dataStore.isQuestionAnswered(question.id)
        if (questionAnswered) {
            questionEvents.value = QuestionEvent.Reset(question = null)
            return@withContext ObserveQuestionEventsResult.Success(
                questionEventsFlow = questionEvents.filterNotNull()
            )
        }

        val questionEvent = QuestionEvent.Question.Pinned(question = question)
        questionEvents.value = QuestionEvent.Reset(questionEvent)

        ObserveQuestionEventsResult.Success(
            questionEventsFlow = questionEvents.filterNotNull()
        )
    }

    override suspend fun sendQuestionAnswer(
        id: String,
        answer: String,
        email: String?
    ): SendQuestionAnswerResult = withContext(Dispatchers.IO) {
        // Fails without calling the service when observeEvents has not run or found no question.
        val question = question ?: return@withContext run {
            val exception = IllegalStateException("Question not found")
            SendQuestionAnswerResult.Failed("Question not found", throwable = exception)
        }
        // Only the id of the stored question is accepted; any other id fails before anything is
        // submitted.
        if (question.id != id) {
            val exception = IllegalStateException("Question id mismatch")
            return@withContext SendQuestionAnswerResult.Failed("Question id mismatch", throwable = exception)
        }

        when (val result = interactionService.submitInteraction(question, answer, email)) {
            is QuestionInteractionResult.Success -> {
                dataStore.storeQuestionAnswered(id)
                SendQuestionAnswerResult.Success
            }
            is QuestionInteractionResult.Failed -> SendQuestionAnswerResult.Failed(
                message = result.throwable?.message ?: "Unknown error",
                throwable = result.throwable
            )
            QuestionInteractionResult.AlreadyAnswered -> {
                dataStore.storeQuestionAnswered(id)
                // Unlike the Success branch, this also pushes an empty Reset so that current
                // collectors drop the question.
                questionEvents.value = QuestionEvent.Reset(null)
                SendQuestionAnswerResult.AlreadyAnswered
            }
        }
    }
}
