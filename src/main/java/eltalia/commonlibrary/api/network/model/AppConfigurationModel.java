/*
 * Holds app configuration values in ninety private fields, each with one plain getter and one
 * plain setter, and a toString that builds a one-line dump. Nothing here reads, validates or
 * converts data. Setters store their argument unchanged, including null, and getters return
 * whatever is stored. Only the implicit no-argument constructor exists, so a new instance carries
 * just the field initializers until setters run. Setters can be called in any order, because no
 * setter touches a field other than its own. Many number-like settings are kept as Strings, so any
 * parsing is left to the code that reads them.
 */
package eltalia.commonlibrary.api.network.model;

/**
 * Model for the app configuration.
 */
public class AppConfigurationModel {

    /**
     * A String field initialized to "" here starts out empty rather than null. A String field
     * declared without an initializer starts as null, so an untouched instance returns a mix of
     * empty strings and nulls depending on the field. Callers that test only for isEmpty() or only
     * for null will treat the two groups differently.
     */
    private String svcServicePath = "";

    private String svcsServicePath = "";

    private String checkoutServicePath = "";

    private String myAccountSecureSvcsService = "";

    private String myAccountSecureService = "";

    /**
     * An untouched instance reports 0 for both versionCode and appVersion. Here it is the explicit
     * initializer; for appVersion it is the Java default for an int field.
     */
    private int versionCode = 0;

    private String juggad = "";

    /**
     * callTime starts at 0L and changes only through setCallTime. Nothing in this class reads a
     * clock or updates it on its own.
     */
    private long callTime = 0L;

    /**
     * The false initializer matches the Java default. The getter follows the boolean naming style,
     * isShowCancelProcess, not getShowCancelProcess.
     */
    private boolean showCancelProcess = false;

    /**
     * This is the only String field with a non-empty default. A reader that needs a number must
     * parse it: Integer.parseInt on the default "150" gives 150. The same call throws
     * NumberFormatException once the value has been set to "" or to text that isn't an integer.
     */
    private String assemblyServicePrice = "150";

    private String assemblyServicePricesCatSub = "";

    private String listingServicePath = "";

    private String communityServicePath = "";

    private String logServicePath = "";

    private String boutiqueListingPaging = "";

    /**
     * splashConfig is a plain int with no range check anywhere in this class, so any int value set
     * later is kept as is.
     */
    private int splashConfig = 0;

    private int appVersion;

    /**
     * From here down to cartGstTaxApplicableMsg no field has an initializer. The Strings start
     * null, the ints start 0, and androidUpgradeIsCompulsory starts false, until a setter assigns
     * them.
     */
    private String androidUpgradeHtmlTitle;

    private String androidUpgradeHtmlContent;

    /**
     * Its getter is named isAndroidUpgradeIsCompulsory; the Is from the field name is kept after
     * the is prefix.
     */
    private boolean androidUpgradeIsCompulsory;

    private int androidSplashImgVersion;

    private int androidLogoGifVersion;

    /**
     * The start and end values here and for the cart offer tag are plain Strings. This class does
     * no date parsing or format check and doesn't compare start with end, so any ordering or
     * validity check belongs to the reader.
     */
    private String boutiqueOfferStartDateTime;

    private String boutiqueOfferEndDateTime;

    private String boutiqueOffertagImg;

    private String cartOfferTagStartDate;

    private String cartOfferTagEndDate;

    private String cartOfferTagImagePath;

    /**
     * These version counters are independent ints. Setting one never changes another, and none of
     * them is compared with appVersion or versionCode inside this class.
     */
    private int catLandingServiceVersion;

    private int drawerMenuServiceVersion;

    private int drawerParentingMenuServiceVersion;

    private int cityFilterVersion;

    private int catLandingImagesVersion;

    private String premiumbrandSorting;

    private String cutomerCareNos;

    private String androidUpgradeUrl;

    private String gstText;          // text to be displayed for GST info

    private String gstPopupText;     // text to be displayed in GST popup

    private String applicableGst;

    private String cartGstTaxLabel;

    private String cartGstTaxApplicableMsg;

    /**
     * Explicit initializers start again from this field. parentingLastPoint and
     * parentingLastPointFolder begin as "" rather than null.
     */
    private String parentingLastPoint = "";

    private String parentingLastPointFolder = "";

    /**
     * This is an int, not a boolean. getIsPremiumHeader and setIsPremiumHeader pass any int
     * through, so values other than 0 and 1 are stored and returned unchanged.
     */
    private int isPremiumHeader = 0;

    private int configHomePageVersion = 0;

    /**
     * The default is 50. setUploadImageQuality does no clamping, so 150 or -5 would be stored and
     * returned exactly as given.
     */
    private int uploadImageQuality=50;

    /**
     * The message and filter fields from here through minDiscountPercentageIncTax have no
     * initializer and read null until set.
     */
    private String productExpiryMessage;

    private String expiryTooltipMessage;

    private String mrpCatFilter;

    private String mrpPDPInclusiveMessage;

    private String mrpCartInclusiveMessage;

    /**
     * minDiscountPercentageIncTax is numeric-sounding but kept as a String, and it starts null.
     * Any parse by a caller has to handle the unset case before calling a parse method.
     */
    private String minDiscountPercentageIncTax;

    /**
     * This is the only int field named with Version that starts at 1. Every other Version field
     * starts at 0, explicitly or by the Java default.
     */
    private int reactNativeJsVersion = 1;

    private String reactNativeJsPath = "";

    /**
     * imgExtension has no initializer, so it reads null until set, unlike the neighbouring path
     * fields that start as "".
     */
    private String imgExtension;

    /**
     * The default is 7. The class only stores this number; it keeps no counter of its own and
     * never decrements it.
     */
    private int noOfTimesToShowSplashImage = 7;

    /**
     * This is the only boolean field that starts as true. The other three booleans start false,
     * either explicitly or by default.
     */
    private boolean checkAssemblyService = true;

    private String communityTabs = "";

    private String cmSupportedSubCat = "";

    /**
     * reactNativeJSPathV1 and reactNativeJsPath are separate fields with no link between them.
     * Setting one leaves the other unchanged.
     */
    private String reactNativeJSPathV1 = "";

    private String parentingBaseUrl = "";

    private String parentingMobileBaseUrl = "";

    /**
     * The base URL strings are stored exactly as given. There is no URL parsing, trailing-slash
     * handling or joining with the path fields in this class.
     */
    private String baseUrl = "";

    private String urlConfigBaseUrl = "";

    /**
     * androidCommonBundlePath and androidCommonBundleVersion are set independently. This class
     * never checks that a non-empty path has a non-zero version.
     */
    private String androidCommonBundlePath = "";

    private int androidCommonBundleVersion = 0;

    private int parentingSignupPopupVersion = 0;

    private String appLifeline = "";

    private String parentingMemoryPass = "";

    private String subCatIdCart = "";

    private String brandIdCart = "";

    private String assemblyId = "";

    /**
     * defaultLocation has no initializer and is not written out by toString. The same holds for
     * the defaultEmairates and defaultPincode fields, their _ar variants, defaultLocation_ar,
     * delivaryLocation_ar and consolewbtags.
     */
    private String defaultLocation;

    /**
     * minloyaltycashforredeem is kept as a String defaulting to "". Parsing the default with
     * Integer.parseInt would throw NumberFormatException.
     */
    private String minloyaltycashforredeem = "";

    /**
     * Starts false, and only setUseLotame changes it.
     */
    private boolean useLotame = false;

    private String catIdNotHavingQuantityLeftTag = "";

    private String firebaseDynamicLinkPrefix = "";

    private String footwearsizeconfig = "";

    /**
     * This is a long with default 15000. Together with callTime, it is one of only two long
     * fields; setGrayLogWebPageThresold accepts any long without a bound check.
     */
    private long grayLogWebPageThresold = 15000L;

    private String listingLoadMorePages = "";

    /**
     * Each _ar field is a separate value with its own getter and setter. Nothing copies a base
     * value into its _ar partner or falls back from one to the other, so both read null until each
     * is set.
     */
    private String defaultEmairates;

    private String defaultEmairates_ar;

    private String defaultLocation_ar;

    private String defaultPincode;

    private String defaultPincode_ar;

    /**
     * Starts as "" rather than null, but toString leaves it out, so a logged dump never shows it.
     */
    private String giftCertificateProductID = "";

    /**
     * This is the only field with a negative default, -1. toString prints it between single
     * quotes, so an untouched instance shows ratingdailoginterval='-1'.
     */
    private int ratingdailoginterval = -1;

    /**
     * delivaryLocation appears in toString output, but its partner delivaryLocation_ar does not.
     */
    private String delivaryLocation;

    private String delivaryLocation_ar;

    private String consolewbtags;

    /**
     * This getter and every getter below return the field directly, with no default substituted. A
     * String that had no initializer comes back null until set, and one initialized to "" comes
     * back empty.
     */
    public String getAndroidCommonBundlePath() {
        return androidCommonBundlePath;
    }

    public int getAndroidCommonBundleVersion() {
        return androidCommonBundleVersion;
    }

    public int getAndroidLogoGifVersion() {
        return androidLogoGifVersion;
    }

    public int getAndroidSplashImgVersion() {
        return androidSplashImgVersion;
    }

    public String getAndroidUpgradeHtmlContent() {
        return androidUpgradeHtmlContent;
    }

    public String getAndroidUpgradeHtmlTitle() {
        return androidUpgradeHtmlTitle;
    }

    public String getAndroidUpgradeUrl() {
        return androidUpgradeUrl;
    }

    public String getAppLifeline() {
        return appLifeline;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getApplicableGst() {
        return applicableGst;
    }

    public String getAssemblyId() {
        return assemblyId;
    }

    /**
     * This returns the raw String, "150" on a new instance, and leaves any numeric conversion to
     * the caller.
     */
    public String getAssemblyServicePrice() {
        return assemblyServicePrice;
    }

    public String getAssemblyServicePricesCatSub() {
        return assemblyServicePricesCatSub;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBoutiqueListingPaging() {
        return boutiqueListingPaging;
    }

    public String getBoutiqueOfferEndDateTime() {
        return boutiqueOfferEndDateTime;
    }

    public String getBoutiqueOfferStartDateTime() {
        return boutiqueOfferStartDateTime;
    }

    public String getBoutiqueOffertagImg() {
        return boutiqueOffertagImg;
    }

    public String getBrandIdCart() {
        return brandIdCart;
    }

    /**
     * This returns 0L unless setCallTime has run, since nothing else in the class writes callTime.
     */
    public long getCallTime() {
        return callTime;
    }

    public String getCartGstTaxApplicableMsg() {
        return cartGstTaxApplicableMsg;
    }

    public String getCartGstTaxLabel() {
        return cartGstTaxLabel;
    }

    public String getCartOfferTagEndDate() {
        return cartOfferTagEndDate;
    }

    public String getCartOfferTagImagePath() {
        return cartOfferTagImagePath;
    }

    public String getCartOfferTagStartDate() {
        return cartOfferTagStartDate;
    }

    public String getCatIdNotHavingQuantityLeftTag() {
        return catIdNotHavingQuantityLeftTag;
    }

    public int getCatLandingImagesVersion() {
        return catLandingImagesVersion;
    }

    public int getCatLandingServiceVersion() {
        return catLandingServiceVersion;
    }

    public String getCheckoutServicePath() {
        return checkoutServicePath;
    }

    public int getCityFilterVersion() {
        return cityFilterVersion;
    }

    public String getCmSupportedSubCat() {
        return cmSupportedSubCat;
    }

    public String getCommunityServicePath() {
        return communityServicePath;
    }

    public String getCommunityTabs() {
        return communityTabs;
    }

    public int getConfigHomePageVersion() {
        return configHomePageVersion;
    }

    public String getConsolewbtags() {
        return consolewbtags;
    }

    public String getCutomerCareNos() {
        return cutomerCareNos;
    }

    public String getDefaultEmairates() {
        return defaultEmairates;
    }

    public String getDefaultEmairates_ar() {
        return defaultEmairates_ar;
    }

    public String getDefaultLocation() {
        return defaultLocation;
    }

    public String getDefaultLocation_ar() {
        return defaultLocation_ar;
    }

    public String getDefaultPincode() {
        return defaultPincode;
    }

    public String getDefaultPincode_ar() {
        return defaultPincode_ar;
    }

    public String getDelivaryLocation() {
        return delivaryLocation;
    }

    public String getDelivaryLocation_ar() {
        return delivaryLocation_ar;
    }

    public int getDrawerMenuServiceVersion() {
        return drawerMenuServiceVersion;
    }

    public int getDrawerParentingMenuServiceVersion() {
        return drawerParentingMenuServiceVersion;
    }

    public String getExpiryTooltipMessage() {
        return expiryTooltipMessage;
    }

    public String getFirebaseDynamicLinkPrefix() {
        return firebaseDynamicLinkPrefix;
    }

    public String getFootwearsizeconfig() {
        return footwearsizeconfig;
    }

    public String getGiftCertificateProductID() {
        return giftCertificateProductID;
    }

    public long getGrayLogWebPageThresold() {
        return grayLogWebPageThresold;
    }

    public String getGstPopupText() {
        return gstPopupText;
    }

    public String getGstText() {
        return gstText;
    }

    public String getImgExtension() {
        return imgExtension;
    }

    /**
     * This returns an int, so a caller that wants a yes or no must decide itself how to treat
     * values other than 0 and 1.
     */
    public int getIsPremiumHeader() {
        return isPremiumHeader;
    }

    public String getJuggad() {
        return juggad;
    }

    public String getListingLoadMorePages() {
        return listingLoadMorePages;
    }

    public String getListingServicePath() {
        return listingServicePath;
    }

    public String getLogServicePath() {
        return logServicePath;
    }

    public String getMinDiscountPercentageIncTax() {
        return minDiscountPercentageIncTax;
    }

    public String getMinloyaltycashforredeem() {
        return minloyaltycashforredeem;
    }

    public String getMrpCartInclusiveMessage() {
        return mrpCartInclusiveMessage;
    }

    public String getMrpCatFilter() {
        return mrpCatFilter;
    }

    public String getMrpPDPInclusiveMessage() {
        return mrpPDPInclusiveMessage;
    }

    public String getMyAccountSecureService() {
        return myAccountSecureService;
    }

    public String getMyAccountSecureSvcsService() {
        return myAccountSecureSvcsService;
    }

    public int getNoOfTimesToShowSplashImage() {
        return noOfTimesToShowSplashImage;
    }

    public String getParentingBaseUrl() {
        return parentingBaseUrl;
    }

    public String getParentingLastPoint() {
        return parentingLastPoint;
    }

    public String getParentingLastPointFolder() {
        return parentingLastPointFolder;
    }

    public String getParentingMemoryPass() {
        return parentingMemoryPass;
    }

    public String getParentingMobileBaseUrl() {
        return parentingMobileBaseUrl;
    }

    public int getParentingSignupPopupVersion() {
        return parentingSignupPopupVersion;
    }

    public String getPremiumbrandSorting() {
        return premiumbrandSorting;
    }

    public String getProductExpiryMessage() {
        return productExpiryMessage;
    }

    /**
     * This returns -1 on an untouched instance, because that is the field's initializer.
     */
    public int getRatingdailoginterval() {
        return ratingdailoginterval;
    }

    public String getReactNativeJSPathV1() {
        return reactNativeJSPathV1;
    }

    public String getReactNativeJsPath() {
        return reactNativeJsPath;
    }

    /**
     * This returns 1 on a new instance, not 0 like the other version getters.
     */
    public int getReactNativeJsVersion() {
        return reactNativeJsVersion;
    }

    public int getSplashConfig() {
        return splashConfig;
    }

    public String getSubCatIdCart() {
        return subCatIdCart;
    }

    public String getSvcServicePath() {
        return svcServicePath;
    }

    public String getSvcsServicePath() {
        return svcsServicePath;
    }

    public int getUploadImageQuality() {
        return uploadImageQuality;
    }

    public String getUrlConfigBaseUrl() {
        return urlConfigBaseUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * The four boolean fields use is-prefixed getters from here on, while isPremiumHeader, an int,
     * is read through getIsPremiumHeader instead.
     */
    public boolean isAndroidUpgradeIsCompulsory() {
        return androidUpgradeIsCompulsory;
    }

    public boolean isCheckAssemblyService() {
        return checkAssemblyService;
    }

    public boolean isShowCancelProcess() {
        return showCancelProcess;
    }

    public boolean isUseLotame() {
        return useLotame;
    }

    /**
     * Each setter here and below assigns its argument with no null check, trimming, parsing or
     * range check. Passing null to a String setter replaces even an "" default with null, and the
     * matching getter then returns null.
     */
    public void setAndroidCommonBundlePath(String androidCommonBundlePath) {
        this.androidCommonBundlePath = androidCommonBundlePath;
    }

    public void setAndroidCommonBundleVersion(int androidCommonBundleVersion) {
        this.androidCommonBundleVersion = androidCommonBundleVersion;
    }

    public void setAndroidLogoGifVersion(int androidLogoGifVersion) {
        this.androidLogoGifVersion = androidLogoGifVersion;
    }

    public void setAndroidSplashImgVersion(int androidSplashImgVersion) {
        this.androidSplashImgVersion = androidSplashImgVersion;
    }

    public void setAndroidUpgradeHtmlContent(String androidUpgradeHtmlContent) {
        this.androidUpgradeHtmlContent = androidUpgradeHtmlContent;
    }

    public void setAndroidUpgradeHtmlTitle(String androidUpgradeHtmlTitle) {
        this.androidUpgradeHtmlTitle = androidUpgradeHtmlTitle;
    }

    public void setAndroidUpgradeIsCompulsory(boolean androidUpgradeIsCompulsory) {
        this.androidUpgradeIsCompulsory = androidUpgradeIsCompulsory;
    }

    public void setAndroidUpgradeUrl(String androidUpgradeUrl) {
        this.androidUpgradeUrl = androidUpgradeUrl;
    }

    public void setAppLifeline(String appLifeline) {
        this.appLifeline = appLifeline;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicableGst(String applicableGst) {
        this.applicableGst = applicableGst;
    }

    public void setAssemblyId(String assemblyId) {
        this.assemblyId = assemblyId;
    }

    /**
     * This replaces the "150" default outright. A later caller parsing the value sees whatever was
     * passed, so "" or null here makes such a parse fail.
     */
    public void setAssemblyServicePrice(String assemblyServicePrice) {
        this.assemblyServicePrice = assemblyServicePrice;
    }

    public void setAssemblyServicePricesCatSub(String assemblyServicePricesCatSub) {
        this.assemblyServicePricesCatSub = assemblyServicePricesCatSub;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBoutiqueListingPaging(String boutiqueListingPaging) {
        this.boutiqueListingPaging = boutiqueListingPaging;
    }

    public void setBoutiqueOfferEndDateTime(String boutiqueOfferEndDateTime) {
        this.boutiqueOfferEndDateTime = boutiqueOfferEndDateTime;
    }

    public void setBoutiqueOfferStartDateTime(String boutiqueOfferStartDateTime) {
        this.boutiqueOfferStartDateTime = boutiqueOfferStartDateTime;
    }

    public void setBoutiqueOffertagImg(String boutiqueOffertagImg) {
        this.boutiqueOffertagImg = boutiqueOffertagImg;
    }

    public void setBrandIdCart(String brandIdCart) {
        this.brandIdCart = brandIdCart;
    }

    /**
     * This is the only writer of callTime. Until it runs, getCallTime reports 0L.
     */
    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setCartGstTaxApplicableMsg(String cartGstTaxApplicableMsg) {
        this.cartGstTaxApplicableMsg = cartGstTaxApplicableMsg;
    }

    public void setCartGstTaxLabel(String cartGstTaxLabel) {
        this.cartGstTaxLabel = cartGstTaxLabel;
    }

    public void setCartOfferTagEndDate(String cartOfferTagEndDate) {
        this.cartOfferTagEndDate = cartOfferTagEndDate;
    }

    public void setCartOfferTagImagePath(String cartOfferTagImagePath) {
        this.cartOfferTagImagePath = cartOfferTagImagePath;
    }

    public void setCartOfferTagStartDate(String cartOfferTagStartDate) {
        this.cartOfferTagStartDate = cartOfferTagStartDate;
    }

    public void setCatIdNotHavingQuantityLeftTag(String catIdNotHavingQuantityLeftTag) {
        this.catIdNotHavingQuantityLeftTag = catIdNotHavingQuantityLeftTag;
    }

    public void setCatLandingImagesVersion(int catLandingImagesVersion) {
        this.catLandingImagesVersion = catLandingImagesVersion;
    }

    public void setCatLandingServiceVersion(int catLandingServiceVersion) {
        this.catLandingServiceVersion = catLandingServiceVersion;
    }

    public void setCheckAssemblyService(boolean checkAssemblyService) {
        this.checkAssemblyService = checkAssemblyService;
    }

    public void setCheckoutServicePath(String checkoutServicePath) {
        this.checkoutServicePath = checkoutServicePath;
    }

    public void setCityFilterVersion(int cityFilterVersion) {
        this.cityFilterVersion = cityFilterVersion;
    }

    public void setCmSupportedSubCat(String cmSupportedSubCat) {
        this.cmSupportedSubCat = cmSupportedSubCat;
    }

    public void setCommunityServicePath(String communityServicePath) {
        this.communityServicePath = communityServicePath;
    }

    public void setCommunityTabs(String communityTabs) {
        this.communityTabs = communityTabs;
    }

    public void setConfigHomePageVersion(int configHomePageVersion) {
        this.configHomePageVersion = configHomePageVersion;
    }

    public void setConsolewbtags(String consolewbtags) {
        this.consolewbtags = consolewbtags;
    }

    public void setCutomerCareNos(String cutomerCareNos) {
        this.cutomerCareNos = cutomerCareNos;
    }

    public void setDefaultEmairates(String defaultEmairates) {
        this.defaultEmairates = defaultEmairates;
    }

    public void setDefaultEmairates_ar(String defaultEmairates_ar) {
        this.defaultEmairates_ar = defaultEmairates_ar;
    }

    public void setDefaultLocation(String defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setDefaultLocation_ar(String defaultLocation_ar) {
        this.defaultLocation_ar = defaultLocation_ar;
    }

    public void setDefaultPincode(String defaultPincode) {
        this.defaultPincode = defaultPincode;
    }

    public void setDefaultPincode_ar(String defaultPincode_ar) {
        this.defaultPincode_ar = defaultPincode_ar;
    }

    public void setDelivaryLocation(String delivaryLocation) {
        this.delivaryLocation = delivaryLocation;
    }

    public void setDelivaryLocation_ar(String delivaryLocation_ar) {
        this.delivaryLocation_ar = delivaryLocation_ar;
    }

    public void setDrawerMenuServiceVersion(int drawerMenuServiceVersion) {
        this.drawerMenuServiceVersion = drawerMenuServiceVersion;
    }

    public void setDrawerParentingMenuServiceVersion(int drawerParentingMenuServiceVersion) {
        this.drawerParentingMenuServiceVersion = drawerParentingMenuServiceVersion;
    }

    public void setExpiryTooltipMessage(String expiryTooltipMessage) {
        this.expiryTooltipMessage = expiryTooltipMessage;
    }

    public void setFirebaseDynamicLinkPrefix(String firebaseDynamicLinkPrefix) {
        this.firebaseDynamicLinkPrefix = firebaseDynamicLinkPrefix;
    }

    public void setFootwearsizeconfig(String footwearsizeconfig) {
        this.footwearsizeconfig = footwearsizeconfig;
    }

    public void setGiftCertificateProductID(String giftCertificateProductID) {
        this.giftCertificateProductID = giftCertificateProductID;
    }

    public void setGrayLogWebPageThresold(long grayLogWebPageThresold) {
        this.grayLogWebPageThresold = grayLogWebPageThresold;
    }

    public void setGstPopupText(String gstPopupText) {
        this.gstPopupText = gstPopupText;
    }

    public void setGstText(String gstText) {
        this.gstText = gstText;
    }

    public void setImgExtension(String imgExtension) {
        this.imgExtension = imgExtension;
    }

    /**
     * Any int is accepted and stored. For example, setIsPremiumHeader(2) makes getIsPremiumHeader
     * return 2.
     */
    public void setIsPremiumHeader(int isPremiumHeader) {
        this.isPremiumHeader = isPremiumHeader;
    }

    public void setJuggad(String juggad) {
        this.juggad = juggad;
    }

    public void setListingLoadMorePages(String listingLoadMorePages) {
        this.listingLoadMorePages = listingLoadMorePages;
    }

    public void setListingServicePath(String listingServicePath) {
        this.listingServicePath = listingServicePath;
    }

    public void setLogServicePath(String logServicePath) {
        this.logServicePath = logServicePath;
    }

    public void setMinDiscountPercentageIncTax(String minDiscountPercentageIncTax) {
        this.minDiscountPercentageIncTax = minDiscountPercentageIncTax;
    }

    public void setMinloyaltycashforredeem(String minloyaltycashforredeem) {
        this.minloyaltycashforredeem = minloyaltycashforredeem;
    }

    public void setMrpCartInclusiveMessage(String mrpCartInclusiveMessage) {
        this.mrpCartInclusiveMessage = mrpCartInclusiveMessage;
    }

    public void setMrpCatFilter(String mrpCatFilter) {
        this.mrpCatFilter = mrpCatFilter;
    }

    public void setMrpPDPInclusiveMessage(String mrpPDPInclusiveMessage) {
        this.mrpPDPInclusiveMessage = mrpPDPInclusiveMessage;
    }

    public void setMyAccountSecureService(String myAccountSecureService) {
        this.myAccountSecureService = myAccountSecureService;
    }

    public void setMyAccountSecureSvcsService(String myAccountSecureSvcsService) {
        this.myAccountSecureSvcsService = myAccountSecureSvcsService;
    }

    public void setNoOfTimesToShowSplashImage(int noOfTimesToShowSplashImage) {
        this.noOfTimesToShowSplashImage = noOfTimesToShowSplashImage;
    }

    public void setParentingBaseUrl(String parentingBaseUrl) {
        this.parentingBaseUrl = parentingBaseUrl;
    }

    public void setParentingLastPoint(String parentingLastPoint) {
        this.parentingLastPoint = parentingLastPoint;
    }

    public void setParentingLastPointFolder(String parentingLastPointFolder) {
        this.parentingLastPointFolder = parentingLastPointFolder;
    }

    public void setParentingMemoryPass(String parentingMemoryPass) {
        this.parentingMemoryPass = parentingMemoryPass;
    }

    public void setParentingMobileBaseUrl(String parentingMobileBaseUrl) {
        this.parentingMobileBaseUrl = parentingMobileBaseUrl;
    }

    public void setParentingSignupPopupVersion(int parentingSignupPopupVersion) {
        this.parentingSignupPopupVersion = parentingSignupPopupVersion;
    }

    public void setPremiumbrandSorting(String premiumbrandSorting) {
        this.premiumbrandSorting = premiumbrandSorting;
    }

    public void setProductExpiryMessage(String productExpiryMessage) {
        this.productExpiryMessage = productExpiryMessage;
    }

    /**
     * This overwrites the -1 default with any int, including other negative numbers.
     */
    public void setRatingdailoginterval(int ratingdailoginterval) {
        this.ratingdailoginterval = ratingdailoginterval;
    }

    public void setReactNativeJSPathV1(String reactNativeJSPathV1) {
        this.reactNativeJSPathV1 = reactNativeJSPathV1;
    }

    public void setReactNativeJsPath(String reactNativeJsPath) {
        this.reactNativeJsPath = reactNativeJsPath;
    }

    public void setReactNativeJsVersion(int reactNativeJsVersion) {
        this.reactNativeJsVersion = reactNativeJsVersion;
    }

    public void setShowCancelProcess(boolean showCancelProcess) {
        this.showCancelProcess = showCancelProcess;
    }

    public void setSplashConfig(int splashConfig) {
        this.splashConfig = splashConfig;
    }

    public void setSubCatIdCart(String subCatIdCart) {
        this.subCatIdCart = subCatIdCart;
    }

    public void setSvcServicePath(String svcServicePath) {
        this.svcServicePath = svcServicePath;
    }

    public void setSvcsServicePath(String svcsServicePath) {
        this.svcsServicePath = svcsServicePath;
    }

    /**
     * There is no bound check. setUploadImageQuality(0) or setUploadImageQuality(200) is stored
     * and returned unchanged.
     */
    public void setUploadImageQuality(int uploadImageQuality) {
        this.uploadImageQuality = uploadImageQuality;
    }

    public void setUrlConfigBaseUrl(String urlConfigBaseUrl) {
        this.urlConfigBaseUrl = urlConfigBaseUrl;
    }

    public void setUseLotame(boolean useLotame) {
        this.useLotame = useLotame;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * This builds a single line by + concatenation, mostly in declaration order, though
     * imgExtension is written before reactNativeJsVersion. Nine fields are left out:
     * defaultLocation, defaultEmairates, defaultEmairates_ar, defaultLocation_ar, defaultPincode,
     * defaultPincode_ar, giftCertificateProductID, delivaryLocation_ar and consolewbtags.
     */
    @Override
    public String toString() {
        // String fields and ratingdailoginterval are wrapped in single quotes; the other numbers
        // and booleans are printed bare. A null String prints as the text null inside the quotes.
        // On a new instance, androidUpgradeHtmlTitle shows as androidUpgradeHtmlTitle='null',
        // assemblyServicePrice as assemblyServicePrice='150', and checkAssemblyService as
        // checkAssemblyService=true.
        return "AppConfigurationModel{" +
                "svcServicePath='" + svcServicePath + '\'' +
                ", svcsServicePath='" + svcsServicePath + '\'' +
                ", checkoutServicePath='" + checkoutServicePath + '\'' +
                ", myAccountSecureSvcsService='" + myAccountSecureSvcsService + '\'' +
                ", myAccountSecureService='" + myAccountSecureService + '\'' +
                ", versionCode=" + versionCode +
                ", juggad='" + juggad + '\'' +
                ", callTime=" + callTime +
                ", showCancelProcess=" + showCancelProcess +
                ", assemblyServicePrice='" + assemblyServicePrice + '\'' +
                ", assemblyServicePricesCatSub='" + assemblyServicePricesCatSub + '\'' +
                ", listingServicePath='" + listingServicePath + '\'' +
                ", communityServicePath='" + communityServicePath + '\'' +
                ", logServicePath='" + logServicePath + '\'' +
                ", boutiqueListingPaging='" + boutiqueListingPaging + '\'' +
                ", splashConfig=" + splashConfig +
                ", appVersion=" + appVersion +
                ", androidUpgradeHtmlTitle='" + androidUpgradeHtmlTitle + '\'' +
                ", androidUpgradeHtmlContent='" + androidUpgradeHtmlContent + '\'' +
                ", androidUpgradeIsCompulsory=" + androidUpgradeIsCompulsory +
                ", androidSplashImgVersion=" + androidSplashImgVersion +
                ", androidLogoGifVersion=" + androidLogoGifVersion +
                ", boutiqueOfferStartDateTime='" + boutiqueOfferStartDateTime + '\'' +
                ", boutiqueOfferEndDateTime='" + boutiqueOfferEndDateTime + '\'' +
                ", boutiqueOffertagImg='" + boutiqueOffertagImg + '\'' +
                ", cartOfferTagStartDate='" + cartOfferTagStartDate + '\'' +
                ", cartOfferTagEndDate='" + cartOfferTagEndDate + '\'' +
                ", cartOfferTagImagePath='" + cartOfferTagImagePath + '\'' +
                ", catLandingServiceVersion=" + catLandingServiceVersion +
                ", drawerMenuServiceVersion=" + drawerMenuServiceVersion +
                ", drawerParentingMenuServiceVersion=" + drawerParentingMenuServiceVersion +
                ", cityFilterVersion=" + cityFilterVersion +
                ", catLandingImagesVersion=" + catLandingImagesVersion +
                ", premiumbrandSorting='" + premiumbrandSorting + '\'' +
                ", cutomerCareNos='" + cutomerCareNos + '\'' +
                ", androidUpgradeUrl='" + androidUpgradeUrl + '\'' +
                ", gstText='" + gstText + '\'' +
                ", gstPopupText='" + gstPopupText + '\'' +
                ", applicableGst='" + applicableGst + '\'' +
                ", cartGstTaxLabel='" + cartGstTaxLabel + '\'' +
                ", cartGstTaxApplicableMsg='" + cartGstTaxApplicableMsg + '\'' +
                ", parentingLastPoint='" + parentingLastPoint + '\'' +
                ", parentingLastPointFolder='" + parentingLastPointFolder + '\'' +
                ", isPremiumHeader=" + isPremiumHeader +
                ", configHomePageVersion=" + configHomePageVersion +
                ", uploadImageQuality=" + uploadImageQuality +
                ", productExpiryMessage='" + productExpiryMessage + '\'' +
                ", expiryTooltipMessage='" + expiryTooltipMessage + '\'' +
                ", mrpCatFilter='" + mrpCatFilter + '\'' +
                ", mrpPDPInclusiveMessage='" + mrpPDPInclusiveMessage + '\'' +
                ", mrpCartInclusiveMessage='" + mrpCartInclusiveMessage + '\'' +
                ", minDiscountPercentageIncTax='" + minDiscountPercentageIncTax + '\'' +
                ", imgExtension='" + imgExtension + '\'' +
                ", reactNativeJsVersion=" + reactNativeJsVersion +
                ", reactNativeJsPath='" + reactNativeJsPath + '\'' +
                ", noOfTimesToShowSplashImage=" + noOfTimesToShowSplashImage +
                ", checkAssemblyService=" + checkAssemblyService +
                ", communityTabs='" + communityTabs + '\'' +
                ", cmSupportedSubCat='" + cmSupportedSubCat + '\'' +
                ", reactNativeJSPathV1='" + reactNativeJSPathV1 + '\'' +
                ", parentingBaseUrl='" + parentingBaseUrl + '\'' +
                ", parentingMobileBaseUrl='" + parentingMobileBaseUrl + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", urlConfigBaseUrl='" + urlConfigBaseUrl + '\'' +
                ", androidCommonBundlePath='" + androidCommonBundlePath + '\'' +
                ", androidCommonBundleVersion=" + androidCommonBundleVersion +
                ", parentingSignupPopupVersion=" + parentingSignupPopupVersion +
                ", appLifeline='" + appLifeline + '\'' +
                ", parentingMemoryPass='" + parentingMemoryPass + '\'' +
                ", subCatIdCart='" + subCatIdCart + '\'' +
                ", brandIdCart='" + brandIdCart + '\'' +
                ", assemblyId='" + assemblyId + '\'' +
                ", minloyaltycashforredeem='" + minloyaltycashforredeem + '\'' +
                ", useLotame=" + useLotame +
                ", catIdNotHavingQuantityLeftTag='" + catIdNotHavingQuantityLeftTag + '\'' +
                ", firebaseDynamicLinkPrefix='" + firebaseDynamicLinkPrefix + '\'' +
                ", footwearsizeconfig='" + footwearsizeconfig + '\'' +
                ", grayLogWebPageThresold=" + grayLogWebPageThresold +
                ", listingLoadMorePages='" + listingLoadMorePages + '\'' +
                ", ratingdailoginterval='" + ratingdailoginterval + '\'' +
                ", delivaryLocation='" + delivaryLocation + '\'' +
                '}';
    }
}
