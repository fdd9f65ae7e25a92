package com.zendevia.channelconn.streamer;

import kotlin.coroutines.Continuation;

/**
 * Represents streamer
 */
public interface StreamerObservable {
    /**
     * Observe for updates.
     */
    Object startListening(Continuation<? super StreamerStartListeningResult> continuation);
}
