package app.concurrent;

import Gd.H_2;
import Gd.q0_2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import r2.D_2;

/**
 * The default {@link TaskExecutor}.
 */
public class DefaultTaskExecutor implements TaskExecutor {
  // The main thread handler.
  final Handler mMainHandler = new Handler(Looper.getMainLooper());

  // An executor running with the main thread handler.
  private final Executor mMainExecutor =
      new Executor() {
        @Override
        public void execute(Runnable runnable) {
          // Handler.post queues the task on the main looper, so it runs later even when called
          // from the main thread.
          mMainHandler.post(runnable);
        }
      };

  // The serial executor backed by the provided executor.
  private final D_2 mSerialExecutor;

  // A dispatcher backed by the serial executor.
  private final H_2 mDispatcher;

  /**
   * Creates an instance of {@link DefaultTaskExecutor}.
   *
   * @param executor A backing executor that will be used for supplying the serial executor and the
   *                 dispatcher.
   */
  public DefaultTaskExecutor(Executor executor) {
    // The serial executor wraps the given executor and the dispatcher is built on the serial
    // executor, so all background work shares one backing executor.
    mSerialExecutor = new D_2(executor);
    mDispatcher = q0_2.b(mSerialExecutor);
  }

  /**
   * Narrows the return type to D_2.
   */
  @Override
  public D_2 getSerialExecutor() {
    return mSerialExecutor;
  }

  @Override
  public Executor getMainThreadExecutor() {
    return mMainExecutor;
  }

  @Override
  public H_2 getDispatcher() {
    return mDispatcher;
  }
}
