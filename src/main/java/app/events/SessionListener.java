/*
 * Seven session callbacks: four take no arguments, one takes two strings, one a single string, one
 * a JSON payload.
 */
package app.events;

import org.json.JSONObject;

public interface SessionListener {
    void onStart3();

    void onPair(String str, String str2);

    void onReset2();

    void onResume3();

    void onPayload(JSONObject payload);

    void onToken(String str);

    void onStop3();
}
