/*
 * Holds a cart result built in one step from a cookie string, a list of data models, a validity
 * flag and a cart URL. There are no setters, so the constructor fixes all four fields.
 */
package app.model7;

import java.util.ArrayList;

public class GenCartModel {
    private String cookieString;
    private ArrayList gcDataModels;
    private String cartUrl;
    private boolean cartValid;

    /**
     * The parameters put cartValid before cartUrl, unlike the field order. The list is kept by
     * reference, not copied, so later changes by the caller show through getGcDataModels.
     */
    public GenCartModel(String cookieString, ArrayList gcDataModels, boolean cartValid, String cartUrl) {
        this.cookieString = cookieString;
        this.gcDataModels = gcDataModels;
        this.cartValid = cartValid;
        this.cartUrl = cartUrl;
    }

    public String getCookieString() {
        return cookieString;
    }

    public ArrayList getGcDataModels() {
        return gcDataModels;
    }

    @Override
    public String toString() {
        return "GenCartModel [cookieString=" + cookieString + ", gcDataModels=" + gcDataModels + "]";
    }
}
