package com.zendevia.channelconn.announcement

/**
 * An announcement pinned over the livestream, or taken down.
 */
sealed interface LivestreamAnnouncementEvent {
    sealed interface AnnouncementEvent : LivestreamAnnouncementEvent {
        data class Pin(val text: String) : AnnouncementEvent
        object Unpin : AnnouncementEvent
    }

    data class ResetEvent(val announcementEvent: AnnouncementEvent) : LivestreamAnnouncementEvent
}
