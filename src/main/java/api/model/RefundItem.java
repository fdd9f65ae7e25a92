package api.model;

/**
 * One entry of the cash refund list: the order and product it concerns, the reason, the amounts
 * earned, redeemed and still available, and when it was made.
 */
public class RefundItem {

    private int filterTypeId;
    private String poid = "";
    private String productId = "";
    private String productName = "";
    private String reason = "";
    private String refundAvail = "";
    private String refundDescription = "";
    private String refundEarn = "";
    private String refundRedeem = "";
    private String createdDate = "";

    public int getFilterTypeId() {
        return filterTypeId;
    }

    public void setFilterTypeId(int filterTypeId) {
        this.filterTypeId = filterTypeId;
    }

    /** The order's id; a row whose product is unknown shows it in the product's place. */
    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /** The refund still available to use. */
    public String getRefundAvail() {
        return refundAvail;
    }

    public void setRefundAvail(String refundAvail) {
        this.refundAvail = refundAvail;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        this.refundDescription = refundDescription;
    }

    public String getRefundEarn() {
        return refundEarn;
    }

    public void setRefundEarn(String refundEarn) {
        this.refundEarn = refundEarn;
    }

    /** The amount used, negative as the server sends it. */
    public String getRefundRedeem() {
        return refundRedeem;
    }

    public void setRefundRedeem(String refundRedeem) {
        this.refundRedeem = refundRedeem;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String toString() {
        return "RefundItem [poid=" + poid + ", productId=" + productId + ", productName=" + productName
                + ", reason=" + reason + ", refundEarn=" + refundEarn + ", refundRedeem=" + refundRedeem
                + ", refundAvail=" + refundAvail + ", createdDate=" + createdDate + "]";
    }
}
