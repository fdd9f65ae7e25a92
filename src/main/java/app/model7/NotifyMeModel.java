/*
 * Holds one product's details for a notify-me list, with a hidden flag and a shortlist flag,
 * filled through setters and read through getters and toString. Prices, discounts, stock, ratings
 * and counts are all kept as text, so any arithmetic or comparison must parse them first. Only
 * hidden has an initializer. Every string reads null until set, unlike the empty-string defaults
 * in ListingProductModel.
 */
package app.model7;

public class NotifyMeModel {

    /**
     * Each of these strings stays null until its setter runs. Getters return that null as is, and
     * toString prints it as null.
     */
    private String productId, productInfoId, productName, productNameEn, productDescription, brandId, productMRP, productDiscountPrice, productDiscountPercent, currentStock,
            productGroupID, brandName, brandNameEn, ageF, ageT, subcatName, subcatNameEn, catName, catNameEn, subCatId, productCatId,
            size, color, colorCount, sizeCount, ttData, earnCash, offerType, specialOfferId, newSort, puCost, puWipe, newDays, rating, review, excl,
            bestseller, images, isPremium;

    /**
     * Starts null and is set only through setProductSubtitle.
     */
    private String productSubtitle;
    /**
     * An int that starts at 0.
     */
    private int count;
    private String productList;
    /**
     * A boolean field that starts false by Java default.
     */
    private boolean isShortlisted;

    /**
     * Starts false, so an entry is not hidden until setHidden(true) is called.
     */
    private boolean hidden = false;

    public void setAgeT(String ageT) {
        this.ageT = ageT;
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

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatNameEn(String catNameEn) {
        this.catNameEn = catNameEn;
    }

    public void setColorCount(String colorCount) {
        this.colorCount = colorCount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }

    public void setEarnCash(String earnCash) {
        this.earnCash = earnCash;
    }

    public void setExcl(String excl) {
        this.excl = excl;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Premium status is stored as a string, not a boolean, and getIsPremium returns it as given.
     */
    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public void setProductSubtitle(String productSubtitle) {
        this.productSubtitle = productSubtitle;
    }

    public void setNewDays(String newDays) {
        this.newDays = newDays;
    }

    public void setNewSort(String newSort) {
        this.newSort = newSort;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    /**
     * Writes puCost; the upper-case PU in the method name does not match the field's spelling.
     */
    public void setPUCost(String puCost) {
        this.puCost = puCost;
    }

    public void setPUWipe(String puWipe) {
        this.puWipe = puWipe;
    }

    public void setProductCatId(String productCatId) {
        this.productCatId = productCatId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * The discount percent is stored as given text; no range or format check happens here.
     */
    public void setProductDiscountPercent(String productDiscountPercent) {
        this.productDiscountPercent = productDiscountPercent;
    }

    public void setProductDiscountPrice(String productDiscountPrice) {
        this.productDiscountPrice = productDiscountPrice;
    }

    /**
     * The ID suffix is upper case in this field and its accessors, unlike productGroupId in
     * ListingProductModel, so mapping code between the two must use each spelling.
     */
    public void setProductGroupID(String productGroupID) {
        this.productGroupID = productGroupID;
    }

    public String getAgeF() {
        return ageF;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAgeT() {
        return ageT;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public String getBrandId() {
        return brandId;
    }

    /**
     * productList is a single string here, not a list.
     */
    public void setProductList(String productList) {
        this.productList = productList;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * The MRP is stored as text without any parsing, so an empty or non-numeric value passes
     * through unchanged.
     */
    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Color is one string here, while ListingProductModel keeps colorCode instead.
     */
    public String getColor() {
        return color;
    }

    public void setProductNameEn(String productNameEn) {
        this.productNameEn = productNameEn;
    }

    public String getCurrentStock() {
        return currentStock;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getProductSubtitle() {
        return productSubtitle;
    }

    public void setSubcatName(String subcatName) {
        this.subcatName = subcatName;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setSubcatNameEn(String subcatNameEn) {
        this.subcatNameEn = subcatNameEn;
    }

    public String getProductCatId() {
        return productCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getProductDiscountPercent() {
        return productDiscountPercent;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public String getProductDiscountPrice() {
        return productDiscountPrice;
    }

    public void setSizeCount(String sizeCount) {
        this.sizeCount = sizeCount;
    }

    public String getProductGroupID() {
        return productGroupID;
    }

    /**
     * Writes the ttData field; the method name spells it TTData.
     */
    public void setTTData(String ttData) {
        this.ttData = ttData;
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

    public String getSubCatId() {
        return subCatId;
    }

    public String getSize() {
        return size;
    }

    /**
     * Returns the flag from setHidden, false by default.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Returns isShortlisted, which starts false.
     */
    public boolean isShortlisted() {
        return isShortlisted;
    }

    public void setAgeF(String ageF) {
        this.ageF = ageF;
    }

    /**
     * Builds a debug string whose labels differ from field names in several places. For example,
     * subcatName prints as SCNm, colorCount as ClrCnt and specialOfferId as SplOfrID, so a log
     * search by field name will miss them.
     */
    @Override
    public String toString() {
        return "NotifyMeModel{" +
                "productId='" + productId + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", productName='" + productName + '\'' +
                ", productNameEn='" + productNameEn + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", brandId='" + brandId + '\'' +
                ", productMRP='" + productMRP + '\'' +
                ", productDiscountPrice='" + productDiscountPrice + '\'' +
                ", productDiscountPercent='" + productDiscountPercent + '\'' +
                ", currentStock='" + currentStock + '\'' +
                ", productGroupID='" + productGroupID + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandNameEn='" + brandNameEn + '\'' +
                ", AgeF='" + ageF + '\'' +
                ", AgeT='" + ageT + '\'' +
                ", SCNm='" + subcatName + '\'' +
                ", SCNmEn='" + subcatNameEn + '\'' +
                ", CNm='" + catName + '\'' +
                ", CNmEn='" + catNameEn + '\'' +
                ", ScId='" + subCatId + '\'' +
                ", PcId='" + productCatId + '\'' +
                ", size='" + size + '\'' +
                ", color='" + color + '\'' +
                ", ClrCnt='" + colorCount + '\'' +
                ", SzCnt='" + sizeCount + '\'' +
                ", TTData='" + ttData + '\'' +
                ", ercash='" + earnCash + '\'' +
                ", offerType='" + offerType + '\'' +
                ", SplOfrID='" + specialOfferId + '\'' +
                ", newsort='" + newSort + '\'' +
                ", PUCost='" + puCost + '\'' +
                ", PUWipe='" + puWipe + '\'' +
                ", newdays='" + newDays + '\'' +
                ", rating='" + rating + '\'' +
                ", review='" + review + '\'' +
                ", Excl='" + excl + '\'' +
                ", Bestseller='" + bestseller + '\'' +
                ", Images='" + images + '\'' +
                ", IsPremium='" + isPremium + '\'' +
                ", count=" + count +
                ", productList='" + productList + '\'' +
                ", isShortlisted=" + isShortlisted +
                '}';
    }
}
