/*
 * Runs submitted tasks on a lazily created, process-wide executor. Callers get the single instance
 * from getInstance, and execute passes each task to a fixed pool of two threads with numbered
 * names.
 */
package app.concurrent2;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Shared executor backed by a fixed pool of two numbered threads
final class CameraXExecutor implements Executor {

    /**
     * The field is volatile so that an instance set inside the lock is seen by threads that read
     * it without locking.
     */
    private static volatile Executor instance;
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2, new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // The counter starts at 0, so the first thread gets suffix _0 and the second gets _1.
            thread.setName(String.format(Locale.US, "CameraX-camerax_io_%d", threadCounter.getAndIncrement()));
            return thread;
        }
    });

    /**
     * Uses double-checked locking. After the instance exists, callers return it without taking the
     * class lock.
     */
    static Executor getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (CameraXExecutor.class) {
            if (instance == null) {
                instance = new CameraXExecutor();
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }
}
