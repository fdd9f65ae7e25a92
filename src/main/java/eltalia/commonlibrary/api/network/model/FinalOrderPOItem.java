/*
 * Mutable, serializable record of one order line's values: prices, dates, ids and delivery flags
 * held as plain fields. Text starts as an empty string except productID, and numbers start at
 * zero. Callers set a subset of the fields through setters and read them through getters. No
 * method checks or derives a value. toString prints most fields for logging.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

public class FinalOrderPOItem implements Serializable {

    /**
     * Price and discount amounts are doubles, except burnLoyaltyCashDiscount and
     * giftCertificateDiscount, which are ints and have no accessors.
     */
    private double actualPrice = 0.0;
    /**
     * ageFrom and ageTo are set independently; nothing checks that ageFrom does not exceed ageTo.
     */
    private double ageFrom = 0.0;
    private double ageTo = 0.0;
    private int brandID = 0;
    private String brandName = "";
    private int burnLoyaltyCashDiscount = 0;
    /**
     * discount has accessors but discountType does not.
     */
    private double discount = 0;
    private String discountType = "";
    /**
     * This lowercase estimatedDeliveryDate is written by no method of the class. The accessors use
     * EstimatedDeliveryDate, declared further down.
     */
    private String estimatedDeliveryDate = "";
    private String estimatedDeliveryDateToShow = "";
    private String expectedDispatchDate = "";
    private int giftCertificateDiscount = 0;
    private String groupID = "";
    private double invoiceLevelDiscount = 0;
    private double loyaltyCashTotal = 0.0;
    private double mRP = 0;
    private int minimumShipHours = 0;
    private double nGM = 0.0;
    private int nextDayDelivery = 0;
    private String offerType = "";
    private String orderCreatedDate = "";
    private String pOItemID = "";
    private String productFullDesc = "";
    /**
     * Unlike the other String fields, productID starts as "0", so an unset item reads back as
     * product id "0" rather than an empty string.
     */
    private String productID = "0";
    private String productName = "";
    /**
     * quantity and productQuntity are separate ints with their own accessors; nothing keeps them
     * equal.
     */
    private int quantity = 0;
    private int sameDayDelivery = 0;
    private String siteName = "";
    private String stockType = "";
    private int subCatID = 0;
    private double totalPrice = 0.0;
    /**
     * tryNBuy has no accessor. isPremium is read through isPremium() and written through
     * setPremium.
     */
    private boolean tryNBuy = false;
    private boolean isPremium = false;
    private String size = "";
    private int productQuntity = 0;

    /**
     * Backs getEstimatedDeliveryDate and setEstimatedDeliveryDate. toString does not print this
     * field but prints its lowercase twin instead.
     */
    private String EstimatedDeliveryDate = "";

    public FinalOrderPOItem() {
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getAgeFrom() {
        return ageFrom;
    }

    public double getAgeTo() {
        return ageTo;
    }

    public int getBrandID() {
        return brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Reads the capitalised EstimatedDeliveryDate, so it returns "" until setEstimatedDeliveryDate
     * is called.
     */
    public String getEstimatedDeliveryDate() {
        return EstimatedDeliveryDate;
    }

    public String getGroupID() {
        return groupID;
    }

    public double getLoyaltyCashTotal() {
        return loyaltyCashTotal;
    }

    public int getNextDayDelivery() {
        return nextDayDelivery;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductQuntity() {
        return productQuntity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSameDayDelivery() {
        return sameDayDelivery;
    }

    public String getSize() {
        return size;
    }

    public String getStockType() {
        return stockType;
    }

    public int getSubCatID() {
        return subCatID;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getmRP() {
        return mRP;
    }

    public double getnGM() {
        return nGM;
    }

    /**
     * Named after the field itself, so JavaBeans tooling sees a boolean property called premium.
     */
    public boolean isPremium() {
        return isPremium;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAgeFrom(double ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(double ageTo) {
        this.ageTo = ageTo;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEstimatedDeliveryDate(String estimatedDeliveryDate) {
        EstimatedDeliveryDate = estimatedDeliveryDate;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setLoyaltyCashTotal(double loyaltyCashTotal) {
        this.loyaltyCashTotal = loyaltyCashTotal;
    }

    public void setNextDayDelivery(int nextDayDelivery) {
        this.nextDayDelivery = nextDayDelivery;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    /**
     * The parameter is named premium rather than isPremium, so the field can be assigned without
     * this.
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductQuntity(int productQuntity) {
        this.productQuntity = productQuntity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSameDayDelivery(int sameDayDelivery) {
        this.sameDayDelivery = sameDayDelivery;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public void setSubCatID(int subCatID) {
        this.subCatID = subCatID;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setmRP(double mRP) {
        this.mRP = mRP;
    }

    public void setnGM(double nGM) {
        this.nGM = nGM;
    }

    @Override
    public String toString() {
        // Omits size, productQuntity and EstimatedDeliveryDate, so values set through setSize,
        // setProductQuntity and setEstimatedDeliveryDate never appear. productID is printed
        // without quotes.
        return "FinalOrderPOItem{" +
                "actualPrice=" + actualPrice +
                ", ageFrom=" + ageFrom +
                ", ageTo=" + ageTo +
                ", brandID=" + brandID +
                ", brandName='" + brandName + '\'' +
                ", burnLoyaltyCashDiscount=" + burnLoyaltyCashDiscount +
                ", discount=" + discount +
                ", discountType='" + discountType + '\'' +
                ", estimatedDeliveryDate='" + estimatedDeliveryDate + '\'' +
                ", estimatedDeliveryDateToShow='" + estimatedDeliveryDateToShow + '\'' +
                ", expectedDispatchDate='" + expectedDispatchDate + '\'' +
                ", giftCertificateDiscount=" + giftCertificateDiscount +
                ", groupID='" + groupID + '\'' +
                ", invoiceLevelDiscount=" + invoiceLevelDiscount +
                ", loyaltyCashTotal=" + loyaltyCashTotal +
                ", mRP=" + mRP +
                ", minimumShipHours=" + minimumShipHours +
                ", nGM=" + nGM +
                ", nextDayDelivery=" + nextDayDelivery +
                ", offerType='" + offerType + '\'' +
                ", orderCreatedDate='" + orderCreatedDate + '\'' +
                ", pOItemID='" + pOItemID + '\'' +
                ", productFullDesc='" + productFullDesc + '\'' +
                ", productID=" + productID +
                ", productName='" + productName + '\'' +
                ", quantity=" + quantity +
                ", sameDayDelivery=" + sameDayDelivery +
                ", siteName='" + siteName + '\'' +
                ", stockType='" + stockType + '\'' +
                ", subCatID=" + subCatID +
                ", totalPrice=" + totalPrice +
                ", tryNBuy=" + tryNBuy +
                ", isPremium=" + isPremium +
                '}';
    }
}
