package com.zendevia.player.pager.livestreamplayer.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.common.feed.Livestream
import com.zendevia.common.livestream.LivestreamStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The player a livestream's page shows, from the livestream's status in the feed and the status
 * changes its channel pushes (a trailer turns live, a live stream turns into its replay).
 */
internal class LivestreamViewModel(
    private val livestream: Livestream,
    private val channel: LivestreamChannel,
) : ViewModel() {

    private val _events = MutableStateFlow(livestream.status.toEvent())
    val events: StateFlow<LivestreamEvent> = _events

    init {
        if (livestream.status != LivestreamStatus.REPLAY) {
            channel.statusFlow.onEach { _events.value = it.toEvent() }.launchIn(viewModelScope)
        }
    }

    /**
     * The page is gone: its viewer leaves the channel, and the others' viewer count drops.
     */
    override fun onCleared() {
        channel.leave()
    }

    private fun LivestreamStatus.toEvent(): LivestreamEvent = when (this) {
        LivestreamStatus.LIVE -> LivestreamEvent.OpenLive(livestream.copy(status = this))
        LivestreamStatus.REPLAY -> LivestreamEvent.OpenReplay(livestream.copy(status = this))
        LivestreamStatus.IDLE -> LivestreamEvent.OpenTrailer(livestream)
    }
}
