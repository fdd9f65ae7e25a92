/*
 * Describes one product offered for re-ordering: identifiers, names in two forms, prices, stock,
 * rating, category names and a set of flags. Prices, discount, stock and rating are strings, so
 * any arithmetic or comparison happens in callers after parsing. The string fields have no
 * defaults and stay null until set. Plain setters and getters move values in and out with no
 * validation.
 */
package app.model7;

public class EasyReOrderModel {

    private String productId;/* productId              */
    private String productName;/* productName            */
    private String productNameEn;/* productName in english */
    private String productInfoId;/* productInfoID          */
    private String productDescription;/* Product Description    */
    private String brandId;/* BrandId                */
    /**
     * MRP, discounted price and discount are stored and returned as given. Nothing checks that
     * they agree, so "500", "450" and "20" would all be kept even though 450 is 10 percent off
     * 500.
     */
    private String productMRP;/* Product MRP             */
    private String ProductDiscountedPrice;/* Product Discounted Price */
    private String productDiscount;/* Product discount        */
    /**
     * A caller testing for stock must parse this string, and a null or non-numeric value is passed
     * through unchanged.
     */
    private String currentStock;/* Current stock available */
    private String brandName;/* Brand Name              */
    private String brandNameEn;/* Brand Name english         */
    private String imageSrc;/* Product Image URL       */
    private String productRating;/* product Rating          */
    private String productReview;/*Product review           */
    private String categoryName;// Category Name
    private String categoryNameEn;// Category Name in english
    private String subCategoryName;// Sub Category Name
    private String subCategoryNameEn;// Sub Category Name in english
    private boolean isShortlisted;// is this Product Shortlisted.
    private String productCategoryId;//Product Category id
    private boolean isBestSeller;//is this Product a Best Seller
    private boolean isPremium;//is this Product a Premium Product
    private boolean isNew;//is this is new product
    /**
     * The free, combo and no-offer flags are set independently, and nothing keeps them mutually
     * exclusive, so several can read true at once.
     */
    private boolean isFreeOffer;//Is this product has a Free Offer
    private boolean isComboOffer;//Is this product has a Combo Offer
    private boolean isNoOffer;//Is this product has No Offer
    /**
     * Starts false and changes only through setIsSelected; isSelected reads it back.
     */
    private boolean isSelected = false;

    @Override
    public String toString() {
        // Builds a one-line dump with strings in single quotes and booleans bare, so a field that
        // was never set shows as 'null', which tells it apart from an empty string.
        return "EasyReOrderModel{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productNameEn='" + productNameEn + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", brandId='" + brandId + '\'' +
                ", productMRP='" + productMRP + '\'' +
                ", prodcutDiscountedPrice='" + ProductDiscountedPrice + '\'' +
                ", productDiscount='" + productDiscount + '\'' +
                ", currentStock='" + currentStock + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandNameEn='" + brandNameEn + '\'' +
                ", imageSrc='" + imageSrc + '\'' +
                ", productRating='" + productRating + '\'' +
                ", productReview='" + productReview + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryNameEn='" + categoryNameEn + '\'' +
                ", subCategoryName='" + subCategoryName + '\'' +
                ", subCategoryNameEn='" + subCategoryNameEn + '\'' +
                ", isShortlisted=" + isShortlisted +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", isBestSeller=" + isBestSeller +
                ", isPremium=" + isPremium +
                ", isNew=" + isNew +
                ", isFreeOffer=" + isFreeOffer +
                ", isComboOffer=" + isComboOffer +
                ", isNoOffer=" + isNoOffer +
                '}';
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    /**
     * Flag setters use the setIsX form and getters use the isX form. Keeping that pairing when
     * adding a flag lets callers find both halves.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsFreeOffer(boolean isFreeOffer) {
        this.isFreeOffer = isFreeOffer;
    }

    public void setIsNoOffer(boolean isNoOffer) {
        this.isNoOffer = isNoOffer;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setIsPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public void setProductDiscountedPrice(String productDiscountedPrice) {
        // The field name starts with a capital letter, so the assignment needs no this; the
        // lower-case parameter keeps the two names distinct.
        ProductDiscountedPrice = productDiscountedPrice;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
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

    public void setProductRating(String productRating) {
        this.productRating = productRating;
    }

    public void setProductReview(String productReview) {
        this.productReview = productReview;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setSubCategoryNameEn(String subCategoryNameEn) {
        this.subCategoryNameEn = subCategoryNameEn;
    }

    /**
     * Getters hand back the stored references directly. Any of these strings can be null if its
     * setter was never called.
     */
    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCurrentStock() {
        return currentStock;
    }

    public String getProductDiscountedPrice() {
        return ProductDiscountedPrice;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public String getProductId() {
        return productId;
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

    /**
     * These flag getters return false for any flag whose setter was never called, since that is
     * the boolean default.
     */
    public boolean isBestSeller() {
        return isBestSeller;
    }

    public boolean isComboOffer() {
        return isComboOffer;
    }

    public boolean isFreeOffer() {
        return isFreeOffer;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isNoOffer() {
        return isNoOffer;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setIsBestSeller(boolean isBestSeller) {
        this.isBestSeller = isBestSeller;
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

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setIsComboOffer(boolean isComboOffer) {
        this.isComboOffer = isComboOffer;
    }

    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }
}
