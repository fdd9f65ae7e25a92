// Stand-in for the MoEngage SDK's Properties: the attributes of one tracked event.
package com.moengage.core;

import org.json.JSONException;
import org.json.JSONObject;

public class Properties {

    private final JSONObject payload = new JSONObject();

    /** A later value for the same name replaces the earlier one. */
    public Properties addAttribute(String name, Object value) {
        try {
            payload.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("attribute " + name, e);
        }
        return this;
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return payload.toString();
    }
}
