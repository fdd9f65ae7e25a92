package com.zendevia.channelconn.chat;

import kotlin.coroutines.Continuation;

/**
 * Represents pinned chat messages in the livestream.
 */
public interface PinMessageObservable {
    /**
     * Observe for pinned chat messages.
     */
    Object startListening(Continuation<? super PinMessageStartListeningResult> continuation);
}
