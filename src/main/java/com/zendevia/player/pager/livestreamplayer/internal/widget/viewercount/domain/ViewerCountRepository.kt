/*
 * Domain contract for the viewer count widget: whether the count is enabled, and the stream of
 * counts.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain

import kotlinx.coroutines.flow.Flow

internal interface ViewerCountRepository {
    val viewerCountEnabledFlow: Flow<Boolean>
    val viewerCountFlow: Flow<Int>
}
