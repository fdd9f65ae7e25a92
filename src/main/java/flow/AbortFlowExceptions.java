/*
 * Rethrows the exception unless its owner is the very same object as obj, compared by reference.
 */
package flow;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class AbortFlowExceptions {
    public static final void rethrowIfForeign(AbortFlowException abortFlowException, Object obj) {
        if (abortFlowException.owner != obj) {
            throw abortFlowException;
        }
    }
}
