/*
 * Static entry points that return the shared I/O, background, camera and main-thread executors,
 * each through its class's getInstance. They also build a new handler-backed scheduler or
 * sequential wrapper on every call.
 */
package app.concurrent2;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Purpose: Provides instances of Executor and Scheduler objects.
 */
public abstract class ExecutorFactory {

    public static Executor ioExecutor() {
        return IoExecutor.getInstance();
    }

    public static Executor backgroundExecutor() {
        return BackgroundExecutor.getInstance();
    }


    public static Executor cameraExecutor() {
        return CameraXExecutor.getInstance();
    }

    public static ScheduledExecutorService mainScheduler() {
        return MainHandlerScheduler.getInstance();
    }

    /**
     * Unlike mainScheduler, each call creates a separate scheduler tied to the given handler.
     */
    public static ScheduledExecutorService createHandlerScheduler(Handler handler) {
        return new HandlerScheduler(handler);
    }

    public static Executor createSequentialExecutor(Executor executor) {
        return new SequentialExecutor(executor);
    }
}
