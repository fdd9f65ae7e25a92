package com.zendevia.channelconn.product;

import kotlin.coroutines.Continuation;

/**
 * Represents product updates in the livestream
 */
public interface UpdateProductObservable {

    /**
     * Observe for products update.
     */
    Object startListening(Continuation<? super UpdateProductStartListeningResult> continuation);
}
