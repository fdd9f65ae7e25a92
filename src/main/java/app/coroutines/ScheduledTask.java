/*
 * Runnable base that carries a submission time and a non-blocking flag; the no-argument
 * constructor uses 0 and false.
 */
package app.coroutines;

public abstract class ScheduledTask implements Runnable {
    public long submissionTime;
    public boolean nonBlocking;

    public ScheduledTask(long submissionTime, boolean nonBlocking) {
        this.submissionTime = submissionTime;
        this.nonBlocking = nonBlocking;
    }

    public ScheduledTask() {
        this(0L, false);
    }
}
