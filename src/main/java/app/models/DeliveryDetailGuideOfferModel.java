/*
 * Holds one offer shown in a delivery guide: title, description, coupon code and ad unit id, all
 * set in the constructor, plus two flags tracking a service's progress that both start false.
 * Title, description and coupon code can be replaced later through setters. The ad unit id has no
 * setter, so it keeps the value the constructor received.
 */
package app.models;

public class DeliveryDetailGuideOfferModel {
    String title, description, couponCode, adUnitId;
    /**
     * The two flags are set independently. Nothing here stops completed from being true while
     * started is false, so callers must keep them consistent.
     */
    boolean isServiceSuccessfullyCompleted = false, isServiceStarted = false;

    /**
     * Stores the four arguments as given, and null is accepted for any of them.
     */
    public DeliveryDetailGuideOfferModel(String title, String description, String couponCode, String adUnitId) {
        this.title = title;
        this.description = description;
        this.couponCode = couponCode;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isServiceStarted() {
        return isServiceStarted;
    }

    public boolean isServiceSuccessfullyCompleted() {
        return isServiceSuccessfullyCompleted;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setServiceStarted(boolean serviceStarted) {
        isServiceStarted = serviceStarted;
    }

    public void setServiceSuccessfullyCompleted(boolean serviceSuccessfullyCompleted) {
        isServiceSuccessfullyCompleted = serviceSuccessfullyCompleted;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints all six fields, with strings in single quotes.
        return "DeliveryDetailGuideOfferModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", isServiceSuccessfullyCompleted=" + isServiceSuccessfullyCompleted +
                ", isServiceStarted=" + isServiceStarted +
                '}';
    }
}
