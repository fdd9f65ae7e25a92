/*
 * Carries one coupon's display and status data: its title, terms, code, discount text, validity
 * dates as Strings, and integer status, activity, validity and day-count values. It implements
 * Serializable, and every field is a String or an int, so an instance can be written out with Java
 * serialization as it is. Getters and setters store and return values unchanged.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

/**
 * Simple model class for the Coupon modal and to set its from network
 */
public class CouponCode implements Serializable {

    private String  couponTermsConditions;
    private String couponOfferTitle;
    private String couponCode;
    /**
     * couponActive, couponCodeStatus and couponValid are ints rather than booleans. No method here
     * gives meaning to any particular value.
     */
    private int couponActive;
    private int couponCodeStatus;
    private int couponValid;
    private String couponDiscount;
    /**
     * Both dates stay raw Strings with no parsing or format check, so an unparseable value is
     * stored without error.
     */
    private String couponValidFrom;
    private String couponExpiaryDate;
    /**
     * Stored independently of couponExpiaryDate, so setting one never updates the other.
     */
    private int expiaryDays;

    public int getCouponActive() {
        return couponActive;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getCouponCodeStatus() {
        return couponCodeStatus;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getCouponExpiaryDate() {
        return couponExpiaryDate;
    }

    public String getCouponOfferTitle() {
        return couponOfferTitle;
    }

    public String getCouponTermsConditions() {
        return couponTermsConditions;
    }

    public int getCouponValid() {
        return couponValid;
    }

    public String getCouponValidFrom() {
        return couponValidFrom;
    }

    public int getExpiaryDays() {
        return expiaryDays;
    }

    public void setCouponActive(int couponActive) {
        this.couponActive = couponActive;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponCodeStatus(int couponCodeStatus) {
        this.couponCodeStatus = couponCodeStatus;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public void setCouponExpiaryDate(String couponExpiaryDate) {
        this.couponExpiaryDate = couponExpiaryDate;
    }

    public void setCouponOfferTitle(String couponOfferTitle) {
        this.couponOfferTitle = couponOfferTitle;
    }

    public void setCouponTermsConditions(String couponTermsConditions) {
        this.couponTermsConditions = couponTermsConditions;
    }

    public void setCouponValid(int couponValid) {
        this.couponValid = couponValid;
    }

    public void setCouponValidFrom(String couponValidFrom) {
        this.couponValidFrom = couponValidFrom;
    }

    public void setExpiaryDays(int expiaryDays) {
        this.expiaryDays = expiaryDays;
    }

    @Override
    public String toString() {
        // Prints all ten fields under the label CouponCodeModel, with String values in single
        // quotes.
        return "CouponCodeModel{" +
                "couponTermsConditions='" + couponTermsConditions + '\'' +
                ", couponOfferTitle='" + couponOfferTitle + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", couponActive=" + couponActive +
                ", couponCodeStatus=" + couponCodeStatus +
                ", couponValid=" + couponValid +
                ", couponDiscount='" + couponDiscount + '\'' +
                ", couponValidFrom='" + couponValidFrom + '\'' +
                ", couponExpiaryDate='" + couponExpiaryDate + '\'' +
                ", expiaryDays=" + expiaryDays +
                '}';
    }
}
