package com.zendevia.utility

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A flow of one-off events (UI actions): each event goes to the collectors there are when it is
 * sent and is not replayed to later ones; tryEmit never fails, dropping the oldest waiting event.
 */
class SingleEventFlow<T> private constructor(flow: MutableSharedFlow<T>) : MutableSharedFlow<T> by flow {
    constructor() : this(MutableSharedFlow(extraBufferCapacity = BUFFER, onBufferOverflow = BufferOverflow.DROP_OLDEST))

    private companion object {
        const val BUFFER = 64
    }
}
