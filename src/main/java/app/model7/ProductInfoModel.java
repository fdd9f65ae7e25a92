/*
 * Holds the full record of one product: ids, names, pricing, stock, category, brand, approval
 * flags, media, shipping dimensions and extra text. Every field starts at "", 0, 0.0 or false, and
 * the review-count array starts empty. The class is Serializable with a fixed serialVersionUID, so
 * objects written with Java object streams can be read back by any class with the same id and
 * compatible fields. Only the product id and the subcategory id can be changed after construction.
 * The getters expose ids, names, gender, discount, full description and stock type.
 */
package app.model7;

import java.io.Serializable;
import java.util.Arrays;

public class ProductInfoModel implements Serializable
{
	/**
	 * Java serialization compares this number when reading; changing it makes objects written
	 * earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -3419427765692337398L;
	/**
	 * Every string starts as "", so getters return empty text rather than null unless a setter
	 * stores null.
	 */
	private String productId = "";
    private String productInfoId = "";
    private String productName = "";
    private String productDesc = "";
    private String productFullDesc = "";
    /**
     * Brand, subcategory and category ids are strings, while productCode, specialCatId and
     * specialOfferId are ints, so each must be compared using its own type.
     */
    private String brandId = "";
    private String subCatId = "";
    private String size = "";
    private String unit = "";
    private String color = "";
    private String ctc = "";
    /**
     * Price and discount values are doubles that default to 0.0; a zero cannot be told apart from
     * a value never filled in.
     */
    private double mrp = 0.0;
    private double discount = 0.0;
    private boolean onSale = false;
    private int currentStock = 0;
    private int specialCatId = 0;
    private int specialOfferId = 0;
    private String gender = "";
    private double ageFrom = 0.0;
    private double ageTo = 0.0;
    private String productType = "";
    private boolean isActive = false;
    private String productGroupId = "";
    private String productSequence = "";
    private String manufactureBarcode = "";
    private int productQuantity = 0;
    /**
     * productCode is not printed by toString, although the fields on either side of it are.
     */
    private int productCode = 0;
    private String productCatId = "";
    private double specialDiscount = 0.0;
    private String subCategoryName = "";
    private String howToClick = "";
    private String categoryName = "";
    private boolean photoApprove = false;
    private boolean contentApprove = false;
    private String brandName = "";
    private String brandInfo = "";
    private String brandLogoImg = "";
    private boolean isCodAllowed = false;
    private String siteType = "";
    private String images = "";
    private String stockType = "";
    private String pinCount = "";
    private double earnCash = 0.0;
    private String keywords = "";
    /**
     * Starts as an empty array rather than null, so Arrays.toString prints [] for it.
     */
    private String[] reviewCountList = new String[]{};
    private String offerType = "";
    private String recommFilterType = "";
    /**
     * toString stops at recommFilterType, so this field and every field after it are left out of
     * the printed text.
     */
    private int pageCount = 0;
    private double costPrice = 0.0;
    private double sellingPrice = 0.0;
    private double taxRate = 0.0;
    private double weight = 0.0;
    private double length = 0.0;
    private double width = 0.0;
    private double height = 0.0;
    private String sizeGuide = "";
    private String fabricCare = "";
    private String modelInfo = "";
    private String extraNotes = "";
    private boolean isFeatured = false;
    private String videoLink = "";

    public ProductInfoModel() {
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }


    public double getDiscount() {
        return discount;
    }

    public String getGender() {
        return gender;
    }

    public String getProductCatId() {
        return productCatId;
    }

    public String getProductFullDesc() {
        return productFullDesc;
    }


    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }


    public String getStockType() {
        return stockType;
    }

    public String getSubCatId() {
        return subCatId;
    }

    /**
     * Setters overwrite without checks; null replaces the "" default.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    /**
     * Uses Arrays.toString for the review counts, so the array prints its contents instead of a
     * type-and-hash string.
     */
    @Override
    public String toString() {
        return "ProductInfoModel{" +
                "productID='" + productId + '\'' +
                ", productInfoID='" + productInfoId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productFullDesc='" + productFullDesc + '\'' +
                ", brandID='" + brandId + '\'' +
                ", subCatID='" + subCatId + '\'' +
                ", size='" + size + '\'' +
                ", unit='" + unit + '\'' +
                ", color='" + color + '\'' +
                ", ctc='" + ctc + '\'' +
                ", mrp=" + mrp +
                ", discount=" + discount +
                ", onSale=" + onSale +
                ", currentStock=" + currentStock +
                ", specialCatID=" + specialCatId +
                ", specialOfferID=" + specialOfferId +
                ", gender='" + gender + '\'' +
                ", ageFrom=" + ageFrom +
                ", ageTo=" + ageTo +
                ", productType='" + productType + '\'' +
                ", isActive=" + isActive +
                ", productGroupID='" + productGroupId + '\'' +
                ", productSequence='" + productSequence + '\'' +
                ", manufactureBarcode='" + manufactureBarcode + '\'' +
                ", productQuantity=" + productQuantity +
                ", productCatID='" + productCatId + '\'' +
                ", specialDiscount=" + specialDiscount +
                ", subCategoryName='" + subCategoryName + '\'' +
                ", howToClick='" + howToClick + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", photoApprove=" + photoApprove +
                ", contentApprove=" + contentApprove +
                ", brandName='" + brandName + '\'' +
                ", brandInfo='" + brandInfo + '\'' +
                ", brandLogoImg='" + brandLogoImg + '\'' +
                ", isCODAllowed=" + isCodAllowed +
                ", siteType='" + siteType + '\'' +
                ", images='" + images + '\'' +
                ", stockType='" + stockType + '\'' +
                ", pinCount='" + pinCount + '\'' +
                ", earnCash=" + earnCash +
                ", keywords='" + keywords + '\'' +
                ", ReviewCountList=" + Arrays.toString(reviewCountList) +
                ", offerType='" + offerType + '\'' +
                ", recommFilterType='" + recommFilterType + '\'' +
                '}';
    }

}
