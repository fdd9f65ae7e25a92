package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase

import com.zendevia.channelconn.heart.HeartSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends one heart to the livestream; the send runs on [scope] so a tap never waits for it.
 */
internal class SendHeartUseCase(private val heartSender: HeartSender, private val scope: CoroutineScope) {
    operator fun invoke() {
        scope.launch { heartSender.sendHeart() }
    }
}
