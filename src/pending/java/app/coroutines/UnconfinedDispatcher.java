/*
 * TaskQueue subclass built with false; it adds nothing else.
 */
package app.coroutines;

import internal.TaskQueue;

public final class UnconfinedDispatcher extends TaskQueue {
    public UnconfinedDispatcher() {
        super(false);
    }
}
