/*
 * Holds the parameters for one app page or request, mostly as string fields. They are filled
 * either by direct setter calls or by setVariable, which looks up a key in a static key-to-setter
 * table and invokes the matching setter by reflection after converting the value to that setter's
 * parameter type. The first constructor call builds the table under a class lock, and every
 * instance then shares it, as it shares the static fproductid and requestURLForAdditionParams
 * fields. Many setters normalise input as they store it, and JSON and Uri fields survive Java
 * serialization as strings written by writeObject and read back in the same order by readObject.
 */
package eltalia.commonlibrary.api.network.model;
import app.common.AppUtils2;

import app.common.AppUtils;

import android.net.Uri;

import app.config.AppPrefsHelper;

import app.config3.AppController2;

import app.log.Logger;

import app.resource.AppStrings;

import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RequestParams and adds Serializable and Cloneable. Serialization depends on the
 * writeObject/readObject pair near the end, which carries the transient JSONObject and Uri fields.
 * Cloneable is implemented so that Object.clone, when reached through super.clone in getClone,
 * accepts instances of this class.
 */
public class PageTypeModel
        extends RequestParams implements Serializable, Cloneable {
    /**
     * Stream version for Java serialization. A class with a different value rejects older streams
     * with InvalidClassException, so change this only when previously serialized instances may be
     * discarded. getSerialversionuid exposes the same value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Static and public, so one value is shared by every instance and by outside code.
     * setFproductid and getFproductid are instance methods, but they read and write this single
     * slot, and toString prints it as f__productid. Because it is static, it is not part of
     * serialized state or of clones.
     */
    public static String fproductid = "";
    /**
     * Key-to-setter table used by setVariable. It is static, so one table serves every instance.
     * It starts null and is filled lazily by getVariableSetterMap, which the constructor calls, so
     * setVariable can rely on the table being present once any instance exists.
     */
    private static Map<String, Method> variableSetterMap = null;

    /**
     * Log tag for the Logger calls in this class. It is also the first argument to
     * AppPrefsHelper's getString when the stored pincode is read in the constructor and in
     * setPinCode.
     */
    private static final String TAG = "PageTypeModel";
    /**
     * Static copy of the last URL passed to setRequestURLToAllMthods, kept next to the
     * per-instance requestURL. Being static, it reflects whichever instance wrote last and is not
     * serialized.
     */
    private static String requestURLForAdditionParams = "";

    // Maps incoming keys to the setter that setVariable invokes by reflection.
    private Map<String, Method> getVariableSetterMap() {

        // Locking on the class object makes the null check and the build one step. Two threads
        // constructing the first instances at the same time therefore cannot each build and
        // publish their own table; later callers take the lock only to read the existing
        // reference.
        synchronized (PageTypeModel.class) {
        // Only the first call performs the reflective lookups. Every later call goes straight to
        // the return and hands back the same map.
        if (variableSetterMap == null) {

            variableSetterMap = new HashMap<>();

            // All lookups sit in one try, so the table is filled in the order written here until a
            // lookup fails.
            try {

                // Class.getMethod finds public methods only, including inherited ones, and matches
                // parameter types exactly. Each registered setter must therefore be public and
                // take exactly the listed type; a setter declared with Boolean or Integer would
                // not match boolean.class or int.class.
                variableSetterMap.put("isShowDfp", PageTypeModel.class.getMethod("setShowDfp", String.class));
                variableSetterMap.put("adUnitId", PageTypeModel.class.getMethod("setAdUnit", String.class));
                variableSetterMap.put("loyaltyCash", PageTypeModel.class.getMethod("setLoyaltyCash", String.class));
                variableSetterMap.put("easyReturnPolicy", PageTypeModel.class.getMethod("setEasyReturnPolicy", String.class));
                variableSetterMap.put("warranty", PageTypeModel.class.getMethod("setWarranty", String.class));
                // getMethod takes parameter types as varargs, so new Class[]{boolean.class} looks
                // up the same signature as a bare boolean.class. Boolean setters like this one
                // receive either a Boolean, passed through, or a String, which setVariable
                // converts with parseBooleanSafe.
                variableSetterMap.put("isCODAvailable", PageTypeModel.class.getMethod("setCODAvailable", new Class[]{boolean.class}));
                variableSetterMap.put("isEasyRTNPOLAvail", PageTypeModel.class.getMethod("setEasyRTNPOLAvail", new Class[]{boolean.class}));
                variableSetterMap.put("isLoyaltyCashAvail", PageTypeModel.class.getMethod("setLoyaltyCashAvail", new Class[]{boolean.class}));
                variableSetterMap.put("isWarrantyAvail", PageTypeModel.class.getMethod("setWarrantyAvail", new Class[]{boolean.class}));
                variableSetterMap.put("CLICKED_ITEM", PageTypeModel.class.getMethod("setCLICKED_ITEM", String.class));
                // Keys are exact, case-sensitive input names matched by HashMap. 'pagetype' here
                // and 'page_type' further down reach different setters (setPageTypeValue and
                // setPage_type) and are not merged.
                variableSetterMap.put("pagetype", PageTypeModel.class.getMethod("setPageTypeValue", String.class));
                variableSetterMap.put("pageTypeForPremium", PageTypeModel.class.getMethod("setPageTypeForPremium", String.class));
                variableSetterMap.put("Moid", PageTypeModel.class.getMethod("setMoid", String.class));
                variableSetterMap.put("SubCatId", PageTypeModel.class.getMethod("setSubCatId", String.class));
                variableSetterMap.put("BrandId", PageTypeModel.class.getMethod("setBrandId", String.class));
                variableSetterMap.put("Price", PageTypeModel.class.getMethod("setPrice", String.class));
                variableSetterMap.put("Age", PageTypeModel.class.getMethod("setAge", String.class));
                variableSetterMap.put("Color", PageTypeModel.class.getMethod("setColor", String.class));
                variableSetterMap.put("OptionalFilter", PageTypeModel.class.getMethod("setOptionalFilter", String.class));
                variableSetterMap.put("OutOfStock", PageTypeModel.class.getMethod("setOutOfStock", String.class));
                variableSetterMap.put("ageFrom", PageTypeModel.class.getMethod("setAgeFrom", String.class));
                variableSetterMap.put("ageTo", PageTypeModel.class.getMethod("setAgeTo", String.class));
                variableSetterMap.put("packSize", PageTypeModel.class.getMethod("setPackSize", String.class));
                variableSetterMap.put("firbaseDeeplinkURL", PageTypeModel.class.getMethod("setFirbaseDeeplinkURL", String.class));
                // An int setter. setVariable passes an Integer through unchanged and converts a
                // String or a Double through AppUtils2.parseIntSafe on its text form.
                variableSetterMap.put("isImgResolutionDynamic", PageTypeModel.class.getMethod("setIsImgResolutionDynamic", int.class));
                variableSetterMap.put("didProductShortlisted", PageTypeModel.class.getMethod("setDidProductShortlisted", String.class));
                variableSetterMap.put("Stock", PageTypeModel.class.getMethod("setStock", String.class));
                variableSetterMap.put("Type1", PageTypeModel.class.getMethod("setType1", String.class));
                variableSetterMap.put("Type2", PageTypeModel.class.getMethod("setType2", String.class));
                variableSetterMap.put("Type3", PageTypeModel.class.getMethod("setType3", String.class));
                variableSetterMap.put("Type4", PageTypeModel.class.getMethod("setType4", String.class));
                variableSetterMap.put("Type5", PageTypeModel.class.getMethod("setType5", String.class));
                variableSetterMap.put("Type6", PageTypeModel.class.getMethod("setType6", String.class));
                variableSetterMap.put("Type7", PageTypeModel.class.getMethod("setType7", String.class));
                variableSetterMap.put("Type8", PageTypeModel.class.getMethod("setType8", String.class));
                variableSetterMap.put("Type9", PageTypeModel.class.getMethod("setType9", String.class));
                variableSetterMap.put("Type10", PageTypeModel.class.getMethod("setType10", String.class));
                variableSetterMap.put("Type11", PageTypeModel.class.getMethod("setType11", String.class));
                variableSetterMap.put("Type12", PageTypeModel.class.getMethod("setType12", String.class));
                variableSetterMap.put("Type13", PageTypeModel.class.getMethod("setType13", String.class));
                variableSetterMap.put("Type14", PageTypeModel.class.getMethod("setType14", String.class));
                variableSetterMap.put("Type15", PageTypeModel.class.getMethod("setType15", String.class));
                variableSetterMap.put("combo", PageTypeModel.class.getMethod("setCombo", String.class));
                variableSetterMap.put("discount", PageTypeModel.class.getMethod("setDiscount", String.class));
                variableSetterMap.put("sort", PageTypeModel.class.getMethod("setSort", String.class));
                // Input key 'ref' feeds setCpcRef, which stores the value only when it contains
                // googleshopping. Other ref values are accepted by setVariable, which returns
                // true, yet cpcRef stays unchanged.
                variableSetterMap.put("ref", PageTypeModel.class.getMethod("setCpcRef", String.class));
                variableSetterMap.put("index", PageTypeModel.class.getMethod("setListingDfpIndex", String.class));
                variableSetterMap.put("language_selected", PageTypeModel.class.getMethod("setLanguage_selected", String.class));
                variableSetterMap.put("me_country", PageTypeModel.class.getMethod("setMe_country", String.class));
                variableSetterMap.put("templateId", PageTypeModel.class.getMethod("setDfpTemplateId", String.class));
                // This key and the next both resolve to setLanguage. If input carries both
                // spellings, whichever setVariable call runs later decides the value of the single
                // language field.
                variableSetterMap.put("language", PageTypeModel.class.getMethod("setLanguage", String.class));
                variableSetterMap.put("langauge", PageTypeModel.class.getMethod("setLanguage", String.class));
                variableSetterMap.put("language_pref", PageTypeModel.class.getMethod("setLanguage_pref", String.class));
                variableSetterMap.put("cnid", PageTypeModel.class.getMethod("setCnid", String.class));
                variableSetterMap.put("country", PageTypeModel.class.getMethod("setCountry", String.class));
                variableSetterMap.put("youtubeUrl", PageTypeModel.class.getMethod("setYoutubeUrl", String.class));
                variableSetterMap.put("sortValue", PageTypeModel.class.getMethod("setSortValue", String.class));
                variableSetterMap.put("sortOrder", PageTypeModel.class.getMethod("setSortOrder", String.class));
                variableSetterMap.put("view", PageTypeModel.class.getMethod("setView", String.class));
                variableSetterMap.put("sale", PageTypeModel.class.getMethod("setSale", String.class));
                variableSetterMap.put("categoryID", PageTypeModel.class.getMethod("setCategoryID", String.class));
                variableSetterMap.put("dravoMexIndex", PageTypeModel.class.getMethod("setDravoMexIndex", String.class));
                // 'proid' and 'prodId' share setProdId, which fills prodId only. The capitalised
                // 'ProdId' key further down goes to setProdIdToAllMthods and also fills productId,
                // because keys are matched case-sensitively.
                variableSetterMap.put("proid", PageTypeModel.class.getMethod("setProdId", String.class));
                variableSetterMap.put("prodId", PageTypeModel.class.getMethod("setProdId", String.class));
                variableSetterMap.put("prodName", PageTypeModel.class.getMethod("setProdName", String.class));
                variableSetterMap.put("prodName_en", PageTypeModel.class.getMethod("setProdNameEn", String.class));
                variableSetterMap.put("pcat", PageTypeModel.class.getMethod("setProdCat", String.class));
                variableSetterMap.put("searchstring", PageTypeModel.class.getMethod("setSearchstring", String.class));
                variableSetterMap.put("searchtext", PageTypeModel.class.getMethod("setSearchtext", String.class));
                variableSetterMap.put("tagname", PageTypeModel.class.getMethod("setTagname", String.class));
                variableSetterMap.put("pageSize", PageTypeModel.class.getMethod("setPageSize", String.class));
                variableSetterMap.put("gift", PageTypeModel.class.getMethod("setGift", String.class));
                variableSetterMap.put("pageNo", PageTypeModel.class.getMethod("setPageNo", String.class));
                // Two casings of the same name both map to setMasterBrandID. Either form in input
                // lands in masterBrandID after its null and 'null' check and trim.
                variableSetterMap.put("masterBrandID", PageTypeModel.class.getMethod("setMasterBrandID", String.class));
                variableSetterMap.put("masterbrandid", PageTypeModel.class.getMethod("setMasterBrandID", String.class));
                variableSetterMap.put("popularity", PageTypeModel.class.getMethod("setPopularity", String.class));
                variableSetterMap.put("scat", PageTypeModel.class.getMethod("setScat", String.class));
                variableSetterMap.put("sorting", PageTypeModel.class.getMethod("setSorting", String.class));
                // 'message' is routed to setNotificationMessageToAllMethod, which stores the
                // trimmed text in both notificationMessage and androidmessage. After a setVariable
                // call with this key, getNotificationMessage and getAndroidmessage normally return
                // the same text.
                variableSetterMap.put("image_url", PageTypeModel.class.getMethod("setNotificationImgURL", String.class));
                variableSetterMap.put("message", PageTypeModel.class.getMethod("setNotificationMessageToAllMethod", String.class));
                variableSetterMap.put("rating", PageTypeModel.class.getMethod("setRating", String.class));
                variableSetterMap.put("freeoffer", PageTypeModel.class.getMethod("setFreeOffer", String.class));
                variableSetterMap.put("cpid", PageTypeModel.class.getMethod("setCpid", String.class));
                variableSetterMap.put("url", PageTypeModel.class.getMethod("setWebViewUrl", String.class));
                variableSetterMap.put("webViewTitle", PageTypeModel.class.getMethod("setWebViewTitle", String.class));
                variableSetterMap.put("premium", PageTypeModel.class.getMethod("setPremium", String.class));
                variableSetterMap.put("personalize", PageTypeModel.class.getMethod("setPersonalize", String.class));
                variableSetterMap.put("availablityValue", PageTypeModel.class.getMethod("setAvailablityValue", String.class));
                variableSetterMap.put("superSaverValue", PageTypeModel.class.getMethod("setSuperSaverValue", String.class));
                variableSetterMap.put("skills", PageTypeModel.class.getMethod("setSkills", String.class));
                variableSetterMap.put("material", PageTypeModel.class.getMethod("setMaterial", String.class));
                variableSetterMap.put("measurement", PageTypeModel.class.getMethod("setMeasurement", String.class));
                variableSetterMap.put("gender", PageTypeModel.class.getMethod("setGender", String.class));
                variableSetterMap.put("exclude", PageTypeModel.class.getMethod("setExclude", String.class));
                variableSetterMap.put("p", PageTypeModel.class.getMethod("setP", String.class));
                variableSetterMap.put("catType", PageTypeModel.class.getMethod("setCatType", String.class));
                variableSetterMap.put("boutiquetype", PageTypeModel.class.getMethod("setBoutiquetype", String.class));
                variableSetterMap.put("pageTitle", PageTypeModel.class.getMethod("setPageTitle", String.class));
                variableSetterMap.put("poid", PageTypeModel.class.getMethod("setPoid", String.class));
                variableSetterMap.put("orderid", PageTypeModel.class.getMethod("setOrderId", String.class));
                variableSetterMap.put("shippingid", PageTypeModel.class.getMethod("setShippmentId", String.class));
                variableSetterMap.put("pid", PageTypeModel.class.getMethod("setPid", String.class));
                variableSetterMap.put("svcServices", PageTypeModel.class.getMethod("setSvcServices", String.class));
                variableSetterMap.put("svcsServices", PageTypeModel.class.getMethod("setSvcsServices", String.class));
                variableSetterMap.put("checkoutServices", PageTypeModel.class.getMethod("setCheckoutServices", String.class));
                variableSetterMap.put("cdnPath", PageTypeModel.class.getMethod("setCdnPath", String.class));
                variableSetterMap.put("comboId", PageTypeModel.class.getMethod("setComboId", String.class));
                variableSetterMap.put("excludeOOS", PageTypeModel.class.getMethod("setExcludeOOS", new Class[]{boolean.class}));
                variableSetterMap.put("cid", PageTypeModel.class.getMethod("setCid", String.class));
                variableSetterMap.put("scid", PageTypeModel.class.getMethod("setScid", String.class));
                variableSetterMap.put("catid", PageTypeModel.class.getMethod("setCatid", String.class));
                variableSetterMap.put("discountqstr", PageTypeModel.class.getMethod("setDiscountqstr", String.class));
                variableSetterMap.put("priceqstr", PageTypeModel.class.getMethod("setPriceqstr", String.class));
                variableSetterMap.put("prodids", PageTypeModel.class.getMethod("setProductidqstr", String.class));
                variableSetterMap.put("searchrank", PageTypeModel.class.getMethod("setSearchrank", String.class));
                variableSetterMap.put("searchwithincat", PageTypeModel.class.getMethod("setSearchwithincat", String.class));
                // The one-letter input key 'c' fills couponCode through setCouponCode, which
                // ignores null and 'null' and trims everything else.
                variableSetterMap.put("c", PageTypeModel.class.getMethod("setCouponCode", String.class));
                variableSetterMap.put("packagename", PageTypeModel.class.getMethod("setAndroidAppPackageName", String.class));
                variableSetterMap.put("deeplinkurl", PageTypeModel.class.getMethod("setDeepLinkUrl", String.class));
                variableSetterMap.put("catLandingUrl", PageTypeModel.class.getMethod("setCatLandingWebViewUrl", String.class));
                variableSetterMap.put("isopnbrowserifappnotpresent", PageTypeModel.class.getMethod("setIsopenbrowserifappnotpresent", int.class));
                variableSetterMap.put("fbpageid", PageTypeModel.class.getMethod("setFbpageid", String.class));
                variableSetterMap.put("babyName", PageTypeModel.class.getMethod("setBabyName", String.class));
                variableSetterMap.put("filterData", PageTypeModel.class.getMethod("setFilterData", String.class));
                variableSetterMap.put("collectionId", PageTypeModel.class.getMethod("setCollectionId", String.class));
                variableSetterMap.put("recordid", PageTypeModel.class.getMethod("setRecordId", String.class));
                variableSetterMap.put("loginPopupScreenViewType", PageTypeModel.class.getMethod("setLoginPopupScreenViewType", String.class));
                variableSetterMap.put("babynamecommentid", PageTypeModel.class.getMethod("setCommentId", String.class));
                variableSetterMap.put("replyId", PageTypeModel.class.getMethod("setReplyId", String.class));
                variableSetterMap.put("discussionTopic", PageTypeModel.class.getMethod("setDiscussionTopic", String.class));
                variableSetterMap.put("discussionId", PageTypeModel.class.getMethod("setDiscussionId", String.class));
                variableSetterMap.put("discussionCommentId", PageTypeModel.class.getMethod("setDiscussionCommentId", String.class));
                variableSetterMap.put("articleId", PageTypeModel.class.getMethod("setArticleId", String.class));
                variableSetterMap.put("articleCommentId", PageTypeModel.class.getMethod("setArticleCommentId", String.class));
                variableSetterMap.put("transactionId", PageTypeModel.class.getMethod("setTransactionId", String.class));
                variableSetterMap.put("transactionAmount", PageTypeModel.class.getMethod("setTransactionAmount", String.class));
                variableSetterMap.put("transactionNote", PageTypeModel.class.getMethod("setTransactionNote", String.class));
                variableSetterMap.put("transactionRefId", PageTypeModel.class.getMethod("setTransactionRefId", String.class));
                variableSetterMap.put("Epoid", PageTypeModel.class.getMethod("setEncryptedTransactionId", String.class));
                variableSetterMap.put("cartCount", PageTypeModel.class.getMethod("setCartCount", String.class));
                // 'count' fans out: setCartCountForAllMethod writes the same string to cartCount
                // and shortListCount. The 'cartCount' key above touches cartCount alone.
                variableSetterMap.put("count", PageTypeModel.class.getMethod("setCartCountForAllMethod", String.class));
                variableSetterMap.put("pinCode", PageTypeModel.class.getMethod("setPinCode", String.class));
                // JSONObject setters accept only a JSONObject value, which passes setVariable's
                // first check directly. A String holding JSON text matches no conversion branch,
                // so it is logged as a type mismatch and the field stays as it was.
                variableSetterMap.put("orderconfirmtionData", PageTypeModel.class.getMethod("setOrderConfirmationData", JSONObject.class));
                variableSetterMap.put("locality", PageTypeModel.class.getMethod("setLocality", String.class));
                variableSetterMap.put("emirates", PageTypeModel.class.getMethod("setEmirates", String.class));
                variableSetterMap.put("locality_en", PageTypeModel.class.getMethod("setLocality_en", String.class));
                variableSetterMap.put("emirates_en", PageTypeModel.class.getMethod("setEmirates_en", String.class));
                variableSetterMap.put("tryNBuyCookie", PageTypeModel.class.getMethod("setTryNBuyCookie", String.class));
                variableSetterMap.put("cartCookie", PageTypeModel.class.getMethod("setCartCookie", String.class));
                variableSetterMap.put("giftwrapcookie", PageTypeModel.class.getMethod("setGiftwrapcookie", String.class));
                // 'latitude' and 'lattitude' both go to setLatitude, so either spelling ends up in
                // the latitude field untrimmed and unchecked.
                variableSetterMap.put("latitude", PageTypeModel.class.getMethod("setLatitude", String.class));
                variableSetterMap.put("lattitude", PageTypeModel.class.getMethod("setLatitude", String.class));
                variableSetterMap.put("longitude", PageTypeModel.class.getMethod("setLongitude", String.class));
                variableSetterMap.put("googlemaptext", PageTypeModel.class.getMethod("setGooglemaptext", String.class));
                variableSetterMap.put("courierflag", PageTypeModel.class.getMethod("setCourierflag", new Class[]{boolean.class}));
                variableSetterMap.put("key", PageTypeModel.class.getMethod("setKey", String.class));
                variableSetterMap.put("category", PageTypeModel.class.getMethod("setCategory", String.class));
                variableSetterMap.put("action", PageTypeModel.class.getMethod("setAction", String.class));
                variableSetterMap.put("label", PageTypeModel.class.getMethod("setLabel", String.class));
                variableSetterMap.put("event_value", PageTypeModel.class.getMethod("setEvent_value", String.class));
                // These analytics keys store whole JSONObjects in transient fields. The objects
                // survive serialization only because writeObject writes them as strings and
                // readObject parses them back.
                variableSetterMap.put("webengageEvent", PageTypeModel.class.getMethod("setjObjWebEngageEvent", JSONObject.class));
                variableSetterMap.put("jarvisEvent", PageTypeModel.class.getMethod("setjObjJarvisEvent", JSONObject.class));
                variableSetterMap.put("moEngageEvent", PageTypeModel.class.getMethod("setjObjMoEngageEvent", JSONObject.class));
                variableSetterMap.put("mixpanelEvent", PageTypeModel.class.getMethod("setjObjMixpanelEvent", JSONObject.class));
                variableSetterMap.put("userAttributeEvent", PageTypeModel.class.getMethod("setjObjUserAtrribute", JSONObject.class));
                variableSetterMap.put("catlanding_name", PageTypeModel.class.getMethod("setFireworkcatlanding_name", String.class));
                variableSetterMap.put("playlistid", PageTypeModel.class.getMethod("setPlaylistid", String.class));
                variableSetterMap.put("chanelid", PageTypeModel.class.getMethod("setChanelid", String.class));
                variableSetterMap.put("gaScreenName", PageTypeModel.class.getMethod("setGaScreenName", String.class));
                variableSetterMap.put("appsflyerevent", PageTypeModel.class.getMethod("setjObjAppsflyerevent", JSONObject.class));
                variableSetterMap.put("isNewGaEvent", PageTypeModel.class.getMethod("setNewGaEvent", new Class[]{boolean.class}));
                variableSetterMap.put("screenName", PageTypeModel.class.getMethod("setScreenName", String.class));
                // Numeric cart keys: 'cart_items' needs an int, while 'cart_value', 'shipping' and
                // 'tax' need a double. setVariable passes matching boxed numbers straight through
                // and parses Strings. For example, an Integer 5 under 'cart_value' becomes the
                // text 5 and goes to parseDoubleSafe, while a Long matches no branch and is logged
                // as a mismatch.
                variableSetterMap.put("cart_items", PageTypeModel.class.getMethod("setCartitemsSize", new Class[]{int.class}));
                variableSetterMap.put("cart_value", PageTypeModel.class.getMethod("setCartFinalPayment", new Class[]{double.class}));
                variableSetterMap.put("shipping", PageTypeModel.class.getMethod("setCartShippingCharges", new Class[]{double.class}));
                variableSetterMap.put("catId", PageTypeModel.class.getMethod("setCatId", String.class));
                variableSetterMap.put("fulfilment", PageTypeModel.class.getMethod("setFulfilment", String.class));
                variableSetterMap.put("catName", PageTypeModel.class.getMethod("setCatName", String.class));
                variableSetterMap.put("htmlText", PageTypeModel.class.getMethod("setHtmlText", String.class));
                variableSetterMap.put("display", PageTypeModel.class.getMethod("setDisplay", String.class));
                variableSetterMap.put("playlist_id", PageTypeModel.class.getMethod("setPlayListid", String.class));
                variableSetterMap.put("playlist_title", PageTypeModel.class.getMethod("setPlayListTitle", String.class));
                variableSetterMap.put("source", PageTypeModel.class.getMethod("setSource", String.class));
                variableSetterMap.put("tax", PageTypeModel.class.getMethod("setCartTax", new Class[]{double.class}));
                variableSetterMap.put("redirect", PageTypeModel.class.getMethod("setRedirect", new Class[]{boolean.class}));
                variableSetterMap.put("contestId", PageTypeModel.class.getMethod("setContestId", String.class));
                variableSetterMap.put("contestStatus", PageTypeModel.class.getMethod("setContestStatus", new Class[]{int.class}));
                variableSetterMap.put("pregnancyTestId", PageTypeModel.class.getMethod("setPregnancyTestId", String.class));
                variableSetterMap.put("pregnancyCurrentWeek", PageTypeModel.class.getMethod("setPregnancyCurrentWeek", String.class));
                variableSetterMap.put("milestoneCategoryId", PageTypeModel.class.getMethod("setMilestoneCatId", String.class));
                variableSetterMap.put("milestoneSubCategoryId", PageTypeModel.class.getMethod("setMilestoneSubCatId", String.class));
                variableSetterMap.put("milestoneFrameImageUrl", PageTypeModel.class.getMethod("setMilestoneFrameUrl", String.class));
                variableSetterMap.put("milestoneFrameId", PageTypeModel.class.getMethod("setMilestoneFrameId", String.class));
                variableSetterMap.put("groupId", PageTypeModel.class.getMethod("setGroupId", String.class));
                variableSetterMap.put("groupCategoryId", PageTypeModel.class.getMethod("setGroupCategoryId", String.class));
                variableSetterMap.put("groupTypeId", PageTypeModel.class.getMethod("setGroupTypeId", String.class));
                variableSetterMap.put("groupCategoryTitle", PageTypeModel.class.getMethod("setGroupCategoryName", String.class));
                variableSetterMap.put("groupSectionTitle", PageTypeModel.class.getMethod("setGroupSectionTitle", String.class));
                variableSetterMap.put("bumpiesFrameUrl", PageTypeModel.class.getMethod("setBumpiesFrameUrl", String.class));
                variableSetterMap.put("bumpiesFrameId", PageTypeModel.class.getMethod("setBumpiesFrameId", String.class));
                variableSetterMap.put("bumpiesWeekNumber", PageTypeModel.class.getMethod("setBumpiesWeek", String.class));
                variableSetterMap.put("bumpiesStartDate", PageTypeModel.class.getMethod("setBumpiesStartDate", String.class));
                variableSetterMap.put("bumpiesWeekStartDate", PageTypeModel.class.getMethod("setBumpiesWeekStartDate", String.class));
                variableSetterMap.put("discussionImageUrl", PageTypeModel.class.getMethod("setDiscussionImageUrl", String.class));
                variableSetterMap.put("shareText", PageTypeModel.class.getMethod("setShareText", String.class));
                variableSetterMap.put("thumbnailUrl", PageTypeModel.class.getMethod("setShareThumbnailUrl", String.class));
                variableSetterMap.put("shareUrl", PageTypeModel.class.getMethod("setShareUrl", String.class));
                variableSetterMap.put("qtype", PageTypeModel.class.getMethod("setqType", String.class));
                variableSetterMap.put("firstDayLastmenstrual", PageTypeModel.class.getMethod("setFirstDayLastmenstrual", String.class));
                variableSetterMap.put("avgnodays", PageTypeModel.class.getMethod("setAvgnodays", String.class));
                variableSetterMap.put("noDayslast", PageTypeModel.class.getMethod("setNoDayslast", String.class));
                variableSetterMap.put("month", PageTypeModel.class.getMethod("setMonth", String.class));
                variableSetterMap.put("fromMethod", PageTypeModel.class.getMethod("setFromMethod", String.class));
                // The parameter type is OrderHistoryCallbackModel, so only an instance of that
                // class or a subclass passes setVariable's isAssignableFrom check; any other value
                // is logged as a mismatch.
                variableSetterMap.put("orderHistoryCalbackModel", PageTypeModel.class.getMethod("setOrderHistoryCalbackModel", OrderHistoryCallbackModel.class));
                variableSetterMap.put("subTitle", PageTypeModel.class.getMethod("setSubTitle", String.class));
                // 'module_type' and 'ref2' both go to setRef2Param, so either name in input feeds
                // the same setter.
                variableSetterMap.put("module_type", PageTypeModel.class.getMethod("setRef2Param", String.class));
                variableSetterMap.put("ref2", PageTypeModel.class.getMethod("setRef2Param", String.class));
                variableSetterMap.put("notification_id", PageTypeModel.class.getMethod("setNotificationId", String.class));
                variableSetterMap.put("question_id", PageTypeModel.class.getMethod("setQuestionId", String.class));
                variableSetterMap.put("answer_id", PageTypeModel.class.getMethod("setAnswerId", String.class));
                variableSetterMap.put("profileImageUrl", PageTypeModel.class.getMethod("setProfileImageUrl", String.class));
                variableSetterMap.put("searchText", PageTypeModel.class.getMethod("setSearchTextCommunity", String.class));
                variableSetterMap.put("userId", PageTypeModel.class.getMethod("setUserId", String.class));
                variableSetterMap.put("userName", PageTypeModel.class.getMethod("setUserName", String.class));
                variableSetterMap.put("userDescription", PageTypeModel.class.getMethod("setUserDescription", String.class));
                variableSetterMap.put("userGender", PageTypeModel.class.getMethod("setUserGender", String.class));
                variableSetterMap.put("sort_by", PageTypeModel.class.getMethod("setSort_by", String.class));
                variableSetterMap.put("sort_value", PageTypeModel.class.getMethod("setSort_value", String.class));
                variableSetterMap.put("adBannerCatId", PageTypeModel.class.getMethod("setAdBannerCatId", String.class));
                variableSetterMap.put("child_id", PageTypeModel.class.getMethod("setChildId", String.class));
                variableSetterMap.put("doseid", PageTypeModel.class.getMethod("setDoseId", String.class));
                variableSetterMap.put("stageid", PageTypeModel.class.getMethod("setStageId", String.class));
                variableSetterMap.put("vaccineid", PageTypeModel.class.getMethod("setVaccineId", String.class));
                variableSetterMap.put("child_dob", PageTypeModel.class.getMethod("setChildDob", String.class));
                variableSetterMap.put("vaccinetitle", PageTypeModel.class.getMethod("setVaccineTitle", String.class));
                variableSetterMap.put("dosetitle", PageTypeModel.class.getMethod("setDoseTitle", String.class));
                variableSetterMap.put("vaccinationfiltertype", PageTypeModel.class.getMethod("setDoseFilterEnum", int.class));
                variableSetterMap.put("growthTrackerTab", PageTypeModel.class.getMethod("setGrowthTrackerTab", String.class));
                variableSetterMap.put("stage_date", PageTypeModel.class.getMethod("setStageDate", String.class));
                variableSetterMap.put("stage_name", PageTypeModel.class.getMethod("setStageName", String.class));
                variableSetterMap.put("communityWebViewTitle", PageTypeModel.class.getMethod("setCommunityWebViewTitle", String.class));
                variableSetterMap.put("communityWebViewUrl", PageTypeModel.class.getMethod("setCommunityWebViewUrl", String.class));
                variableSetterMap.put("communityWebViewPageEnum", PageTypeModel.class.getMethod("setCommunityWebViewPageEnum", int.class));
                variableSetterMap.put("videoId", PageTypeModel.class.getMethod("setVideoId", String.class));
                variableSetterMap.put("videoTitle", PageTypeModel.class.getMethod("setVideoTitle", String.class));
                // 'title' feeds setNotificationTitle. It is separate from 'webViewTitle' and
                // 'pageTitle', which have their own setters and fields.
                variableSetterMap.put("title", PageTypeModel.class.getMethod("setNotificationTitle", String.class));
                variableSetterMap.put("fromNotification", PageTypeModel.class.getMethod("setFromNotification", new Class[]{boolean.class}));
                variableSetterMap.put("fromRedirectionUtils", PageTypeModel.class.getMethod("setFromRedirectionUtils", new Class[]{boolean.class}));
                variableSetterMap.put("memorypostid", PageTypeModel.class.getMethod("setMemoryPostId", String.class));
                variableSetterMap.put("memorycommentid", PageTypeModel.class.getMethod("setMemoryCommentId", String.class));
                variableSetterMap.put("memoryreplyid", PageTypeModel.class.getMethod("setMemoryReplyId", String.class));
                variableSetterMap.put("hashtag", PageTypeModel.class.getMethod("setHashTag", String.class));
                variableSetterMap.put("feed", PageTypeModel.class.getMethod("setFeed", new Class[]{boolean.class}));
                variableSetterMap.put("userType", PageTypeModel.class.getMethod("setUserType", String.class));
                variableSetterMap.put("appUrl", PageTypeModel.class.getMethod("setAppUrl", String.class));
                variableSetterMap.put("ProdInfoId", PageTypeModel.class.getMethod("setProductInfoId", String.class));
                variableSetterMap.put("uniqueId", PageTypeModel.class.getMethod("setUniqueId", String.class));
                variableSetterMap.put("quantity", PageTypeModel.class.getMethod("setProductQuantity", String.class));
                variableSetterMap.put("pro_list", PageTypeModel.class.getMethod("setProductList", String.class));
                variableSetterMap.put("offerType", PageTypeModel.class.getMethod("setOfferType", String.class));
                variableSetterMap.put("gaEvent", PageTypeModel.class.getMethod("setGaEvent", String.class));
                variableSetterMap.put("ProdType", PageTypeModel.class.getMethod("setProductType", String.class));
                // Capital-P 'ProdId' goes through setProdIdToAllMthods, which copies the value
                // into productId unchanged and into prodId after the null check and trim. For
                // example, ' 42 ' is stored as ' 42 ' in productId and as '42' in prodId.
                variableSetterMap.put("ProdId", PageTypeModel.class.getMethod("setProdIdToAllMthods", String.class));
                variableSetterMap.put("pDesc", PageTypeModel.class.getMethod("setProductDesc", String.class));
                // setMrp takes a double. A Double passes as is, while a String or an Integer is
                // turned into text and parsed by parseDoubleSafe; a Float falls into the mismatch
                // branch.
                variableSetterMap.put("mrp", PageTypeModel.class.getMethod("setMrp", double.class));
                variableSetterMap.put("BrandName", PageTypeModel.class.getMethod("setBrandName", String.class));
                variableSetterMap.put("notifyCommentId", PageTypeModel.class.getMethod("setNotifyCommentId", String.class));
                variableSetterMap.put("notifyReplyId", PageTypeModel.class.getMethod("setNotifyReplyId", String.class));
                variableSetterMap.put("firstTimeDeeplinkUri", PageTypeModel.class.getMethod("setDeeplinkUriForFirstLaunch", String.class));
                variableSetterMap.put("isFromFbt", PageTypeModel.class.getMethod("setIsFromFbt", int.class));
                variableSetterMap.put("isFromYml", PageTypeModel.class.getMethod("setIsFromYml", int.class));
                variableSetterMap.put("redirectUrlAfterLogin", PageTypeModel.class.getMethod("setRedirectUrlAfterLogin", String.class));
                variableSetterMap.put("isFinishWindow", PageTypeModel.class.getMethod("setFinishWindow", new Class[]{boolean.class}));
                variableSetterMap.put("scatName", PageTypeModel.class.getMethod("setScatName", String.class));
                variableSetterMap.put("itemSize", PageTypeModel.class.getMethod("setItemSize", String.class));
                variableSetterMap.put("redirecturl", PageTypeModel.class.getMethod("setRedirecturl", String.class));
                variableSetterMap.put("hideDownload", PageTypeModel.class.getMethod("setHideDownload", new Class[]{int.class}));
                variableSetterMap.put("isFromShopping", PageTypeModel.class.getMethod("setIsFromShopping", int.class));
                // Two casings of the file name key share setFileName, so either spelling reaches
                // the same setter.
                variableSetterMap.put("FileName", PageTypeModel.class.getMethod("setFileName", String.class));
                variableSetterMap.put("fileName", PageTypeModel.class.getMethod("setFileName", String.class));
                variableSetterMap.put("isToggleShow", PageTypeModel.class.getMethod("setToggleShow", new Class[]{boolean.class}));
                variableSetterMap.put("isAssemblyAdded", PageTypeModel.class.getMethod("setIsAssemblyAdded", String.class));
                variableSetterMap.put("isExpressCheckout", PageTypeModel.class.getMethod("setIsExpressCheckout", int.class));
                variableSetterMap.put("exCheckProductCookie", PageTypeModel.class.getMethod("setExCheckProductCookie", String.class));
                variableSetterMap.put("randomeCookie", PageTypeModel.class.getMethod("setRandomeCookie", JSONObject.class));
                variableSetterMap.put("cartUrl", PageTypeModel.class.getMethod("setCartUrl", String.class));
                variableSetterMap.put("value", PageTypeModel.class.getMethod("setValue", new Class[]{boolean.class}));
                variableSetterMap.put("isLoadNativeListing", PageTypeModel.class.getMethod("setIsLoadNativeListing", String.class));
                variableSetterMap.put("modelType", PageTypeModel.class.getMethod("setModelType", String.class));
                variableSetterMap.put("ordervalue", PageTypeModel.class.getMethod("setOrdervalue", String.class));
                // 'requestURL' goes to setRequestURLToAllMthods. Besides storing the URL, that
                // setter overwrites the shared static copy and the eleven ..._r tracking fields
                // from the URL's query string.
                variableSetterMap.put("requestURL", PageTypeModel.class.getMethod("setRequestURLToAllMthods", String.class));
                variableSetterMap.put("retail_price", PageTypeModel.class.getMethod("setRetailPrice", String.class));
                variableSetterMap.put("bannerNameR", PageTypeModel.class.getMethod("setBannerNameR", String.class));
                variableSetterMap.put("bannerSegmentIdR", PageTypeModel.class.getMethod("setBannerSegmentIdR", String.class));
                variableSetterMap.put("startDateR", PageTypeModel.class.getMethod("setStartDateR", String.class));
                variableSetterMap.put("endDateR", PageTypeModel.class.getMethod("setEndDateR", String.class));
                variableSetterMap.put("vposR", PageTypeModel.class.getMethod("setVposR", String.class));
                variableSetterMap.put("hposR", PageTypeModel.class.getMethod("setHposR", String.class));
                variableSetterMap.put("componentNameR", PageTypeModel.class.getMethod("setComponentNameR", String.class));
                variableSetterMap.put("cpidR", PageTypeModel.class.getMethod("setCpidR", String.class));
                variableSetterMap.put("catlandingIdR", PageTypeModel.class.getMethod("setCatlandingIdR", String.class));
                variableSetterMap.put("catlandingNameR", PageTypeModel.class.getMethod("setCatlandingNameR", String.class));
                variableSetterMap.put("param11R", PageTypeModel.class.getMethod("setParam11R", String.class));
                variableSetterMap.put("position", PageTypeModel.class.getMethod("setProductPosition", int.class));
                variableSetterMap.put("viewType", PageTypeModel.class.getMethod("setViewType", String.class));
                variableSetterMap.put("offer_codes", PageTypeModel.class.getMethod("setOfferCodes", String.class));
                variableSetterMap.put("trending_message", PageTypeModel.class.getMethod("setTrending_message", String.class));
                variableSetterMap.put("refTag", PageTypeModel.class.getMethod("setRefTag", String.class));
                variableSetterMap.put("redirectionurl", PageTypeModel.class.getMethod("setRedirectionUrl", String.class));
                // 'gajsonEvent' is expanded by setGaJsonEvent into category, action, label,
                // event_value, screenName and the isNewGaEvent flag. No field keeps the object
                // itself.
                variableSetterMap.put("gajsonEvent", PageTypeModel.class.getMethod("setGaJsonEvent", JSONObject.class));
                variableSetterMap.put("number", PageTypeModel.class.getMethod("setNumber", String.class));
                // 'f__productid' writes the static fproductid. Setting it through any one instance
                // changes the value that every instance reports.
                variableSetterMap.put("f__productid", PageTypeModel.class.getMethod("setFproductid", String.class));
                variableSetterMap.put("viewallPageType", PageTypeModel.class.getMethod("setViewallPageType", String.class));
                variableSetterMap.put("product_tags", PageTypeModel.class.getMethod("setProduct_tags", String.class));
                variableSetterMap.put("page_type", PageTypeModel.class.getMethod("setPage_type", String.class));

            } catch (NoSuchMethodException e) {
                // A missing or renamed setter surfaces as NoSuchMethodException. It is wrapped
                // unchecked, so it propagates out of getVariableSetterMap and out of the
                // constructor that called it.
                throw new RuntimeException(e);
            }
        }
        return variableSetterMap;
        }
    }

    /**
     * Public fields, so other code may read or write isShowDfp and adUnit directly without the
     * setters. isShowDfp holds a String, which is why the isShowDfp() accessor returns String
     * rather than boolean.
     */
    public String isShowDfp = "";
    public String adUnit = "";
    /**
     * Package-private fields, readable and writable by classes in the same package without
     * accessors.
     */
    String loyaltyCash = "";
    String easyReturnPolicy = "";
    String warranty = "";
    String CLICKED_ITEM = "";
    private String pageTypeForPremium = "";
    private String Moid = "";
    private String SubCatId = "";
    private String BrandId = "";
    private String Price = "";
    private String Age = "";
    private String Color = "";
    private String OptionalFilter = "";
    private String OutOfStock = "";
    private String ageFrom = "";
    private String ageTo = "";
    private String packSize = "";
    /**
     * isImgResolutionDynamic defaults to 0. didProductShortlisted holds the text false rather than
     * a boolean, and setDidProductShortlisted stores whatever string it receives.
     */
    private int isImgResolutionDynamic = 0;
    private String didProductShortlisted = "false";
    private String Stock = "";
    private String Type1 = "";
    private String Type2 = "";
    private String Type3 = "";
    private String Type4 = "";
    private String Type5 = "";
    private String Type6 = "";
    private String Type7 = "";
    private String Type8 = "";
    private String Type9 = "";
    private String Type10 = "";
    private String Type11 = "";
    private String Type12 = "";
    private String Type13 = "";
    private String Type14 = "";
    private String Type15 = "";
    private String combo = "";
    private String discount = "";
    private String sort = "";
    private String cpcRef = "";
    String listingDfpIndex = "";
    private String language_selected = "";
    private String me_country = "";
    private String ref2 = "";
    String dfpTemplateId = "";
    private String language = "";
    private String language_pref = "";
    private String cnid = "";
    private String country = "";
    private String youtubeUrl = "";
    private String sortValue = "";
    /**
     * sortOrder starts as asc, and setSortOrder refuses null or empty input, so the setter path
     * keeps it non-empty.
     */
    private String sortOrder = "asc";
    private String view = "";
    private String sale = "";
    private String categoryID = "";
    private String dravoMexIndex = "";
    private String prodId = "";
    private String prodName = "";
    private String prodNameEn = "";
    private String prodCat = "";
    private String searchstring = "";
    private String searchtext = "";
    private String tagname = "";
    private String pageSize = "";
    private String gift = "";
    private String pageNo = "";
    private String masterBrandID = "";
    private String popularity = "";
    private String scat = "";
    private String sorting = "";
    private String notificationMessage = "";
    private String rating = "";
    private String freeOffer = "";
    private String webViewTitle = "";
    private String premium = "";
    private String personalize = "";
    private String availablityValue = "";
    private String superSaverValue = "";
    private String skills = "";
    private String material = "";
    private String measurement = "";
    private String gender = "";
    private String exclude = "";
    private String p = "";
    private String catType = "";
    private String boutiquetype = "";
    private String pageTitle = "";
    private String poid = "";
    private String orderId = "";
    private String shippmentId = "";
    private String pid = "";
    private String svcServices = "";
    private String svcsServices = "";
    private String checkoutServices = "";
    private String cdnPath = "";
    private String comboId = "";
    private boolean excludeOOS = false;
    private String cid = "";
    private String scid = "";
    private String catid = "";
    private String discountqstr = "";
    private String priceqstr = "";
    private String productidqstr = "";
    private String searchrank = "";
    private String searchwithincat = "";
    private String couponCode = "";
    private String androidAppPackageName = "";
    private String deepLinkUrl = "";
    private String catLandingWebViewUrl = "";
    /**
     * Unlike most fields above, these have no initializer. Their getters return null, or 0 and
     * false for primitives, until a setter runs. The same holds for later uninitialised fields
     * such as longitude, catId, catName and the product fields.
     */
    private int isopenbrowserifappnotpresent;
    private String fbpageid;
    private String transactionId;
    private String transactionAmount;
    private String transactionNote;
    private String transactionRefId;
    private String encryptedTransactionId;
    private String cartCount;
    private String shortListCount;
    private String pinCode = "";
    /**
     * Transient because JSONObject is not Serializable. writeObject and readObject carry it as its
     * JSON text.
     */
    private transient JSONObject orderConfirmationData;
    private String tryNBuyCookie = "";
    private String cartCookie = "";
    private String giftwrapcookie = "";
    private String longitude;
    private String googlemaptext;
    private boolean courierflag;
    private String key = "";
    private String category = "";
    private String action = "";
    private String label = "";
    private String event_value = "";
    private transient JSONObject jObjWebEngageEvent;
    private transient JSONObject jObjJarvisEvent;
    private transient JSONObject jObjMoEngageEvent;
    private transient JSONObject jObjMixpanelEvent;
    private transient JSONObject jObjUserAtrribute;
    private String catId;
    private String fireworkcatlanding_name = "";
    private String playlistid = "";
    private String chanelid = "";
    private String gaScreenName;
    private boolean isNewGaEvent = false;
    private String screenName = "";
    private int cartitemsSize;
    private double cartFinalPayment;
    private double cartShippingCharges;
    private String fulfilment = "";
    private String catName;
    private String display;
    private String playListid;
    private String playListTitle;
    private String source;
    boolean isCODAvailable;
    boolean isEasyRTNPOLAvail;
    boolean isLoyaltyCashAvail;
    boolean isWarrantyAvail;
    private boolean redirect = false;
    private double cartTax;
    private String shareText = "";
    private String shareThumbnailUrl = "";
    private String shareUrl = "";
    private String qType = "";
    private String fromMethod = "";
    private OrderHistoryCallbackModel orderHistoryCalbackModel;
    private String adBannerCatId = "";
    private boolean fromRedirectionUtils = false;
    private String appUrl = "";
    private String productInfoId;
    private String productQuantity;
    private String productList;
    private String offerType;
    private String gaEvent = "";
    private String productType;
    private String productId;
    private String pDesc;
    private double mrp;
    private String brandName;
    /**
     * Transient. writeObject and readObject carry it as its toString form and rebuild it with
     * Uri.parse.
     */
    private transient Uri deeplinkUriForFirstLaunch;
    private String redirectUrlAfterLogin;
    private boolean isFinishWindow = false;
    private int isFromFbt;
    private int isFromYml;
    private String scatName = "";
    private String itemSize = "";
    private String redirecturl;
    private int isFromShopping;
    private String cat_id = "";
    private String isAssemblyAdded = "";
    private int isExpressCheckout;
    private String exCheckProductCookie;
    private transient JSONObject randomeCookie;
    private String cartUrl;
    private boolean value = false;
    /**
     * Defaults to the text 1 rather than an empty string.
     */
    private String isLoadNativeListing = "1";
    private String modelType = "";
    /**
     * Public, and written either directly or through setFromdDeeplink. It has no key in the setter
     * table, so setVariable cannot set it.
     */
    public boolean fromdDeeplink = false;
    private String product_tags = "";
    private String page_type = "";
    private String viewallPageType = "";
    private String requestURL = "";
    private String ordervalue = "";
    private String bannerNameR = "";
    private String bannerSegmentIdR = "";
    private String startDateR = "";
    private String endDateR = "";
    private String vposR = "";
    private String hposR = "";
    private String componentNameR = "";
    private String cpidR = "";
    private String catlandingIdR = "";
    private String catlandingNameR = "";
    private String param11R = "";
    private String uniqueId;
    int productPosition;
    String viewType = "";
    private String offerCodes;
    private String trending_message;
    private String refTag = "";
    private String redirectionUrl;
    private String retailPrice;
    private String number;
    private transient JSONObject jObjAppsflyerevent;
    /**
     * Static accessors for requestURLForAdditionParams. They can be called without an instance and
     * report one value shared by all instances.
     */
    public static String getRequestURLForAdditionParams() {
        return requestURLForAdditionParams;
    }

    public static void setRequestURLForAdditionParams(String requestURLForAdditionParams) {
        PageTypeModel.requestURLForAdditionParams = requestURLForAdditionParams;
    }

    /**
     * Ensures the shared setter table exists before any setVariable call on this instance. It also
     * seeds pinCode from stored preferences; field initializers have already run, so the
     * preference value replaces the empty default.
     */
    public PageTypeModel() {
        variableSetterMap = getVariableSetterMap();
        pinCode = AppPrefsHelper.getOtherPrefs().getString(TAG, "pincode", "");
    }

    public String getAction() {
        return action;
    }

    public String getAdBannerCatId() {
        return adBannerCatId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAge() {
        return Age;
    }

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public String getAndroidAppPackageName() {
        return androidAppPackageName;
    }

    /**
     * androidmessage has no key of its own in the setter table. It is filled by setAndroidmessage
     * or through the 'message' key.
     */
    private String androidmessage;

    public String getAndroidmessage() {
        return androidmessage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAvailablityValue() {
        return availablityValue;
    }

    public String getBannerNameR() {
        return bannerNameR;
    }

    public String getBannerSegmentIdR() {
        return bannerSegmentIdR;
    }

    public String getBoutiquetype() {
        return boutiquetype;
    }

    public String getBrandId() {
        return BrandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCLICKED_ITEM() {
        return CLICKED_ITEM;
    }

    public String getCartCookie() {
        return cartCookie;
    }

    public String getCartCount() {
        return cartCount;
    }

    public double getCartFinalPayment() {
        return cartFinalPayment;
    }

    public double getCartShippingCharges() {
        return cartShippingCharges;
    }

    public double getCartTax() {
        return cartTax;
    }

    public String getCartUrl() {
        return cartUrl;
    }

    public int getCartitemsSize() {
        return cartitemsSize;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatLandingWebViewUrl() {
        return catLandingWebViewUrl;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatType() {
        return catType;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getDravoMexIndex() {
        return dravoMexIndex;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatlandingIdR() {
        return catlandingIdR;
    }

    public String getCatlandingNameR() {
        return catlandingNameR;
    }

    public String getCdnPath() {
        return cdnPath;
    }

    public String getChanelid() {
        return chanelid;
    }

    public String getCheckoutServices() {
        return checkoutServices;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Returns a copy made by super.clone. If cloning throws, it prints a message and returns this
     * same object, so a caller may receive the original rather than a separate copy.
     */
    public PageTypeModel getClone() {
        try {
            return (PageTypeModel) super.clone();
        } catch (Exception e) {
            System.out.println(" Cloning not allowed. ");
            return this;
        }
    }

    public String getCnid() {
        return cnid;
    }

    public String getColor() {
        return Color;
    }

    public String getCombo() {
        return combo;
    }

    public String getComboId() {
        return comboId;
    }

    public String getComponentNameR() {
        return componentNameR;
    }

    public String getCountry() {
        return country;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public boolean getCourierflag() {
        return courierflag;
    }

    public String getCpcRef() {
        return cpcRef;
    }

    public String getCpidR() {
        return cpidR;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public Uri getDeeplinkUriForFirstLaunch() {
        return deeplinkUriForFirstLaunch;
    }

    public String getDfpTemplateId() {
        return dfpTemplateId;
    }

    public String getDidProductShortlisted() {
        return didProductShortlisted;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountqstr() {
        return discountqstr;
    }

    public String getDisplay() {
        return display;
    }

    public String getEasyReturnPolicy() {
        return easyReturnPolicy;
    }

    public String getEmirates() {
        return emirates;
    }

    public String getEmirates_en() {
        return emirates_en;
    }

    public String getEncryptedTransactionId() {
        return encryptedTransactionId;
    }

    public String getEndDateR() {
        return endDateR;
    }

    public String getEvent_value() {
        return event_value;
    }

    public String getExCheckProductCookie() {
        return exCheckProductCookie;
    }

    public String getExclude() {
        return exclude;
    }

    public boolean isExcludeOOS() {
        return excludeOOS;
    }

    public String getFbpageid() {
        return fbpageid;
    }

    public String getFireworkcatlanding_name() {
        return fireworkcatlanding_name;
    }

    /**
     * Instance getter over the static fproductid, so it returns the last value set through any
     * instance.
     */
    public String getFproductid() {
        return fproductid;
    }

    public String getFreeOffer() {
        return freeOffer;
    }

    public String getFromMethod() {
        return fromMethod;
    }

    public String getFulfilment() {
        return fulfilment;
    }

    public String getGaEvent() {
        return gaEvent;
    }

    public String getGaScreenName() {
        return gaScreenName;
    }

    public String getGender() {
        return gender;
    }

    public String getGift() {
        return gift;
    }

    public String getGiftwrapcookie() {
        return giftwrapcookie;
    }

    public String getGooglemaptext() {
        return googlemaptext;
    }

    public String getHposR() {
        return hposR;
    }

    public String getIsAssemblyAdded() {
        return isAssemblyAdded;
    }

    public int getIsExpressCheckout() {
        return isExpressCheckout;
    }

    public int getIsFromFbt() {
        return isFromFbt;
    }

    public int getIsFromShopping() {
        return isFromShopping;
    }

    public int getIsFromYml() {
        return isFromYml;
    }

    public int getIsImgResolutionDynamic() {
        return isImgResolutionDynamic;
    }

    public String getIsLoadNativeListing() {
        return isLoadNativeListing;
    }

    public int getIsopenbrowserifappnotpresent() {
        return isopenbrowserifappnotpresent;
    }

    public String getItemSize() {
        return itemSize;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguage_pref() {
        return language_pref;
    }

    public String getLanguage_selected() {
        return language_selected;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getListingDfpIndex() {
        return listingDfpIndex;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocality_en() {
        return locality_en;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoyaltyCash() {
        return loyaltyCash;
    }

    public String getMasterBrandID() {
        return masterBrandID;
    }

    public String getMaterial() {
        return material;
    }

    public String getMe_country() {
        return me_country;
    }
    /**
     * Declared among the getters, and with no initializer, so getLatitude returns null until
     * setLatitude runs.
     */
    private String latitude;

    public String getMeasurement() {
        return measurement;
    }

    public String getModelType() {
        return modelType;
    }

    public String getMoid() {
        return Moid;
    }

    public double getMrp() {
        return mrp;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getNumber() {
        return number;
    }

    public String getOfferCodes() {
        return offerCodes;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getOptionalFilter() {
        return OptionalFilter;
    }

    public JSONObject getOrderConfirmationData() {
        return orderConfirmationData;
    }

    public OrderHistoryCallbackModel getOrderHistoryCalbackModel() {
        return orderHistoryCalbackModel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrdervalue() {
        return ordervalue;
    }

    public String getOutOfStock() {
        return OutOfStock;
    }

    public String getP() {
        return p;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTypeForPremium() {
        return pageTypeForPremium;
    }

    public String getPage_type() {
        return page_type;
    }

    public String getParam11R() {
        return param11R;
    }

    public String getPersonalize() {
        return personalize;
    }

    public String getPid() {
        return pid;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPlayListTitle() {
        return playListTitle;
    }

    public String getPlayListid() {
        return playListid;
    }

    public String getPlaylistid() {
        return playlistid;
    }

    public String getPoid() {
        return poid;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getPremium() {
        return premium;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceqstr() {
        return priceqstr;
    }

    public String getProdCat() {
        return prodCat;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdNameEn() {
        return prodNameEn;
    }

    public String getProductDesc() {
        return pDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductList() {
        return productList;
    }

    public int getProductPosition() {
        return productPosition;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductType() {
        return productType;
    }

    public String getProduct_tags() {
        return product_tags;
    }

    public String getProductidqstr() {
        return productidqstr;
    }

    public JSONObject getRandomeCookie() {
        return randomeCookie;
    }

    public String getRating() {
        return rating;
    }

    public String getRedirectUrlAfterLogin() {
        return redirectUrlAfterLogin;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public String getRefTag() {
        return refTag;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSale() {
        return sale;
    }

    public String getScat() {
        return scat;
    }

    public String getScatName() {
        return scatName;
    }

    public String getScid() {
        return scid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getSearchrank() {
        return searchrank;
    }

    public String getSearchstring() {
        return searchstring;
    }

    public String getSearchtext() {
        return searchtext;
    }

    public String getSearchwithincat() {
        return searchwithincat;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareThumbnailUrl() {
        return shareThumbnailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShippmentId() {
        return shippmentId;
    }

    public String getShortListCount() {
        return shortListCount;
    }

    public String getSkills() {
        return skills;
    }

    public String getSort() {
        return sort;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSortValue() {
        return sortValue;
    }

    public String getSorting() {
        return sorting;
    }

    public String getSource() {
        return source;
    }

    public String getStartDateR() {
        return startDateR;
    }

    public String getStock() {
        return Stock;
    }

    public String getSubCatId() {
        return SubCatId;
    }

    public String getSuperSaverValue() {
        return superSaverValue;
    }

    public String getSvcServices() {
        return svcServices;
    }

    public String getSvcsServices() {
        return svcsServices;
    }

    public String getTagname() {
        return tagname;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionNote() {
        return transactionNote;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getTrending_message() {
        return trending_message;
    }

    public String getTryNBuyCookie() {
        return tryNBuyCookie;
    }

    public String getType1() {
        return Type1;
    }

    public String getType10() {
        return Type10;
    }

    public String getType11() {
        return Type11;
    }

    public String getType12() {
        return Type12;
    }

    public String getType13() {
        return Type13;
    }

    public String getType14() {
        return Type14;
    }

    public String getType15() {
        return Type15;
    }

    public String getType2() {
        return Type2;
    }

    public String getType3() {
        return Type3;
    }

    public String getType4() {
        return Type4;
    }

    public String getType5() {
        return Type5;
    }

    public String getType6() {
        return Type6;
    }

    public String getType7() {
        return Type7;
    }

    public String getType8() {
        return Type8;
    }

    public String getType9() {
        return Type9;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getView() {
        return view;
    }

    public String getViewType() {
        return viewType;
    }

    public String getViewallPageType() {
        return viewallPageType;
    }

    public String getVposR() {
        return vposR;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public JSONObject getjObjAppsflyerevent() {
        return jObjAppsflyerevent;
    }

    public JSONObject getjObjJarvisEvent() {
        return jObjJarvisEvent;
    }

    public JSONObject getjObjMixpanelEvent() {
        return jObjMixpanelEvent;
    }

    public JSONObject getjObjMoEngageEvent() {
        return jObjMoEngageEvent;
    }

    public JSONObject getjObjUserAtrribute() {
        return jObjUserAtrribute;
    }

    public JSONObject getjObjWebEngageEvent() {
        return jObjWebEngageEvent;
    }

    public String getqType() {
        return qType;
    }

    public boolean isCODAvailable() {
        return isCODAvailable;
    }

    public boolean isEasyRTNPOLAvail() {
        return isEasyRTNPOLAvail;
    }

    public boolean isFinishWindow() {
        return isFinishWindow;
    }

    public boolean isFromRedirectionUtils() {
        return fromRedirectionUtils;
    }

    public boolean isFromdDeeplink() {
        return fromdDeeplink;
    }

    public boolean isLoyaltyCashAvail() {
        return isLoyaltyCashAvail;
    }

    public boolean isNewGaEvent() {
        return isNewGaEvent;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public String isShowDfp() {
        return isShowDfp;
    }

    public boolean isValue() {
        return value;
    }

    public boolean isWarrantyAvail() {
        return isWarrantyAvail;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdBannerCatId(String adBannerCatId) {
        this.adBannerCatId = adBannerCatId;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    /**
     * Guarded setter: null and any casing of the text null are ignored, leaving the previous
     * value. Otherwise checkForNumber keeps only the comma-separated integers, so '3,x,12' becomes
     * '3,12'. Input with no integer piece, such as 'toddler', stores an empty string.
     */
    public void setAge(String age) {
        if (age != null && !age.equalsIgnoreCase("null")) {
            Age = checkForNumber(age).trim();
        }
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public void setAndroidAppPackageName(String androidAppPackageName) {
        this.androidAppPackageName = androidAppPackageName;
    }

    public void setAndroidmessage(String androidmessage) {
        this.androidmessage = androidmessage;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAvailablityValue(String availablityValue) {
        // Same null and 'null' guard as setAge but without checkForNumber: the value is only
        // trimmed. Most guarded setters below follow one of these two patterns.
        if (availablityValue != null && !availablityValue.equalsIgnoreCase("null")) {
            this.availablityValue = availablityValue.trim();
        }
    }

    public void setBannerNameR(String bannerNameR) {
        this.bannerNameR = bannerNameR;
    }

    public void setBannerSegmentIdR(String bannerSegmentIdR) {
        this.bannerSegmentIdR = bannerSegmentIdR;
    }

    public void setBoutiquetype(String boutiquetype) {
        if (boutiquetype != null && !boutiquetype.equalsIgnoreCase("null")) {
            this.boutiquetype = boutiquetype.trim();
        }
    }

    /**
     * BrandId keeps only integer entries. For example, '101, 102' gives '101', because ' 102'
     * carries a leading space that Integer.parseInt rejects.
     */
    public void setBrandId(String brandId) {
        if (brandId != null && !brandId.equalsIgnoreCase("null")) {
            this.BrandId = checkForNumber(brandId).trim();
        }
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCLICKED_ITEM(String CLICKED_ITEM) {
        this.CLICKED_ITEM = CLICKED_ITEM;
    }

    public void setCODAvailable(boolean CODAvailable) {
        isCODAvailable = CODAvailable;

    }

    public void setCartCookie(String cartCookie) {
        this.cartCookie = cartCookie;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;

    }

    /**
     * Writes one count into both cartCount and shortListCount. A null count is stored as null in
     * both, since neither setter checks it.
     */
    public void setCartCountForAllMethod(String count) {
        setCartCount(count);
        setShortListCount(count);
    }

    public void setCartFinalPayment(double cartFinalPayment) {
        this.cartFinalPayment = cartFinalPayment;
    }

    public void setCartShippingCharges(double cartShippingCharges) {
        this.cartShippingCharges = cartShippingCharges;
    }

    public void setCartTax(double cartTax) {
        this.cartTax = cartTax;
    }

    public void setCartUrl(String cartUrl) {
        this.cartUrl = cartUrl;
    }

    public void setCartitemsSize(int cartitemsSize) {
        this.cartitemsSize = cartitemsSize;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatLandingWebViewUrl(String catLandingWebViewUrl) {
        this.catLandingWebViewUrl = catLandingWebViewUrl;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatType(String catType) {
        if (catType != null && !catType.equalsIgnoreCase("null")) {
            this.catType = catType.trim();
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryID(String categoryID) {
        if (categoryID != null && !categoryID.equalsIgnoreCase("null")) {
            this.categoryID = categoryID.trim();
        }
    }

    /**
     * Only a real null is ignored here; the text null is stored, unlike in the guarded setters
     * around it.
     */
    public void setDravoMexIndex(String dravoMexIndex) {
        if (dravoMexIndex != null) {
            this.dravoMexIndex = dravoMexIndex;
        }
    }

    public void setCatid(String catid) {
        if (catid != null && !catid.equalsIgnoreCase("null")) {
            this.catid = checkForNumber(catid).trim();
        }
    }

    public void setCatlandingIdR(String catlandingIdR) {
        this.catlandingIdR = catlandingIdR;
    }

    public void setCatlandingNameR(String catlandingNameR) {
        this.catlandingNameR = catlandingNameR;
    }

    public void setCdnPath(String cdnPath) {
        this.cdnPath = cdnPath;
    }

    public void setChanelid(String chanelid) {
        this.chanelid = chanelid;
    }

    public void setCheckoutServices(String checkoutServices) {
        this.checkoutServices = checkoutServices;
    }

    /**
     * The unconditional assignment runs first, so null and 'null' are still stored. The guarded
     * branch only replaces a normal value with its trimmed form, so ' 7 ' ends up as '7'.
     */
    public void setCid(String cid) {
        this.cid = cid;

        if (cid != null && !cid.equalsIgnoreCase("null")) {
            this.cid = cid.trim();
        }
    }

    public void setCnid(String cnid) {
        this.cnid = cnid;
    }

    public void setColor(String color) {
        if (color != null && !color.equalsIgnoreCase("null")) {
            this.Color = checkForNumber(color).trim();
        }
    }

    public void setCombo(String combo) {
        if (combo != null && !combo.equalsIgnoreCase("null")) {
            this.combo = combo.trim();
        }
    }

    /**
     * Guarded like the setters above, but stores comboId untrimmed. setOrderId, setPid, setPoid,
     * setShippmentId, setPageTitle and setWebViewTitle behave the same way.
     */
    public void setComboId(String comboId) {
        if (comboId != null && !comboId.equalsIgnoreCase("null")) {
            this.comboId = comboId;
        }
    }

    public void setComponentNameR(String componentNameR) {
        this.componentNameR = componentNameR;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCouponCode(String couponCode) {
        if (couponCode != null && !couponCode.equalsIgnoreCase("null")) {
            this.couponCode = couponCode.trim();
        }
    }

    public void setCourierflag(boolean courierflag) {
        this.courierflag = courierflag;
    }

    /**
     * Keeps refNew only when it contains the exact, case-sensitive text googleshopping; any other
     * value leaves cpcRef unchanged. A null refNew throws NullPointerException inside the try,
     * which is caught and printed, so the field also stays unchanged.
     */
    public void setCpcRef(String refNew) {
        try {
            if (refNew.contains("googleshopping")) {
                this.cpcRef = refNew;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCpidR(String cpidR) {
        this.cpidR = cpidR;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDeeplinkUriForFirstLaunch(Uri deeplinkUriForFirstLaunch) {
        this.deeplinkUriForFirstLaunch = deeplinkUriForFirstLaunch;
    }

    /**
     * Reached through the 'templateId' key. It stores the value untrimmed and without a null
     * check.
     */
    public void setDfpTemplateId(String templateId) {
        this.dfpTemplateId = templateId;
    }

    public void setDidProductShortlisted(String didProductShortlisted) {
        this.didProductShortlisted = didProductShortlisted;
    }

    public void setDiscount(String discount) {
        if (discount != null && !discount.equalsIgnoreCase("null")) {
            this.discount = discount.trim();
        }
    }

    public void setDiscountqstr(String discountqstr) {
        if (discountqstr != null && !discountqstr.equalsIgnoreCase("null")) {
            this.discountqstr = discountqstr.trim();
        }
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEasyRTNPOLAvail(boolean easyRTNPOLAvail) {
        isEasyRTNPOLAvail = easyRTNPOLAvail;

    }

    public void setEasyReturnPolicy(String easyReturnPolicy) {
        this.easyReturnPolicy = easyReturnPolicy;
    }

    public void setEmirates(String emirates) {
        this.emirates = emirates;
    }

    public void setEmirates_en(String emirates_en) {
        this.emirates_en = emirates_en;
    }

    public void setEncryptedTransactionId(String encryptedTransactionId) {
        this.encryptedTransactionId = encryptedTransactionId;
    }

    public void setEndDateR(String endDateR) {
        this.endDateR = endDateR;
    }

    public void setEvent_value(String event_value) {
        this.event_value = event_value;
    }

    public void setExCheckProductCookie(String exCheckProductCookie) {
        this.exCheckProductCookie = exCheckProductCookie;
    }

    public void setExclude(String exclude) {
        if (exclude != null && !exclude.equalsIgnoreCase("null")) {
            this.exclude = exclude.trim();
        }
    }

    public void setExcludeOOS(boolean excludeOOS) {
        this.excludeOOS = excludeOOS;
    }

    public void setFbpageid(String fbpageid) {
        this.fbpageid = fbpageid;
    }

    public void setFinishWindow(boolean finishWindow) {
        isFinishWindow = finishWindow;
    }

    public void setFireworkcatlanding_name(String fireworkcatlanding_name) {
        this.fireworkcatlanding_name = fireworkcatlanding_name;
    }

    /**
     * Writes the static field, not instance state. Afterwards every instance, including its
     * toString output, sees this value.
     */
    public void setFproductid(String fproductid) {
        PageTypeModel.fproductid = fproductid;
    }

    public void setFreeOffer(String freeOffer) {
        if (freeOffer != null && !freeOffer.equalsIgnoreCase("null")) {
            this.freeOffer = freeOffer.trim();
        }
    }

    public void setFromMethod(String fromMethod) {
        this.fromMethod = fromMethod;
    }

    public void setFromRedirectionUtils(boolean fromRedirectionUtils) {
        this.fromRedirectionUtils = fromRedirectionUtils;

    }

    public void setFromdDeeplink(boolean fromdDeeplink) {
        this.fromdDeeplink = fromdDeeplink;
    }

    /**
     * checkForNumber without a trim; setPersonalize and setPremium follow the same pattern. The
     * result cannot carry spaces anyway, since pieces containing spaces fail Integer.parseInt and
     * are dropped.
     */
    public void setFulfilment(String fulfilment) {
        if (fulfilment != null && !fulfilment.equalsIgnoreCase("null")) {
            this.fulfilment = checkForNumber(fulfilment);
        }
    }

    public void setGaEvent(String gaEvent) {
        this.gaEvent = gaEvent;
    }

    /**
     * A non-empty object sets isNewGaEvent and copies five string entries, each read with
     * optString so a missing key becomes an empty string. A null or empty object only clears the
     * flag, leaving category, action, label, event_value and screenName as they were. For example,
     * {"category":"cart","action":"add"} gives category cart, action add, and empty label,
     * event_value and screenName.
     */
    public void setGaJsonEvent(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            setNewGaEvent(true);
            setCategory(jsonObject.optString("category", ""));
            setAction(jsonObject.optString("action", ""));
            setLabel(jsonObject.optString("label", ""));
            setEvent_value(jsonObject.optString("event_value", ""));
            setScreenName(jsonObject.optString("screenName", ""));
        } else {
            setNewGaEvent(false);
        }

    }

    public void setGaScreenName(String gaScreenName) {
        this.gaScreenName = gaScreenName;
    }

    /**
     * Stores the trimmed value in lower case, so ' Female ' becomes 'female'.
     */
    public void setGender(String gender) {
        if (gender != null && !gender.equalsIgnoreCase("null")) {
            this.gender = gender.trim().toLowerCase();
        }
    }

    public void setGift(String gift) {
        if (gift != null && !gift.equalsIgnoreCase("null")) {
            this.gift = gift.trim();
        }
    }

    public void setGiftwrapcookie(String giftwrapcookie) {
        this.giftwrapcookie = giftwrapcookie;
    }

    public void setGooglemaptext(String googlemaptext) {
        this.googlemaptext = googlemaptext;
    }

    public void setHposR(String hposR) {
        this.hposR = hposR;
    }

    public void setIsAssemblyAdded(String IsAssemblyAdded) {
        this.isAssemblyAdded = IsAssemblyAdded;
    }

    public void setIsExpressCheckout(int expressCheckout) {
        isExpressCheckout = expressCheckout;

    }

    public void setIsFromFbt(int isFromFbt) {
        this.isFromFbt = isFromFbt;
    }

    public void setIsFromShopping(int isFromShopping) {
        this.isFromShopping = isFromShopping;
    }

    public void setIsFromYml(int isFromYml) {
        this.isFromYml = isFromYml;
    }

    public void setIsImgResolutionDynamic(int isImgResolutionDynamic) {
        this.isImgResolutionDynamic = isImgResolutionDynamic;
    }

    public void setIsLoadNativeListing(String isLoadNativeListing) {
        this.isLoadNativeListing = isLoadNativeListing;
    }

    public void setIsopenbrowserifappnotpresent(int isopenbrowserifappnotpresent) {
        this.isopenbrowserifappnotpresent = isopenbrowserifappnotpresent;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguage_pref(String language_pref) {
        this.language_pref = language_pref;
    }

    public void setLanguage_selected(String language_selected) {
        this.language_selected = language_selected;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Reached through the 'index' key. It stores the value as given, with no null check or trim.
     */
    public void setListingDfpIndex(String index) {
        this.listingDfpIndex = index;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocality_en(String locality_en) {
        this.locality_en = locality_en;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLoyaltyCash(String loyaltyCash) {
        this.loyaltyCash = loyaltyCash;
    }

    public void setLoyaltyCashAvail(boolean loyaltyCashAvail) {
        isLoyaltyCashAvail = loyaltyCashAvail;
    }

    public void setMasterBrandID(String masterBrandID) {
        if (masterBrandID != null && !masterBrandID.equalsIgnoreCase("null")) {
            this.masterBrandID = masterBrandID.trim();
        }
    }

    public void setMaterial(String material) {
        if (material != null && !material.equalsIgnoreCase("null")) {
            this.material = material.trim();
        }
    }

    public void setMe_country(String me_country) {
        this.me_country = me_country;
    }

    public void setMeasurement(String measurement) {
        if (measurement != null && !measurement.equalsIgnoreCase("null")) {
            this.measurement = measurement.trim();
        }
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setMoid(String moid) {
        if (moid != null && !moid.equalsIgnoreCase("null")) {
            this.Moid = moid.trim();
        }
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setNewGaEvent(boolean newGaEvent) {
        isNewGaEvent = newGaEvent;
    }

    public void setNotificationMessage(String notificationMessage) {
        if (notificationMessage != null && !notificationMessage.equalsIgnoreCase("null")) {
            this.notificationMessage = notificationMessage.trim();
        }
    }

    /**
     * Trims once and passes the same text to setNotificationMessage and setAndroidmessage. Input
     * such as ' null' passes the outer check, but its trimmed form is then rejected by
     * setNotificationMessage's guard, while setAndroidmessage, which has no guard, stores it.
     */
    public void setNotificationMessageToAllMethod(String androidMessage) {
        if (androidMessage != null && !androidMessage.equalsIgnoreCase("null")) {
            setNotificationMessage(androidMessage.trim());
            setAndroidmessage(androidMessage.trim());
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOfferCodes(String offerCodes) {
        this.offerCodes = offerCodes;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setOptionalFilter(String optionalFilter) {
        if (optionalFilter != null && !optionalFilter.equalsIgnoreCase("null")) {
            this.OptionalFilter = optionalFilter.trim();
        }
    }

    /**
     * Not registered in the setter table. It skips trimming and replaces each space with %20, so
     * 'red blue' becomes 'red%20blue'; other characters are left as they are.
     */
    public void setOptionalFilterForPremium(String optionalFilter) {
        if (optionalFilter != null && !optionalFilter.equalsIgnoreCase("null")) {
            this.OptionalFilter = optionalFilter.replace(" ", "%20");
        }
    }

    public void setOrderConfirmationData(JSONObject orderConfirmationData) {
        this.orderConfirmationData = orderConfirmationData;
    }

    public void setOrderHistoryCalbackModel(OrderHistoryCallbackModel orderHistoryCalbackModel) {
        this.orderHistoryCalbackModel = orderHistoryCalbackModel;
    }

    public void setOrderId(String orderId) {
        if (orderId != null && !orderId.equalsIgnoreCase("null")) {
            this.orderId = orderId;
        }
    }

    public void setOrdervalue(String ordervalue) {
        this.ordervalue = ordervalue;
    }

    public void setOutOfStock(String outOfStock) {
        if (outOfStock != null && !outOfStock.equalsIgnoreCase("null")) {
            this.OutOfStock = outOfStock.trim();
        }
    }

    public void setP(String p) {
        if (p != null && !p.equalsIgnoreCase("null")) {
            this.p = p.trim();
        }
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setPageNo(String pageNo) {
        if (pageNo != null && !pageNo.equalsIgnoreCase("null")) {
            this.pageNo = pageNo.trim();
        }
    }

    public void setPageSize(String pageSize) {
        if (pageSize != null && !pageSize.equalsIgnoreCase("null")) {
            this.pageSize = pageSize.trim();
        }
    }

    public void setPageTitle(String pageTitle) {
        if (pageTitle != null && !pageTitle.equalsIgnoreCase("null")) {
            this.pageTitle = pageTitle;
        }
    }

    public void setPageTypeForPremium(String pageTypeForPremium) {
        this.pageTypeForPremium = pageTypeForPremium;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setParam11R(String param11R) {
        this.param11R = param11R;
    }

    public void setPersonalize(String personalize) {
        if (personalize != null && !personalize.equalsIgnoreCase("null")) {
            this.personalize = checkForNumber(personalize);
        }
    }

    public void setPid(String pid) {
        if (pid != null && !pid.equalsIgnoreCase("null")) {
            this.pid = pid;
        }
    }

    /**
     * An empty or whitespace-only pin reloads the stored pincode preference instead of clearing
     * the field. Any other value is stored untrimmed, so '12345 ' keeps its trailing space. A null
     * pin throws NullPointerException at trim.
     */
    public void setPinCode(String pin) {
        if (pin.trim().equalsIgnoreCase("")) {
            this.pinCode = AppPrefsHelper.getOtherPrefs().getString(TAG, "pincode", "");
        } else {
            this.pinCode = pin;
        }
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    public void setPlayListid(String playListid) {
        this.playListid = playListid;
    }

    public void setPlaylistid(String playlistid) {
        this.playlistid = playlistid;
    }

    public void setPoid(String poid) {
        if (poid != null && !poid.equalsIgnoreCase("null")) {
            this.poid = poid;
        }
    }

    public void setPopularity(String popularity) {
        if (popularity != null && !popularity.equalsIgnoreCase("null")) {
            this.popularity = popularity.trim();
        }
    }

    public void setPremium(String premium) {
        if (premium != null && !premium.equalsIgnoreCase("null")) {
            this.premium = checkForNumber(premium);
        }
    }

    public void setPrice(String price) {
        if (price != null && !price.equalsIgnoreCase("null")) {
            this.Price = price.trim();
        }
    }

    public void setPriceqstr(String priceqstr) {
        if (priceqstr != null && !priceqstr.equalsIgnoreCase("null")) {
            this.priceqstr = priceqstr.trim();
        }
    }

    public void setProdCat(String prodCat) {
        if (prodCat != null && !prodCat.equalsIgnoreCase("null")) {
            this.prodCat = checkForNumber(prodCat).trim();
        }
    }

    public void setProdId(String prodId) {
        if (prodId != null && !prodId.equalsIgnoreCase("null")) {
            this.prodId = prodId.trim();
        }
    }

    /**
     * Feeds one id to both productId, stored as given, and prodId, where null and 'null' are
     * ignored and anything else is trimmed.
     */
    public void setProdIdToAllMthods(String pID) {
        setProductId(pID);
        setProdId(pID);
    }

    public void setProdName(String prodName) {

        this.prodName = prodName;
    }

    public void setProdNameEn(String prodNameEn) {
        this.prodNameEn = prodNameEn;
    }

    public void setProductDesc(String pDesc) {
        this.pDesc = pDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    /**
     * Reached through the 'position' key with an int. A String such as '3' is parsed by
     * parseIntSafe in setVariable before arriving here.
     */
    public void setProductPosition(int productPosition) {
        this.productPosition = productPosition;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProduct_tags(String product_tags) {
        this.product_tags = product_tags;
    }

    public void setProductidqstr(String productidqstr) {
        if (productidqstr != null && !productidqstr.equalsIgnoreCase("null")) {
            this.productidqstr = productidqstr.trim();
        }
    }

    public void setRandomeCookie(JSONObject randomeCookie) {
        this.randomeCookie = randomeCookie;
    }

    /**
     * Keeps only integer pieces, so a rating of '4' is stored while '4.5' fails Integer.parseInt
     * and leaves rating as an empty string.
     */
    public void setRating(String rating) {
        if (rating != null && !rating.equalsIgnoreCase("null")) {
            this.rating = checkForNumber(rating).trim();
        }
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void setRedirectUrlAfterLogin(String redirectUrlAfterLogin) {
        this.redirectUrlAfterLogin = redirectUrlAfterLogin;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public void setRefTag(String refTag) {
        this.refTag = refTag;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    /**
     * Stores the URL in the instance field and the shared static, then copies eleven ..._r query
     * parameters into their fields. Absent parameters come back null from Uri.getQueryParameter
     * and overwrite earlier values with null. For example, a URL whose query is vpos_r=2&hpos_r=5
     * sets vposR to '2', hposR to '5' and every other ..._r field to null. A null URL skips
     * parsing, and an empty one only updates the two stored copies.
     */
    public void setRequestURLToAllMthods(String url) {
        setRequestURL(url);
        // Static write: getRequestURLForAdditionParams now reports this URL until the next call on
        // any instance.
        setRequestURLForAdditionParams(url);

        if (url != null) {
            try {
                if (!url.isEmpty()) {

                    // Uri.parse does not validate. For an opaque URI, one whose part after the
                    // scheme does not start with a slash, getQueryParameter throws
                    // UnsupportedOperationException. Because the log line makes the first query
                    // call, that happens before any ..._r field is touched.
                    Uri uri = Uri.parse(url);
                    Logger.getInstance().logDebug(TAG, "requestURL: " + "start_date-> " + uri.getQueryParameter("start_date"));
                    // getQueryParameter returns the decoded value of the first matching parameter,
                    // so escapes such as %20 arrive as spaces and a repeated parameter keeps only
                    // its first value.
                    setBannerNameR(uri.getQueryParameter("banner_name_r"));
                    setBannerSegmentIdR(uri.getQueryParameter("banner_segment_id_r"));
                    setStartDateR(uri.getQueryParameter("start_date_r"));
                    setEndDateR(uri.getQueryParameter("end_date_r"));
                    setVposR(uri.getQueryParameter("vpos_r"));
                    setHposR(uri.getQueryParameter("hpos_r"));
                    setComponentNameR(uri.getQueryParameter("component_name_r"));
                    setCpidR(uri.getQueryParameter("cpid_r"));
                    setCatlandingIdR(uri.getQueryParameter("catlanding_id_r"));
                    setCatlandingNameR(uri.getQueryParameter("catlanding_name_r"));
                    setParam11R(uri.getQueryParameter("param11_r"));
                }
            } catch (Exception e) {
                // Failures are logged at debug level only and not rethrown, so callers of this
                // setter, including setVariable, see the call as successful.
                Logger.getInstance().logDebug(TAG, "Fatal kahi tari -> " + e.getMessage());
            }
        }
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    /**
     * Sale keeps only integer entries, as with the other checkForNumber setters, then trims.
     */
    public void setSale(String sale) {
        if (sale != null && !sale.equalsIgnoreCase("null")) {
            this.sale = checkForNumber(sale).trim();
        }
    }

    public void setScat(String scat) {
        if (scat != null && !scat.equalsIgnoreCase("null")) {
            this.scat = scat.trim();
        }
    }

    public void setScatName(String scatName) {
        this.scatName = scatName;
    }

    public void setScid(String scid) {
        if (scid != null && !scid.equalsIgnoreCase("null")) {
            this.scid = scid.trim();
        }
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSearchrank(String searchrank) {
        if (searchrank != null && !searchrank.equalsIgnoreCase("null")) {
            this.searchrank = searchrank.trim();
        }
    }

    public void setSearchstring(String searchstring) {
        if (searchstring != null && !searchstring.equalsIgnoreCase("null")) {
            this.searchstring = searchstring.trim();
        }
    }

    public void setSearchtext(String searchtext) {
        if (searchtext != null && !searchtext.equalsIgnoreCase("null")) {
            this.searchtext = searchtext.trim();
        }
    }

    public void setSearchwithincat(String searchwithincat) {
        if (searchwithincat != null && !searchwithincat.equalsIgnoreCase("null")) {
            this.searchwithincat = searchwithincat.trim();
        }
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareThumbnailUrl(String imageUrl) {
        this.shareThumbnailUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShippmentId(String shippmentId) {
        if (shippmentId != null && !shippmentId.equalsIgnoreCase("null")) {
            this.shippmentId = shippmentId;
        }
    }

    public void setShortListCount(String shortListCount) {
        this.shortListCount = shortListCount;
    }

    public void setShowDfp(String showDfp) {
        isShowDfp = showDfp;

    }

    public void setSkills(String skills) {
        if (skills != null && !skills.equalsIgnoreCase("null")) {
            this.skills = skills.trim();
        }
    }

    /**
     * Turns a sort keyword into three fields: sort, sortOrder (asc or desc) and sortValue, a label
     * read from AppController2.cacheHelper. Matching uses the trimmed, lower-cased input, so
     * 'PriceHighToLow ' hits the pricehightolow case and gives sort 'price' and order 'desc'. Null
     * and 'null' leave all three fields untouched.
     */
    public void setSort(String sort) {
        if (sort != null && !sort.equalsIgnoreCase("null")) {
            // Several inputs map to one sort value. Both price cases give 'price' and differ only
            // in order; discount and highestdiscount give 'discount' with desc; rating and
            // toprated give 'toprated' with asc.
            switch (sort.trim().toLowerCase()) {
                case "newarrivals":
                    this.sort = "newarrivals";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_new_arrivals));
                    break;
                case "pricelowtohigh":
                    this.sort = "price";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_price_low_to_high));
                    break;
                case "pricehightolow":
                    this.sort = "price";
                    setSortOrder("desc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_price_high_to_low));
                    break;
                case "discount":
                case "highestdiscount":
                    this.sort = "discount";
                    setSortOrder("desc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_discount));
                    break;
                case "nameatoz":
                    this.sort = "name";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_name_a_to_z));
                    break;
                case "nameztoa":
                    this.sort = "name";
                    setSortOrder("desc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_name_z_to_a));
                    break;
                case "rating":
                case "toprated":
                    this.sort = "toprated";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_top_rated));
                    break;
                case "bestseller":
                    this.sort = "bestseller";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_best_seller));
                    break;
                case "relevance":
                    this.sort = "relevance";
                    setSortOrder("asc");
                    setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_relevance));
                    break;
                // For unknown or empty input, the order is reset to asc first. An empty or
                // whitespace-only value picks a default by page type. Otherwise the trimmed input
                // becomes sort and the untrimmed input becomes the label, so ' weird ' gives sort
                // 'weird' and sortValue ' weird '.
                default:
                    setSortOrder("asc");
                    if (sort.trim().equalsIgnoreCase("")) {
                        // pageTypeValue is compared ignoring case: a combopacklist page defaults
                        // to newarrivals, and every other page defaults to popularity.
                        // pageTypeValue must be non-null when an empty sort arrives.
                        if (pageTypeValue.equalsIgnoreCase("combopacklist")) {
                            this.sort = "newarrivals";
                            setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_new_arrivals));
                        } else {
                            this.sort = "popularity";
                            setSortValue(AppController2.cacheHelper.getString(AppStrings.sort_popularity));
                        }
                    } else {
                        this.sort = sort.trim();
                        setSortValue(sort);
                    }
            }
        }
    }

    /**
     * Ignores null and the empty string, keeping the previous order. Unlike most setters here, it
     * neither rejects the text null nor trims.
     */
    public void setSortOrder(String sortOrder) {
        if (sortOrder != null && !sortOrder.equals("")) {
            this.sortOrder = sortOrder;
        }
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }

    public void setSorting(String sorting) {
        if (sorting != null && !sorting.equalsIgnoreCase("null")) {
            this.sorting = sorting.trim();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartDateR(String startDateR) {
        this.startDateR = startDateR;
    }

    /**
     * Stores stock exactly as given, including null and the text null.
     */
    public void setStock(String stock) {

        this.Stock = stock;

    }

    public void setSubCatId(String subCatId) {
        if (subCatId != null && !subCatId.equalsIgnoreCase("null")) {
            this.SubCatId = checkForNumber(subCatId).trim();
        }
    }

    public void setSuperSaverValue(String superSaverValue) {
        this.superSaverValue = superSaverValue;
    }

    public void setSvcServices(String svcServices) {
        this.svcServices = svcServices;
    }

    public void setSvcsServices(String svcsServices) {
        this.svcsServices = svcsServices;
    }

    public void setTagname(String tagname) {
        if (tagname != null && !tagname.equalsIgnoreCase("null")) {
            this.tagname = tagname.trim();
        }
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionNote(String transactionNote) {
        this.transactionNote = transactionNote;
    }

    public void setTransactionRefId(String transactionRefId) {
        this.transactionRefId = transactionRefId;
    }

    public void setTrending_message(String trending_message) {
        this.trending_message = trending_message;
    }

    public void setTryNBuyCookie(String tryNBuyCookie) {
        this.tryNBuyCookie = tryNBuyCookie;
    }

    /**
     * Type1 to Type15 share one pattern: null and 'null' are ignored, and anything else is trimmed
     * before it is stored.
     */
    public void setType1(String type1) {
        if (type1 != null && !type1.equalsIgnoreCase("null")) {
            this.Type1 = type1.trim();
        }
    }

    public void setType10(String type10) {
        if (type10 != null && !type10.equalsIgnoreCase("null")) {
            this.Type10 = type10.trim();
        }
    }

    public void setType11(String type11) {
        if (type11 != null && !type11.equalsIgnoreCase("null")) {
            this.Type11 = type11.trim();
        }
    }

    public void setType12(String type12) {
        if (type12 != null && !type12.equalsIgnoreCase("null")) {
            this.Type12 = type12.trim();
        }
    }

    public void setType13(String type13) {
        if (type13 != null && !type13.equalsIgnoreCase("null")) {
            this.Type13 = type13.trim();
        }
    }

    public void setType14(String type14) {
        if (type14 != null && !type14.equalsIgnoreCase("null")) {
            this.Type14 = type14.trim();
        }
    }

    public void setType15(String type15) {
        if (type15 != null && !type15.equalsIgnoreCase("null")) {
            this.Type15 = type15.trim();
        }
    }

    public void setType2(String type2) {
        if (type2 != null && !type2.equalsIgnoreCase("null")) {
            this.Type2 = type2.trim();
        }
    }

    public void setType3(String type3) {
        if (type3 != null && !type3.equalsIgnoreCase("null")) {
            this.Type3 = type3.trim();
        }
    }

    public void setType4(String type4) {
        if (type4 != null && !type4.equalsIgnoreCase("null")) {
            this.Type4 = type4.trim();
        }
    }

    public void setType5(String type5) {
        if (type5 != null && !type5.equalsIgnoreCase("null")) {
            this.Type5 = type5.trim();
        }
    }

    public void setType6(String type6) {
        if (type6 != null && !type6.equalsIgnoreCase("null")) {
            this.Type6 = type6.trim();
        }
    }

    public void setType7(String type7) {
        if (type7 != null && !type7.equalsIgnoreCase("null")) {
            this.Type7 = type7.trim();
        }
    }

    public void setType8(String type8) {
        if (type8 != null && !type8.equalsIgnoreCase("null")) {
            this.Type8 = type8.trim();
        }
    }

    public void setType9(String type9) {
        if (type9 != null && !type9.equalsIgnoreCase("null")) {
            this.Type9 = type9.trim();
        }
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    /**
     * Sets the field behind key by invoking its registered setter, converting value to the
     * setter's parameter type where possible. It returns true once a setter has been invoked, even
     * if that setter then ignored the value, for example 'pageNo' with the text null. It returns
     * false for an unknown key, an unconvertible type or a setter that throws. value must be
     * non-null, since its class is inspected.
     */
    public boolean setVariable(String key, Object value) {
        boolean isSet = false;
        // Unknown keys skip everything below and return false without logging, so input with extra
        // keys passes without effect.
        if (variableSetterMap.containsKey(key)) {
            Method method = null;

            try {
                method = variableSetterMap.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (method != null) {
                try {
                    // Every registered setter takes one parameter, so params[0] is the target
                    // type.
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length > 0) {
                        Class<?> paramType = params[0];
                        // First check: the value is used as is when its class fits the parameter,
                        // or when it is the boxed form of a primitive parameter, which reflection
                        // unboxes on invoke. A String for a String setter, an Integer for an int
                        // setter and a JSONObject for a JSONObject setter all go this way.
                        if (paramType.isAssignableFrom(value.getClass()) ||
                                ((paramType == int.class) && (value instanceof Integer)) ||
                                ((paramType == boolean.class) && (value instanceof Boolean)) ||
                                ((paramType == double.class) && (value instanceof Double)) ||
                                ((paramType == float.class) && (value instanceof Float)) ||
                                ((paramType == long.class) && (value instanceof Long))) {
                            method.invoke(this, value);
                            return true;
                        } else if (paramType == String.class) {
                            method.invoke(this, value.toString());
                            return true;
                        } else if (paramType == int.class && (value instanceof String || value instanceof Double)) {
                            String value2 = value.toString();
                            method.invoke(this, AppUtils2.parseIntSafe(value2));
                            return true;
                        } else if (paramType == double.class && (value instanceof String || value instanceof Integer)) {
                            String value2 = value.toString();
                            method.invoke(this, AppUtils2.parseDoubleSafe(value2));
                            return true;
                        } else if (paramType == float.class && value instanceof String) {
                            String value2 = value.toString();
                            method.invoke(this, AppUtils2.parseFloatSafe(value2));
                            return true;
                        } else if (paramType == boolean.class && value instanceof String) {
                            String value2 = value.toString();
                            method.invoke(this, AppUtils2.parseBooleanSafe(value2));
                            return true;
                        } else {
                            // Remaining combinations, such as a Long for an int setter, a Float
                            // for a double setter or a String for a JSONObject setter, are logged
                            // here, and the method then returns false.
                            Logger.getInstance().logError("PARSING", "Parameter type mismatch: expected " + paramType.getName() + " but got " + value.getClass().getName());
                        }
                    }
                } catch (Exception e) {
                    // Catches failures from invoke, including an exception thrown inside the
                    // setter itself and wrapped by reflection, so one bad key does not stop a
                    // caller that sets many.
                    e.printStackTrace();
                    Logger.getInstance().logDebug("PARSING", "Exception to Set value key = " + key + "  : " + value.toString());
                }
            }
        }
        // Reached only when no setter was invoked successfully, so the result here is false.
        return isSet;
    }

    public void setView(String view) {
        if (view != null && !view.equalsIgnoreCase("null")) {
            this.view = view.trim();
        }
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setViewallPageType(String viewallPageType) {
        this.viewallPageType = viewallPageType;
    }

    public void setVposR(String vposR) {
        this.vposR = vposR;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setWarrantyAvail(boolean warrantyAvail) {
        isWarrantyAvail = warrantyAvail;
    }

    public void setWebViewTitle(String webViewTitle) {
        if (webViewTitle != null && !webViewTitle.equalsIgnoreCase("null")) {
            this.webViewTitle = webViewTitle;
        }
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public void setjObjAppsflyerevent(JSONObject jObjAppsflyerevent) {
        this.jObjAppsflyerevent = jObjAppsflyerevent;
    }

    public void setjObjJarvisEvent(JSONObject jObjJarvisEvent) {
        this.jObjJarvisEvent = jObjJarvisEvent;
    }

    public void setjObjMixpanelEvent(JSONObject jObjMixpanelEvent) {
        this.jObjMixpanelEvent = jObjMixpanelEvent;
    }

    public void setjObjMoEngageEvent(JSONObject jObjMoEngageEvent) {
        this.jObjMoEngageEvent = jObjMoEngageEvent;
    }

    public void setjObjUserAtrribute(JSONObject jObjUserAtrribute) {
        this.jObjUserAtrribute = jObjUserAtrribute;
    }

    public void setjObjWebEngageEvent(JSONObject jObjWebEngageEvent) {
        this.jObjWebEngageEvent = jObjWebEngageEvent;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    /**
     * locality, emirates and their _en variants have no initializer. They are filled through the
     * keys of the same names, stored untrimmed, and read back as null until then.
     */
    private String locality;
    private String emirates;
    private String emirates_en;

    /**
     * Keeps the comma-separated pieces of str that parse as a Java int and rejoins them with
     * commas in their original order. For example, '12,ab,-3' gives '12,-3', and '12, 34' gives
     * '12' because ' 34' has a space. '3000000000' exceeds int range and is dropped, and input
     * with no valid piece gives an empty string. str must be non-null; each caller here checks
     * that first.
     */
    public String checkForNumber(String str) {
        String outPut = "";
        // String.split drops trailing empty pieces, so '5,6,' yields two pieces. An inner empty
        // piece, as in '5,,6', fails parseInt and is skipped.
        String[] array = str.split(",");

        for (int i = 0; i < array.length; i++) {
            try {
                // The parsed number is thrown away; only whether parsing succeeds matters, and the
                // original piece text is what gets appended.
                Integer.parseInt(array[i]);
                // The first kept piece is added without a leading comma, so skipped pieces never
                // leave empty slots: 'x,7,8' gives '7,8', not ',7,8'.
                if (outPut.equals("")) {
                    outPut = outPut + array[i];
                } else {
                    outPut = outPut + "," + array[i];
                }
            } catch (Exception e) {
            }
        }

        return outPut;
    }

    private String locality_en;

    /**
     * String overload used by the 'firstTimeDeeplinkUri' key, because the setter table registers
     * the String signature. It parses the text into a Uri for the transient field.
     */
    public void setDeeplinkUriForFirstLaunch(String deeplinkUri) {
        this.deeplinkUriForFirstLaunch = Uri.parse(deeplinkUri);
    }

    /**
     * Writes the non-transient fields with defaultWriteObject, then the eight JSON fields and the
     * Uri as nullable strings in a fixed order that readObject must mirror. A new transient field
     * has to be appended at the same position in both methods.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null field is written as a null object, so it comes back as null rather than as an
        // empty JSONObject.
        out.writeObject(jObjWebEngageEvent == null ? null : jObjWebEngageEvent.toString());
        out.writeObject(jObjJarvisEvent == null ? null : jObjJarvisEvent.toString());
        out.writeObject(jObjMoEngageEvent == null ? null : jObjMoEngageEvent.toString());
        out.writeObject(jObjMixpanelEvent == null ? null : jObjMixpanelEvent.toString());
        out.writeObject(jObjUserAtrribute == null ? null : jObjUserAtrribute.toString());
        out.writeObject(jObjAppsflyerevent == null ? null : jObjAppsflyerevent.toString());
        out.writeObject(orderConfirmationData == null ? null : orderConfirmationData.toString());
        out.writeObject(randomeCookie == null ? null : randomeCookie.toString());
        out.writeObject(deeplinkUriForFirstLaunch == null ? null : deeplinkUriForFirstLaunch.toString());
    }

    /**
     * Mirror of writeObject: reads the default fields, then each string in the same order. A
     * string that is not valid JSON fails the whole read with IOException through readJson. The
     * static fields are not restored from the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        jObjWebEngageEvent = readJson(in);
        jObjJarvisEvent = readJson(in);
        jObjMoEngageEvent = readJson(in);
        jObjMixpanelEvent = readJson(in);
        jObjUserAtrribute = readJson(in);
        jObjAppsflyerevent = readJson(in);
        orderConfirmationData = readJson(in);
        randomeCookie = readJson(in);
        // The Uri is rebuilt from its text with Uri.parse, and a null string gives a null field.
        String uri = (String) in.readObject();
        deeplinkUriForFirstLaunch = uri == null ? null : Uri.parse(uri);
    }

    /**
     * Reads one nullable string and turns it back into a JSONObject, wrapping JSONException in
     * IOException to fit the readObject signature. A non-String object at this stream position
     * makes the cast throw ClassCastException, which happens only if the write and read orders
     * differ.
     */
    static JSONObject readJson(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String json = (String) in.readObject();
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns the serialVersionUID constant, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Lists most instance fields plus the static fproductid under the name f__productid.
     * JSONObject fields print as their JSON text, and null fields print as null.
     */
    @Override
    public String toString() {
        return "PageTypeModel{" +
                "isShowDfp='" + isShowDfp + '\'' +
                ", adUnit='" + adUnit + '\'' +
                ", loyaltyCash='" + loyaltyCash + '\'' +
                ", easyReturnPolicy='" + easyReturnPolicy + '\'' +
                ", warranty='" + warranty + '\'' +
                ", isCODAvailable=" + isCODAvailable +
                ", isEasyRTNPOLAvail=" + isEasyRTNPOLAvail +
                ", isLoyaltyCashAvail=" + isLoyaltyCashAvail +
                ", isWarrantyAvail=" + isWarrantyAvail +
                ", CLICKED_ITEM='" + CLICKED_ITEM + '\'' +
                ", pageTypeForPremium='" + pageTypeForPremium + '\'' +
                ", Moid='" + Moid + '\'' +
                ", SubCatId='" + SubCatId + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", Price='" + Price + '\'' +
                ", Age='" + Age + '\'' +
                ", Color='" + Color + '\'' +
                ", OptionalFilter='" + OptionalFilter + '\'' +
                ", OutOfStock='" + OutOfStock + '\'' +
                ", ageFrom='" + ageFrom + '\'' +
                ", ageTo='" + ageTo + '\'' +
                ", packSize='" + packSize + '\'' +
                ", isImgResolutionDynamic=" + isImgResolutionDynamic +
                ", didProductShortlisted='" + didProductShortlisted + '\'' +
                ", Stock='" + Stock + '\'' +
                ", Type1='" + Type1 + '\'' +
                ", Type2='" + Type2 + '\'' +
                ", Type3='" + Type3 + '\'' +
                ", Type4='" + Type4 + '\'' +
                ", Type5='" + Type5 + '\'' +
                ", Type6='" + Type6 + '\'' +
                ", Type7='" + Type7 + '\'' +
                ", Type8='" + Type8 + '\'' +
                ", Type9='" + Type9 + '\'' +
                ", Type10='" + Type10 + '\'' +
                ", Type11='" + Type11 + '\'' +
                ", Type12='" + Type12 + '\'' +
                ", Type13='" + Type13 + '\'' +
                ", Type14='" + Type14 + '\'' +
                ", Type15='" + Type15 + '\'' +
                ", combo='" + combo + '\'' +
                ", discount='" + discount + '\'' +
                ", sort='" + sort + '\'' +
                ", cpcRef='" + cpcRef + '\'' +
                ", listingDfpIndex='" + listingDfpIndex + '\'' +
                ", language_selected='" + language_selected + '\'' +
                ", me_country='" + me_country + '\'' +
                ", ref2='" + ref2 + '\'' +
                ", dfpTemplateId='" + dfpTemplateId + '\'' +
                ", language='" + language + '\'' +
                ", language_pref='" + language_pref + '\'' +
                ", cnid='" + cnid + '\'' +
                ", country='" + country + '\'' +
                ", youtubeUrl='" + youtubeUrl + '\'' +
                ", sortValue='" + sortValue + '\'' +
                ", sortOrder='" + sortOrder + '\'' +
                ", view='" + view + '\'' +
                ", sale='" + sale + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", dravoMexIndex='" + dravoMexIndex + '\'' +
                ", prodId='" + prodId + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodNameEn='" + prodNameEn + '\'' +
                ", prodCat='" + prodCat + '\'' +
                ", searchstring='" + searchstring + '\'' +
                ", searchtext='" + searchtext + '\'' +
                ", tagname='" + tagname + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", gift='" + gift + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", masterBrandID='" + masterBrandID + '\'' +
                ", popularity='" + popularity + '\'' +
                ", scat='" + scat + '\'' +
                ", sorting='" + sorting + '\'' +
                ", notificationMessage='" + notificationMessage + '\'' +
                ", rating='" + rating + '\'' +
                ", freeOffer='" + freeOffer + '\'' +
                ", webViewTitle='" + webViewTitle + '\'' +
                ", premium='" + premium + '\'' +
                ", personalize='" + personalize + '\'' +
                ", availablityValue='" + availablityValue + '\'' +
                ", superSaverValue='" + superSaverValue + '\'' +
                ", skills='" + skills + '\'' +
                ", material='" + material + '\'' +
                ", measurement='" + measurement + '\'' +
                ", gender='" + gender + '\'' +
                ", exclude='" + exclude + '\'' +
                ", p='" + p + '\'' +
                ", catType='" + catType + '\'' +
                ", boutiquetype='" + boutiquetype + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", poid='" + poid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", shippmentId='" + shippmentId + '\'' +
                ", pid='" + pid + '\'' +
                ", svcServices='" + svcServices + '\'' +
                ", svcsServices='" + svcsServices + '\'' +
                ", checkoutServices='" + checkoutServices + '\'' +
                ", cdnPath='" + cdnPath + '\'' +
                ", comboId='" + comboId + '\'' +
                ", excludeOOS=" + excludeOOS +
                ", cid='" + cid + '\'' +
                ", scid='" + scid + '\'' +
                ", catid='" + catid + '\'' +
                ", discountqstr='" + discountqstr + '\'' +
                ", priceqstr='" + priceqstr + '\'' +
                ", productidqstr='" + productidqstr + '\'' +
                ", searchrank='" + searchrank + '\'' +
                ", searchwithincat='" + searchwithincat + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", androidAppPackageName='" + androidAppPackageName + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                ", catLandingWebViewUrl='" + catLandingWebViewUrl + '\'' +
                ", isopenbrowserifappnotpresent=" + isopenbrowserifappnotpresent +
                ", fbpageid='" + fbpageid + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", transactionAmount='" + transactionAmount + '\'' +
                ", transactionNote='" + transactionNote + '\'' +
                ", transactionRefId='" + transactionRefId + '\'' +
                ", encryptedTransactionId='" + encryptedTransactionId + '\'' +
                ", cartCount='" + cartCount + '\'' +
                ", shortListCount='" + shortListCount + '\'' +
                ", pinCode='" + pinCode + '\'' +
                ", orderConfirmationData=" + orderConfirmationData +
                ", locality='" + locality + '\'' +
                ", emirates='" + emirates + '\'' +
                ", locality_en='" + locality_en + '\'' +
                ", emirates_en='" + emirates_en + '\'' +
                ", tryNBuyCookie='" + tryNBuyCookie + '\'' +
                ", cartCookie='" + cartCookie + '\'' +
                ", giftwrapcookie='" + giftwrapcookie + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", googlemaptext='" + googlemaptext + '\'' +
                ", courierflag=" + courierflag +
                ", key='" + key + '\'' +
                ", category='" + category + '\'' +
                ", action='" + action + '\'' +
                ", label='" + label + '\'' +
                ", event_value='" + event_value + '\'' +
                ", jObjWebEngageEvent=" + jObjWebEngageEvent +
                ", jObjJarvisEvent=" + jObjJarvisEvent +
                ", jObjMoEngageEvent=" + jObjMoEngageEvent +
                ", jObjMixpanelEvent=" + jObjMixpanelEvent +
                ", jObjUserAtrribute=" + jObjUserAtrribute +
                ", fireworkcatlanding_name='" + fireworkcatlanding_name + '\'' +
                ", playlistid='" + playlistid + '\'' +
                ", chanelid='" + chanelid + '\'' +
                ", gaScreenName='" + gaScreenName + '\'' +
                ", jObjAppsflyerevent=" + jObjAppsflyerevent +
                ", isNewGaEvent=" + isNewGaEvent +
                ", screenName='" + screenName + '\'' +
                ", cartitemsSize=" + cartitemsSize +
                ", cartFinalPayment=" + cartFinalPayment +
                ", cartShippingCharges=" + cartShippingCharges +
                ", catId='" + catId + '\'' +
                ", fulfilment='" + fulfilment + '\'' +
                ", catName='" + catName + '\'' +
                ", androidmessage='" + androidmessage + '\'' +
                ", display='" + display + '\'' +
                ", playListid='" + playListid + '\'' +
                ", playListTitle='" + playListTitle + '\'' +
                ", source='" + source + '\'' +
                ", cartTax=" + cartTax +
                ", redirect=" + redirect +
                ", shareText='" + shareText + '\'' +
                ", shareThumbnailUrl='" + shareThumbnailUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", qType='" + qType + '\'' +
                ", fromMethod='" + fromMethod + '\'' +
                ", orderHistoryCalbackModel=" + orderHistoryCalbackModel +
                ", adBannerCatId='" + adBannerCatId + '\'' +
                ", fromRedirectionUtils=" + fromRedirectionUtils +
                ", appUrl='" + appUrl + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", productQuantity='" + productQuantity + '\'' +
                ", productList='" + productList + '\'' +
                ", offerType='" + offerType + '\'' +
                ", gaEvent='" + gaEvent + '\'' +
                ", productType='" + productType + '\'' +
                ", productId='" + productId + '\'' +
                ", pDesc='" + pDesc + '\'' +
                ", mrp=" + mrp +
                ", brandName='" + brandName + '\'' +
                ", deeplinkUriForFirstLaunch=" + deeplinkUriForFirstLaunch +
                ", isFromFbt=" + isFromFbt +
                ", isFromYml=" + isFromYml +
                ", redirectUrlAfterLogin='" + redirectUrlAfterLogin + '\'' +
                ", isFinishWindow=" + isFinishWindow +
                ", scatName='" + scatName + '\'' +
                ", itemSize='" + itemSize + '\'' +
                ", redirecturl='" + redirecturl + '\'' +
                ", isFromShopping=" + isFromShopping +
                ", cat_id='" + cat_id + '\'' +
                ", number='" + number + '\'' +
                ", isAssemblyAdded='" + isAssemblyAdded + '\'' +
                ", isExpressCheckout=" + isExpressCheckout +
                ", exCheckProductCookie='" + exCheckProductCookie + '\'' +
                ", randomeCookie=" + randomeCookie +
                ", cartUrl='" + cartUrl + '\'' +
                ", value=" + value +
                ", isLoadNativeListing='" + isLoadNativeListing + '\'' +
                ", modelType='" + modelType + '\'' +
                ", ordervalue='" + ordervalue + '\'' +
                ", fromdDeeplink=" + fromdDeeplink +
                ", product_tags='" + product_tags + '\'' +
                ", page_type='" + page_type + '\'' +
                ", viewallPageType='" + viewallPageType + '\'' +
                ", requestURL='" + requestURL + '\'' +
                ", retailPrice='" + retailPrice + '\'' +
                ", bannerNameR='" + bannerNameR + '\'' +
                ", bannerSegmentIdR='" + bannerSegmentIdR + '\'' +
                ", startDateR='" + startDateR + '\'' +
                ", endDateR='" + endDateR + '\'' +
                ", vposR='" + vposR + '\'' +
                ", hposR='" + hposR + '\'' +
                ", componentNameR='" + componentNameR + '\'' +
                ", cpidR='" + cpidR + '\'' +
                ", catlandingIdR='" + catlandingIdR + '\'' +
                ", catlandingNameR='" + catlandingNameR + '\'' +
                ", param11R='" + param11R + '\'' +
                ", productPosition=" + productPosition +
                ", viewType='" + viewType + '\'' +
                ", offerCodes='" + offerCodes + '\'' +
                ", trending_message='" + trending_message + '\'' +
                ", refTag='" + refTag + '\'' +
                ", redirectionUrl='" + redirectionUrl + '\'' +
                ", f__productid='" + fproductid + '\'' +
                '}';
    }
}
