/*
 * Builds the paused widget's view model by resolving its repository from the DI module. Each
 * create call resolves the repository again and returns a new PausedViewModel.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation.PausedViewModel

internal class PausedViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so every request gets a PausedViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The repository is resolved with fresh, empty parameters.
        return PausedViewModel(
            module.provide(createKey("", PausedRepository::class.java), ParametersHolder())
        ) as T
    }
}
