/*
 * Starts a Kotlin continuation and routes any failure to the completion continuation. Both
 * starters build a continuation through the b_2 helpers and resume it via h_2.b with a value
 * wrapping Unit. On any throwable they resume the completion with a wrapped failure and then
 * rethrow it.
 */
package app.coroutine.util;

import Ld.h_2;

import app.util.p_2;
import app.util.q_2;

import coroutine.b_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {

    /**
     * Always throws after resuming, so the failure reaches both the completion and the caller.
     */
    private static final void resumeWithFailure(Continuation $this$resumeWithFailure, Throwable e) {
        p_2.a_2 companion = p_2.b;
        $this$resumeWithFailure.resumeWith(p_2.b(q_2.a(e)));
        throw CoroutineStarter.<RuntimeException>rethrowUnchecked(e);
    }

    public static final void startCoroutine(Continuation $this$startCoroutine, Continuation completion) {
        try {
            Continuation intercepted = b_2.c($this$startCoroutine);
            p_2.a_2 companion = p_2.b;
            h_2.b(intercepted, p_2.b(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final void startCoroutineWithReceiver(Function2 $this$startCoroutineWithReceiver, Object thisRef, Continuation completion) {
        try {
            Continuation intercepted = b_2.c(b_2.a($this$startCoroutineWithReceiver, thisRef, completion));
            p_2.a_2 companion = p_2.b;
            h_2.b(intercepted, p_2.b(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and checked throwables pass through unchanged.
        throw (T) thrown;
    }
}
