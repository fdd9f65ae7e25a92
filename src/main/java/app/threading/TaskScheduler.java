/*
 * Contract for running, scheduling, removing and cancelling work; remove and cancel report a
 * boolean result.
 */
package app.threading;

import app.coroutines.ScheduledTask;

/**
 * Task scheduler interface.
 */
public interface TaskScheduler {

    void execute(Runnable command);

    boolean remove(ScheduledTask scheduledTask);

    boolean cancel(ScheduledTask scheduledTask);

    void schedule(Runnable command);
}
