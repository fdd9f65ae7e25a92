/*
 * Turns in-app user actions into analytics events. Most public methods pack their arguments into a
 * Bundle under fixed keys and pass it to sendFirebaseEvent2, which cleans the event name, adds the
 * country id and language, and logs the event with FirebaseAnalytics. Another group goes through
 * trackEvent, trackEventWithMixpanelData or sendWebviewEvent. These read keys that carry a
 * "_$type" suffix in several ways, can post a suffixed map through EventReporter, and forward to
 * Firebase and MixpanelTracker as their flags allow. Webview callbacks arrive as JSON holding
 * eventname and eventdata, and their cart events keep a small local table of product ids and ref2
 * values through PurchaseDao: rows are written on add, removed on remove and read back to label
 * purchased items. Database work runs on plain new threads, and the send helpers catch their own
 * exceptions, so a failed log does not reach the caller.
 */
package app.analytics5;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.EventReporter;
import app.log.Logger;
import app.productdb.CachedProduct;
import app.productdb.ProductRecordHelper;
import dao.PurchaseDao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import eltalia.commonlibrary.ae.app.roomdatabase.Ref2ProductDataDatabase;
import eltalia.commonlibrary.ae.app.service.SendPurchaseEventService;
import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.GaReferrerModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.PaymentTransactionModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FirebaseAnalyticsHelper {

    /**
     * Sanitized names of events handed to Firebase by trackEvent, trackEventWithMixpanelData and
     * trackJarvisWebviewCallback. A name is appended on each send, so repeated events appear more
     * than once, and nothing in this class reads or clears the list.
     */
    public static ArrayList trackedEvents = new ArrayList();
    /**
     * Filled only by trackWebviewCallback, and only when the incoming event name equals the
     * previous page event ignoring case. The stored value is the sanitized previous name, not the
     * raw one.
     */
    public static ArrayList webviewEvents = new ArrayList();
    public static CachedProduct productCache = new CachedProduct();
    public static ProductRecordHelper dbHelper = new ProductRecordHelper();
    public static String lastEventName = "";
    public static String lastEventValue = "";

    /**
     * Sends a fixed flag value. sendFirebaseEvent2 later adds cnid and language_selected to this
     * same bundle, so Firebase sees three parameters for this event.
     */
    public static void trackBabyAllatorToolLoaded(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("baby_allator_tool", "Yes");

        sendFirebaseEvent2(context, "baby_allator_tool", bundle, "eventOnBabyAllatorPageLoading");
    }

    /**
     * The formattedDate argument is epoch milliseconds. formatTimestamp turns it into day, short
     * month and year text, and formatDateForFirebase reparses that into the
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z' shape, so the time of day always comes out as 00:00:00.000.
     * duration goes as a long and kicks as the text passed in.
     */
    public static void trackFetusKick(Context context, long kickDuration, String torriNix, long formattedDate, String siteType) {
        Bundle bundle = new Bundle();
        bundle.putLong("duration", kickDuration);
        bundle.putString("kicks", torriNix);
        bundle.putString("date", formatDateForFirebase("dd MMM yyyy", formatTimestamp(formattedDate)));
        bundle.putString("site_type", siteType);
        // Logged at error level through Logger so the bundle can be read in logs before
        // sendFirebaseEvent2 adds the cnid and language keys to it.
        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnFetusKick bundle==>" + bundle.toString());
        sendFirebaseEvent2(context, "fetus_movement", bundle, "eventOnFetusKick");
    }

    public static void trackPregnancyWeekSuggestionLike(Context context, String suggestionLike) {
        Bundle bundle = new Bundle();
        // The parameter key is spelled the same as the event name, so in Firebase reports this
        // value appears under a parameter named like its own event.
        bundle.putString("pregnancy_week_by_week_suggestion", suggestionLike);

        sendFirebaseEvent2(context, "pregnancy_week_by_week_suggestion", bundle, "eventOnPregnancyCysaVoArticleLike");
    }

    /**
     * trackEvent is called with the Mixpanel flag on and the server and Firebase flag off, so this
     * action reaches MixpanelTracker only, as a JSON object holding nav_bar_name. It is not logged
     * to Firebase and carries no cnid or language.
     */
    public static void trackParentingTopNavClick(Context context, String navBarName) {
        Bundle bundle = new Bundle();
        bundle.putString("nav_bar_name", navBarName);

        trackEvent(context, "parenting_top_nav_bar_click", bundle, "eventParentingTopnavClick", true, false);
    }

    /**
     * Rewrites the cached row's timestamp and ref2 only when a row for productId already exists. A
     * missing row stays missing rather than being inserted, and any DAO exception is swallowed so
     * the worker thread ends quietly.
     */
    private static void updateProductRecord(PurchaseDao purchaseDao, String productId, CachedProduct cachedProduct) {
        try {
            CachedProduct record = purchaseDao.findProduct(productId);
            if (record != null) {
                purchaseDao.updateProduct(productId, cachedProduct.getTimestamp(), cachedProduct.getRef2());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs updateProductRecord on a new thread so the database write stays off the caller's
     * thread. storeProductData calls this from its own background thread, so such an update runs
     * two threads away from the webview callback that caused it.
     */
    public static void updateProductRecordAsync(Context context, String productId, CachedProduct cachedProduct, PurchaseDao purchaseDao) {
        (new Thread(() -> {
            updateProductRecord(purchaseDao, productId, cachedProduct);
        })).start();
    }

    public static void trackAllatorReferenceTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("reference_tab_clicked", "Yes");

        // The event name tooth_reference_tab already passes sanitizeEventName unchanged, since it
        // holds only lowercase letters and underscores.
        sendFirebaseEvent2(context, "tooth_reference_tab", bundle, "eventOnBabyAllatorReferancePageLoading");
    }

    public static void trackFetusTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("fetus_tab_used", "Yes");

        // Like the other tab-used events, it sends a single Yes flag. The event name itself
        // carries the information, and the flag only keeps the bundle non-empty apart from cnid
        // and language.
        sendFirebaseEvent2(context, "fetus_tab_used", bundle, "eventOnFetusTabUsed");
    }

    public static void trackPregnancyCysaVoTabClick(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("pregnancy_week_by_week", "Yes");

        sendFirebaseEvent2(context, "pregnancy_week_by_week", bundle, "eventOnPregnancyCysaVoTabClick");
    }

    /**
     * Routed through trackEvent with Mixpanel only. The string keys become properties of one JSON
     * object via JSONObject.wrap. A null argument is left out, because Bundle.get returns null for
     * it and trackEvent skips null values.
     */
    public static void trackParentingArticleLiked(Context context, String pageType, String subCategory, String category, String catId, String sCatId, String ref2, String articleName, String articleId, String views, String likes, String timleline) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("article_id", articleId);
        bundle.putString("views", views);
        bundle.putString("likes", likes);

        trackEvent(context, "parenting_article_liked", bundle, "eventparentingparentingarticleliked ", true, false);
    }

    /**
     * teeth_count is filled from msgTxt. All five values go to Firebase as strings, so a count
     * arrives as text rather than a number.
     */
    public static void trackToothEruption(Context context, String jawType, String childName, String childAge, String toothNumber, String msgTxt) {
        Bundle bundle = new Bundle();
        bundle.putString("jaw", jawType);
        bundle.putString("tooth_number", toothNumber);
        bundle.putString("child_name", childName);
        bundle.putString("child_age", childAge);
        bundle.putString("teeth_count", msgTxt);

        sendFirebaseEvent2(context, "tooth_eruption", bundle, "eventOnBabyAllatorToothEruption");
    }

    /**
     * The current local time is formatted with a quoted 'Z', which is literal text and not a zone
     * offset, so the value is local wall-clock time labelled with Z.
     */
    public static void trackFirstOpen(Context context) {
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // Locale.UK fixes the digits and symbols of the output text whatever the device language
        // is.
        String todayDate = (new SimpleDateFormat(datePattern, Locale.UK)).format(calendar.getTime());
        // Passing the text through formatDateForFirebase with the same pattern parses and
        // reformats it, which normally gives the same text back. If parsing fails, the unchanged
        // text is sent.
        bundle.putString("first_open_date", formatDateForFirebase(datePattern, todayDate));
        bundle.putString("firsttime_open", "y");
        sendFirebaseEvent2(context, "firsttime_open", bundle, "eventOnFirstOpen");
    }

    public static void trackPregnancyCysaVoWeeksSelected(Context context, String switchedWeeks) {
        Bundle bundle = new Bundle();
        bundle.putString("pregnancy_week_by_week_weeks", switchedWeeks);

        sendFirebaseEvent2(context, "pregnancy_week_by_week_weeks", bundle, "eventOnPregnancyCysaVoWeeksSelected");
    }

    /**
     * Sends the same article fields as the liked and shared events, minus page_type and
     * shared_platform, to MixpanelTracker only. Because trackEvent's Firebase branch is off, no
     * cnid or language is added.
     */
    public static void trackParentingArticleShareClicked(Context context, String subCategory, String category, String catId, String sCatId, String ref2, String articleName, String articleId, String views, String likes) {
        Bundle bundle = new Bundle();
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("article_id", articleId);
        bundle.putString("views", views);
        bundle.putString("likes", likes);

        trackEvent(context, "parenting_article_share_clicked", bundle, "eventParentingarticleshareclicked", true, false);
    }

    /**
     * selectedDateTxt is read as dd-MMM-yyyy, with the month name matched in the device's default
     * locale. Text in any other shape fails to parse and is sent unchanged under date.
     */
    public static void trackToothEruptionDetails(Context context, String msgTxt, String childDate, String selectedDateTxt, String teethDetailTxt) {
        Bundle bundle = new Bundle();
        bundle.putString("tooth_name", msgTxt);
        bundle.putString("child_age", childDate);
        bundle.putString("date", formatDateForFirebase("dd-MMM-yyyy", selectedDateTxt));
        bundle.putString("details", teethDetailTxt);

        sendFirebaseEvent2(context, "tooth_eruption_details", bundle, "eventOnBabyAllatorToothEruptionDetail");
    }

    /**
     * The view, post and member counts are passed and sent as strings, so Firebase treats them as
     * text parameters rather than numbers.
     */
    public static void trackGroupDetails(Context context, String groupNm, String groupCategoryNm, String groupId, String groupMember, String groupNoViews, String groupNoPosts, String groupNoMember) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_member", groupMember);
        bundle.putString("group_views_count", groupNoViews);
        bundle.putString("group_post_count", groupNoPosts);
        bundle.putString("group_member_count", groupNoMember);

        sendFirebaseEvent2(context, "group_details", bundle, "eventOnGroupDetail");
    }

    public static void trackProductReviewSubmitted(Context context, String itemId, String itemName, String catId, String subCatId, String brandId, double rws, String writeReview, String imageUrl, double cartValue, boolean successfulReview, double review) {
        // The review is cut to its first 30 characters for review_summary. For example, a
        // 45-character review keeps characters 0 to 29, a review of 30 or fewer is kept whole, and
        // a null review stays null.
        String shortReview = writeReview;
        if (writeReview != null && writeReview.length() > 30) {
            shortReview = writeReview.substring(0, 30);
        }

        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        // The rating goes to Firebase as a double under user_rating. The image URL and the ids are
        // sent as text.
        bundle.putDouble("user_rating", rws);
        bundle.putString("review_summary", shortReview);
        bundle.putString("image_url", imageUrl);

        sendFirebaseEvent2(context, "product_review", bundle, "eventOnProductReviewSubmission");
        // Only a successful submission is also reported to AppsFlyerEvents.logRate, with both
        // numbers turned into text by concatenation, for example 4.0 becomes "4.0".
        if (successfulReview) {
            AppsFlyerEvents.logRate("", rws + "", review + "");
        }

    }

    /**
     * Twelve article and sharing properties go to MixpanelTracker only. shared_platform, timeline
     * and age sit next to the usual article ids.
     */
    public static void trackParentingHomepageActions(Context context, String actionType, String category, String catId, String subCatId, String ref2, String articleName, String articleId, String views, String likes, String sharedOn, String timeline, String age) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("article_id", articleId);
        bundle.putString("views", views);
        bundle.putString("likes", likes);
        bundle.putString("shared_platform", sharedOn);
        bundle.putString("timeline", timeline);
        bundle.putString("age", age);

        trackEvent(context, "parenting_bgd_homepage_actions", bundle, "eventParentingbgdHomepageActions", true, false);
    }

    public static void trackToothEruptionReferenceTab(Context context, String childAge) {
        Bundle bundle = new Bundle();
        bundle.putString("reference_eruption_tab", "Yes");
        bundle.putString("child_age", childAge);

        // trackToothSheddingTab sends the same reference_eruption_tab flag key under a different
        // event name, so the two tabs are told apart only by the event name.
        sendFirebaseEvent2(context, "tooth_reference_eruption_tab", bundle, "eventOnBabyAllatorToothEruptionTab");
    }

    public static void trackGroupJoined(Context context, String groupNm, String groupCategoryNm, String groupId, String groupNoViews, String groupNoPosts, String groupNoMember) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_views_count", groupNoViews);
        bundle.putString("group_post_count", groupNoPosts);
        bundle.putString("group_member_count", groupNoMember);
        // The joined flag is a constant Yes. The counts passed in describe the group at the time
        // of joining and are sent as text.
        bundle.putString("group_joined", "Yes");

        sendFirebaseEvent2(context, "group_joined", bundle, "eventOnGroupJoined");
    }

    public static void trackProductViewed(Context context, String productId, String productName, String catId, String subCatId, String brandId, double price, long stock, String imageUrl, String ageFrom, String ageTo, String packSize, String discount, String age, String gender, String categoryName, String subCategoryName, String brandName, String productType, String itemSize, String pageUrl, String listingViewType, String languageSelected, String meCountry, String ref2, String productTags, String pageType) {
        // Stock is reduced to a 0 or 1 flag. A count of one or more gives 1, and zero or a
        // negative count gives 0.
        long inStock = 0L;
        if (stock >= 1L) {
            inStock = 1L;
        }

        Bundle bundle = new Bundle();
        bundle.putString("item_id", productId);
        bundle.putString("item_name", productName);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        // The price is sent as text by concatenation, for example 12.5 becomes "12.5" and 20.0
        // becomes "20.0". The JSON array built below carries the same price as a number.
        bundle.putString("item_price", price + "");
        bundle.putLong("instock", inStock);
        bundle.putString("image_url", imageUrl);
        // Numeric text fields are parsed by NetworkUtils helpers called with a zero fallback, so
        // missing or malformed ages and discounts are sent as 0.0 and pack size as 0 instead of
        // failing the event.
        bundle.putDouble("age_from", NetworkUtils.parseDoubleOr(ageFrom, 0.0));
        bundle.putDouble("age_to", NetworkUtils.parseDoubleOr(ageTo, 0.0));
        bundle.putLong("pack_size", NetworkUtils.parseIntOrZero(packSize));
        bundle.putDouble("discount", NetworkUtils.parseDoubleOr(discount, 0.0));
        bundle.putDouble("age", NetworkUtils.parseDoubleOr(age, 0.0));
        bundle.putString("gender", gender);
        bundle.putString("category_name", categoryName);
        bundle.putString("subcategory_name", subCategoryName);
        bundle.putString("brand_name", brandName);
        bundle.putString("product_type", productType);
        bundle.putString("item_size", itemSize);
        bundle.putString("listing_view_type", listingViewType);
        bundle.putString("language_selected", languageSelected);
        bundle.putString("ref2", ref2);
        bundle.putString("me_country", meCountry);
        // The currency comes from the CNID value saved in the parenting preferences, or from the
        // controller's current cnid when none is stored, and CommonConfig resolves it to display
        // text with the "en" language argument.
        String currency = AppPrefsHelper.getParentingPrefs().getString("FcFirebaseAnalytics", "CNID", AppController2.getInstance().getCnidValue());
        bundle.putString("currency", CommonConfig.getInstance().getCurrency(currency, "en"));
        bundle.putString("page_url", pageUrl);
        bundle.putString("product_tags", productTags);
        bundle.putString("page_type", pageType);
        sendFirebaseEvent2(context, "product_viewed", bundle, "eventOnProductViewed");
        // A one-element array with the product id and the numeric price goes to
        // LoginCallbacks.onSync. If put throws, for example for a NaN or infinite price, the error
        // is printed and the array is sent empty.
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", productId);
            jsonObject.put("item_price", price);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginCallbacks.onSync(context, jsonArray);
        // AppsFlyerEvents.logContentView receives the price as text followed by the product and
        // category ids. The Firebase event above is sent first, whatever happens here.
        AppsFlyerEvents.logContentView(price + "", productId, catId, subCatId, brandId, productName);
    }

    /**
     * Breastfeeding article actions go to MixpanelTracker only. tab_name and shared_platform sit
     * next to the article ids and the view and like counts.
     */
    public static void trackBreastfeedingActions(Context context, String actionType, String tabName, String subCategory, String category, String catId, String sCatId, String ref2, String articleName, String articleId, String sharedOn, String views, String likes) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("tab_name", tabName);
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("article_id", articleId);
        bundle.putString("shared_platform", sharedOn);
        bundle.putString("views", views);
        bundle.putString("likes", likes);

        trackEvent(context, "parenting_breast_feeding_actions", bundle, "eventParentingbreastfeedingactions", true, false);
    }

    public static void trackToothEruptionTabToothClick(Context context, String childAge, String toothNm, String teethTaken) {
        Bundle bundle = new Bundle();
        bundle.putString("child_age", childAge);
        bundle.putString("tooth_name", toothNm);
        // The date key carries teethTaken exactly as passed, with no reformatting, unlike the
        // eruption details event, which reformats its date.
        bundle.putString("date", teethTaken);

        sendFirebaseEvent2(context, "tooth_reference_eruption_click", bundle, "eventOnBabyAllatorToothEruptionTabToothClick");
    }

    /**
     * The comment and reply texts are sent whole, without the 100-character splitting used for
     * community posts and memories.
     */
    public static void trackGroupPostCommentReply(Context context, String groupNm, String groupCategoryNm, String groupId, String groupPostId, String commentId, String commentTxt, String replyTxt) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_id", groupPostId);
        bundle.putString("group_post_comment_id", commentId);
        bundle.putString("group_post_comment", commentTxt);
        bundle.putString("group_post_reply", replyTxt);

        sendFirebaseEvent2(context, "group_post_comment_reply", bundle, "eventOnGroupPostCommentReply");
    }

    /**
     * Hands the order model and the express-checkout flag to SendPurchaseEventService as intent
     * extras. The model type must be Parcelable or Serializable for putExtra to accept it. This
     * method logs nothing itself and only starts the service.
     */
    public static void startPurchaseEventService(Context context, FinalOrderStatusModel orderConfirmSingleton, boolean isExpressPurchase) {
        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnPurchase");
        Intent intent = new Intent(context, SendPurchaseEventService.class);
        intent.putExtra("finalOrderStatusModel", orderConfirmSingleton);
        intent.putExtra("key_isExpressCheckout", isExpressPurchase);
        // startService runs with the caller's context. When it runs is up to Android, not this
        // method.
        context.startService(intent);
    }

    /**
     * The arguments are placed by position. month fills last_period_date, period fills
     * average_length_cycle and word fills conceived_date, and they go to MixpanelTracker only.
     */
    public static void trackCalculateDueDateClicked(Context context, String method, String month, String period, String word) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("last_period_date", month);
        bundle.putString("average_length_cycle", period);
        bundle.putString("conceived_date", word);

        trackEvent(context, "parenting_calculate_my_due_date_clicked", bundle, "eventParentingcalculatemyduedateclicked", true, false);
    }

    public static void trackToothSheddingTab(Context context, String childAge) {
        Bundle bundle = new Bundle();
        bundle.putString("reference_eruption_tab", "Yes");
        bundle.putString("child_age", childAge);

        sendFirebaseEvent2(context, "tooth_reference_shedding_tab", bundle, "eventOnBabyAllatorToothShedingTab");
    }

    public static void trackGroupPostCommented(Context context, String groupNm, String groupCategoryNm, String groupId, String groupPostId, String commentId, String comment) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_id", groupPostId);
        bundle.putString("group_post_comment_id", commentId);
        bundle.putString("group_post_comment", comment);

        sendFirebaseEvent2(context, "group_post_commented", bundle, "eventOnGroupPostCommented");
    }

    public static void trackPurchaseRevenue(Context context, PaymentTransactionModel paymentTransactionModel, int products, String paymentMode) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", paymentTransactionModel.getTranID());
        // Keys ending in _$number keep that suffix in the map posted through EventReporter, while
        // trackEvent strips it for Firebase. revenue_$number arrives there as revenue, a double,
        // and a plain key such as state is posted as state_$string.
        bundle.putDouble("revenue_$number", paymentTransactionModel.getTranRevenue());
        bundle.putDouble("value", paymentTransactionModel.getTranRevenue());
        // The item count is widened from int to double, so 3 items are sent as 3.0.
        bundle.putDouble("total_items_$number", products);
        bundle.putString("state", paymentTransactionModel.getBillState());
        bundle.putString("city", paymentTransactionModel.getBillCity());
        bundle.putString("gift_certificate_code", paymentTransactionModel.getGiftCertificateCode());
        bundle.putString("pincode", paymentTransactionModel.getShipPinCode());
        String currency = AppPrefsHelper.getParentingPrefs().getString("FcFirebaseAnalytics", "CNID", AppController2.getInstance().getCnidValue());
        bundle.putString("currency", CommonConfig.getInstance().getCurrency(currency, "en"));
        bundle.putDouble("shipping_cost_$number", paymentTransactionModel.getTranShipping());
        bundle.putString("payment_mode", paymentMode);
        // payment_id is the payment type id turned into text by concatenation.
        bundle.putString("payment_id", paymentTransactionModel.getPaymentTypeID() + "");

        // The flags are the reverse of most callers. The event is posted through EventReporter,
        // recorded in trackedEvents and logged to Firebase, but not sent to MixpanelTracker.
        trackEvent(context, "purchase_revenue", bundle, "eventOnTransaction", false, true);
    }

    public static void trackDietPlanActions(Context context, String actionType, String postFor, String month, String subCategory, String category, String catId, String sCatId, String sharedOn, String views, String likes, String timleline) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("plan_for", postFor);
        bundle.putString("month", month);
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("shared_platform", sharedOn);
        bundle.putString("views", views);
        bundle.putString("likes", likes);
        // timleline is sent under verticle_position, and postFor under plan_for. Only
        // MixpanelTracker receives them.
        bundle.putString("verticle_position", timleline);

        trackEvent(context, "parenting_diet_plan_actions", bundle, "eventParentingdietPlanactions", true, false);
    }

    public static void trackToothSheddingToothClick(Context context, String childAge, String toothNm, String eruptionDt) {
        Bundle bundle = new Bundle();
        bundle.putString("child_age", childAge);
        bundle.putString("tooth_name", toothNm);
        bundle.putString("date", eruptionDt);

        // The date key carries eruptionDt as passed. The shedding click follows the same layout as
        // the eruption click, under a different event name.
        sendFirebaseEvent2(context, "tooth_reference_shedding_click", bundle, "eventOnBabyAllatorToothShedingTabToothClick");
    }

    public static void trackGroupPostFollow(Context context, String groupNm, String groupCategoryNm, String groupId, String groupPostId) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_id", groupPostId);
        bundle.putString("group_post_follow", "Yes");

        sendFirebaseEvent2(context, "group_post_follow", bundle, "eventOnGroupPostFollow");
    }

    /**
     * moid carries the deep-link URL argument. The event goes to Firebase and, after that, to
     * AppsFlyerEvents as a notification open with the title and open time.
     */
    public static void trackPushNotificationClick(Context context, String notificationType, String notificationTitle, String openTime, String openFrom, String campaignId, String payload, String campaignName, String journeyId, String conversionEvent, String conversionFilter, String moeDeeplinkUrl, String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_type", notificationType);
        bundle.putString("notification_title", notificationTitle);
        bundle.putString("timestamp_open", openTime);
        bundle.putString("open_from", openFrom);
        bundle.putString("campaignid", campaignId);
        bundle.putString("journey_id", journeyId);
        bundle.putString("campaignname", campaignName);
        bundle.putString("payload", payload);
        bundle.putString("conversion_event", conversionEvent);
        bundle.putString("conversion_filter", conversionFilter);
        bundle.putString("moid", moeDeeplinkUrl);
        bundle.putString("page_type", pageType);

        sendFirebaseEvent2(context, "push_notification_click", bundle, "eventOnPushNotificationClick");
        AppsFlyerEvents.logPushNotificationOpen("", notificationTitle, openTime);
    }

    /**
     * frame_name carries the frameCount argument as text, and only MixpanelTracker receives it.
     */
    public static void trackDraveRenAddPhotoClicked(Context context, String frameCount) {
        Bundle bundle = new Bundle();
        bundle.putString("frame_name", frameCount);

        trackEvent(context, "parenting_draveRen_add_photo_clicked", bundle, "eventParentingfaceAdayaddPhotoclicked", true, false);
    }

    /**
     * The left and right durations and the quantity are passed through as strings, with no parsing
     * or unit change.
     */
    public static void trackBreastPump(Context context, String durationLeft, String durationRight, String quantity) {
        Bundle bundle = new Bundle();
        bundle.putString("left_breast", durationLeft);
        bundle.putString("right_breast", durationRight);
        bundle.putString("quantity", quantity);

        sendFirebaseEvent2(context, "breast_pump", bundle, "eventOnBreastPump");
    }

    public static void trackGroupPostLeft(Context context, String groupNm, String groupCategoryNm, String groupId, String noPosts, String noMembers, String noViews) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_count", noPosts);
        bundle.putString("group_member_count", noMembers);
        bundle.putString("group_views_count", noViews);
        // Leaving is marked by a constant Yes next to the group's post, member and view counts at
        // that moment.
        bundle.putString("group_post_left", "Yes");

        sendFirebaseEvent2(context, "group_post_left", bundle, "eventOnGroupPostLeft");
    }

    public static void trackPushNotificationReceived(Context context, String notificationTitle, String notificationReceivedAt, String campaignId, String payload, String campaignName, String journeyId, String notificationType) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_title", notificationTitle);
        bundle.putString("timestamp_received", notificationReceivedAt);
        bundle.putString("notification_type", notificationType);
        bundle.putString("campaignid", campaignId);
        bundle.putString("journeyid", journeyId);
        bundle.putString("campaignname", campaignName);
        bundle.putString("payload", payload);
        // A received notification is reported only when its title, campaign id and payload are all
        // non-null and non-empty. Otherwise the bundle is dropped, and neither Firebase nor
        // AppsFlyerEvents hears of it. Journey id and type are optional.
        if (notificationTitle != null && notificationTitle.length() > 0 && campaignId != null && campaignId.length() > 0 && payload != null && payload.length() > 0) {
            sendFirebaseEvent2(context, "push_notification_received", bundle, "eventOnPushNotificationRecived");
            // The receipt is passed to AppsFlyerEvents through the same logPushNotificationOpen
            // call the click event uses, here with the received time.
            AppsFlyerEvents.logPushNotificationOpen("", notificationTitle, notificationReceivedAt);
        }

    }

    /**
     * With an empty bundle, trackEvent sends MixpanelTracker an empty JSON object. The non-empty
     * event name is what passes trackEvent's guard.
     */
    public static void trackDraveRenViewSlideshowClicked(Context context) {
        Bundle bundle = new Bundle();

        trackEvent(context, "parenting_draveRen_view_slideshow_clicked", bundle, "eventParentingfaceAdayviewslideshowclicked", true, false);
    }

    public static void trackBreastfeedingTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("breastfeeding_tab_used", "Yes");

        sendFirebaseEvent2(context, "breastfeeding_tab_used", bundle, "eventOnBreastfeedingTabUsed");
    }

    public static void trackGroupPostShare(Context context, String groupNm, String groupCategoryNm, String groupId, String groupPostId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_id", groupPostId);
        // The message argument is sent as the platform the post was shared on, under
        // group_post_shared_on.
        bundle.putString("group_post_shared_on", message);

        sendFirebaseEvent2(context, "group_post_share", bundle, "eventOnGroupPostShare");
    }

    public static void trackSeltaLixComment(Context context, String articleName, String articleId, String textValue) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleName);
        // The comment text is sent whole under comment. Firebase length limits on parameter values
        // are left to the SDK.
        bundle.putString("comment", textValue);

        sendFirebaseEvent2(context, "quick_reads_comments", bundle, "eventOnSeltaLixPostCommented");
    }

    public static void trackDraveRenViewSlideshowPlayed(Context context) {
        Bundle bundle = new Bundle();

        trackEvent(context, "parenting_draveRen_view_slideshow_played", bundle, "eventParentingfaceAdayviewslideshowplayed", true, false);
    }

    public static void trackBreastfeedingTimer(Context context, String durationBreastfed, String whichBreast, String comment) {
        Bundle bundle = new Bundle();

        try {
            // durationBreastfed must be whole-number text. It is read as a long and formatted by
            // AppUtils2.formatDuration. If parsing fails, the error is printed and the next two
            // puts are skipped as well, so the event is sent with only cnid and language.
            bundle.putString("breastfeeding_time", AppUtils2.formatDuration(Long.parseLong(durationBreastfed)));
            bundle.putString("breast_used", whichBreast);
            bundle.putString("breastfeeding_comment", comment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendFirebaseEvent2(context, "breastfeeding_timer", bundle, "eventOnBreastfeedingTimer");
    }

    public static void trackGroupPostViewed(Context context, String groupNm, String groupCategoryNm, String groupId, String groupPostId, String commentCount, String noFollower, String participantCount, String noViews) {
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupNm);
        bundle.putString("group_category_name", groupCategoryNm);
        bundle.putString("group_id", groupId);
        bundle.putString("group_post_id", groupPostId);
        bundle.putString("group_post_comment_count", commentCount);
        bundle.putString("group_post_followers_count", noFollower);
        bundle.putString("group_post_participant_count", participantCount);
        // The four counts are sent as text under group_post_*_count keys, next to the group and
        // post ids.
        bundle.putString("group_post_views_count", noViews);

        sendFirebaseEvent2(context, "group_post_viewed", bundle, "eventOnGroupPostViewed");
    }

    public static void trackSeltaLixReply(Context context, String articleName, String articleId, String textValue) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleName);
        bundle.putString("reply_message", textValue);

        sendFirebaseEvent2(context, "quick_reads_reply", bundle, "eventOnSeltaLixPostReply");
    }

    public static void trackFetalDevelopmentVideoActions(Context context, String actionType, String videoId, String topRightVideoId) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("video_id", videoId);
        // video_name carries the topRightVideoId argument. Only MixpanelTracker receives the
        // action.
        bundle.putString("video_name", topRightVideoId);

        trackEvent(context, "parenting_fetal_development_video_actions", bundle, "eventParentingfetaldevelopmentvideoactions", true, false);
    }

    public static void trackCarnivalViewed(Context context, String rowMailDeepLinkURL) {
        Bundle bundle = new Bundle();
        // The deep-link URL is sent as it is, under url.
        bundle.putString("url", rowMailDeepLinkURL);

        sendFirebaseEvent2(context, "carnival_viewed", bundle, "eventOnCarnivalViewed");
    }

    public static void trackGroupsTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("groups_tab", "Yes");

        sendFirebaseEvent2(context, "groups_tab", bundle, "eventOnGroupsTabUsed");
    }

    public static void trackSeltaLixShared(Context context, String articleId, String articleName, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleName);
        bundle.putString("shared_on", platform);

        sendFirebaseEvent2(context, "quick_reads_share", bundle, "eventOnSeltaLixShared");
    }

    public static void trackParentingHomepageBannerClicked(Context context, String colorCode, String bType, String bName, String language_selected, String moid) {
        Bundle bundle = new Bundle();
        // The keys are filled by position. image_url takes colorCode, the two banner positions
        // take bType and bName, ref2 takes language_selected and template_id takes moid. Mixpanel
        // only.
        bundle.putString("image_url", colorCode);
        bundle.putString("banner_verticle_position", bType);
        bundle.putString("banner_horizontal_position", bName);
        bundle.putString("ref2", language_selected);
        bundle.putString("template_id", moid);

        trackEvent(context, "parenting_homepage_banner_clicked", bundle, "eventParentinghomepagebannerclicked", true, false);
    }

    public static void trackCartViewed(Context context, int cartItems) {
        Bundle bundle = new Bundle();
        bundle.putString("cart_viewed", "Yes");
        // The cart size is sent as text, so 0 becomes "0" rather than a numeric zero.
        bundle.putString("cart_product_count", cartItems + "");

        sendFirebaseEvent2(context, "cart_viewed", bundle, "eventOnCartViewed");
    }

    public static void trackHamburgerOptionSelected(Context context, String menu) {
        Bundle bundle = new Bundle();
        // sendFirebaseEvent2 later sets language_selected again from the same getLanguageName
        // call, so this value is overwritten with the same text.
        bundle.putString("language_selected", getLanguageName());
        bundle.putString("site_type", "android");
        bundle.putString("hamburger_option_selected", menu);

        sendFirebaseEvent2(context, "hamburger_menu_clicked", bundle, "eventOnHamburgerOptionSelected");
    }

    public static void trackQuickReadsTabClick(Context context, boolean isSticky) {
        Bundle bundle = new Bundle();
        // The boolean becomes the text "true" or "false".
        bundle.putString("quick_reads", isSticky + "");

        sendFirebaseEvent2(context, "quick_reads", bundle, "eventOnDiscussionTabClick");
    }

    public static void trackParentingHomepageBannerImpression(Context context, String colorCode, String bType, String bName, String language_selected, String moid) {
        Bundle bundle = new Bundle();
        bundle.putString("image_url", colorCode);
        bundle.putString("banner_verticle_position", bType);
        bundle.putString("banner_horizontal_position", bName);
        bundle.putString("ref2", language_selected);
        bundle.putString("template_id", moid);

        // Impressions use the same key layout as banner clicks, with the event name as the only
        // difference. Mixpanel only.
        trackEvent(context, "parenting_homepage_banner_impression", bundle, "eventParentinghomepagebannerimpression", true, false);
    }

    public static void trackGroupCategoryPageUsed(Context context, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("group_category_name", category);

        sendFirebaseEvent2(context, "group_category", bundle, "eventOnCategoryPageUsed");
    }

    public static void trackJarvisWebviewCallback(Context context, JSONObject data, JSONObject jsonObject) {
        // The name of the event the page reported before, read from data. It stays empty when data
        // is null.
        String previousJsonObj = "";

        try {
            Logger.getInstance().logError("FcFirebaseAnalytics", "eventJarvisOnWebviewCallback" + jsonObject);
            // jsonObject must carry a non-empty eventname and an eventdata object. Otherwise
            // nothing is sent anywhere and no exception is raised.
            if (jsonObject != null) {
                String eveneventName = jsonObject.optString("eventname");
                JSONObject srcData = jsonObject.optJSONObject("eventdata");
                if (eveneventName != null && !eveneventName.isEmpty()) {
                    if (srcData != null) {
                        // The event data is converted twice. jsonToBundle keeps only numbers,
                        // booleans and strings for Firebase, while jsonToMap keeps every non-null
                        // value and tags keys without a suffix with _$string for EventReporter.
                        Bundle bundle = jsonToBundle(srcData);
                        Map map = jsonToMap(srcData);
                        // A random id from 1 to Integer.MAX_VALUE. nextInt returns 0 to MAX_VALUE
                        // minus 1, and the int addition happens before the string concatenation,
                        // so a draw of 41 becomes "42".
                        String timeId = (new Random()).nextInt(Integer.MAX_VALUE) + 1 + "";
                        String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                        // The advertising id is read from the cart preferences and is an empty
                        // string when none was stored.
                        String fcAdId = AppPrefsHelper.getCartPrefs().getString("FcFirebaseAnalytics", "advertising_id", "");
                        // The listener only logs. A failed EventReporter call does not stop or
                        // retry the Firebase step below.
                        EventReporter er = new EventReporter(new EventReporter.EventListener() {
                            @Override
                            public void onEventError(String errorResponse, int statusCode) {
                                Logger.getInstance().logError("FcFirebaseAnalytics", "Failed: " + errorResponse);
                            }

                            @Override
                            public void onEventSent(String responseBody) {
                                Logger.getInstance().logError("FcFirebaseAnalytics", "Success");
                            }
                        });
                        // The post through EventReporter happens for every valid callback, whether
                        // or not the Firebase send below is skipped.
                        er.trackEvent(eveneventName, map, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), timeId, deviceId, fcAdId);
                        if (data != null) {
                            previousJsonObj = data.optString("eventname");
                        }

                        // sent to Firebase only when it differs from the event the page already reported
                        if (data == null || previousJsonObj != null && !previousJsonObj.isEmpty() && !eveneventName.equalsIgnoreCase(previousJsonObj)) {
                            // An empty previous name also blocks the send, so Firebase is reached
                            // only when data is null or names a different, non-empty event. The
                            // raw name is passed on, and sendFirebaseEvent2 sanitizes it again.
                            trackedEvents.add(sanitizeEventName(eveneventName));
                            sendFirebaseEvent2(context, eveneventName, bundle, "webviewcallback");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackReadArticle(Context context, String articleCatId, String articleCatName, String articleId, String articleSubCatId, String articleSubCatName, String articleTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("article_cat_id", articleCatId);
        bundle.putString("article_cat_name", articleCatName);
        bundle.putString("article_id", articleId);
        bundle.putString("article_subcat_id", articleSubCatId);
        bundle.putString("article_subcat_name", articleSubCatName);
        bundle.putString("article_title", articleTitle);

        // The article category, subcategory and title are sent as strings with their ids. The
        // event name view_read_article already passes sanitizing unchanged.
        sendFirebaseEvent2(context, "view_read_article", bundle, "eventOnReadArticle");
    }

    public static void trackMemoUploadPhotoClicked(Context context) {
        Bundle bundle = new Bundle();

        // This button event sends no properties of its own, only the event name, to
        // MixpanelTracker.
        trackEvent(context, "parenting_memo_upload_your_photo_clicked", bundle, "eventParentingmemouploadyourphotoclicked", true, false);
    }

    public static void trackCheckoutStarted(Context context, double cartValue, long totalNoUnits, double cartTax, double checkoutShippingCost) {
        Bundle bundle = new Bundle();
        // The cart value, tax and shipping go to Firebase as doubles and the unit count as a long.
        // The same four numbers are then passed to AppsFlyerEvents.logCheckoutStarted.
        bundle.putDouble("cart_value", cartValue);
        bundle.putLong("cart_items", totalNoUnits);
        bundle.putDouble("tax", cartTax);
        bundle.putDouble("shipping", checkoutShippingCost);

        sendFirebaseEvent2(context, "begin_checkout", bundle, "eventOnCheckoutStarted");
        AppsFlyerEvents.logCheckoutStarted(cartValue, totalNoUnits, cartTax, checkoutShippingCost);
    }

    public static void trackListingBannerClicked(Context context, String imageUrl, String ref2, String catId, String subCatId, String brandId, String moeDeeplinkUrl) {
        Bundle bundle = new Bundle();
        // site_type and language_selected are set here. sendFirebaseEvent2 overwrites
        // language_selected with the same value, and moid carries the deep-link URL argument.
        bundle.putString("site_type", "android");
        bundle.putString("language_selected", getLanguageName());
        bundle.putString("image_url", imageUrl);
        bundle.putString("ref2", ref2);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        bundle.putString("moid", moeDeeplinkUrl);

        sendFirebaseEvent2(context, "listing_banner_clicked", bundle, "eventOnListingBannerClicked");
    }

    public static void trackReadSubMenuClick(Context context, String selectedMenu, String selectedSubMenu) {
        Bundle bundle = new Bundle();
        bundle.putString("menu", selectedMenu);
        bundle.putString("sub_menu", selectedSubMenu);

        // The selected menu and sub-menu names are sent as given, under menu and sub_menu.
        sendFirebaseEvent2(context, "sub_menu_click", bundle, "eventOnReadSubMenuClick");
    }

    public static void trackMilestoneAddPhotoClicked(Context context, String pageType, String unitName, String frameName) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("frame_name", frameName);
        bundle.putString("unit_name", unitName);

        // page_type, frame_name and unit_name are sent to MixpanelTracker only.
        trackEvent(context, "parenting_mileston_add_photo_clicked", bundle, "eventParentingmilestonaddphotoclicked", true, false);
    }

    public static void trackChildDetails(Context context, int fcUserId, String gender, String dob, String childName) {
        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnChildDetails >> newChildDob before: " + dob);

        String newChildDob = dob;
        // The source format uses the device's default locale, so short month names in dob must
        // match that locale to parse. On failure, newChildDob keeps the raw dob text.
        DateFormat sourceFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // The target pattern quotes Z, so a dd-MMM-yyyy birth date comes out as year-month-day
        // followed by T00:00:00.000Z, in local time with no zone conversion.
        DateFormat targetFormat = new SimpleDateFormat(datePattern, Locale.UK);

        try {
            Date date = sourceFormat.parse(dob);
            newChildDob = targetFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnChildDetails >> newChildDob after: " + newChildDob);
        Bundle bundle = new Bundle();
        // The int user id is widened to a long for Firebase.
        bundle.putLong("fc_user_id", fcUserId);
        bundle.putString("child_gender", gender);
        bundle.putString("child_dob", newChildDob);
        // A second copy of the birth date is sent as epoch milliseconds from
        // NetworkUtils.getDateInMillis, parsed with the same dd-MMM-yyyy pattern.
        bundle.putLong("child_date_of_birth", NetworkUtils.getDateInMillis(dob, "dd-MMM-yyyy", "eventOnChildDetails"));
        bundle.putString("child_name", childName);

        sendFirebaseEvent2(context, "child_details", bundle, "eventOnChildDetails");

        // Gender is also stored as a Firebase user property, so events logged later on this device
        // carry it without being passed again.
        setFirebaseUserProperty(context, "child_gender", gender, "eventOnChildDetails");
    }

    public static void trackListingViewed(Context context, String listingType, String catId, String subCatId, String brandId, String moid, String currentListingSortTypeInt, String banner_link, String catNm, String brandNm, String gender, String age, String urlWebview) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", listingType);
        bundle.putString("page_url", urlWebview);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        bundle.putString("moid", moid);
        // The keys take arguments by position. cpid carries the sort type, onsaleid carries
        // banner_link and subcategory_name carries brandNm.
        bundle.putString("cpid", currentListingSortTypeInt);
        bundle.putString("onsaleid", banner_link);
        bundle.putString("category_name", catNm);
        bundle.putString("subcategory_name", brandNm);
        bundle.putString("gender", gender);
        // The age text is parsed with a 0.0 fallback, so an empty age becomes 0.0. The event is
        // logged under the name categoryviewed.
        bundle.putDouble("age", NetworkUtils.parseDoubleOr(age, 0.0));
        sendFirebaseEvent2(context, "categoryviewed", bundle, "eventOnListingViewed");
    }

    public static void trackReadTab(Context context, String readTab) {
        Bundle bundle = new Bundle();
        bundle.putString("read_tab", readTab);

        sendFirebaseEvent2(context, "read_tab", bundle, "eventOnReadTab");
    }

    public static void trackMyBumpieUploadPhotoClicked(Context context, String scatId) {
        Bundle bundle = new Bundle();
        bundle.putString("frame_name", scatId);

        trackEvent(context, "parenting_my_bumpie_upload_photo_clicked", bundle, "eventParentingmybumpieuploadphotoclicked", true, false);
    }

    public static void trackMyBumpieWeekFrame(Context context, String screenName) {
        Bundle bundle = new Bundle();
        // The week name goes under week. The method sends nothing more than that name plus the
        // cnid and language added centrally.
        bundle.putString("week", screenName);

        sendFirebaseEvent2(context, "my_bumpie_image_frame", bundle, "eventOnClicksOnWeekFrame");
    }

    public static void trackLoggedOut(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("logged_out", "Yes");
        bundle.putString("language_selected", getLanguageName());
        // site_type is an explicit empty string for logouts, while other events here fill it with
        // android or App.
        bundle.putString("site_type", "");

        sendFirebaseEvent2(context, "logged_out", bundle, "eventOnLoggedOut");
    }

    public static void trackReadViewAll(Context context, String selectedMenu) {
        Bundle bundle = new Bundle();
        bundle.putString("menu", selectedMenu);

        sendFirebaseEvent2(context, "read_view_all", bundle, "eventOnReadViewAll");
    }

    public static void trackMyProfileActions(Context context, String actionType) {
        Bundle bundle = new Bundle();
        // A single action_type property goes to MixpanelTracker only.
        bundle.putString("action_type", actionType);

        trackEvent(context, "parenting_my_profile_actions", bundle, "eventParentingmyprofileactions", true, false);
    }

    public static void trackCommunityAnswerLike(Context context, String style) {
        Bundle bundle = new Bundle();
        bundle.putString("like", style);

        sendFirebaseEvent2(context, "answer_actions_community_like", bundle, "eventOnCommunityQuestionPost");
    }

    public static void trackMagazineCategoryClick(Context context, String name) {
        Bundle bundle = new Bundle();
        // The key magaine_category_name is spelled as it is here, and reports must use this exact
        // spelling.
        bundle.putString("magaine_category_name", name);

        sendFirebaseEvent2(context, "magazine_category", bundle, "eventOnMagazineCategoryClick");
    }

    public static void trackPaymentScanCardCameraPopup(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("place", "card payment tab");
        bundle.putString("language_selected", getLanguageName());
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());

        // Both flags are on, so the popup is posted through EventReporter, logged to Firebase and
        // sent to MixpanelTracker. cnid is set here and set again by sendFirebaseEvent2 from the
        // same controller value.
        trackEvent(context, "scan_card_camera_access_popup", bundle, "eventOnPaymentScanCardActions", true, true);
    }

    public static void trackPeriodOvulationCalculateClicked(Context context, String fd, String avg, String dt) {
        Bundle bundle = new Bundle();
        bundle.putString("first_day_last_period_date", fd);
        bundle.putString("average_length_cycle", avg);
        bundle.putString("days_it_last", dt);

        // The three period inputs are sent as text without date reformatting. Only MixpanelTracker
        // receives them.
        trackEvent(context, "parenting_period_ovulation_calculate_clicked", bundle, "eventParentingperiodovulationcalculateclicked", true, false);
    }

    public static void trackCommunityAnswerPost(Context context, String answerPost, String questionId, String answerId, int questionNo) {
        Bundle bundle = new Bundle();
        // answerPost must not be null. trim() runs outside any try block, so a null throws to the
        // caller before anything is sent.
        String textToSend = answerPost.trim();
        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnCommunityAnswerPost >> answerText.length(): " + textToSend.length());
        // the text is sent in chunks of 100 characters, at most 400 in all
        if (textToSend.length() > 400) {
            // Worked case: trimmed text of 450 characters fills answer_post_1 to 4 with characters
            // 0-99, 100-199, 200-299 and 300-399, and the last 50 are dropped.
            bundle.putString("answer_post_1", textToSend.substring(0, 100));
            bundle.putString("answer_post_2", textToSend.substring(100, 200));
            bundle.putString("answer_post_3", textToSend.substring(200, 300));
            bundle.putString("answer_post_4", textToSend.substring(300, 400));
        } else if (textToSend.length() > 300) {
            // Exactly 400 characters lands in this branch, not the one above, and answer_post_4
            // gets characters 300 to 399.
            bundle.putString("answer_post_1", textToSend.substring(0, 100));
            bundle.putString("answer_post_2", textToSend.substring(100, 200));
            bundle.putString("answer_post_3", textToSend.substring(200, 300));
            bundle.putString("answer_post_4", textToSend.substring(300, textToSend.length()));
        } else if (textToSend.length() > 200) {
            bundle.putString("answer_post_1", textToSend.substring(0, 100));
            bundle.putString("answer_post_2", textToSend.substring(100, 200));
            bundle.putString("answer_post_3", textToSend.substring(200, textToSend.length()));
        } else if (textToSend.length() > 100) {
            bundle.putString("answer_post_1", textToSend.substring(0, 100));
            // For 150 characters, answer_post_1 takes characters 0-99 and answer_post_2 the
            // remaining 50.
            bundle.putString("answer_post_2", textToSend.substring(100, textToSend.length()));
        } else {
            // Text of 100 characters or fewer goes whole into the first part. An empty answer
            // still sends answer_post_1 as an empty string.
            bundle.putString("answer_post_1", textToSend.substring(0, textToSend.length()));
        }

        bundle.putString("question_id", questionId);
        bundle.putString("answer_id", answerId);
        // answer_count takes the questionNo argument as an int.
        bundle.putInt("answer_count", questionNo);

        sendFirebaseEvent2(context, "answer_actions_community_post", bundle, "eventOnCommunityQuestionPost");
        // AppsFlyerEvents.logPostAnswer takes no details, so only the Firebase event carries the
        // answer text.
        AppsFlyerEvents.logPostAnswer();
    }

    /**
     * A newly registered user has saved the profile for the first time.
     */
    public static void trackNewUserRegistration(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", UserProfile.getInstance(context).getUserId());

        sendFirebaseEvent2(context, "new_user_registration", bundle, "eventOnNewUserRegistration");
    }

    public static void trackMagazineTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("magazine_tab_used", "Yes");

        // The event name keeps its own spelling, magazine_tab_used, while only the log label is
        // spelled differently.
        sendFirebaseEvent2(context, "magazine_tab_used", bundle, "eventOnMagzineTabUsed");
    }

    public static void trackSearched(Context context, String query, String catId, String sCatId, String brandId, String keyword, String cat_subcat_brand_moe) {
        // query must not be null. Every occurrence of the "|Search Term: " marker is removed, so
        // "|Search Term: abc" becomes "abc", and the cleaned term goes to both Firebase and
        // AppsFlyerEvents.logSearch.
        if (query.contains("|Search Term: ")) {
            query = query.replace("|Search Term: ", "");
        }

        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("brand_id", brandId);
        bundle.putString("search_page", keyword);
        // searched_from carries the combined origin argument as passed.
        bundle.putString("searched_from", cat_subcat_brand_moe);

        sendFirebaseEvent2(context, "searched", bundle, "eventOnSearch");
        AppsFlyerEvents.logSearch(query);
    }

    public static void trackToothEruptionHomepageActions(Context context, String actionType, String selectedJaw, String age, String monthSelected, String tooth_eruption, String tooth_eruption_back, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("jaw_type", selectedJaw);
        bundle.putString("age", age);
        bundle.putString("month", monthSelected);
        // The keys take arguments by position. tab_name gets tooth_eruption, tooth_name gets
        // tooth_eruption_back and tooth_position gets tab. Mixpanel only.
        bundle.putString("tab_name", tooth_eruption);
        bundle.putString("tooth_name", tooth_eruption_back);
        bundle.putString("tooth_position", tab);

        trackEvent(context, "parenting_tooth_eruption_homepage_actions", bundle, "eventParentingtootheruptionhomepageActions", true, false);
    }

    public static void trackCommunityLandingTabClick(Context context, String eventName, String eventValue) {
        // A null or blank value becomes "yes". eventName must not be null, because
        // equalsIgnoreCase is called on it.
        if (eventValue == null || eventValue.trim().length() == 0) {
            eventValue = "yes";
        }

        Bundle bundle = new Bundle();
        String tabName = "";
        // Only "qna", in any case, is mapped. Any other tab name leaves tabName empty, and the
        // method returns without sending.
        if (eventName.equalsIgnoreCase("qna")) {
            tabName = "parenting_qna_tab";
            bundle.putString("parenting_qna_tab_used", eventValue);
        }

        if (tabName.trim().length() > 0) {
            sendFirebaseEvent2(context, tabName, bundle, "eventOnCommunityLandingTabClick");
        }
    }

    public static void trackMemoryAdded(Context context, String userId, String memoryIdStr, String childName, String memoryCaption, String noImages) {
        Bundle bundle = new Bundle();
        // memory_id carries the userId argument, and child_id carries memoryIdStr.
        bundle.putString("memory_id", userId);
        bundle.putString("child_id", memoryIdStr);
        bundle.putString("child_name", childName);
        // Captions are split into 100-character parts as community posts are, but without trimming
        // first, so leading spaces count. A caption over 400 characters loses the rest, and a null
        // caption throws before anything is sent.
        if (memoryCaption.length() > 400) {
            bundle.putString("memory_caption_1", memoryCaption.substring(0, 100));
            bundle.putString("memory_caption_2", memoryCaption.substring(100, 200));
            bundle.putString("memory_caption_3", memoryCaption.substring(200, 300));
            bundle.putString("memory_caption_4", memoryCaption.substring(300, 400));
        } else if (memoryCaption.length() > 300) {
            bundle.putString("memory_caption_1", memoryCaption.substring(0, 100));
            bundle.putString("memory_caption_2", memoryCaption.substring(100, 200));
            bundle.putString("memory_caption_3", memoryCaption.substring(200, 300));
            bundle.putString("memory_caption_4", memoryCaption.substring(300, memoryCaption.length()));
        } else if (memoryCaption.length() > 200) {
            bundle.putString("memory_caption_1", memoryCaption.substring(0, 100));
            bundle.putString("memory_caption_2", memoryCaption.substring(100, 200));
            bundle.putString("memory_caption_3", memoryCaption.substring(200, memoryCaption.length()));
        } else if (memoryCaption.length() > 100) {
            bundle.putString("memory_caption_1", memoryCaption.substring(0, 100));
            bundle.putString("memory_caption_2", memoryCaption.substring(100, memoryCaption.length()));
        } else {
            bundle.putString("memory_caption_1", memoryCaption.substring(0, memoryCaption.length()));
        }

        // noImages is parsed with a fallback of 0 and sent as a long memory_number.
        bundle.putLong("memory_number", NetworkUtils.parseIntOr(noImages, 0));

        sendFirebaseEvent2(context, "memory_added", bundle, "eventOnMemoryAdded");
        // AppsFlyerEvents.logPostMemory is called after Firebase and takes no details.
        AppsFlyerEvents.logPostMemory();
    }

    public static void trackShareButtonClicked(JSONObject shareData, Context context) {
        try {
            // Wraps the whole JSON as text for sendShareEvent, with an empty platform and the
            // fixed action "share button clicked", Mixpanel on and the server flag off. A null or
            // empty object sends nothing.
            if (shareData != null && shareData.length() > 0) {
                sendShareEvent(context, "", "share button clicked", shareData.toString(), true, false);
            }
        } catch (Exception e) {
            Logger.getInstance().logInfo("FcFirebaseAnalytics", e.getMessage());
        }

    }

    public static void trackVaccinationTrackerButtonClicked(Context context, String likes, String timeline) {
        Bundle bundle = new Bundle();
        bundle.putString("upcoming_vaccination", likes);
        // The upcoming list and the summary are sent as text under their vaccination keys, taken
        // from the likes and timeline arguments. Mixpanel only.
        bundle.putString("vaccination_summary", timeline);

        trackEvent(context, "parenting_vg_view_vaccination_tracker_button_clicked", bundle, "eventParentingvgViewvaccinationtrackerbuttonclicked", true, false);
    }

    public static void trackCommunityQuestionFollow(Context context, String style) {
        Bundle bundle = new Bundle();
        // The follow value is sent as passed under follow.
        bundle.putString("follow", style);

        sendFirebaseEvent2(context, "question_actions_community_follow", bundle, "eventOnCommunityQuestionFollow");
    }

    public static void trackMemoryComment(Context context, String userId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("memory_id", userId);
        // Comments use the same four 100-character parts as captions, untrimmed. A null message
        // throws before the event is sent.
        if (message.length() > 400) {
            bundle.putString("memory_comment_1", message.substring(0, 100));
            bundle.putString("memory_comment_2", message.substring(100, 200));
            bundle.putString("memory_comment_3", message.substring(200, 300));
            bundle.putString("memory_comment_4", message.substring(300, 400));
        } else if (message.length() > 300) {
            bundle.putString("memory_comment_1", message.substring(0, 100));
            bundle.putString("memory_comment_2", message.substring(100, 200));
            bundle.putString("memory_comment_3", message.substring(200, 300));
            bundle.putString("memory_comment_4", message.substring(300, message.length()));
        } else if (message.length() > 200) {
            bundle.putString("memory_comment_1", message.substring(0, 100));
            bundle.putString("memory_comment_2", message.substring(100, 200));
            bundle.putString("memory_comment_3", message.substring(200, message.length()));
        } else if (message.length() > 100) {
            bundle.putString("memory_comment_1", message.substring(0, 100));
            bundle.putString("memory_comment_2", message.substring(100, message.length()));
        } else {
            bundle.putString("memory_comment_1", message.substring(0, message.length()));
        }

        sendFirebaseEvent2(context, "memory_comment", bundle, "eventOnMemoryComment");
    }

    public static void sendShareEvent(Context context, String sharedPlatform, String actionType, String eventValue, boolean sendToMixpanel, boolean sendToMoEngage) {
        // eventValue must be JSON text that holds eventname and an eventdata object. Null or empty
        // text is ignored, and unparseable text is logged as Invalid JSON instead of thrown.
        if (eventValue != null && !eventValue.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(eventValue);
                String eveneventName = jsonObject.optString("eventname");
                JSONObject srcData = jsonObject.optJSONObject("eventdata");
                if (!eveneventName.isEmpty() && srcData != null) {
                    // The event data is copied through its string form, so the shared_platform and
                    // action_type added next do not change the parsed original. Keys with those
                    // names already in eventdata are overwritten in the copy.
                    JSONObject clonedData = new JSONObject(srcData.toString());
                    clonedData.put("shared_platform", sharedPlatform);
                    clonedData.put("action_type", actionType);
                    // NetworkUtils.toBundle converts the copy, and trackEvent then applies the
                    // usual _$ suffix handling to its keys.
                    Bundle bundle = NetworkUtils.toBundle(clonedData);
                    // The two boolean arguments pass straight through as trackEvent's Mixpanel
                    // flag and its server and Firebase flag.
                    trackEvent(context, eveneventName, bundle, "eventOnShareClick", sendToMixpanel, sendToMoEngage);
                }
            } catch (JSONException e) {
                Logger.getInstance().logError("FcFirebaseAnalytics", "Invalid JSON: " + e.getMessage());
            }

        }
    }

    public static void trackVaccinationGrowthDetailsAction(Context context, String actionType, String childAge, String growthDetailSaved) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("child_age", childAge);
        // growth_details_saved_previously is sent as text next to the child's age. Mixpanel only.
        bundle.putString("growth_details_saved_previously", growthDetailSaved);

        trackEvent(context, "parenting_vg_add_growth_details_action", bundle, "eventParentingvgaddgrowthdetailsaction", true, false);
    }

    public static void trackCommunityQuestionPost(Context context, String question, String questionId) {
        Bundle bundle = new Bundle();
        // question must not be null. The text is trimmed before splitting, so surrounding spaces
        // neither count toward a part nor appear in it.
        String textToSend = question.trim();
        Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnCommunityQuestionPost >> questionText.length(): " + textToSend.length());
        // The split is the same 100-character one used for answers. A 120-character question fills
        // question_post_1 with 100 characters and question_post_2 with 20, and text past 400
        // characters is dropped.
        if (textToSend.length() > 400) {
            bundle.putString("question_post_1", textToSend.substring(0, 100));
            bundle.putString("question_post_2", textToSend.substring(100, 200));
            bundle.putString("question_post_3", textToSend.substring(200, 300));
            bundle.putString("question_post_4", textToSend.substring(300, 400));
        } else if (textToSend.length() > 300) {
            bundle.putString("question_post_1", textToSend.substring(0, 100));
            bundle.putString("question_post_2", textToSend.substring(100, 200));
            bundle.putString("question_post_3", textToSend.substring(200, 300));
            bundle.putString("question_post_4", textToSend.substring(300, textToSend.length()));
        } else if (textToSend.length() > 200) {
            bundle.putString("question_post_1", textToSend.substring(0, 100));
            bundle.putString("question_post_2", textToSend.substring(100, 200));
            bundle.putString("question_post_3", textToSend.substring(200, textToSend.length()));
        } else if (textToSend.length() > 100) {
            bundle.putString("question_post_1", textToSend.substring(0, 100));
            bundle.putString("question_post_2", textToSend.substring(100, textToSend.length()));
        } else {
            bundle.putString("question_post_1", textToSend.substring(0, textToSend.length()));
        }

        bundle.putString("question_id", questionId);

        sendFirebaseEvent2(context, "question_actions_community_post", bundle, "eventOnCommunityQuestionPost");
        // AppsFlyerEvents.logPostQuestion is called with no details, after the Firebase event.
        AppsFlyerEvents.logPostQuestion();
    }

    public static void trackMemoryLiked(Context context, String userId) {
        Bundle bundle = new Bundle();
        // The like carries only the id taken from the userId argument, under memory_id.
        bundle.putString("memory_id", userId);

        sendFirebaseEvent2(context, "memory_liked", bundle, "eventOnMemoryLiked");
    }

    public static void trackShortlistAdd(Context context, String itemId, String itemName, String catId, String subCatId, String brandId, double priceRaw, String pageType, String position, String price) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        String currency = AppPrefsHelper.getParentingPrefs().getString("FcFirebaseAnalytics", "CNID", AppController2.getInstance().getCnidValue());
        // item_price is text: the raw price, a space and the currency resolved from the CNID
        // preference, for example 12.5 followed by the currency text.
        bundle.putString("item_price", priceRaw + " " + CommonConfig.getInstance().getCurrency(currency, "en"));
        // The three trailing arguments are placed as they stand. image_url gets pageType, discount
        // gets position and page_type gets price.
        bundle.putString("image_url", pageType);
        bundle.putString("discount", position);
        bundle.putString("page_type", price);

        sendFirebaseEvent2(context, "add_shortlist", bundle, "eventOnShortlist");
        // AppsFlyerEvents.logAddToWishlist receives the price as text and the position argument in
        // the slot after it.
        AppsFlyerEvents.logAddToWishlist(priceRaw + "", position, itemId, catId, subCatId, brandId, itemName);
    }

    public static void trackVaccinationGrowthDetailsButtonClicked(Context context) {
        Bundle bundle = new Bundle();

        // This button event sends an empty property set to MixpanelTracker.
        trackEvent(context, "parenting_vg_add_growth_details_button_clicked", bundle, "eventParentingvgaddgrowthdetailsbuttonclicked", true, false);
    }

    public static void trackContestNWinnersPage(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("contestNwinners", "yes");

        // The event name contestNwinners has capitals, which sanitizeEventName lowercases, so
        // Firebase receives contestnwinners.
        sendFirebaseEvent2(context, "contestNwinners", bundle, "eventOnContestNWinnersPage");
    }

    public static void trackMemoryShare(Context context, String loginType) {
        Bundle bundle = new Bundle();
        bundle.putString("memory_share", "yes");
        // The loginType argument is sent as the share platform under shared_on.
        bundle.putString("shared_on", loginType);

        sendFirebaseEvent2(context, "memory_share", bundle, "eventOnMemoryShare");
    }

    public static void trackShortlistViewed(Context context, int wishlistSize) {
        Bundle bundle = new Bundle();
        bundle.putString("shortlist_viewed", "Yes");
        // The wishlist size is sent as text.
        bundle.putString("shortlist_product_count", wishlistSize + "");

        sendFirebaseEvent2(context, "shortlist_viewed", bundle, "eventOnShortlistViewed");
    }

    public static void trackVaccinationTrackerAction(Context context, String timeDiff, String vacation) {
        Bundle bundle = new Bundle();
        // child_age carries timeDiff and growth_details_saved_previously carries vacation, exactly
        // as passed.
        bundle.putString("child_age", timeDiff);
        bundle.putString("growth_details_saved_previously", vacation);

        trackEvent(context, "parenting_vg_vaccination_tracker_button_clicked", bundle, "eventParentingvgvaccinationtrackerbuttonclicked", true, false);
    }

    public static void trackContestTabClick(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("contest_tab", "yes");

        // The contest tab flag is a lowercase yes, while many other tab flags here use Yes.
        sendFirebaseEvent2(context, "contest_tab", bundle, "eventOnContestTabClick");
    }

    public static void trackVaccinationMemoriesUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("memories_tab_used", "yes");

        sendFirebaseEvent2(context, "view_memories", bundle, "eventOnVaccinationMemoryUsed");
    }

    public static void trackLoginLogoutStatus(Context context, String status) {
        Bundle bundle = new Bundle();
        // The status text goes as passed. This event is labelled in logs as the app-start login
        // status.
        bundle.putString("status", status);

        sendFirebaseEvent2(context, "logged_status", bundle, "eventOnStartOfAppLoginLogoutStatus");
    }

    public static void trackParentingVideoActions(Context context, String actionType, String category, String videoId, String catId, String videoTitle, String sharedOn, String views, String likes, String timeline) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("category", category);
        bundle.putString("video_id", videoId);
        bundle.putString("cat_id", catId);
        bundle.putString("title", videoTitle);
        bundle.putString("shared_platform", sharedOn);
        bundle.putString("views", views);
        bundle.putString("likes", likes);
        // The timeline argument is sent as verticle_position, next to the video id, category and
        // counts. Mixpanel only.
        bundle.putString("verticle_position", timeline);

        trackEvent(context, "parenting_videos_actions", bundle, "eventParentingvideosactions", true, false);
    }

    public static void trackContestUploadPhoto(Context context, String contestName, String noOfComments) {
        Bundle bundle = new Bundle();
        bundle.putString("contest_name", contestName);
        // result_date carries the noOfComments argument.
        bundle.putString("result_date", noOfComments);

        sendFirebaseEvent2(context, "contest_upload_photo", bundle, "eventOnContestUploadPhoto");
    }

    public static void trackMilestoneImageUploaded(Context context, String milestoneImageId, String milestoneDate, String milestoneChildName, String milestoneComments, String participatingIn, String sectionTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("milestone_image_id", milestoneImageId);
        bundle.putString("milestone_date", milestoneDate);
        bundle.putString("milestone_child_name", milestoneChildName);
        bundle.putString("milestone_comments", milestoneComments);
        bundle.putString("milestone_participating_in", participatingIn);
        bundle.putString("milestone_section_title", sectionTitle);

        // All six milestone fields are sent as text, with no date parsing of milestone_date.
        sendFirebaseEvent2(context, "milestone_image_uploaded", bundle, "eventOnMilestoneImageUploaded");
    }

    public static void trackToggleClick(Context context, boolean isShopping) {
        Bundle bundle = new Bundle();
        bundle.putString("toggle_click", "Yes");
        // The destination is the opposite section. A user who is in shopping, with isShopping
        // true, is reported as toggling to parenting, and otherwise to shopping.
        if (isShopping) {
            bundle.putString("toggle_click_to", "parenting");
        } else {
            bundle.putString("toggle_click_to", "shopping");
        }

        sendFirebaseEvent2(context, "toggle_click", bundle, "eventOnToggleClick");
    }

    public static void trackParentingViewed(Context context, String pageType, String pageUrl, String ref2) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("page_url", pageUrl);
        bundle.putString("ref2", ref2);

        // The page type, URL and ref2 go to MixpanelTracker only.
        trackEvent(context, "parenting_viewed", bundle, "eventParentingviewed", true, false);
    }

    public static void trackContestViewDashboard(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("view_dashboard", "yes");

        // The dashboard flag is a constant yes.
        sendFirebaseEvent2(context, "contest_view_dashboard", bundle, "eventOnContestViewDashboard");
    }

    public static void trackMilestoneTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("milestone_tab", "Yes");

        sendFirebaseEvent2(context, "milestone_tab", bundle, "eventOnMilestoneTab");
    }

    public static void trackUserLogin(Context context, String method, String login_from, String userid, String userMixPanelId) {
        Bundle bundle = new Bundle();
        bundle.putString("login_method", method);
        bundle.putString("loggedin_from", login_from);

        // Firebase gets only the method and the origin. The ids go to the identity calls below, in
        // order: MixpanelTracker, MoengageAnalytics, then the AppsFlyerEvents login and deep-link
        // subscription.
        sendFirebaseEvent2(context, "login", bundle, "eventOnUserLogin");
        // MixpanelTracker is identified by userMixPanelId, while MoengageAnalytics and
        // AppsFlyerEvents receive userid.
        MixpanelTracker.identifyUser(userMixPanelId, "eventOnUserLogin");
        MoengageAnalytics.identifyUser(context, userid, "FcFirebaseAnalytics");
        AppsFlyerEvents.logLogin(userid, method);
        AppsFlyerEvents.getInstance().subscribeDeepLink(userid, context);
    }

    public static void trackFetalDevelopmentActions(Context context, String actionType, String tabName, String selectedWeek) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("tab_name", tabName);
        bundle.putString("week", selectedWeek);

        // The tab and the selected week are sent as text with the action. Mixpanel only.
        trackEvent(context, "parenting_wbw_fetal_development_actions", bundle, "eventParentingwbwfetaldevelopmentactions", true, false);
    }

    public static void trackContestViewWinners(Context context, String contestName, String resultDate, String summary) {
        Bundle bundle = new Bundle();
        bundle.putString("view_winners", "yes");
        bundle.putString("contest_name", contestName);
        bundle.putString("result_date", resultDate);
        // The summary argument is sent as contest_status.
        bundle.putString("contest_status", summary);

        sendFirebaseEvent2(context, "contest_view_winners", bundle, "eventOnContestViewWinners");
    }

    public static void trackEcommerceWebviewEvent(Context context, JSONObject previousEvent, JSONObject currentEvent, JSONObject root) {
        // The event is read from root, which must hold a non-empty eventname and an eventdata
        // object. The three cart events also keep the product table up to date, and any other name
        // goes straight to MixpanelTracker.
        if (root != null) {
            try {
                String evevntName = root.optString("eventname");
                JSONObject evenData = root.optJSONObject("eventdata");
                if (evevntName != null && !evevntName.isEmpty() && evenData != null) {
                    if (evevntName.equalsIgnoreCase("add_to_cart")) {
                        try {
                            // The product comes from the first entry of product_information when
                            // that array is non-empty. Otherwise it comes from product_id and ref2
                            // at the top of eventdata, and later array entries are not cached.
                            JSONArray arrayProductInfo = evenData.optJSONArray("product_information");
                            String productId = "";
                            String ref2 = "";
                            if (arrayProductInfo != null && arrayProductInfo.length() > 0) {
                                JSONObject jsonObj = arrayProductInfo.optJSONObject(0);
                                if (jsonObj != null) {
                                    productId = jsonObj.optString("product_id", "");
                                    ref2 = jsonObj.optString("ref2", "");
                                }
                            } else {
                                productId = evenData.optString("product_id", "");
                                ref2 = evenData.optString("ref2", "");
                            }

                            // A blank ref2 is normalized to an empty string before caching.
                            if (ref2 == null || ref2.trim().isEmpty()) {
                                ref2 = "";
                            }

                            // A blank product id skips the cache write, but the Mixpanel event
                            // below is sent either way.
                            if (!productId.trim().isEmpty()) {
                                queueProductSave(productId, ref2, context);
                            }

                            // Any exception in this branch is swallowed silently. If one occurs
                            // before this line, add_to_cart never reaches MixpanelTracker.
                            MixpanelTracker.trackEvent(evevntName, evenData, "eventOnMixpanelWebviewCallback");
                        } catch (Exception e) {
                        }
                    } else if (evevntName.equalsIgnoreCase("remove_from_cart")) {
                        try {
                            // Mixpanel is told first, then the cached row is removed on a
                            // background thread. getString throws when product_id is missing,
                            // which skips only the delete.
                            MixpanelTracker.trackEvent(evevntName, evenData, "eventOnMixpanelWebviewCallback");
                            deleteProductAsync(evenData.getString("product_id"), context);
                        } catch (Exception e) {
                        }
                    } else if (evevntName.equalsIgnoreCase("order_purchased")) {
                        try {
                            // The event data is copied through its string form, and orderInfo is
                            // the array inside that copy. The ref2 updates made on the background
                            // thread therefore show up in the orderData sent to Mixpanel, and the
                            // page's eventdata is left unchanged.
                            JSONObject orderData = new JSONObject(evenData.toString());
                            JSONArray orderInfo = orderData.optJSONArray("product_information");
                            // Without product_information entries, order_purchased is not sent to
                            // MixpanelTracker at all. With them, it is sent by
                            // updateOrderProductRefs after the lookups, so it arrives later than
                            // other events.
                            if (orderInfo != null && orderInfo.length() > 0) {
                                (new Thread(() -> {
                                    updateOrderProductRefs(context, orderInfo, evevntName, orderData);
                                })).start();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        MixpanelTracker.trackEvent(evevntName, evenData, "eventOnMixpanelWebviewCallback");
                    }

                    // MoEngage is an extra step the page asks for by event. eventdata must carry
                    // sendWithMoEngage with the value yes in any case, and a missing key counts as
                    // no.
                    if (evenData.optString("sendWithMoEngage", "no").equalsIgnoreCase("yes")) {
                        MoengageAnalytics.sendEventWithData(context, evevntName, evenData, "FcFirebaseAnalytics");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackVaccinationMarkDone(Context context, ReminderFilter selectedFilterId, String titleselectedVaccination, String dueDate, String birthWeek, String date, String dose_name, String vaccineTakenOnLocal, String vaccinationComment, String childSelectedId) {
        Bundle bundle = new Bundle();
        // OVERDUE and UPCOMING filters both report not_done. Any other filter, including null,
        // reports done.
        if (selectedFilterId == ReminderFilter.OVERDUE) {
            bundle.putString("vaccination_status", "not_done");
        } else if (selectedFilterId == ReminderFilter.UPCOMING) {
            bundle.putString("vaccination_status", "not_done");
        } else {
            bundle.putString("vaccination_status", "done");
        }

        bundle.putString("vaccination_name", titleselectedVaccination);
        // Values go in by position, not by name. dose_name receives dueDate, vaccine_taken_on is
        // parsed from dose_name, child_name comes from vaccineTakenOnLocal, child_id from
        // vaccinationComment and the comment parts from childSelectedId.
        bundle.putString("dose_name", dueDate);
        bundle.putString("birth_week", birthWeek);
        // The reminder text must be dd MMM yyyy and the taken-on text yyyy-MM-dd. Each becomes
        // epoch milliseconds through NetworkUtils.getDateInMillis.
        bundle.putLong("reminder_date", NetworkUtils.getDateInMillis(date, "dd MMM yyyy", "eventOnVaccinationMarkDoneSaved"));
        bundle.putLong("vaccine_taken_on", NetworkUtils.getDateInMillis(dose_name, "yyyy-MM-dd", "eventOnVaccinationMarkDoneSaved"));
        bundle.putString("child_name", vaccineTakenOnLocal);
        bundle.putString("child_id", vaccinationComment);
        // The comment text is split into 100-character parts without trimming. A null value throws
        // before anything is sent.
        if (childSelectedId.length() > 400) {
            bundle.putString("comments_1", childSelectedId.substring(0, 100));
            bundle.putString("comments_2", childSelectedId.substring(100, 200));
            bundle.putString("comments_3", childSelectedId.substring(200, 300));
            bundle.putString("comments_4", childSelectedId.substring(300, 400));
        } else if (childSelectedId.length() > 300) {
            bundle.putString("comments_1", childSelectedId.substring(0, 100));
            bundle.putString("comments_2", childSelectedId.substring(100, 200));
            bundle.putString("comments_3", childSelectedId.substring(200, 300));
            bundle.putString("comments_4", childSelectedId.substring(300, childSelectedId.length()));
        } else if (childSelectedId.length() > 200) {
            bundle.putString("comments_1", childSelectedId.substring(0, 100));
            bundle.putString("comments_2", childSelectedId.substring(100, 200));
            bundle.putString("comments_3", childSelectedId.substring(200, childSelectedId.length()));
        } else if (childSelectedId.length() > 100) {
            bundle.putString("comments_1", childSelectedId.substring(0, 100));
            bundle.putString("comments_2", childSelectedId.substring(100, childSelectedId.length()));
        } else {
            bundle.putString("comments_1", childSelectedId.substring(0, childSelectedId.length()));
        }

        sendFirebaseEvent2(context, "vaccination_mark_done", bundle, "eventOnVaccinationMarkDoneSaved");
        // AppsFlyerEvents.logVaccinationUpdate runs only after the Firebase send, and only if the
        // splitting above did not throw.
        AppsFlyerEvents.logVaccinationUpdate();
    }

    public static void trackPregnancyToolLanding(Context context, String pageType, String pageUrl, String ref2) {
        Bundle bundle = new Bundle();
        // The tool key carries the pageType argument. Only MixpanelTracker receives the landing.
        bundle.putString("tool", pageType);
        bundle.putString("page_url", pageUrl);
        bundle.putString("ref2", ref2);

        trackEvent(context, "pregnancy_tool_landing", bundle, "eventparentingandpregnancytoollanding", true, false);
    }

    public static void trackContestWinnersTabClick(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("winners_tab", "yes");

        sendFirebaseEvent2(context, "contest_winners_tab", bundle, "eventOnContestWinnerTabClick");
    }

    public static void trackMyBumpieTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("my_bumpie_tab", "Yes");

        sendFirebaseEvent2(context, "my_bumpie_tab", bundle, "eventOnMyBumpieTabUsed");
    }

    public static void trackVaccinationStatus(Context context, int overdue, int upcoming, int done, String childName, String childId, String key) {
        Bundle bundle = new Bundle();
        // The int counts are widened to longs, so Firebase can sum them as numbers. week carries
        // the key argument.
        bundle.putLong("overdue", overdue);
        bundle.putLong("upcoming", upcoming);
        bundle.putLong("done", done);
        bundle.putString("child_name", childName);
        bundle.putString("child_id", childId);
        bundle.putString("week", key);

        sendFirebaseEvent2(context, "vaccination_status", bundle, "eventOnVaccinationMarkDoneSaved");
    }

    public static void trackToothEruptionArticleActions(Context context, String actionType, String subCategory, String category, String catId, String sCatId, String ref2, String articleName, String articleId, String views, String likes, String sharedOn) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("article_id", articleId);
        bundle.putString("views", views);
        bundle.putString("likes", likes);
        bundle.putString("shared_platform", sharedOn);

        // The eleven article and share fields go to MixpanelTracker only.
        trackEvent(context, "parenting_tooth_eruption_article_page_actions", bundle, "eventTootheruptionArticlepageActions", true, false);
    }

    public static void trackDietMonthSelected(Context context, String month, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        bundle.putString("month", month);

        // The same month parameter goes to one of two event names, so the six-to-twelve-month flow
        // and the other flow are counted separately.
        if (isForSixToTwelveMonth) {
            sendFirebaseEvent2(context, "month_selected_6months", bundle, "eventOnDietMonthSelected");
        } else {
            sendFirebaseEvent2(context, "month_selected", bundle, "eventOnDietMonthSelected");
        }

    }

    public static void trackMyBumpieImageUploaded(Context context, String currentWeek, String currentWeek1, String sdf) {
        Bundle bundle = new Bundle();
        bundle.putString("week", currentWeek);
        // image_id carries currentWeek1 and comment carries sdf.
        bundle.putString("image_id", currentWeek1);
        bundle.putString("comment", sdf);

        sendFirebaseEvent2(context, "my_bumpie_image_uploaded", bundle, "eventOnMyBumpieUploadPic");
    }

    public static void trackOverallVaccinationStatus(Context context, int overdue, int upcoming, int done, String childName, String childId, String key) {
        Bundle bundle = new Bundle();
        bundle.putLong("overdue", overdue);
        bundle.putLong("upcoming", upcoming);
        bundle.putLong("done", done);
        bundle.putString("child_name", childName);
        bundle.putString("child_id", childId);

        sendFirebaseEvent2(context, "overall_vaccination_status", bundle, "eventOnVaccinationMarkDoneSaved");
    }

    public static void trackVideoClicked(Context context, String videoId, String cpid, String catID, String catLandingName) {
        // The video id and cpid are logged one per line before sending. page_type and site_type
        // are fixed values.
        Logger.getInstance().logError("FcFirebaseAnalytics", videoId);
        Logger.getInstance().logError("FcFirebaseAnalytics", cpid);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        bundle.putString("page_type", "video grid page");
        bundle.putString("cpid", cpid);
        bundle.putString("catlanding_name", catLandingName);
        bundle.putString("cat_id", catID);
        bundle.putString("site_type", "android");

        sendFirebaseEvent2(context, "video_clicked", bundle, "eventVideoClicked");
    }

    public static void trackDietPlanArticleClick(Context context, String article_id, int article_cat_id, String article_cat_name, String article_subcat_name, int article_subcat_id, String child_id, String child_name, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        // The category and subcategory ids are stored with putInt, so Firebase receives them as
        // numbers, not text.
        bundle.putInt("article_cat_id", article_cat_id);
        bundle.putString("article_cat_name", article_cat_name);
        bundle.putString("article_subcat_name", article_subcat_name);
        bundle.putInt("article_subcat_id", article_subcat_id);
        bundle.putString("child_id", child_id);
        bundle.putString("child_name", child_name);

        if (isForSixToTwelveMonth) {
            sendFirebaseEvent2(context, "view_diet_plan_article_6months", bundle, "eventOnDietPlanArticleClick");
        } else {
            sendFirebaseEvent2(context, "view_diet_plan_article", bundle, "eventOnDietPlanArticleClick");
        }

    }

    public static void trackMyBumpieImageShared(Context context, String currentWeek, String currentWeek1, String timelineTab, String sdf) {
        Bundle bundle = new Bundle();
        bundle.putString("week", currentWeek);
        bundle.putString("image_id", currentWeek1);
        // comment carries timelineTab and shares_on carries sdf.
        bundle.putString("comment", timelineTab);
        bundle.putString("shares_on", sdf);

        sendFirebaseEvent2(context, "my_bumpie_image_shared", bundle, "eventOnMyBumpiemyImageShared");
    }

    public static void trackVaccinationTrackerUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("vaccination_tracker_tab_used", "yes");

        // The event is logged as view_vaccination_tracker with a single yes flag.
        sendFirebaseEvent2(context, "view_vaccination_tracker", bundle, "vaccinationTrackerUsed");
    }

    public static void trackVideoGridPageLanding(Context context) {
        Bundle bundle = new Bundle();
        // ref2 is always the fixed text NA for this landing.
        bundle.putString("ref2", "NA");
        bundle.putString("site_type", "android");

        sendFirebaseEvent2(context, "video_grid_page_landing", bundle, "eventVideoGridPageLanding");
    }

    public static void trackDietPlanArticleLikeClick(Context context, String article_id, int article_cat_id, String article_cat_name, String article_subcat_name, int article_subcat_id, String child_id, String child_name, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putInt("article_cat_id", article_cat_id);
        bundle.putString("article_cat_name", article_cat_name);
        bundle.putString("article_subcat_name", article_subcat_name);
        bundle.putInt("article_subcat_id", article_subcat_id);
        bundle.putString("child_id", child_id);
        bundle.putString("child_name", child_name);

        if (isForSixToTwelveMonth) {
            sendFirebaseEvent2(context, "like_diet_plan_article_6months", bundle, "eventOnDietPlanArticleLikeClick");
        } else {
            sendFirebaseEvent2(context, "like_diet_plan_article", bundle, "eventOnDietPlanArticleLikeClick");
        }

    }

    public static void trackMyBumpieImageSharedToMemories(Context context, String currentWeek, String currentWeek1, String timelineTab) {
        Bundle bundle = new Bundle();
        bundle.putString("week", currentWeek);
        // The image shared to memories carries the week, image id and comment text only, with no
        // platform.
        bundle.putString("image_id", currentWeek1);
        bundle.putString("comment", timelineTab);

        sendFirebaseEvent2(context, "my_bumpie_image_shared_to_memories", bundle, "eventOnMyBumpiemyImageSharedToMemories");
    }

    public static void trackVideoCategorySelected(Context context, String catName) {
        Bundle bundle = new Bundle();
        // The category name is sent under category_name, and the event name category_selected
        // already passes sanitizing unchanged.
        bundle.putString("category_name", catName);

        sendFirebaseEvent2(context, "category_selected", bundle, "eventOnVideoCatSelected");
    }

    public static void trackAppNotificationStatus(Context context, boolean isEnabled) {
        Bundle bundle = new Bundle();
        // Exactly one of enabled and disabled is Yes and the other is an empty string, so both
        // keys are always present.
        if (isEnabled) {
            Logger.getInstance().logError("FcFirebaseAnalytics", "True--");
            bundle.putString("disabled", "");
            bundle.putString("enabled", "Yes");

            sendFirebaseEvent2(context, "app_notification_status", bundle, "eventOnAppNotificationStatus");
        } else {
            Logger.getInstance().logError("FcFirebaseAnalytics", "False--");
            bundle.putString("disabled", "Yes");
            bundle.putString("enabled", "");

            sendFirebaseEvent2(context, "app_notification_status", bundle, "eventOnAppNotificationStatus");
        }

    }

    public static void trackAgeFilterApplied(Context context, String ageFilterSelected) {
        Bundle bundle = new Bundle();
        // The selected age filter is sent under the generic value key.
        bundle.putString("value", ageFilterSelected);

        sendFirebaseEvent2(context, "age_filter_applied", bundle, "eventOnApplyAgeFilterApplied");
    }

    public static void sendDietPlanArticleShared(Context context, String article_id, int article_cat_id, String article_cat_name, String article_subcat_name, int article_subcat_id, String child_id, String child_name, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putInt("article_cat_id", article_cat_id);
        bundle.putString("article_cat_name", article_cat_name);
        bundle.putString("article_subcat_name", article_subcat_name);
        bundle.putInt("article_subcat_id", article_subcat_id);
        bundle.putString("child_id", child_id);
        bundle.putString("child_name", child_name);

        sendFirebaseEvent2(context, "share_diet_plan_article", bundle, "eventOnDietPlanArticleShareClick");
    }

    public static void trackNewSale(Context context, String orderId, double balance, double taxValue, double shippingAndHandlingCharges) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", orderId);
        // The order value, tax and shipping are sent as doubles, with the order id as
        // transaction_id.
        bundle.putDouble("order_value", balance);
        bundle.putDouble("tax", taxValue);
        bundle.putDouble("shipping", shippingAndHandlingCharges);

        sendFirebaseEvent2(context, "new_sale", bundle, "eventOnNewSale");
    }

    public static void trackVideoLiked(Context context, String videoId, String videoTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        bundle.putString("video_name", videoTitle);

        // The video title is sent under video_name next to the id.
        sendFirebaseEvent2(context, "video_liked", bundle, "eventOnVideoLiked");
    }

    public static void trackVaccineTrackerActions(Context context, String type, String titleData, String imageUrl, String category, String categoryName, String details) {
        Bundle bundle = new Bundle();
        // The keys take arguments by position. timeline gets titleData, vaccine_name gets
        // imageUrl, due_on gets category, reminder_set gets categoryName and filter_applied gets
        // details.
        bundle.putString("action_type", type);
        bundle.putString("timeline", titleData);
        bundle.putString("vaccine_name", imageUrl);
        bundle.putString("due_on", category);
        bundle.putString("reminder_set", categoryName);
        bundle.putString("filter_applied", details);

        trackEvent(context, "parenting_vg_vaccintion_tracker_actions", bundle, "eventParentingvgvaccintiontrackeractions", true, false);
    }

    private static void setFirebaseUserProperty(Context context, String userPropertyKey, String userPropertyValue, String fromMethod) {
        try {
            Logger.getInstance().logError("FcFirebaseAnalytics", "FirebaseEvent() called with: userPropertyKey = [" + userPropertyKey + "], userPropertyValue = [" + userPropertyValue + "], fromMethod = [" + fromMethod + "]");
            // The property key and value are passed to FirebaseAnalytics as given, without the
            // name cleaning that events get. Any exception is printed and ignored.
            FirebaseAnalytics.getInstance(context).setUserProperty(userPropertyKey, userPropertyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackDietPlanChildSelect(Context context, String article_id, String article_cat_id, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        // child_id carries the article_id argument and child_name carries article_cat_id.
        bundle.putString("child_id", article_id);
        bundle.putString("child_name", article_cat_id);

        if (isForSixToTwelveMonth) {
            sendFirebaseEvent2(context, "child_selection_6months", bundle, "eventOnDietPlanChildSelect");
        } else {
            sendFirebaseEvent2(context, "child_selection", bundle, "eventOnDietPlanChildSelect");
        }

    }

    public static void trackSignup(Context context, String type, String source, String userId, String userIdLoginInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("sign_up_method", type);
        bundle.putString("sign_up_from", source);

        // Firebase gets only the signup method and source. MixpanelTracker is then identified by
        // userIdLoginInfo and MoengageAnalytics by userId.
        sendFirebaseEvent2(context, "signup", bundle, "eventOnNewUserRegistered");
        MixpanelTracker.identifyUser(userIdLoginInfo, "eventShoppingOnNewUserRegistered");
        MoengageAnalytics.identifyUser(context, userId, "FcFirebaseAnalytics");
        // source is compared ignoring case, and only the two values checked here get an AppsFlyer
        // registration call. A null source throws here, after Firebase, Mixpanel and MoEngage have
        // been told and before the deep-link subscription.
        if (source.equalsIgnoreCase("eltalia")) {
            AppsFlyerEvents.logShoppingRegistration(userId);
        } else if (source.equalsIgnoreCase("community")) {
            AppsFlyerEvents.logParentingRegistration(userId);
        }

        // The deep-link subscription runs for every non-null source, including sources with no
        // registration call.
        AppsFlyerEvents.getInstance().subscribeDeepLink(userId, context);
    }

    public static void sendVideoShared(Context context, String videoId, String videoTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        bundle.putString("video_name", videoTitle);
        // video_shared_on is filled from videoTitle, the same value as video_name.
        bundle.putString("video_shared_on", videoTitle);

        sendFirebaseEvent2(context, "video_shared", bundle, "eventOnVideoShared");
    }

    public static String getLanguageName() {
        // A case-insensitive match on "ar" gives arabic, and any other language code gives
        // english.
        return AppUtils.getLanguageCode().equalsIgnoreCase("ar") ? "arabic" : "english";
    }

    public static void trackCartProductCountOnRemoval(Context context, int cartProductCount) {
        Bundle bundle = new Bundle();
        // The int count is widened to a long.
        bundle.putLong("no_of_products_in_cart", cartProductCount);

        sendFirebaseEvent2(context, "cart_products_count", bundle, "cartProductCountOnRemoval");
    }

    public static void trackDietPlanTabClick(Context context, boolean isForSixToTwelveMonth) {
        Bundle bundle = new Bundle();
        bundle.putString("diet_plan_tab", "yes");

        if (isForSixToTwelveMonth) {
            // The tab flag is the same for both flows. Only the event name tells the
            // six-to-twelve-month plan apart.
            sendFirebaseEvent2(context, "diet_plan_tab_6months", bundle, "eventOnDietPlanClicked");
        } else {
            sendFirebaseEvent2(context, "diet_plan_tab", bundle, "eventOnDietPlanClicked");
        }

    }

    public static void trackNotificationPermissionAction(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", eventName);
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());
        bundle.putString("language", getLanguageName());

        // Goes through sendWebviewEvent, so the event is posted through EventReporter with
        // _$string keys and logged to Firebase with both language and language_selected set.
        sendWebviewEvent(context, "fc_notif_permissions", bundle, "eventOnNotificationDialogAction");
    }

    public static void trackVideoTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("video_tab", "Yes");

        // The video tab flag is a constant Yes.
        sendFirebaseEvent2(context, "video_tab", bundle, "eventOnVideoTab");
    }

    public static String formatDateForFirebase(String datePattern, String str) {
        String responseDate = str;
        // The parser uses the device's default locale, while the output uses Locale.UK, so month
        // names in str must match the default locale.
        DateFormat parser = new SimpleDateFormat(datePattern);
        // The output pattern quotes Z, so Z is literal text and no time-zone change happens. The
        // parsed local time is written back as it is.
        String datePattern2 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        DateFormat formatter = new SimpleDateFormat(datePattern2, Locale.UK);

        try {
            // Worked case: with the pattern dd-MMM-yyyy, text in that shape becomes year-month-day
            // followed by T00:00:00.000Z. Unparseable text is printed and returned unchanged, and
            // a null str returns null.
            responseDate = formatter.format(parser.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseDate;
    }

    public static void trackDravoMex(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("catlanding_name", screenName);

        // The screen name goes under catlanding_name for the category_landing event.
        sendFirebaseEvent2(context, "category_landing", bundle, "categoryClikedMenu");
    }

    public static void trackDietPregnantMothersArticleLike(Context context, String article_id, String article_title, String article_views_count, String article_month) {
        Bundle bundle = new Bundle();
        bundle.putString("diet_pregnant_mothers_article_id", article_id);
        bundle.putString("diet_pregnant_mothers_article_title", article_title);
        bundle.putString("diet_pregnant_mothers_article_views_count", article_views_count);
        bundle.putString("diet_pregnant_mothers_article_month", article_month);

        // The four article fields are sent as text under the diet_pregnant_mothers_article prefix.
        sendFirebaseEvent2(context, "diet_pregnant_mothers_article_like", bundle, "eventOnDietPregnantMothersArticleLike");
    }

    public static void trackNotificationSystemDialogAction(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", eventName);
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());
        bundle.putString("language", getLanguageName());

        // Like the permission event, it goes through sendWebviewEvent, with its action text under
        // action_type.
        sendWebviewEvent(context, "notif_permission_actions", bundle, "eventOnNotificationSystemDialogAction");
    }

    public static void trackVideoViewed(Context context, String videoId, String videoTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        // A view carries only the video id and title.
        bundle.putString("video_name", videoTitle);

        sendFirebaseEvent2(context, "video_viewed", bundle, "eventOnVideoViewed");
    }

    public static String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        // Formats epoch milliseconds in the device's default time zone and locale as a two-digit
        // day, a short month name and a four-digit year, with no time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(date);
    }

    /**
     * Copies each top-level value by type. Integer and Long become longs, Float and Double become
     * doubles, and Boolean and String are copied as they are. Nested objects, arrays and
     * JSONObject.NULL match none of these and are dropped.
     */
    private static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        Iterator i = jsonObject.keys();

        while (i.hasNext()) {
            String key = (String) i.next();
            Object value = jsonObject.opt(key);
            if (value != null) {
                // Worked case: {"qty":2,"price":9.5,"ok":true,"tags":[]} gives qty as the long 2,
                // price as the double 9.5 and ok as true, and tags is left out.
                if (!(value instanceof Integer) && !(value instanceof Long)) {
                    if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (!(value instanceof Float) && !(value instanceof Double)) {
                        if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        }
                    } else {
                        bundle.putDouble(key, ((Number) value).doubleValue());
                    }
                } else {
                    bundle.putLong(key, ((Number) value).longValue());
                }
            }
        }

        return bundle;
    }

    public static void trackDiscussionTabUsed(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("discussions_id", eventName);

        // The discussion id is sent under discussions_id, using the argument named eventName.
        sendFirebaseEvent2(context, "discussion_tab_used", bundle, "eventOnDiscussionClick");
    }

    public static void trackParentingHomepage(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("parenting_homepage", "yes");

        // The homepage flag is a constant yes.
        sendFirebaseEvent2(context, "parenting_homepage", bundle, "eventOnParentingHomePage");
    }

    public static void trackFeedViewed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_tab_user", "yes");

        // The feed flag key feed_tab_user is sent with the value yes.
        sendFirebaseEvent2(context, "view_feed", bundle, "eventOnViewFeed");
    }

    private static String sanitizeEventName(String eventName) {
        try {
            Logger.getInstance().logError("FcFirebaseAnalytics", "Before=" + eventName);
            // Lowercases the name, then removes every character except ASCII letters, digits,
            // underscores, pipes and spaces, so non-Latin text such as Arabic is removed entirely.
            eventName = eventName.toLowerCase().replaceAll("[^a-zA-Z0-9_| ]", "");
            eventName = eventName.replaceAll(" ", "_");
            eventName = eventName.replaceAll("\\|", "_");
            // Worked case: "Add To Cart|Step 2!" becomes "add to cart|step 2", then
            // "add_to_cart|step_2", then "add_to_cart_step_2". The double-underscore pass runs
            // once, so three underscores in a row end up as two.
            eventName = eventName.replaceAll("__", "_");
            Logger.getInstance().logError("FcFirebaseAnalytics", "After=" + eventName);
        } catch (Exception e) {
            // On failure, such as a null name, the exception is printed and the value as it stood
            // is returned.
            e.printStackTrace();
        }

        return eventName;
    }

    /**
     * Unlike jsonToBundle, every non-null value is kept, nested objects and JSONObject.NULL
     * included, because opt returns JSONObject.NULL, not null, for a JSON null. For example,
     * count_$number stays as it is, while title becomes title_$string.
     */
    private static Map jsonToMap(JSONObject jsonObject) {
        Map map = new HashMap();
        Iterator i = jsonObject.keys();

        while (i.hasNext()) {
            String key = (String) i.next();
            Object value = jsonObject.opt(key);
            if (value != null) {
                // keys without a type suffix are sent to the server as strings
                if (!key.contains("_$")) {
                    key = key + "_$string";
                }

                map.put(key, value);
            }
        }

        return map;
    }

    public static void trackDiscussionFollowClick(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("discussions_id", eventName);

        // The follow carries only the discussion id.
        sendFirebaseEvent2(context, "discussions_follow", bundle, "eventOnDiscussionFollowClick");
    }

    public static void trackParentingLanding(Context context, String ref2, String ref) {
        Bundle bundle = new Bundle();
        bundle.putString("ref2", ref2);
        bundle.putString("ref", ref);
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());
        bundle.putString("language_selected", getLanguageName());

        // Sent through sendWebviewEvent, so ref and ref2 reach the EventReporter map as
        // ref_$string and ref2_$string and reach Firebase unsuffixed.
        sendWebviewEvent(context, "parenting_landing_view", bundle, "eventOnParentingLanding");
    }

    public static void trackVisualFilterApply(Context context, String category, String subCategory, String type, HashMap hashMap) {
        Bundle bundle = new Bundle();
        // Sends one filter_used event per selected option. A map of size to [S, M] and color to
        // [red] gives three events, in the HashMap's own key order.
        if (hashMap != null && hashMap.size() > 0) {
            Set keys = hashMap.keySet();
            Iterator it = keys.iterator();

            while (true) {
                String key;
                ArrayList options;
                // The do-while skips keys whose option list is null, and the method returns once
                // the key iterator is exhausted, so an empty or null map sends nothing.
                do {
                    if (!it.hasNext()) {
                        return;
                    }

                    key = (String) it.next();
                    options = (ArrayList) hashMap.get(key);
                } while (options == null);

                for (int i = 0; i < options.size(); ++i) {
                    // One bundle is reused for every event. Each pass overwrites the same five
                    // keys, and the cnid and language_selected added by sendFirebaseEvent2 stay in
                    // it between sends. Option values must be strings, or the cast throws out of
                    // the method.
                    bundle.putString("category_id", category);
                    bundle.putString("subcategory_id", subCategory);
                    bundle.putString("page_type", type);
                    bundle.putString("filter_name", key);
                    bundle.putString("filter_value", (String) options.get(i));

                    sendFirebaseEvent2(context, "filter_used", bundle, "eventOnVisualFilterApply");
                }
            }
        }
    }

    private static void queueProductSave(String productId, String ref2, Context context) {
        // Starts a background thread for storeProductData only when a context and a non-blank
        // product id are present, while ref2 may be empty. The text "null" passes this check, and
        // storeProductData then stores it as an empty id.
        if (context != null && productId != null && !productId.trim().isEmpty()) {
            (new Thread(() -> {
                storeProductData(context, productId, ref2);
            })).start();
        }
    }

    public static void runCleanupAsync(PurchaseDao dao) {
        (new Thread(() -> {
            cleanupOldRecords(dao);
        })).start();
    }

    public static void trackDiscussionLikeClick(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("discussions_id", eventName);

        sendFirebaseEvent2(context, "discussions_like", bundle, "eventOnDiscussionLikeClick");
    }

    public static void trackPregnancyInspectionCounts(Context context, String overdue, String upcoming, String done, String trimester, String weekNo) {
        Bundle bundle = new Bundle();
        bundle.putString("overdue", overdue);
        bundle.putString("upcoming", upcoming);
        bundle.putString("done", done);
        bundle.putString("trimester", trimester);
        // The counts, trimester and week are sent as text.
        bundle.putString("current_week", weekNo);

        sendFirebaseEvent2(context, "pregnancy_inspection_counts", bundle, "eventOnParentingPICount");
    }

    public static void trackWebviewCallback(Context context, JSONObject jsonObject, JSONObject data) {
        try {
            Logger.getInstance().logError("FcFirebaseAnalytics", "eventOnWebviewCallback" + jsonObject);
            if (jsonObject != null) {
                String eveneventName = jsonObject.optString("eventname");
                JSONObject srcData = jsonObject.optJSONObject("eventdata");
                // Needs a non-empty eventname and an eventdata object. Only the numbers, booleans
                // and strings in eventdata reach Firebase, through jsonToBundle.
                if (eveneventName != null && !eveneventName.isEmpty() && srcData != null) {
                    Bundle bundle = jsonToBundle(srcData);
                    // When data names the same event ignoring case, that name is recorded in
                    // webviewEvents. Unlike trackJarvisWebviewCallback, the Firebase send below
                    // happens either way, and nothing goes through EventReporter.
                    if (data != null) {
                        String previousEventName = data.optString("eventname");
                        if (previousEventName != null && !previousEventName.isEmpty() && eveneventName.equalsIgnoreCase(previousEventName)) {
                            webviewEvents.add(sanitizeEventName(previousEventName));
                        }
                    }

                    sendFirebaseEvent2(context, eveneventName, bundle, "webviewcallback");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // drops cached products older than three days
    private static void cleanupOldRecords(PurchaseDao purchaseDao) {
        try {
            // The cutoff is now minus 259,200,000 ms, which is 3 × 24 × 60 × 60 × 1000.
            // deleteOlderThan removes rows whose timestamps are older, and failures are swallowed.
            long cutoff = System.currentTimeMillis() - 259200000L;
            purchaseDao.deleteOlderThan(cutoff);
        } catch (Exception e) {
        }

    }

    public static void trackLandingUrl(Context context, String restoredUrl, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("url", restoredUrl);
        bundle.putString("page_type", from);

        // The restored URL and its origin go to MixpanelTracker only.
        trackEvent(context, "landing_url", bundle, "eventLandingUrl", true, false);
    }

    public static void trackDiscussionParticipated(Context context, String eventName, String userComment) {
        Bundle bundle = new Bundle();
        bundle.putString("discussions_id", eventName);
        // The user's text is sent whole under text_entered_by_user.
        bundle.putString("text_entered_by_user", userComment);

        sendFirebaseEvent2(context, "discussions_participated", bundle, "eventOnDiscussionClick");
    }

    public static void trackPregnancyInspectionLanding(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("pregnancy_inspection", "yes");

        sendFirebaseEvent2(context, "pregnancy_inspection", bundle, "eventOnParentingPILanding");
    }

    public static void trackWriteForUsPublish(Context context, String language_fetch, String storyTitle, String category, String catId, String subCategory, String catId1) {
        Bundle bundle = new Bundle();
        bundle.putString("language", language_fetch);
        bundle.putString("story_title", storyTitle);
        bundle.putString("category_name", category);
        // The keys take arguments by position. subcategory_name gets catId, category_id gets
        // subCategory and subcategory_id gets catId1.
        bundle.putString("subcategory_name", catId);
        bundle.putString("category_id", subCategory);
        bundle.putString("subcategory_id", catId1);

        sendFirebaseEvent2(context, "write_for_us_publish", bundle, "eventOnWriteForUsPublishUsed");
    }

    // fills each purchased product's ref2 from the cart-time cache before reporting the order
    private static void updateOrderProductRefs(Context context, JSONArray orderInfo, String evevntName, JSONObject evenData) {
        try {
            Ref2ProductDataDatabase db = Ref2ProductDataDatabase.getDatabase(context);
            PurchaseDao purchaseDao = db.getPurchaseDao();
            // Old rows are pruned on a separate thread while this loop reads the same table, so a
            // product cached more than three days ago may or may not still be found.
            runCleanupAsync(purchaseDao);

            for (int i = 0; i < orderInfo.length(); ++i) {
                JSONObject orderItem = orderInfo.optJSONObject(i);
                if (orderItem != null) {
                    String productId = orderItem.optString("product_id", "").trim();
                    if (!productId.isEmpty()) {
                        // Products not in the cache keep whatever ref2 the page sent. For a cached
                        // product, a non-blank saved ref2 replaces the order's value, and
                        // otherwise the order's own ref2 is kept, with blanks turned into empty
                        // strings.
                        CachedProduct cached = purchaseDao.findProduct(productId);
                        if (cached != null) {
                            String savedRef2 = cached.getRef2();
                            if (savedRef2 != null && !savedRef2.trim().isEmpty()) {
                                orderItem.put("ref2", savedRef2);
                            } else {
                                String currentRef2 = orderItem.optString("ref2", "");
                                if (currentRef2 == null || currentRef2.trim().isEmpty()) {
                                    currentRef2 = "";
                                }

                                orderItem.put("ref2", currentRef2);
                            }

                            // Each matched row is deleted once used, so a second order of the same
                            // product finds no cached ref2 unless it was added to the cart again.
                            purchaseDao.deleteProduct(productId);
                        }
                    }
                }
            }

            // evenData is the copy made by trackEcommerceWebviewEvent, and orderInfo lives inside
            // it, so the ref2 changes above are part of what MixpanelTracker receives. If anything
            // above throws, the catch skips this call silently.
            MixpanelTracker.trackEvent(evevntName, evenData, "eventOnMixpanelWebviewCallback");
            // After the report the whole table is cleared, including products added to the cart
            // that were not part of this order.
            purchaseDao.deleteAll();
        } catch (Exception e) {
        }

    }

    public static void trackLanguagePopupActions(Context context, String actionType, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("language_selected", value);
        // site_type is the fixed text App, and me_country carries the controller's cnid.
        bundle.putString("site_type", "App");
        bundle.putString("me_country", AppController2.getInstance().getCnidValue());

        sendFirebaseEvent2(context, "language_popup_actions", bundle, "eventLanguagePopupActions");
    }

    public static void trackDiscussionShareClick(Context context, String eventName, String sharedOn) {
        Bundle bundle = new Bundle();
        bundle.putString("discussions_id", eventName);
        // The platform the discussion was shared on goes under shared_on.
        bundle.putString("shared_on", sharedOn);

        sendFirebaseEvent2(context, "discussions_share", bundle, "eventOnDiscussionShareClick");
    }

    public static void trackPregnancyMoreInfo(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("pregnancy_more_info", "yes");

        sendFirebaseEvent2(context, "pregnancy_more_info", bundle, "eventOnParentingPIMoreInfo");
    }

    public static void trackWriteForUsSaveDraft(Context context, String language_fetch, String storyTitle, String category, String catId, String subCategory, String catId1) {
        Bundle bundle = new Bundle();
        bundle.putString("language", language_fetch);
        bundle.putString("story_title", storyTitle);
        bundle.putString("category_name", category);
        bundle.putString("subcategory_name", catId);
        bundle.putString("category_id", subCategory);
        bundle.putString("subcategory_id", catId1);

        sendFirebaseEvent2(context, "write_for_us_save_as_draft", bundle, "eventOnWriteForUsSaveAsDraftUsed");
    }

    private static void storeProductData(Context context, String productId, String ref2) {
        try {
            Ref2ProductDataDatabase dbInst = Ref2ProductDataDatabase.getDatabase(context);
            PurchaseDao purchaseDao = dbInst.getPurchaseDao();
            CachedProduct record = new CachedProduct();
            // The text "null", in any case, is stored as an empty product id, and a null or "null"
            // ref2 as an empty ref2. Other values are trimmed.
            record.setProductId(!"null".equalsIgnoreCase(productId.trim()) ? productId.trim() : "");
            record.setRef2(ref2 != null && !"null".equalsIgnoreCase(ref2.trim()) ? ref2.trim() : "");
            // The timestamp is the save time, which cleanupOldRecords later compares with its
            // three-day cutoff.
            record.setTimestamp(System.currentTimeMillis());
            // the cache keeps at most 30 products; the oldest one makes room
            List<CachedProduct> allRecords = purchaseDao.getAll();
            // The limit is checked with a full getAll read on each save. With 30 or more rows,
            // exactly one oldest row is removed before the lookup below.
            if (allRecords != null && allRecords.size() >= 30) {
                CachedProduct oldest = purchaseDao.getOldest();
                if (oldest != null) {
                    purchaseDao.deleteProduct(oldest.getProductId());
                }
            }

            CachedProduct existing = purchaseDao.findProduct(record.getProductId());
            // An existing row is refreshed through updateProductRecordAsync on yet another thread,
            // with the new timestamp and ref2. A new product is inserted directly on this thread.
            if (existing != null) {
                updateProductRecordAsync(context, record.getProductId(), record, purchaseDao);
            } else {
                purchaseDao.insertProduct(record);
            }
        } catch (Exception e) {
        }

    }

    public static void trackGrowthDetailsAdded(Context context, String week, String datePickerFormatted, String growthPopupWeightTxt, String growthPopupHeightTxt, String growthPopupHeightMeasurementTypeTxt, String growthPopupHeadCircumferenceTxt, String growthPopupBabyNameTxt, String growthPopupBabyFcUserIdTxt, String headCircurementTxt) {
        Bundle bundle = new Bundle();
        bundle.putString("details_added", "yes");
        bundle.putString("date", datePickerFormatted);
        bundle.putString("week", week);
        // Weight, height and head circumference are parsed with a 0.0 fallback, so empty fields
        // are sent as zero rather than dropping the event.
        bundle.putDouble("weight", NetworkUtils.parseDoubleOr(growthPopupWeightTxt, 0.0));
        bundle.putDouble("height", NetworkUtils.parseDoubleOr(growthPopupHeightTxt, 0.0));
        bundle.putString("height_measurement", growthPopupHeightMeasurementTypeTxt);
        bundle.putDouble("head_circumference", NetworkUtils.parseDoubleOr(growthPopupHeadCircumferenceTxt, 0.0));
        bundle.putString("child_name", growthPopupBabyNameTxt);
        bundle.putString("child_id", growthPopupBabyFcUserIdTxt);
        bundle.putString("head_measurement", headCircurementTxt);

        sendFirebaseEvent2(context, "add_growth_details", bundle, "eventOnAddGrowthPopupSaved");
    }

    public static void trackDiscussionsTabUsed(Context context, boolean sticky) {
        Bundle bundle = new Bundle();
        // The boolean becomes "true" or "false" text, as in the quick reads tab event.
        bundle.putString("discussions_tab_used", sticky + "");

        sendFirebaseEvent2(context, "discussions_tab_used", bundle, "eventOnDiscussionTabClick");
    }

    public static void trackPregnancyTestDone(Context context, String testName, String date, String msgTxt, String localImageUrl, String trimester, String weekNo) {
        Bundle bundle = new Bundle();
        bundle.putString("test_name", testName);
        // The test date is reformatted from dd MMM yyyy. If it fails to parse, the raw text is
        // sent.
        bundle.putString("test_taken_on", formatDateForFirebase("dd MMM yyyy", date));
        bundle.putString("test_comment", msgTxt);
        bundle.putString("test_image", localImageUrl);
        bundle.putString("trimester", trimester);
        bundle.putString("current_week", weekNo);

        sendFirebaseEvent2(context, "pregnancy_test_done", bundle, "eventOnParentingPICount");
    }

    public static void trackWriteForUsTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("write_for_us_tab_used", "Yes");

        // The write-for-us tab flag is a constant Yes.
        sendFirebaseEvent2(context, "write_for_us_tab_used", bundle, "eventOnWriteForUsTabUsed");
    }

    private static void deleteProductData(Context context, String productId) {
        try {
            Ref2ProductDataDatabase dbInst = Ref2ProductDataDatabase.getDatabase(context);
            PurchaseDao purchaseDao = dbInst.getPurchaseDao();
            // The id is trimmed before the delete, matching the trimmed ids storeProductData
            // writes. Failures are swallowed.
            purchaseDao.deleteProduct(productId.trim());
        } catch (Exception e) {
        }

    }

    public static void trackAddToCart(Context context, String itemId, String itemName, String catId, String subCatId, String brandId, String pageType, double itemPrice, long quantity, String cartImage, String ageFrom, String ageTo, String gender, String category, String subCategory, String brandName, String productType, String itemSize, String packSize, String discount) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", subCatId);
        bundle.putString("brand_id", brandId);
        bundle.putString("page_type", pageType);
        String currency = AppPrefsHelper.getParentingPrefs().getString("FcFirebaseAnalytics", "CNID", AppController2.getInstance().getCnidValue());
        // item_price is text made of the price, a space and the currency resolved from the CNID
        // preference, as in trackShortlistAdd.
        bundle.putString("item_price", itemPrice + " " + CommonConfig.getInstance().getCurrency(currency, "en"));
        bundle.putLong("item_quantity", quantity);
        bundle.putString("image_url", cartImage);
        // Unlike trackProductViewed, the ages stay text here, while pack_size and discount are
        // parsed to doubles with a 0.0 fallback.
        bundle.putString("age_from", ageFrom);
        bundle.putString("age_to", ageTo);
        bundle.putString("gender", gender);
        bundle.putString("category_name", category);
        bundle.putString("subcategory_name", subCategory);
        bundle.putString("brand_name", brandName);
        bundle.putString("product_type", productType);
        bundle.putString("item_size", itemSize);
        bundle.putDouble("pack_size", NetworkUtils.parseDoubleOr(packSize, 0.0));
        bundle.putDouble("discount", NetworkUtils.parseDoubleOr(discount, 0.0));
        sendFirebaseEvent2(context, "add_to_cart", bundle, "eventOnAddToCart");
        // The id and numeric price go to LoginCallbacks.onStart in a one-element array. The view
        // event uses onSync instead.
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", itemId);
            jsonObject.put("item_price", itemPrice);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginCallbacks.onStart(context, jsonArray);
        // AppsFlyerEvents.logAddToCart receives the price and quantity as text and the discount as
        // the raw text argument, not the parsed double.
        AppsFlyerEvents.logAddToCart(itemPrice + "", quantity + "", discount, itemId, catId, subCatId, brandId, itemName);
    }

    public static void trackDueDateCalculation(Context context, String textRadio, String lmpTypeTxt, String lmpTypeValTxt, String conceivedDateTxt) {
        Bundle bundle = new Bundle();
        bundle.putString("method_used", textRadio);
        // Both dates are read as dd-MMM-yyyy and reformatted. If one fails to parse, its raw text
        // is sent.
        bundle.putString("lmp_first_day_of_period", formatDateForFirebase("dd-MMM-yyyy", lmpTypeTxt));
        bundle.putString("lmp_average_cycle_length", lmpTypeValTxt);
        bundle.putString("conception_date", formatDateForFirebase("dd-MMM-yyyy", conceivedDateTxt));

        sendFirebaseEvent2(context, "due_date_calculation", bundle, "eventOnDueDateCalculation");
    }

    public static void trackPregnancyTest(Context context, String successfulTest) {
        Bundle bundle = new Bundle();
        // The successfulTest argument is sent as the test name.
        bundle.putString("test_name", successfulTest);

        sendFirebaseEvent2(context, "pregnancy_test", bundle, "eventOnParentingPITestName");
    }

    public static void trackDorraRoDevelopmentTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("baby_growth_and_development", "Yes");

        // The growth and development flag key repeats the event name, with the value Yes.
        sendFirebaseEvent2(context, "baby_growth_and_development", bundle, "eventOnbaby_growth_and_developmentTabClick");
    }

    public static void trackAppExit(Context context, boolean exitAlertStatus) {
        Bundle bundle = new Bundle();
        // app_exit is Yes when the exit alert status is true and No otherwise.
        if (exitAlertStatus) {
            bundle.putString("app_exit", "Yes");
        } else {
            bundle.putString("app_exit", "No");
        }

        sendFirebaseEvent2(context, "app_exit", bundle, "eventOnAppExit");
    }

    public static void trackDueDateCalculatorTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("due_date_calculator_tab", "Yes");

        // The calculator tab flag is a constant Yes.
        sendFirebaseEvent2(context, "due_date_calculator_tab", bundle, "eventOnDueDateCalculatorTabClicked");
    }

    public static void trackPregnancyTestReminder(Context context, String testName, String trimester, String weekNo, String reminderDateTime) {
        Bundle bundle = new Bundle();
        bundle.putString("test_name", testName);
        bundle.putString("trimester", trimester);
        bundle.putString("current_week", weekNo);
        // Unlike the day-only patterns, this one keeps hour, minute and second, so the output
        // carries the real time of day with .000 milliseconds.
        bundle.putString("reminder_date_and_time", formatDateForFirebase("yyyy-MM-dd HH:mm:ss", reminderDateTime));

        sendFirebaseEvent2(context, "pregnancy_test_reminder", bundle, "eventOnParentingPITestReminder");
    }

    public static void trackParentingArticleShared(Context context, String subCategory, String category, String catId, String sCatId, String ref2, String articleName, String articleId, String views, String likes, String sharedOn) {
        Bundle bundle = new Bundle();
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);
        bundle.putString("shared_platform", sharedOn);
        bundle.putString("article_id", articleId);
        bundle.putString("views", views);
        bundle.putString("likes", likes);

        // shared_platform sits between the article fields, and everything goes to MixpanelTracker
        // only.
        trackEvent(context, "parenting_article_shared", bundle, "eventParentingArticleShareClicked", true, false);
    }

    public static void setUserNameAndGender(Context context, String firstName, String userGender) {
        // Sets two Firebase user properties in turn. Each is attempted on its own, so a failure on
        // the first does not stop the second.
        setFirebaseUserProperty(context, "first_name", firstName, "onUserAddEditFirstName");
        setFirebaseUserProperty(context, "user_gender", userGender, "onUserAddEditFirstName");
    }

    public static void trackAppInstall(Context context) {
        Bundle bundle = new Bundle();
        // The install referrer saved in the cart preferences is read. When it is missing or blank,
        // the landing-screen preference is cleared and the referrer falls back to a direct source
        // with no medium.
        String fetchReferrerValues = AppPrefsHelper.getCartPrefs().getString("FcFirebaseAnalytics", "REFERRER_INSTALL", "");
        GaReferrerModel gaReferrerModel = null;
        if (fetchReferrerValues == null || fetchReferrerValues.trim().length() == 0) {
            AppPrefsHelper.getCartPrefs().putString("FcFirebaseAnalytics", "REFERRER_INSTALL_LANDING_SCREEN", "");
            fetchReferrerValues = "utm_source=direct&utm_medium=none";
        }

        Logger.getInstance().logError("FcFirebaseAnalytics", "Campaign Referrer String: " + fetchReferrerValues);
        // After the fallback above the string is never blank here, so NetworkUtils.parseReferrer
        // always runs, and its result supplies utm_source and utm_medium.
        if (fetchReferrerValues.trim().length() > 0) {
            gaReferrerModel = NetworkUtils.parseReferrer(fetchReferrerValues);
        }

        Calendar calendar = Calendar.getInstance();
        String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        String todayDate = (new SimpleDateFormat(datePattern, Locale.UK)).format(calendar.getTime());
        // install_time is local time with a literal Z, produced the same way as first_open_date.
        bundle.putString("install_time", formatDateForFirebase(datePattern, todayDate));
        bundle.putString("app_version", "63");
        bundle.putString("utm_source", gaReferrerModel.getUtmSource());
        bundle.putString("utm_medium", gaReferrerModel.getUtmMedium());
        Logger.getInstance().logError("FcFirebaseAnalytics", "" + bundle.toString());

        sendFirebaseEvent2(context, "install_fc", bundle, "eventOnAppInstallation");
    }

    public static void trackExitBannerClicked(Context context, String colorCode, String refStr, String bType, String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString("site_type", "android");
        bundle.putString("language_selected", getLanguageName());
        // image_url carries colorCode, and banner_position_horizontal carries bType.
        bundle.putString("image_url", colorCode);
        bundle.putString("ref2", refStr);
        bundle.putString("banner_position_horizontal", bType);
        bundle.putString("action_type", eventType);
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());

        sendFirebaseEvent2(context, "exit_page_actions", bundle, "eventOnExitBannerClicked");
    }

    public static void trackParentingSearch(Context context, String query) {
        // Removes the same search marker as trackSearched, but this parenting search is not passed
        // to AppsFlyerEvents.
        if (query.contains("|Search Term: ")) {
            query = query.replace("|Search Term: ", "");
        }

        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);

        sendFirebaseEvent2(context, "parenting_search", bundle, "eventOnParentingSearch");
    }

    public static void trackParentingArticleDetailViewed(Context context, String subCategory, String category, String catId, String sCatId, String ref2, String articleName) {
        Bundle bundle = new Bundle();
        bundle.putString("subcategory", subCategory);
        bundle.putString("category", category);
        bundle.putString("cat_id", catId);
        bundle.putString("scat_id", sCatId);
        bundle.putString("ref2", ref2);
        bundle.putString("article_name", articleName);

        // The six article fields go to MixpanelTracker only.
        trackEvent(context, "parenting_article_detail_page_viewed", bundle, "eventParentingArticledetailPageViewed", true, false);
    }

    public static void setUserId(Context context, String userId) {
        // Stored as the fc_user_id Firebase user property, so later events carry it.
        setFirebaseUserProperty(context, "fc_user_id", userId, "onUserLoginRegister");
    }

    public static void trackAppUpgrade(Context context, String oosScreenName) {
        Bundle bundle = new Bundle();
        // The oosScreenName argument is sent as the version the app was upgraded to.
        bundle.putString("upgraded_to_version", oosScreenName);

        sendFirebaseEvent2(context, "app_upgrade", bundle, "eventOnAppUpdate");
    }

    public static void trackExploreTools(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("explore_tools", "Yes");

        // The explore tools flag is a constant Yes.
        sendFirebaseEvent2(context, "explore_tools", bundle, "eventOnExploreToolsClicked");
    }

    public static void trackPaymentScanCardActions(Context context, String eventName, String payUHashDetails, String payUErrorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", eventName);
        bundle.putString("language_selected", getLanguageName());
        bundle.putString("cnid", AppController2.getInstance().getCnidValue());
        // error carries payUHashDetails, and order_value_$number carries payUErrorMessage as text.
        // The map keeps the _$number suffix, while Firebase and Mixpanel see order_value.
        bundle.putString("error", payUHashDetails);
        bundle.putString("order_value_$number", payUErrorMessage);

        // Both flags are on, so the action is posted through EventReporter, logged to Firebase and
        // sent to MixpanelTracker.
        trackEvent(context, "payment_scan_card_actions", bundle, "eventOnPaymentScanCardActions", true, true);
    }

    public static void trackHamburgerMenuOptionClicked(Context context, String eventName, String fetchFie) {
        Bundle bundle = new Bundle();
        bundle.putString("option", eventName);
        bundle.putString("sub_option", fetchFie);

        // The option and sub-option go to MixpanelTracker only.
        trackEvent(context, "parenting_hamburger_menu_option_clicked", bundle, "eventParentingHamburgerMenu", true, false);
    }

    public static void trackWhatsappClicked(Context context, String journey_id, String campaignId, String linkId, String conversion_event, String conversion_filter, String language_selected, String whatsapp_template_name, String user_id, String url, String campaignName) {
        Bundle bundle = new Bundle();
        bundle.putString("journey_id", journey_id);
        bundle.putString("campaignid", campaignId);
        bundle.putString("link_id", linkId);
        bundle.putString("conversion_event", conversion_event);
        bundle.putString("conversion_filter", conversion_filter);
        bundle.putString("language", language_selected);
        bundle.putString("whatsapp_template_name", whatsapp_template_name);
        // cnid carries user_id, and language carries language_selected. sendWebviewEvent posts
        // these to EventReporter as given but then replaces both with the app's own values in the
        // Firebase bundle.
        bundle.putString("cnid", user_id);
        bundle.putString("url", url);
        bundle.putString("campaignname", campaignName);

        sendWebviewEvent(context, "whatsapp_clicked", bundle, "whatsAppClickEvent");
    }

    public static void trackArticleShare(Context context, String articleId, String title, String imageUrl, String category, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", shareType);
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", title);
        // sub_category_name carries the imageUrl argument, and platform carries shareType.
        bundle.putString("sub_category_name", imageUrl);
        bundle.putString("category_name", category);

        sendFirebaseEvent2(context, "view_feeds_share", bundle, "eventOnArticleShare");
    }

    public static void trackDraveRenChildSelection(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("child_name", eventName);

        // The selected child's name is sent under child_name, using the argument named eventName.
        sendFirebaseEvent2(context, "face_a_day_child_selection", bundle, "eventOnDraveRenChildSelection");
    }

    public static void trackPeriodOvulationTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("period_ovulation_tab_used", "Yes");

        // The period tab flag is a constant Yes.
        sendFirebaseEvent2(context, "period_ovulation_tab_used", bundle, "eventOnPeriodOvulation");
    }

    public static void trackMemoHomepageActions(Context context, String actionName, String postId, String memoryCaption, String postPlatform, String postSource, String tagNames) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionName);
        bundle.putString("post_id", postId);
        bundle.putString("caption", memoryCaption);
        bundle.putString("post_source", postSource);
        bundle.putString("shared_platform", postPlatform);
        // The tag names go under hastag as passed. Mixpanel only.
        bundle.putString("hastag", tagNames);

        trackEvent(context, "parenting_memo_homepage_actions", bundle, "eventParentingMemoHomepageActions", true, false);
    }

    private static void deleteProductAsync(String productId, Context context) {
        // Starts the delete on a background thread only when a context and a non-blank product id
        // are present.
        if (context != null && productId != null && !productId.trim().isEmpty()) {
            (new Thread(() -> {
                deleteProductData(context, productId);
            })).start();
        }
    }

    public static void trackDorraRoArticleLike(Context context, String articleId, String articleTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleTitle);

        // A like carries the article id and title only.
        sendFirebaseEvent2(context, "baby_growth_and_development_likes", bundle, "eventOnDorraRoAndDevelopmentArticleLike");
    }

    public static void trackDraveRenImageAdded(Context context, String childName, String imageDescription, String uniformId, String day) {
        Bundle bundle = new Bundle();
        bundle.putString("child_name", childName);
        bundle.putString("message", imageDescription);
        // calendar_date carries uniformId and message carries imageDescription.
        bundle.putString("calendar_date", uniformId);
        bundle.putString("day", day);

        sendFirebaseEvent2(context, "face_a_day_image_added", bundle, "eventOnDraveRenImageAdded");
    }

    public static void trackPeriodOvulationNote(Context context, String eventName) {
        Bundle bundle = new Bundle();
        // The note text is sent whole under period_ovulation_note.
        bundle.putString("period_ovulation_note", eventName);

        sendFirebaseEvent2(context, "period_ovulation_note", bundle, "eventOnPeriodOvulationAddNote");
    }

    public static void trackMemoHomepageBannerClicked(Context context, String colorCode, String bType, int bName, String language_selected, String moid) {
        Bundle bundle = new Bundle();
        bundle.putString("image_url", colorCode);
        bundle.putString("banner_verticle_position", bType);
        // The horizontal position is an int here. JSONObject.wrap keeps it a number in the
        // Mixpanel data, unlike the text positions of the other banner events.
        bundle.putInt("banner_horizontal_position", bName);
        bundle.putString("ref2", language_selected);
        bundle.putString("template_id", moid);

        trackEvent(context, "parenting_memo_homepage_banner_clicked", bundle, "eventParentingMemoHomePagebannerClicked", true, false);
    }

    public static void trackListingFiltersApplied(Context context, HashMap hashMap, PageTypeModel pageTypeModel, int pageID, String prodListing) {
        Bundle bundle = new Bundle();
        // Nothing is sent for a null or empty filter map. pageTypeModel must be non-null when
        // pageID is one of the four handled values, and any other pageID leaves page_type and all
        // ids empty.
        if (hashMap != null && hashMap.size() > 0) {
            String pageType = "";
            String catId = "";
            String subCatId = "";
            String brandId = "";
            String onSaleId = "";
            String moid = "";
            String comboId = "";
            // 1501 reports the combo id from getProdCat, 1505 the category and subcategory, and
            // 1503 the moid. The other id fields stay empty strings.
            if (pageID == 1501) {
                pageType = "ListingPageView-Combo Pack";
                comboId = pageTypeModel.getProdCat();
            } else if (pageID == 1505) {
                pageType = "ListingPageView-Subcategory";
                catId = pageTypeModel.getCatid();
                subCatId = pageTypeModel.getSubCatId();
            } else if (pageID == 1502) {
                // For 1502, the search string "freeoffer" in any case comes first. Otherwise a
                // non-empty master brand id marks a brand search, and only when both are absent is
                // it an on-sale search with the sale id.
                if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                    pageType = "ListingPageView-SearchResult-Free Offer";
                } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("")) {
                    pageType = "ListingPageView-SearchResult-Brand";
                    brandId = pageTypeModel.getMasterBrandID();
                } else {
                    pageType = "ListingPageView-SearchResult-On Sale";
                    onSaleId = pageTypeModel.getSale();
                }
            } else if (pageID == 1503) {
                pageType = "ListingPageView-Top Offers";
                moid = pageTypeModel.getMoid();
            }

            if (hashMap.size() > 0) {
                Set keys = hashMap.keySet();
                Iterator it = keys.iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    ArrayList options = (ArrayList) hashMap.get(key);
                    // Each filter's options are joined with commas, so brand with [A, B] gives
                    // "A,B". A null list gives an empty string, still sent under the filter's own
                    // key.
                    String filterList = "";
                    if (options != null) {
                        for (int i = 0; i < options.size(); ++i) {
                            if (filterList.length() > 0) {
                                filterList = filterList + "," + (String) options.get(i);
                            } else {
                                filterList = (String) options.get(i);
                            }
                        }
                    }

                    // Filter names become bundle keys as they are. A filter named like a fixed
                    // key, such as page_type, is overwritten by the puts below.
                    bundle.putString(key, filterList);
                }

                bundle.putString("page_type", pageType);
                bundle.putString("cat_id", catId);
                bundle.putString("scat_id", subCatId);
                bundle.putString("brand_id", brandId);
                bundle.putString("onsale_id", onSaleId);
                bundle.putString("moid", moid);
                bundle.putString("combo_id", comboId);
                bundle.putString("bottom_strip", prodListing);

                sendFirebaseEvent2(context, "listing_filters", bundle, "sendEventOnFilterApply");
                // After the summary event, each option is sent again as its own filter_used event
                // with the same ids and page type.
                trackVisualFilterApply(context, catId, subCatId, pageType, hashMap);
            }

        }
    }

    public static void trackDorraRoImageUploaded(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("image_uploaded", "Yes");

        // The upload flag is a constant Yes.
        sendFirebaseEvent2(context, "baby_growth_and_development_image_uploaded", bundle, "eventOnDorraRoAndDevelopmentImageUploaded");
    }

    public static void trackDraveRenImageShared(Context context, String childName, String lmpTypeTxt, String sharedOnTxt, String uniformId, String day) {
        Bundle bundle = new Bundle();
        bundle.putString("child_name", childName);
        // image_id carries the lmpTypeTxt argument.
        bundle.putString("image_id", lmpTypeTxt);
        bundle.putString("shared_on", sharedOnTxt);
        bundle.putString("calendar_date", uniformId);
        bundle.putString("day", day);

        sendFirebaseEvent2(context, "face_a_day_image_shared", bundle, "eventOnDraveRenImageShared");
    }

    public static void trackPeriodOvulationCalculator(Context context, String firstDay, String period, String daysItLast) {
        Bundle bundle = new Bundle();
        // The first day is read as yyyy-MM-dd HH:mm:ss, so its time of day survives the
        // reformatting.
        bundle.putString("first_day_date", formatDateForFirebase("yyyy-MM-dd HH:mm:ss", firstDay));
        bundle.putString("length_of_cycle", period);
        bundle.putString("days_it_last", daysItLast);

        sendFirebaseEvent2(context, "period_ovulation_calculator", bundle, "eventOnPeriodOvulationCalculator");
    }

    /**
     * Only "milestone", "memory", "draveRen" and "bumpie", in exactly that case, pick an event
     * name. Any other type leaves the name empty, and trackEvent then sends nothing. A null type
     * throws here, before anything is sent.
     */
    public static void trackUploadFlowActions(Context context, String type, String eventName, String postId, String memoCaption, String postForPlan, String postPlatform, String month, String tagNames) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", eventName);
        bundle.putString("post_id", postId);
        bundle.putString("caption", memoCaption);
        bundle.putString("allow_parent_sharing", postForPlan);
        bundle.putString("use_as_profile_picture", postPlatform);
        String event = "";
        // Apart from the event name, the type decides the extra keys. milestone adds frame_name
        // and unit_name from tagNames and month, draveRen and bumpie add only frame_name, and
        // memory adds none.
        if (type.equals("milestone")) {
            event = "parenting_milestone_upload_flow_actions";
            bundle.putString("frame_name", tagNames);
            bundle.putString("unit_name", month);
        } else if (type.equals("memory")) {
            event = "parenting_memo_upload_flow_actions";
        } else if (type.equals("draveRen")) {
            event = "parenting_draveRen_upload_flow_actions";
            bundle.putString("frame_name", tagNames);
        } else if (type.equals("bumpie")) {
            event = "parenting_my_bumpie_upload_flow_actions";
            bundle.putString("frame_name", tagNames);
        }

        trackEvent(context, event, bundle, "eventParentingUploadFlowActions", true, false);
    }

    public static void sendFirebaseEvent2(Context context, String fcFirebaseEventName, Bundle bundle, String eventName) {
        try {
            // The last parameter is written only to this log line. The fcFirebaseEventName
            // argument is the name actually logged to Firebase.
            Logger.getInstance().logError("FcFirebaseAnalytics", "sendFirebaseEvent() called with: context = [" + context + "], eventName = [" + fcFirebaseEventName + "], bundle = [" + bundle + "], fromMethod = [" + eventName + "]");
            // Firebase gets the cleaned name, while the log line above shows the name as passed.
            fcFirebaseEventName = sanitizeEventName(fcFirebaseEventName);
            // cnid and language_selected are written into the caller's bundle itself. A bundle
            // reused after this call already holds them, and any values set earlier under those
            // keys are replaced.
            bundle.putString("cnid", AppController2.getInstance().getCnidValue());
            bundle.putString("language_selected", getLanguageName());
            // Any exception, including one from a null bundle, is printed and dropped, so callers
            // never learn whether the event was logged.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(fcFirebaseEventName, bundle);
            Logger.getInstance().logError("FcFirebaseAnalytics", "DemoDataForTest: \n\n\t\t\tEventName = " + fcFirebaseEventName + "\n\t\t\tBundle = " + bundle + "\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackDorraRoShare(Context context, String articleId, String articleTitle, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleTitle);
        bundle.putString("shared_on", shareType);

        // The share platform goes under shared_on, next to the article id and title.
        sendFirebaseEvent2(context, "baby_growth_and_development_share", bundle, "eventOnDorraRoAndDevelopmentShared");
    }

    public static void trackDraveRenTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("face_a_day_tab", "Yes");

        // The face-a-day tab flag is a constant Yes.
        sendFirebaseEvent2(context, "face_a_day_tab", bundle, "eventOnDraveRenTabUsed");
    }

    public static void trackPregnancyWeekArticleClick(Context context, String articleId, String items) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        // article_name carries the items argument.
        bundle.putString("article_name", items);

        sendFirebaseEvent2(context, "pregnancy_week_by_week_article", bundle, "eventOnPregnancyCysaVoArticleclicked");
    }

    public static void trackReadHomepageActions(Context context, String actionType, String category, String subCategory) {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", actionType);
        bundle.putString("category", category);
        bundle.putString("subcategory", subCategory);

        // The action and the two category names go to MixpanelTracker only.
        trackEvent(context, "parenting_read_homepage_actions", bundle, "eventparentingreadhomepage", true, false);
    }

    public static void sendWebviewEvent(Context context, String eventName, Bundle bundle, String from) {
        try {
            Map map = new HashMap();
            Bundle bundleUpdated = new Bundle();
            // A null or empty name sends nothing. A null bundle still posts an empty map through
            // EventReporter and sends Firebase only cnid and the two language keys.
            if (eventName != null && eventName.length() > 0) {
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();

                    for (String key : keys) {
                        Object value = bundle.get(key);
                        if (value != null) {
                            // keys without a type suffix are sent to the server as strings
                            String updatedKey;
                            // The part before the first _$ becomes the Firebase key. For example,
                            // price_$number with 9.5 is posted as price_$number and logged as
                            // price, a double.
                            if (!key.contains("_$")) {
                                map.put(key + "_$string", value);
                                updatedKey = key + "_$string";
                            } else {
                                map.put(key, value);
                                updatedKey = key;
                            }

                            if (value instanceof Integer || value instanceof Long) {
                                long lvalue = ((Number) value).longValue();
                                // Integers and longs go to Firebase as longs, booleans as
                                // booleans, and floats and doubles as doubles.
                                bundleUpdated.putLong(updatedKey.substring(0, updatedKey.indexOf("_$")), lvalue);
                                continue;
                            }

                            if (value instanceof Boolean) {
                                boolean boolValue = (Boolean) value;
                                bundleUpdated.putBoolean(updatedKey.substring(0, updatedKey.indexOf("_$")), boolValue);
                                continue;
                            }

                            if (!(value instanceof Float) && !(value instanceof Double)) {
                                // JSONObject.NULL values reach the server map but are left out of
                                // the Firebase bundle.
                                if (JSONObject.NULL.equals(value)) {
                                    continue;
                                }

                                // Any other value is read back with getString and a default of "",
                                // so a value such as an array reaches Firebase as an empty string
                                // while the server map keeps the original.
                                String svalue = bundle.getString(key, "");
                                if (updatedKey.contains("_$")) {
                                    bundleUpdated.putString(updatedKey.substring(0, updatedKey.indexOf("_$")), svalue);
                                    continue;
                                }

                                bundleUpdated.putString(updatedKey, svalue);
                                continue;
                            }

                            double dvalue = ((Number) value).doubleValue();
                            bundleUpdated.putDouble(updatedKey.substring(0, updatedKey.indexOf("_$")), dvalue);
                        }
                    }
                }

                // The server post happens before cnid and language are replaced below. The map
                // therefore carries any cnid or language the caller passed, while Firebase gets
                // the app's current values, plus language_selected from sendFirebaseEvent2.
                sendToAnalyticsServer(context, eventName, map);
                bundleUpdated.putString("cnid", AppController2.getInstance().getCnidValue());
                bundleUpdated.putString("language", getLanguageName());
                sendFirebaseEvent2(context, eventName, bundleUpdated, "webviewcallback");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackFetusVideoTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("fetus_video_tab", "Yes");

        // The fetus video tab flag is a constant Yes.
        sendFirebaseEvent2(context, "fetus_video_tab", bundle, "eventOnDorraRoDevelopmentTabClick");
    }

    public static void trackFeedFilter(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_filter_used", eventName);

        // The filter name is sent under feed_filter_used.
        sendFirebaseEvent2(context, "feed_filter", bundle, "eventOnFeedFilter");
    }

    public static void trackPregnancyWeekArticleLike(Context context, String articleId, String items) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", items);

        // article_name carries the items argument, as in the article click event.
        sendFirebaseEvent2(context, "pregnancy_week_by_week_article_like", bundle, "eventOnPregnancyCysaVoArticleLike");
    }

    public static void trackReadLandingViewed(Context context, String pageType, String fetchFie) {
        Bundle bundle = new Bundle();
        bundle.putString("page_url", pageType);
        bundle.putString("ref2", fetchFie);

        // page_url carries the pageType argument and ref2 carries fetchFie. Mixpanel only.
        trackEvent(context, "parenting_read_landing", bundle, "eventParentingReadLandingViewed", true, false);
    }

    public static void trackEvent(Context context, String event, Bundle bundle, String action, boolean callMixPanel, boolean useOnGoogleAnalytics) {
        try {
            // A null or empty event name returns before anything is converted or sent.
            if (event == null || event.isEmpty()) {
                return;
            }

            Map map = new HashMap();
            Bundle bundleUpdated = new Bundle();
            JSONObject data = new JSONObject();
            if (bundle != null) {
                Set keys = bundle.keySet();
                Iterator it = keys.iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = bundle.get(key);
                    if (value != null) {
                        // Keys are read three ways. Mixpanel JSON and the Firebase bundle use the
                        // part before the first _$, while the server map keeps the suffix or adds
                        // _$string. So total_items_$number with 3.0 becomes total_items in the
                        // JSON and bundle, and state becomes state_$string only in the map.
                        if (key.contains("_$")) {
                            String returnKey = key.substring(0, key.indexOf("_$"));
                            // JSONObject.wrap converts collections and arrays into JSON arrays and
                            // keeps numbers, strings and booleans as they are.
                            data.put(returnKey, JSONObject.wrap(bundle.get(key)));
                        } else {
                            data.put(key, JSONObject.wrap(bundle.get(key)));
                        }

                        // keys without a type suffix are sent to the server as strings
                        map.put(!key.contains("_$") ? key + "_$string" : key, value);
                        if (key.contains("_$")) {
                            key = key.substring(0, key.indexOf("_$"));
                        }

                        // Only Integer, Long, Boolean, Float, Double and String values are copied
                        // into the Firebase bundle. Other types, such as string arrays, still
                        // reach the JSON and the map.
                        if (!(value instanceof Integer) && !(value instanceof Long)) {
                            if (value instanceof Boolean) {
                                boolean boolValue = (Boolean) value;
                                bundleUpdated.putBoolean(key, boolValue);
                                continue;
                            }

                            if (!(value instanceof Float) && !(value instanceof Double)) {
                                if (value instanceof String) {
                                    String svalue = (String) value;
                                    bundleUpdated.putString(key, svalue);
                                }
                                continue;
                            }

                            double dvalue = ((Number) value).doubleValue();
                            bundleUpdated.putDouble(key, dvalue);
                            continue;
                        }

                        long lvalue = ((Number) value).longValue();
                        bundleUpdated.putLong(key, lvalue);
                    }
                }
            }

            // The server post, the trackedEvents entry and the Firebase log all depend on this
            // flag. Callers passing false reach Mixpanel only, and their data gets no cnid or
            // language.
            if (useOnGoogleAnalytics) {
                sendToAnalyticsServer(context, event, map);
                // The sanitized name is recorded just before the Firebase call, so the list holds
                // names as Firebase sees them.
                trackedEvents.add(sanitizeEventName(event));
                sendFirebaseEvent2(context, event, bundleUpdated, "webviewcallback");
            }

            if (callMixPanel) {
                // The action string is passed to MixpanelTracker unchanged and is used nowhere
                // else in this method.
                MixpanelTracker.trackEvent(event, data, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackAllatorArticlesTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("articles_tab_clicked", "Yes");

        // The articles tab flag is a constant Yes.
        sendFirebaseEvent2(context, "tooth_articles_tab", bundle, "eventOnBabyAllatorArticlePageLoading");
    }

    public static void trackFetusWeekSelection(Context context, String fetusWeek, String scanImage) {
        Bundle bundle = new Bundle();
        bundle.putString("fetus_week", fetusWeek);
        // The scan image reference is sent as text with the week.
        bundle.putString("scan_image", scanImage);

        sendFirebaseEvent2(context, "fetus_image", bundle, "eventOnFetausWeekSelection");
    }

    public static void trackPregnancyWeekArticleShare(Context context, String articleId, String articleName, String sharedOn) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_name", articleName);
        bundle.putString("shared_on", sharedOn);

        // The share platform goes under shared_on.
        sendFirebaseEvent2(context, "pregnancy_week_by_week_article_share", bundle, "eventOnPregnancyCysaVoArticleShare");
    }

    public static void trackParentingToolLanding(Context context, String tool, String pageUrl, String ref2) {
        Bundle bundle = new Bundle();
        bundle.putString("tool", tool);
        bundle.putString("page_url", pageUrl);
        bundle.putString("ref2", ref2);

        // The tool, page URL and ref2 go to MixpanelTracker only, under the same log label as the
        // pregnancy tool landing.
        trackEvent(context, "parenting_tool_landing", bundle, "eventparentingandpregnancytoollanding", true, false);
    }

    /**
     * Works like trackEvent, except that a non-null mixpanelData object goes to MixpanelTracker as
     * given and the bundle is ignored for Mixpanel. The bundle still feeds the server map and
     * Firebase under the same key rules.
     */
    public static void trackEventWithMixpanelData(Context context, String event, JSONObject mixpanelData, Bundle bundle, String action, boolean callMixPanel, boolean useOnGoogleAnalytics) {
        try {
            if (event == null || event.isEmpty()) {
                return;
            }

            Map map = new HashMap();
            Bundle bundleUpdated = new Bundle();
            JSONObject data = new JSONObject();
            if (bundle != null) {
                Set keys = bundle.keySet();
                Iterator it = keys.iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = bundle.get(key);
                    if (value != null) {
                        // the bundle is turned into Mixpanel data only when none was given
                        if (mixpanelData == null) {
                            if (key.contains("_$")) {
                                String returnKey = key.substring(0, key.indexOf("_$"));
                                data.put(returnKey, JSONObject.wrap(bundle.get(key)));
                            } else {
                                data.put(key, JSONObject.wrap(bundle.get(key)));
                            }
                        }

                        // The server map key rule matches trackEvent: keys without _$ gain
                        // _$string, and suffixed keys stay as they are.
                        map.put(!key.contains("_$") ? key + "_$string" : key, value);
                        if (key.contains("_$")) {
                            key = key.substring(0, key.indexOf("_$"));
                        }

                        if (!(value instanceof Integer) && !(value instanceof Long)) {
                            if (value instanceof Boolean) {
                                boolean boolValue = (Boolean) value;
                                bundleUpdated.putBoolean(key, boolValue);
                                continue;
                            }

                            if (!(value instanceof Float) && !(value instanceof Double)) {
                                if (value instanceof String) {
                                    String svalue = (String) value;
                                    bundleUpdated.putString(key, svalue);
                                }
                                continue;
                            }

                            double dvalue = ((Number) value).doubleValue();
                            bundleUpdated.putDouble(key, dvalue);
                            continue;
                        }

                        long lvalue = ((Number) value).longValue();
                        bundleUpdated.putLong(key, lvalue);
                    }
                }
            }

            if (useOnGoogleAnalytics) {
                sendToAnalyticsServer(context, event, map);
                trackedEvents.add(sanitizeEventName(event));
                sendFirebaseEvent2(context, event, bundleUpdated, "webviewcallback");
            }

            if (callMixPanel) {
                // A given mixpanelData object is sent without cnid or language, whatever the
                // Firebase flag is.
                if (mixpanelData != null) {
                    MixpanelTracker.trackEvent(event, mixpanelData, action);
                } else {
                    MixpanelTracker.trackEvent(event, data, action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackBabyAllatorChildSelection(Context context, String childName, String childAge) {
        Bundle bundle = new Bundle();
        bundle.putString("child_name", childName);
        bundle.putString("child_age", childAge);

        // The child name and age are sent as text.
        sendFirebaseEvent2(context, "baby_allator_tool_child_selection", bundle, "eventOnBabyAllatorChildSelection");
    }

    public static void trackFetusImageTabUsed(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("fetus_image_tab", "Yes");

        // The fetus image tab flag is a constant Yes.
        sendFirebaseEvent2(context, "fetus_image_tab", bundle, "eventOnFetusImageTabUsed");
    }

    public static void trackPregnancyWeekImageSelected(Context context, String selectedString) {
        Bundle bundle = new Bundle();
        bundle.putString("pregnancy_week_by_week_weeks_image", selectedString);

        // The selected week text is sent under a key spelled like the event name.
        sendFirebaseEvent2(context, "pregnancy_week_by_week_weeks_image", bundle, "eventOnPregnancyCysaVoImageSelected");
    }

    public static void trackReadTopBannerClick(Context context, String bannerName, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("banner_name", bannerName);
        bundle.putString("image_url", imageUrl);

        // The banner name and image URL go to MixpanelTracker only.
        trackEvent(context, "parenting_read_homepage_top_banner_click", bundle, "eventparentingtopbannerclick", true, false);
    }

    private static void sendToAnalyticsServer(Context context, String finalEventName, Map map) {
        // Each call makes a new Random and gives an id from 1 to Integer.MAX_VALUE as text. Ids
        // are not checked against earlier ones.
        String timeId = (new Random()).nextInt(Integer.MAX_VALUE) + 1 + "";
        // The device id and advertising id are read on each call, and the advertising id is empty
        // when none was saved.
        String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
        String fcAdId = AppPrefsHelper.getCartPrefs().getString("FcFirebaseAnalytics", "advertising_id", "");
        // The listener only logs the outcome at error level. A failure is not retried.
        EventReporter er = new EventReporter(new EventReporter.EventListener() {
            @Override
            public void onEventError(String errorResponse, int statusCode) {
                Logger.getInstance().logError("FcFirebaseAnalytics", "Failed: " + errorResponse);
            }

            @Override
            public void onEventSent(String responseBody) {
                Logger.getInstance().logError("FcFirebaseAnalytics", "Success");
            }
        });
        // The auth value comes from UserProfile through the application context, not the caller's
        // context, along with the random id and the two device ids.
        er.trackEvent(finalEventName, map, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), timeId, deviceId, fcAdId);
    }
}
