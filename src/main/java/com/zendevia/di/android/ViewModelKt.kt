/*
 * Registers a ViewModel recipe in the module under a key built from the qualifier and the reified
 * type, so each build yields a ViewModelProvider.Factory whose create call runs the lambda with
 * that build's parameters.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

public inline fun <reified T : ViewModel> DiModule.viewModel(
    qualifier: String = "",
    noinline viewModelLambda: ParametersHolder.() -> T
) {
    val key = createKey(qualifier, T::class.java)
    factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
        // a new factory is created for each build so it uses that build's parameters; the latest is kept here
        private var factory: ViewModelProvider.Factory? = null

        override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                    // modelClass is ignored and the cast is unchecked, so the lambda's result is
                    // returned whatever class is requested.
                    return viewModelLambda.invoke(paramsHolder) as VM
                }
            }.also { factory = it }
        }
    }
}
