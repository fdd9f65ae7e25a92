package app.concurrent2;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executor for work that must stay off the main thread (start-up cleanup, config fetches,
 * share images), on a cached pool of numbered threads. A BackgroundTask hands its result back to
 * the main thread itself.
 */
public final class BackgroundExecutor implements Executor {

    private static volatile BackgroundExecutor instance;
    private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(String.format(Locale.US, "background_%d", threadCounter.getAndIncrement()));
            return thread;
        }
    });

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }
}
