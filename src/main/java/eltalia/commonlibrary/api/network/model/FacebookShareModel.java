/*
 * Mutable holder of four text values, each with its own getter and setter and no checks or derived
 * values. Every field starts as an empty string. toString prints all four for logging.
 */
package eltalia.commonlibrary.api.network.model;

public class FacebookShareModel {

    /**
     * Because these start as "", a getter returns an empty string rather than null until its
     * setter runs; a setter given null stores null.
     */
    private String contentUrl = "";
    private String imageUrl = "";
    private String contentTitle = "";
    private String contentDescription = "";

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so a fresh object prints FacebookShareModel
        // [contentUrl=, imageUrl=, contentTitle=, contentDescription=].
        return "FacebookShareModel [contentUrl=" + contentUrl
                + ", imageUrl=" + imageUrl + ", contentTitle=" + contentTitle
                + ", contentDescription=" + contentDescription + "]";
    }
}
