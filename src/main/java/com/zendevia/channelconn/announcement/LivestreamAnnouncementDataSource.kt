/*
 * A stream of announcement pins and unpins for a livestream.
 */
package com.zendevia.channelconn.announcement

import kotlinx.coroutines.flow.Flow

interface LivestreamAnnouncementDataSource {
    val announcementEventFlow: Flow<LivestreamAnnouncementEvent>
}
