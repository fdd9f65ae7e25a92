package com.zendevia.channelconn.heart;

import kotlin.coroutines.Continuation;

/**
 * Represents batches of received hearts in livestream
 */
public interface HeartBatchObservable {
    /**
     * Observe for batches of hearts received in the livestream.
     */
    Object startListening(Continuation<? super HeartBatchStartListeningResult> continuation);
}
