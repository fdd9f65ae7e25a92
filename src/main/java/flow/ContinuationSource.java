/*
 * Declares an acceptance check and a conversion of an object into continuations.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class ContinuationSource {
    public abstract boolean accepts(Object obj);

    public abstract Continuation<Object>[] toContinuations(Object obj);
}
