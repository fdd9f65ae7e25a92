/*
 * Builds the question widget's ViewModel for the androidx ViewModelProvider: each create call
 * pulls the observe and send-answer use cases from the DI module and passes both to
 * QuestionViewModelV2.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation.QuestionViewModelV2

internal class QuestionViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked; every call returns a QuestionViewModelV2 cast to T, so this
     * factory must only serve that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each create call looks both use cases up again by class key, so every new ViewModel gets
        // what the module provides at that moment rather than a shared copy.
        val observeQuestionUseCase: ObserveQuestionUseCase = module.provide(
            createKey("", ObserveQuestionUseCase::class.java),
            ParametersHolder(),
        )
        val sendQuestionAnswerUseCase: SendQuestionAnswerUseCase = module.provide(
            createKey("", SendQuestionAnswerUseCase::class.java),
            ParametersHolder(),
        )

        return QuestionViewModelV2(
            observeQuestionUseCase,
            sendQuestionAnswerUseCase,
        ) as T
    }
}
