/*
 * Holds a reply from a cart call: a cookie, the raw JSON body, an id and a product count, all kept
 * as plain strings with getters and setters and no parsing.
 */
package app.models;

public class CartCookieResponse {

    /**
     * All fields start null. productCount is text, so callers must parse it and handle null or
     * non-numeric values themselves.
     */
    private String cookie, jsonResponse, id, productCount, serverTime, lastUpdated;

    public String getProductCount() {
        return productCount;
    }

    public String getId() {
        return id;
    }

    public String getCookie() {
        return cookie;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    @Override
    public String toString() {
        // Labels cookie, jsonResponse and id as mCookie, mJsonResponse and _id, so log lines do
        // not match the field names.
        return "CartCookieResponse{" +
                "mCookie='" + cookie + '\'' +
                ", mJsonResponse='" + jsonResponse + '\'' +
                ", _id='" + id + '\'' +
                ", productCount='" + productCount + '\'' +
                ", serverTime='" + serverTime + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                '}';
    }
}
