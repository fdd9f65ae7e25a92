/*
 * Three-argument function bound to one MutexImpl: it null-checks the clause, then forwards select
 * and param to MutexImpl.registerOnLock with a null owner, discarding the clause itself.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

import functions.TriFunction;

/** Adapter that forwards its arguments to {@link MutexImpl#registerOnLock}. */
public final class LockSelectAdapter implements TriFunction {
    public final MutexImpl mutex;

    public LockSelectAdapter(MutexImpl mutex) {
        this.mutex = mutex;
    }

    @Override
    public final Object invoke(Object clause, Object select, Object param) {
        Intrinsics.checkNotNull(clause);
        return MutexImpl.registerOnLock(this.mutex, null, select, param);
    }
}
