/*
 * Supplies a ViewModelProvider.Factory that builds an AnnouncementViewModel and pulls its
 * AnnouncementRepository from the given DiModule. It is built through the TypeFactory build call,
 * which keeps the factory for reuse.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel

internal class AnnouncementViewModelFactoryBuilder(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build call, then holds the factory that every later call returns.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The factory is created once and reused on later builds.
    @Suppress("UNCHECKED_CAST")
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and returns an AnnouncementViewModel cast to T, asking the
                // module for the repository on each call.
                return AnnouncementViewModel(
                    announcementRepository = module.provide(createKey("", AnnouncementRepository::class.java), ParametersHolder())
                ) as T
            }
        }.also { factory = it }
    }
}
