/*
 * Reports a Volley request's outcome as a VolleyError or a JSONObject.
 */
package app.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback {
    void onError(VolleyError error);

    void onResponse(JSONObject jsonObject);
}
