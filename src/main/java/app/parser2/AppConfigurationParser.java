/*
 * Turns a flat app-configuration JSON object into an AppConfigurationModel and hands it to an
 * AppConfigCallback. parseConfiguration tests each known key with has() and, only when it is
 * present, reads it through one of the private helpers. The string, int and boolean helpers share
 * one rule: a present but empty value takes the given default. The helpers differ only in how that
 * text is then converted. A non-null, non-empty object reaches onSuccess even when a read fails
 * part way, and onError is used only for a null or empty object.
 */
package app.parser2;

import org.json.JSONObject;

import app.config.NetworkUtils;
import app.log.Logger;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;

/**
 * Holds no fields; every helper works only on its arguments, so one instance can parse any number
 * of responses.
 */
public class AppConfigurationParser {

    // Missing key yields false; an empty value falls back to the default
    private boolean getBooleanValue(JSONObject jsonObject, String strKey, String defaultValue) {
        String strValue;
        if (jsonObject.has(strKey)) {
            // optString returns its "" fallback for a JSON null too, so a null value takes the
            // default exactly as an empty string does; the same holds in the int and string
            // helpers.
            strValue = jsonObject.optString(strKey, "");
            if (strValue.equalsIgnoreCase("")) {
                strValue = defaultValue;
            }
        } else {
            strValue = "";
        }
        // The match on "True" ignores case, so "true" and "TRUE" give true, while "1", "yes", or
        // an empty value with an empty default give false. With default "true", an empty value
        // becomes "true" and yields true.
        return strValue.equalsIgnoreCase("True");
    }

    /**
     * A missing key passes "" to NetworkUtils.parseIntegerOrMinusOne instead of the default; only
     * a present but empty value uses the default. Callers that pass "" as the default parse "" in
     * both cases.
     */
    private int getIntValue2(JSONObject jsonObject, String strKey, String defaultValue) {
        String strValue = "";
        int intValue;
        if (jsonObject.has(strKey)) {
            strValue = jsonObject.optString(strKey, "");
            if (strValue.equalsIgnoreCase("")) {
                strValue = defaultValue;
            }
        }
        // Whatever NetworkUtils.parseIntegerOrMinusOne returns for the chosen text is the result;
        // this method applies no range check of its own. For example, an empty
        // "uploadImageQuality" is parsed from "50".
        intValue = NetworkUtils.parseIntegerOrMinusOne(strValue);
        // Each call writes the key, the default and the parsed number to the log at error level,
        // so every int key read by parseConfiguration adds one log line.
        Logger.getInstance().logError("AppConfigurationParser", "showDialogForUpgrade >> getIntValue() called with: keyName = [" + strKey + "], defaultValue = [" + defaultValue + "], intValue = [" + intValue + "]");
        return intValue;
    }

    /**
     * The default is used when the key is absent or its value cannot be read by optLong as a
     * number.
     */
    private long getLongValue(JSONObject jsonObject, String strKey, long defaultValue) {
        if (jsonObject.has(strKey)) {
            // The parameter doubles as the result: it is overwritten only when the key exists, and
            // optLong itself falls back to it for values it cannot convert.
            defaultValue = jsonObject.optLong(strKey, defaultValue);
        }
        return defaultValue;
    }

    // Missing key yields ""; an empty value falls back to the default
    private String getStringValue(JSONObject jsonObject, String strKey, String defaultValue) {
        String strValue;
        if (jsonObject.has(strKey)) {
            // Only a truly empty string counts as missing here; whitespace such as "  " passes
            // through unchanged and becomes "" only where a caller adds .trim().
            strValue = jsonObject.optString(strKey, "");
            if (strValue.equalsIgnoreCase("")) {
                strValue = defaultValue;
            }
        } else {
            strValue = "";
        }
        return strValue;
    }

    /**
     * Fills a fresh model key by key in a fixed order. Keys the response omits leave the model's
     * fields as its constructor set them. Because every helper call below sits behind a has()
     * check, the helpers' missing-key branches are never reached from here, and defaults apply
     * only to present but empty values.
     */
    public void parseConfiguration(JSONObject jsonObject, AppConfigCallback callback) {
        // An empty object counts as no response: {} gets the same onError as null.
        if (jsonObject != null && jsonObject.length() > 0) {
            AppConfigurationModel appConfigurationModel = new AppConfigurationModel();
            // The whole raw response is logged at error level before any key is read.
            Logger.getInstance().logError("AppConfigurationParser", "appConfigurationModel   whole   " + jsonObject.toString());
            try {
                if (jsonObject.has("svcServices")) {
                    // Service paths are trimmed after defaulting, so surrounding spaces never
                    // reach the stored path; an empty value stays "".
                    appConfigurationModel.setSvcServicePath(getStringValue(jsonObject, "svcServices", "").trim());
                }
                if (jsonObject.has("svcsServices")) {
                    appConfigurationModel.setSvcsServicePath(getStringValue(jsonObject, "svcsServices", "").trim());
                }
                if (jsonObject.has("checkoutServices")) {
                    appConfigurationModel.setCheckoutServicePath(getStringValue(jsonObject, "checkoutServices", "").trim());
                }
                if (jsonObject.has("myAccountSecureSvcsServices")) {
                    appConfigurationModel.setMyAccountSecureSvcsService(getStringValue(jsonObject, "myAccountSecureSvcsServices", "").trim());
                }
                if (jsonObject.has("myAccountSecureServices")) {
                    appConfigurationModel.setMyAccountSecureService(getStringValue(jsonObject, "myAccountSecureServices", "").trim());
                }
                if (jsonObject.has("showCancelProcess")) {
                    // Only the text "1" enables cancelling; "true", "0" or an empty value all
                    // store false. The value is trimmed before the comparison, so " 1 " still
                    // counts as "1".
                    String strValue = getStringValue(jsonObject, "showCancelProcess", "").trim();
                    if (strValue != null && strValue.trim().equalsIgnoreCase("1")) {
                        appConfigurationModel.setShowCancelProcess(true);
                    } else {
                        appConfigurationModel.setShowCancelProcess(false);
                    }
                }
                if (jsonObject.has("assemblyServicePrice")) {
                    // Trimming runs after the default is applied: an empty price becomes "150",
                    // but "   " is not empty, so it is kept and trimmed to "".
                    appConfigurationModel.setAssemblyServicePrice(getStringValue(jsonObject, "assemblyServicePrice", "150").trim());
                }
                if (jsonObject.has("listingService")) {
                    appConfigurationModel.setListingServicePath(getStringValue(jsonObject, "listingService", "").trim());
                }
                if (jsonObject.has("communityService")) {
                    appConfigurationModel.setCommunityServicePath(getStringValue(jsonObject, "communityService", "").trim());
                }
                if (jsonObject.has("logService")) {
                    appConfigurationModel.setLogServicePath(getStringValue(jsonObject, "logService", "").trim());
                }
                if (jsonObject.has("boutiqueCountOnHomeAlone")) {
                    // Kept as text rather than a number; an empty value becomes "7".
                    appConfigurationModel.setBoutiqueListingPaging(getStringValue(jsonObject, "boutiqueCountOnHomeAlone", "7").trim());
                }
                if (jsonObject.has("showSplashScreen")) {
                    // Not trimmed, so " 1" stores 0; an empty value takes the "0" default and also
                    // stores 0.
                    String strValue = getStringValue(jsonObject, "showSplashScreen", "0");
                    boolean isSplashEnable = strValue.equalsIgnoreCase("1");
                    appConfigurationModel.setSplashConfig(isSplashEnable ? 1 : 0);
                }
                if (jsonObject.has("appVersion")) {
                    // Version numbers use "0" as the default, so a present but empty value is
                    // parsed from "0"; the image, menu, bundle and page versions below follow the
                    // same pattern.
                    appConfigurationModel.setAppVersion(getIntValue2(jsonObject, "appVersion", "0"));
                }
                if (jsonObject.has("androidUpgradeHtmlTitle")) {
                    // Upgrade texts are stored untrimmed and may contain HTML markup; an empty
                    // value takes the built-in wording.
                    appConfigurationModel.setAndroidUpgradeHtmlTitle(getStringValue(jsonObject, "androidUpgradeHtmlTitle", "<b>We have upgraded our KidMart app version and recommend you to download the same.</b>"));
                }
                if (jsonObject.has("androidUpgradeHtmlContent")) {
                    appConfigurationModel.setAndroidUpgradeHtmlContent(getStringValue(jsonObject, "androidUpgradeHtmlContent", "Upgrade now and enhance your baby and kids shopping experience."));
                }
                if (jsonObject.has("androidUpgradeIsCompulsory")) {
                    // Only a case-insensitive "True" makes the upgrade compulsory; an empty value
                    // uses "false".
                    appConfigurationModel.setAndroidUpgradeIsCompulsory(getBooleanValue(jsonObject, "androidUpgradeIsCompulsory", "false"));
                }
                if (jsonObject.has("androidSplashImgVersion")) {
                    appConfigurationModel.setAndroidSplashImgVersion(getIntValue2(jsonObject, "androidSplashImgVersion", "0"));
                }
                if (jsonObject.has("androidLogoGifVersion")) {
                    appConfigurationModel.setAndroidLogoGifVersion(getIntValue2(jsonObject, "androidLogoGifVersion", "0"));
                }
                if (jsonObject.has("boutiqueOfferStartDateTime")) {
                    // Offer start and end times are kept as plain text with no parsing or
                    // validation, so a malformed value is stored as given; only an empty value
                    // takes the fixed default.
                    appConfigurationModel.setBoutiqueOfferStartDateTime(getStringValue(jsonObject, "boutiqueOfferStartDateTime", "05/18/2016 00:00:00"));
                }
                if (jsonObject.has("boutiqueOfferEndDateTime")) {
                    appConfigurationModel.setBoutiqueOfferEndDateTime(getStringValue(jsonObject, "boutiqueOfferEndDateTime", "05/18/2016 00:00:00"));
                }
                if (jsonObject.has("boutiqueOffertagImg")) {
                    appConfigurationModel.setBoutiqueOffertagImg(getStringValue(jsonObject, "boutiqueOffertagImg", ""));
                }
                if (jsonObject.has("cartOfferTagStartDate")) {
                    appConfigurationModel.setCartOfferTagStartDate(getStringValue(jsonObject, "cartOfferTagStartDate", "05/18/2016 00:00:00"));
                }
                if (jsonObject.has("cartOfferTagEndDate")) {
                    appConfigurationModel.setCartOfferTagEndDate(getStringValue(jsonObject, "cartOfferTagEndDate", "05/18/2016 00:00:00"));
                }
                if (jsonObject.has("cartOfferTagImagePath")) {
                    appConfigurationModel.setCartOfferTagImagePath(getStringValue(jsonObject, "cartOfferTagImagePath", ""));
                }
                if (jsonObject.has("catLandingServiceVersion")) {
                    appConfigurationModel.setCatLandingServiceVersion(getIntValue2(jsonObject, "catLandingServiceVersion", "0"));
                }
                if (jsonObject.has("drawerMenuServiceVersion")) {
                    appConfigurationModel.setDrawerMenuServiceVersion(getIntValue2(jsonObject, "drawerMenuServiceVersion", "0"));
                }
                if (jsonObject.has("catLandingImagesVersion")) {
                    appConfigurationModel.setCatLandingImagesVersion(getIntValue2(jsonObject, "catLandingImagesVersion", "0"));
                }
                if (jsonObject.has("premiumbrandSorting")) {
                    appConfigurationModel.setPremiumbrandSorting(getStringValue(jsonObject, "premiumbrandSorting", "NewArrivals"));
                }
                if (jsonObject.has("cutomercarenos")) {
                    appConfigurationModel.setCutomerCareNos(getStringValue(jsonObject, "cutomercarenos", "+91-20-55501000,+91-20-55502000"));
                }
                if (jsonObject.has("androidUpgradeUrl")) {
                    appConfigurationModel.setAndroidUpgradeUrl(getStringValue(jsonObject, "androidUpgradeUrl", ""));
                }
                if (jsonObject.has("gst")) {
                    appConfigurationModel.setGstText(getStringValue(jsonObject, "gst", "Taxes"));
                }
                if (jsonObject.has("gstText")) {
                    appConfigurationModel.setApplicableGst(getStringValue(jsonObject, "gstText", "Applicable Taxes"));
                }
                if (jsonObject.has("gstPopupText")) {
                    appConfigurationModel.setGstPopupText(getStringValue(jsonObject, "gstPopupText", "Applicable Taxes on the basis of exact location will be charged on the discounted price at the time of Checkout. Taxes collected against every transaction will be paid to the Government by kidmart.example. Please refer to the Terms of Use for full details."));
                }
                if (jsonObject.has("gstTextForCart")) {
                    appConfigurationModel.setCartGstTaxLabel(getStringValue(jsonObject, "gstTextForCart", "Applicable Taxes"));
                }
                if (jsonObject.has("gstPopupTextForCart")) {
                    appConfigurationModel.setCartGstTaxApplicableMsg(getStringValue(jsonObject, "gstPopupTextForCart", "Applicable Taxes on the basis of exact location will be charged on the discounted price at the time of Checkout. Taxes collected against every transaction will be paid to the Government by kidmart.example. Please refer to the Terms of Use for full details."));
                }
                if (jsonObject.has("ParentingLastPoint")) {
                    appConfigurationModel.setParentingLastPoint(getStringValue(jsonObject, "ParentingLastPoint", ""));
                }
                if (jsonObject.has("ParentingLastPoingFolder")) {
                    appConfigurationModel.setParentingLastPointFolder(getStringValue(jsonObject, "ParentingLastPoingFolder", ""));
                }
                if (jsonObject.has("isPremium")) {
                    // The premium header flag is read as an int through the same helper, with "0"
                    // standing in for an empty value.
                    appConfigurationModel.setIsPremiumHeader(getIntValue2(jsonObject, "isPremium", "0"));
                }
                if (jsonObject.has("configHomePageVersion")) {
                    appConfigurationModel.setConfigHomePageVersion(getIntValue2(jsonObject, "configHomePageVersion", "0"));
                }
                if (jsonObject.has("uploadImageQuality")) {
                    // The parsed quality is stored without being clamped to any range.
                    appConfigurationModel.setUploadImageQuality(getIntValue2(jsonObject, "uploadImageQuality", "50"));
                }
                if (jsonObject.has("productExpiryMessage")) {
                    appConfigurationModel.setProductExpiryMessage(getStringValue(jsonObject, "productExpiryMessage", "on or after"));
                }
                if (jsonObject.has("mrpCatFilter")) {
                    // The filter string is stored as opaque text; this parser does not split or
                    // check it.
                    appConfigurationModel.setMrpCatFilter(getStringValue(jsonObject, "mrpCatFilter", "6#0,21#222-229-230-231-273-382-383-384"));
                }
                if (jsonObject.has("mrpCartInclusiveMessage")) {
                    appConfigurationModel.setMrpCartInclusiveMessage(getStringValue(jsonObject, "mrpCartInclusiveMessage", "Price is inclusive of all taxes"));
                }
                if (jsonObject.has("minDiscountPercentageIncTax")) {
                    // Numeric-looking settings such as this percentage and the loyalty minimum are
                    // stored as strings, so an empty value becomes the text "19" rather than a
                    // number.
                    appConfigurationModel.setMinDiscountPercentageIncTax(getStringValue(jsonObject, "minDiscountPercentageIncTax", "19"));
                }
                if (jsonObject.has("mrpPDPInclusiveMessage")) {
                    appConfigurationModel.setMrpPDPInclusiveMessage(getStringValue(jsonObject, "mrpPDPInclusiveMessage", "MRP incl. all taxes; Add'l charges may apply on discounted price"));
                }
                if (jsonObject.has("imgExtension")) {
                    appConfigurationModel.setImgExtension(getStringValue(jsonObject, "imgExtension", ".webp"));
                }
                if (jsonObject.has("expiryTooltipMessage")) {
                    appConfigurationModel.setExpiryTooltipMessage(getStringValue(jsonObject, "expiryTooltipMessage", "Delivered product might have a later expiry date than displayed. Please check the physical product to verify."));
                }
                if (jsonObject.has("reactNativeJsVersion")) {
                    appConfigurationModel.setReactNativeJsVersion(getIntValue2(jsonObject, "reactNativeJsVersion", "0"));
                }
                if (jsonObject.has("reactNativeJsPath")) {
                    appConfigurationModel.setReactNativeJsPath(getStringValue(jsonObject, "reactNativeJsPath", ""));
                }
                if (jsonObject.has("noOfTimesToShowSplashImage")) {
                    // An empty count is parsed from "7".
                    appConfigurationModel.setNoOfTimesToShowSplashImage(getIntValue2(jsonObject, "noOfTimesToShowSplashImage", "7"));
                }
                if (jsonObject.has("checkAssemblyService")) {
                    // Defaults to "true", so a present but empty value enables the check, while
                    // any text other than "True" (ignoring case) disables it.
                    appConfigurationModel.setCheckAssemblyService(getBooleanValue(jsonObject, "checkAssemblyService", "true"));
                }
                if (jsonObject.has("assemblyServicePricesCatSub")) {
                    // Trimmed after defaulting, as the service paths are.
                    appConfigurationModel.setAssemblyServicePricesCatSub(getStringValue(jsonObject, "assemblyServicePricesCatSub", "").trim());
                }
                if (jsonObject.has("listingLoadMorePages")) {
                    appConfigurationModel.setListingLoadMorePages(getStringValue(jsonObject, "listingLoadMorePages", ""));
                }
                if (jsonObject.has("communityTabs")) {
                    appConfigurationModel.setCommunityTabs(getStringValue(jsonObject, "communityTabs", ""));
                }
                if (jsonObject.has("cmSupportedSubCat")) {
                    appConfigurationModel.setCmSupportedSubCat(getStringValue(jsonObject, "cmSupportedSubCat", ""));
                }
                if (jsonObject.has("reactNativeJSPathV1")) {
                    appConfigurationModel.setReactNativeJSPathV1(getStringValue(jsonObject, "reactNativeJSPathV1", ""));
                }
                if (jsonObject.has("parentingBaseUrl")) {
                    appConfigurationModel.setParentingBaseUrl(getStringValue(jsonObject, "parentingBaseUrl", ""));
                }
                if (jsonObject.has("parentingMobileBaseUrl")) {
                    appConfigurationModel.setParentingMobileBaseUrl(getStringValue(jsonObject, "parentingMobileBaseUrl", ""));
                }
                if (jsonObject.has("baseUrl")) {
                    appConfigurationModel.setBaseUrl(getStringValue(jsonObject, "baseUrl", ""));
                }
                if (jsonObject.has("androidsinglebundlepath")) {
                    appConfigurationModel.setAndroidCommonBundlePath(getStringValue(jsonObject, "androidsinglebundlepath", ""));
                }
                if (jsonObject.has("androidsinglebundleversion")) {
                    appConfigurationModel.setAndroidCommonBundleVersion(getIntValue2(jsonObject, "androidsinglebundleversion", "0"));
                }
                if (jsonObject.has("parentingSignupPopupVersion")) {
                    appConfigurationModel.setParentingSignupPopupVersion(getIntValue2(jsonObject, "parentingSignupPopupVersion", ""));
                }
                if (jsonObject.has("parentingmemorypass")) {
                    appConfigurationModel.setParentingMemoryPass(getStringValue(jsonObject, "parentingmemorypass", ""));
                }
                if (jsonObject.has("urlconfigbasepath")) {
                    // A present but empty value falls back to the built-in config address.
                    appConfigurationModel.setUrlConfigBaseUrl(getStringValue(jsonObject, "urlconfigbasepath", "https://community.kidmart.example/config/getBaseUrl"));
                }
                if (jsonObject.has("drawerParentingMenuServiceVersion")) {
                    appConfigurationModel.setDrawerParentingMenuServiceVersion(getIntValue2(jsonObject, "drawerParentingMenuServiceVersion", "0"));
                }
                if (jsonObject.has("cityFilterVersion")) {
                    appConfigurationModel.setCityFilterVersion(getIntValue2(jsonObject, "cityFilterVersion", "0"));
                }
                // Each location setting has an "_ar" twin read the same way; the pairs are
                // independent, so one can be present without the other.
                if (jsonObject.has("deliverylocation")) {
                    appConfigurationModel.setDelivaryLocation(getStringValue(jsonObject, "deliverylocation", ""));
                }
                if (jsonObject.has("deliverylocation_ar")) {
                    appConfigurationModel.setDelivaryLocation_ar(getStringValue(jsonObject, "deliverylocation_ar", ""));
                }
                if (jsonObject.has("defaultPincode")) {
                    appConfigurationModel.setDefaultPincode(getStringValue(jsonObject, "defaultPincode", ""));
                }
                if (jsonObject.has("defaultPincode_ar")) {
                    appConfigurationModel.setDefaultPincode_ar(getStringValue(jsonObject, "defaultPincode_ar", ""));
                }
                if (jsonObject.has("defaultLocation")) {
                    appConfigurationModel.setDefaultLocation(getStringValue(jsonObject, "defaultLocation", ""));
                }
                if (jsonObject.has("defaultLocation_ar")) {
                    appConfigurationModel.setDefaultLocation_ar(getStringValue(jsonObject, "defaultLocation_ar", ""));
                }
                if (jsonObject.has("defaultEmairates")) {
                    appConfigurationModel.setDefaultEmairates(getStringValue(jsonObject, "defaultEmairates", ""));
                }
                if (jsonObject.has("defaultEmairates_ar")) {
                    appConfigurationModel.setDefaultEmairates_ar(getStringValue(jsonObject, "defaultEmairates_ar", ""));
                }
                if(jsonObject.has("catIdNotHavingQuantityLeftTag")){
                    appConfigurationModel.setCatIdNotHavingQuantityLeftTag(getStringValue(jsonObject,"catIdNotHavingQuantityLeftTag",""));
                }
                if (jsonObject.has("giftCertificateSubCatId")) {
                    // Read with optString directly rather than getStringValue, so no default and
                    // no trim apply: an empty or JSON-null value stores "".
                    String strValue = jsonObject.optString("giftCertificateSubCatId", "");
                    appConfigurationModel.setSubCatIdCart(strValue);
                }
                if (jsonObject.has("giftCertificateBrandId")) {
                    // Stored as read, exactly like the sub-category id above.
                    String strValue = jsonObject.optString("giftCertificateBrandId", "");
                    appConfigurationModel.setBrandIdCart(strValue);

                }
                if (jsonObject.has("assemblyId")) {
                    appConfigurationModel.setAssemblyId(getStringValue(jsonObject,"assemblyId",""));
                }
                if (jsonObject.has("useLotame")) {
                    // An empty value uses "false", so only an explicit "True", in any case,
                    // switches it on.
                    appConfigurationModel.setUseLotame(getBooleanValue(jsonObject,"useLotame","false"));
                }
                if (jsonObject.has("minloyaltycashforredeem")) {
                    appConfigurationModel.setMinloyaltycashforredeem(getStringValue(jsonObject, "minloyaltycashforredeem","25"));
                }
                if (jsonObject.has("newdynamiclink")) {
                    // The stored prefix takes the built-in default when the value is empty. The
                    // debug line below re-reads the key with "" as its default, so it logs the raw
                    // value, which can be empty while the model holds the default.
                    appConfigurationModel.setFirebaseDynamicLinkPrefix(getStringValue(jsonObject, "newdynamiclink","https://links.kidmart.example/"));
                    Logger.getInstance().logDebug("AppConfigurationParser",getStringValue(jsonObject, "newdynamiclink",""));
                }
                if (jsonObject.has("consolewbtags")) {
                    appConfigurationModel.setConsolewbtags(getStringValue(jsonObject, "consolewbtags", ""));
                }
                if (jsonObject.has("footwearsizeconfig")) {
                    appConfigurationModel.setFootwearsizeconfig(getStringValue(jsonObject, "footwearsizeconfig", ""));
                }
                if (jsonObject.has("graylogThreshold")) {
                    // Reached only when the key is present. An empty or non-numeric value stores
                    // the 15000 default.
                    appConfigurationModel.setGrayLogWebPageThresold(getLongValue(jsonObject, "graylogThreshold", 15000L));
                }
                if (jsonObject.has("giftcerdefselpriceprodid")) {
                    appConfigurationModel.setGiftCertificateProductID(getStringValue(jsonObject, "giftcerdefselpriceprodid", ""));
                }
                if (jsonObject.has("ratingDailogInterval")) {
                    appConfigurationModel.setRatingdailoginterval(getIntValue2(jsonObject, "ratingDailogInterval", ""));
                }
                // Once the last key is read, the filled model is logged at error level through its
                // toString.
                Logger.getInstance().logError("AppConfigurationParser", "appConfigurationModel: " + appConfigurationModel.toString());
            } catch (Exception ex) {
                // Any exception stops the remaining keys but is only printed, and the keys read
                // before the failure stay set.
                ex.printStackTrace();
            }
            // Runs after the catch as well, so a model filled only up to a failing key is still
            // delivered as a success.
            callback.onSuccess(appConfigurationModel);
        } else {
            // This fixed string and code are the only failure this method ever reports.
            callback.onError("RESPONSE_NULL", 20);
        }
    }

    /**
     * onSuccess may carry a partly filled model; onError carries only the fixed null-response
     * pair.
     */
    public interface AppConfigCallback {
        void onError(String errMessage, int connectionID);

        void onSuccess(AppConfigurationModel appConfigurationModel);
    }
}
