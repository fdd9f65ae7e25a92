/*
 * Wraps a Runnable as a ScheduledTask so it carries a submission time and mode. run delegates to
 * the wrapped block, and toString shows its class, hex address, time and mode name.
 */
package app.coroutines;

import core.DebugStrings;

final class RunnableTask extends ScheduledTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, boolean nonBlocking) {
        super(submissionTime, nonBlocking);
        this.block = runnable;
    }

    @Override
    public void run() {
        this.block.run();
    }

    @Override
    public String toString() {
        return "Task[" + DebugStrings.classSimpleName(this.block) + '@' + DebugStrings.hexAddress(this.block) + ", " + this.submissionTime + ", " + AppConfig.modeName(this.nonBlocking) + ']';
    }
}
