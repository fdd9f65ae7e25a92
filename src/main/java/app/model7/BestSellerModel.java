/*
 * Holds one best-seller product entry as ten string fields, filled through setters after the
 * no-argument constructor. Nothing is validated or defaulted, so every field stays null until its
 * setter runs. Prices and discount are kept as text, so any arithmetic on them needs the caller to
 * parse them first.
 */
package app.model7;

public class BestSellerModel {

    /**
     * All identifiers are strings, not numbers, so comparing two of them compares text: "10" sorts
     * before "9".
     */
    private String productId;
    private String productInfoId;
    private String brandId;
    private String productMrp;
    private String discPrice;
    private String discount;
    private String bestSeller;
    private String productName;
    private String productDesc;
    private String brandName;

    public BestSellerModel() {
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDiscPrice() {
        return discPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductMrp() {
        return productMrp;
    }

    /**
     * bestSeller, brandId and productDesc can be set here but have no getter in this class;
     * toString is the only place their values come back out.
     */
    public void setBestSeller(String bestSeller) {
        this.bestSeller = bestSeller;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDiscPrice(String discPrice) {
        this.discPrice = discPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductMrp(String productMrp) {
        this.productMrp = productMrp;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Joins every field in declaration order; a field never set prints as the text null.
     */
    @Override
    public String toString() {
        return "PremiumBestSellerModel [productId=" + productId
                + ", productInfoId=" + productInfoId + ", brandId=" + brandId
                + ", productMRP=" + productMrp + ", discPrice=" + discPrice
                + ", discount=" + discount + ", bestSeller=" + bestSeller
                + ", productName=" + productName + ", productDesc="
                + productDesc + ", brandName=" + brandName + "]";
    }

}
