package app.network.retry;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * Failures surface as VolleyError, the same type that RetryPolicy.retry rethrows once attempts run
 * out.
 */
public interface RequestPerformer {
    /**
     * Performs the given request.
     *
     * @param request The request to perform
     * @return The server's response
     * @throws com.android.volley.VolleyError if there was a problem with the request
     */

    NetworkResponse performRequest(final Request request) throws VolleyError;

}
