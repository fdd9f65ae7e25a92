package app.concurrent;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.Executor;

/**
 * Supplies the executors and the dispatcher used to run tasks.
 */
public interface TaskExecutor {

  /**
   * This is the executor that executeOnBackground submits to, so both share one queue.
   */
  SerialExecutor getSerialExecutor();
  
  /** Returns an executor that will execute submitted tasks on the application's main thread. */
  Executor getMainThreadExecutor();

  /** Returns a dispatcher backed by the serial executor. */
  CoroutineDispatcher getDispatcher();

  /** Runs the given task on the serial executor. */
  default void executeOnBackground(Runnable runnable) {
    Executor executor = getSerialExecutor();
    executor.execute(runnable);
  }
}
