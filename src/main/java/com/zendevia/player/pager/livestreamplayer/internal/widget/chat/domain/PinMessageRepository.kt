/*
 * Declares only the pinned-message flow, which ChatMessagesRepository inherits.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import kotlinx.coroutines.flow.Flow

internal interface PinMessageRepository {
    val pinMessageFlow: Flow<PinMessage>
}
