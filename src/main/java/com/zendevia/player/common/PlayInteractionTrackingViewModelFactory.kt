/*
 * Builds a PlayInteractionTrackingViewModel from the analytics mapper, event tracker and video
 * analytics reporter that the DiModule provides on each create call.
 */
package com.zendevia.player.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import com.zendevia.player.common.widget.playpause.PlayInteractionTrackingViewModel

internal class PlayInteractionTrackingViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Each lookup uses an empty qualifier and a fresh ParametersHolder, the same way the play
        // button factory fetches these three types.
        val analyticsEventsMapper = module.provide<AnalyticsEventsMapper>(createKey("", AnalyticsEventsMapper::class.java), ParametersHolder())
        val eventTracker = module.provide<EventTracker>(createKey("", EventTracker::class.java), ParametersHolder())
        val videoAnalystsApi = module.provide<VideoAnalystsReporter>(createKey("", VideoAnalystsReporter::class.java), ParametersHolder())
        // The cast to T is unchecked; the object built is a PlayInteractionTrackingViewModel.
        return PlayInteractionTrackingViewModel(analyticsEventsMapper, eventTracker, videoAnalystsApi) as T
    }
}
