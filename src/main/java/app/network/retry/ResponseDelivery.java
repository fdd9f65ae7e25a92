package app.network.retry;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Delivers responses and errors.
 */
public interface ResponseDelivery {
    /**
     * Delivers an error for the given request.
     */
    public void postError(final Request request, final VolleyError error);

    /**
     * Delivers a response for the given request.
     */
    public void postResponse(final Request request, final Response response);

    /**
     * Delivers a response for the given request together with a runnable.
     */
    public void postResponse(final Request request, final Response response, final Runnable runnable);
}
