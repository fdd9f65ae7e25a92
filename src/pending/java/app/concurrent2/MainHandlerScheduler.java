/*
 * Creates one shared HandlerScheduler bound to the main looper on first use. Double-checked
 * locking on the class gives concurrent first callers a single instance, and the volatile field
 * makes it visible to other threads.
 */
package app.concurrent2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Purpose: Provides a shared scheduler that runs work on the main thread.
 */
abstract class MainHandlerScheduler {
    private static volatile ScheduledExecutorService instance;

    static ScheduledExecutorService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainHandlerScheduler.class) {
            if (instance == null) {
                instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
            }
        }
        return instance;
    }
}
