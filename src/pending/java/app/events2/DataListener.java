/*
 * Single-method listener that is notified with each progress event.
 */
package app.events2;

import app.analytics4.ProgressEvent2;

public interface DataListener {
    void onEvent(ProgressEvent2 event);
}
