/*
 * Holds a gift-certificate product as five strings, set one by one after construction. Only the id
 * and the price can be read back through getters; the other three fields come out only in
 * toString.
 */
package app.model7;

public class GiftCertificateModel {
    /**
     * Fields start null; the price is kept as text, so callers parse it before doing arithmetic.
     */
    private String productId;
    private String productDesc;
    private String productName;
    private String productMrp;
    private String productInfoId;

    public GiftCertificateModel () {
    }

    public String getProductId() {
        return productId;
    }

    public String getProductMrp() {
        return productMrp;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    /**
     * Any field still unset prints as the word null.
     */
    @Override
    public String toString() {
        return "ProductGiftCertificateModel [productId=" + productId
                + ", productDesc=" + productDesc + ", productName="
                + productName + ", productMRP=" + productMrp
                + ", porductInfoId=" + productInfoId + "]";
    }

}
