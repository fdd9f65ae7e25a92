package app.productdb;

/**
 * A product added to the cart with the ref2 (the listing or banner it came from), kept in
 * Ref2ProductDataDatabase so that the order event can report where each bought product was found.
 */
public class CachedProduct {

    private String productId = "";
    private String ref2 = "";
    private long timestamp;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRef2() {
        return ref2;
    }

    public void setRef2(String ref2) {
        this.ref2 = ref2;
    }

    /**
     * When the product was added, in milliseconds; rows older than three days are dropped.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
