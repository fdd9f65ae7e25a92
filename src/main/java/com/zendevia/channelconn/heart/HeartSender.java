package com.zendevia.channelconn.heart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Allows to send hearts to the backend.
 */
public interface HeartSender {
    /**
     * Sends heart to the backend.
     */
    Object sendHeart(Continuation<? super Unit> continuation);
}
