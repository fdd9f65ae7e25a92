/*
 * Exposes the use case's link flow as a StateFlow held in the view model's scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.link.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.player.common.widget.link.domain.model.Link
import com.zendevia.player.common.widget.link.domain.usecase.ObserveLinkUseCase
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The link shown over a livestream of [videoInfo], as its host shares and takes it down.
 */
internal class LinkViewModel(
    observeLinkUseCase: ObserveLinkUseCase,
    val videoInfo: VideoInfo,
    val livestreamImpl: LivestreamImpl,
) : ViewModel() {
    /**
     * Collection starts eagerly when the view model is built, so a view that subscribes later gets
     * the latest link at once; the start value is null, which LinkView hides.
     */
    val link: StateFlow<Link?> = observeLinkUseCase().stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
