package com.zendevia.channelconn.interaction;

import kotlin.coroutines.Continuation;

/**
 * Represents questions in a livestream
 */
public interface QuestionsObservable {
    /**
     * Observe for questions.
     */
    Object startListening(Continuation<? super QuestionsStartListeningResult> continuation);
}
