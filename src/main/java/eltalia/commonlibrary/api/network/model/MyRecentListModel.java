/*
 * Builds one product entry from a single JSON object, copying thirty-one keys into fields in its
 * constructor and then exposing them through getters and setters. Most values are kept as strings
 * even when numeric. Absent keys become empty strings, 0 or NaN, depending on which org.json opt
 * call reads them. The Prolist value is stored twice, once split on commas into an array and once
 * as raw text. The pre-order flag is derived from the ispreorder key, while the shortlisted flag
 * is left for callers to set.
 */
package eltalia.commonlibrary.api.network.model;

import java.util.Arrays;

import org.json.JSONObject;

public class MyRecentListModel {


    /**
     * The constructor reassigns every one of these strings from JSON, so these empty-string
     * initializers never survive construction. Numeric-looking values such as ages and counts stay
     * as text for callers to parse.
     */
    private String productId = "", productInfoId = "", productName = "", productDiscriptn = "", brandId = "", ageFrom = "", ageTo = "", subCategoryName = "", categoryName = "", subCategoryId = "", productCategoryId = "", colourCount = "", sizeCount = "", ttData = "";
    private String earnCash = "", offrTp = "", specialOffrId = "", newSort = "", puCost = "", newDays = "" ,productGrpId = "", isPremium ="", isVrooom = "";
    private int mrp = 0, cStock = 0;
    private String brandName = "";
    /**
     * percentDisc has no initializer but is assigned by the constructor; discPrice can end up NaN,
     * as noted at its assignment.
     */
    private double discPrice = 0.0, percentDisc;
    /**
     * Not read from JSON, so it is false until setShortlisted is called.
     */
    private boolean isShortlisted;
    private boolean isPreOrder = false;
    private String bestseller = "";
    /**
     * These two have package access, unlike the private fields above, and prolistArray has no
     * public setter.
     */
    String[] prolistArray;
    String productsListArray;

    /**
     * A null object throws NullPointerException on the first optString call.
     */
    public MyRecentListModel(JSONObject object){
        productId = object.optString("PId", "");
        productInfoId = object.optString("PInfId", "");
        productName = object.optString("PNm", "");
        productDiscriptn = object.optString("PDsc", "");
        brandId = object.optString("BId", "");
        mrp = object.optInt("MRP", 0);
        // optDouble without a fallback returns NaN when discprice is missing or not numeric,
        // replacing the 0.0 initializer. NaN compares false with every number, including itself.
        discPrice = object.optDouble("discprice");
        // Unlike discprice on the line above, a missing Disc falls back to 0.
        percentDisc = object.optDouble("Disc", 0);
        // optInt without a fallback gives 0 for a missing or non-numeric CrntStock.
        cStock = object.optInt("CrntStock");
        productGrpId = object.optString("P_Grp_ID", "");
        brandName = object.optString("BNm", "");
        ageFrom = object.optString("AgeF", "");
        ageTo = object.optString("AgeT", "");
        subCategoryName = object.optString("SCNm", "");
        categoryName = object.optString("CNm", "");
        subCategoryId = object.optString("ScId", "");
        productCategoryId = object.optString("PcId", "");
        colourCount = object.optString("ClrCnt", "");
        sizeCount = object.optString("SzCnt", "");
        ttData = object.optString("TTData", "");
        earnCash = object.optString("ercash", "");
        offrTp = object.optString("ofrTp", "");
        specialOffrId = object.optString("SplOfrID", "");
        newSort = object.optString("newsort", "");
        puCost = object.optString("PUCost", "");
        newDays = object.optString("newdays", "");
        // A missing Prolist gives "", which splits into a one-element array holding "". The text
        // "12,34," gives ["12", "34"] because split drops trailing empty strings.
        setProlistArray(object.optString("Prolist"));
        productsListArray = object.optString("Prolist");
        // optString without a fallback still returns an empty string for a missing key, so these
        // match the two-argument calls above.
        isPremium = object.optString("IsPremium");
        isVrooom = object.optString("isvrooom");
        bestseller = object.optString("Bestseller");

        // Only the exact text "1" sets pre-order; a missing key, "0", "true" or any other value
        // clears it.
        if (object.optString("ispreorder", "").equals("1")) {
            setPreOrder(true);
        } else {
            setPreOrder(false);
        }

    }

    /**
     * Private and called only from the constructor; it needs a non-null string, which optString
     * supplies.
     */
    private void setProlistArray(String prolist){
        prolistArray = prolist.split(",");
    }

    /**
     * Returns the internal array itself, so element changes by a caller alter this model.
     */
    public String[] getProlistArray(){
        return prolistArray;
    }

    /**
     * Returns the unsplit Prolist text, such as "12,34", kept alongside the array from
     * getProlistArray.
     */
    public String getProductsListArray() {
        return productsListArray;
    }

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public String getBestseller() {
        return bestseller;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColourCount() {
        return colourCount;
    }

    /**
     * May return NaN when the JSON lacked a numeric discprice.
     */
    public double getDiscPrice() {
        return discPrice;
    }

    public String getEarnCash() {
        return earnCash;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public String getIsVrooom() {
        return isVrooom;
    }

    /**
     * optInt truncates a fractional MRP, so 499.9 in the JSON is stored as 499.
     */
    public int getMrp() {
        return mrp;
    }

    public String getNewDays() {
        return newDays;
    }

    public String getNewSort() {
        return newSort;
    }

    public String getOffrTp() {
        return offrTp;
    }

    public double getPercentDisc() {
        return percentDisc;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductDiscriptn() {
        return productDiscriptn;
    }

    public String getProductGrpId() {
        return productGrpId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPuCost() {
        return puCost;
    }

    public String getSizeCount() {
        return sizeCount;
    }

    public String getSpecialOffrId() {
        return specialOffrId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getTtData() {
        return ttData;
    }

    public int getcStock() {
        return cStock;
    }

    /**
     * Set from ispreorder in the constructor and changeable later through setPreOrder.
     */
    public boolean isPreOrder() {
        return isPreOrder;
    }

    public boolean isShortlisted() {
        return isShortlisted;
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public void setBestseller(String bestseller) {
        this.bestseller = bestseller;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setColourCount(String colourCount) {
        this.colourCount = colourCount;
    }

    public void setDiscPrice(double discPrice) {
        this.discPrice = discPrice;
    }

    public void setEarnCash(String earnCash) {
        this.earnCash = earnCash;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public void setIsVrooom(String isVrooom) {
        this.isVrooom = isVrooom;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public void setNewDays(String newDays) {
        this.newDays = newDays;
    }

    public void setNewSort(String newSort) {
        this.newSort = newSort;
    }

    public void setOffrTp(String offrTp) {
        this.offrTp = offrTp;
    }

    public void setPercentDisc(double percentDisc) {
        this.percentDisc = percentDisc;
    }

    /**
     * The constructor routes the ispreorder result through this public setter.
     */
    public void setPreOrder(boolean preOrder) {
        this.isPreOrder = preOrder;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductDiscriptn(String productDiscriptn) {
        this.productDiscriptn = productDiscriptn;
    }

    public void setProductGrpId(String productGrpId) {
        this.productGrpId = productGrpId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPuCost(String puCost) {
        this.puCost = puCost;
    }

    public void setShortlisted(boolean shortlisted) {
        this.isShortlisted = shortlisted;
    }

    public void setSizeCount(String sizeCount) {
        this.sizeCount = sizeCount;
    }

    public void setSpecialOffrId(String specialOffrId) {
        this.specialOffrId = specialOffrId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setTtData(String ttData) {
        this.ttData = ttData;
    }

    /**
     * No range check, so a negative stock value is stored as given.
     */
    public void setcStock(int cStock) {
        this.cStock = cStock;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so the split Prolist prints as its elements rather than an array
        // identity.
        return "MyRecentListModel{" +
                "productId='" + productId + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDiscriptn='" + productDiscriptn + '\'' +
                ", brandId='" + brandId + '\'' +
                ", mrp=" + mrp +
                ", discPrice=" + discPrice +
                ", percentDisc=" + percentDisc +
                ", cStock=" + cStock +
                ", brandName='" + brandName + '\'' +
                ", ageFrom='" + ageFrom + '\'' +
                ", ageTo='" + ageTo + '\'' +
                ", subCategoryName='" + subCategoryName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", subCategoryId='" + subCategoryId + '\'' +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", colourCount='" + colourCount + '\'' +
                ", sizeCount='" + sizeCount + '\'' +
                ", ttData='" + ttData + '\'' +
                ", earnCash='" + earnCash + '\'' +
                ", offrTp='" + offrTp + '\'' +
                ", specialOffrId='" + specialOffrId + '\'' +
                ", newSort='" + newSort + '\'' +
                ", puCost='" + puCost + '\'' +
                ", newDays='" + newDays + '\'' +
                ", productGrpId='" + productGrpId + '\'' +
                ", isPremium='" + isPremium + '\'' +
                ", isVrooom='" + isVrooom + '\'' +
                ", isShortlisted=" + isShortlisted +
                ", isPreOrder=" + isPreOrder +
                ", bestseller='" + bestseller + '\'' +
                ", prolistArray=" + Arrays.toString(prolistArray) +
                ", productsListArray='" + productsListArray + '\'' +
                '}';
    }
}
