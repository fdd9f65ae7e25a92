/*
 * Singleton dispatcher whose scheduler is built by ExecutorDispatcher from the AppConfig pool
 * sizes, keep-alive time and name.
 */
package app.coroutines;

import core.Dispatcher;
import internal.LimitedParallelism;

public final class DefaultDispatcher extends ExecutorDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();
    private DefaultDispatcher() {
        super(AppConfig.CORE_POOL_SIZE, AppConfig.MAX_POOL_SIZE, AppConfig.IDLE_WORKER_KEEP_ALIVE_NS, AppConfig.SCHEDULER_NAME);
    }

    @Override
    public Dispatcher limitedParallelism(int parallelism, String name) {
        LimitedParallelism.checkParallelism(parallelism);
        // At or above CORE_POOL_SIZE no limiting view is built and only the name is attached;
        // smaller values use the parent's limiting.
        return parallelism >= AppConfig.CORE_POOL_SIZE ? LimitedParallelism.withName(this, name) : super.limitedParallelism(parallelism, name);
    }

    @Override
    public void close() {
        // The shared instance refuses to close, so its scheduler stays available to every user,
        // IoDispatcher included.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
