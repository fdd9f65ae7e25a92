/*
 * Callback pair every request helper here implements: a response, or an error with code.
 */
package app.network;

public interface ResponseListener {
    void onResponse(Object response);

    void onError(String error, int errorCode);
}
