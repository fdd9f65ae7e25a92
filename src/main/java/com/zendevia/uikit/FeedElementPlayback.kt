package com.zendevia.uikit

import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.player.common.Playable
import java.util.UUID

/**
 * A new play of this element: a video's first file; a livestream's stream while it is live and its
 * replay afterwards; "" where there is nothing to play yet.
 */
fun FeedElement.toPlayable(): Playable = Playable(UUID.randomUUID().toString(), playbackUrl(this).orEmpty(), this)

private fun playbackUrl(element: FeedElement): String? = when (element) {
    is Video -> element.videoFiles.firstOrNull()?.fileUrl
    is BeforeVideoAd -> playbackUrl(element.video)
    is BetweenVideoAd -> element.videoFiles.firstOrNull()?.fileUrl
    is Livestream -> when (element.status) {
        LivestreamStatus.LIVE -> element.playbackUrl
        LivestreamStatus.REPLAY -> element.replayUrl
        else -> null
    }
    else -> null
}

/**
 * A frameless element covers the player; the others show whole.
 */
fun FeedElement.getResizeMode(): ResizeMode = if (isFrameless) ResizeMode.FILL else ResizeMode.FIT
