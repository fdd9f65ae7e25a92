package com.zendevia.channelconn.chat

/**
 * Events that get emitted whilst listening to changes to the pinned message.
 */
sealed interface PinMessageEvent {
    /**
     * Contains details about the new state of the pinned message.
     */
    sealed interface MessageEvent : PinMessageEvent {
        /**
         * A new message was pinned.
         * @property text The text you can set to your view that represents this pinned message.
         */
        data class Pinned(val text: String) : MessageEvent

        /**
         * The pinned message was unpinned.
         */
        object Unpinned : MessageEvent
    }

    /**
     * Provides an event indicating that the pinned message state should be reset or initialized.
     *
     * @property messageEvent The current state of the pinned message event.
     */
    data class ResetEvent(val messageEvent: MessageEvent) : PinMessageEvent
}
