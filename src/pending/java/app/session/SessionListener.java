/*
 * Declares one callback, onEvent, that hands implementers an EventPayload.
 */
package app.session;

public interface SessionListener {
    void onEvent(EventPayload sessionEvent);
}
