/*
 * Assembles every shop address by appending a fixed path to a host read from BaseUrlManager at
 * call time. It does this either through the private api, web, img and cdn helpers or by calling a
 * host getter such as cartUrl, wishlistUrl, searchUrl, loginUrl or helpUrl directly. UrlConfig
 * caches nothing, so a change in BaseUrlManager shows in the next call. Ids, slugs and query
 * values are concatenated exactly as given, with no URL encoding, so a value holding "&", "?" or a
 * space changes the query. The lazily made instance carries no fields, and the static builders
 * work without it.
 */
package app.config;

import android.content.Context;

import app.common.ProductListType;

import java.util.ArrayList;

/**
 * The shop's base addresses and endpoint URLs. Every URL is built on a host of BaseUrlManager (the
 * server's URL config, else the "app.server.url" setting), so a run points all of them at one
 * server by that setting. Getters whose callers append "&name=value" return a URL that already
 * holds a query; those whose callers append a file name or id return a folder ending in "/".
 * Values that are keys rather than URLs (tokens, SDK ids) come from the URL config alone and are ""
 * where it holds none.
 */
public class UrlConfig implements ConfigType {

    /**
     * Carries no state; it exists only so callers share one object.
     */
    private static UrlConfig instance;

    private UrlConfig() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two objects.
     */
    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public static UrlConfig instance() {
        // Alias of getInstance; both return the same object.
        return getInstance();
    }

    private static String api(String path) {
        // No separator is added: a host "H/" plus "home/banners" gives "H/home/banners", while a
        // host without the trailing slash would give "Hhome/banners".
        return BaseUrlManager.apiUrl() + path;
    }

    private static String web(String path) {
        // Same joining rule as api, on the web host.
        return BaseUrlManager.baseUrl() + path;
    }

    private static String img(String path) {
        // Image host, joined the same way; the image folders below end in "/".
        return BaseUrlManager.imageUrl() + path;
    }

    private static String cdn(String path) {
        // Static file host, joined the same way.
        return BaseUrlManager.cdnUrl() + path;
    }

    private static String key(String name) {
        // Returns configValue's result unchanged; no default is added here.
        return BaseUrlManager.configValue(name);
    }

    private static String listPath(ProductListType listType) {
        // Only RECENTYL_VIEWED_LIST maps to "recent"; every other type, and null, maps to
        // "shortlist".
        return listType == ProductListType.RECENTYL_VIEWED_LIST ? "recent" : "shortlist";
    }

    // ---- hosts

    public String getBaseUrl() {
        // Same host that web prefixes, so web("x") equals getBaseUrl() + "x".
        return BaseUrlManager.baseUrl();
    }

    /**
     * The URL config service of env; callers append the device, version, cnid and ln parameters.
     */
    public String getBaseUrl(Environment2 env) {
        // A non-empty URL config base from AppConfig wins, and env is then ignored. Only an empty
        // one falls back to env's server, e.g. STAGE gives serverUrl(STAGE) + "/config/urls".
        String url = AppConfig.getInstance().getUrlConfigBaseUrl();
        return url.length() > 0 ? url : AppEnvironment.serverUrl(env) + "/config/urls";
    }

    public String getCdnUrl() {
        // Same host that cdn prefixes.
        return BaseUrlManager.cdnUrl();
    }

    public String getDefaultBaseUrl() {
        // Comes from the URL config only, not from a BaseUrlManager host.
        return key("default_base_url");
    }

    // ---- product images

    public static String buildThumbUrl(String productId, boolean isCombo) {
        // The combo flag picks the folder: ("123", false) gives image host +
        // "product/123/thumb.jpg", and ("123", true) gives "combo/123/thumb.jpg".
        return img((isCombo ? "combo/" : "product/") + productId + "/thumb.jpg");
    }

    public static String getProductUrl(String productId, boolean isCombo) {
        // Same folder choice on the web host, with no file name.
        return web((isCombo ? "combo/" : "product/") + productId);
    }

    /** A product's thumbnail: listings pass true with a product id (a combo's id starts "cc"), templates false with theirs. */
    public String getThumbImagePath(String productId, boolean isListing) {
        // The result depends only on productId; isListing is not read.
        return buildThumbUrl(productId, false);
    }

    public String getThumbImagePath(String imagePath) {
        // imagePath is appended to the image host as given, so it is a path relative to that host.
        return img(imagePath);
    }

    public String getThumbImageTrimUrl(String productId) {
        // Same product folder as getThumbImagePath, with the trimmed file.
        return img("product/" + productId + "/thumb_trim.jpg");
    }

    public String getThumbImageWithSuffixUrl(String productId) {
        // Same folder as thumb_trim.jpg; only the file name differs.
        return img("product/" + productId + "/thumb_1.jpg");
    }

    public String getThumbComboImageUrl(String comboId) {
        // Identical to getComboThumbPathUrl: both call buildThumbUrl with the combo folder.
        return buildThumbUrl(comboId, true);
    }

    public String getComboThumbPathUrl(String comboId) {
        return buildThumbUrl(comboId, true);
    }

    public String getComboImageThumbUrl(String comboId) {
        // The trimmed combo thumbnail, unlike the two getters above, which give thumb.jpg.
        return img("combo/" + comboId + "/thumb_trim.jpg");
    }

    public String getThumbImageUrl() {
        // Folder only, ending in "/".
        return img("product/");
    }

    public String getProductImageUrl(String productId) {
        // The large picture, in the same product folder as the thumbnails: "123" gives image host
        // + "product/123/large.jpg".
        return img("product/" + productId + "/large.jpg");
    }

    // ---- other images

    public String getBabyImageUrl() {
        return img("parenting/baby.jpg");
    }

    public String getBoutiqueBannerUrl(String moid) {
        // moid becomes the file name: "m7" gives image host + "boutique/banner/m7.jpg".
        return img("boutique/banner/" + moid + ".jpg");
    }

    public String getBoutiqueLandingBannerUrl() {
        return img("boutique/landing_banner.jpg");
    }

    public String getBrandBannerLogoUrl() {
        // Same folder as getBrandLogoImageUrl.
        return img("brand/logo/");
    }

    public String getBrandBannerUrl(String brandId) {
        // Banner, listing banner and listing logo each keep their own folder, with the brand id as
        // the jpg's name.
        return img("brand/banner/" + brandId + ".jpg");
    }

    public String getBrandListingBannerImageUrl(String brandId) {
        return img("brand/listing_banner/" + brandId + ".jpg");
    }

    public String getBrandListingBannerLogoUrl(String brandId) {
        return img("brand/listing_logo/" + brandId + ".jpg");
    }

    public String getBrandLogoImageUrl() {
        return img("brand/logo/");
    }

    public String getDefaultBannerUrl() {
        return img("boutique/default_banner.jpg");
    }

    public String getEventListingUrl(String eventId) {
        return img("boutique/event/" + eventId + ".jpg");
    }

    public String getFcLogoUrl() {
        // Same file as getLogoUrl.
        return img("app/logo.png");
    }

    public String getLogoUrl() {
        return img("app/logo.png");
    }

    public String getFilterImagePath() {
        // Folder ending in "/"; the visual filter folder is a subfolder of it.
        return img("filter/");
    }

    public String getVisualFilterImagePath() {
        return img("filter/visual/");
    }

    public String getGiftCertificateImageUrl() {
        return img("gift/certificate.jpg");
    }

    public String getGiftCertificateUrl(Context context) {
        // context is not read.
        return img("gift/banner.jpg");
    }

    public String getInvitesCreditsBannerUrl() {
        return img("invites/banner.jpg");
    }

    public String getPremiumBannerImageUrl() {
        return img("premium/banner.jpg");
    }

    public String getPremiumBannerSpotlightUrl(String brandId) {
        // brandId names the jpg in the spotlight folder; getPremiumBrandGridImageUrl does the same
        // in the grid folder that getPremiumBrandGridUrl returns.
        return img("premium/spotlight/" + brandId + ".jpg");
    }

    public String getPremiumBrandGridImageUrl(String brandId) {
        return img("premium/grid/" + brandId + ".jpg");
    }

    public String getPremiumBrandGridUrl() {
        return img("premium/grid/");
    }

    public String getPremiumListingImageUrl() {
        return img("premium/listing_banner.jpg");
    }

    public String getShippedFromKsaImageUrl() {
        // Badge images share one folder and are png, unlike the jpg banners.
        return img("badge/shipped_from_ksa.png");
    }

    public String getShippedGloballyImageUrl() {
        return img("badge/shipped_globally.png");
    }

    public String getShopByCatImageUrl() {
        return img("shopbycat/");
    }

    public String getStaticMapUrl(int width, int height, String location) {
        // width and height print in decimal and location is inserted raw: (300, 200, "loc") gives
        // image host + "map/static?size=300x200&center=loc".
        return img("map/static?size=" + width + "x" + height + "&center=" + location);
    }

    public String getStoreImagesUrl() {
        return img("store/");
    }

    public String getVrooomIconUrl() {
        return img("badge/vrooom_icon.png");
    }

    public String getVrooomImageUrl() {
        return img("badge/vrooom.png");
    }

    public String getVrooomImageV1Url() {
        return img("badge/vrooom_v1.png");
    }

    // ---- static files

    public String getCdnDemoJsonUrl(String name) {
        // name takes no extension: "home" gives CDN host + "json/home.json".
        return cdn("json/" + name + ".json");
    }

    public String getDeeplinkUrl() {
        // The deeplink page and its zip sit side by side in one CDN folder.
        return cdn("deeplink/index.html");
    }

    public String getDeeplinkZipUrl() {
        return cdn("deeplink/deeplink.zip");
    }

    public String getPdpIndexUrl(boolean fromServer) {
        // false gives the bundled asset page, which needs no host; true gives the CDN copy.
        return fromServer ? cdn("pdp/index.html") : "file:///android_asset/pdp/index.html";
    }

    public ArrayList getWebviewUrlConfigs() {
        // A fresh raw list with a single CDN entry on each call.
        ArrayList urls = new ArrayList();
        urls.add(cdn("webview/webview_config.json"));
        return urls;
    }

    // ---- keys and ids from the URL config

    public String getAppsflyerBrandDomain() {
        return key("appsflyer_brand_domain");
    }

    public String getChannelIdUrl() {
        return key("channel_id");
    }

    public String getFireworksClientId() {
        return key("fireworks_client_id");
    }

    public String getGatePassUrl() {
        return key("gate_pass");
    }

    public String getMagicBoxUrl() {
        return key("magic_box");
    }

    public String getPdpKeyName() {
        return key("pdp_key_name");
    }

    public String getPlaylistId() {
        return key("playlist_id");
    }

    /**
     * Like the other key getters here, read from the URL config by name at each call.
     */
    public String getSecretToken() {
        return key("secret_token");
    }

    public String getYoutubeApiKey() {
        return key("youtube_api_key");
    }

    // ---- web pages

    public String getAccountDetailsUrl() {
        return web("account/details");
    }

    public String getAddressBookUrl() {
        return web("account/addresses");
    }

    public String getAppShareText(String packageName) {
        // Share text, one space, then the market link, so an empty app_share_text still leaves a
        // leading space.
        return key("app_share_text") + " " + getPlayStoreUrlFor(packageName);
    }

    public String getAppShareUrl() {
        return web("app");
    }

    public String getBoutiqueDeepLink(String brandId) {
        return web("boutique/" + brandId);
    }

    public String getBoutiqueShareUrl(String brandName, int brandId) {
        // brandName is inserted unencoded and brandId printed in decimal: ("toys", 42) gives web
        // host + "boutique/toys/42".
        return web("boutique/" + brandName + "/" + brandId);
    }

    public String getBrandPageUrl(String brandId) {
        return web("brand/" + brandId);
    }

    public String getBrandShareUrl(String brandId) {
        // Same URL as getBrandPageUrl.
        return web("brand/" + brandId);
    }

    public String getCartPageUrl() {
        return web("cart/page");
    }

    public String getCartUrl() {
        // Cart host, not the web host, like the other cart addresses further down.
        return BaseUrlManager.cartUrl() + "view";
    }

    public String getCashRefundUrl() {
        // from=app is fixed in the query, as in the returns and order pages.
        return web("account/cashrefund?from=app");
    }

    public String getCashbackUrl() {
        return web("account/cashback");
    }

    public String getComboDetailUrl(String comboId) {
        return web("combo/" + comboId);
    }

    public String getComboPackShareUrl(String comboId) {
        // Same URL as getComboDetailUrl.
        return web("combo/" + comboId);
    }

    public String getContactUsRefundUrl(String queryType) {
        // queryType goes unencoded into qtype.
        return web("contactus/refund?qtype=" + queryType);
    }

    public String getCookieMakerUrl() {
        // Built on the login host.
        return BaseUrlManager.loginUrl() + "cookie";
    }

    public String getFaqUrl() {
        // Built on the help host, like the policy and terms pages below.
        return BaseUrlManager.helpUrl() + "faq";
    }

    public String getFranchiseUrl() {
        return web("franchise");
    }

    public String getGcTermsUrl() {
        return BaseUrlManager.helpUrl() + "giftcertificate/terms";
    }

    public String getGooglePlayStoreUrl(String packageName) {
        // Fixed https address of the store page, whatever host is configured; getPlayStoreUrlFor
        // gives the market: form for the same package.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public String getPlayStoreUrlFor(String packageName) {
        return "market://details?id=" + packageName;
    }

    public String getGsBenefitUrl() {
        return web("savingoffer/benefits");
    }

    public String getGsoDetailsUrl(String subscriptionId) {
        // subscriptionId goes unencoded into id.
        return web("savingoffer/details?id=" + subscriptionId);
    }

    public String getGuaranteedSavingOfferUrl() {
        return web("savingoffer");
    }

    public String getIntelliKitSubscriptionsUrl() {
        return web("account/intellikit");
    }

    public String getInviteFriendsUrl() {
        return web("invites");
    }

    public String getInvitesPolicyUrl() {
        return BaseUrlManager.helpUrl() + "invites/policy";
    }

    public String getLoyaltyCashUrl() {
        return web("account/loyaltycash");
    }

    public String getManageReturnPageUrl() {
        return web("account/returns?from=app");
    }

    public String getManageReturnQueryUrl(String queryType) {
        // Same path as getManageReturnPageUrl, but with qtype instead of from=app.
        return web("account/returns?qtype=" + queryType);
    }

    public String getMapUrl() {
        return web("store/map?from=app");
    }

    public String getMyGiftCertificateUrl() {
        return web("account/giftcertificates");
    }

    public String getMyRefundsUrl() {
        return web("account/refunds");
    }

    public String getMyVoucherDetailsUrl() {
        return web("account/vouchers");
    }

    public String getOrderDetailsQtypeUrl(String orderId, String queryType) {
        // Parameters appear as oid, qtype, then from=app: ("9", "late") gives
        // "account/order?oid=9&qtype=late&from=app".
        return web("account/order?oid=" + orderId + "&qtype=" + queryType + "&from=app");
    }

    public String getOrderDetailsUrl(String orderId) {
        return web("account/order?oid=" + orderId + "&from=app");
    }

    public String getOrderHistoryUrl() {
        return web("account/orders");
    }

    public String getPaymentStatusUrl() {
        // Cart host, as are the other checkout addresses.
        return BaseUrlManager.cartUrl() + "payment/status";
    }

    public String getProductDetailUrl(String productId) {
        return web("product/" + productId);
    }

    public String getProductMeasurementFootwearUrl(String productId) {
        return web("product/" + productId + "/sizechart/footwear");
    }

    public String getProductMeasurementUrl(String productId) {
        return web("product/" + productId + "/sizechart");
    }

    public String getProductShareUrl(String productId) {
        // Same URL as getProductDetailUrl; the three-argument form adds the brand and product
        // slugs.
        return web("product/" + productId);
    }

    public String getProductShareUrl(String brandSlug, String productSlug, String productId) {
        // Slugs become path segments in front of the product id, inserted as given.
        return web(brandSlug + "/" + productSlug + "/product/" + productId);
    }

    public String getProfileDataIosUrl() {
        return BaseUrlManager.loginUrl() + "profile";
    }

    public String getQuickReorderUrl() {
        return web("account/quickreorder");
    }

    public String getReferralUrl(String referralName) {
        // referralName becomes the last path segment, as given.
        return web("invite/" + referralName);
    }

    public String getReturnPolicyUrl() {
        return BaseUrlManager.helpUrl() + "returnpolicy";
    }

    public String getSameNextDayDeliveryUrl() {
        return BaseUrlManager.helpUrl() + "nextdaydelivery";
    }

    public String getSavingOfferDetailUrl() {
        return web("savingoffer/detail");
    }

    public String getSearchTermDataUrl() {
        // Ends with an empty q= value.
        return web("search?q=");
    }

    public String getShippingUrl(String shipmentId) {
        // shipmentId goes unencoded into sid.
        return web("account/shipment?sid=" + shipmentId);
    }

    public String getShowItWorkUrl() {
        return BaseUrlManager.helpUrl() + "savingoffer/howitworks";
    }

    public String getSoLoginUrl() {
        return BaseUrlManager.loginUrl() + "login";
    }

    public String getSoRegisterUrl() {
        return BaseUrlManager.loginUrl() + "register";
    }

    public String getTermsOfUseUrl() {
        return BaseUrlManager.helpUrl() + "termsofuse";
    }

    public String getTermsUrl() {
        return BaseUrlManager.helpUrl() + "terms";
    }

    public String getTrackOrderUrl() {
        return web("account/trackorder");
    }

    public String getTrynBuyUrl() {
        return web("trynbuy");
    }

    public String getYourQueriesUrl() {
        return web("account/queries");
    }

    // ---- services: listing and search

    public String getBoutiqueLandingUrl() {
        // Ends with "?" and no parameter.
        return api("boutique/list?");
    }

    public String getBoutiqueProductUrl() {
        return api("boutique/products?");
    }

    public String getBoutiqueYmlUrl(String cnid) {
        // Ends with an empty moid: cnid "AE" gives api host + "boutique/youmaylike?cnid=AE&moid=".
        return api("boutique/youmaylike?cnid=" + cnid + "&moid=");
    }

    public String getBrandListingUrl() {
        return api("listing/brand?");
    }

    public String getCategoryListingUrl() {
        return api("listing/category?");
    }

    public String getFcBrandUrl() {
        // No query part, unlike the listing getters around it.
        return api("listing/pagetitle/brand");
    }

    public String getPageTitleUrl() {
        return api("listing/pagetitle/subcategory");
    }

    public String getPremiumProductUrl() {
        return api("premium/products?");
    }

    public String getProductCategoryListingUrl() {
        return api("listing/productcategory?");
    }

    public String getTypeFilterListingUrl() {
        return api("listing/typefilter?");
    }

    public String getTypeFiltersUrl(String cnid) {
        // cnid is already the first parameter, so no bare "?" is left open.
        return api("listing/typefilters?cnid=" + cnid);
    }

    public String getUpcomingEventsUrl() {
        return api("boutique/upcoming?");
    }

    public String getHomeSearchDataUrl() {
        // Search host; ends with an empty q= value like getSearchTermDataUrl, but on a different
        // host.
        return BaseUrlManager.searchUrl() + "home?q=";
    }

    public String getSearchFilterProductUrl() {
        return BaseUrlManager.searchUrl() + "filter?";
    }

    public String getSearchFilterProductsUrl() {
        return BaseUrlManager.searchUrl() + "filters?";
    }

    public String getSearchPagingProductUrl() {
        return BaseUrlManager.searchUrl() + "products/page?";
    }

    public String getSearchProductUrl() {
        // Products, paged products and filters each end with "?"; the suggest address does not.
        return BaseUrlManager.searchUrl() + "products?";
    }

    public String getSearchUrl() {
        return BaseUrlManager.searchUrl() + "suggest";
    }

    // ---- services: home, categories, products

    public String getAccountNonLoginMenuUrl() {
        // Guest and signed-in account menus differ only in the last path segment.
        return api("menu/account/guest");
    }

    public String getAccountWithLoginMenuUrl() {
        return api("menu/account/user");
    }

    public String getMefcAppMenuUrl() {
        return api("menu/app");
    }

    public String getMyAccountMenuUrl() {
        return api("menu/myaccount");
    }

    public String getMyOrdersMenuUrl() {
        return api("menu/myorders");
    }

    public String getPoliciesMenuUrl() {
        return api("menu/policies");
    }

    public String getCatBannersUrl(String bannerKey) {
        // bannerKey is passed as key, unencoded.
        return api("category/banners?key=" + bannerKey);
    }

    public String getCatLandingTemplateUrl(String categoryId, String templateId) {
        // categoryId goes to catid and templateId to lid, in that order.
        return api("category/template?catid=" + categoryId + "&lid=" + templateId);
    }

    public String getCategoryAccordionUrl(String categoryId) {
        return api("category/accordion?catid=" + categoryId);
    }

    public String getHomeBannersUrl() {
        return api("home/banners");
    }

    public String getHomeInfoUrl(String cnid) {
        // cnid is the only parameter.
        return api("home/info?cnid=" + cnid);
    }

    public String getShopByCategoryAgeUrl(String boutiqueId) {
        return api("boutique/shopby?id=" + boutiqueId);
    }

    public String getSplashVideoApiUrl() {
        return api("home/splashvideo");
    }


    public String getCouponProductUrl(String couponProductId) {
        return api("coupon/product?id=" + couponProductId);
    }

    public String getListingColorInfoUrl(String productId, String variantId, String cnid) {
        // Parameter order is pid, vid, cnid.
        return api("product/colors?pid=" + productId + "&vid=" + variantId + "&cnid=" + cnid);
    }

    public String getPdfBtListUrl(String productId, String categoryId, String subCategoryId, String cnid) {
        // Parameter order is pid, catid, subcatid, cnid.
        return api("product/fbt?pid=" + productId + "&catid=" + categoryId + "&subcatid=" + subCategoryId + "&cnid=" + cnid);
    }

    public String getPdymlListUrl(String productId, String subCategoryId, String cnid) {
        return api("product/youmaylike?pid=" + productId + "&subcatid=" + subCategoryId + "&cnid=" + cnid);
    }

    public String getPremiumBestSellerUrl() {
        return api("premium/bestsellers");
    }

    public String getPremiumBrandsUrl() {
        // The device parameter is fixed to android.
        return api("premium/brands?device=android");
    }

    public String getPremiumHomePageDataUrl() {
        return api("premium/home");
    }

    public String getProductInfoUrl(String productId) {
        return api("product/info?pid=" + productId);
    }

    public String getProductWarrantyTncUrl(String productId, String cnid) {
        // pid first, then cnid.
        return api("product/warranty?pid=" + productId + "&cnid=" + cnid);
    }

    public String getSubTemplateUrl() {
        return api("product/subtemplate");
    }

    public String getZaltaNorRowUrl(String requestData) {
        // requestData is inserted raw, so it must hold no unescaped "&", "#" or spaces to stay one
        // value.
        return api("product/row?data=" + requestData);
    }

    public String getCityStateByPinUrl() {
        return api("delivery/pincode");
    }

    public String getLocalityInfoUrl() {
        return api("delivery/locality");
    }

    public String getStoreUrl() {
        return api("store/list");
    }

    public String getRestockUrl() {
        return api("product/restock");
    }

    public String getNewbornChecklistUrl() {
        return api("checklist/newborn");
    }

    // ---- services: reviews

    public String getAppReviewsUrl() {
        return api("review/app");
    }

    public String getDeleteReviewUrl() {
        return api("review/delete");
    }

    public String getDeleteUploadedImagesUrl() {
        return api("review/images/delete");
    }

    public String getPagingReviewUrl(String productId, String sortBy, String pageSize, boolean imagesOnly, String groupId, int pageIndex, String cnid) {
        // Booleans print as true or false and pageIndex in decimal: ("p1", "top", "20", true, "g",
        // 2, "AE") gives "review/list?pid=p1&sort=top&size=20&images=true&grpid=g&page=2&cnid=AE".
        return api("review/list?pid=" + productId + "&sort=" + sortBy + "&size=" + pageSize + "&images=" + imagesOnly
                + "&grpid=" + groupId + "&page=" + pageIndex + "&cnid=" + cnid);
    }

    public String getPdSizesReviewDataUrl() {
        return api("review/sizes");
    }

    public String getRatingReviewsByUserUrl() {
        return api("review/user");
    }

    public String getSaveRatingReviewUrl() {
        return api("review/save");
    }

    public String getSaveRatingsUrl() {
        return api("review/rating");
    }

    // ---- services: cart and lists

    public String getCartProductCountUrl(String cnid) {
        // Cart host with the cnid as the only parameter.
        return BaseUrlManager.cartUrl() + "count?cnid=" + cnid;
    }

    public String getDataCartRestUrl() {
        // These cart operations carry no query; the cnid-bearing ones are count and add.
        return BaseUrlManager.cartUrl() + "restricted";
    }

    public String getDeleteAllCartUrl() {
        return BaseUrlManager.cartUrl() + "clear";
    }

    public String getGenerateCartDataUrl() {
        return BaseUrlManager.cartUrl() + "generate";
    }

    public String getMergeCartDataUrl() {
        return BaseUrlManager.cartUrl() + "merge";
    }

    public String getSaveCartDetailUrl() {
        return BaseUrlManager.cartUrl() + "save";
    }

    public String getSaveProductCartUrl(String cnid) {
        // The cnid query is already present here, unlike save and generate above.
        return BaseUrlManager.cartUrl() + "add?cnid=" + cnid;
    }

    public String getShowQReorderUrl() {
        return BaseUrlManager.cartUrl() + "quickreorder";
    }

    public String getListDownUrl(ProductListType listType, String cnid) {
        // listPath picks the folder: (RECENTYL_VIEWED_LIST, "AE") gives wishlist host +
        // "recent/remove?cnid=AE", and any other type gives "shortlist/remove?cnid=AE".
        return BaseUrlManager.wishlistUrl() + listPath(listType) + "/remove?cnid=" + cnid;
    }

    public String getListLogUrl(ProductListType listType, String cnid) {
        // Same folder rule as getListDownUrl, with the log action.
        return BaseUrlManager.wishlistUrl() + listPath(listType) + "/log?cnid=" + cnid;
    }

    public String getListUpdateUrl(ProductListType listType, String cnid) {
        // Same folder rule as getListDownUrl, with the update action.
        return BaseUrlManager.wishlistUrl() + listPath(listType) + "/update?cnid=" + cnid;
    }

    public String getRecentListUrl(boolean isLuxury, ProductListType listType, String cnid) {
        // isLuxury prints as true or false: (false, null, "AE") gives wishlist host +
        // "shortlist?luxury=false&cnid=AE".
        return BaseUrlManager.wishlistUrl() + listPath(listType) + "?luxury=" + isLuxury + "&cnid=" + cnid;
    }

    public String getNotifyMeProductsUrl() {
        // The notify-me addresses sit under the wishlist host with no list folder.
        return BaseUrlManager.wishlistUrl() + "notifyme/list";
    }

    public String getNotifyMeUrl(String cnid) {
        return BaseUrlManager.wishlistUrl() + "notifyme?cnid=" + cnid;
    }

    public String getRecentShortlistNotifyUrl() {
        return BaseUrlManager.wishlistUrl() + "notifyme/delete";
    }

    // ---- services: account, orders, returns

    public String getLoginUserUrl() {
        // Login and password operations use the login host, while the user profile data below uses
        // the api host.
        return BaseUrlManager.loginUrl() + "user/login";
    }

    public String getRegisterUserUrl() {
        return BaseUrlManager.loginUrl() + "user/register";
    }

    public String getResetPasswordUrl() {
        return BaseUrlManager.loginUrl() + "user/resetpassword";
    }

    public String getChangePasswordUrl() {
        return BaseUrlManager.loginUrl() + "user/changepassword";
    }

    public String getUpdatePUrl() {
        return BaseUrlManager.loginUrl() + "user/updatepassword";
    }

    public String getValidateGidUrl() {
        return BaseUrlManager.loginUrl() + "user/validate";
    }

    public String getUserDetailUrl() {
        return api("user/details");
    }

    public String getUpdateUserInfoUrl() {
        return api("user/update");
    }

    public String getInsertChildInfoUrl() {
        return api("user/child/add");
    }

    public String getUpdateChildInfoUrl() {
        return api("user/child/update");
    }

    public String getDeleteChildUrl() {
        return api("user/child/delete");
    }

    public String getAddressListUrl(int userId) {
        // userId prints in decimal: 42 gives api host + "user/addresses?uid=42".
        return api("user/addresses?uid=" + userId);
    }

    public String getBirthdayMessagesUrl() {
        return api("user/birthday/messages");
    }

    public String getSaveEngmtTraceUrl() {
        // Tracking addresses share the track/ prefix.
        return api("track/engagement");
    }

    public String getSaveInstallInfoUrl() {
        return api("track/install");
    }

    public String getAppsflyerOnelinkUrl() {
        return api("track/onelink");
    }

    public String getGrayLogUrl() {
        return api("log/gray");
    }

    public String getCancelOrderUrl() {
        // The cancel addresses share the order/cancel prefix and carry no query.
        return api("order/cancel");
    }

    public String getCancelProductUrl() {
        return api("order/cancel/product");
    }

    public String getCancelShipmentUrl() {
        return api("order/cancel/shipment");
    }

    public String getCancelReasonUrl() {
        return api("order/cancel/reasons");
    }

    public String getSubCancelReasonUrl() {
        return api("order/cancel/subreasons");
    }

    public String getShipmentDetailUrl() {
        return api("order/shipment");
    }

    public String getCheckReversePickUpUrl() {
        // Return addresses share the return/ prefix, all on the api host.
        return api("return/pickup/check");
    }

    public String getOsrAddNewUrl() {
        return api("return/ticket/add");
    }

    public String getOsrSubTypeUrl() {
        return api("return/ticket/subtypes");
    }

    public String getOsrTicketsUrl() {
        return api("return/tickets");
    }

    public String getReturnProductAmountUrl() {
        return api("return/amount");
    }

    public String getShippingCompaniesUrl() {
        return api("return/shippingcompanies");
    }

    public String getUpdateSelfReturnUrl() {
        return api("return/self");
    }

    public String getCashRefundBankDetailsUrl() {
        // Refund addresses share the refund/ prefix.
        return api("refund/bankdetails");
    }

    public String getCashRefundByUserUrl() {
        return api("refund/user");
    }

    public String getCreateRequestUrl() {
        return api("refund/create");
    }

    public String getGiftCertificateDataUrl() {
        return api("gift/certificates");
    }

    public String getReferFriendsUrl() {
        // The email invite has no key; the contacts and events imports below pass cloudKey as key.
        return api("invites/email");
    }

    public String getContactsImportUrl(String cloudKey) {
        // cloudKey is inserted raw, as in getEventsImportUrl.
        return api("invites/contacts?key=" + cloudKey);
    }

    public String getEventsImportUrl(String cloudKey) {
        return api("invites/events?key=" + cloudKey);
    }

    public String getLastPointUrl() {
        // Folder ending in "/"; getParentingLastPointUrl is the parenting subfolder of the same
        // path.
        return api("upload/");
    }

    public String getParentingLastPointUrl() {
        return api("upload/parenting/");
    }

    public String getZaltaNorRemainderUrl() {
        // api host, like the other service calls.
        return api("parenting/reminder");
    }
}
