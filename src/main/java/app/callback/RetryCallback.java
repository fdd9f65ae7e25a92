/*
 * Single callback with no arguments, invoked to ask for a retry.
 */
package app.callback;

public interface RetryCallback {
    void onRetry();
}
