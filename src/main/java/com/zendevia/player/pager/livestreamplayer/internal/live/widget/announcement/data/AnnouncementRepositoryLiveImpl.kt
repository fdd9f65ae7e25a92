/*
 * Turns the livestream announcement data source's event flow into a flow of announcement text. A
 * pin gives its text and an unpin gives null. Plain announcement events and reset events both go
 * through the same private extension, so collectors only ever see a nullable string.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.announcement.data


import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class AnnouncementRepositoryLiveImpl(
    livestreamAnnouncementDataSource: LivestreamAnnouncementDataSource
) : AnnouncementRepository {

    override val announcementTextFlow: Flow<String?> =
        livestreamAnnouncementDataSource.announcementEventFlow
            .map { announcementEvent ->
                return@map when (announcementEvent) {
                    is LivestreamAnnouncementEvent.AnnouncementEvent -> {
                        announcementEvent.toText()
                    }

                    is LivestreamAnnouncementEvent.ResetEvent -> {
                        announcementEvent.announcementEvent.toText()
                    }
                }
            }

    private fun LivestreamAnnouncementEvent.AnnouncementEvent.toText(): String? {
        // There is no else branch, so each announcement subtype must be matched here for the when
        // to compile.
        return when (this) {
            is LivestreamAnnouncementEvent.AnnouncementEvent.Pin -> this.text
            LivestreamAnnouncementEvent.AnnouncementEvent.Unpin -> null
        }
    }
}
