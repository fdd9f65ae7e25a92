/*
 * Builds a SeekBarViewModel for the ViewModelProvider and takes its LocaleProvider from the DI
 * module given at construction.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarViewModel

class SeekBarViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val node: DiNode = module
        // Looks up the LocaleProvider by a key made from its class, with a new ParametersHolder.
        val localeProvider: LocaleProvider =
            node.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
        // Every requested modelClass gets a SeekBarViewModel. The unchecked cast only holds when T
        // is compatible with it.
        return SeekBarViewModel(localeProvider) as T
    }
}
