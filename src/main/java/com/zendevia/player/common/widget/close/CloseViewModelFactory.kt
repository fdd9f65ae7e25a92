/*
 * Builds CloseViewModel by resolving each service from the DI module with an empty qualifier and a
 * fresh, empty ParametersHolder. The icons come from the player UI options, and the fullscreen
 * flag comes from a Boolean bound under a named qualifier.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider

internal class CloseViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Resolved once and read twice, for the close and PiP button icons.
        val playerUiOption: PlayerUiOption =
            module.provide(createKey("", PlayerUiOption::class.java), ParametersHolder())
        return CloseViewModel(
            pipObservable = module.provide(createKey("", PipObservable::class.java), ParametersHolder()),
            valsaRaCompactStateProvider = module.provide(
                createKey("", ValsaRaCompactStateProvider::class.java),
                ParametersHolder()
            ),
            pipCommander = module.provide(createKey("", PipCommander::class.java), ParametersHolder()),
            logger = module.provide(createKey("", PlayerLogger::class.java), ParametersHolder()),
            errorReporter = module.provide(createKey("", FwErrorReporter::class.java), ParametersHolder()),
            closeIcon = playerUiOption.closeButtonOption.icon,
            pipIcon = playerUiOption.pipButtonOption.icon,
            showFullScreenIconOnValsaRa = module.provide(
                createKey("STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER", Boolean::class.javaObjectType),
                ParametersHolder()
            ),
            valsaRaCommander = module.provide(createKey("", ValsaRaCommander::class.java), ParametersHolder())
        ) as T
    }
}
