/*
 * Sends analytics for one completed order, received as a serialized order model in the service's
 * intent, to Firebase, AppsFlyer, Mixpanel and a batch callback. onHandleIntent first requests a
 * RestockModel. On success it walks the order's items, collecting parallel arrays and JSON for the
 * order-level events, and for each item works out a restock date by one of three routes before
 * handing the item to trackRestockPurchase. On error, or if the request throws, it falls back to
 * the static eventOnPurchase, which sends the same order-level events and per-item events without
 * a restock date. The instance fields finalOrderStatusModel, restockDate and hasSpecialBrand are
 * shared by onHandleIntent and its callbacks, and restockDate carries each computed date into the
 * next trackRestockPurchase call.
 */
package eltalia.commonlibrary.ae.app.service;

import app.log.Logger;

import app.network.requests.ProductInfoRequestHelper;
import app.network.requests.RestockRequestHandler;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import restock.ProductCategory;
import restock.RestockModel;

import app.config.CommonConfig;
import app.config.NetworkUtils;
import app.config.UserProfile;

import eltalia.commonlibrary.api.network.model.FinalOrderPOItem;
import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.PaymentTransactionModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.LoginCallbacks;
import app.analytics5.MixpanelTracker;

import app.config3.AppController2;

public class SendPurchaseEventService extends IntentService {
    /**
     * Order being reported; after the start of onHandleIntent it is never null, because a missing
     * intent, missing extra or failed read is replaced by an empty model.
     */
    private FinalOrderStatusModel finalOrderStatusModel;
    /**
     * Latest computed restock date in dd-MM-yyyy form, or "" when no day count was found; every
     * restock path writes it just before calling trackRestockPurchase, and the product-info
     * onError path passes on whatever value it holds at that moment.
     */
    private String restockDate = "";
    /**
     * Set to true when any item carries brand ID 888888; reset at the start of each
     * onHandleIntent.
     */
    private boolean hasSpecialBrand = false;
    /**
     * Read from the "key_isExpressCheckout" extra, defaulting to false when the extra is absent.
     */
    private boolean isExpressCheckout = false;

    /**
     * The name is given to IntentService for its worker thread.
     */
    public SendPurchaseEventService() {
        super("SendPurchaseEventService");
    }

    /**
     * Calculate product days without adding to restock date
     */
    private static int calculateProductDays(String productSubCatId, int quantity,
                                            String productQuantity, RestockModel RestockModel1) {
        // Stays 0 when no totals entry matches, which callers turn into an empty restock date.
        int productDays = 0;

        // Find product days from RestockModel1 data
        for (int i = 0; i < RestockModel1.getTotalDays().size(); i++) {
            // The first entry wins whose product name equals the subcategory ignoring case or
            // contains it as a case-sensitive substring; an empty productSubCatId is contained in
            // every name, so it matches the first entry.
            if (RestockModel1.getTotalDays().get(i).getProductname().equalsIgnoreCase(productSubCatId) ||
                    RestockModel1.getTotalDays().get(i).getProductname().contains(productSubCatId)) {

                float days;
                // Subcategories listed in getCalculatedayOfUseWithoutProdQnty use the entry's
                // multiplication value as is; all others scale it by the pack quantity, where
                // non-numeric text parses as 0. Example: productQuantity "30", multiplication
                // value 1.5 and quantity 2 give 45.0, which rounds to 45 and yields 90.
                if (RestockModel1.getCalculatedayOfUseWithoutProdQnty() != null &&
                        RestockModel1.getCalculatedayOfUseWithoutProdQnty().contains(productSubCatId)) {
                    days = (float) RestockModel1.getTotalDays().get(i).getMultiplicationValue();
                } else {
                    days = (float) NetworkUtils.parseIntOrZero(productQuantity) *
                            (float) RestockModel1.getTotalDays().get(i).getMultiplicationValue();
                }

                // Rounding happens before the multiply by quantity, so 2.5 days times 3 packs
                // gives round(2.5)=3, then 9, not 7.5.
                productDays = Math.round(days) * quantity;
                break;
            }
        }

        return productDays;
    }

    /**
     * Fallback sender used when the restock request fails. It sends a gso or ecommerce_purchase
     * event per item, an order-level purchase event, the batch and AppsFlyer purchase calls, and
     * first-transaction events for new users, then sets the new-user flag. Items carry no
     * restock_date on this path.
     */
    public static void eventOnPurchase(FinalOrderStatusModel finalOrderStatusModel) {

        Logger.getInstance().logError("SendPurchaseEventService", "eventOnPurchase");
        PaymentTransactionModel paymentTransactionModel = finalOrderStatusModel.getPaymentTransactionModel(finalOrderStatusModel);
        JSONArray batchJson = new JSONArray();
        JSONArray jsonArray = new JSONArray();
        ArrayList<FinalOrderPOItem> listPOItems = finalOrderStatusModel.getListPOItems();

        // Sent before the item check, so an order with no items still reports revenue;
        // getPaymentStatusInfo must return non-null here.
        FirebaseAnalyticsHelper.trackPurchaseRevenue(AppController2.getInstance().getContext(), paymentTransactionModel, listPOItems != null ? listPOItems.size() : 0, finalOrderStatusModel.getPaymentStatusInfo().getPaymentMode());

        // On this path the stored new-user flag becomes 1 whenever the order has items and 0
        // otherwise, independent of getIsNewUser.
        if (listPOItems != null && listPOItems.size() > 0) {

            // Parallel arrays indexed by item position and passed together to AppsFlyer; GSO items
            // also fill a slot even though they skip the JSON arrays.
            int size = listPOItems.size();
            double[] pricesSA = new double[size];
            int[] quantitySA = new int[size];
            double[] discountSA = new double[size];
            String[] productIDSA = new String[size];
            String[] catIDSA = new String[size];
            String[] subCatIDSA = new String[size];
            String[] brandIDSA = new String[size];
            String[] productNameSA = new String[size];
            FinalOrderPOItem poItem = null;
            // Accumulates entries of the form
            // CatId-..|SubCatId-..|BrandId-..|ItemId-..|ItemName-..|from-to|Quantity-n, joined by
            // "#".
            String strItemList = "";
            for (int i = 0; i < listPOItems.size(); i++) {

                poItem = listPOItems.get(i);

                pricesSA[i] = poItem.getTotalPrice();  // Price of the items (Multiplied with quantity)
                quantitySA[i] = poItem.getQuantity();  // Items quantity
                discountSA[i] = poItem.getDiscount();  // Discount
                productIDSA[i] = poItem.getProductID();  //Product ID
                catIDSA[i] = poItem.getGroupID();  // Category ID
                subCatIDSA[i] = "" + poItem.getSubCatID();  // Sub-category ID
                brandIDSA[i] = poItem.getBrandID() + "-" + poItem.getBrandName();  // Brand ID and name
                productNameSA[i] = poItem.getProductName();  // Name of the product

                // A new Bundle per item keeps one item's parameters from carrying over into the
                // next item's event.
                Bundle mapAF = new Bundle();
                String purchaseDate = finalOrderStatusModel.getOrderDate();
                Logger.getInstance().logError("SendPurchaseEventService", "eventOnPurchase >> purchaseDate before: " + purchaseDate);

                // Convert the order date from "dd-M-yyyy hh:mm:ss a" to ISO 8601
                DateFormat originalFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
                // The source pattern uses a 12-hour clock with an AM/PM marker, parsed with the
                // default locale and time zone, and the output is 24-hour with a literal Z, so
                // 02:30:00 PM becomes 14:30:00.000.
                DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);

                // If parsing fails, purchaseDate keeps the raw order date string and the event is
                // still sent.
                try {
                    Date date = originalFormat.parse(purchaseDate);
                    purchaseDate = targetFormat.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.getInstance().logError("SendPurchaseEventService", "eventOnPurchase >> purchaseDate after: " + purchaseDate);

                // Parameters from here to the branch are shared by the gso and ecommerce_purchase
                // events.
                mapAF.putString("transaction_id", paymentTransactionModel.getTranID());
                mapAF.putDouble("product_revenue", poItem.getTotalPrice());
                mapAF.putDouble("value", poItem.getTotalPrice());
                mapAF.putString("currency", CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), "en"));
                mapAF.putString("coupon", paymentTransactionModel.getTranCouponCode());
                mapAF.putDouble("loyalty_cash_earned", finalOrderStatusModel.getTotalLoyaltyCashEarned());
                mapAF.putString("purchase_date", purchaseDate);
                mapAF.putString("site_type", "android_v63");
                mapAF.putLong("sdd", poItem.getSameDayDelivery());
                mapAF.putLong("ndd", poItem.getNextDayDelivery());
                mapAF.putString("is_premium_product", poItem.isPremium() ? "Yes" : "No");

                // Items with brand ID 999999 and subcategory 114 (marked GSO) send a "gso" event
                // and are left out of the item list string, the batch JSON and the purchase items
                // array, though they still count in size and the arrays.
                if (poItem.getBrandID() == 999999 && poItem.getSubCatID() == 114)  // GSO
                {
                    mapAF.putString("item_id", poItem.getProductID());
                    mapAF.putString("item_price", poItem.getActualPrice() + "");
                    mapAF.putString("brand_id", poItem.getBrandID() + "");
                    mapAF.putString("scat_id", poItem.getSubCatID() + "");
                    // valid_for is sent as 0 for every GSO item.
                    mapAF.putLong("valid_for", 0); //gso product valid form
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "gso", mapAF, "eventOnGSO");
                } else {

                    mapAF.putString("cat_id", poItem.getGroupID());
                    mapAF.putString("scat_id", poItem.getSubCatID() + "");
                    mapAF.putString("brand_id", poItem.getBrandID() + "");
                    mapAF.putString("item_id", poItem.getProductID());
                    mapAF.putString("item_name", poItem.getProductName());
                    mapAF.putString("age_from", poItem.getAgeFrom() + ""); //AgeFromToRange
                    mapAF.putString("age_to", poItem.getAgeTo() + ""); //AgeFromToRange
                    // gender is sent as an empty string for every item.
                    mapAF.putString("gender", "");
                    mapAF.putLong("item_quantity", poItem.getQuantity()); //Quantity of the product
                    mapAF.putDouble("discount", poItem.getDiscount()); //Discount amount of the product
                    mapAF.putString("brand_name", poItem.getBrandName()); //Brand name of the product
                    mapAF.putString("item_size", poItem.getSize());

                    strItemList = strItemList +
                            "CatId-" + poItem.getGroupID() +
                            "|SubCatId-" + poItem.getSubCatID() +
                            "|BrandId-" + poItem.getBrandID() +
                            "|ItemId-" + poItem.getProductID() +
                            "|ItemName-" + poItem.getProductName() +
                            "|" + poItem.getAgeFrom() + "-" + poItem.getAgeTo() +
                            "|Quantity-" + poItem.getQuantity();

                    if (i < (size - 1)) {
                        strItemList = strItemList + "#";
                    }

                    // One ecommerce_purchase event per non-GSO item, sent before that item is
                    // added to the batch and purchase arrays.
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "ecommerce_purchase", mapAF, "eventOnPurchase");

                    // Adding in batch Item
                    try {
                        // The batch entry carries getActualPrice, while the purchase items array
                        // below carries getTotalPrice.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", poItem.getProductID());
                        jsonObject.put("item_price", poItem.getActualPrice());
                        jsonObject.put("quantity", poItem.getQuantity());
                        batchJson.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //add item in Json array for purchase event
                    try {
                        JSONObject dJson = new JSONObject();
                        dJson.put("item_id", poItem.getProductID());
                        dJson.put("item_name", poItem.getProductName());
                        dJson.put("price", poItem.getTotalPrice()); //Price is total amount If there is 1 qty in that case we are geting actual price of the product
                        dJson.put("quantity", poItem.getQuantity());
                        jsonArray.put(dJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Order-level purchase event with the items JSON stored as a string, since Bundle
            // cannot hold a JSONArray; failures are only printed so the AppsFlyer calls below
            // still run.
            try {
                Bundle mapAF = new Bundle();
                mapAF.putDouble("value", finalOrderStatusModel.getpODetails().getTotalPayment());
                mapAF.putString("transaction_id", finalOrderStatusModel.getpODetails().getpOID()); //Order id
                mapAF.putString("currency", CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), "en"));
                mapAF.putString("items", jsonArray.toString());
                FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "purchase", mapAF, "onPurchaseEvent");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Revenue is passed to the batch callback as its string form.
            LoginCallbacks.onBatch(AppController2.getInstance().getContext(), paymentTransactionModel.getTranRevenue() + "", batchJson);
            AppsFlyerEvents.logPurchase(
                    paymentTransactionModel.getTranRevenue(), //Revenue
                    finalOrderStatusModel.getTotalNmg(),
                    finalOrderStatusModel.getpODetails().getpOID(),      //Order id
                    size,
                    pricesSA,
                    quantitySA,
                    discountSA,
                    productIDSA,
                    catIDSA,
                    subCatIDSA,
                    brandIDSA,
                    productNameSA,
                    finalOrderStatusModel.getpODetails().getTotalPayment()
            );

            // getIsNewUser must be non-null; it is compared trimmed and ignoring case against
            // "new".
            if (finalOrderStatusModel.getIsNewUser().trim().equalsIgnoreCase("new")) {
                FirebaseAnalyticsHelper.trackNewSale(AppController2.getInstance().getContext(), paymentTransactionModel.getTranID(), paymentTransactionModel.getTranRevenue(), paymentTransactionModel.getTranTax(), paymentTransactionModel.getTranShipping());
                AppsFlyerEvents.logFirstTransaction(
                        paymentTransactionModel.getTranID(),
                        paymentTransactionModel.getTranRevenue(), //Revenue
                        finalOrderStatusModel.getTotalNmg(),
                        finalOrderStatusModel.getpODetails().getpOID(),      //Order id
                        size,
                        pricesSA,
                        quantitySA,
                        discountSA,
                        productIDSA,
                        catIDSA,
                        subCatIDSA,
                        brandIDSA,
                        productNameSA
                );
            }
            UserProfile.getInstance().setNewUserFlag(1);
        } else {
            UserProfile.getInstance().setNewUserFlag(0);
        }
    }

    /**
     * Returns "" for zero days, which callers use as "no restock date". Only the date part before
     * the first space is read, split on "-" into day, month and year; fewer than three parts
     * throws, and non-numeric parts become 0.
     */
    private static String addDaysToDate(int daysToAdd, String orderDate) {
        if (daysToAdd == 0) {
            return "";
        }

        // Parse the orderDate
        String[] dateParts = orderDate.split(" ")[0].split("-"); // Only take the date part
        // Starts from the current instant, so the time of day is the present one, but it is
        // dropped by the output pattern.
        Calendar calendar = Calendar.getInstance();

        // Set date from orderDate
        calendar.set(Calendar.YEAR, NetworkUtils.parseIntOrZero(dateParts[2]));
        // Calendar months count from 0, so month "3" is stored as 2.
        calendar.set(Calendar.MONTH, NetworkUtils.parseIntOrZero(dateParts[1]) - 1); // Month is 0-based
        calendar.set(Calendar.DAY_OF_MONTH, NetworkUtils.parseIntOrZero(dateParts[0]));

        // Add days
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);

        // Format the result
        Date newDate = calendar.getTime();
        // Two-digit day and month, the pattern trackRestockPurchase later passes to
        // formatDateForFirebase.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(newDate);
    }

    /**
     * Looks up the usage days for a diaper type and pack quantity
     */
    public static int getDaysForQuantity(int productQnty, String dipersType, RestockModel restockModel) {
        // Buffer reused for each days entry, so it is cleared before each refill.
        ArrayList<String> dipersType1 = new ArrayList<>();
        int productDays = 0;

        // Returns the days of the first entry whose sizes contain dipersType and which has a range
        // giving a nonzero day count; returns 0 when none does.
        for (int daysCount = 0; daysCount < restockModel.getGetDays().size(); daysCount++) {
            dipersType1.clear();
            dipersType1.addAll(restockModel.getGetDays().get(daysCount).getDipertypesize());

            boolean flag = false;
            // Find diaper type match
            for (int index2 = 0; index2 < dipersType1.size(); index2++) {
                // Substring match; an empty dipersType matches every size, so an item with no
                // diaper type uses the first entry that has any size.
                if (dipersType1.get(index2).contains(dipersType)) {

                    // Find quantity range and get days
                    for (int index = 0; index < restockModel.getGetDays().get(daysCount).getDays().size(); index++) {
                        // Both bounds are exclusive: with min 10 and max 50, quantities 11 to 49
                        // match, while 10 and 50 do not.
                        if (restockModel.getGetDays().get(daysCount).getDays().get(index).getMinStartQuantity() < productQnty &&
                                productQnty < restockModel.getGetDays().get(daysCount).getDays().get(index).getMaxStartQuantity()) {
                            productDays = restockModel.getGetDays().get(daysCount).getDays().get(index).getDays();
                            break;
                        }
                    }
                    // A range that gives 0 days counts as no match, so the search moves on to the
                    // next size and entry.
                    if (productDays != 0) {
                        flag = true;
                        break;
                    }
                }
            }
            // Stop once a matching range has given a day count
            if (flag) break;

        }
        return productDays;
    }

    /**
     * Track restock event for qualifying products
     */
    private void trackRestockPurchase(FinalOrderStatusModel finalOrderStatusModel,
                                      FinalOrderPOItem poItem, String restockDate) {

        // Sends one item's gso or ecommerce_purchase event with the same parameters as
        // eventOnPurchase, plus restock_date for non-GSO items.
        PaymentTransactionModel paymentModel =
                finalOrderStatusModel.getPaymentTransactionModel(finalOrderStatusModel);

        Bundle mapAF = new Bundle();
        String purchaseDate = finalOrderStatusModel.getOrderDate();
        Logger.getInstance().logError("SendPurchaseEventService", "eventOnPurchase >> purchaseDate before: " + purchaseDate);

        // Convert the order date from "dd-M-yyyy hh:mm:ss a" to ISO 8601
        DateFormat originalFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        // Same conversion as in eventOnPurchase: a 12-hour time with marker becomes 24-hour ISO
        // text, and on a parse failure the raw string is kept.
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);

        try {
            Date date = originalFormat.parse(purchaseDate);
            purchaseDate = targetFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().logError("SendPurchaseEventService", "eventOnPurchase >> purchaseDate after: " + purchaseDate);

        mapAF.putString("transaction_id", paymentModel.getTranID());
        mapAF.putDouble("product_revenue", poItem.getTotalPrice());
        mapAF.putDouble("value", poItem.getTotalPrice());
        mapAF.putString("currency", CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), "en"));
        mapAF.putString("coupon", paymentModel.getTranCouponCode());
        mapAF.putDouble("loyalty_cash_earned", finalOrderStatusModel.getTotalLoyaltyCashEarned());
        mapAF.putString("purchase_date", purchaseDate);
        mapAF.putString("site_type", "android_v63");
        mapAF.putLong("sdd", poItem.getSameDayDelivery());
        mapAF.putLong("ndd", poItem.getNextDayDelivery());
        mapAF.putString("is_premium_product", poItem.isPremium() ? "Yes" : "No");

        // GSO items send no restock_date even when one was computed for them.
        if (poItem.getBrandID() == 999999 && poItem.getSubCatID() == 114) {
            // GSO Parameters
            mapAF.putString("item_id", poItem.getProductID());
            mapAF.putString("item_price", poItem.getActualPrice() + "");
            mapAF.putString("brand_id", poItem.getBrandID() + "");
            mapAF.putString("scat_id", poItem.getSubCatID() + "");
            // valid_for is sent as 0 here too.
            mapAF.putLong("valid_for", 0); // gso product valid form
            FirebaseAnalyticsHelper.sendFirebaseEvent2(
                    AppController2.getInstance().getContext(), "gso", mapAF, "eventOnGSO");
        } else {
            // Item Parameters
            mapAF.putString("cat_id", poItem.getGroupID());
            mapAF.putString("scat_id", poItem.getSubCatID() + "");
            mapAF.putString("brand_id", poItem.getBrandID() + "");
            mapAF.putString("item_id", poItem.getProductID());
            mapAF.putString("item_name", poItem.getProductName());
            mapAF.putString("age_from", poItem.getAgeFrom() + ""); // AgeFromToRange
            mapAF.putString("age_to", poItem.getAgeTo() + ""); // AgeFromToRange
            mapAF.putString("gender", "");
            mapAF.putLong("item_quantity", poItem.getQuantity()); // Quantity of the product
            mapAF.putDouble("discount", poItem.getDiscount()); // Discount amount of the product
            mapAF.putString("brand_name", poItem.getBrandName());
            mapAF.putString("item_size", poItem.getSize());

            // Add calculated restock date
            mapAF.putString("restock_date",
                            FirebaseAnalyticsHelper.formatDateForFirebase("dd-MM-yyyy", restockDate));

            // Sent after restock_date, taken from restockDate in dd-MM-yyyy form; an empty
            // restockDate is still passed to formatDateForFirebase.
            FirebaseAnalyticsHelper.sendFirebaseEvent2(
                AppController2.getInstance().getContext(), "ecommerce_purchase", mapAF, "eventOnPurchase");

        }
    }

    /**
     * Order-level purchase event. Any exception, such as a null itemNameJson, is printed and
     * swallowed, so the caller's later AppsFlyer and new-user steps still run.
     */
    public void sendPurchaseEvent(double totalPayment, String orderId, JSONArray itemNameJson) {
        try {
            Bundle mapAF = new Bundle();
            mapAF.putDouble("value", totalPayment);
            mapAF.putString("transaction_id", orderId); //Order id
            mapAF.putString("currency", CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), "en"));
            mapAF.putString("items", itemNameJson.toString());
            FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "purchase", mapAF, "onPurchaseEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // A null intent, or a failure while reading the extras, leaves an empty model so the steps
        // below always have an object to read.
        try {
            if (workIntent != null) {
                finalOrderStatusModel = (FinalOrderStatusModel) workIntent.getSerializableExtra("finalOrderStatusModel");
                isExpressCheckout = workIntent.getBooleanExtra("key_isExpressCheckout", false);
            } else {
                finalOrderStatusModel = new FinalOrderStatusModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalOrderStatusModel = new FinalOrderStatusModel();
        }

        // getSerializableExtra returns null when the key is absent.
        if (finalOrderStatusModel == null)
            finalOrderStatusModel = new FinalOrderStatusModel();

        // The fields belong to the service instance, which handles queued intents one after
        // another, so this flag is reset for each order.
        hasSpecialBrand = false;

        Logger.getInstance().logError("SendPurchaseEventService", "  onStartCommand  ");

        // The restock configuration is requested first. onSuccess computes restock dates per item,
        // while onError and any exception here fall back to eventOnPurchase without them.
        try {
            new RestockRequestHandler(new RestockRequestHandler.RestockCallback() {
                @Override
                public void onSuccess(RestockModel model) {
                    // Repeats eventOnPurchase's order-level events, but sends per-item events
                    // through trackRestockPurchase so they can carry a restock date.
                    PaymentTransactionModel paymentTransactionModel = finalOrderStatusModel.getPaymentTransactionModel(finalOrderStatusModel);
                    JSONArray batchJson = new JSONArray();
                    JSONArray jsonArray = new JSONArray();
                    ArrayList<FinalOrderPOItem> listPOItems = finalOrderStatusModel.getListPOItems();

                    FirebaseAnalyticsHelper.trackPurchaseRevenue(AppController2.getInstance().getContext(), paymentTransactionModel, listPOItems != null ? listPOItems.size() : 0, finalOrderStatusModel.getPaymentStatusInfo().getPaymentMode());

                    if (listPOItems != null && listPOItems.size() > 0) {
                        int size = listPOItems.size();
                        double[] pricesSA = new double[size];
                        int[] quantitySA = new int[size];
                        double[] discountSA = new double[size];
                        String[] productIDSA = new String[size];
                        String[] catIDSA = new String[size];
                        String[] subCatIDSA = new String[size];
                        String[] brandIDSA = new String[size];
                        String[] productNameSA = new String[size];
                        // Collects one product-info JSON object per item, with combo_id repeating
                        // the product ID.
                        JSONArray productInfoJsonArray = new JSONArray();
                        for (int i = 0; i < listPOItems.size(); i++) {
                            FinalOrderPOItem poItem = listPOItems.get(i);

                            JSONObject productInfo = new JSONObject();
                            try {
                                productInfo.put("product_id", poItem.getProductID());
                                productInfo.put("combo_id", poItem.getProductID());
                                productInfo.put("scat_id", poItem.getSubCatID());
                                productInfo.put("brand_id", poItem.getBrandID());
                                productInfo.put("discounted_price", poItem.getActualPrice());
                                productInfo.put("mrp", poItem.getmRP());
                                productInfo.put("discount", poItem.getDiscount());
                                productInfo.put("tat", poItem.getEstimatedDeliveryDate());
                                productInfo.put("quantity", poItem.getQuantity());
                                poItem.getDiscount();
                                productInfoJsonArray.put(productInfo);
                            } catch (JSONException e) {
                                // A JSON failure here is rethrown as a RuntimeException, unlike
                                // the other JSON blocks, which only print the error.
                                throw new RuntimeException(e);
                            }

                            // Same parallel arrays as in eventOnPurchase, filled for every item
                            // including GSO ones.
                            pricesSA[i] = poItem.getTotalPrice();  // Price of the items (Multiplied with quantity)
                            quantitySA[i] = poItem.getQuantity();  // Items quantity
                            discountSA[i] = poItem.getDiscount();  // Discount
                            productIDSA[i] = poItem.getProductID();  //Product ID
                            catIDSA[i] = poItem.getGroupID();  // Category ID
                            subCatIDSA[i] = "" + poItem.getSubCatID();  // Sub-category ID
                            brandIDSA[i] = poItem.getBrandID() + "-" + poItem.getBrandName();  // Brand ID and name
                            productNameSA[i] = poItem.getProductName();  // Name of the product

                            // Adding in batch Item
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", poItem.getProductID());
                                jsonObject.put("item_price", poItem.getActualPrice());
                                jsonObject.put("quantity", poItem.getQuantity());
                                batchJson.put(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //add item in Json array for purchase event
                            try {
                                JSONObject dJson = new JSONObject();
                                dJson.put("item_id", poItem.getProductID());
                                dJson.put("item_name", poItem.getProductName());
                                dJson.put("price", poItem.getTotalPrice()); //Price is total amount If there is 1 qty in that case we are geting actual price of the product
                                dJson.put("quantity", poItem.getQuantity());
                                jsonArray.put(dJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Brand ID 888888 sets hasSpecialBrand for this order.
                            if (poItem.getBrandID() == 888888) {

                                hasSpecialBrand = true;   // Special brand ID

                            }
                            String productDetail;
                            String dipertype = "";

                            productDetail = poItem.getSize();

                            // dipertype comes from the first diaper-size entry whose sizes hold
                            // the item size, and stays "" otherwise.
                            if (productDetail != null && !productDetail.equalsIgnoreCase("")) {

                                for (int index1 = 0; index1 < model.getDipersizes().size(); index1++) {

                                    ArrayList<String> productDetailSize = model.getDipersizes().get(index1).getDipersize();
                                    // Exact list membership, unlike the substring match on diaper
                                    // types in getDaysForQuantity.
                                    if (productDetailSize != null && productDetailSize.contains(productDetail)) {
                                        dipertype = model.getDipersizes().get(index1).getDipertype();
                                        break;
                                    }
                                }
                            }

                            // Diaper-table days apply only when the item has a pack quantity, and
                            // they are multiplied by the number of packs unless quantity is 0.
                            // Example: a pack of 60 in a range giving 30 days, bought twice, gives
                            // 60 days.
                            int daysCountFinal = 0;
                            if (poItem.getProductQuntity() != 0) {

                                int daysCount = getDaysForQuantity(poItem.getProductQuntity(), dipertype, model);
                                if (poItem.getQuantity() != 0) {
                                    daysCount = daysCount * poItem.getQuantity();
                                }
                                daysCountFinal = daysCount;
                            } else {
                                daysCountFinal = 0;
                            }

                            // Route 1 covers diaper subcategories with a pack quantity and uses
                            // the diaper days table; otherwise route 2 or route 3 below uses
                            // calculateProductDays.
                            if (model.getDiperSubCatId() != null && model.getDiperSubCatId().contains(poItem.getSubCatID() + "") && poItem.getProductQuntity() != 0) {
                                if (daysCountFinal == 0) {
                                    restockDate = "";
                                } else {
                                    restockDate = addDaysToDate(daysCountFinal, finalOrderStatusModel.getOrderDate());
                                }
                                trackRestockPurchase(finalOrderStatusModel, poItem, restockDate);
                            } else {
                                // Route 2 covers listed subcategories, computed locally from the
                                // digits in the item size without a product-info request.
                                if (model.getCalculatedayOfUseWithoutAPIRequestSubCatId() != null && model.getCalculatedayOfUseWithoutAPIRequestSubCatId().contains(poItem.getSubCatID() + "")) {
                                    try {
                                        // Every non-digit character is removed, so "Pack of 64"
                                        // becomes "64" and "2 x 30" becomes "230"; a null size
                                        // throws and is caught below, and no event is sent for
                                        // that item.
                                        String productQuntity1 = poItem.getSize().replaceAll("[^\\d]", "");
                                        int calculatedDays = calculateProductDays("" + poItem.getSubCatID(), poItem.getQuantity(), productQuntity1, model);
                                        if (calculatedDays == 0) {
                                            restockDate = "";
                                        } else {
                                            restockDate = addDaysToDate(calculatedDays, finalOrderStatusModel.getOrderDate());
                                        }
                                        trackRestockPurchase(finalOrderStatusModel, poItem, restockDate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Route 3 fetches product info, takes the subcategory from the
                                    // product type, then uses the same day calculation; the event
                                    // for this item is sent from the callback.
                                    try {
                                        new ProductInfoRequestHelper(AppController2.getInstance().getAppContext(), new ProductInfoRequestHelper.ProductInfoCallback() {
                                            @Override
                                            public void onProductLoaded(ProductCategory productCat) {
                                                try {
                                                    String productSubCatId = "";
                                                    String productQuntity = "";
                                                    // Wipe subcategories use the item's own subcategory
                                                    // and pack quantity instead of the fetched type and
                                                    // size.
                                                    if (model.getWipeSubCatId() != null && model.getWipeSubCatId().contains(poItem.getSubCatID() + "")) {
                                                        productSubCatId = poItem.getSubCatID() + "";
                                                        productQuntity = poItem.getProductQuntity() + "";
                                                    } else {
                                                        // The subcategory is the text after the first "#" in
                                                        // the type; with no "#" it stays "", which
                                                        // calculateProductDays matches against its first
                                                        // entry.
                                                        if (productCat.getType().contains("#")) {
                                                            String[] type = productCat.getType().split("#");
                                                            if (type != null && type.length > 1) {
                                                                productSubCatId = type[1]; // ProductSubCATID
                                                            }
                                                        }

                                                        productQuntity = poItem.getSize();
                                                    }
                                                    // Removes non-digits again, since the item size may
                                                    // hold units or words.
                                                    productQuntity = productQuntity.replaceAll("[^\\d]", "");
                                                    int calculatedDays = calculateProductDays(productSubCatId, poItem.getQuantity(), productQuntity, model);

                                                    if (calculatedDays == 0) {
                                                        restockDate = "";
                                                    } else {
                                                        restockDate = addDaysToDate(calculatedDays, finalOrderStatusModel.getOrderDate());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Sent even when the calculation threw, using
                                                // whatever restockDate holds at that point.
                                                trackRestockPurchase(finalOrderStatusModel, poItem, restockDate);
                                            }

                                            @Override
                                            public void onError(String error, int errorCode) {
                                                // On a product-info error the item's event still
                                                // goes out, with the restockDate value left by the
                                                // most recent assignment.
                                                trackRestockPurchase(finalOrderStatusModel, poItem, restockDate);
                                            }
                                        }).requestProductInfo(poItem.getProductID());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Order-level events follow the loop, which does not wait for the route 3
                        // product-info callbacks.
                        LoginCallbacks.onBatch(AppController2.getInstance().getContext(), paymentTransactionModel.getTranRevenue() + "", batchJson);
                        sendPurchaseEvent(finalOrderStatusModel.getpODetails().getTotalPayment(), finalOrderStatusModel.getpODetails().getpOID(), jsonArray);
                        // Mixpanel records the purchase-order creation date as the last purchase
                        // date.
                        MixpanelTracker.setLastPurchaseDate(finalOrderStatusModel.getpODetails().getCreatedDate());

                        AppsFlyerEvents.logPurchase(
                                paymentTransactionModel.getTranRevenue(), // Revenue
                                finalOrderStatusModel.getTotalNmg(),
                                finalOrderStatusModel.getpODetails().getpOID(), // Order id
                                size,
                                pricesSA,
                                quantitySA,
                                discountSA,
                                productIDSA,
                                catIDSA,
                                subCatIDSA,
                                brandIDSA,
                                productNameSA,
                                finalOrderStatusModel.getpODetails().getTotalPayment()
                        );

                        Logger.getInstance().logError("SendPurchaseEventService", "finalOrderStatusModel.getIsNewUser()" + finalOrderStatusModel.getIsNewUser());
                        // On this path the new-user flag follows getIsNewUser, which must be
                        // non-null.
                        if (finalOrderStatusModel.getIsNewUser().trim().equalsIgnoreCase("new")) {
                            FirebaseAnalyticsHelper.trackNewSale(AppController2.getInstance().getContext(), paymentTransactionModel.getTranID(), paymentTransactionModel.getTranRevenue(), paymentTransactionModel.getTranTax(), paymentTransactionModel.getTranShipping());
                            AppsFlyerEvents.logFirstTransaction(
                                    paymentTransactionModel.getTranID(),
                                    paymentTransactionModel.getTranRevenue(),
                                    finalOrderStatusModel.getTotalNmg(),
                                    finalOrderStatusModel.getpODetails().getpOID(),
                                    size,
                                    pricesSA,
                                    quantitySA,
                                    discountSA,
                                    productIDSA,
                                    catIDSA,
                                    subCatIDSA,
                                    brandIDSA,
                                    productNameSA
                            );

                            Logger.getInstance().logError("SendPurchaseEventService", "NEW USER ");
                            UserProfile.getInstance().setNewUserFlag(1);
                        } else {
                            Logger.getInstance().logError("SendPurchaseEventService", "OLD USER ");
                            UserProfile.getInstance().setNewUserFlag(0);
                        }

                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // The restock data could not be loaded, so the order is reported without
                    // restock dates.
                    eventOnPurchase(finalOrderStatusModel);
                }
            }).sendRequest();

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the restock request also falls back to the plain
            // purchase events.
            eventOnPurchase(finalOrderStatusModel);
        }
    }
}
