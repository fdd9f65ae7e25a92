package app.models;

/**
 * A cart row as the cookie table keeps it: the cart database's fields plus the offer id of the
 * product's variant.
 */
public class CartItemDetail extends CartDataDb {

    private String productOfferId = "";

    public String getProductOfferId() {
        return productOfferId;
    }

    public void setProductOfferId(String productOfferId) {
        this.productOfferId = productOfferId;
    }

    @Override
    public String toString() {
        return super.toString() + " productOfferId=" + productOfferId;
    }
}
