package app.network.retry;

import com.android.volley.VolleyError;

/**
 * The timeout and the count change only through retry(). DefaultRetryPolicy updates both before it
 * decides whether to throw.
 */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error of the last attempt.
     * @throws VolleyError In the event that the retry could not be performed (for example if we
     * ran out of attempts), the passed in error is thrown.
     */
    public void retry(VolleyError error) throws VolleyError;
}
