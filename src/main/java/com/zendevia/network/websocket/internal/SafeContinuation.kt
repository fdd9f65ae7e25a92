/*
 * Wraps a CancellableContinuation so that callbacks racing to finish one suspended call resume it
 * at most once. Every other member is delegated to the wrapped continuation. Only the safe*
 * methods read the shared resumed flag, which the first winning compare-and-set flips and nothing
 * resets. Each safe* method returns true only when its own resume completed without an exception.
 */
package com.zendevia.network.websocket.internal

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException

class SafeContinuation<T>(
    private val continuation: CancellableContinuation<T>,
) : CancellableContinuation<T> by continuation {

    /**
     * Set by the first safe* call that wins the compare-and-set, even if that call's resume then
     * throws. Direct resume or resumeWith calls leave it untouched.
     */
    private val resumed = AtomicBoolean(false)

    /**
     * True once any safe* call has claimed the continuation, which does not mean the resume
     * succeeded.
     */
    val isResumed: Boolean
        get() = resumed.get()

    /**
     * Forwards straight to the wrapped continuation with no once-only check, and the
     * onCancellation form of safeResume goes through here.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?) {
        continuation.resume(value, onCancellation)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun safeResume(
        value: T,
        onCancellation: ((cause: Throwable) -> Unit)?,
        rethrow: Boolean = false
    ): Boolean {
        var resumedSafely = false
        // When two callbacks race, only one sees false here. The other skips the resume and
        // returns false.
        if (resumed.compareAndSet(false, true)) {
            try {
                resume(value, onCancellation)
                resumedSafely = true
            } catch (e: Exception) {
                // Only Exception is caught, so Errors always escape. With rethrow false the
                // failure is printed and false is returned, and the flag stays set, so later calls
                // also return false.
                if (rethrow) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return resumedSafely
    }

    /**
     * Unguarded delegation, which the Result and exception forms of safe resume reach.
     */
    override fun resumeWith(result: Result<T>) {
        continuation.resumeWith(result)
    }

    /**
     * Resumes the continuation with [value] at most once.
     */
    fun safeResume(value: T, rethrow: Boolean = false): Boolean {
        var resumedSafely = false
        if (resumed.compareAndSet(false, true)) {
            try {
                resumeWith(Result.success(value))
                resumedSafely = true
            } catch (e: Exception) {
                if (rethrow) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return resumedSafely
    }

    /**
     * Takes either outcome, so a caller holding a Result.failure can pass it here instead of
     * calling safeResumeWithException.
     */
    fun safeResumeWith(result: Result<T>, rethrow: Boolean = false): Boolean {
        var resumedSafely = false
        if (resumed.compareAndSet(false, true)) {
            try {
                resumeWith(result)
                resumedSafely = true
            } catch (e: Exception) {
                if (rethrow) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return resumedSafely
    }

    fun safeResumeWithException(exception: Throwable, rethrow: Boolean = false): Boolean {
        var resumedSafely = false
        if (resumed.compareAndSet(false, true)) {
            try {
                // This extension wraps the exception in Result.failure and reaches the
                // continuation through the resumeWith override above.
                resumeWithException(exception)
                resumedSafely = true
            } catch (e: Exception) {
                if (rethrow) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return resumedSafely
    }

    private inline fun runResumeSafely(rethrow: Boolean, block: (CancellableContinuation<T>) -> Unit): Boolean {
        var resumedSafely = false
        if (resumed.compareAndSet(false, true)) {
            try {
                block(continuation)
                resumedSafely = true
            } catch (e: Exception) {
                if (rethrow) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return resumedSafely
    }

    private companion object {
        const val TAG = "SafeContinuation"
    }
}
