/*
 * Holds one ticket row as a serializable bag of fields: order and product identifiers, prices,
 * refund and return shipping details, status text and audit stamps, plus a group of public fields.
 * Data enters mostly through setters, and many of them have no matching getter, so those values
 * are visible only through toString or after serialization. The constructor sets the three price
 * fields to zero, two flags to false and the brand name to empty; other reference fields start
 * null and ints start at 0.
 */
package api.model;

import java.io.Serializable;

/**
 * Serialization covers every field, public ones included, since each is a primitive, a String or a
 * Double.
 */
public class OsrTicketModel implements Serializable {
    private String validationStatus;
    private String wHReceivedDate;
    private int sourceId;
    private String productName;
    private String subType;
    private String mainType;
    private String createdBy;
    private String xbReferenceNo;
    private String createdDate;
    private String followupdate;
    private double gsoAmount;
    private String gsoDate;
    private String inquiryFcid;
    private String inquiryProductName;
    /**
     * The text form and the int form of the actionable status are set independently, and nothing
     * here keeps them consistent.
     */
    private String isActionable;
    private int isActionableValue;
    /**
     * Int ids such as issueId and userId start at 0, which cannot be told apart from a real id of
     * 0.
     */
    private int issueId;
    private int issueQty;
    private String issueStatus;
    private float lcAmount;
    private String lcDate;
    private String lastModifiedBy;
    private String lastModifiedDate;
    private String poid;
    private String poItemId;
    private String priorityPickUp;
    private String productDesc;
    private String productId;
    private String productOf;
    private String rowIndex;
    private String refundMethod;
    private String returnAddress;
    private String reversePickAwb;
    private String reversePickAvailable;
    private String selfShippingCompany;
    private String selfShippingAwb;
    private String size;
    private String shippingWh;
    private String shippingReferenceNo;
    private String callerId;
    private String typeName;
    private String totalCount;
    private String ticketType;
    private String color;
    private String cashRefundDate;
    /**
     * The date, hour and minute are three separate fields; no code here combines or range-checks
     * them, so an hour of 25 is stored as given.
     */
    private String fDate;
    private String imageName;
    /**
     * actualPrice and cashRefundAmount have no initializer, and the constructor skips them, so
     * their getters return null until set; unboxing that result throws NullPointerException.
     */
    private Double actualPrice;
    private Double cashRefundAmount;
    private int commentTypeId;
    /**
     * workTypeId and shippingWarehouseId have package access, so classes in this package can read
     * and write them without the setters.
     */
    int workTypeId;
    private int fHour;
    private int fMinute;
    int shippingWarehouseId;
    private int subTypeId;
    private int teamTypeId;
    private int userId;
    private int srReturnQty;
    private boolean isTryAndBuy;
    /**
     * These public fields skip the setters and start with their own defaults: empty strings, false
     * flags, and a sortOrder of -1 that no method here changes.
     */
    public String note = "";
    public int sortOrder = -1;
    public String comment = "";
    public String label = "";
    public boolean selected = false;
    public boolean enabled = false;
    public boolean flagged = false;
    public String extra = "";
    /**
     * These three never start null because the constructor fills them, but their setters still
     * accept null.
     */
    private Double totalPrice;
    private Double unitPrice;
    private Double deliveryCharge;
    private boolean active;
    private boolean hidden;
    private String brandName;

    public OsrTicketModel() {
        // One boxed zero serves all three price fields. Double is immutable and each setter
        // replaces the reference, so sharing it cannot carry a change from one field to another.
        Double zero = 0.0;
        this.totalPrice = zero;
        this.unitPrice = zero;
        this.deliveryCharge = zero;
        this.active = false;
        this.hidden = false;
        this.brandName = "";
    }

    /**
     * active has a getter and a setter, while hidden, also set in the constructor, has neither in
     * this class.
     */
    public boolean isActive() { return this.active; }
    public void setUserId(int value) { this.userId = value; }
    public void setActualPrice(Double value) { this.actualPrice = value; }
    public void setValidationStatus(String value) { this.validationStatus = value; }
    public void setBrandName(String value) { this.brandName = value; }
    public void setDeliveryCharge(Double value) { this.deliveryCharge = value; }
    public void setCallerId(String value) { this.callerId = value; }
    public void setWorkTypeId(int value) { this.workTypeId = value; }
    public void setCashRefundAmount(Double value) { this.cashRefundAmount = value; }
    public void setXbReferenceNo(String value) { this.xbReferenceNo = value; }
    public void setCashRefundDate(String value) { this.cashRefundDate = value; }
    public void setFDate(String value) { this.fDate = value; }
    public void setColor(String value) { this.color = value; }
    public void setFHour(int value) { this.fHour = value; }
    public void setCommentTypeId(int value) { this.commentTypeId = value; }
    public void setFMinute(int value) { this.fMinute = value; }
    public void setCreatedBy(String value) { this.createdBy = value; }
    /**
     * Takes a float, so a double must be narrowed first; 1234567.89, for example, is stored as
     * 1234567.875, since a float keeps about seven significant digits.
     */
    public void setLcAmount(float value) { this.lcAmount = value; }
    public void setCreatedDate(String value) { this.createdDate = value; }
    public void setUnitPrice(Double value) { this.unitPrice = value; }
    public void setLcDate(String value) { this.lcDate = value; }
    public void setFollowupdate(String value) { this.followupdate = value; }
    /**
     * Unlike lcAmount, this amount keeps full double precision.
     */
    public void setGsoAmount(double value) { this.gsoAmount = value; }
    public void setPoid(String value) { this.poid = value; }
    public void setGsoDate(String value) { this.gsoDate = value; }
    public void setPoItemId(String value) { this.poItemId = value; }
    public void setImageName(String value) { this.imageName = value; }
    public void setSrReturnQty(int value) { this.srReturnQty = value; }
    public void setInquiryFcid(String value) { this.inquiryFcid = value; }
    /**
     * Stores into the field spelled wHReceivedDate, so a search for the setter's spelling will not
     * find the field.
     */
    public void setWhReceivedDate(String value) { this.wHReceivedDate = value; }
    public void setInquiryProductName(String value) { this.inquiryProductName = value; }
    public void setIsActionable(String value) { this.isActionable = value; }
    public void setIsActionableValue(int value) { this.isActionableValue = value; }
    public void setIssueId(int value) { this.issueId = value; }
    public void setIssueQty(int value) { this.issueQty = value; }
    public void setIssueStatus(String value) { this.issueStatus = value; }
    public void setLastModifiedBy(String value) { this.lastModifiedBy = value; }
    public void setLastModifiedDate(String value) { this.lastModifiedDate = value; }
    public void setMainType(String value) { this.mainType = value; }
    public Double getActualPrice() { return this.actualPrice; }
    public void setTotalPrice(Double value) { this.totalPrice = value; }
    public Double getCashRefundAmount() { return this.cashRefundAmount; }
    public void setActive(boolean value) { this.active = value; }
    public String getCashRefundDate() { return this.cashRefundDate; }
    public void setPriorityPickUp(String value) { this.priorityPickUp = value; }
    public String getColor() { return this.color; }
    public void setProductDesc(String value) { this.productDesc = value; }
    public String getCreatedDate() { return this.createdDate; }
    public void setProductId(String value) { this.productId = value; }
    public Double getUnitPrice() { return this.unitPrice; }
    public void setProductName(String value) { this.productName = value; }
    public int getIssueId() { return this.issueId; }
    public void setProductOf(String value) { this.productOf = value; }
    public String getIssueStatus() { return this.issueStatus; }
    public void setRefundMethod(String value) { this.refundMethod = value; }
    public Double getTotalPrice() { return this.totalPrice; }
    public void setReturnAddress(String value) { this.returnAddress = value; }
    public String getProductDesc() { return this.productDesc; }
    public void setReversePickAwb(String value) { this.reversePickAwb = value; }
    public String getProductId() { return this.productId; }
    public void setReversePickAvailable(String value) { this.reversePickAvailable = value; }
    public String getProductName() { return this.productName; }
    public void setRowIndex(String value) { this.rowIndex = value; }
    /**
     * Reads the public extra field, which has no setter and is written directly.
     */
    public String getExtra() { return this.extra; }
    public void setSelfShippingAwb(String value) { this.selfShippingAwb = value; }
    public String getReturnAddress() { return this.returnAddress; }
    public void setSelfShippingCompany(String value) { this.selfShippingCompany = value; }
    public String getReversePickAwb() { return this.reversePickAwb; }
    public void setShippingReferenceNo(String value) { this.shippingReferenceNo = value; }
    public String getReversePickAvailable() { return this.reversePickAvailable; }
    public void setShippingWh(String value) { this.shippingWh = value; }
    public String getSelfShippingAwb() { return this.selfShippingAwb; }
    public void setShippingWarehouseId(int value) { this.shippingWarehouseId = value; }
    public void setSize(String value) { this.size = value; }
    public String getSelfShippingCompany() { return this.selfShippingCompany; }
    public void setSourceId(int value) { this.sourceId = value; }
    public String getSize() { return this.size; }
    public void setSubType(String value) { this.subType = value; }

    @Override
    public String toString() {
        // Lists most stored fields but leaves out totalPrice, unitPrice, deliveryCharge, active,
        // hidden and every public field. Null values print as the text null, and the labels differ
        // in case from the field names, as with pOID for poid and GSOAmount for gsoAmount.
        return "OSRTicketModel{actualPrice=" + this.actualPrice + ", brandName='" + this.brandName + '\'' + ", callerID='" + this.callerId + '\'' + ", cashRefundAmount=" + this.cashRefundAmount + ", cashRefundDate='" + this.cashRefundDate + '\'' + ", color='" + this.color + '\'' + ", commentTypeID=" + this.commentTypeId + ", createdBy='" + this.createdBy + '\'' + ", createdDate='" + this.createdDate + '\'' + ", fDate='" + this.fDate + '\'' + ", fHour=" + this.fHour + ", fMinute=" + this.fMinute + ", followupdate='" + this.followupdate + '\'' + ", GSOAmount=" + this.gsoAmount + ", GSODate='" + this.gsoDate + '\'' + ", imageName='" + this.imageName + '\'' + ", inquiryFCID='" + this.inquiryFcid + '\'' + ", inquiryProductName='" + this.inquiryProductName + '\'' + ", isActionable='" + this.isActionable + '\'' + ", isActionableValue=" + this.isActionableValue + ", isTryAndBuy=" + this.isTryAndBuy + ", issueID=" + this.issueId + ", issueQty=" + this.issueQty + ", issueStatus='" + this.issueStatus + '\'' + ", lCAmount=" + this.lcAmount + ", lCDate='" + this.lcDate + '\'' + ", lastModifiedBy='" + this.lastModifiedBy + '\'' + ", lastModifiedDate='" + this.lastModifiedDate + '\'' + ", mainType='" + this.mainType + '\'' + ", pOID='" + this.poid + '\'' + ", pOItemID='" + this.poItemId + '\'' + ", priorityPickUp='" + this.priorityPickUp + '\'' + ", productDesc='" + this.productDesc + '\'' + ", productID='" + this.productId + '\'' + ", productName='" + this.productName + '\'' + ", productOf='" + this.productOf + '\'' + ", rowINDEX='" + this.rowIndex + '\'' + ", refundMethod='" + this.refundMethod + '\'' + ", returnAddress='" + this.returnAddress + '\'' + ", reversePickAWB='" + this.reversePickAwb + '\'' + ", reversePickAvialable='" + this.reversePickAvailable + '\'' + ", sRReturnQty=" + this.srReturnQty + ", selfShippingAWB='" + this.selfShippingAwb + '\'' + ", selfShippingCompany='" + this.selfShippingCompany + '\'' + ", shippingReferenceNo='" + this.shippingReferenceNo + '\'' + ", shippingWH='" + this.shippingWh + '\'' + ", shippingWarehouseID=" + this.shippingWarehouseId + ", size='" + this.size + '\'' + ", sourceID=" + this.sourceId + ", subType='" + this.subType + '\'' + ", subTypeID=" + this.subTypeId + ", teamTypeID=" + this.teamTypeId + ", ticketType='" + this.ticketType + '\'' + ", totalCount='" + this.totalCount + '\'' + ", typeName='" + this.typeName + '\'' + ", userID=" + this.userId + ", validationStatus='" + this.validationStatus + '\'' + ", wHReceivedDate='" + this.wHReceivedDate + '\'' + ", workTypeID=" + this.workTypeId + ", xbReferenceNo='" + this.xbReferenceNo + '\'' + '}';
    }

    public String getTypeName() {
        return this.typeName;
    }
    public void setSubTypeId(int value) {
        this.subTypeId = value;
    }
    /**
     * On a new instance this returns 0.0, not null, because the constructor sets it.
     */
    public Double getDeliveryCharge() {
        return this.deliveryCharge;
    }
    public void setTeamTypeId(int value) { this.teamTypeId = value; }
    public void setTicketType(String value) {
        this.ticketType = value;
    }
    public String getPoid() { return this.poid; }
    public void setTotalCount(String value) { this.totalCount = value; }
    public int getSrReturnQty() { return this.srReturnQty; }
    /**
     * The try-and-buy flag has no getter; toString is its only reader in this class.
     */
    public void setIsTryAndBuy(boolean value) { this.isTryAndBuy = value; }
    public void setTypeName(String value) { this.typeName = value; }
}
