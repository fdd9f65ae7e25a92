/*
 * Serves the question interaction of one video feed element. observeEvents finds the video, keeps
 * its first Question interaction and publishes an initial Reset event through a state flow.
 * sendQuestionAnswer submits an answer for that kept question. observeEvents must run first,
 * because it sets the question that sending checks, and until then every send fails with "Question
 * not found". Answered ids are saved in the data store so that an answered question is not pinned
 * again.
 */
package com.zendevia.player.common.widget.question.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerFeedElementRepository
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

internal class QuestionEventsRepositoryVideoImpl(
    private val videoId: String,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val interactionService: QuestionInteractionService,
    private val dataStore: QuestionAnsweredDataStore,
) : QuestionEventsRepository {

    /**
     * Set by each observeEvents call and read by sendQuestionAnswer; it becomes null when the
     * element is not a Video or has no Question interaction.
     */
    private var question: Interaction.Question? = null

    /**
     * Starts as null, which filterNotNull hides, so collectors see nothing until observeEvents
     * publishes its first Reset.
     */
    private val questionEvents = MutableStateFlow<QuestionEvent?>(null)

    override suspend fun observeEvents(): ObserveQuestionEventsResult {
        return withContext(Dispatchers.IO) {
            // A missing feed element throws here instead of returning a failure result.
            val feedElement =
                playerFeedElementRepository.getFeedElementById(videoId)
                    ?: throw IllegalArgumentException("FeedElement not found")
            val video = feedElement as? Video
            question = video?.interactions?.filterIsInstance<Interaction.Question>()?.firstOrNull()

            // Reset(null) clears the widget and Reset(Pinned) shows the question; for example, a
            // video whose question id q1 is already stored produces Reset(null).
            if (question == null) {
                questionEvents.value = QuestionEvent.Reset(null)
            } else {
                if (dataStore.isQuestionAnswered(question!!.id)) {
                    questionEvents.value = QuestionEvent.Reset(null)
                } else {
                    val questionEvent = QuestionEvent.Question.Pinned(question!!)
                    questionEvents.value = QuestionEvent.Reset(questionEvent)
                }
            }

            ObserveQuestionEventsResult.Success(questionEvents.filterNotNull())
        }
    }

    override suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult {
        return withContext(Dispatchers.IO) {
            val currentQuestion = question ?: return@withContext SendQuestionAnswerResult.Failed("Question not found")
            // Example: observeEvents kept q1 and the caller sends an answer for q2, so the result
            // is Failed("Question id mismatch") and nothing is submitted.
            if (currentQuestion.id != id) {
                return@withContext SendQuestionAnswerResult.Failed("Question id mismatch")
            }

            when (val interactionResult = interactionService.submitInteraction(currentQuestion, answer, email)) {
                is QuestionInteractionResult.Success -> {
                    // On success the id is stored, but the event flow is left unchanged.
                    dataStore.storeQuestionAnswered(id)
                    SendQuestionAnswerResult.Success
                }

                QuestionInteractionResult.AlreadyAnswered -> {
                    dataStore.storeQuestionAnswered(id)
                    // An already-answered reply both stores the id and clears the widget through
                    // Reset(null).
                    questionEvents.value = QuestionEvent.Reset(null)
                    SendQuestionAnswerResult.AlreadyAnswered
                }

                is QuestionInteractionResult.Failed -> {
                    // Nothing is stored on failure, so the question can be answered again; a
                    // throwable that is missing or has no message is reported as "Unknown error".
                    SendQuestionAnswerResult.Failed(
                        interactionResult.throwable?.message ?: "Unknown error",
                    )
                }
            }
        }
    }
}
