/*
 * Carries the charges, discounts, coupon and shipping-address values of a finished order as a
 * serializable value object. All sixteen fields start at an empty string or 0.0, and only the
 * coupon code, creation date and shipping charges have getters and setters. toString reports every
 * field.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

public class FinalOrderCharges implements Serializable {

    /**
     * Money amounts are plain doubles, so sums of them carry binary floating-point rounding;
     * string fields default to empty instead of null.
     */
    private double cODCharges = 0.0;
    private String couponCode = "";
    private String createdDate = "";
    private double gLGiftCertificateAmount = 0.0;
    private String gLGiftCertificateCode = "";
    private double giftCertificateAmount = 0.0;
    private String giftCertificateCode = "";
    private double redeemAmount = 0.0;
    private String shipAddressLine1 = "";
    private String shipCity = "";
    private String shipCountry = "";
    private String shipMobileNo = "";
    private String shipPinCode = "";
    private String shipState = "";
    private double shippingCharges = 0.0;
    private double walletAmount = 0.0;

    /**
     * Leaves each field at its declared default, so a new instance returns an empty string or 0.0
     * from every getter.
     */
    public FinalOrderCharges() {
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public double getShippingCharges() {
        return shippingCharges;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setShippingCharges(double shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    @Override
    public String toString() {
        // Null string fields print as the word null, and doubles print through Double.toString,
        // for example 0.0 or 49.5.
        return "FinalOrderPOProduct [cODCharges=" + cODCharges + ", couponCode=" + couponCode + ", createdDate="
                + createdDate + ", gLGiftCertificateAmount=" + gLGiftCertificateAmount + ", gLGiftCertificateCode="
                + gLGiftCertificateCode + ", giftCertificateAmount=" + giftCertificateAmount + ", giftCertificateCode="
                + giftCertificateCode + ", redeemAmount=" + redeemAmount + ", shipAddressLine1=" + shipAddressLine1
                + ", shipCity=" + shipCity + ", shipCountry=" + shipCountry + ", shipMobileNo=" + shipMobileNo + ", shipPinCode="
                + shipPinCode + ", shipState=" + shipState + ", shippingCharges=" + shippingCharges + ", walletAmount="
                + walletAmount + "]";
    }
}
