package com.zendevia.channelconn.entity;

import kotlin.coroutines.Continuation;

/**
 * Represents disabled products/polls/questions in livestream
 */
public interface DisableEntityObservable {
    /**
     * Observe for products/polls/questions that are no longer available in the livestream.
     */
    Object startListening(Continuation<? super DisableEntityStartListeningResult> continuation);
}
