package com.zendevia.channelconn.chat;

import kotlin.coroutines.Continuation;

/**
 * Represents a chat
 */
public interface ChatMessageObservable {
    /**
     * Observe for newly sent chat message.
     */
    Object startListening(Continuation<? super ChatMessageStartListeningResult> continuation);
}
