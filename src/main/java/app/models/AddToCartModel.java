/*
 * Carries the details of one product being added to a cart: ids, prices and discount, offer type,
 * quantity, category and subcategory, brand, names in two forms, an analytics page type, a group
 * id, gift-certificate and assembly fields, and a few flags. Values are set one at a time through
 * setters and read back through getters. Nothing here computes, checks or links one value to
 * another. toString gives a single-line dump for logging.
 */
package app.models;

import java.util.Arrays;

import app.model7.AssemblyServiceModel;

public class AddToCartModel {

    /**
     * Every value, including prices, the discount percent, quantity and ages, is kept as a String
     * exactly as set, and all start null. Nothing here parses, trims or validates them, so callers
     * converting to numbers must handle null, blank or malformed text themselves.
     */
    private String productId, productInfoId, productDiscountPrice, productDiscountPercent, productOfferType,
            productQuantity, productList, productCategoryId, productSubCategoryId, ageFrom, ageTo,
            brandId, productName, productNameEn, productDescription, productMRP,
            gaPageType, productGroupId, assemblyUniqueId, assemblyMappedProductId, uniqueIdGCP,
            gcRecepientName, gcReceipientEmailAddress, gcfromName, assemblyAdded, gcMessage, vrooom,
            premium;
    /**
     * Stored by reference: setProductArray keeps the caller's array and getProductArray returns
     * that same array. An element changed through either side therefore shows up in the model and
     * in toString.
     */
    private String[] productArray;
    /**
     * These primitive flags start false.
     */
    private boolean shouldShowDialog , assembly , gcp;

    // Getter Functions
    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public String getAssemblyMappedProductId() {
        return assemblyMappedProductId;
    }

    public AssemblyServiceModel getAssemblyServiceModel() {
        return null;
    }

    public String getAssemblyUniqueId() {
        return assemblyUniqueId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGaPageType() {
        return gaPageType;
    }

    public String getGcMessage() {
        return gcMessage;
    }

    public String getGcReceipientEmailAddress() {
        return gcReceipientEmailAddress;
    }

    public String getGcRecepientName() {
        return gcRecepientName;
    }

    public String getGcfromName() {
        return gcfromName;
    }

    public String getAssemblyAdded() {
        return assemblyAdded;
    }

    /**
     * Returns the stored array itself, not a copy, and returns null if the array was never set.
     */
    public String[] getProductArray() {
        return productArray;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductDiscountPercent() {
        return productDiscountPercent;
    }

    public String getProductDiscountPrice() {
        return productDiscountPrice;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductList() {
        return productList;
    }

    public String getProductMRP() {
        return productMRP;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public String getProductOfferType() {
        return productOfferType;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductSubCategoryId() {
        return productSubCategoryId;
    }

    public String getUniqueIdGCP() {
        return uniqueIdGCP;
    }

    public boolean isAssembly() {
        return assembly;
    }

    public boolean isGcp() {
        return gcp;
    }

    public boolean isShouldShowDialog() {
        return shouldShowDialog;
    }

    // Setter Functions
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setGaPageType(String gaPageType) {
        this.gaPageType = gaPageType;
    }

    public void setAssemblyAdded(String assemblyAdded) {
        this.assemblyAdded = assemblyAdded;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setVrooom(String vrooom) {
        this.vrooom = vrooom;
    }

    /**
     * Accepts null. Arrays.toString then prints productArray=null in toString.
     */
    public void setProductArray(String[] productArray) {
        this.productArray = productArray;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductDiscountPercent(String productDiscountPercent) {
        this.productDiscountPercent = productDiscountPercent;
    }

    public void setProductDiscountPrice(String productDiscountPrice) {
        this.productDiscountPrice = productDiscountPrice;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNameEn(String productNameEn) {
        this.productNameEn = productNameEn;
    }

    public void setProductOfferType(String productOfferType) {
        this.productOfferType = productOfferType;
    }

    /**
     * Quantity stays text. A value such as "0" or "two" is stored without any check that it is a
     * positive number.
     */
    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductSubCategoryId(String productSubCategoryId) {
        this.productSubCategoryId = productSubCategoryId;
    }

    public void setShouldShowDialog(boolean shouldShowDialog) {
        this.shouldShowDialog = shouldShowDialog;
    }

    public void setUniqueIdGCP(String uniqueIdGCP) {
        this.uniqueIdGCP = uniqueIdGCP;
    }

    @Override
    public String toString() {
        // Prints every field in one line with string values in single quotes, and productArray
        // through Arrays.toString. For example, an array {"a","b"} prints as productArray=[a, b].
        // premium, vrooom, assembly, gcp and assemblyAdded are labelled with an "is" prefix, and
        // the assemblyServiceModel entry always prints the literal null.
        return "AddToCartModel{" +
                "productId='" + productId + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", productDiscountPrice='" + productDiscountPrice + '\'' +
                ", productDiscountPercent='" + productDiscountPercent + '\'' +
                ", productOfferType='" + productOfferType + '\'' +
                ", productQuantity='" + productQuantity + '\'' +
                ", productArray=" + Arrays.toString(productArray) +
                ", productList='" + productList + '\'' +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", productSubCategoryId='" + productSubCategoryId + '\'' +
                ", ageFrom='" + ageFrom + '\'' +
                ", ageTo='" + ageTo + '\'' +
                ", brandId='" + brandId + '\'' +
                ", isPremium='" + premium + '\'' +
                ", isVrooom='" + vrooom + '\'' +
                ", productName='" + productName + '\'' +
                ", productNameEn='" + productNameEn + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", productMRP='" + productMRP + '\'' +
                ", gaPageType='" + gaPageType + '\'' +
                ", productGroupId='" + productGroupId + '\'' +
                ", shouldShowDialog=" + shouldShowDialog +
                ", isAssembly=" + assembly +
                ", assemblyUniqueId='" + assemblyUniqueId + '\'' +
                ", assemblyMappedProductId='" + assemblyMappedProductId + '\'' +
                ", assemblyServiceModel=" + null +
                ", isGCP=" + gcp +
                ", uniqueIdGCP='" + uniqueIdGCP + '\'' +
                ", gcRecepientName='" + gcRecepientName + '\'' +
                ", gcReceipientEmailAddress='" + gcReceipientEmailAddress + '\'' +
                ", gcfromName='" + gcfromName + '\'' +
                ", isAssemblyAdded='" + assemblyAdded + '\'' +
                ", gcMessage='" + gcMessage + '\'' +
                '}';
    }
}
