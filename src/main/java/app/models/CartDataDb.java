/*
 * Holds one cart line for storage: product id, offer type, quantity, product info id and product
 * list, plus a free-text note. The five-argument constructor takes the product values as given.
 * The no-argument constructor sets all five to empty strings. The fields are package-private, so
 * classes in app.models can read them without the getters.
 */
package app.models;

public class CartDataDb {

    String productId;
    String offerType;
    String productQuantity;
    String productInfoId;
    String productList;
    /**
     * Starts empty under both constructors because the field initialiser runs before either
     * constructor body. Only setNote changes it afterwards.
     */
    String note = "";
    boolean checked = false;

    /**
     * Stores the five arguments unchanged, nulls included, while note keeps its empty default.
     */
    public CartDataDb(String productId, String offerType, String productQuantity, String productInfoId, String productList) {
        super();
        this.productId = productId;
        this.offerType = offerType;
        this.productQuantity = productQuantity;
        this.productInfoId = productInfoId;
        this.productList = productList;
    }

    public String getOfferType() {
        return offerType;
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

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getNote() {
        return note;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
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

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setNote(String note){
        this.note = note;
    }

    @Override
    public String toString() {
        // Leaves out note, so two rows that differ only in their note print alike.
        return "CartData_DB [productId=" + productId + ", offerType="
                + offerType + ", productQuantity=" + productQuantity
                + ", productInfoId=" + productInfoId + ", productList="
                + productList + "]";
    }

    /**
     * Unlike the five-argument constructor, this one always leaves the five product fields
     * non-null.
     */
    public CartDataDb(){
        productId = "";
        offerType = "";
        productQuantity = "";
        productInfoId = "";
        productList = "";
    }
}
