/*
 * Suspends the caller and hands a fresh SafeContinuation wrapper to a block that registers
 * callbacks, with or without a time limit.
 */
@file:JvmName("SafeContinuationKt")

package com.zendevia.network.websocket.internal

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend inline fun <T> safeSuspendCancellableCoroutine(
    timeMillis: Long,
    crossinline block: (SafeContinuation<T>) -> Unit
): T {
    // If nothing resumes within timeMillis, withTimeout cancels the suspension and throws
    // TimeoutCancellationException to the caller.
    return withTimeout(timeMillis) {
        suspendCancellableCoroutine<T> { continuation ->
            block(SafeContinuation(continuation))
        }
    }
}

suspend inline fun <T> safeSuspendCancellableCoroutine(
    crossinline block: (SafeContinuation<T>) -> Unit
): T {
    // Same wrapping with no time limit, so an unresumed wait ends only when the calling coroutine
    // is cancelled.
    return suspendCancellableCoroutine { continuation ->
        block(SafeContinuation(continuation))
    }
}
