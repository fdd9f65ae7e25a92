/*
 * Receives either a result object or an error message with a numeric status.
 */
package app.network;

public interface ResultCallback2 {
    void onResult(Object response);

    void onError(String error, int status);
}
