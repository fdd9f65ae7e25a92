/*
 * Reads an offer tag's name, image and link from JSON when constructed; the name and the image
 * have getters.
 */
package app.model7;

import org.json.JSONObject;

public class OfferTagModel {
    private String tagName;
    private String offerImg;
    private String gsLink;

    public OfferTagModel(JSONObject object) {
        parseJson(object);
    }

    private void parseJson(JSONObject object) {
        // optString without a default returns "" for a missing key, and keys are case-sensitive,
        // so "offerimg" must match exactly.
        tagName=object.optString("tagName");
        offerImg=object.optString("offerimg");
        gsLink=object.optString("gslink");
    }


    public String getOfferImg() {
        return offerImg;
    }

    public String getTagName() {
        return tagName;
    }
}
