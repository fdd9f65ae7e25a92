/*
 * Holds a placed order's status data and turns it into a payment transaction record.
 * getPaymentTransactionModel reads the order details and item list of the model it is given and
 * builds one product entry per item. It sums each item's nGM in whole paise and writes that total
 * back to the same model through setTotalNmg. The order details must be set before that call,
 * because they are read without a null check; the item list may be null or empty. The remaining
 * fields are carried along and printed by toString.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.log.Logger;

public class FinalOrderStatusModel implements Serializable {
    /**
     * Log tag passed to Logger; as an instance field it also appears in toString output.
     */
    private String TAG = "FinalOrderStatusModel";
    private String cashBackEndTime = "";
    private String cashBackStartTime = "";
    private int diaperPer = 0;
    private String isNewUser = "";
    private boolean isVisibileAddChildDetails = false;
    /**
     * Must be non-null on the model handed to getPaymentTransactionModel, which dereferences it
     * directly.
     */
    private FinalOrderPODetails pODetails;
    private ArrayList<FinalOrderPOItem> listPOItems;
    private FinalOrderCharges pOProduct;
    private PaymentStatusInfo paymentStatusInfo;
    private String subscribeCoupon = "";
    private ArrayList<Object> listSubsSaveCpnDetails;
    private boolean trackIsActive = false;
    /**
     * Stays 0.0 until setTotalNmg runs, which getPaymentTransactionModel does on the model it
     * receives.
     */
    private double totalNmg= 0.0;
    private double totalLoyaltyCashEarned= 0.0;
    private String orderDate="";

    public String getIsNewUser() {
        return isNewUser;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<FinalOrderPOItem> getListPOItems() {
        return listPOItems;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public PaymentStatusInfo getPaymentStatusInfo() {
        return paymentStatusInfo;
    }

    /**
     * Works on the argument, not on this instance, so call it as m.getPaymentTransactionModel(m)
     * to fill m's own total. The argument's total is updated by the setTotalNmg call at the end.
     */
    public PaymentTransactionModel getPaymentTransactionModel(FinalOrderStatusModel finalOrderStatusModel) {

        PaymentTransactionModel paymentTransactionModel = new PaymentTransactionModel();

        ArrayList<PaymentTransactionProductModel> list = new ArrayList<>();

        // Local that shadows the field of the same name; it stays 0.0 until the paise total is
        // converted below.
        double totalNmg = 0.0;

        // nGM total accumulated as whole paise
        int totalPaise = 0;

        ArrayList<FinalOrderPOItem> listPOItems = finalOrderStatusModel.getListPOItems();

        PaymentTransactionProductModel productModel;

        // A null or empty list skips the loop, giving an empty product list, a total of 0 paise
        // and 0.0 in the transaction id.
        if (listPOItems != null && listPOItems.size() > 0) {

            FinalOrderPOItem item;

            for (int i = 0, len = listPOItems.size(); i < len; i++) {

                item = listPOItems.get(i);
                productModel = new PaymentTransactionProductModel();
                productModel.setProdID("" + item.getProductID());

                // The substring match is case-sensitive; an offer type of "ComboPack-2" turns the
                // name "Baby Wipes" into "Baby Wipes - ComboPack-2". A null offer type throws
                // NullPointerException here.
                if (item.getOfferType().contains("ComboPack")) {
                    productModel.setProdName(item.getProductName() + " - " + item.getOfferType());
                } else {
                    productModel.setProdName(item.getProductName());
                }

                // Builds labels such as "Sub-14|Cat-3" for category and, on the variant line,
                // "Age-0to12|StockType-A", joining the age bounds with the bare word to.
                productModel.setProdCategory("Sub-" + item.getSubCatID() + "|Cat-" + item.getGroupID());
                productModel.setProdBrand(item.getBrandID() + "-" + item.getBrandName());
                productModel.setProdVariant("Age-" + item.getAgeFrom() + "to" + item.getAgeTo() + "|StockType-" + item.getStockType());
                productModel.setProdPrice(item.getActualPrice());
                productModel.setProdQuantity(item.getQuantity());
                productModel.setPremium(item.isPremium());
                list.add(productModel);


                Logger.getInstance().logError(TAG,"item.getnGM(): "+item.getnGM() );
                Logger.getInstance().logError(TAG,"item.getQuantity(): "+item.getQuantity() );
                Logger.getInstance().logError(TAG,"Multiplication: "+(item.getnGM() * item.getQuantity()) );
                // Each item's nGM is scaled to paise and rounded to the nearest whole paise
                // before multiplying by quantity. Example: nGM 12.34 and quantity 3 give
                // 1234 * 3 = 3702 paise. Being an int, the running sum holds at most 2147483647
                // paise.
                totalPaise += ((int) Math.round(item.getnGM() * 100)) * item.getQuantity();
            }

        }

        paymentTransactionModel.setListProduct(list);

        // Splits the paise total back into rupees and paise: 3702 gives rs 37, ps 2 and a total of
        // 37.02. Java's / and % keep the sign, so -250 gives -2 and -50, which still add up to
        // -2.5.
        int rs = totalPaise / 100;
        int ps = totalPaise % 100;
        double psValue = ps/100.0d;

        Logger.getInstance().logError(TAG,"totalNmg only double: "+totalNmg);

        totalNmg = rs+psValue;

        Logger.getInstance().logError(TAG,"totalPaise: "+totalPaise);
        Logger.getInstance().logError(TAG,"rs: "+rs);
        Logger.getInstance().logError(TAG,"ps: "+psValue);
        Logger.getInstance().logError(TAG,"totalNmg from conversion: "+totalNmg);

        FinalOrderPODetails pODetails = finalOrderStatusModel.getpODetails();

        // The transaction id joins four values with |: order 501, total 37.02, new-user flag Y and
        // payment type 2 give "501|37.02|Y|2". A whole total prints as 37.0.
        paymentTransactionModel.setTranID(pODetails.getpOID() + "|" + totalNmg + "|" + finalOrderStatusModel.getIsNewUser() + "|" + pODetails.getPaymentTypeID());

        paymentTransactionModel.setTranAffiliation("ShipPinCode-" + pODetails.getShipPinCode());
        // The remaining transaction and billing fields are copied straight from the order details
        // without conversion.
        paymentTransactionModel.setTranRevenue(pODetails.getNetPayment());
        paymentTransactionModel.setTranCouponCode(pODetails.getCouponCode());
        paymentTransactionModel.setBillState(finalOrderStatusModel.getpODetails().getBillState());
        paymentTransactionModel.setBillCity(finalOrderStatusModel.getpODetails().getBillCity());

        paymentTransactionModel.setGiftCertificateCode(finalOrderStatusModel.getpODetails().getGiftCertificateCode());
        paymentTransactionModel.setPaymentTypeID(finalOrderStatusModel.getpODetails().getPaymentTypeID());
        paymentTransactionModel.setBillPinCode(finalOrderStatusModel.getpODetails().getBillPinCode());
        paymentTransactionModel.setShipPinCode(finalOrderStatusModel.getpODetails().getShipPinCode());

        paymentTransactionModel.setTranShipping(pODetails.getShippingCharges());
        paymentTransactionModel.setTranTax(pODetails.getTotalTax());

        // Stores the rounded total on the argument model, so getTotalNmg on it returns the same
        // figure that appears in the transaction id.
        finalOrderStatusModel.setTotalNmg(totalNmg);

        Logger.getInstance().logError(TAG,"return PaymentTransactionModel" );

        return paymentTransactionModel;
    }

    public double getTotalLoyaltyCashEarned() {
        return totalLoyaltyCashEarned;
    }

    public double getTotalNmg() {
        return totalNmg;
    }

    public FinalOrderPODetails getpODetails() {
        return pODetails;
    }


    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }


    public void setListPOItems(ArrayList<FinalOrderPOItem> listPOItems) {
        this.listPOItems = listPOItems;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setPaymentStatusInfo(PaymentStatusInfo paymentStatusInfo) {
        this.paymentStatusInfo = paymentStatusInfo;
    }

    public void setTotalLoyaltyCashEarned(double totalLoyaltyCashEarned) {
        this.totalLoyaltyCashEarned = totalLoyaltyCashEarned;
    }

    public void setTotalNmg(double totalNmg) {
        this.totalNmg = totalNmg;
    }

    public void setpODetails(FinalOrderPODetails pODetails) {
        this.pODetails = pODetails;
    }

    @Override
    public String toString() {
        // Nested objects and lists print through their own toString; unset references print as
        // null.
        return "FinalOrderStatusModel{" +
                "TAG='" + TAG + '\'' +
                ", cashBackEndTime='" + cashBackEndTime + '\'' +
                ", cashBackStartTime='" + cashBackStartTime + '\'' +
                ", diaperPer=" + diaperPer +
                ", isNewUser='" + isNewUser + '\'' +
                ", isVisibileAddChildDetails=" + isVisibileAddChildDetails +
                ", pODetails=" + pODetails +
                ", listPOItems=" + listPOItems +
                ", pOProduct=" + pOProduct +
                ", paymentStatusInfo=" + paymentStatusInfo +
                ", subscribeCoupon='" + subscribeCoupon + '\'' +
                ", listSubsSaveCpnDetails=" + listSubsSaveCpnDetails +
                ", trackIsActive=" + trackIsActive +
                ", totalNmg=" + totalNmg +
                ", totalLoyaltyCashEarned=" + totalLoyaltyCashEarned +
                ", orderDate='" + orderDate + '\'' +
                '}';
    }
}
