package com.zendevia.channelconn.viewer;

import kotlin.coroutines.Continuation;

/**
 * Represents viewer count in a livestream
 */
public interface ViewerCountObservable {
    /**
     * Observe for viewer count updates.
     */
    Object startListening(Continuation<? super ViewerCountStartListeningResult> continuation);
}
