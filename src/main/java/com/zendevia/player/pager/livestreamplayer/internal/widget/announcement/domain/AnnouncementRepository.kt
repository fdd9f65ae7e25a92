/*
 * Exposes announcement text as a flow of nullable strings.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain

import kotlinx.coroutines.flow.Flow


interface AnnouncementRepository {
    val announcementTextFlow: Flow<String?>
}
