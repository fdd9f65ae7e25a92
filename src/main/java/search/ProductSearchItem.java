/*
 * Holds one product's text fields. The parser fills them through the setters, and only the product
 * name can be read back.
 */
package search;

/**
 * One product of a search suggestion response, as SearchResponseParser reads it from a hit's
 * fields.
 */
public class ProductSearchItem {
    /**
     * Every field starts as the empty string, so a field the hit lacks reads as "" rather than
     * null. A setter given null stores null in place of that default.
     */
    private String productId = "";
    private String productDescription = "";
    private String productName = "";
    private String productInfoId = "";
    /**
     * Prices, discount, size count and stock are kept as the text given and never parsed, so "499"
     * and "499.00" stay different values.
     */
    private String discountedPrice = "";
    private String sizeCount = "";
    private String stock = "";
    private String discount = "";
    private String offerType = "";
    private String mrp = "";
    private String brandName = "";

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * The only getter, so the name is the one field other code can read from an item.
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setSizeCount(String sizeCount) {
        this.sizeCount = sizeCount;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

}
