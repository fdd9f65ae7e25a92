/*
 * Adapts QuestionViewModelFactory to the DI TypeFactory contract by building it on the first build
 * call and returning that same instance on every later call.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class QuestionViewModelTypeFactory(
    private val module: DiModule,
) : TypeFactory<ViewModelProvider.Factory> {

    private var questionViewModelFactory: QuestionViewModelFactory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Only the first call's paramsHolder reaches the cached factory; later calls return the
        // existing instance and do not use their own paramsHolder.
        if (questionViewModelFactory == null) {
            questionViewModelFactory = QuestionViewModelFactory(
                paramsHolder = paramsHolder,
                module = module,
            )
        }
        return questionViewModelFactory!!
    }
}
