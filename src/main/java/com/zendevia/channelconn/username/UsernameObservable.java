package com.zendevia.channelconn.username;

import kotlin.coroutines.Continuation;

/**
 * Represents username updates
 */
public interface UsernameObservable {
    /**
     * Observe for username updates.
     */
    Object startListening(Continuation<? super UsernameStartListeningResult> continuation);
}
