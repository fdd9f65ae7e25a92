package com.zendevia.channelconn.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Allows to send chat to the backend
 */
public interface ChatMessageSender {
    /**
     * Sends chat message to the backend.
     * @param content Chat message
     */
    Object sendChatMessage(String content, Continuation<? super Unit> continuation);
}
