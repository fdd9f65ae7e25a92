package app.analytics3;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Returns the map given at construction from getHeaders() whenever that map is non-null; requestHandler
 * only supplies the enclosing instance.
 */
class HeadersOverrideRequest extends RequestHandler.ParsedJsonRequest {

    final HashMap headers;

    HeadersOverrideRequest(RequestHandler requestHandler, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, HashMap headers) {
        requestHandler.super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        if (headers != null) {
            return headers;
        }
        return super.getHeaders();
    }

};
