/*
 * Sends analytics events to the AppsFlyer SDK and handles its deep link and install-conversion
 * callbacks. Each static log method builds a new map of event-specific attributes and passes it to
 * logEvent2, which adds country id, language and currency, writes a debug line and forwards the
 * event to AppsFlyerLib. The singleton holds one StatusCallback set through setListener.
 * subscribeDeepLink registers a deep link listener and a conversion listener that report results
 * to that callback. When no callback is set, they save the deep link value in cart preferences
 * under "deferredData" for later pickup, so setListener should run before the SDK delivers
 * results.
 */
package app.analytics5;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.NetworkUtils;
import app.config3.AppController2;
import app.config3.StatusCallback;
import app.log.Logger;
import app.whatsapp.tracking.WhatsAppClickTracker;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Every log method is static and needs no instance; only setListener and subscribeDeepLink act on
 * the singleton, through its listener field.
 */
public class AppsFlyerEvents {
    /**
     * Created lazily by the first getInstance call and then kept in this static field for the life
     * of the process.
     */
    private static AppsFlyerEvents instance = null;
    /**
     * Read by the anonymous listeners in subscribeDeepLink each time a callback fires, so
     * replacing it later redirects later results; when null, the callbacks fall back to logging
     * and preferences.
     */
    private StatusCallback listener;

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private AppsFlyerEvents() {
    }

    public static void logSwitchToShopping(final String toggle) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("toggle", toggle);
        // The third argument only appears in logEvent2's debug line, to show which method produced
        // the event.
        logEvent2("Toggle_Switch_To_Shopping", eventValues, "eventOnSwitchToShopping");
    }

    /**
     * The page type string is sent unchanged as screen_name.
     */
    public static void logVaccinationViewed(final String pageType) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("screen_name", pageType);
        logEvent2("vaccination_n_growth_page_views_community", eventValues, "eventOnVaccinationAndGrowthViewed");
    }

    /**
     * Takes no input; the action name is a fixed string.
     */
    public static void logVaccinationUpdate() {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("action_name", "updated vaccination tracker");
        logEvent2("vaccination_tracker_update_community", eventValues, "eventOnVaccinationUpdate");
    }

    public static void logVideosViewed(final String pageType) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("screen_name", pageType);
        logEvent2("videos_page_views_community", eventValues, "eventOnVideosViewed");
    }

    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static AppsFlyerEvents getInstance() {
        if (instance == null) {
            instance = new AppsFlyerEvents();
        }

        return instance;
    }

    /*Private methods*/

    private static void logEvent2(String eventName, Map<String, Object> eventValues, String caller) {
        //normal process
        eventValues.put("cnid", AppController2.getInstance().getCnidValue());
        // These puts change the caller's map, so a value the caller already set under "cnid" or
        // "lang", such as one copied from a web event, is overwritten here.
        eventValues.put("lang", AppUtils.getLanguageCode());
        // A currency lookup failure is caught so the event is still sent, just without the
        // "af_currency" key.
        try {
            eventValues.put("af_currency", CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), "en"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event is written at error level under the FcAfAnalytics tag, with the full attribute
        // map and the caller name.
        Logger.getInstance().logError("FcAfAnalytics", "eventName = [" + eventName + "], eventValues = [" + eventValues + "], fromMethod = [" + caller + "]");
        // The SDK call uses the application context held by AppController2 rather than any caller
        // context.
        AppsFlyerLib.getInstance().logEvent(AppController2.getInstance().getAppContext(), eventName, eventValues);
    }

    /*LISTENER FOR CALLBACKS*/
    public void setListener(StatusCallback listener) {
        // Takes effect for every later deep link or conversion callback, because the listeners
        // read the field at callback time.
        this.listener = listener;
    }

    /**
     * Expects JSON such as {"eventname":"x","eventdata":{"k":1}} and sends event "x" with
     * attribute k set to the string "1".
     */
    public static void logWebEvent(JSONObject eventObject) {
        try {
            if (eventObject != null) {

                String eventName = "";
                // optString returns an empty string for a missing key, so the length check below
                // needs no null test and a missing name sends nothing.
                eventName = eventObject.optString("eventname");
                // A missing or non-object eventdata leaves the attribute map empty, but the event
                // is still sent with the common fields.
                JSONObject eventData = eventObject.optJSONObject("eventdata");
                Map<String, Object> logPostRequired = new HashMap<>();
                if (eventData != null) {

                    Iterator<String> keys = eventData.keys();

                    while (keys.hasNext()) {
                        String keyValue = keys.next();
                        // optString turns every value into a string, so numbers and nested objects
                        // arrive as their text form, not as numbers or maps.
                        String valueData = eventData.optString(keyValue);
                        if (valueData != null) {
                            logPostRequired.put(keyValue, valueData);
                        }

                    }
                }

                if (eventName.length() > 0) {
                    logEvent2(eventName, logPostRequired, "eventFromWeb");
                }
            }

        } catch (Exception e) {
            // A JSON error anywhere stops processing; the stack trace is printed and no event is
            // sent.
            e.printStackTrace();
        }

    }

    /**
     * Numeric fields arrive as strings and pass through NetworkUtils.parseDoubleOr and parseIntOr,
     * with 0.0 and 0 as the given defaults.
     */
    public static void logAddToCart(String price, String quantity, String discount, String prodId, String catId, String subCatId, String brandId, String productName) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", NetworkUtils.parseDoubleOr(price, 0.0));
        eventValues.put("af_quantity", NetworkUtils.parseIntOr(quantity, 0));
        eventValues.put("discount", NetworkUtils.parseDoubleOr(discount, 0.0));
        // The product id is sent under both af_content_id and prod_id.
        eventValues.put("af_content_id", prodId);
        eventValues.put("prod_id", prodId);
        eventValues.put("cat_id", catId);
        eventValues.put("subcat_id", subCatId);
        eventValues.put("brand_id", brandId);
        eventValues.put("product_name", productName);

        logEvent2("af_add_to_cart", eventValues, "eventOnAddToCart");

    }

    public static void logPushNotificationOpen(String msg, String event, String date) {
        Map<String, Object> eventValues = new HashMap<>();
        // The notification_text value comes from the event argument, and the date string is sent
        // unchanged as timestamp.
        eventValues.put("notification_text", event);
        eventValues.put("timestamp", date);
        logEvent2("af_opened_from_push_notification", eventValues, "eventOnAppOpenFromPushNotification");

    }

    public static void logAppUpdate(String versionFrom, String versionTo) {
        Map<String, Object> eventValues = new HashMap<>();
        // Both version strings are passed as given, under the SDK's af_old_version and
        // af_new_version keys.
        eventValues.put("af_old_version", versionFrom);
        eventValues.put("af_new_version", versionTo);

        logEvent2("af_update", eventValues, "eventOnAppUpdate");

    }

    /**
     * Cart totals are already numeric; the items count is a long and goes in as cart_items.
     */
    public static void logCheckoutStarted(double price, long items, double tax, double deliveryCost) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("cart_value", price);
        eventValues.put("cart_items", items);
        eventValues.put("tax", tax);
        eventValues.put("shipping", deliveryCost);
        logEvent2("af_initiated_checkout", eventValues, "eventOnCheckoutStarted");

    }

    public static void logFeedViewed(String pageType) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("screen_name", pageType);
        logEvent2("feed_page_views_community", eventValues, "eventOnFeedViewed");

    }

    /**
     * Per-product details arrive as arrays and are stored in the map as array objects, not split
     * into one entry per product.
     */
    public static void logFirstTransaction(String transactionId, double orderValue, double ngm, String orderId, int qty, double[] price, int[] quantity, double[] discount, String[] prodid, String[] catid, String[] subCatId, String[] brandId, String[] prodName) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("transaction_id", transactionId);
        eventValues.put("af_price", price);
        // The order value is sent twice, under af_revenue and new_sale_rev, while qty gives the
        // product count separately.
        eventValues.put("af_revenue", orderValue);
        eventValues.put("af_quantity", quantity);
        eventValues.put("new_sale_rev", orderValue);
        eventValues.put("ngm", ngm);
        eventValues.put("order_id", orderId);
        eventValues.put("discount", discount);
        eventValues.put("prod_id", prodid);
        eventValues.put("cat_id", catid);
        eventValues.put("subcat_id", subCatId);
        eventValues.put("brand_id", brandId);
        eventValues.put("no_of_products", qty);
        eventValues.put("product_name", prodName);
        logEvent2("new_sale", eventValues, "eventOnFirstTransaction");

    }

    public static void logListingLoad(String contentList) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_content_list", contentList);
        logEvent2("list_view", eventValues, "eventOnListingLoad");

    }

    /**
     * The method string goes under login_method, and the database user id under userid_db.
     */
    public static void logLogin(String userId, String method) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("login_method", method);
        eventValues.put("userid_db", userId);
        logEvent2("af_login", eventValues, "eventOnLogin");

    }

    public static void logMemoriesViewed(String screen_name) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("screen_name", screen_name);
        logEvent2("memories_page_views_community", eventValues, "eventOnMemoriesViewed");

    }

    public static void logParentingRegistration(String id_at_db) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid_db", id_at_db);
        logEvent2("af_complete_registration_parenting", eventValues, "eventOnParenetingCompleteReg");

    }

    public static void logParentingFromHamburger() {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("clicked_from", "Hamburger Menu");
        logEvent2("Parenting_From_Hamburger_Menu", eventValues, "eventOnParentingFromHamburger");

    }

    /**
     * The pageTypeModel must be non-null; the event fires only when its page type value contains
     * "community" after trimming and lowercasing, so " Community_Home " matches and a null value
     * sends nothing.
     */
    public static void logParentingFromHomepage(PageTypeModel pageTypeModel) {

        if (pageTypeModel.getPageTypeValue() != null && pageTypeModel.getPageTypeValue().trim().toLowerCase().contains("community")) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("clicked_from", "Homepage");
            logEvent2("Parenting_From_Homepage", eventValues, "eventOnParentingFromHomePage");
        }

    }

    /**
     * The action string is fixed; the same pattern is used for the memory and question posts
     * below.
     */
    public static void logPostAnswer() {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("action_name", "posted answer");
        logEvent2("post_answer_community", eventValues, "eventOnPostAnswer");

    }

    public static void logPostMemory() {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("action_name", "posted memories");
        logEvent2("post_memory_community", eventValues, "eventOnPostMemory");

    }

    public static void logPostQuestion() {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("action_name", "posted question");
        logEvent2("post_question_community", eventValues, "eventOnPostQuestion");

    }

    /**
     * The total price becomes af_revenue, while subTotal is sent separately as sub_total; product
     * ids go under both af_content_id and prod_id.
     */
    public static void logPurchase(double totalPrice, double ngm, String orderId, int qty, double[] price, int[] quantity, double[] discount, String[] prodid, String[] catid, String[] subCatId, String[] brandId, String[] prodName, double subTotal) {


        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", price);
        eventValues.put("af_quantity", quantity);
        eventValues.put("af_revenue", totalPrice);
        eventValues.put("ngm", ngm);
        eventValues.put("order_id", orderId);
        eventValues.put("discount", discount);
        eventValues.put("af_content_id", prodid);
        eventValues.put("prod_id", prodid);
        eventValues.put("cat_id", catid);
        eventValues.put("subcat_id", subCatId);
        eventValues.put("brand_id", brandId);
        eventValues.put("no_of_products", qty);
        eventValues.put("product_name", prodName);
        eventValues.put("sub_total", subTotal);

        logEvent2("af_purchase", eventValues, "eventOnPurchase");
    }

    public static void logQnAViewed(String screen_name) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("screen_name", screen_name);
        logEvent2("qna_page_views_community", eventValues, "eventOnQnAViewed");

    }

    /**
     * Both the rating and its maximum arrive as strings and are parsed to doubles with 0.0 as the
     * given default.
     */
    public static void logRate(String id, String rateValue, String items) {


        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_rating_value", NetworkUtils.parseDoubleOr(rateValue, 0.0));
        eventValues.put("af_max_rating_value", NetworkUtils.parseDoubleOr(items, 0.0));

        logEvent2("af_rate", eventValues, "eventOnRate");

    }

    public static void logSearch(String value) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_search_string", value);
        logEvent2("af_search", eventValues, "eventOnSearch");

    }

    /**
     * The content type is sent as af_description, and the content id as shared_content.
     */
    public static void logShare(String contentType, String contentId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_description", contentType);
        eventValues.put("shared_content", contentId);
        logEvent2("af_share", eventValues, "eventOnShare");

    }

    public static void logShoppingRegistration(String id_at_db) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid_db", id_at_db);
        logEvent2("af_complete_registration_shopping", eventValues, "eventOnShoppingCompleteReg");

    }

    /**
     * Same product fields as add-to-cart, but without a quantity and without af_content_id.
     */
    public static void logAddToWishlist(String price, String discount, String prodId, String catId, String subCatId, String brandId, String productName) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", NetworkUtils.parseDoubleOr(price, 0.0));
        eventValues.put("discount", NetworkUtils.parseDoubleOr(discount, 0.0));
        eventValues.put("prod_id", prodId);
        eventValues.put("cat_id", catId);
        eventValues.put("subcat_id", subCatId);
        eventValues.put("brand_id", brandId);
        eventValues.put("product_name", productName);

        logEvent2("af_add_to_wishlist", eventValues, "eventOnShortList");

    }

    /**
     * The price is parsed from a string, and the product id is sent under both prod_id and
     * af_content_id.
     */
    public static void logContentView(String price, String prodId, String catId, String subCatId, String brandId, String prodName) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", NetworkUtils.parseDoubleOr(price, 0.0));
        eventValues.put("prod_id", prodId);
        eventValues.put("cat_id", catId);
        eventValues.put("subcat_id", subCatId);
        eventValues.put("brand_id", brandId);
        eventValues.put("product_name", prodName);
        eventValues.put("af_content_id", prodId);

        logEvent2("af_content_view", eventValues, "eventOnSubmittingReview");

    }

    public static void logSwitchToParenting(final String toggle) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("toggle", toggle);
        logEvent2("Toggle_Switch_To_Parenting", eventValues, "eventOnSwitchToParenting");

    }

    /**
     * Subscribes this instance's listener to deep link and conversion callbacks, then initialises
     * and starts the SDK. The context is used for toasts and tracking.
     */
    public void subscribeDeepLink(final String id, final Context context) {
        // The same SDK singleton is used to register the deep link listener here and then to init
        // and start the SDK at the end of this method.
        final AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                Logger.getInstance().logError("DEEPLINK", "  deelink value subscribe1 ondeeplinking :" + deepLinkResult.toString());
                // The whole handler is skipped when the parenting preference is_data_reset is
                // true; it defaults to false, so an unset flag lets the result through.
                if (!AppPrefsHelper.getParentingPrefs().getBoolean("FcAfAnalytics", "is_data_reset", false)) {
                    if (listener != null) {
                        // The raw result string is forwarded before the status is checked, so the
                        // listener also sees NOT_FOUND and error results.
                        listener.onResult("onDeepLinking", deepLinkResult.toString());
                    } else {
                        Logger.getInstance().logError("DEEPLINK", "onDefferdDeeplinkReciver null  deelink value subscribe1 ondeeplinking :" + deepLinkResult.toString());
                    }

                    DeepLinkResult.Status status = deepLinkResult.getStatus();
                    if (status == DeepLinkResult.Status.FOUND) {
                        DeepLink deepLink = deepLinkResult.getDeepLink();
                        boolean isDeferred = deepLink.isDeferred();
                        String deepLinkValue = null;

                        String WhatsAppTrackingUrl;
                        String db_sub2;
                        try {
                            // Any exception from here to the end of this try returns early, so
                            // neither the listener handoff nor the deferredData save below runs.
                            deepLinkValue = deepLink.getDeepLinkValue();
                            // The sub2 value is read only when the click event carries that key.
                            if (deepLink.getClickEvent().has("deep_link_sub2")) {
                                db_sub2 = deepLink.getStringValue("deep_link_sub2");
                            }

                            Logger.getInstance().logError("DEEPLINK", "Conversion deelink value subscribe1 ondeeplinking :" + deepLinkValue);
                            if (deepLinkValue != null) {
                                // This copy is saved under APPSDEEPLINK whether or not a listener
                                // is set.
                                AppPrefsHelper.getCartPrefs().putString("APPSDEEPLINK", "appsflyer_deep_link_url", deepLinkValue);
                            }

                            // The same deep_link_value key is read again, this time as a URL for
                            // the WhatsApp click tracker.
                            WhatsAppTrackingUrl = deepLink.getStringValue("deep_link_value");
                            Logger.getInstance().logError("FcAfAnalytics", "WhatsAppTrackingUrl:- " + WhatsAppTrackingUrl);

                            // The inner try lets a tracker failure be logged while the flow still
                            // reaches the listener handoff.
                            try {
                                if (WhatsAppTrackingUrl != null && WhatsAppTrackingUrl.length() > 0) {
                                    // The tracker object is not kept; it is created for the work
                                    // its constructor does with the context, URL and deep link.
                                    new WhatsAppClickTracker(context, Uri.parse(WhatsAppTrackingUrl), deepLink);
                                } else {
                                    Logger.getInstance().logError("FcAfAnalytics", "WhatsAppTrackingUrl:- " + WhatsAppTrackingUrl);
                                }
                            } catch (Exception e) {
                                Logger.getInstance().logError("FcAfAnalytics", "Exception:- " + e);
                            }
                        } catch (Exception e) {
                            new StringBuilder().append("There's been an error: ").append(e.toString());
                            // Returning here skips both the listener notification and the fallback
                            // save for this result.
                            return;
                        }

                        // With a listener, the value goes straight to onSuccess4; otherwise the
                        // value from getDeepLinkValue is stored under deferredData for later use.
                        if (listener != null && deepLink.getStringValue("deep_link_value") != null) {
                            Logger.getInstance().logError("DEEPLINK", "onDefferdDeeplinkReciver success 647s");
                            listener.onSuccess4(deepLink.getStringValue("deep_link_value"));
                        } else {
                            Logger.getInstance().logError("DEEPLINK", "onDefferdDeeplinkReciver null 649");
                            if (deepLinkValue != null) {
                                AppPrefsHelper.getCartPrefs().putString("FcAfAnalytics", "deferredData", deepLinkValue);
                                Logger.getInstance().logError("DEEPLINK", "value set onDefferdDeeplinkReciver KEY_SP_APP_DEFEERED_DATA 655 : " + deepLinkValue);
                            }
                        }
                    } else if (status == DeepLinkResult.Status.NOT_FOUND) {
                        Logger.getInstance().logError("DEEPLINK", "Not Url Found");
                    } else {
                        // Any status other than FOUND or NOT_FOUND is shown to the user as a long
                        // toast containing the error text.
                        String error = deepLinkResult.getError().toString();
                        Toast.makeText(context, "Not Url Found " + error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The conversion listener is handed to init below, so conversion data arrives through it
        // after the SDK starts.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                Logger.getInstance().logError("###DEEPLINK", "  onConversionDataSuccess(Map<String, Object> conversionDataMap)  conversionDataMap ::" + conversionDataMap.toString());
                // A non-empty APPS_FLYER_ON_CONVERSION_STOP value suppresses exactly one delivery:
                // the else branch clears it, so the next callback is processed.
                if (AppPrefsHelper.getCartPrefs().getString("FcAfAnalytics", "APPS_FLYER_ON_CONVERSION_STOP", "").equalsIgnoreCase("")) {
                    Iterator keyIterator = conversionDataMap.keySet().iterator();

                    String attrName;
                    while(keyIterator.hasNext()) {
                        // Every attribute is logged before any branch runs, which helps trace
                        // which keys the SDK sent.
                        attrName = (String)keyIterator.next();
                        Logger.getInstance().logError("FcAfAnalytics", "Conversion attribute: " + attrName + " = " + conversionDataMap.get(attrName));
                    }

                    Object value = conversionDataMap.get("af_status");
                    // A missing af_status throws NullPointerException out of the callback instead
                    // of falling through to the organic branch.
                    Objects.requireNonNull(value);
                    // The comparison is exact and case-sensitive; any other value, such as
                    // "Organic", goes to the organic branch.
                    if (value.toString().equals("Non-organic")) {
                        value = conversionDataMap.get("is_first_launch");
                        Objects.requireNonNull(value);
                        // The flag is compared by its string form, so both a Boolean true and the
                        // string "true" match.
                        if (value.toString().equals("true")) {
                            if (listener != null) {
                                // On a first non-organic launch, the listener receives the whole
                                // conversion map before the deep link value is handled.
                                listener.onResult("Non-organic onConversionDataSuccess", conversionDataMap.toString());
                            }

                            if (conversionDataMap.containsKey("deep_link_value")) {
                                // attrName is reused here to hold the deep link value for the log
                                // line.
                                attrName = conversionDataMap.get("deep_link_value").toString();
                                Logger.getInstance().logError("DEEPLINK", "onConversionDataSuccess   deelink value  ondeeplinking :" + attrName.toString());
                                // With a listener, the value goes to onSuccess4; without one, it
                                // is saved under deferredData so a later screen can pick it up.
                                if (listener != null) {
                                    if (conversionDataMap.containsKey("deep_link_value")) {
                                        listener.onSuccess4(conversionDataMap.get("deep_link_value").toString());
                                    }
                                } else if (conversionDataMap.containsKey("deep_link_value")) {
                                    AppPrefsHelper.getCartPrefs().putString("FcAfAnalytics", "deferredData", conversionDataMap.get("deep_link_value").toString());
                                }
                            }
                        } else if (conversionDataMap.containsKey("deep_link_value") && conversionDataMap.get("deep_link_value").toString() != null) {
                            // On later non-organic launches, the value is only saved for later,
                            // and the listener is not called.
                            AppPrefsHelper.getCartPrefs().putString("FcAfAnalytics", "deferredData", conversionDataMap.get("deep_link_value").toString());
                        }
                    } else if (!AppPrefsHelper.getParentingPrefs().getBoolean("FcAfAnalytics", "is_data_reset", false)) {
                        // Unlike the non-organic path, this branch is gated by the is_data_reset
                        // preference.
                        if (listener != null) {
                            listener.onResult("organic onConversionDataSuccess", conversionDataMap.toString());
                        }

                        // Organic conversions may carry no deep link value, so it is logged without dereferencing it
                        Logger.getInstance().logError("DEEPLINK", "onConversionDataSuccess   Non-organic else part deelink value  ondeeplinking :" + conversionDataMap.get("deep_link_value"));
                        // Organic results reach onSuccess4 only when a listener is set; this
                        // branch has no deferredData fallback.
                        if (conversionDataMap.containsKey("deep_link_value") && listener != null && conversionDataMap.containsKey("deep_link_value")) {
                            listener.onSuccess4(conversionDataMap.get("deep_link_value").toString());
                        }
                    }
                } else {
                    // Clearing the flag here means only this one callback was skipped.
                    AppPrefsHelper.getCartPrefs().putString("FcAfAnalytics", "APPS_FLYER_ON_CONVERSION_STOP", "");
                }

            }

            // This and the two callbacks below are empty, so conversion failures and app-open
            // attribution data are dropped without logging.
            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionDataMap) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // Custom OneLink domains are set before init so the SDK can resolve links on those
        // domains.
        appsFlyerLib.setOneLinkCustomDomain(AppConstants.ONE_LINK_CUSTOM_DOMAINS);
        appsFlyerLib.init("YOUR_APPSFLYER_DEV_KEY", conversionListener, context);
        appsFlyerLib.setCurrencyCode(AppUtils2.getCnid());
        // The id argument becomes the customer user id and is set before start, so it applies from
        // the start of the SDK session.
        appsFlyerLib.setCustomerUserId(id);
        appsFlyerLib.start(context, "YOUR_APPSFLYER_DEV_KEY");
    }

}
