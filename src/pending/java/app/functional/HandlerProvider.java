/*
 * Lets an object hand out a Handler through a single getter.
 */
package app.functional;

import app.handler.Handler;

public interface HandlerProvider {
    Handler getHandler();
}
