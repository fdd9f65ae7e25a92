/*
 * Base for fusable single-value queues that keep their state in the inherited AtomicInteger. The
 * offer side of the queue is refused.
 */
package rx.observers;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.internal.fuseable.QueueFuseable;

public abstract class BaseQueueDisposable<T>
        extends AtomicInteger implements QueueFuseable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
