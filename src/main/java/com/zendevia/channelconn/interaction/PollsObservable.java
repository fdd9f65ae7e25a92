package com.zendevia.channelconn.interaction;

import kotlin.coroutines.Continuation;

/**
 * Represents polls in a livestream
 */
public interface PollsObservable {
    /**
     * Observe for polls.
     */
    Object startListening(Continuation<? super PollsStartListeningResult> continuation);
}
