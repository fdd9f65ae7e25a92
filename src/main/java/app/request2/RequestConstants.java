/*
 * Abstract type combining two listener interfaces and holding a shared empty-string constant.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;

public abstract class RequestConstants implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {
    public static String EMPTY = "";
}
