/*
 * Mutable, serializable, flat record of one order's values: text fields start as empty strings,
 * numbers at zero and flags at false. Callers write a subset of the fields through setters and
 * read them back through the matching getters. No method validates, converts or derives a value,
 * and no method writes the remaining fields, so in an object built by the constructor those keep
 * their initial values. toString is the only member that reads every field.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

public class FinalOrderPODetails implements Serializable {

    /**
     * actionName and addressID have no accessors and appear only in toString.
     */
    private String actionName = "";
    private int addressID = 0;
    /**
     * Of the bill-prefixed fields, only billCity, billFirstName, billLastName, billPinCode and
     * billState have accessors. The address lines, billCountry, billEmailAddress, the landline
     * fields, billMiddelName, billMobileNo and billPhoneNo have none.
     */
    private String billAddressLine1 = "";
    private String billAddressLine2 = "";
    private String billAddressLine3 = "";
    private String billCity = "";
    private String billCountry = "";
    private String billEmailAddress = "";
    private String billFirstName = "";
    private String billLandline = "";
    private String billLandlineStDcode = "";
    private String billLastName = "";
    private String billMiddelName = "";
    private String billMobileNo = "";
    private String billPhoneNo = "";
    /**
     * billPinCode is an int while shipPinCode is a String, so code copying one into the other must
     * convert. For example, Integer.parseInt on the ship value throws NumberFormatException for
     * non-digit text.
     */
    private int billPinCode = 0;
    private String billState = "";
    private String burnPayBackCard = "";

    /**
     * cODChargePaid is an int and cODCharges a double. Only cODCharges has accessors, named
     * getcODCharges and setcODCharges with a lowercase c after get and set.
     */
    private int cODChargePaid = 0;
    private double cODCharges = 0.0;
    /**
     * cartData, cashBackAmount and cashBackApproved have no accessors.
     */
    private String cartData = "";
    private int cashBackAmount = 0;
    private boolean cashBackApproved = false;

    /**
     * couponCode has accessors but couponDiscount does not, so the code and its amount cannot both
     * be set from outside the class.
     */
    private String couponCode = "";
    private double couponDiscount = 0;
    /**
     * No field from creditCard through expiryYear has an accessor; their values surface only in
     * toString.
     */
    private String creditCard = "";
    private String customerNumber = "";
    private String cvv = "";
    private String debitCardBankCode = "";
    private String earnPayBackCard = "";
    private double emiCharges = 0.0;
    private String expiryMonth = "";
    private String expiryYear = "";

    /**
     * The gL-prefixed fields and giftCertificateAmount have no accessors, while
     * giftCertificateCode does. giftWrapCharges is an int, unlike the other charge fields, which
     * are doubles.
     */
    private String gLCouponCode = "";
    private double gLCouponDiscount = 0.0;
    private double gLGiftCertificateAmount = 0.0;
    private String gLGiftCertificateCode = "";
    private double giftCertificateAmount = 0.0;
    private String giftCertificateCode = "";
    private int giftWrapCharges = 0;
    private String giftWrapInstructions = "";
    private String instructions = "";
    private String nameOnCard = "";
    private String netBankingBankCode = "";
    /**
     * netPayment is stored independently of the total read by getTotalPayment; nothing here
     * computes either one from the other or from the charge, tax and discount fields.
     */
    private double netPayment = 0.0;
    private String nextDayDelivery = "";
    /**
     * pOID is a String reached through getpOID and setpOID, with the leading lowercase p kept in
     * the accessor names.
     */
    private String pOID = "";
    /**
     * password and resetPassword are independent strings with their own accessors; setting one
     * never touches the other.
     */
    private String password = "";
    private String paymentMode = "";
    /**
     * paymentStatusID and paymentTypeActualID have no accessors; only paymentTypeID among these
     * ids can be set from outside.
     */
    private int paymentStatusID = 0;
    private int paymentTypeActualID = 0;
    private int paymentTypeID = 0;
    private String preferredCourier = "";
    private int productType = 0;
    private boolean provideBillLandlineNo = false;
    private String purchaseOrderItemList = "";
    private String purchaseOrderStatus = "";
    /**
     * RedeemLoyaltyAmount keeps its capital R and has no accessor; toString prints it under that
     * exact spelling.
     */
    private int RedeemLoyaltyAmount = 0;
    private String referedBy = "";
    private String referralCode = "";
    /**
     * rememberMe is read through isRememberMe, following the JavaBeans is-prefix rule for boolean
     * getters.
     */
    private boolean rememberMe = false;
    private String resetPassword = "";

    /**
     * Of the ship-prefixed fields, only shipCity, shipPinCode and shipState have accessors.
     * shipAndBillSameAddress is a plain flag that no method here acts on, so no ship value is ever
     * copied from a bill value.
     */
    private String shipAddressLine1 = "";
    private String shipAddressLine2 = "";
    private String shipAddressLine3 = "";
    private boolean shipAndBillSameAddress = false;
    private int shipChargePaid = 0;
    private String shipCity = "";
    private String shipCountry = "";
    private String shipFirstName = "";
    private String shipLLCountryCountryCode = "";
    private String shipLandline = "";
    private String shipLastName = "";
    private String shipMiddelName = "";
    private String shipMobileCountryCountryCode = "";
    private String shipMobileNo = "";
    private String shipPhoneNo = "";
    private String shipPinCode = "";
    private String shipState = "";
    /**
     * shippingCharges is a double while shipChargePaid is an int; only shippingCharges has
     * accessors.
     */
    private double shippingCharges = 0.0;
    private int siteType = 0;
    private String status = "";
    /**
     * subTotal is an int while totalTax is a double, so a sum such as subTotal + totalTax is done
     * in double: 100 + 18.5 gives 118.5.
     */
    private int subTotal = 0;
    private int totalCombos = 0;
    private int totalItems = 0;
    /**
     * This lowercase totalPayment is written by no method of the class. getTotalPayment and
     * setTotalPayment use TotalPayment, and toString prints both fields.
     */
    private double totalPayment = 0.0;
    private int totalQuantity = 0;
    private double totalTax = 0;
    private String tryNBuy = "";
    private int userID = 0;
    private boolean validatePaymentTab = false;
    private double walletAmount = 0.0;
    /**
     * createdDate is held as a plain String with no parsing or format check. modifyby and
     * modifydate have no accessors.
     */
    private String createdDate = "";
    private String modifyby = "";
    private String modifydate = "";
    private String radAddressType = "";
    /**
     * This capitalised TotalPayment is the field behind getTotalPayment and setTotalPayment.
     */
    private double TotalPayment = 0.0;
    /**
     * radLoginType has no accessor, whereas radAddressType has a String getter and setter.
     */
    private boolean radLoginType = false;

    /**
     * The constructor adds nothing, so an object's state is the field initializers above plus
     * whatever setters are called afterward.
     */
    public FinalOrderPODetails() {

    }

    public String getBillCity() {
        return billCity;
    }

    public void setBillCity(String billCity) {
        this.billCity = billCity;
    }

    public String getBillFirstName() {
        return billFirstName;
    }

    public void setBillFirstName(String billFirstName) {
        this.billFirstName = billFirstName;
    }

    public String getBillLastName() {
        return billLastName;
    }

    public void setBillLastName(String billLastName) {
        this.billLastName = billLastName;
    }

    /**
     * Returns 0 until setBillPinCode is called, since the field starts at zero.
     */
    public int getBillPinCode() {
        return billPinCode;
    }

    public void setBillPinCode(int billPinCode) {
        this.billPinCode = billPinCode;
    }

    public String getBillState() {
        return billState;
    }

    public void setBillState(String billState) {
        this.billState = billState;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getGiftCertificateCode() {
        return giftCertificateCode;
    }

    public void setGiftCertificateCode(String giftCertificateCode) {
        this.giftCertificateCode = giftCertificateCode;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public double getNetPayment() {
        return netPayment;
    }

    public void setNetPayment(double netPayment) {
        this.netPayment = netPayment;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(int paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getRadAddressType() {
        return radAddressType;
    }

    public void setRadAddressType(String radAddressType) {
        this.radAddressType = radAddressType;
    }

    public String getResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(String resetPassword) {
        this.resetPassword = resetPassword;
    }

    public String getShipCity() {
        return shipCity;
    }

    public void setShipCity(String shipCity) {
        this.shipCity = shipCity;
    }

    public String getShipPinCode() {
        return shipPinCode;
    }

    public void setShipPinCode(String shipPinCode) {
        this.shipPinCode = shipPinCode;
    }

    public String getShipState() {
        return shipState;
    }

    public void setShipState(String shipState) {
        this.shipState = shipState;
    }

    public double getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(double shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Reads the capitalised TotalPayment field, not the lowercase totalPayment.
     */
    public double getTotalPayment() {
        return TotalPayment;
    }

    /**
     * The parameter totalPayment shadows the lowercase field of the same name, so the unqualified
     * TotalPayment on the left resolves to the capitalised field.
     */
    public void setTotalPayment(double totalPayment) {
        TotalPayment = totalPayment;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Returns false until setRememberMe(true) is called.
     */
    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    /**
     * The accessor pair for cODCharges keeps the field's lowercase first letter after get and set.
     */
    public double getcODCharges() {
        return cODCharges;
    }

    public void setcODCharges(double cODCharges) {
        this.cODCharges = cODCharges;
    }

    public String getpOID() {
        return pOID;
    }

    public void setpOID(String pOID) {
        this.pOID = pOID;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order, with String values in single quotes. An unset
        // String therefore shows as '' and an unset number as 0 or 0.0, so a fresh object begins
        // FinalOrderPODetails{actionName='', addressID=0.
        return "FinalOrderPODetails{" +
                "actionName='" + actionName + '\'' +
                ", addressID=" + addressID +
                ", billAddressLine1='" + billAddressLine1 + '\'' +
                ", billAddressLine2='" + billAddressLine2 + '\'' +
                ", billAddressLine3='" + billAddressLine3 + '\'' +
                ", billCity='" + billCity + '\'' +
                ", billCountry='" + billCountry + '\'' +
                ", billEmailAddress='" + billEmailAddress + '\'' +
                ", billFirstName='" + billFirstName + '\'' +
                ", billLandline='" + billLandline + '\'' +
                ", billLandlineStDcode='" + billLandlineStDcode + '\'' +
                ", billLastName='" + billLastName + '\'' +
                ", billMiddelName='" + billMiddelName + '\'' +
                ", billMobileNo='" + billMobileNo + '\'' +
                ", billPhoneNo='" + billPhoneNo + '\'' +
                ", billPinCode=" + billPinCode +
                ", billState='" + billState + '\'' +
                ", burnPayBackCard='" + burnPayBackCard + '\'' +
                ", cODChargePaid=" + cODChargePaid +
                ", cODCharges=" + cODCharges +
                ", cartData='" + cartData + '\'' +
                ", cashBackAmount=" + cashBackAmount +
                ", cashBackApproved=" + cashBackApproved +
                ", couponCode='" + couponCode + '\'' +
                ", couponDiscount=" + couponDiscount +
                ", creditCard='" + creditCard + '\'' +
                ", customerNumber='" + customerNumber + '\'' +
                ", cvv='" + cvv + '\'' +
                ", debitCardBankCode='" + debitCardBankCode + '\'' +
                ", earnPayBackCard='" + earnPayBackCard + '\'' +
                ", emiCharges=" + emiCharges +
                ", expiryMonth='" + expiryMonth + '\'' +
                ", expiryYear='" + expiryYear + '\'' +
                ", gLCouponCode='" + gLCouponCode + '\'' +
                ", gLCouponDiscount=" + gLCouponDiscount +
                ", gLGiftCertificateAmount=" + gLGiftCertificateAmount +
                ", gLGiftCertificateCode='" + gLGiftCertificateCode + '\'' +
                ", giftCertificateAmount=" + giftCertificateAmount +
                ", giftCertificateCode='" + giftCertificateCode + '\'' +
                ", giftWrapCharges=" + giftWrapCharges +
                ", giftWrapInstructions='" + giftWrapInstructions + '\'' +
                ", instructions='" + instructions + '\'' +
                ", nameOnCard='" + nameOnCard + '\'' +
                ", netBankingBankCode='" + netBankingBankCode + '\'' +
                ", netPayment=" + netPayment +
                ", nextDayDelivery='" + nextDayDelivery + '\'' +
                ", pOID='" + pOID + '\'' +
                ", password='" + password + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", paymentStatusID=" + paymentStatusID +
                ", paymentTypeActualID=" + paymentTypeActualID +
                ", paymentTypeID=" + paymentTypeID +
                ", preferredCourier='" + preferredCourier + '\'' +
                ", productType=" + productType +
                ", provideBillLandlineNo=" + provideBillLandlineNo +
                ", purchaseOrderItemList='" + purchaseOrderItemList + '\'' +
                ", purchaseOrderStatus='" + purchaseOrderStatus + '\'' +
                ", RedeemLoyaltyAmount=" + RedeemLoyaltyAmount +
                ", referedBy='" + referedBy + '\'' +
                ", referralCode='" + referralCode + '\'' +
                ", rememberMe=" + rememberMe +
                ", resetPassword='" + resetPassword + '\'' +
                ", shipAddressLine1='" + shipAddressLine1 + '\'' +
                ", shipAddressLine2='" + shipAddressLine2 + '\'' +
                ", shipAddressLine3='" + shipAddressLine3 + '\'' +
                ", shipAndBillSameAddress=" + shipAndBillSameAddress +
                ", shipChargePaid=" + shipChargePaid +
                ", shipCity='" + shipCity + '\'' +
                ", shipCountry='" + shipCountry + '\'' +
                ", shipFirstName='" + shipFirstName + '\'' +
                ", shipLLCountryCountryCode='" + shipLLCountryCountryCode + '\'' +
                ", shipLandline='" + shipLandline + '\'' +
                ", shipLastName='" + shipLastName + '\'' +
                ", shipMiddelName='" + shipMiddelName + '\'' +
                ", shipMobileCountryCountryCode='" + shipMobileCountryCountryCode + '\'' +
                ", shipMobileNo='" + shipMobileNo + '\'' +
                ", shipPhoneNo='" + shipPhoneNo + '\'' +
                ", shipPinCode=" + shipPinCode +
                ", shipState='" + shipState + '\'' +
                ", shippingCharges=" + shippingCharges +
                ", siteType=" + siteType +
                ", status='" + status + '\'' +
                ", subTotal=" + subTotal +
                ", totalCombos=" + totalCombos +
                ", totalItems=" + totalItems +
                ", totalPayment=" + totalPayment +
                ", totalQuantity=" + totalQuantity +
                ", totalTax=" + totalTax +
                ", tryNBuy='" + tryNBuy + '\'' +
                ", userID=" + userID +
                ", validatePaymentTab=" + validatePaymentTab +
                ", walletAmount=" + walletAmount +
                ", createdDate='" + createdDate + '\'' +
                ", modifyby='" + modifyby + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", radAddressType='" + radAddressType + '\'' +
                ", TotalPayment=" + TotalPayment +
                ", radLoginType=" + radLoginType +
                '}';
    }
}
