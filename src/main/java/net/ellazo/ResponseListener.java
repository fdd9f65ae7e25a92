/*
 * Result callback for ApiRequests.request: onSuccess2 receives the response body, and onError
 * receives a message and a numeric code.
 */
package net.ellazo;

public interface ResponseListener {

    void onSuccess2(Object response);

    public void onError(String errormsg, int errorCode);
}
