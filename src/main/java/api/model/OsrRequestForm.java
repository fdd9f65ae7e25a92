/*
 * Holds the fields of a request form as plain strings, with a category, a support address and a
 * subject already filled in. Every other field starts as an empty string except customerId and
 * orderId, which start as null. Each setter overwrites its field with whatever it is given, null
 * included, and nothing checks format or length.
 */
package api.model;

public class OsrRequestForm {
    /**
     * These three presets stay in effect until their setters run, so a form that never calls them
     * still carries a category, address and subject.
     */
    private String category = "Follow-up";
    private String supportEmail = "support@helpdesk.example";
    private String subject = "OSR Request for wallet to bank transfer";
    private String walletType = "";
    private String bankName = "";
    /**
     * With no initializer, these two read null rather than an empty string, so callers that
     * concatenate or compare them must allow for null.
     */
    private String customerId;
    private String orderId;
    private String accountNumber = "";
    private String ifscCode = "";
    private String remarks = "";
    private String requestType = "";
    private String status = "";
    /**
     * The amount is kept as text; nothing here parses it, so "12.50" and "abc" are both stored
     * unchanged.
     */
    private String amount = "";
    private String accountHolder = "";
    private String comments = "";
    private String transactionId = "";
    private String priority = "";
    private String branchName = "";
    private String email = "";
    private String auth = "";

    /**
     * Setting a preset field to null or an empty string clears the default, and this class offers
     * no way to restore it.
     */
    public void setCategory(String value) {
        this.category = value;
    }

    public void setComments(String value) {
        this.comments = value;
    }

    public void setWalletType(String value) {
        this.walletType = value;
    }

    public void setAccountNumber(String value) {
        this.accountNumber = value;
    }

    public void setCustomerId(String value) {
        this.customerId = value;
    }

    public void setBankName(String value) {
        this.bankName = value;
    }

    public void setOrderId(String value) {
        this.orderId = value;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public String getIfscCode() {
        return this.ifscCode;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getStatus() {
        return this.status;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getSupportEmail() {
        return this.supportEmail;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getAccountHolder() {
        return this.accountHolder;
    }

    public String getCategory() {
        return this.category;
    }

    public String getComments() {
        return this.comments;
    }

    public String getWalletType() {
        return this.walletType;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setRequestType(String value) {
        this.requestType = value;
    }

    public void setIfscCode(String value) {
        this.ifscCode = value;
    }

    public void setPriority(String value) {
        this.priority = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setAmount(String value) {
        this.amount = value;
    }

    /**
     * After this call the preset subject is gone for this instance.
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * After this call the preset support address is gone for this instance.
     */
    public void setSupportEmail(String value) {
        this.supportEmail = value;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    public void setAccountHolder(String value) {
        this.accountHolder = value;
    }

    public String getBranchName() {
        return this.branchName;
    }

    public void setBranchName(String value) {
        this.branchName = value;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getAuth() {
        return this.auth;
    }

    public void setAuth(String value) {
        this.auth = value;
    }

    /**
     * Returns null until setCustomerId runs, unlike most getters here, which return an empty
     * string on a new form.
     */
    public String getCustomerId() {
        return this.customerId;
    }
}
