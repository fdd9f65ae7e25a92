/*
 * Holds one customer review together with its product, brand, category and author details, all
 * kept as strings. Only the rating has a getter. The rating, review text, title and user name have
 * setters, and toString prints all fifteen fields.
 */
package app.model7;

public class CustomerReviewModel {
    /**
     * Unlike the neighbouring models, these fields have no empty-string default, so any field left
     * unset is null and toString prints it as 'null'.
     */
    private String brandID;
    private String brandName;
    private String pCatID;
    private String productDesc;
    private String productId;
    private String productName;
    private String subCatID;
    private String createdDate;
    /**
     * These flags are strings, not booleans, so their form is whatever text was stored, and
     * callers must interpret it.
     */
    private String isCombo;
    private String isBuyerVerified;
    private String rating;
    private String reviewData;
    private String reviewTitle;

    private String userId;
    private String userName;


    public String getRating() {
        return rating;
    }

    /**
     * Stores the rating text unchecked. Callers needing a number must parse it themselves and
     * handle null or non-numeric values.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviewData(String reviewData) {
        this.reviewData = reviewData;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "CustomerReviewModel{" +
                "brandID='" + brandID + '\'' +
                ", brandName='" + brandName + '\'' +
                ", pCatID='" + pCatID + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", subCatID='" + subCatID + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", isCombo='" + isCombo + '\'' +
                ", isBuyerVerified='" + isBuyerVerified + '\'' +
                ", rating='" + rating + '\'' +
                ", reviewData='" + reviewData + '\'' +
                ", reviewTitle='" + reviewTitle + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
