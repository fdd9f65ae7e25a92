/*
 * Holds one shortlisted product as plain strings and flags: ids, names, price and discount text,
 * age range, page and offer types, the source screen tag, and whether it is shortlisted. There is
 * no logic; each setter stores its argument unchanged and each getter returns it.
 */
package app.models;

public class ShortListDataModel {

    /**
     * Every string field starts null and both booleans start false until a setter runs.
     */
    private String productId;
    private boolean isCombo;
    private String productName;
    /**
     * Kept beside productName as a separate value; toString prints both.
     */
    private String productNameEn;

    private String productDescription;
    private String productMrp;
    private String productDiscount;
    /**
     * The category, sub-category and brand ids are strings here, while ProductModel holds them as
     * ints, so moving data between the two needs a conversion.
     */
    private String categoryId;
    private String subCategoryId;
    private String brandId;
    private String ageFrom;
    private String ageTo;
    private String pageType;
    private String comboId;
    private String offerType;
    /**
     * Kept as text like the mrp and discount fields, so no arithmetic is done on prices in this
     * class.
     */
    private String productDiscountedPrice;
    private String fromScreenTag;
    private boolean isShortListed;

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getComboId() {
        return comboId;
    }

    public String getFromScreenTag() {
        return fromScreenTag;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public String getProductDiscountedPrice() {
        return productDiscountedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductMrp() {
        return productMrp;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    /**
     * The only setter whose name does not follow its field; it stores ageFrom.
     */
    public void setAgeFromValue(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Writes the isCombo field, which is read back through isCombo().
     */
    public void setCombo(boolean combo) {
        isCombo = combo;
    }

    public void setFromScreenTag(String fromScreenTag) {
        this.fromScreenTag = fromScreenTag;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public void setProductDiscountedPrice(String productDiscountedPrice) {
        this.productDiscountedPrice = productDiscountedPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductMrp(String productMrp) {
        this.productMrp = productMrp;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNameEn(String productNameEn) {
        this.productNameEn = productNameEn;
    }

    /**
     * Writes isShortListed, which is read back through isShortListed().
     */
    public void setShortListed(boolean shortListed) {
        isShortListed = shortListed;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    @Override
    public String toString() {
        // Most text values are wrapped in single quotes, but categoryId, subCategoryId and brandId
        // are printed bare even though they are strings.
        return "ShortListDataModel{" +
                "productId='" + productId + '\'' +
                ", isCombo=" + isCombo +
                ", productName='" + productName + '\'' +
                ", productNameEn='" + productNameEn + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", productMrp='" + productMrp + '\'' +
                ", productDiscount='" + productDiscount + '\'' +
                ", categoryId=" + categoryId +
                ", subCategoryId=" + subCategoryId +
                ", brandId=" + brandId +
                ", ageFrom='" + ageFrom + '\'' +
                ", ageTo='" + ageTo + '\'' +
                ", pageType='" + pageType + '\'' +
                ", comboId='" + comboId + '\'' +
                ", offerType='" + offerType + '\'' +
                ", productDiscountedPrice='" + productDiscountedPrice + '\'' +
                ", fromScreenTag='" + fromScreenTag + '\'' +
                ", isShortListed=" + isShortListed +
                '}';
    }
}
