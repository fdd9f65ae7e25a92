/*
 * Coroutine that treats a ChildCancelledException from a child as handled, returning true without
 * cancelling itself; any other throwable goes to cancelImpl, and its result is returned.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import flow.internal.CoroutineBase;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

final class ChildAwareCoroutine extends CoroutineBase {
    public ChildAwareCoroutine(CoroutineContext coroutineContext, Continuation<? super Unit> continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean cancelChild(Throwable th) {
        return th instanceof ChildCancelledException ? true : cancelImpl(th);
    }
}
