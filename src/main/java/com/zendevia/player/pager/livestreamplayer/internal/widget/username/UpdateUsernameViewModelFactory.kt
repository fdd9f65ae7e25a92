/*
 * Creates the username update ViewModel for an Android ViewModelProvider. It pulls the repository,
 * the update use case and the picture-in-picture observable from the DI module by type, each with
 * a new empty ParametersHolder, and passes them to the ViewModel's constructor.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase.UpdateUsernameUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameViewModel

internal class UpdateUsernameViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
): ViewModelProvider.Factory {

    /**
     * Whatever modelClass is asked for, an UpdateUsernameViewModel is returned through this
     * unchecked cast, so only that class should be requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The three lookups run again on every create call; whether they yield shared or new
        // objects is up to the module's bindings.
        val usernameRepository: UsernameRepository = module.provide(
            key = createKey("", UsernameRepository::class.java),
            parametersHolder = ParametersHolder()
        )

        val updateUsernameUseCase: UpdateUsernameUseCase = module.provide(
            key = createKey("", UpdateUsernameUseCase::class.java),
            parametersHolder = ParametersHolder()
        )

        val pipObservable: PipObservable = module.provide(
            key = createKey("", PipObservable::class.java),
            parametersHolder = ParametersHolder()
        )

        return UpdateUsernameViewModel(
            usernameRepository = usernameRepository,
            updateUsernameUseCase = updateUsernameUseCase,
            pipObservable = pipObservable
        ) as T
    }
}
