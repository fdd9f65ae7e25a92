/*
 * Turns navigation requests into screen launches. startActivityForOrderHistory and
 * openProductByType convert an order-history callback into a PageTypeModel and pass it to
 * launchPageType. launchPageType normalises its inputs, matches the model's page-type string
 * against PageType, and then either calls an ActivityLauncher method or acts in place (a dialog, a
 * broadcast, a language switch, a PDF export). Branches that cannot route clear
 * AppConstants.pendingScreenUrl. Each screen launch records its name in the static
 * landingActivityName, which is then reported at most once against the stored referrer source. The
 * carnival branches consume the two static pending search strings, and community page types are
 * delegated to a resolver installed through setCommunityActivityResolver.
 */
package app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.ReviewSource;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.constants.ShopSection;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import app.network.requests.EngagementSourceRequestHelper;
import app.network.requests.InstallationSourceRequestHelper;
import app.pdf.HtmlToPdfConverter;
import app.pdf.PdfConversionListener;
import app.rating.RatingDialogFragment;
import app.resource.AppStrings;

import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.io.File;
import java.util.Calendar;

/**
 * Holds only static members and is declared abstract, so it is used through the class and never
 * instantiated. All static fields are shared by every caller in the process, so overlapping
 * launches see each other's pending search strings and landing name.
 */
public abstract class ActivityLauncherUtils {

    /**
     * Read only by the carnival and carnivalwithheader branches of launchPageType. It wins over
     * the fallback when non-blank and is reset to "" as soon as it is used, so a query applies to
     * one launch only. Callers must not set it to null, because it is trimmed without a null
     * check.
     */
    public static String pendingSearchQuery = "";
    /**
     * Used only when pendingSearchQuery is blank, and cleared once used. A non-blank
     * pendingSearchQuery leaves this value untouched, so it can still apply to a later carnival
     * launch. Like the query, it must stay non-null.
     */
    public static String pendingSearchFallback = "";
    /**
     * Holds the screen chosen by launchPageType and is suffixed with the page type before referrer
     * reporting. It is static and is reset at the start of each launchPageType call.
     */
    public static String landingActivityName = "";
    /**
     * Null until setCommunityActivityResolver is called. While it is null,
     * resolveCommunityActivity returns "", and community page types then open nothing and report
     * nothing.
     */
    static CommunityActivityResolver communityActivityResolver;

    /**
     * Replaces any resolver installed earlier. Passing null turns community routing back into a
     * no-op.
     */
    public static void setCommunityActivityResolver(CommunityActivityResolver resolver) {
        ActivityLauncherUtils.communityActivityResolver = resolver;
    }

    /**
     * Turns an ActivityNotFoundException into a false return value and sends the exception to
     * AnalyticsTracker. Any other exception still propagates. openMarketApp and the
     * deeplinktootherapp branch read the false result to try their fallback target.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException exception) {
            AnalyticsTracker.trackException(exception);
            return false;
        }
    }

    /**
     * Maps the order's product type to a page-type value and sends the model through
     * launchPageType with an empty category id and deep link. The type must be non-null, because a
     * Java switch on a null String throws NullPointerException. For an unmatched type, only a log
     * line is written and the model keeps whatever page-type value a new PageTypeModel starts
     * with.
     */
    private static void openProductByType(Context context, OrderHistoryCallbackModel orderHistoryModel) {
        PageTypeModel pageTypeModel = new PageTypeModel();
        String type = orderHistoryModel.getProductType();
        switch (type) {
            case "GC":
                Logger.getInstance().logError("ActivityLauncherUtils", "Gift_Certificate");
                // The gift-certificate branch of launchPageType needs no product id, so only the
                // page type is set.
                pageTypeModel.setPageTypeValue("giftcertificate");
                break;
            case "singleproduct":
                // The mixed case is accepted because launchPageType lowercases the value before
                // the enum lookup, so "productDetail" reaches the productdetail case. The original
                // casing survives only in the landing-name suffix.
                pageTypeModel.setPageTypeValue("productDetail");
                pageTypeModel.setProdId(orderHistoryModel.getProductId());
                break;
            case "comboproduct":
                // combodetail needs the product id as well; without a non-blank id, launchPageType
                // opens nothing.
                pageTypeModel.setPageTypeValue("combodetail");
                pageTypeModel.setProdId(orderHistoryModel.getProductId());
                break;
            case "GSO":
                Logger.getInstance().logError("ActivityLauncherUtils", "GSO");
                // The page type is set only when the URL is non-blank. With a blank URL, the model
                // goes to launchPageType without a page type, and that method records a home or
                // community landing name but starts no activity.
                if (orderHistoryModel.getProductUrl() != null && orderHistoryModel.getProductUrl().trim().length() > 0) {
                    pageTypeModel.setPageTypeValue("GSO");
                    pageTypeModel.setWebViewUrl(orderHistoryModel.getProductUrl());
                }
                break;
            case "Intellikit":
                Logger.getInstance().logError("ActivityLauncherUtils", "Intellikit");
                String url;
                // The URL gets no null check here, so this branch relies on the callback always
                // carrying a product URL for this type.
                url = orderHistoryModel.getProductUrl().trim();
                // The marker is added once, with the separator chosen by whether a query string
                // already exists. For example, "site/kit" becomes "site/kit?from=app" and
                // "site/kit?a=1" becomes "site/kit?a=1&from=app". A URL that already contains
                // from=app anywhere is left as it is.
                if (!url.contains("from=app")) {
                    if (url.contains("?")) {
                        url = url + "&from=app";
                    } else {
                        url = url + "?from=app";
                    }
                }
                // The kit page is routed as carnival, so it opens only if
                // AppUtils.isDeepLinkSupported accepts the final URL. It also consumes any pending
                // search string.
                pageTypeModel.setPageTypeValue("carnival");
                pageTypeModel.setWebViewUrl(url);
                break;
            default:
                Logger.getInstance().logError("ActivityLauncherUtils", "Product Detail");
                break;
        }
        // Reached for every product type, including the unmatched default, so a launch is always
        // attempted.
        launchPageType(context, pageTypeModel, "", "");
    }

    /**
     * Sets the fields that the matching launchPageType branch reads, based on the callback's event
     * type. A null callback is ignored. A callback with a null event type would fail at the switch
     * with NullPointerException.
     */
    public static void startActivityForOrderHistory(Context context, OrderHistoryCallbackModel orderHistoryModel) {
        // The builder result is never used or logged, so this statement has no effect on routing.
        new StringBuilder().append("startActivityAccordingToOrderHistoryCallback() called with: context = [")
                .append(context).append("], orderHistoryCalbackModel = [").append(orderHistoryModel).append("]");
        if (orderHistoryModel == null) {
            return;
        }
        String eventType = orderHistoryModel.getEventType();
        Logger.getInstance().logError("ActivityLauncherUtils", eventType);
        PageTypeModel pageTypeModel = new PageTypeModel();
        // The event type is used directly as the page type. trackorder, managereturn and
        // writeareview are already PageType names, and the other cases overwrite this value before
        // launching.
        pageTypeModel.setPageTypeValue(eventType);
        switch (eventType) {
            case "trackorder":
                // launchPageType's trackorder branch passes the whole model to openTrackOrder,
                // which is how this order id reaches the screen.
                pageTypeModel.setPoid(orderHistoryModel.getPoid());
                launchPageType(context, pageTypeModel, "", "");
                break;
            case "return process":
                // The event name contains a space, so it is replaced with the PageType name. The
                // full callback is attached because openReversePickup takes the callback model
                // instead of single fields.
                pageTypeModel.setPageTypeValue("returnprocess");
                pageTypeModel.setOrderHistoryCalbackModel(orderHistoryModel);
                launchPageType(context, pageTypeModel, "", "");
                break;
            case "managereturn":
                launchPageType(context, pageTypeModel, "", "");
                break;
            case "accountwebview":
            case "accountcarnival":
                // Both account event types share the carnival route, so their web-view URL must
                // still pass isDeepLinkSupported in launchPageType. They also pick up any pending
                // search string.
                pageTypeModel.setPageTypeValue("carnival");
                pageTypeModel.setWebViewUrl(orderHistoryModel.getWebViewUrl());
                pageTypeModel.setWebViewTitle(orderHistoryModel.getWebViewTitle());
                launchPageType(context, pageTypeModel, "", "");
                break;
            case "writeareview":
                // These are exactly the values the writeareview branch passes to
                // buildWriteReviewIntent. The price stays a string here and is converted there
                // with parseDoubleOr and a 0.0 fallback.
                pageTypeModel.setProdId(orderHistoryModel.getProductId());
                pageTypeModel.setProdName(orderHistoryModel.getProductName());
                pageTypeModel.setProdCat(orderHistoryModel.getCatId());
                pageTypeModel.setSubCatId(orderHistoryModel.getSubCatId());
                pageTypeModel.setBrandId(orderHistoryModel.getBrandId());
                pageTypeModel.setPrice(orderHistoryModel.getActualPrice());
                launchPageType(context, pageTypeModel, "", "");
                break;
            case "reorder":
                // Reorder does not navigate. It stores the part count of the returned cart cookie
                // as the cart product count and then broadcasts the same count. The count is
                // computed twice from the same cookie, so both uses get the same value.
                new CartPrefs(context).setCartProductCount(String.valueOf(AppUtils2.countSeparatedParts(orderHistoryModel.getCartCookie())));
                // The count travels as a String extra named "count". Because it goes through
                // LocalBroadcastManager, only receivers registered in this process get it.
                Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                intent.putExtra("count", String.valueOf(AppUtils2.countSeparatedParts(orderHistoryModel.getCartCookie())));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            case "pdp":
                // Product events are routed by product type instead of event type, and the model
                // built above is discarded.
                openProductByType(context, orderHistoryModel);
                break;
            case "home":
                // "home" and "homepage" reach the same case in launchPageType. The rename only
                // changes the suffix, giving "HomeActivity_homepage".
                pageTypeModel.setPageTypeValue("homepage");
                launchPageType(context, pageTypeModel, "", "");
                break;
            default:
                // Unknown event types are only logged, and no screen opens.
                Logger.getInstance().logError("ActivityLauncherUtils", "Unhandled event type: " + eventType);
                break;
        }
    }

    /**
     * Routes one model to a screen and then reports the landing screen. Every branch that opens a
     * named screen assigns landingActivityName. Branches without a name (rating dialog, share,
     * PDF, language change, other-app deep links and others) leave it blank, so no referrer report
     * follows. Exceptions thrown inside the enum switch, including those from the launch calls,
     * are caught and logged, and reporting still runs afterwards.
     */
    public static void launchPageType(Context context, PageTypeModel pageTypeModel, String catId, String deepLinkUrl) {


        Logger.getInstance().logError("ActivityLauncherUtils", "deepLinkUrl: " + deepLinkUrl);
        Logger.getInstance().logError("ActivityLauncherUtils", "callPageTypeIntent pageTypeModel: " + pageTypeModel);
        // Null inputs become "" so that the URL fill-ins below never store null and the launch
        // calls always receive a string.
        deepLinkUrl = deepLinkUrl == null ? "" : deepLinkUrl;
        catId = catId == null || catId.length() == 0 ? "" : catId;
        // Starting blank matters, because reporting below keys off a non-blank name. Without this
        // reset, a branch that opens nothing would report the previous call's screen again.
        landingActivityName = "";

        // A null model or blank page type only records the home or community landing name. No
        // activity is started in this method. A non-null model must have a non-null page-type
        // value, since it is trimmed here.
        if (pageTypeModel == null || pageTypeModel.getPageTypeValue().trim().length() <= 0) {
            if (AppController2.getInstance().isPermissionGranted()) {
                landingActivityName = "HomeActivity";
            } else {
                landingActivityName = "CommunityLandingActivity";
            }
        } else {

            // The caller's redirection URL is kept when it has content. Only a null or blank one
            // is replaced by the deep link, which is "" when none was given.
            if (pageTypeModel.getRedirectionUrl() == null) {
                pageTypeModel.setRedirectionUrl(deepLinkUrl);
            } else if (pageTypeModel.getRedirectionUrl().trim().length() == 0) {
                pageTypeModel.setRedirectionUrl(deepLinkUrl);
            }

            // Same rule for the request URL, which productdetail and dravomex forward.
            if (pageTypeModel.getRequestURL() == null) {
                pageTypeModel.setRequestURL(deepLinkUrl);
            } else if (pageTypeModel.getRequestURL().trim().length() == 0) {
                pageTypeModel.setRequestURL(deepLinkUrl);
            }

            // A non-blank coupon code is stored in AppConstants.pendingScreenUrl. Most branches
            // that lack their required data reset it to "", so the stored code survives only when
            // a route is taken. getCouponCode must not return null here.
            if (pageTypeModel.getCouponCode().trim().length() > 0) {
                AppConstants.pendingScreenUrl = pageTypeModel.getCouponCode().trim();
            }

            Logger.getInstance().logError("ActivityLauncherUtils", "callPageTypeIntent pageTypeModel: " + pageTypeModel);


            // Community page types are tested before the enum lookup and never reach the switch.
            // The resolver's result, queried with source "banner", becomes the landing name and
            // may be "".
            if (NetworkUtils.isCommunityScreen(pageTypeModel.getPageTypeValue())) {
                landingActivityName = resolveCommunityActivity(context, pageTypeModel, "banner");
            } else if (pageTypeModel.getPageTypeValue() != null && !pageTypeModel.getPageTypeValue().trim().isEmpty()) {
                try {
                    // The lookup uses the lowercased value, so "GSO" matches gso. A value that is
                    // not a PageType constant throws IllegalArgumentException, which the catch
                    // below only logs. The default case therefore handles only constants with no
                    // case of their own, such as logout or appexit.
                    PageType value = PageType.valueOf(pageTypeModel.getPageTypeValue().toLowerCase());

                    switch (value) {

                        case ratethisapp:
                            // Context is cast to AppCompatActivity to reach its fragment manager.
                            // A non-activity context throws ClassCastException, which is caught
                            // and logged. No landing name is recorded for the dialog.
                            RatingDialogFragment ratingDialogFragment = RatingDialogFragment.newInstance("app_feedback_menu", pageTypeModel.getPageTypeValue());
                            ratingDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "APP RATING");
                            break;

                        case combodetail:
                            // combodetail and productdetail differ in the boolean passed to
                            // ProductDetailIntentModel (true here). productdetail also forwards
                            // cpcRef and the request URL. In both, the product id fills two
                            // constructor arguments.
                            if (pageTypeModel.getProdId() != null && pageTypeModel.getProdId().trim().length() > 0) {
                                landingActivityName = "ProductDetailsActivity";
                                ProductDetailIntentModel intentModel = new ProductDetailIntentModel(context, true, pageTypeModel.getProdId(), pageTypeModel.getProdId(), pageTypeModel, "ActivityLauncherUtils");
                                intentModel.setCatId(catId);
                                intentModel.setKeyRefTag(pageTypeModel.getRef2Param());
                                ActivityLauncher.openProductDetail(intentModel);
                            } else {
                                // With no product id, nothing opens and a coupon stored above is
                                // dropped.
                                AppConstants.pendingScreenUrl = "";

                            }
                            break;
                        case productdetail:
                            if (pageTypeModel.getProdId() != null && pageTypeModel.getProdId().trim().length() > 0) {
                                landingActivityName = "ProductDetailsActivity";
                                ProductDetailIntentModel intentModel = new ProductDetailIntentModel(context, false, pageTypeModel.getProdId(), pageTypeModel.getProdId(), pageTypeModel, "ActivityLauncherUtils");
                                intentModel.setCatId(catId);
                                intentModel.setKeyRefTag(pageTypeModel.getRef2Param());
                                intentModel.setCpcRef(pageTypeModel.getCpcRef());
                                // The request URL here was filled from deepLinkUrl above when the
                                // model carried none, so a deep-link launch passes its own URL as
                                // the ref parameter.
                                intentModel.setRefParam(pageTypeModel.getRequestURL());
                                ActivityLauncher.openProductDetail(intentModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";

                            }
                            break;

                        case home:
                        case homepage:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_HOMEPAGE");
                            // Without the permission flag, nothing opens and no landing name is
                            // recorded. With it, the pincode-dialog broadcast goes out through the
                            // global context broadcast before home opens.
                            if (AppController2.getInstance().isPermissionGranted()) {
                                context.sendBroadcast(new Intent(AppConstants.pincodeDialogKey));
                                landingActivityName = "HomeActivity";
                                ActivityLauncher.openHomeOrQna(context, false, "");
                            }
                            break;

                        case subcategory:
                            landingActivityName = "ProductMainActivity";
                            // subcategory, searchresult, topoffers and combopacklist all open
                            // ProductMainActivity. They differ only in the integer code passed
                            // (1505, 1502, 1503, 1501), and topoffers additionally requires a
                            // moid.
                            ActivityLauncher.openProductMain(context, pageTypeModel, 1505, catId, true);
                            break;


                        case searchresult:
                            landingActivityName = "ProductMainActivity";
                            ActivityLauncher.openProductMain(context, pageTypeModel, 1502, catId, true);
                            break;

                        case search:
                            landingActivityName = "SearchListingActivity";
                            // The search string passed to the screen comes from the model, not
                            // from the pending search fields, which only carnival pages use.
                            ActivityLauncher.openSearchListing(context, pageTypeModel, 1506, catId, pageTypeModel.getSearchstring());
                            break;

                        case topoffers:
                            // A null or empty moid means topoffers cannot be shown, so the pending
                            // screen URL is cleared and only a log line is written.
                            if (pageTypeModel.getMoid() != null && pageTypeModel.getMoid().length() > 0) {
                                landingActivityName = "ProductMainActivity";
                                ActivityLauncher.openProductMain(context, pageTypeModel, 1503, catId, true);
                            } else {
                                AppConstants.pendingScreenUrl = "";

                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_TOP_OFFERS: MOID not available");
                            }
                            break;

                        case combopacklist:
                            landingActivityName = "ProductMainActivity";
                            ActivityLauncher.openProductMain(context, pageTypeModel, 1501, catId, true);
                            break;

                        case dravomex:
                            // Either a category id or a category-landing URL is enough. When both
                            // are present, the web-view screen name wins, for example a non-blank
                            // URL with category "12" still records DravoMexWebviewActivity. Both
                            // values are passed to openDravoMex either way.
                            if ((pageTypeModel.getCategoryID() != null && pageTypeModel.getCategoryID().trim().length() > 0)
                                    || (pageTypeModel.getCatLandingWebViewUrl() != null && pageTypeModel.getCatLandingWebViewUrl().trim().length() > 0)) {


                                if (pageTypeModel.getCatLandingWebViewUrl() != null
                                        && pageTypeModel.getCatLandingWebViewUrl().trim().length() > 0) {
                                    landingActivityName = "DravoMexWebviewActivity";
                                } else if (pageTypeModel.getCategoryID() != null
                                        && pageTypeModel.getCategoryID().trim().length() > 0) {
                                    landingActivityName = "DravoMexActivity";
                                }

                                ActivityLauncher.openDravoMex(context,
                                        pageTypeModel.getCategoryID(),
                                        pageTypeModel.getCatLandingWebViewUrl(),
                                        pageTypeModel.getDravoMexIndex(),
                                        pageTypeModel.getRef2Param(),
                                        pageTypeModel.getRequestURL());

                            } else {
                                AppConstants.pendingScreenUrl = "";

                            }
                            break;

                        case gsolanding:
                            // Unlike gso, the landing screen opens with no required fields.
                            landingActivityName = "AccGSavinOffrSubscribe";
                            ActivityLauncher.openGuaranteedSavingOffer(context);
                            break;
                        case gso:

                            // A non-blank tag name is enough on its own. Otherwise the web-view
                            // URL must be non-blank and accepted by isDeepLinkSupported, and if
                            // neither holds, nothing opens.
                            if ((pageTypeModel.getTagname() != null && pageTypeModel.getTagname().trim().length() > 0)
                                    || (pageTypeModel.getWebViewUrl() != null && pageTypeModel.getWebViewUrl().trim().length() > 0
                                    && AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl()))) {
                                landingActivityName = "AccGSavinOffrSubscribeDetails";
                                ActivityLauncher.openGsoSubscribeDetails(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";

                            }
                            break;
                        case mygssavingofferdetails:
                            landingActivityName = "AccGuaranteedSavinOffr";
                            ActivityLauncher.openGsoSubscribe(context);
                            break;

                        case livestreamingfireworks:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_LIVESTREAMINGFIREWORKS");
                            // Both video branches open their screen without setting
                            // landingActivityName, so these launches are never reported as
                            // referrer landing screens.
                            ActivityLauncher.openLiveStreamFirework(context, "", "", "");
                            break;

                        case shortvideosfireworks:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SHORTSTREAMINGFIREWORKS");
                            ActivityLauncher.openShortVideosFirework(context, "", pageTypeModel.getPlayListTitle(), pageTypeModel.getPlayListid(), "",
                                    pageTypeModel.getCpid(), pageTypeModel.getCatId(), pageTypeModel.getFireworkcatlanding_name());
                            break;

                        case carnival:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CARNIVAL");
                            // The URL must be non-blank and accepted by isDeepLinkSupported.
                            // Otherwise the pending screen URL is cleared and the pending search
                            // strings are left unconsumed.
                            if (pageTypeModel.getWebViewUrl() != null && pageTypeModel.getWebViewUrl().trim().length() > 0
                                    && AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl())) {
                                Logger.getInstance().logError("ActivityLauncherUtils",
                                        "isSupportedHostContainDeeplinkHost " + AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl()));
                                landingActivityName = "CarnivalPageActivity";
                                // A pending search query is consumed once and replaces the autosuggest placeholder
                                String searchQuery;
                                if (pendingSearchQuery.trim().length() > 0) {
                                    searchQuery = pendingSearchQuery.trim();
                                    pendingSearchQuery = "";
                                } else if (pendingSearchFallback.trim().length() > 0) {
                                    searchQuery = pendingSearchFallback.trim();
                                    pendingSearchFallback = "";
                                } else {
                                    searchQuery = "";
                                }
                                // The URL is trimmed before the placeholder check, so leading or
                                // trailing spaces from the payload never reach the page.
                                String carnivalUrl = pageTypeModel.getWebViewUrl().trim();
                                // replace swaps every occurrence. For example,
                                // "list?q=autosuggest&s=1" with query "shoes" becomes
                                // "list?q=shoes&s=1". The query text is URL-encoded before insertion.
                                if (searchQuery.trim().length() > 0 && carnivalUrl.contains("q=autosuggest")) {
                                    carnivalUrl = carnivalUrl.replace("q=autosuggest", "q=" + Uri.encode(searchQuery));
                                }
                                // The title and ref2 parameter are passed unchanged. Only the URL
                                // may have been rewritten.
                                ActivityLauncher.openCarnivalPage(context, carnivalUrl, pageTypeModel.getWebViewTitle(), pageTypeModel.getRef2Param());
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CARNIVAL: carnival URL not available");
                            }
                            break;

                        case carnivalwithheader:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CARNIVAL_WITH_HEADER");
                            // Follows the same rules as carnival, including the one-shot search
                            // consumption, but opens the header variant and records its own screen
                            // name.
                            if (pageTypeModel.getWebViewUrl() != null && pageTypeModel.getWebViewUrl().trim().length() > 0
                                    && AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl())) {
                                Logger.getInstance().logError("ActivityLauncherUtils",
                                        "isSupportedHostContainDeeplinkHost " + AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl()));
                                landingActivityName = "CarnivalPageWithHeaderActivity";
                                // A pending search query is consumed once and replaces the autosuggest placeholder
                                String searchQuery;
                                if (pendingSearchQuery.trim().length() > 0) {
                                    searchQuery = pendingSearchQuery.trim();
                                    pendingSearchQuery = "";
                                } else if (pendingSearchFallback.trim().length() > 0) {
                                    searchQuery = pendingSearchFallback.trim();
                                    pendingSearchFallback = "";
                                } else {
                                    searchQuery = "";
                                }
                                String carnivalUrl = pageTypeModel.getWebViewUrl().trim();
                                // Uri.encode escapes the query. For example, fallback "red shoes"
                                // turns "page?q=autosuggest" into "page?q=red%20shoes". Without
                                // the placeholder, the URL is used unchanged but the pending
                                // string is still consumed.
                                if (searchQuery.trim().length() > 0 && carnivalUrl.contains("q=autosuggest")) {
                                    carnivalUrl = carnivalUrl.replace("q=autosuggest", "q=" + Uri.encode(searchQuery));
                                }
                                ActivityLauncher.openCarnivalPageWithHeader(context, carnivalUrl, pageTypeModel.getWebViewTitle(), pageTypeModel.getRef2Param());
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CARNIVAL: carnival URL not available");
                            }
                            break;

                        case weblivestreaming:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_BAMBUSER_WEB_LIVE_STREAM");
                            // Same URL check as carnival, but no search substitution takes place
                            // and the pending search strings are not touched.
                            if (pageTypeModel.getWebViewUrl() != null && pageTypeModel.getWebViewUrl().trim().length() > 0
                                    && AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl())) {
                                landingActivityName = "BambUserCarnivalActivity";
                                ActivityLauncher.openBambUserCarnival(context, pageTypeModel.getWebViewUrl().trim(), pageTypeModel.getWebViewTitle(), pageTypeModel.getRef2Param());
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CARNIVAL: carnival URL not available");
                            }
                            break;

                        case buyingguide:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_BUYING_GUIDE");
                            // The buying guide screen receives the whole model, so the URL check
                            // here only gates whether it opens.
                            if (pageTypeModel.getWebViewUrl() != null && pageTypeModel.getWebViewUrl().trim().length() > 0
                                    && AppUtils.isDeepLinkSupported(pageTypeModel.getWebViewUrl())) {
                                landingActivityName = "BuyingGuideActivity";
                                ActivityLauncher.openBuyingGuide(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_BUYING_GUIDE: buying guide URL not available");
                            }
                            break;

                        case featuredoffernew:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_FEATURED_OFFER");
                            // featuredoffernew and featuredoffernewreact both require a non-blank
                            // cpid and differ only in the screen they open and the name they
                            // record.
                            if (pageTypeModel.getCpid() != null && pageTypeModel.getCpid().trim().length() > 0) {
                                landingActivityName = "ZaltaNorActivity";
                                ActivityLauncher.openZaltaNor(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_FEATURED_OFFER: CPID not available");
                            }
                            break;

                        case featuredoffernewreact:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_FC_CPID");
                            if (pageTypeModel.getCpid() != null && pageTypeModel.getCpid().trim().length() > 0) {
                                landingActivityName = "ActivityEltaLiaCpid";
                                ActivityLauncher.openZaltaNorReact(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_FEATURED_OFFER: CPID not available");
                            }
                            break;


                        case boutique:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_BOUTIQUE");
                            // The boutique type is matched case-insensitively to a shop section.
                            // For example, "BestSellers" gives BEST_SELLERS and "allbrands" gives
                            // PREMIUM, which is the same section the premium page type opens.
                            if (pageTypeModel.getBoutiquetype() != null && pageTypeModel.getBoutiquetype().trim().length() > 0) {

                                String boutiqueType = pageTypeModel.getBoutiquetype();
                                Logger.getInstance().logError("ActivityLauncherUtils",
                                        "Boutique Type: " + boutiqueType);


                                ShopSection shopSection = null;

                                if (boutiqueType.equalsIgnoreCase("newtoday")) {
                                    shopSection = ShopSection.TODAYS_BOUTIQUE;
                                } else if (boutiqueType.equalsIgnoreCase("bestsellers")) {
                                    shopSection = ShopSection.BEST_SELLERS;
                                } else if (boutiqueType.equalsIgnoreCase("lastday")) {
                                    shopSection = ShopSection.LAST_DAY;
                                } else if (boutiqueType.equalsIgnoreCase("allbrands")) {
                                    shopSection = ShopSection.PREMIUM;
                                } else if (boutiqueType.equalsIgnoreCase("upcoming")) {
                                    shopSection = ShopSection.UPCOMMING;
                                } else if (boutiqueType.equalsIgnoreCase("shopbycat")) {
                                    shopSection = ShopSection.SHOP_BY_CAT;
                                } else if (boutiqueType.equalsIgnoreCase("shopbyage")) {
                                    shopSection = ShopSection.SHOP_BY_AGE;
                                }

                                Logger.getInstance().logError("ActivityLauncherUtils",
                                        "eventType: " + shopSection);

                                // A null section means none of the seven names matched. Only
                                // "allproducts" still opens a screen, the brand listing. Any other
                                // value clears the pending screen URL and opens nothing.
                                if (shopSection != null) {
                                    landingActivityName = "BoutiqueActivity";
                                    ActivityLauncher.openBoutique(context, pageTypeModel, shopSection);
                                } else {
                                    if (boutiqueType.equalsIgnoreCase("allproducts")) {
                                        Logger.getInstance().logError("ActivityLauncherUtils",
                                                "Constants.BT_ALLPRODUCTS");

                                        landingActivityName = "BoutiqueListingActivity";
                                        // This marker is set on the model before opening the
                                        // listing with false, and it is the only place the listing
                                        // receives it.
                                        pageTypeModel.setPageTypeForPremium("ALL_BRAND_MODEL");
                                        ActivityLauncher.openBoutiqueListing(context, pageTypeModel, false);
                                    } else {
                                        AppConstants.pendingScreenUrl = "";
                                        Logger.getInstance().logError("ActivityLauncherUtils",
                                                "Boutique Type does Not Match.");
                                    }
                                }

                            } else {
                                Logger.getInstance().logError("ActivityLauncherUtils",
                                        "Boutique Type not Present.");


                                // With no boutique type, the listing always opens. The boolean is
                                // true only when a non-blank moid is present.
                                if (pageTypeModel.getMoid() != null && pageTypeModel.getMoid().trim().length() > 0) {
                                    landingActivityName = "BoutiqueListingActivity";
                                    ActivityLauncher.openBoutiqueListing(context, pageTypeModel, true);
                                } else {
                                    Logger.getInstance().logError("ActivityLauncherUtils",
                                            "Moid Not Present for Constants.PT_BOUTIQUE and Boutique Type is blank so redirecting to Brand Listing.");
                                    landingActivityName = "BoutiqueListingActivity";
                                    ActivityLauncher.openBoutiqueListing(context, pageTypeModel, false);
                                }
                            }
                            break;

                        case premium:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_PREMIUM");
                            landingActivityName = "BoutiqueActivity";
                            ActivityLauncher.openBoutique(context, pageTypeModel, ShopSection.PREMIUM);
                            break;

                        case invitesandcredits:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_INVITES_AND_CREDITS");
                            landingActivityName = "InvitesCreditsActivity";
                            ActivityLauncher.openInvitesCredits(context);
                            break;
                        case invitesandcreditsweb:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_INVITES_AND_CREDITS");
                            landingActivityName = "InvitesCreditsWebActivity";
                            ActivityLauncher.openInvitesCreditsWeb(context);
                            break;

                        case giftcertificate:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_GIFT_CERTIFICATE");
                            landingActivityName = "Activity_GiftCertificate";
                            ActivityLauncher.openGiftCertificate(context);
                            break;


                        case login:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_LOGIN");
                            // A logged-out user gets the login web view in LOGIN mode with the
                            // model's URL. A logged-in user is sent to openHomeOrQna, and the
                            // recorded name depends on the permission flag, although the same call
                            // is made in both cases.
                            if (!UserProfile.getInstance(context).isLoggedIn()) {
                                landingActivityName = "AccLoginRegister";
                                ActivityLauncher.openLoginWebView(context, AuthMode.LOGIN, pageTypeModel.getWebViewUrl());
                            } else {
                                if (AppController2.getInstance().isPermissionGranted()) {
                                    landingActivityName = "HomeActivity";
                                } else {
                                    landingActivityName = "CommunityLandingActivity";
                                }
                                ActivityLauncher.openHomeOrQna(context, false, "");
                            }
                            break;


                        case register:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_REGISTER");
                            // Mirrors login exactly except for the REGISTER mode.
                            if (!UserProfile.getInstance(context).isLoggedIn()) {
                                landingActivityName = "AccLoginRegister";
                                ActivityLauncher.openLoginWebView(context, AuthMode.REGISTER, pageTypeModel.getWebViewUrl());
                            } else {
                                if (AppController2.getInstance().isPermissionGranted()) {
                                    landingActivityName = "HomeActivity";
                                } else {
                                    landingActivityName = "CommunityLandingActivity";
                                }
                                ActivityLauncher.openHomeOrQna(context, false, "");
                            }
                            break;


                        case cashcoupon:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CASHCOUPON");
                            landingActivityName = "ActCashCoupons";
                            ActivityLauncher.openCashCoupons(context);
                            break;

                        case cashrefund:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CASHREFUND");
                            landingActivityName = "AccCashNewRefundActivity";
                            // cashrefund, myrefunds and managereturn forward the model's qType to
                            // their screens.
                            ActivityLauncher.openCashRefundWebView(context, pageTypeModel.getqType());
                            break;
                        case myrefunds:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_MYREFUNDS");
                            landingActivityName = "AccMyRefunds";
                            ActivityLauncher.openRefunds(context, pageTypeModel.getqType());
                            break;
                        case orderhistory:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ORDERHISTORY");
                            landingActivityName = "AccOrderHistory";
                            ActivityLauncher.openAccOrderHistory(context);
                            break;

                        case myloyalcash:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_LOYALTYCASH");
                            landingActivityName = "AccLoyaltyCash";
                            ActivityLauncher.openLoyaltyCash(context);
                            break;

                        case quickreorder:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_QUICKORDER");
                            landingActivityName = "ActQuickReorder";
                            ActivityLauncher.openNotifyMeQuickReorder(context);
                            break;


                        case trackorder:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_TRACKORDER");
                            landingActivityName = "AccTrackOrder";
                            // trackorder and tracknonloggedinorder run identical code and record
                            // the same screen name, so only the page-type suffix tells them apart
                            // in reports.
                            ActivityLauncher.openTrackOrder(context, pageTypeModel);
                            break;

                        case tracknonloggedinorder:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_TRACKORDER_NONLOGGEDIN");
                            landingActivityName = "AccTrackOrder";
                            ActivityLauncher.openTrackOrder(context, pageTypeModel);
                            break;

                        case accountdetails:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ACCOUNT_DETAILS");
                            landingActivityName = "AccListingActivity";
                            ActivityLauncher.openAccListing(context);
                            break;

                        case profile:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_PERSONAL_DETAILS");
                            landingActivityName = "AccPersonalDetails";
                            ActivityLauncher.openProfileWebView(context, pageTypeModel.getWebViewUrl());
                            break;

                        case child:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CHILD");
                            landingActivityName = "AddChildDetailsActivityNew";
                            ActivityLauncher.openAddChildDetails(context);
                            break;


                        case password:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_PASSWORD");
                            landingActivityName = "ChangePasswordActivity";
                            ActivityLauncher.openChangePassword(context);
                            break;

                        case profile1:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CONTACT_DETAILS");
                            landingActivityName = "AccRegister";
                            ActivityLauncher.openAccRegister(context);
                            break;

                        case mynotifyme:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_NOTIFY");
                            landingActivityName = "AccNotifyMeActivity";
                            ActivityLauncher.openNotifyMeMyList(context);
                            break;


                        case myshortlist:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SHORTLIST");
                            landingActivityName = "AccMyShortListActivity";
                            ActivityLauncher.openShortList(context, true, pageTypeModel.getViewallPageType());
                            break;

                        case myrecentlyviewed:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_RECENTLYVIEWD");
                            landingActivityName = "AccMyRecentlyViewedActivity";
                            ActivityLauncher.openRecentlyViewed(context, false, pageTypeModel.getViewallPageType());
                            break;

                        case orderdetails:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ORDERDETAILS");
                            // Order details need a non-blank POID, and trackdetails below needs a
                            // non-blank order id. When it is missing, the pending screen URL is
                            // cleared and nothing opens.
                            if (pageTypeModel.getPoid() != null && pageTypeModel.getPoid().trim().length() > 0) {
                                landingActivityName = "AccOrderDetailsActivity";
                                ActivityLauncher.openOrderDetails(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";

                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ORDERDETAILS: POID not available");
                            }
                            break;

                        case trackdetails:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_TRACKDETAILS");
                            if (pageTypeModel.getOrderId() != null && pageTypeModel.getOrderId().trim().length() > 0) {
                                landingActivityName = "AccTrackOrder";
                                ActivityLauncher.openTrackOrderByOrderId(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";

                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_TRACKDETAILS: orderid not available");
                            }
                            break;

                        case shippingid:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SHIPMENTSTATUS");
                            landingActivityName = "OrderDetailWebViewActivity";
                            ActivityLauncher.openOrderDetailWebView(context, pageTypeModel);
                            break;

                        case managereturn:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_MANAGE_RETURN");
                            landingActivityName = "AccManageReturnWebViewActivity";
                            ActivityLauncher.openManageReturnWebView(context, pageTypeModel.getqType());
                            break;
                        case returnprocess:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_RETURN_PROCESS");
                            landingActivityName = "AccReversePickup";
                            ActivityLauncher.openReversePickup(context, pageTypeModel.getOrderHistoryCalbackModel());
                            break;


                        case cart:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CART");
                            landingActivityName = "CartActivity";
                            ActivityLauncher.openCart(context, pageTypeModel.getIsExpressCheckout(),
                                    pageTypeModel.getExCheckProductCookie(),
                                    pageTypeModel.getRandomeCookie(), pageTypeModel.getCartUrl());
                            break;

                        case mhbc:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_MATERNITY_HOSP_BAG_CHECKLIST");
                            landingActivityName = "HospitalBagsChecklist";
                            ActivityLauncher.openHospitalBagsChecklist(context);
                            break;

                        case nbsc:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_NEWBORN_BABY_SHOPPING_CHECKLIST");
                            landingActivityName = "NewBornChecklist";
                            ActivityLauncher.openNewBornChecklist(context);
                            break;

                        case resetpassword:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_RESET_PASSWORD");
                            if (pageTypeModel.getPid() != null && pageTypeModel.getPid().trim().length() > 0) {
                                landingActivityName = "AccUpdateNewPassword";
                                ActivityLauncher.openUpdateNewPassword(context, pageTypeModel);
                            } else {
                                AppConstants.pendingScreenUrl = "";
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_RESET_PASSWORD: pid not available");
                            }
                            break;

                        case storelocator:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_STORE_LOCATOR");
                            landingActivityName = "EltaLiaStoreLocatorActivity";
                            ActivityLauncher.openStoreLocator(context, false);
                            break;


                        case reviewnotification:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_REVIEW_NOTIFICATION");
                            landingActivityName = "AccMyReviewAccount";
                            // The intent is started directly, without startActivitySafely, after
                            // the landing name is set. If no activity matches, the exception
                            // reaches the catch below and the name is still reported.
                            Intent intent = ActivityLauncher.buildMyReviewIntent(context, ReviewStatus.POSTED);
                            context.startActivity(intent);
                            break;

                        case reviewpending:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_REVIEW_PENDING");
                            landingActivityName = "AccMyReviewAccount";
                            Intent intentPending = ActivityLauncher.buildMyReviewIntent(context, ReviewStatus.PENDING);
                            context.startActivity(intentPending);
                            break;

                        case chatbot:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CHAT_BOT");
                            landingActivityName = "ChatbotActivity";
                            ActivityLauncher.openChatbotSplash(context, pageTypeModel.getRef2Param());
                            break;

                        case intellkitsubscriptions:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_INTELLIKIT_SUBSCRIPTIONS");
                            landingActivityName = "AccIntellikitSubscriptionsActivity";
                            ActivityLauncher.openIntellikitSubscriptions(context);
                            break;

                        case deeplinktootherapp:
                            // A blank package name makes this branch do nothing. None of its paths
                            // sets landingActivityName, so launches into other apps are never
                            // reported.
                            if (pageTypeModel.getAndroidAppPackageName() != null && pageTypeModel.getAndroidAppPackageName().trim().length() > 0) {
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_DEEPLINK_TO_OTHER_APP");

                                Logger.getInstance().logDebug("ActivityLauncherUtils", "packagename:" + pageTypeModel.getAndroidAppPackageName());
                                boolean pkgInstalled = AppUtils2.isAppInstalled(context, pageTypeModel.getAndroidAppPackageName().trim());
                                if (pkgInstalled) {
                                    Logger.getInstance().logDebug("ActivityLauncherUtils", "package installed");
                                    // This one package gets a URL from getFacebookPageUrl and is
                                    // started without a network check or fallback.
                                    if (pageTypeModel.getAndroidAppPackageName().trim().equalsIgnoreCase("com.facebook.katana")) {
                                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                                        String facebookUrl = getFacebookPageUrl(context, pageTypeModel.getDeepLinkUrl(), pageTypeModel.getFbpageid());
                                        Logger.getInstance().logDebug("ActivityLauncherUtils", "fb url" + facebookUrl);
                                        facebookIntent.setData(Uri.parse(facebookUrl));
                                        context.startActivity(facebookIntent);
                                    } else {
                                        Logger.getInstance().logDebug("ActivityLauncherUtils", "fb url in else");
                                        // Other installed apps need connectivity, otherwise the
                                        // settings dialog is shown. With a deep link, the view
                                        // intent is restricted to that package. If the package
                                        // cannot handle it, or there is no deep link,
                                        // openInstalledApp launches the app directly.
                                        if (AppUtils2.isNetworkAvailable(context)) {
                                            if (pageTypeModel.getDeepLinkUrl() != null && pageTypeModel.getDeepLinkUrl().trim().length() > 0) {
                                                Intent intentDeeplink = new Intent(Intent.ACTION_VIEW);
                                                intentDeeplink.setData(Uri.parse(pageTypeModel.getDeepLinkUrl().trim()));
                                                intentDeeplink.setPackage(pageTypeModel.getAndroidAppPackageName().trim());
                                                if (!startActivitySafely(context, intentDeeplink)) {
                                                    PackageUtils.openInstalledApp(context, pageTypeModel.getAndroidAppPackageName().trim());
                                                }
                                            } else {
                                                PackageUtils.openInstalledApp(context, pageTypeModel.getAndroidAppPackageName().trim());
                                            }
                                        } else {
                                            DialogUtils.showSettingsDialog(context);
                                        }
                                    }
                                } else {
                                    Logger.getInstance().logDebug("ActivityLauncherUtils", "package not installed:opne in brow:" + pageTypeModel.getIsopenbrowserifappnotpresent());
                                    // When the app is missing, a flag of 1 opens the deep link
                                    // with a plain view intent, and the URL is set as data only
                                    // when it is non-blank. Any other flag value sends the user to
                                    // the app's store listing.
                                    if (pageTypeModel.getIsopenbrowserifappnotpresent() == 1) {
                                        if (AppUtils2.isNetworkAvailable(context)) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                            if (pageTypeModel.getDeepLinkUrl() != null && pageTypeModel.getDeepLinkUrl().trim().length() > 0) {
                                                browserIntent.setData(Uri.parse(pageTypeModel.getDeepLinkUrl().trim()));
                                            }
                                            context.startActivity(browserIntent);
                                        } else {
                                            DialogUtils.showSettingsDialog(context);
                                        }
                                    } else {
                                        openMarketApp(context, pageTypeModel.getAndroidAppPackageName().trim());
                                    }
                                }

                            }
                            break;

                        case gotoplaystore:
                            // Opens the store listing only for a non-blank package name, and
                            // records no landing name.
                            if (pageTypeModel.getAndroidAppPackageName() != null && pageTypeModel.getAndroidAppPackageName().trim().length() > 0) {
                                Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_GO_TO_PLAY_STORE");
                                openMarketApp(context, pageTypeModel.getAndroidAppPackageName().trim());
                            }
                            break;

                        case notifications:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_NOTIFICATIONS");
                            landingActivityName = "NotificationInboxActivity";
                            ActivityLauncher.openNotificationCenter(context);
                            break;


                        case cashbackcoupons:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CASH_BACK_COUPONS");
                            landingActivityName = "ActCashCouponsWebView";
                            ActivityLauncher.openCashCouponsWebView(context);
                            break;


                        case writeareview:

                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_WRITE_A_REVIEW");
                            landingActivityName = "ActivityWriteAReview";
                            // The price string is converted with parseDoubleOr using 0.0 as the
                            // fallback. The source is fixed to ReviewSource.OTHER and the empty
                            // string is passed for the one unset argument.
                            ActivityLauncher.buildWriteReviewIntent(context, pageTypeModel.getProdId(), pageTypeModel.getProdName(), pageTypeModel.getProdCat(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), "", ReviewSource.OTHER, NetworkUtils.parseDoubleOr(pageTypeModel.getPrice(), 0.0), false);
                            break;


                        case mygiftcertificate:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_MY_GIFT_CERTIFICATE");
                            landingActivityName = "AccMyGiftCertificate";
                            ActivityLauncher.openMyGiftCertificate(context);
                            break;

                        case quickreorderweb:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_QUICKORDER_WEB");
                            landingActivityName = "ActivityYourQuery";
                            ActivityLauncher.openQuickReorderWebView(context);
                            break;

                        case sharethisapp:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SHARE_APP");
                            // sharethisapp, share and viewpdf act without recording a landing
                            // name, so they never trigger referrer reporting.
                            ActivityLauncher.shareApp(context);
                            break;

                        case share:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SHARE");
                            ActivityLauncher.shareContent(context, pageTypeModel.getShareText(), pageTypeModel.getShareUrl(), pageTypeModel.getShareThumbnailUrl(), pageTypeModel.getModelType(), pageTypeModel.getjObjMixpanelEvent());
                            break;

                        case viewpdf:
                            ActivityLauncher.openPdfViewer(context, pageTypeModel.getHtmlText(), pageTypeModel.getWebViewUrl(), pageTypeModel.getFileName(), pageTypeModel.getHideDownload(), pageTypeModel.getIsFromShopping());
                            break;

                        case myorders:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_MY_ORDERS");
                            landingActivityName = "AccListingActivity";
                            ActivityLauncher.openMyOrders(context);
                            break;

                        case policies:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_POLICIES");
                            landingActivityName = "AccListingActivity";
                            ActivityLauncher.openPolicies(context);
                            break;
                        case shortcutsearch:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_SEARCH_POPUP");
                            landingActivityName = "SearchPopUpActivity";
                            ActivityLauncher.openSearchPopup(context);
                            break;

                        case yourquery:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_YOUR_QUERY");
                            landingActivityName = "ActivityYourQuery";
                            ActivityLauncher.openYourQuery(context);
                            break;

                        case converthtmltopdf:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CONVERT_TOPDF");
                            // A null or empty HTML text skips the export silently, with no toast
                            // and no landing name.
                            if (pageTypeModel.getHtmlText() != null && pageTypeModel.getHtmlText().length() > 0) {

                                HtmlToPdfConverter html2pdf;
                                html2pdf = HtmlToPdfConverter.getInstance();
                                // The converter is a shared instance, so the listener is set
                                // before each convert call. A later export replaces it, and the
                                // toast uses the model's message or the default string.
                                html2pdf.setListener(new PdfConversionListener() {

                                    @Override
                                    public void onConversionFinished() {
                                        if (pageTypeModel.getAndroidmessage() != null && pageTypeModel.getAndroidmessage().length() > 0) {
                                            Toast.makeText(context, pageTypeModel.getAndroidmessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, context.getResources().getString(AppStrings.pdfConversionMessage), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                                String filename = pageTypeModel.getFileName();

                                if (filename == null || filename.length() == 0) {
                                    // Without a file name, the current time's default string form
                                    // becomes the base name, so two exports at different moments
                                    // get different names.
                                    filename = "" + Calendar.getInstance().getTime();
                                }

                                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                File destination = new File(downloadsDir.toString(), filename + ".pdf");
                                String downloadsPath = downloadsDir.getCanonicalPath() + File.separator;

                                // The canonical path must stay inside the Downloads directory. A
                                // name such as "../report" resolves to the parent folder and is
                                // only logged. An IOException from getCanonicalPath reaches the
                                // catch below.
                                if (destination.getCanonicalPath().startsWith(downloadsPath)) {
                                    html2pdf.convert(context, pageTypeModel.getHtmlText(), destination);
                                } else {
                                    Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_CONVERT_TOPDF: file name not valid");
                                }
                            }
                            break;

                        case accountlanding:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ACCOUNT_LANDING");
                            landingActivityName = "AccDetailMenuActivity";
                            ActivityLauncher.openLandingMenu(context);
                            break;

                        case changelanguage:


                            // Clears the two cached drawer menu lists before switching so that
                            // they are rebuilt in the new language. Context is cast to Activity
                            // below, so this case needs an activity context.
                            AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "drawerMenuList_63", "");
                            AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "drawerParentingMenuList_63", "");
                            String lang = "ar";
                            // The language toggles: Arabic switches to "en" and every other locale
                            // switches to "ar". The choice is stored before setLanguage is called.
                            if (AppController2.localeManager.isArabic()) {
                                lang = "en";
                            }

                            AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "language_key", lang);

                            ((Activity) context).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);

                            // Every stored location and address field in the profile is blanked,
                            // including the English variants and the coordinates, before the
                            // locale change is applied.
                            UserProfile.getInstance().setEmirates("");
                            UserProfile.getInstance().setLocality("");

                            UserProfile.getInstance().setEmiratesEn("");
                            UserProfile.getInstance().setLocalityEn("");
                            UserProfile.getInstance().setAddressId("");
                            UserProfile.getInstance().setGoogleMapText("");
                            UserProfile.getInstance().setLatitude("");
                            UserProfile.getInstance().setLongitude("");
                            UserProfile.getInstance().setPincode("");


                            // Applied last, after the preferences and profile are already updated.
                            // No landing name is recorded for a language change.
                            AppController2.localeManager.setLanguage(context, lang, true);
                            break;

                        case addressbook:
                            Logger.getInstance().logError("ActivityLauncherUtils", "Constants.PT_ADDRESS_BOOK");
                            ActivityLauncher.openAddressBook(context);
                            break;

                        case myaddressbook:
                            // Both address-book cases and the two collection cases below open
                            // screens without recording a landing name.
                            ActivityLauncher.openMyAddress(context, "");

                            break;


                        case shopthecollection:
                            // Passes the same integer code and flag that subcategory passes to
                            // openProductMain.
                            ActivityLauncher.openShopTheCollectionWeb(context, pageTypeModel, 1505, catId, true);
                            break;

                        case allshopcollection:
                            ActivityLauncher.openAllCollectionWeb(context, pageTypeModel, 1505, catId, true);
                            break;


                        case restartapp:
                            // The model's first-launch deep-link URI is passed to the home screen
                            // unchanged.
                            ActivityLauncher.openHome(context, pageTypeModel.getDeeplinkUriForFirstLaunch());
                            break;



                        case updatecookiee:
                            // A cookie update needs no navigation here, so this case only avoids
                            // the default alert.
                            break;

                        default:

                            // Reached only through the enum lookup, so the page type here is a
                            // PageType name without its own case, such as logout. With the
                            // permission flag, the alert names that value. Without it, nothing
                            // happens.
                            String tempPageTypeVlaue = "";
                            if (pageTypeModel.getPageTypeValue() != null && pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                tempPageTypeVlaue = pageTypeModel.getPageTypeValue();
                            }
                            Logger.getInstance().logError("ActivityLauncherUtils", "Else Condition >> No Page Type Matched." + tempPageTypeVlaue);
                            if (AppController2.getInstance().isPermissionGranted()) {

                                if (tempPageTypeVlaue != null && tempPageTypeVlaue.trim().length() > 0) {
                                    DialogUtils.showNoPageTypeAlert(context, tempPageTypeVlaue, "RedirectionUtils");
                                } else {
                                    context.sendBroadcast(new Intent(AppConstants.pincodeDialogKey));
                                    landingActivityName = "HomeActivity";
                                    ActivityLauncher.openHomeOrQna(context, false, tempPageTypeVlaue);
                                }
                            }

                            break;
                    }
                } catch (Exception e) {
                    // Catches bad page-type strings, casting failures, IO errors from the PDF path
                    // check and launch failures alike. A landing name set before the failure is
                    // still reported below.
                    Logger.getInstance().logError("ActivityLauncherUtils", "Invalid pagetype value");
                    e.printStackTrace();
                }

            }
        }

        Logger.getInstance().logError("ActivityLauncherUtils", "landingActivityName: " + landingActivityName);
        // Only a non-blank landing name leads to reporting, which excludes dialogs, shares,
        // other-app launches and failed routes.
        if (landingActivityName != null && landingActivityName.trim().length() > 0) {
            if (pageTypeModel != null) {
                if (pageTypeModel.getPageTypeValue() != null && pageTypeModel.getPageTypeValue().trim().length() > 0) {
                    // The suffix keeps the caller's casing. For example, "ProductDetailsActivity"
                    // with page type "productDetail" becomes
                    // "ProductDetailsActivity_productDetail".
                    landingActivityName += "_" + pageTypeModel.getPageTypeValue();
                }
            }

            // Report the landing screen once for the pending referrer source, then clear it
            String redirectionFrom = AppPrefsHelper.getCartPrefs().getString2("ActivityLauncherUtils", "REFERRER_REDIRECTION_FROM", "");
            Logger.getInstance().logError("ActivityLauncherUtils", "redirectionFrom: " + redirectionFrom);

            if (redirectionFrom != null && redirectionFrom.trim().length() > 0) {
                // The source is cleared before either request starts and before its value is
                // checked. Any stored source is therefore reported at most once, and an
                // unrecognised source is simply discarded.
                AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "REFERRER_REDIRECTION_FROM", "");

                // Deep-link and notification sources share the engagement request. The suffixed
                // landing name is stored under its own key first, and the request's callbacks
                // ignore both success and error.
                if (redirectionFrom.equalsIgnoreCase("REDIRECTION_FROM_DEEPLINK")
                        || redirectionFrom.equalsIgnoreCase("REDIRECTION_FROM_NOTIFICATION")) {
                    AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "REFERRER_ENGAGEMENT_LANDING_SCREEN", landingActivityName);

                    EngagementSourceRequestHelper engagementSourceRequestHelper = new EngagementSourceRequestHelper();
                    engagementSourceRequestHelper.requestEngagementSource("", "", "", new EngagementSourceRequestHelper.EngagementSourceListener() {
                        @Override
                        public void onResult(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    }, "ActivityLauncherUtils");
                }

                // Installation sources store the landing name under a separate key and start the
                // install request, and that request's results are ignored as well.
                if (redirectionFrom.equalsIgnoreCase("REDIRECTION_FROM_INSTALLATION")) {

                    AppPrefsHelper.getCartPrefs().putString("ActivityLauncherUtils", "REFERRER_INSTALL_LANDING_SCREEN", landingActivityName);

                    InstallationSourceRequestHelper installationSourceRequestHelper = new InstallationSourceRequestHelper();
                    installationSourceRequestHelper.startInstallRequest("", "", "", new InstallationSourceRequestHelper.InstallationSourceCallback() {

                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    }, "ActivityLauncherUtils");
                }
            }

        }
    }

    /**
     * Picks a URL form from the installed version of the app. At or above the version threshold,
     * for example exactly 3002850, the deep link is embedded after href=. Below it, the page id is
     * used. If the package is missing, the deep link is returned unchanged. Neither value is
     * encoded.
     */
    public static String getFacebookPageUrl(Context context, String DeepLinkUrl, String FBpageid) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + DeepLinkUrl;
            } else {
                return "fb://page/" + FBpageid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return DeepLinkUrl;
        }
    }

    /**
     * Tries two store URLs in order on the same intent, replacing its data for the second try. The
     * toast appears only when neither URL has a handling activity.
     */
    public static void openMarketApp(Context context, String aPackageName) {
        String url = UrlConfig.getInstance().getGooglePlayStoreUrl(aPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        if (!startActivitySafely(context, goToMarket)) {
            goToMarket.setData(Uri.parse(UrlConfig.getInstance().getPlayStoreUrlFor(aPackageName)));
            if (!startActivitySafely(context, goToMarket)) {
                Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Delegates to the installed resolver and passes fromMethod as its source. With no resolver,
     * the empty result leaves launchPageType with no landing name, so nothing is reported.
     */
    public static String resolveCommunityActivity(Context context, RequestParams communityNotificationModel, String fromMethod) {

        Logger.getInstance().logError("ActivityLauncherUtils", "startCommunityActivityAccordingToPageType >> fromMethod: " + fromMethod + " >> communityNotificationModel: " + communityNotificationModel);
        CommunityActivityResolver resolver = ActivityLauncherUtils.communityActivityResolver;
        if (resolver != null) {
            return resolver.resolve(context, communityNotificationModel, fromMethod);
        }
        return "";
    }

    /**
     * The returned string becomes landingActivityName for community page types, and a blank return
     * suppresses referrer reporting.
     */
    public interface CommunityActivityResolver {
        String resolve(Context context, RequestParams params, String source);
    }

    /**
     * Constant names must equal the lowercased page-type strings, because launchPageType looks
     * them up with valueOf. Constants without a case fall to the default alert. A new page type
     * needs a constant here and a case in launchPageType.
     */
    public enum PageType {
        viewpdf, gso, searchresult, productdetail, subcategory, search, topoffers, combopacklist, dravomex, featuredoffernew,
        gsolanding, combodetail, carnival, carnivalwithheader, weblivestreaming, buyingguide, premium, boutique, invitesandcredits, invitesandcreditsweb, giftcertificate, login,
        register, cashcoupon, myloyalcash, cashrefund, myrefunds, orderhistory, quickreorder, quickreorderweb, trackorder, tracknonloggedinorder, trackdetails, accountdetails,
        shippingid, profile, profile1, child, password, mygssavingofferdetails, mynotifyme, myshortlist, myrecentlyviewed, orderdetails, cart, mhbc, nbsc, resetpassword,
        homepage, storelocator, reviewnotification, reviewpending, chatbot, deeplinktootherapp, gotoplaystore, notifications, intellkitsubscriptions, appexit, logout, cashbackcoupons,
        writeareview, accountlanding, ratethisapp, mygiftcertificate, share, featuredoffernewreact, myorders, googlepay, policies, sharethisapp,
        yourquery, converthtmltopdf, changelanguage, myaddressbook,
        cartcookieupdate, cookieupdate, appuserattributeevent, appgaevent, uploadfile, communityparentingqueries,
        communityparentingqueri, communityshoppingqueries, babynameslikelist, babynamespostcomment,
        babynamereplylist, babynamefilters, babynamecategorylist, communitydiscussionlanding_uae, communitylogin, communityregister,
        communitysharethisapp, communitytermsofuse, communityprivacypolicy, handleappdailog, listingproductclicks, reorder, managereturn, returnprocess, pdp, accountwebview, accountcarnival,
        home, addtocart, trynbuy, cartcount, shortlistcount, placeorder, updatepincode, orderconfirmation, deeplinkdata, listingdfp, viewoffers, getgpslocation, ispromtme
        , giftwrapcookieupdate, shortcutsearch, loginsucess, registersucess, loginby, onbackpressed, gotoback, shareproduct, reloadpage, playyoutubevideo,
        notifynetworkstate, viewoffres, notifyproductidstatus, recentlyview, updatelocation, changelocation, gpslocation, openmap, addcartcount,
        livestreamingfireworks, shortvideosfireworks, addressbook, notificationcenterreact, restartapp, updatecookiee,shopthecollection, allshopcollection
    }

}
