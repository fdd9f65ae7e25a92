/*
 * Builds a CountDownViewModel whatever modelClass is requested, taking the start time in
 * milliseconds from the held parameters and resolving TimeHelper and LocaleProvider from the
 * DiModule.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper

internal class CountDownViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The start time is looked up under the boxed Long type, and a missing value throws
        // IllegalStateException through error, so the parameters must carry it before create is
        // called.
        val startAtTimeInMs = paramsHolder.getOrNull(Long::class.javaObjectType, "")
            ?: error("No value found for type ${Long::class.javaObjectType}")
        return with(module) {
            CountDownViewModel(
                startAtTimeInMs = (startAtTimeInMs as Number).toLong(),
                timeHelper = provide(createKey("", TimeHelper::class.java), ParametersHolder()),
                localeProvider = provide(createKey("", LocaleProvider::class.java), ParametersHolder())
            )
        } as T
    }
}
