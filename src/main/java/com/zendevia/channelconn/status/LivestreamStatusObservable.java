package com.zendevia.channelconn.status;

import kotlin.coroutines.Continuation;

/**
 * Represents status of a livestream
 */
public interface LivestreamStatusObservable {
    /**
     * Observe for status change of the livestream.
     */
    Object startListening(Continuation<? super LivestreamStatusStartListeningResult> continuation);
}
