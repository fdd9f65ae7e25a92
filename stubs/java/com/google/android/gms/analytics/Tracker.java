// Stand-in for Google Analytics v3's Tracker. The analytics service is not rebuilt: each hit, with
// the tracker's own parameters (user id, screen name) under it, is kept in memory and logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Kept for every later hit of this tracker. */
    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<>(params);
        sent.putAll(hit);
        sentHits.add(sent);
        Log.i("GAv3", "hit " + sent);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
