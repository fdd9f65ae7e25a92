// Stand-in for the MoEngage SDK's analytics helper. The engagement service is not rebuilt: the user
// id, user attributes and events are kept in memory and logged.
package com.moengage.core.analytics;

import android.content.Context;
import android.util.Log;

import com.moengage.core.Properties;
import com.moengage.core.model.AppStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoEAnalyticsHelper {

    private static final String TAG = "MoEngage";

    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private String uniqueId;
    private final Map<String, Object> userAttributes = new LinkedHashMap<>();
    private final List<String> trackedEvents = new ArrayList<>();

    private MoEAnalyticsHelper() {
    }

    public synchronized void setUniqueId(Context context, String uniqueId) {
        this.uniqueId = uniqueId;
        Log.i(TAG, "user " + uniqueId);
    }

    public synchronized void setUserAttribute(Context context, String name, Object value) {
        userAttributes.put(name, value);
        Log.i(TAG, "user attribute " + name + " = " + value);
    }

    /**
     * Events stay in this list for the life of the process and are never sent or cleared, not even
     * by clearUser, whereas the SDK uploads them to MoEngage's servers.
     */
    public synchronized void trackEvent(Context context, String eventName, Properties properties) {
        trackedEvents.add(eventName + " " + properties);
        Log.i(TAG, "event " + eventName + " " + properties);
    }

    public void setAppStatus(Context context, AppStatus status) {
        trackEvent(context, status.name(), new Properties());
    }

    /** Forgets the user id and attributes, as after a logout. */
    public synchronized void clearUser() {
        uniqueId = null;
        userAttributes.clear();
        Log.i(TAG, "user logged out");
    }

    public synchronized String getUniqueId() {
        return uniqueId;
    }

    public synchronized Map<String, Object> getUserAttributes() {
        return new LinkedHashMap<>(userAttributes);
    }

    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
