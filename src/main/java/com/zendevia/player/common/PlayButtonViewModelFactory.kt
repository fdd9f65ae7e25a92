/*
 * Builds a PlayButtonViewModel by pulling its dependencies from a DiModule on each create call:
 * the player UI option, a qualified Boolean for in-video button visibility, and the analytics
 * mapper, event tracker and reporter.
 */
package com.zendevia.player.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.common.player.PlayerUiOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel

internal class PlayButtonViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each lookup passes an empty qualifier string except the visibility one, and each passes
        // a fresh ParametersHolder.
        val playerUiOption = module.provide<PlayerUiOption>(createKey("", PlayerUiOption::class.java), ParametersHolder())
        // Boolean::class.javaObjectType is java.lang.Boolean, the boxed class, not the primitive
        // boolean class, so the key is built on the boxed type.
        val visibility = module.provide<Boolean>(
            createKey("PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType), ParametersHolder()
        )
        // Both icons come from the playback button option of the UI option fetched above.
        val playButton = playerUiOption.playbackButtonOption.playIcon
        val pauseButton = playerUiOption.playbackButtonOption.pauseIcon
        val analyticsEventsMapper = module.provide<AnalyticsEventsMapper>(createKey("", AnalyticsEventsMapper::class.java), ParametersHolder())
        val eventTracker = module.provide<EventTracker>(createKey("", EventTracker::class.java), ParametersHolder())
        val videoAnalystsApi = module.provide<VideoAnalystsReporter>(createKey("", VideoAnalystsReporter::class.java), ParametersHolder())
        // The cast to T is unchecked; the object built is a PlayButtonViewModel.
        return PlayButtonViewModel(
            visibility,
            playButton,
            pauseButton,
            analyticsEventsMapper,
            eventTracker,
            videoAnalystsApi
        ) as T
    }
}
