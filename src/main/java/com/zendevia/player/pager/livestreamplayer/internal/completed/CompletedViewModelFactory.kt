/*
 * Creates CompletedViewModel instances by resolving its two dependencies from the DiModule, each
 * keyed by the dependency's class and provided with a new ParametersHolder.
 */
package com.zendevia.player.pager.livestreamplayer.internal.completed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider
import com.zendevia.player.common.valsara.ValsaRaObservable

internal class CompletedViewModelFactory(
    private val paramHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always builds a CompletedViewModel, so callers must ask for
     * that class; the cast to T is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CompletedViewModel(
            valsaRaCompactStateProvider = module.provide(
                createKey(
                    "",
                    ValsaRaCompactStateProvider::class.java
                ),
                ParametersHolder()
            ),
            valsaRaObservable = module.provide(
                createKey(
                    "",
                    ValsaRaObservable::class.java
                ),
                ParametersHolder()
            )
        ) as T
    }
}
