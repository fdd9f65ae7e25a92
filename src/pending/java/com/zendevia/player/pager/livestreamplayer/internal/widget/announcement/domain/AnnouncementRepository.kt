package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain

import flow.DataFlow

interface AnnouncementRepository {
    /**
     * Nullable, so collectors must handle a null value.
     */
    val announcementTextFlow: DataFlow<String?>
}
