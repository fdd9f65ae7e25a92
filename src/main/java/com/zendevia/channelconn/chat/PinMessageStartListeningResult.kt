package com.zendevia.channelconn.chat

import kotlinx.coroutines.flow.Flow

/**
 * A result of starting to listen to pin message events.
 */
sealed interface PinMessageStartListeningResult {

    /**
     * An object representing a successful start listening to PinMessage event
     * @property pinMessageEventFlow [MessageFlow] that can get events when new Pins occurred.
     */
    data class Success(val pinMessageEventFlow: Flow<PinMessageEvent>) : PinMessageStartListeningResult

    /**
     * An object representing a failure to connect to PinMessage event
     * @property throwable An optional exception associated with the failure
     * providing additional error details.
     * @property reason Reason why it failed
     */
    data class Failed(val throwable: Throwable?, val reason: String?) :
        PinMessageStartListeningResult
}
