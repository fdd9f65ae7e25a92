/*
 * Parses one product's price row from a JSON object in the constructor, mapping short keys to
 * named string fields. optString without a default gives "" for a missing key. All values stay
 * text, so callers convert them to numbers themselves.
 */
package app.model7;

import org.json.JSONObject;

public class ProductPriceModel {

    private String productId;
    private String countryCode;
    private String cashDiscount;
    private String expiryDiscount;
    private String daysValid;
    private String gcAmount;
    private String minQuantity;
    private String originalDiscount;
    private String productName;
    private String productPrice;
    private String saleAmount;

    public ProductPriceModel(JSONObject object)
    {
        parseJson(object);
    }

    /**
     * Reads only; a null object throws NullPointerException at the first lookup.
     */
    private void parseJson(JSONObject object) {
        // Keys are case-sensitive: "PID" is upper case while the others are lower case, so "pid"
        // would not match and would give "".
        productId=object.optString("PID");
        countryCode=object.optString("ccode");
        cashDiscount=object.optString("cd");
        expiryDiscount=object.optString("cexpd");
        daysValid=object.optString("days");
        gcAmount=object.optString("gcamt");
        minQuantity=object.optString("mq");
        originalDiscount=object.optString("od");
        productName=object.optString("pn");
        productPrice=object.optString("pp");
        saleAmount=object.optString("sa");
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCashDiscount() {
        return cashDiscount;
    }

    public String getOriginalDiscount() {
        return originalDiscount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

}
