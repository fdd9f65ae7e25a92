/*
 * Sends GET requests for JSON objects through a Volley queue that each instance creates from the
 * given context. fetchJson reports progress on the shared callback in a fixed order. It calls
 * onLoadingStarted first. A successful response then triggers onResult and onComplete. An error
 * triggers onComplete and then onError with the error message.
 */
package app.network5;

import android.content.Context;

import app.api.callbacks.ApiCallback;
import app.log.Logger;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import app.network.retry.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class JsonRequestSender {

    private RequestQueue requestQueue;
    private final String TAG = JsonRequestSender.class.getName();


    private ApiCallback callback;

    private final String requestTag = "jsonObjectRequest";

    public JsonRequestSender(ApiCallback listener, Context context) {
        callback = listener;
        requestQueue = Volley.newRequestQueue(context);
    }


    public void addToQueue(Request request, String tagId) {
        Logger.getInstance().logError(TAG, "addToRequestQueue");
        // Each request is tagged with this fixed literal.
        request.setTag("REQUEST_TAG");
        requestQueue.add(request);
    }

    public void fetchJson(String requestUrl, int resultCode) {
        Logger.getInstance().logError(TAG, "requestUrl : " + requestUrl);
        // onLoadingStarted fires before the request is queued.
        callback.onLoadingStarted();

        // The body is null because this is a GET, and the parsed JSONObject reaches onResponse on
        // success.
        Request jsonObjReq = new JsonObjectRequest(Request.Method.GET, requestUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                // The result is delivered before onComplete, so listeners see the data first.
                callback.onResult(response, resultCode);
                callback.onComplete();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure onComplete runs before onError, the reverse of the success path's
                // order of result and completion.
                callback.onComplete();
                Logger.getInstance().logDebug("Constants.TAG", "Error: " + error.getMessage());
                callback.onError(error.getMessage());
            }
        }) {
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(35000,
                1,
                0.0f));
        // Turning caching off means Volley does not store the response, so repeat fetches of one
        // URL go back to the network.
        jsonObjReq.setShouldCache(false);
        addToQueue(jsonObjReq, requestTag);
    }
}
