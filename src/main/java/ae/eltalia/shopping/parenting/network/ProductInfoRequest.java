/*
 * Builds a URL from the caller's request data, sends it as an uncached Volley GET and hands the
 * JSON reply to ZaltaNorParser together with the caller's callback. The constructor runs fetchUrl
 * and then sendRequest, so url is filled before the request object is built. Both network errors
 * and exceptions raised while parsing reach the caller through the callback's onError as a
 * VolleyError.
 */
package ae.eltalia.shopping.parenting.network;

import app.callbacks.OfferCallback;

import android.content.Context;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import app.config.UrlConfig;

import app.locality.ZaltaNorParser;

import app.common.AnalyticsTracker;

import app.log.Logger;

import app.config3.AppController2;

import org.json.JSONObject;

/**
 * The request is sent from the constructor, so creating an instance is enough to start it. The
 * parsed result goes to the callback through ZaltaNorParser, and errors go to onRequestError.
 */
public class ProductInfoRequest {

    private Context context;
    private OfferCallback listener;
    private String requestData;
    private String url;

    public ProductInfoRequest(Context context, String requestData,
                              OfferCallback callback) {
        this.context = context;
        this.listener = callback;
        this.requestData = requestData;
        // fetchUrl must run first, because sendRequest reads url and would otherwise build the
        // request with null.
        fetchUrl();
        sendRequest();
    }

    private void fetchUrl() {
        url = UrlConfig.getInstance().getZaltaNorRowUrl(requestData);
    }

    private void sendRequest() {
        Logger.getInstance().logError("tag", "url --- > " + url);

        // Method 0 is a GET request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                0, url, null,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The listener is raw, so the response arrives as Object and is cast back
                        // to the JSONObject that a JsonObjectRequest delivers.
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        try {
                            Logger.getInstance().logError("Request ProductInfo", "" + response.toString());
                            // The parser instance is not stored; it is given the listener that
                            // receives the parsed result.
                            new ZaltaNorParser(response, listener);
                        } catch (Exception e) {
                            AnalyticsTracker.trackException(e);
                            e.printStackTrace();
                            // A parsing exception is wrapped in a VolleyError, so callers see one
                            // error type for both network and parsing failures.
                            listener.onError(new VolleyError(e));
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.getInstance().logDebug("App",
                                "Error: " + error.getMessage());
                        listener.onError(error);
                    }
                });

        // A 35 second timeout, one retry and a backoff multiplier of 0, so the retry keeps the
        // same 35 second timeout.
        com.android.volley.DefaultRetryPolicy defaultRetryPolicy = new com.android.volley.DefaultRetryPolicy(35 * 1000, 1, 0);
        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
        // Caching is off, so every new instance goes to the network.
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        AppController2.getInstance()
                .addToRequestQueue(jsonObjectRequest);
    }
}
