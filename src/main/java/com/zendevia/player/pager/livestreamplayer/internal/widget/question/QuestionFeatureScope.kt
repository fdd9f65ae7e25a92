/*
 * Builds a DI scope whose module registers the question repository, its two use cases, a keyboard
 * helper and the factory for QuestionViewModelV2. The repository and use cases are registered with
 * singleProvide, and KeyboardUtils with factoryProvide. The channel and Context are looked up
 * through the local get helper under the empty qualifier.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.question

import android.content.Context
import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.widget.question.QuestionViewModelTypeFactory
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.data.QuestionEventsRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation.QuestionViewModelV2
import com.zendevia.storage.KeyValueStorage
import com.zendevia.uikit.util.KeyboardUtils

/**
 * The scope of a livestream's question widget, under the livestream's scope: the questions from
 * its channel, answering them, and the widget's view model (built by the question view model factory).
 */
internal fun questionFeatureScopeV2(): DiScope = scope {
    module {
        // Looks a type up by an empty-qualifier key with no parameters, matching the empty
        // qualifier that every registration here uses.
        fun <T> get(cls: Class<T>): T = provide(createKey("", cls), ParametersHolder())
        singleProvide(QuestionEventsRepository::class.java, "") {
            QuestionEventsRepositoryLiveImpl(
                get(LivestreamChannel::class.java),
                QuestionAnsweredDataStore(KeyValueStorage(get(Context::class.java))),
            )
        }
        // Both use cases obtain the repository through the same key registered above.
        singleProvide(ObserveQuestionUseCase::class.java, "") { ObserveQuestionUseCase(get(QuestionEventsRepository::class.java)) }
        singleProvide(SendQuestionAnswerUseCase::class.java, "") { SendQuestionAnswerUseCase(get(QuestionEventsRepository::class.java)) }
        factoryProvide(KeyboardUtils::class.java, "") { KeyboardUtils() }
        // The view model is registered in factories by key rather than through a provide call,
        // with this module handed to its factory.
        factories[createKey("", QuestionViewModelV2::class.java)] = QuestionViewModelTypeFactory(this)
    }
}
