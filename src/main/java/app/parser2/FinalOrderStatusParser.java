/*
 * Builds a FinalOrderStatusModel from an order-status response: the order date, the new-user flag,
 * payment status info, PO details, the item list, and the total loyalty cash earned. Each nested
 * section is handled by its own helper, and each helper returns a model with default values when
 * its section is missing, rather than failing. The totalLoyaltyCash field links parse and
 * parseItems: parse resets it, parseItems adds to it, and parse then reads it. No step catches
 * exceptions, so errors from a malformed element or from the listener reach the caller.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.FinalOrderPODetails;
import eltalia.commonlibrary.api.network.model.FinalOrderPOItem;
import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.PaymentStatusInfo;

/**
 * Final Order Status Parser
 */
public class FinalOrderStatusParser {
    private String tag = "ParserFinalOrderStatus";

    /**
     * parse resets this total before each order. parseItems adds to it, so it reports the sum
     * over the current order's items.
     */
    private double totalLoyaltyCash = 0;

    public void parse(JSONObject jObj, FinalOrderStatusListener pEventListener) {

        // The raw response is not logged because its PODetails carry password fields
        Logger.getInstance().logError(tag,"Json Object received");
        // Only a null top-level object triggers onError, with code 20. Missing sections only log
        // and leave default values.
        if (jObj != null) {

            FinalOrderStatusModel modelFinalOrderStatus = new FinalOrderStatusModel();
            modelFinalOrderStatus.setOrderDate(jObj.optString("OrderDate", ""));
            // optJSONObject returns null when the key is missing or is not an object, and
            // parsePaymentStatus then returns an empty model instead of null.
            modelFinalOrderStatus.setPaymentStatusInfo(parsePaymentStatus(jObj.optJSONObject("PaymentStatusInfo")));
            modelFinalOrderStatus.setIsNewUser(jObj.optString("IsNewUser", ""));
            modelFinalOrderStatus.setpODetails(parseOrderDetails(jObj.optJSONObject("PODetails")));

            // The reset must come before parseItems and the read must come after it. For example,
            // if the previous order totalled 50 and this order's items carry 10 and 5, the reset
            // gives 15; without it the result would be 65.
            totalLoyaltyCash = 0;
            JSONArray jArrayPOItems = jObj.optJSONArray("POItems");
            modelFinalOrderStatus.setListPOItems(parseItems(jArrayPOItems));
            modelFinalOrderStatus.setTotalLoyaltyCashEarned(totalLoyaltyCash);

            pEventListener.onSuccess(modelFinalOrderStatus);
        } else {
            pEventListener.onError(tag + " pFinalOrderStatus tag is null.", 20);
        }
    }

    private FinalOrderPODetails parseOrderDetails(JSONObject jObjPODetails) {
        // This logs only a marker, unlike the other helpers, which log their whole input.
        Logger.getInstance().logError(tag,"PODetails response received");
        FinalOrderPODetails model = new FinalOrderPODetails();

        if (jObjPODetails != null) {
            // Every field falls back to 0, an empty string or false when absent. BillPinCode is
            // read as an int while ShipPinCode is read as a string.
            model.setTotalPayment(jObjPODetails.optDouble("TotalPayment", 0));
            model.setBillPinCode(jObjPODetails.optInt("BillPinCode", 0));
            model.setBillState(jObjPODetails.optString("BillState", ""));
            model.setBillFirstName(jObjPODetails.optString("BillFirstName", ""));
            model.setBillCity(jObjPODetails.optString("BillCity", ""));
            model.setBillLastName(jObjPODetails.optString("BillLastName", ""));
            model.setInstructions(jObjPODetails.optString("Instructions", ""));
            model.setPassword(jObjPODetails.optString("Password", ""));
            model.setPaymentTypeID(jObjPODetails.optInt("PaymentTypeID", 0));
            model.setProductType(jObjPODetails.optInt("ProductType", 0));
            model.setRememberMe(jObjPODetails.optBoolean("RememberMe", false));
            model.setResetPassword(jObjPODetails.optString("ResetPassword", ""));
            model.setShipPinCode(jObjPODetails.optString("ShipPinCode", ""));
            model.setShipCity(jObjPODetails.optString("ShipCity", ""));
            model.setShipState(jObjPODetails.optString("ShipState", ""));
            model.setShippingCharges(jObjPODetails.optDouble("ShippingCharges", 0));
            model.setStatus(jObjPODetails.optString("Status", ""));
            model.setCreatedDate(jObjPODetails.optString("createdDate", ""));
            model.setRadAddressType(jObjPODetails.optString("radAddressType", ""));
            model.setTotalQuantity(jObjPODetails.optInt("TotalQuantity", 0));
            model.setTotalItems(jObjPODetails.optInt("TotalItems", 0));
            // The JSON key TotalVatAmount is stored through setTotalTax.
            model.setTotalTax(jObjPODetails.optDouble("TotalVatAmount", 0));
            model.setUserID(jObjPODetails.optInt("UserID", 0));
            model.setPaymentMode(jObjPODetails.optString("PaymentMode", ""));
            model.setNetPayment(jObjPODetails.optDouble("NetPayment", 0));
            model.setcODCharges(jObjPODetails.optDouble("CODCharges", 0));
            model.setpOID(jObjPODetails.optString("POID", ""));
            model.setCouponCode(jObjPODetails.optString("CouponCode", ""));
            model.setGiftCertificateCode(jObjPODetails.optString("GiftCertificateCode", ""));

        } else {
            // A missing PODetails section still yields a non-null model with all fields at their
            // defaults, and is logged at info level only.
            Logger.getInstance().logInfo(tag,"PODetails tag is null.");
        }
        return model;
    }

    private ArrayList parseItems(JSONArray jArrayPOItems) {
        Logger.getInstance().logError(tag,"POItems response: " + jArrayPOItems);
        ArrayList listPOItems = new ArrayList();

        // A null or empty array returns an empty list, and the loyalty total stays at the 0 set by
        // parse.
        if (jArrayPOItems != null && jArrayPOItems.length() > 0) {
            for (int i = 0, length = jArrayPOItems.length(); i < length; i++) {
                JSONObject jObj = jArrayPOItems.optJSONObject(i);
                // Elements that are not objects are skipped silently here, whereas several other
                // parsers in this package fail on them.
                if (jObj != null) {
                    FinalOrderPOItem model = new FinalOrderPOItem();
                    model.setActualPrice(jObj.optDouble("ActualPrice", 0));
                    model.setAgeFrom(jObj.optDouble("AgeFrom", 0));
                    model.setAgeTo(jObj.optDouble("AgeTo", 0));
                    model.setBrandID(jObj.optInt("BrandID", 0));
                    model.setBrandName(jObj.optString("BrandName", ""));
                    model.setnGM(jObj.optDouble("NGM", 0));
                    model.setLoyaltyCashTotal(jObj.optDouble("LoyaltyCashTotal", 0));
                    model.setmRP(jObj.optDouble("MRP", 0));
                    // ProductID falls back to "0", not to an empty string like the other string
                    // fields.
                    model.setProductID(jObj.optString("ProductID", "0"));
                    model.setProductName(jObj.optString("ProductName", ""));
                    model.setDiscount(jObj.optDouble("Discount", 0));
                    model.setStockType(jObj.optString("StockType", ""));
                    model.setSubCatID(jObj.optInt("SubCatID", 0));
                    model.setTotalPrice(jObj.optDouble("TotalPrice", 0));
                    model.setPremium(jObj.optBoolean("IsPremium", false));
                    model.setNextDayDelivery(jObj.optInt("NextDayDelivery", 0));
                    model.setOfferType(jObj.optString("OfferType", ""));
                    model.setGroupID(jObj.optString("GroupID", ""));
                    model.setQuantity(jObj.optInt("Quantity", 0));
                    model.setSameDayDelivery(jObj.optInt("SameDayDelivery", 0));
                    model.setSize(jObj.optString("Size", ""));
                    model.setProductQuntity(jObj.optInt("productQuntity", 0));
                    model.setEstimatedDeliveryDate(jObj.optString("EstimatedDeliveryDate", ""));

                    // The item's LoyaltyCashTotal is added as given, without multiplying by
                    // Quantity. Items carrying 12.5 and 7.5 therefore sum to 20.0.
                    totalLoyaltyCash += model.getLoyaltyCashTotal();

                    listPOItems.add(model);
                }
            }
        } else {
            Logger.getInstance().logInfo(tag,"POItems tag is null");
        }
        return listPOItems;
    }

    /**
     * This always returns a model, never null, so callers can read it without a null check.
     */
    private PaymentStatusInfo parsePaymentStatus(JSONObject jObjPaymentStatusInfo) {
        Logger.getInstance().logError(tag,"PaymentStatusInfo response: " + jObjPaymentStatusInfo);
        PaymentStatusInfo modelPaymentStatus = new PaymentStatusInfo();

        if (jObjPaymentStatusInfo != null) {
            // Amount is kept as a string, unlike the numeric totals in PODetails.
            modelPaymentStatus.setAmount(jObjPaymentStatusInfo.optString("Amount", ""));
            modelPaymentStatus.setOrderNo(jObjPaymentStatusInfo.optString("OrderNo", ""));
            modelPaymentStatus.setPaymentMode(jObjPaymentStatusInfo.optString("PaymentMode", ""));
            modelPaymentStatus.setPaymentStatus(jObjPaymentStatusInfo.optString("PaymentStatus", ""));
            modelPaymentStatus.setTransactionID(jObjPaymentStatusInfo.optString("TransactionID", ""));

        } else {
            Logger.getInstance().logError(tag,"PaymentStatusInfo tag is null.");
        }
        return modelPaymentStatus;
    }


    // Listener
    public interface FinalOrderStatusListener {
        void onSuccess(FinalOrderStatusModel orderStatusModel);

        void onError(String string, int errorcode);
    }
}
