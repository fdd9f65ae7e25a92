/*
 * Executor that also reports whether submitted tasks are still waiting.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface SerialExecutor extends Executor {

  boolean hasPendingTasks();
}
