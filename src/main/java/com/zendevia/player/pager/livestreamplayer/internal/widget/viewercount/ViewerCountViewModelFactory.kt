/*
 * Creates the viewer count view model when ViewModelProvider asks for one, pulling its locale
 * provider and repository from the DI module at creation time.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation.ViewerCountViewModel

internal class ViewerCountViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each dependency is looked up by its class with a new, empty ParametersHolder, so the
        // paramsHolder kept by this factory is not passed to them; modelClass is not consulted
        // either.
        return ViewerCountViewModel(
            module.provide(createKey("", LocaleProvider::class.java), ParametersHolder()),
            module.provide(createKey("", ViewerCountRepository::class.java), ParametersHolder())
        ) as T
    }
}
