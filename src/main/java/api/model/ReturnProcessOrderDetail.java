/*
 * Holds the details of one return request for an order item as a plain mutable bean. Callers fill
 * it through setters and read it back through getters, and nothing here validates or derives a
 * value. Every field starts as "" or 0 rather than null, so a value read before it is set comes
 * back empty unless a setter was given null. Setters and getters do not pair one to one: some
 * fields can only be written and some only read. toString is the one member that reports all of
 * them.
 */
package api.model;

public class ReturnProcessOrderDetail {

    /**
     * auth and productID are text, while issueQty, subTypeID and commentTypeID below are ints that
     * start at 0, so a 0 cannot be told apart from a value that was never set.
     */
    private String auth="", productID="";
    private int issueQty=0 ,subTypeID=0;
    private int commentTypeID=0;
    private String reason="", shippingReferenceNo="", userEmailAddress="";
    private int shippingWarehouseID= 0;
    /**
     * The field spelled reversePickAvialable is the one behind setReversePickAvailable and
     * getReversePickAvailable, so a search for the method spelling will not find the field.
     */
    private String POID="", poItemID="", reversePickAvialable="", selfShippingID="", selfShippingCompany="", childBirthDate ="";
    private String imageName="",comments="",productName="",productURL="",appVersion="";
    private int subCatId=0,brndId=0,totQuantity=0;
    private String size="",stockType="",prodColor="";
    private int currentstock =0,pincode=0;
    /**
     * mrp is the only floating-point field; it starts at 0.0, and toString prints it in Double's
     * default form, for example 499.0.
     */
    private double mrp=0;

    /**
     * Leaves every field at its declared default, so an object built here and never set prints
     * only "" and 0 values in toString.
     */
    public ReturnProcessOrderDetail() {
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setIssueQty(int issueQty) {
        this.issueQty = issueQty;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setPOID(String POID) {
        this.POID = POID;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public void setPoItemID(String poItemID) {
        this.poItemID = poItemID;
    }

    public void setProdColor(String prodColor) {
        this.prodColor = prodColor;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The parameter spelling differs from the field it writes; getReversePickAvailable reads back
     * the same field.
     */
    public void setReversePickAvailable(String reversePickAvailable) {
        this.reversePickAvialable = reversePickAvailable;
    }

    public void setSelfShippingID(String selfShippingID) {
        this.selfShippingID = selfShippingID;
    }

    public void setShippingReferenceNo(String shippingReferenceNo) {
        this.shippingReferenceNo = shippingReferenceNo;
    }

    public void setShippingWarehouseID(int shippingWarehouseID) {
        this.shippingWarehouseID = shippingWarehouseID;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public void setSubTypeID(int subTypeID) {
        this.subTypeID = subTypeID;
    }

    public void setTotQuantity(int totQuantity) {
        this.totQuantity = totQuantity;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getAuth() {
        return auth;
    }

    public int getBrndId() {
        return brndId;
    }

    public String getChildBirthDate() {
        return childBirthDate;
    }

    public int getCommentTypeID() {
        return commentTypeID;
    }

    public String getComments() {
        return comments;
    }

    public String getImageName() {
        return imageName;
    }

    public int getIssueQty() {
        return issueQty;
    }

    public String getPOID() {
        return POID;
    }

    public String getPoItemID() {
        return poItemID;
    }

    public String getProdColor() {
        return prodColor;
    }

    public String getProductID() {
        return productID;
    }

    public String getReason() {
        return reason;
    }

    public String getReversePickAvailable() {
        return reversePickAvialable;
    }

    public String getSelfShippingCompany() {
        return selfShippingCompany;
    }

    public String getShippingReferenceNo() {
        return shippingReferenceNo;
    }

    public int getShippingWarehouseID() {
        return shippingWarehouseID;
    }

    public String getStockType() {
        return stockType;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public int getSubTypeID() {
        return subTypeID;
    }

    public int getTotQuantity() {
        return totQuantity;
    }

    @Override
    public String toString() {
        // Joins all 29 fields, including ones with no getter such as userEmailAddress, size and
        // mrp. String fields are wrapped in single quotes except productID, which is printed bare,
        // and a String set to null prints as the word null.
        return "ReturnProcessOrderDetail{" +
                "auth='" + auth + '\'' +
                ", productID=" + productID +
                ", issueQty=" + issueQty +
                ", subTypeID=" + subTypeID +
                ", commentTypeID=" + commentTypeID +
                ", reason='" + reason + '\'' +
                ", shippingReferenceNo='" + shippingReferenceNo + '\'' +
                ", userEmailAddress='" + userEmailAddress + '\'' +
                ", shippingWarehouseID=" + shippingWarehouseID +
                ", POID='" + POID + '\'' +
                ", poItemID='" + poItemID + '\'' +
                ", reversePickAvialable='" + reversePickAvialable + '\'' +
                ", selfShippingID='" + selfShippingID + '\'' +
                ", selfShippingCompany='" + selfShippingCompany + '\'' +
                ", childBirthDate='" + childBirthDate + '\'' +
                ", imageName='" + imageName + '\'' +
                ", comments='" + comments + '\'' +
                ", productName='" + productName + '\'' +
                ", productURL='" + productURL + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", subCatId=" + subCatId +
                ", brndId=" + brndId +
                ", totQuantity=" + totQuantity +
                ", size='" + size + '\'' +
                ", stockType='" + stockType + '\'' +
                ", prodColor='" + prodColor + '\'' +
                ", currentstock=" + currentstock +
                ", mrp=" + mrp +
                ", pincode=" + pincode +
                '}';
    }

    /**
     * These setters sit after toString but work like the ones above: each is a direct assignment
     * with no check.
     */
    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBrndId(int brndId) {
        this.brndId = brndId;
    }

    public void setChildBirthDate(String childBirthDate) {
        this.childBirthDate = childBirthDate;
    }

    public void setCommentTypeID(int commentTypeID) {
        this.commentTypeID = commentTypeID;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * currentstock has a setter but no getter, so within this class its value is visible only
     * through toString.
     */
    public void setCurrentstock(int currentstock) {
        this.currentstock = currentstock;
    }
}
