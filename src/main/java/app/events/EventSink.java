/*
 * Receives LoginUserModel events through send; flush takes no arguments and returns nothing.
 */
package app.events;

import app.models2.LoginUserModel;

public interface EventSink {
    void flush();

    void send(LoginUserModel eventSent);
}
