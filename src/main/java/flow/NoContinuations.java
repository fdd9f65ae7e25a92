/*
 * Shared zero-length continuation array, letting callers return no continuations without
 * allocating.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class NoContinuations {

    public static final Continuation<Object>[] EMPTY = new Continuation[0];
}
