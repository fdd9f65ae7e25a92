/*
 * Coroutine context that carries a Throwable in its public cause field while forwarding every
 * context operation to the wrapped context.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    private final CoroutineContext context;

    public final Throwable cause;

    public ExceptionContext(Throwable th, CoroutineContext coroutineContext) {
        this.context = coroutineContext;
        this.cause = th;
    }

    /**
     * plus and minusKey return whatever the wrapped context returns, so the result no longer
     * carries this wrapper's cause.
     */
    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return this.context.fold(initial, function2);
    }
}
