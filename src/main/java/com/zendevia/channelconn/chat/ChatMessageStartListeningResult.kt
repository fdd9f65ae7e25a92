package com.zendevia.channelconn.chat

import kotlinx.coroutines.flow.Flow

/**
 * A result of starting to listen to chat messages.
 */
sealed interface ChatMessageStartListeningResult {

    /**
     * An object representing a successful start listening to Chat Messages event
     * @property livestreamChatMessageFlow A [MessageFlow] used to listen for events.
     */
    data class Success(val livestreamChatMessageFlow: Flow<ReceivedMessage>) : ChatMessageStartListeningResult

    /**
     * An object representing a failure to connect to Chat Messages event
     * @property throwable An optional exception associated with the failure
     * providing additional error details.
     * @property reason Reason why it failed
     */
    data class Failed(val throwable: Throwable?, val reason: String?) :
        ChatMessageStartListeningResult
}
