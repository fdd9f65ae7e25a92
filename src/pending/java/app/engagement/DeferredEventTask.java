/*
 * Runnable that, when run, passes its stored event and dispatcher to EventDispatcher.dispatch with
 * a null listener, so the dispatch can be queued and run later.
 */
package app.engagement;

import app.analytics4.ProgressEvent2;

import app.events2.DataListener;

public final class DeferredEventTask implements Runnable {
    public final ProgressEvent2 event;
    public final EventDispatcher dispatcher;

    public DeferredEventTask(DataListener listener, ProgressEvent2 event, EventDispatcher dispatcher) {
        this.event = event;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        EventDispatcher.dispatch((DataListener) null, this.event, this.dispatcher);
    }
}
