/*
 * Owns one CoroutineScheduler, built in the constructor from the pool sizes, keep-alive time and
 * name, and sends all work to it. dispatch and dispatchYield use the scheduler's defaults except
 * for the fairness argument. dispatchToScheduler lets other dispatchers pass the blocking and fair
 * flags directly. The scheduler is also exposed as this dispatcher's Executor.
 */
package app.coroutines;

import core.ExecutorBasedDispatcher;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;

public abstract class ExecutorDispatcher extends ExecutorBasedDispatcher {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleWorkerKeepAliveNs;
    private final String schedulerName;
    private CoroutineScheduler scheduler;

    public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Must come after the four assignments above, because createScheduler reads those fields.
        this.scheduler = createScheduler();
    }

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // A yield passes true for the fair argument, while dispatch below leaves it at its
        // default.
        CoroutineScheduler.dispatch$default(this.scheduler, runnable, false, true, 2, null);
    }

    @Override
    public Executor getExecutor() {
        // The executor is the scheduler itself, so work submitted through it shares the same
        // worker pool.
        return this.scheduler;
    }

    public final void dispatchToScheduler(Runnable runnable, boolean blocking, boolean fair) {
        // IoDispatcher calls this on DefaultDispatcher.INSTANCE to mark its tasks as blocking.
        this.scheduler.dispatch(runnable, blocking, fair);
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        CoroutineScheduler.dispatch$default(this.scheduler, runnable, false, false, 6, null);
    }
}
