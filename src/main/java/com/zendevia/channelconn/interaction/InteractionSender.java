package com.zendevia.channelconn.interaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Allows to send interaction to the backend
 */
public interface InteractionSender {
    /**
     * Votes an option in poll
     * @param pollId Id of the poll
     * @param optionId Id of the option
     */
    Object sendInteraction(String pollId, String optionId, Continuation<? super Unit> continuation);
}
