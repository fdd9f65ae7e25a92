// Stand-in for Google Analytics v3's ecommerce Product (the analytics service is not rebuilt): the
// fields of one product, turned into hit parameters by HitBuilders.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public Product setId(String value) {
        fields.put("id", value);
        return this;
    }

    public Product setName(String value) {
        fields.put("nm", value);
        return this;
    }

    public Product setCategory(String value) {
        fields.put("ca", value);
        return this;
    }

    public Product setBrand(String value) {
        fields.put("br", value);
        return this;
    }

    public Product setVariant(String value) {
        fields.put("va", value);
        return this;
    }

    public Product setPrice(double value) {
        fields.put("pr", Double.toString(value));
        return this;
    }

    public Product setQuantity(int value) {
        fields.put("qt", Integer.toString(value));
        return this;
    }

    public Product setPosition(int value) {
        fields.put("ps", Integer.toString(value));
        return this;
    }

    public Product setCustomDimension(int index, String value) {
        fields.put("cd" + index, value);
        return this;
    }

    /** The fields under the given prefix, e.g. "&pr1" gives "&pr1id". */
    public Map<String, String> build(String prefix) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }
}
