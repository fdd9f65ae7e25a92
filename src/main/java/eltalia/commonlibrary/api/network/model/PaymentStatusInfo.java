/*
 * Mutable, serializable holder of one payment result with ten fields. Five of them, amount,
 * orderNo, paymentMode, paymentStatus and transactionID, have getters and setters. All are text
 * except the sendGA flag and the int statusCode. No method checks or converts a value.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

public class PaymentStatusInfo implements Serializable {

    /**
     * amount is kept as a String, so callers parse it before doing arithmetic; for example,
     * Double.parseDouble("10.50") gives 10.5.
     */
    private String amount = "";
    private String displayablePaymentMode = "";
    private String emailID = "";
    private String orderNo = "";
    private String paymentMessage = "";
    private String paymentMode = "";
    private String paymentStatus = "";
    /**
     * sendGA and statusCode have no accessors, so they read false and 0 in any object built by the
     * constructor; displayablePaymentMode, emailID and paymentMessage likewise have none.
     */
    private boolean sendGA = false;
    private int statusCode = 0;
    private String transactionID = "";

    public PaymentStatusInfo() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTransactionID() {

        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    @Override
    public String toString() {
        // Labels its output FOPaymentStatusInfo and lists all ten fields in declaration order,
        // quoting the String values.
        return "FOPaymentStatusInfo{" +
                "amount='" + amount + '\'' +
                ", displayablePaymentMode='" + displayablePaymentMode + '\'' +
                ", emailID='" + emailID + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", paymentMessage='" + paymentMessage + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", sendGA=" + sendGA +
                ", statusCode=" + statusCode +
                ", transactionID='" + transactionID + '\'' +
                '}';
    }
}
