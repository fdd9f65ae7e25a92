// Stand-in for Google Analytics v3's ecommerce ProductAction: what was done with the products of a
// hit, with the order totals for a purchase.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {

    /**
     * Only the purchase action is defined here. The SDK also has constants such as add, checkout,
     * click, detail and refund, plus checkout-step setters.
     */
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> params = new LinkedHashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setProductActionList(String value) {
        params.put("&pal", value);
        return this;
    }

    public ProductAction setTransactionId(String value) {
        params.put("&ti", value);
        return this;
    }

    public ProductAction setTransactionAffiliation(String value) {
        params.put("&ta", value);
        return this;
    }

    public ProductAction setTransactionRevenue(double value) {
        params.put("&tr", Double.toString(value));
        return this;
    }

    public ProductAction setTransactionTax(double value) {
        params.put("&tt", Double.toString(value));
        return this;
    }

    public ProductAction setTransactionShipping(double value) {
        params.put("&ts", Double.toString(value));
        return this;
    }

    public ProductAction setTransactionCouponCode(String value) {
        params.put("&tcc", value);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(params);
    }
}
