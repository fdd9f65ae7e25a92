/*
 * Builds a MoreViewViewModel for a ViewModelProvider, taking its icon from the video-details
 * button icon of the PlayerUiOption that the DI module provides.
 */
package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class MoreViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val playerUiOption: PlayerUiOption = module.provide(
            createKey("", PlayerUiOption::class.java),
            ParametersHolder()
        )
        // The cast to T is unchecked, and create returns a MoreViewViewModel whatever modelClass
        // asks for.
        return MoreViewViewModel(
            icon = playerUiOption.videoDetailsOption.buttonIcon
        ) as T
    }
}
