package com.zendevia.channelconn.entity;

import kotlin.coroutines.Continuation;

/**
 * Represents highlighted products/polls/questions in livestream
 */
public interface HighlightEntityObservable {
    /**
     * Observe for highlighted products/polls/questions in livestream.
     */
    Object startListening(Continuation<? super HighlightEntityStartListeningResult> continuation);
}
