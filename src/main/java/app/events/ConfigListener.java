/*
 * Callbacks receiving a loaded JSON configuration, a LoginUserModel event, and argument-free
 * start, refresh and stop signals.
 */
package app.events;

import app.models2.LoginUserModel;

import org.json.JSONObject;

public interface ConfigListener {
    void onConfigLoaded(JSONObject configLoaded);

    void onStart2();

    void onEvent(LoginUserModel eventSent);

    void onRefresh();

    void onStop4();
}
