/*
 * Builds an offer's detail row from a JSON object in the constructor and exposes each value
 * through a getter. Every value is read with optString and a default of "", so a missing key gives
 * an empty string rather than an exception.
 */
package app.model7;

import org.json.JSONObject;

public class OfferSubDetailsModel {
    private String pid;
    private String offer;
    private String pay;
    private String minDiscount;
    private String minMrp;
    private String validFor;

    public OfferSubDetailsModel(JSONObject object) {
        parseJson(object);
    }

    private void parseJson(JSONObject object) {
        // Keys must match the JSON text exactly, including case and spaces, as in "You Pay"; a key
        // that does not match quietly yields "". A null object throws NullPointerException at this
        // first lookup.
        pid=object.optString("pid","");
        offer=object.optString("Offer","");
        pay=object.optString("You Pay","");

        minDiscount=object.optString("You Get Minimum Discount","");
        minMrp=object.optString("You Can buy Minimum MRP","");
        validFor=object.optString("Valid For","");
    }

    public String getMinDiscount() {
        return minDiscount;
    }

    public String getMinMrp() {
        return minMrp;
    }

    public String getOffer() {
        return offer;
    }

    public String getPay() {
        return pay;
    }

    public String getPid() {
        return pid;
    }

    public String getValidFor() {
        return validFor;
    }

    @Override
    public String toString() {
        return "AcSvgOfrSubDetailsModel [pid=" + pid + ", offer=" + offer
                + ", pay=" + pay + ", minDiscount=" + minDiscount
                + ", minMrp=" + minMrp + ", validFor=" + validFor + "]";
    }

}
