/*
 * Persists the server's app configuration in the private APP_CONFIG preferences and hands each
 * value back with a fixed default. setConfiguration writes the model's fields in one chained
 * commit, and each getter reads the preference name it was written under, so a renamed name must
 * change in both places. Community tabs and the deep link force flag have their own setters, and
 * getMaxImageUploadSize and the per-language getters read names that setConfiguration does not
 * write. The URL getters at the end skip these preferences and resolve keys through
 * BaseUrlManager.lookup with the LIVE environment.
 */
package app.config;

import android.content.Context;

import app.log.AppContextHolder;

import eltalia.commonlibrary.api.network.model.AppConfigurationModel;

/**
 * The app configuration that the server sends (AppConfigurationModel), kept in the APP_CONFIG
 * preferences so that it survives a restart; AppPrefsHelper hands it out as the session prefs. The
 * *_URL_KEY names and getString/getValue look up entries of the server's URL config.
 */
public class AppConfig extends SpHelper implements ConfigType {

    /**
     * Names of entries in the server's URL config, not preference names; they fit the key argument
     * of getString or getValue.
     */
    public static final String PROFILE_URL_KEY = "engage_profile_url";
    public static final String ATTRIBUTE_URL_KEY = "engage_attribute_url";
    public static final String PRIMARY_SESSION_URL_KEY = "engage_session_url";
    public static final String SECONDARY_SESSION_URL_KEY = "engage_secondary_session_url";
    public static final String KEY_TOKEN_URL = "engage_token_url";
    public static final String KEY_EVENT_URL = "engage_event_url";
    public static final String childList = "engage_graylog_url";

    private static final String TAG = "AppConfig";
    /**
     * Built lazily by getInstance; the constructor dereferences the context from AppContextHolder,
     * so the first call must come after that holder has one, or getSharedPreferences throws on a
     * null context.
     */
    private static AppConfig instance;

    private AppConfig() {
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE), TAG);
    }

    /**
     * synchronized so two threads making the first call at once still get one shared instance and
     * one preferences handle.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Drops the stored configuration; the getters return their defaults until the next
     * setConfiguration.
     */
    public void reset() {
        clear(TAG);
    }

    public void setConfiguration(AppConfigurationModel model) {
        // A null model leaves every stored value as it was.
        if (model == null) {
            return;
        }
        // All puts share one editor chain ended by commit, which writes synchronously, so getters
        // called once this method returns see the new values. Some preference names differ from
        // the model's getters: deepLinkVersion takes getReactNativeJsVersion, and
        // giftCertificateProductId is read back by getDefaultGiftCertPrice.
        editor.putString("assemblyId", model.getAssemblyId())
                .putLong("callTime", model.getCallTime())
                .putInt("catLandingServiceVersion", model.getCatLandingServiceVersion())
                .putInt("configHomePageVersion", model.getConfigHomePageVersion())
                .putString("customerCareNos", model.getCutomerCareNos())
                .putInt("deepLinkVersion", model.getReactNativeJsVersion())
                .putString("giftCertificateProductId", model.getGiftCertificateProductID())
                .putInt("drawerParentingMenuServiceVersion", model.getDrawerParentingMenuServiceVersion())
                .putString("dynamicLink", model.getFirebaseDynamicLinkPrefix())
                .putLong("grayLogWebThreshold", model.getGrayLogWebPageThresold())
                .putString("gstText", model.getGstText())
                .putString("imgExtension", model.getImgExtension())
                .putInt("noOfTimesToShowSplashImage", model.getNoOfTimesToShowSplashImage())
                .putString("parentingLastPointFolder", model.getParentingLastPointFolder())
                .putString("premiumBrandSorting", model.getPremiumbrandSorting())
                .putInt("ratingDialogInterval", model.getRatingdailoginterval())
                .putInt("splash", model.getSplashConfig())
                .putString("tagsWebConsoleMsgs", model.getConsolewbtags())
                .putInt("uploadImageQuality", model.getUploadImageQuality())
                .putBoolean("useLotame", model.isUseLotame())
                .putInt("androidSplashImgVersion", model.getAndroidSplashImgVersion())
                .putString("boutiqueOfferStartDateTime", model.getBoutiqueOfferStartDateTime())
                .putString("boutiqueOfferEndDateTime", model.getBoutiqueOfferEndDateTime())
                .putString("boutiqueOfferTagImg", model.getBoutiqueOffertagImg())
                .putString("brandId", model.getBrandIdCart())
                .putString("subCategoryId", model.getSubCatIdCart())
                .putString("stockLeftHiddenCategories", model.getCatIdNotHavingQuantityLeftTag())
                .putString("stopPageNumbers", model.getListingLoadMorePages())
                .putString("webBaseUrl", model.getParentingMobileBaseUrl())
                .putString("urlConfigBaseUrl", model.getUrlConfigBaseUrl())
                .commit();
    }

    /**
     * Returns "" until setCommunityTabsConfiguration has stored a value; AppConstants treats "" as
     * no server tabs and falls back to its built-in tab list.
     */
    public String getCommunityTabs() {
        return text("communityTabs", "");
    }

    /**
     * Separate from setConfiguration, so the tabs change only through this call; a null model is
     * ignored.
     */
    public void setCommunityTabsConfiguration(AppConfigurationModel model) {
        if (model != null) {
            putString(TAG, "communityTabs", model.getCommunityTabs());
        }
    }

    /**
     * Returns value whenever the preference is missing or getString yields null, so every text
     * getter below gives a non-null string for a non-null default.
     */
    private String text(String name, String value) {
        String stored = prefs.getString(name, value);
        return stored != null ? stored : value;
    }

    public String getAssemblyId() {
        return text("assemblyId", "");
    }

    /**
     * Same stored value as getAssemblyId; there is no separate key preference.
     */
    public String getAssemblyKey() {
        return getAssemblyId();
    }

    public long getCallTime() {
        return prefs.getLong("callTime", 0L);
    }

    public int getCatLandingServiceVersion() {
        return prefs.getInt("catLandingServiceVersion", 0);
    }

    public int getConfigHomePageVersion() {
        return prefs.getInt("configHomePageVersion", 0);
    }

    public String getCustomerCareNos() {
        return text("customerCareNos", "");
    }

    public int getDeepLinkVersion() {
        return prefs.getInt("deepLinkVersion", 0);
    }

    public String getDefaultGiftCertPrice() {
        return text("giftCertificateProductId", "");
    }

    public int getDrawerParentingMenuServiceVersion() {
        return prefs.getInt("drawerParentingMenuServiceVersion", 0);
    }

    public String getDynamicLink() {
        return text("dynamicLink", "");
    }

    /**
     * Returns 15000 until setConfiguration stores a threshold.
     */
    public long getGrayLogWebThresholdVal() {
        return prefs.getLong("grayLogWebThreshold", 15000L);
    }

    public String getGstText() {
        return text("gstText", "");
    }

    public String getImgExtension() {
        return text("imgExtension", ".jpg");
    }

    /**
     * setConfiguration never writes maxImageUploadSize, so unless other code stores it this
     * returns 5 × 1024 × 1024 = 5,242,880.
     */
    public long getMaxImageUploadSize() {
        return prefs.getLong("maxImageUploadSize", 5L * 1024 * 1024);
    }

    public int getNoOfTimesToShowSplashImage() {
        return prefs.getInt("noOfTimesToShowSplashImage", 7);
    }

    public String getParentingLastPointFolder() {
        return text("parentingLastPointFolder", "");
    }

    public String getPremiumBrandSorting() {
        return text("premiumBrandSorting", "");
    }

    public int getRatingDialogInterval() {
        // Returns -1, not 0, while nothing is stored, so an unset interval can be told apart from
        // a stored zero.
        return prefs.getInt("ratingDialogInterval", -1);
    }

    public int getSplash() {
        return prefs.getInt("splash", 0);
    }

    public String getTagsWebConsoleMsgs() {
        return text("tagsWebConsoleMsgs", "");
    }

    public int getUploadImageQuality() {
        return prefs.getInt("uploadImageQuality", 50);
    }

    public boolean isUseLotame() {
        return prefs.getBoolean("useLotame", false);
    }

    public int getAndroidSplashImgVersion() {
        return prefs.getInt("androidSplashImgVersion", 0);
    }

    public String getBoutiqueOfferStartDateTime() {
        return text("boutiqueOfferStartDateTime", "");
    }

    public String getBoutiqueOfferEndDateTime() {
        return text("boutiqueOfferEndDateTime", "");
    }

    public String getBoutiqueOfferTagImg() {
        return text("boutiqueOfferTagImg", "");
    }

    public String getBrandId() {
        return text("brandId", "");
    }

    public String getSubCategoryId() {
        return text("subCategoryId", "");
    }

    public String getStockLeftHiddenCategories() {
        return text("stockLeftHiddenCategories", "");
    }

    public String getStopPageNumbers() {
        return text("stopPageNumbers", "");
    }

    public String getWebBaseUrl() {
        String url = text("webBaseUrl", "");
        return url.length() > 0 ? url : AppEnvironment.serverUrl(Environment2.LIVE);
    }

    public String getUrlConfigBaseUrl() {
        return text("urlConfigBaseUrl", "");
    }

    public boolean isDeepLinkForceUpdate() {
        return prefs.getBoolean("deepLinkForceUpdate", false);
    }

    /**
     * In this class only this setter writes deepLinkForceUpdate; setConfiguration does not, so a
     * new server configuration leaves the flag as it was.
     */
    public void setDeepLinkForceUpdate(boolean forceUpdate) {
        putBoolean(TAG, "deepLinkForceUpdate", forceUpdate);
    }

    /**
     * The language code is appended to the name, so "en" reads languageConfig_en; the filter and
     * age range getters follow the same pattern.
     */
    public String getLanguageConfig(String languageCode) {
        return text("languageConfig_" + languageCode, "");
    }

    public String getFilterConfig(String languageCode) {
        return text("filterConfig_" + languageCode, "");
    }

    public String getAgeRangeConfig(String languageCode) {
        return text("ageRangeConfig_" + languageCode, "");
    }

    // ---- URL config entries

    public String getString(Environment2 env, String key, String defaultValue) {
        // getString and getValue both pass their arguments straight to BaseUrlManager.lookup, so
        // they return the same result: the config entry, else defaultValue if non-empty, else key
        // as a path under env's server root.
        return BaseUrlManager.lookup(env, key, defaultValue);
    }

    public String getValue(Environment2 env, String key, String defaultValue) {
        return BaseUrlManager.lookup(env, key, defaultValue);
    }

    public String getCommunityNotificationsUrl(String userId) {
        return getString(Environment2.LIVE, "community_notifications", "") + "?user_id=" + userId;
    }

    public String getDisclaimerUrl() {
        return getString(Environment2.LIVE, "vaccination_disclaimer", "");
    }

    public String getHospitalBagsChecklistUrl() {
        return getString(Environment2.LIVE, "hospital_bags_checklist", "");
    }

    public String getInviteCreditsUrl() {
        return getString(Environment2.LIVE, "invite_credits", "");
    }

    public String getMyRefCodeUrl() {
        return getString(Environment2.LIVE, "my_ref_code", "");
    }

    public String getOsrTypeUrl() {
        return getString(Environment2.LIVE, "osr_types", "");
    }

    public String getPregnancyTestInfoUrl() {
        return getString(Environment2.LIVE, "pregnancy_test_info", "");
    }

    public String getServerDateTimeUrl() {
        return getString(Environment2.LIVE, "server_datetime", "");
    }

    public String getUserConsentUrl(String source) {
        // source is appended after lookup resolves the base, so an empty source still adds
        // "?source=" with nothing after it.
        return getString(Environment2.LIVE, "user_consent", "") + "?source=" + source;
    }

    public String getUserReviewUrl() {
        return getString(Environment2.LIVE, "user_review", "");
    }

    public String getVaccinationFaqUrl() {
        return getString(Environment2.LIVE, "vaccination_faq", "");
    }

    public String getGsoSubscribeUrl() {
        return getString(Environment2.LIVE, "gso_subscribe", "");
    }
}
