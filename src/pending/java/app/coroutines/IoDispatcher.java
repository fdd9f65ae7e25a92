/*
 * Singleton dispatcher with no threads of its own. It sends every task to DefaultDispatcher's
 * scheduler marked as blocking: plain dispatch with fair set to false, and yields with fair set to
 * true.
 */
package app.coroutines;

import core.Dispatcher;
import internal.LimitedParallelism;

import kotlin.coroutines.CoroutineContext;

final class IoDispatcher extends Dispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    private IoDispatcher() {
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultDispatcher.INSTANCE.dispatchToScheduler(runnable, true, true);
    }

    @Override
    public Dispatcher limitedParallelism(int parallelism, String name) {
        LimitedParallelism.checkParallelism(parallelism);
        // The threshold here is MAX_POOL_SIZE, not the core size: only requests that large skip
        // the limiting view and just get the name.
        return parallelism >= AppConfig.MAX_POOL_SIZE ? LimitedParallelism.withName(this, name) : super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultDispatcher.INSTANCE.dispatchToScheduler(runnable, true, false);
    }
}
