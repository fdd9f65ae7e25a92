/*
 * Collects one payment transaction's totals, billing details and product lines as a plain mutable
 * bean. Callers set values through the setters, the product lines being a list of
 * PaymentTransactionProductModel, and toString prints the transaction fields and each line for
 * logging. No method validates or derives a value.
 */
package eltalia.commonlibrary.api.network.model;

import java.util.ArrayList;

public class PaymentTransactionModel {

    public String getBillCity() {
        return billCity;
    }

    /**
     * billPinCode is an int while shipPinCode is a String; as an int the billing code keeps no
     * leading zeros, so a value set from Integer.parseInt("012345") is stored and printed as
     * 12345.
     */
    public int getBillPinCode() {
        return billPinCode;
    }

    public String getBillState() {
        return billState;
    }

    public String getGiftCertificateCode() {
        return giftCertificateCode;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this model; it is null
     * until setListProduct is called.
     */
    public ArrayList<PaymentTransactionProductModel> getListProduct() {
        return listProduct;
    }

    public int getPaymentTypeID() {
        return paymentTypeID;
    }

    public String getShipPinCode() {
        return shipPinCode;
    }

    public String getTranAffiliation() {
        return tranAffiliation;
    }

    public String getTranCouponCode() {
        return tranCouponCode;
    }

    public String getTranID() {
        return tranID;
    }

    public double getTranRevenue() {
        return tranRevenue;
    }

    public double getTranShipping() {
        return tranShipping;
    }

    public double getTranTax() {
        return tranTax;
    }

    public void setBillCity(String billCity) {
        this.billCity = billCity;
    }

    public void setBillPinCode(int billPinCode) {
        this.billPinCode = billPinCode;
    }

    public void setBillState(String billState) {
        this.billState = billState;
    }

    public void setGiftCertificateCode(String giftCertificateCode) {
        this.giftCertificateCode = giftCertificateCode;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list appear here too.
     */
    public void setListProduct(ArrayList<PaymentTransactionProductModel> listProduct) {
        this.listProduct = listProduct;
    }

    public void setPaymentTypeID(int paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public void setShipPinCode(String shipPinCode) {
        this.shipPinCode = shipPinCode;
    }

    public void setTranAffiliation(String tranAffiliation) {
        this.tranAffiliation = tranAffiliation;
    }

    public void setTranCouponCode(String tranCouponCode) {
        this.tranCouponCode = tranCouponCode;
    }

    public void setTranID(String tranID) {
        this.tranID = tranID;
    }

    public void setTranRevenue(double tranRevenue) {
        this.tranRevenue = tranRevenue;
    }

    public void setTranShipping(double tranShipping) {
        this.tranShipping = tranShipping;
    }

    public void setTranTax(double tranTax) {
        this.tranTax = tranTax;
    }

    /**
     * Strings start empty and numbers at zero, so an untouched model prints "" and 0.0 rather than
     * null; only listProduct starts null.
     */
    private String tranID="";
    private String tranAffiliation="";
    private double tranRevenue=0;
    private double tranTax=0;
    private double tranShipping=0;
    private String tranCouponCode="";
    private String billState="";
    private String billCity="";
    private String giftCertificateCode="";
    private int paymentTypeID=0;
    private int billPinCode=0;
    private String shipPinCode="";
    private ArrayList<PaymentTransactionProductModel> listProduct;

    @Override
    public String toString() {
        // Prints only the id, affiliation, revenue, tax, shipping, coupon and product list;
        // billing, gift certificate, payment type and pin fields are left out. The list goes
        // through ArrayList.toString, which calls each element's toString, or prints null when the
        // list was never set.
        return "PaymentTransactionModel [tranID=" + tranID
                + ", tranAffiliation=" + tranAffiliation + ", tranRevenue="
                + tranRevenue + ", tranTax=" + tranTax + ", tranShipping="
                + tranShipping + ", tranCouponCode=" + tranCouponCode
                + ", listProduct=" + listProduct + "]";
    }
}
