// Stand-in for Google Analytics v3's ecommerce Promotion: one internal promotion shown or clicked.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Promotion {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public Promotion setId(String value) {
        fields.put("id", value);
        return this;
    }

    public Promotion setName(String value) {
        fields.put("nm", value);
        return this;
    }

    public Promotion setCreative(String value) {
        fields.put("cr", value);
        return this;
    }

    public Promotion setPosition(String value) {
        fields.put("ps", value);
        return this;
    }

    /** The fields under the given prefix, e.g. "&promo1" gives "&promo1id". */
    public Map<String, String> build(String prefix) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }
}
