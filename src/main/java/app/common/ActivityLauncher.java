/*
 * Starts the app's screens and background services through explicit Intents whose target is a
 * fully qualified class-name string, so no target class is referenced at compile time. Each open
 * method builds an Intent, attaches the extras its target reads, sometimes sets task flags, and
 * calls startActivity on the given Context. The start methods call startService instead. The two
 * build methods return the Intent, and only buildWriteReviewIntent can also start it. Shared
 * inputs come from the AppController2 singleton (app mode, listing type), UrlConfig (fixed URLs)
 * and the four static key names, which receivers must read under the same strings.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.config.ReviewSource;
import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.birthday.PageSource;
import app.config3.AppController2;
import app.constants.ShopSection;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;
import app.resource.AppStrings;
import app.analytics5.FirebaseAnalyticsHelper;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Abstract and made only of static members, so it is used without instances. Every call passes its
 * own Context, and ComponentName(Context, String) takes the package name from that Context, so
 * each class string must be declared in that package's manifest.
 */
public abstract class ActivityLauncher {

    /**
     * Extra name under which startMergeShortlistServiceWithParams hands the list type to the
     * shortlist merge service; the service must read this exact string.
     */
    public static String recentListTypeKey = "recentListType";
    /**
     * Extra names for the page URL and its title, both set by openWebViewRequest, which
     * openFaqWebView and openTermsWebView share.
     */
    public static String currentUrlKey ="currentURL";
    public static String headerKey ="header";
    /**
     * Extra name for the landing name in openShortVideosFirework, attached only when that argument
     * has non-whitespace text.
     */
    public static String catlandingNameKey ="catlanding_name";

    public static void openAccOrderHistory(Context context) {
        // If no activity with this class name is declared, startActivity throws
        // ActivityNotFoundException; like most launchers here, this method does not catch it.
        ComponentName componentNameAccOrderHistory = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccOrderHistory");
        context.startActivity(new Intent().setComponent(componentNameAccOrderHistory));
    }

    /**
     * The URL goes under "key_webview_url", the same extra name openLoginWebView uses for its own
     * screen. A null URL is still put and reaches the target as null.
     */
    public static void openProfileWebView(Context context, String url) {
        ComponentName componentNameActivityProfileWebView = new ComponentName(context, "ae.eltalia.shopping.parenting.profileweb.ActivityProfileWebView");
        Intent intentProfWebView = new Intent().setComponent(componentNameActivityProfileWebView);
        intentProfWebView.putExtra("key_webview_url", url);
        context.startActivity(intentProfWebView);
    }

    public static void openAccRegister(Context context) {
        ComponentName componentNameAccRegister = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccRegister");
        context.startActivity(new Intent().setComponent(componentNameAccRegister));
    }

    /**
     * The whole order item is attached as one extra under "ProductInfo", so the target gets the
     * object rather than separate fields.
     */
    public static void openReversePickup(Context context, OrderHistoryCallbackModel product) {
        ComponentName componentNameAccReversePickup =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccReversePickup");
        Intent intentAccReversePickup = new Intent().setComponent(componentNameAccReversePickup);
        intentAccReversePickup.putExtra("ProductInfo", product);
        context.startActivity(intentAccReversePickup);
    }

    /**
     * A null model is accepted here. The order id is attached under "OID" only when the model and
     * its poid are non-null and non-empty. For example, a poid of "" leaves the extra out and the
     * screen starts without an order id.
     */
    public static void openTrackOrder(Context context, PageTypeModel model) {
        ComponentName componentNameAccOrderDetails = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccTrackOrder");
        Intent intentAccOrderDetails = new Intent().setComponent(componentNameAccOrderDetails);
        if (model != null && model.getPoid() != null && model.getPoid().length() > 0) {
            intentAccOrderDetails.putExtra("OID", model.getPoid());
        }
        context.startActivity(intentAccOrderDetails);
    }

    /**
     * The model and its pid must be non-null, because trim is called on the pid. Surrounding
     * whitespace is removed, so " 42 " is sent as "42".
     */
    public static void openUpdateNewPassword(Context context, PageTypeModel model) {
        ComponentName componentNameAccUpdateNewPassword = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccUpdateNewPassword");
        Intent intentAccUpdateNewPassword = new Intent().setComponent(componentNameAccUpdateNewPassword);
        intentAccUpdateNewPassword.putExtra("pid", model.getPid().trim());
        context.startActivity(intentAccUpdateNewPassword);
    }

    public static void openCashCoupons(Context context) {
        ComponentName componentNameAccCashCoupons = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.ActCashCoupons");
        context.startActivity(new Intent().setComponent(componentNameAccCashCoupons));
    }

    /**
     * ActivityNotifyMeReact is opened in two modes chosen by the "notifyreorderreacttype" extra:
     * this method sends "quickreorder", while openNotifyMeMyList sends "mynotifyme".
     */
    public static void openNotifyMeQuickReorder(Context context) {
        ComponentName componentNameActivityNotifyMeReact = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.ActivityNotifyMeReact");
        Intent intentNotifyMeReact = new Intent().setComponent(componentNameActivityNotifyMeReact);
        intentNotifyMeReact.putExtra("notifyreorderreacttype", "quickreorder");
        context.startActivity(intentNotifyMeReact);
    }

    public static void openGiftCertificate(Context context) {
        ComponentName componentNameActivity_GiftCertificate = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.Activity_GiftCertificate");
        context.startActivity(new Intent().setComponent(componentNameActivity_GiftCertificate));
    }

    /**
     * Starts the child-details screen with no extras and no flags, so it is pushed on top of the
     * caller's task.
     */
    public static void openAddChildDetails(Context context) {

        ComponentName componentNameAddChildDetailsActivityNew =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AddChildDetailsActivityNew");
        context.startActivity(new Intent().setComponent(componentNameAddChildDetailsActivityNew));

    }

    /**
     * Starts the address book screen with no extras; compare openMyAddress, which opens a
     * different screen and passes a fromPage marker.
     */
    public static void openAddressBook(Context context) {
        ComponentName componentNameAddressBookReactActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.react.AddressBookReactActivity");
        Intent intentAddressBook = new Intent().setComponent(componentNameAddressBookReactActivity);
        context.startActivity(intentAddressBook);
    }

    /**
     * The whole body sits in a try block. A null model passes the first putExtra but throws at
     * getRedirectionUrl, and a missing activity throws at startActivity. Either way the message is
     * logged at debug level and nothing opens. The "isfromdeeplink" extra is read from the model.
     */
    public static void openAllCollectionWeb(Context context, PageTypeModel model, int screenType,
                                            String catID, boolean isDeeplink) {
        try {
            ComponentName componentNameActivityAllCollection =
                    new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AllCollectionActivityWeb");
            Intent intentActivityAllCollection = new Intent().setComponent(componentNameActivityAllCollection);
            intentActivityAllCollection.putExtra("page_type_model", model);
            intentActivityAllCollection.putExtra("KEY_SCREENTYPE", screenType);
            intentActivityAllCollection.putExtra("cat_Id", catID);
            intentActivityAllCollection.putExtra("key_redirection_url", model.getRedirectionUrl());
            intentActivityAllCollection.putExtra("isfromdeeplink", model.isFromdDeeplink());
            context.startActivity(intentActivityAllCollection);
        } catch (Exception e) {
            Logger.instance().d("intenutilscommon", e.getMessage());
        }
    }

    /**
     * Carnival-style launch: the URL is always attached, even if null, while the title and ref tag
     * are attached only when they contain non-whitespace text. For example, a title of "  " trims
     * to length 0 and is left out.
     */
    public static void openBambUserCarnival(Context context, String url, String carTitle, String ref_tag) {
        ComponentName componentNameBambUserCarnivalActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.BambUserCarnivalActivity");
        Intent intentBambUserCarnivalActivity = new Intent().setComponent(componentNameBambUserCarnivalActivity);
        intentBambUserCarnivalActivity.putExtra("carnival_url", url);
        if (carTitle != null && carTitle.trim().length() > 0)
            intentBambUserCarnivalActivity.putExtra("carnival_title", carTitle);
        if (ref_tag != null && ref_tag.trim().length() > 0)
            intentBambUserCarnivalActivity.putExtra("ref_Tag", ref_tag);
        context.startActivity(intentBambUserCarnivalActivity);
    }

    /**
     * The model must be non-null, since getRef2Param is called on it before the Intent is sent.
     * The ShopSection goes under "event_type", the model's ref2 value under "ref_Tag", and the
     * model itself under "page_type_model".
     */
    public static void openBoutique(Context context, PageTypeModel model, ShopSection type) {
        ComponentName componentNameBoutiqueActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.boutique.BoutiqueActivity");
        Intent intentBoutiqueActivity = new Intent().setComponent(componentNameBoutiqueActivity);
        intentBoutiqueActivity.putExtra("event_type", type);
        intentBoutiqueActivity.putExtra("ref_Tag", model.getRef2Param());
        intentBoutiqueActivity.putExtra("page_type_model", model);
        context.startActivity(intentBoutiqueActivity);
    }

    public static void openBoutiqueListing(Context context, PageTypeModel model, boolean callClearTop) {
        ComponentName componentNameBoutiqueListingActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity");
        Intent intentBoutiqueListingActivity = new Intent().setComponent(componentNameBoutiqueListingActivity);
        intentBoutiqueListingActivity.putExtra("page_type_model", model);
        // setFlags replaces any flags already on the Intent. With FLAG_ACTIVITY_CLEAR_TOP, if this
        // listing activity is already in the task, the activities above it are finished and it
        // receives the Intent instead of a second copy being stacked.
        if (callClearTop)
            intentBoutiqueListingActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentBoutiqueListingActivity);
    }

    public static void openBuyingGuide(Context context, PageTypeModel model) {
        ComponentName componentNameBuyingGuideActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.BuyingGuideActivity");
        Intent intentBuyingGuideActivity = new Intent().setComponent(componentNameBuyingGuideActivity);
        // The model and its web view URL must be non-null, since the URL is trimmed before it is
        // sent. openGsoSubscribeDetails, by contrast, sends its URL untrimmed.
        intentBuyingGuideActivity.putExtra("buying_guide_url", model.getWebViewUrl().trim());
        context.startActivity(intentBuyingGuideActivity);
    }

    /**
     * Same extras and the same blank checks as the other carnival launchers; only the target class
     * differs from openCarnivalPageWithHeader.
     */
    public static void openCarnivalPage(Context context, String url, String carTitle, String ref_tag) {
        ComponentName componentNameCarnivalPageActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.CarnivalPageActivity");
        Intent intentCarnivalPageActivity = new Intent().setComponent(componentNameCarnivalPageActivity);
        intentCarnivalPageActivity.putExtra("carnival_url", url);
        if (carTitle != null && carTitle.trim().length() > 0)
            intentCarnivalPageActivity.putExtra("carnival_title", carTitle);
        if (ref_tag != null && ref_tag.trim().length() > 0)
            intentCarnivalPageActivity.putExtra("ref_Tag", ref_tag);
        context.startActivity(intentCarnivalPageActivity);
    }

    /**
     * The target differs from openCarnivalPage, but the "carnival_url", "carnival_title" and
     * "ref_Tag" extras follow the same rules.
     */
    public static void openCarnivalPageWithHeader(Context context, String url, String carTitle, String ref_tag) {
        ComponentName componentNameCarnivalPageWithHeaderActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.CarnivalPageWithHeaderActivity");
        Intent intentCarnivalPageWithHeaderActivity = new Intent().setComponent(componentNameCarnivalPageWithHeaderActivity);
        intentCarnivalPageWithHeaderActivity.putExtra("carnival_url", url);
        if (carTitle != null && carTitle.trim().length() > 0)
            intentCarnivalPageWithHeaderActivity.putExtra("carnival_title", carTitle);
        if (ref_tag != null && ref_tag.trim().length() > 0)
            intentCarnivalPageWithHeaderActivity.putExtra("ref_Tag", ref_tag);
        context.startActivity(intentCarnivalPageWithHeaderActivity);
    }

    /**
     * The express-checkout flag is an int rather than a boolean, and the product cookie string is
     * sent as given, even if null.
     */
    public static void openCart(Context context, int isExpressCheckOut, String exCheckProductCookie,
                                JSONObject expressCheckoutRandomCookieJSON, String cartUrl) {
        try {

            ComponentName componentNameCartActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.CartActivity");
            Intent intentCartActivity = new Intent().setComponent(componentNameCartActivity);
            intentCartActivity.putExtra("key_isExpressCheckout", isExpressCheckOut);
            intentCartActivity.putExtra("key_exCheckProductCookie", exCheckProductCookie);
            // The random-cookie JSON is sent only when it is non-null and has at least one key,
            // and it goes as its string form. For example, an empty {} has length 0 and is left
            // out.
            if (expressCheckoutRandomCookieJSON != null && expressCheckoutRandomCookieJSON.length() > 0)
                intentCartActivity.putExtra("key_exCheckProductRandomCookie", expressCheckoutRandomCookieJSON.toString());
            intentCartActivity.putExtra("cart_url", cartUrl);
            context.startActivity(intentCartActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.instance().log("intenutilscommon", ">>>>" + e.getMessage());
        }
    }

    public static void openChangePassword(Context context) {
        ComponentName componentNameChangePasswordActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ChangePasswordActivity");
        Intent intentPassword = new Intent().setComponent(componentNameChangePasswordActivity);
        // The fixed marker 1001 is sent under "fromDeepLinking" on every call, whatever the caller
        // is.
        intentPassword.putExtra("fromDeepLinking", 1001);
        context.startActivity(intentPassword);

    }

    public static void openStoreLocator(Context context, boolean isfromSplash) {

        ComponentName componentNameEltaLiaStoreActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.EltaLiaStoreLocatorActivity");
        Intent intentEltaLiaStoreActivity = new Intent().setComponent(componentNameEltaLiaStoreActivity);

        // CLEAR_TOP is set only when the caller says it comes from the splash screen; otherwise
        // the locator is pushed onto the current task.
        if (isfromSplash) {
            intentEltaLiaStoreActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intentEltaLiaStoreActivity);
    }

    /**
     * The model must be non-null. Its cpid goes under "key_fc_cpid" and its ref2 under
     * "key_fc_ref2", and the constant "featuredoffernewreact" is sent under "PAGE_TYPE".
     */
    public static void openZaltaNorReact(Context context, PageTypeModel model) {
        ComponentName componentNameNewActivityZaltaNorReact = new ComponentName(context, "ae.eltalia.shopping.parenting.react.NewActivityZaltaNorReact");
        Intent intentReact = new Intent().setComponent(componentNameNewActivityZaltaNorReact);
        intentReact.putExtra("key_fc_cpid", model.getCpid());
        intentReact.putExtra("key_fc_ref2", model.getRef2Param());
        intentReact.putExtra("PAGE_TYPE", "featuredoffernewreact");
        context.startActivity(intentReact);
    }

    public static void openHospitalBagsChecklist(Context context) {

        ComponentName componentNameHospitalBagsChecklist = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.HospitalBagsChecklist");
        context.startActivity(new Intent().setComponent(componentNameHospitalBagsChecklist));

    }

    /**
     * Opens the native invites screen; openInvitesCreditsWeb opens a separate web-based screen,
     * and neither passes extras.
     */
    public static void openInvitesCredits(Context context) {
        ComponentName componentNameInvitesCreditsActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.InvitesCreditsActivity");
        context.startActivity(new Intent().setComponent(componentNameInvitesCreditsActivity));
    }

    public static void openInvitesCreditsWeb(Context context) {
        ComponentName componentNameInvitesCreditsWebActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.InvitesCreditsWebActivity");
        context.startActivity(new Intent().setComponent(componentNameInvitesCreditsWebActivity));
    }

    /**
     * The AuthMode enum value goes under "SCREEN_TYPE", and the URL goes under the shared
     * "key_webview_url" name.
     */
    public static void openLoginWebView(Context context, AuthMode authMode, String url) {
        ComponentName componentNameActivityLoginCustomeWebview = new ComponentName(context, "ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview");
        Intent intentActivityLoginCustomeWebview = new Intent().setComponent(componentNameActivityLoginCustomeWebview);
        intentActivityLoginCustomeWebview.putExtra("SCREEN_TYPE", authMode);
        intentActivityLoginCustomeWebview.putExtra("key_webview_url", url);
        context.startActivity(intentActivityLoginCustomeWebview);
    }

    /**
     * Builds the Intent without starting it, so the caller decides how and when to start it.
     */
    public static Intent buildMyReviewIntent(final Context context, ReviewStatus type) {
        ComponentName componentNameAccMyReviewAccount = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccMyReviewAccount");
        Intent in = new Intent().setComponent(componentNameAccMyReviewAccount);
        // A null status leaves "select_tab" absent. Note that openCommunityLanding puts an int
        // under the same name for a different screen.
        if (type != null) {
            in.putExtra("select_tab", type);
        }
        return in;
    }

    /**
     * The fromPage string is sent as given, null included.
     */
    public static void openMyAddress(Context context, String fromPage) {
        ComponentName componentNameActivityMyAddress = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ActivityMyAddress");
        Intent intentAddress = new Intent().setComponent(componentNameActivityMyAddress);
        intentAddress.putExtra("fromPage", fromPage);
        context.startActivity(intentAddress);
    }

    public static void openLandingMenu(Context context) {
        ComponentName componentNameAccLandingActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccLandingMenuActivity");
        context.startActivity(new Intent().setComponent(componentNameAccLandingActivity));
    }

    public static void openMyOrders(Context context) {
        ComponentName componentNameMyOrdersActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.MyOrdersActivity");
        context.startActivity(new Intent().setComponent(componentNameMyOrdersActivity));
    }

    public static void openCashCouponsWebView(Context context) {
        ComponentName componentNameActCashCouponsWebView = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ActCashCouponsWebView");
        context.startActivity(new Intent().setComponent(componentNameActCashCouponsWebView));
    }

    /**
     * "QTYPE" is the extra name also used by openCashRefundWebView and openManageReturnWebView,
     * each for its own screen.
     */
    public static void openRefunds(Context context, String qtype) {
        ComponentName componentNameAccMyRefunds = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccMyRefunds");
        Intent intentMyCredits = new Intent().setComponent(componentNameAccMyRefunds);
        intentMyCredits.putExtra("QTYPE", qtype);
        context.startActivity(intentMyCredits);
    }

    /**
     * Every product field is attached unconditionally, nulls included, and the price travels as a
     * double under "ProductActPrice".
     */
    public static Intent buildWriteReviewIntent(final Context context, String productid, String
            productName, String cat_Id, String sub_cat_id, String brand_id, String brand_name,
                                                ReviewSource reviewFromScreen,
                                                double productActPrice, boolean isOnlyIntent) {
        ComponentName componentNameActivityWriteAReview = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ActivityWriteAReview");
        Intent intentWriteAReview = new Intent().setComponent(componentNameActivityWriteAReview);
        intentWriteAReview.putExtra("ProductId", productid);
        intentWriteAReview.putExtra("ProductActPrice", productActPrice);
        intentWriteAReview.putExtra("cat_Id", cat_Id);
        intentWriteAReview.putExtra("sub_cat_id", sub_cat_id);
        intentWriteAReview.putExtra("brand_id", brand_id);
        intentWriteAReview.putExtra("brand_name", brand_name);
        intentWriteAReview.putExtra("from_screen_enum", reviewFromScreen);
        intentWriteAReview.putExtra("ProductName", productName);
        // When isOnlyIntent is true, the Intent is only built and returned. When it is false, it
        // is started here and still returned, so callers should not start it a second time.
        if (!isOnlyIntent) {
            context.startActivity(intentWriteAReview);
        }
        return intentWriteAReview;

    }

    /**
     * The call-from tag is attached whenever it is non-null, so an empty string is still sent,
     * unlike the trimmed-length checks other launchers use.
     */
    public static void openShortList(Context context, boolean isfrombackground, String callfrom) {
        ComponentName componentNameShortListReactActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.react.ShortListReactActivity");
        Intent intentShortListReactActivity = new Intent().setComponent(componentNameShortListReactActivity);
        if (callfrom != null)
            intentShortListReactActivity.putExtra("viewallcallfrom", callfrom);
        context.startActivity(intentShortListReactActivity);
    }

    public static void openDravoMex(Context context, String categoryId, String categoryUrl, String indexNo,String ref2,String requestUrl) {
        // A category URL whose trimmed length is over 2 wins, and only "category_url" is sent to
        // the web view screen. For example, "abc" takes this branch, while "ab" falls through to
        // the category-id branch.
        if (categoryUrl != null && categoryUrl.trim().length() > 2) {
            ComponentName componentNameDravoMexWebviewActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.DravoMexWebviewActivity");
            Intent intentDravoMexWebviewActivity = new Intent().setComponent(componentNameDravoMexWebviewActivity);
            intentDravoMexWebviewActivity.putExtra("category_url", categoryUrl);
            intentDravoMexWebviewActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentDravoMexWebviewActivity);
        } else if (categoryId !=null && categoryId.trim().length() > 0) {
            // A null index is replaced with "" so the receiver always reads a non-null "indexNo".
            if (indexNo == null) {
                indexNo = "";
            }
            ComponentName componentNameMyReactActivity=new ComponentName(context, "ae.eltalia.shopping.parenting.react.MyReactActivity");
            Intent intentGotoDravoMex = new Intent().setComponent(componentNameMyReactActivity);
            intentGotoDravoMex.putExtra("category_id", categoryId);
            // The same id is sent under both "category_id" and "cat_Id", so a reader of either
            // name finds it.
            intentGotoDravoMex.putExtra("cat_Id", categoryId);
            intentGotoDravoMex.putExtra("indexNo", indexNo);
            // Both branches set CLEAR_TOP; setting it here, before the remaining extras, is fine
            // because flags and extras are independent.
            intentGotoDravoMex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentGotoDravoMex.putExtra("key_fc_ref2", ref2);
            intentGotoDravoMex.putExtra("RequestUrl", requestUrl);
            intentGotoDravoMex.putExtra("PAGE_TYPE", "dravomex");
            context.startActivity(intentGotoDravoMex);
        }

    }

    public static void openNewBornChecklist(Context context) {
        ComponentName componentNameNewBornChecklist = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.NewBornChecklist");
        context.startActivity(new Intent().setComponent(componentNameNewBornChecklist));
    }

    /**
     * The ref tag is attached unconditionally, so a null value reaches the target as null.
     */
    public static void openChatbotSplash(Context context, String ref_tag) {
        ComponentName componentNameChatboatSplashScreen = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ChatboatSplashScreen");
        Intent intentchatb = new Intent().setComponent(componentNameChatboatSplashScreen);
        intentchatb.putExtra("ref_Tag", ref_tag);
        context.startActivity(intentchatb);
    }

    public static void openNotificationCenter(Context context) {
        ComponentName componentNameNotificationCenterActivityReact = new ComponentName(context,
                "ae.eltalia.shopping.parenting.NotificationCenterActivityReact");
        context.startActivity(
                new Intent().setComponent(componentNameNotificationCenterActivityReact));
    }

    /**
     * Also called by openHomeOrQna outside the shopping app. The boolean is sent as "refreshPage",
     * and the tab index is sent as an int under "select_tab".
     */
    public static void openCommunityLanding(Context context, boolean isLoginSuccess, int
            tabPosition) {
        ComponentName componentNameCommunityLandingActivity = new ComponentName(context,
                "eltalia.parenting.app.community.CommunityLandingActivity");
        Intent intentCommunityLandingActivity = new Intent().setComponent(componentNameCommunityLandingActivity);
        intentCommunityLandingActivity.putExtra("refreshPage", isLoginSuccess);
        intentCommunityLandingActivity.putExtra("select_tab", tabPosition);
        // addFlags keeps any existing flags and adds CLEAR_TOP, so an existing community landing
        // instance comes to the top instead of being duplicated.
        intentCommunityLandingActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentCommunityLandingActivity);

    }

    /**
     * This puts the cpid under "key_pageid", while openZaltaNorReact sends it under
     * "key_fc_cpid". The model must be non-null.
     */
    public static void openZaltaNor(Context context, PageTypeModel model) {
        ComponentName componentNameZaltaNorActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ZaltaNorActivity");
        Intent intentZaltaNorActivity = new Intent().setComponent(componentNameZaltaNorActivity);
        intentZaltaNorActivity.putExtra("key_pageid", model.getCpid());
        // The model's ref2 value goes under "ref_Tag", the same way openBoutique sends it.
        intentZaltaNorActivity.putExtra("ref_Tag", model.getRef2Param());
        context.startActivity(intentZaltaNorActivity);
    }

    public static void openHome(Context context, Uri data) {
        // Home is launched only in the shopping app. Otherwise a short toast is shown and no
        // activity starts.
        if (AppController2.instance().isShoppingApp()) {
            ComponentName componentNameHomeActivity = new ComponentName(context,
                    "ae.eltalia.shopping.parenting.HomeActivity");
            Intent intentHomeActivity = new Intent().setComponent(componentNameHomeActivity);
            // The deep-link Uri is set only when it is non-null and its string form is non-empty;
            // otherwise Home starts without data.
            if (data != null && data.toString().length() > 0) {
                intentHomeActivity.setData(data);
            }
            // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task, so
            // Home becomes its only activity. NEW_TASK also lets this call work from a
            // non-Activity Context, a case Android otherwise rejects. openHome is the only method
            // here that adds NEW_TASK.
            intentHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intentHomeActivity);
        } else {
            Toast.makeText(context, "Launch home activity of parenting app", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openOrderDetailWebView(Context context, PageTypeModel model) {
        ComponentName componentNameOrderDetailWebViewActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.OrderDetailWebViewActivity");
        Intent intentOrderDetailWebViewActivity = new Intent().setComponent(componentNameOrderDetailWebViewActivity);
        // The model and its shipment id must be non-null. The id is trimmed and turned into a full
        // shipping URL by UrlConfig before being sent.
        intentOrderDetailWebViewActivity.putExtra("shipping_url", UrlConfig.instance().getShippingUrl(model.getShippmentId().trim()));
        context.startActivity(intentOrderDetailWebViewActivity);

    }

    public static void openHomeOrQna(Context context, boolean isLogout, String pageType) {
        // In the shopping app, Home is opened with three extras and no flags, so the current task
        // is not cleared, unlike in openHome.
        if (AppController2.instance().isShoppingApp()) {
            ComponentName componentNameHomeActivity = new ComponentName(context,
                    "ae.eltalia.shopping.parenting.HomeActivity");
            Intent i = new Intent().setComponent(componentNameHomeActivity);
            i.putExtra("scrollTo", true);
            i.putExtra("logoutAndLoginUser", isLogout);
            i.putExtra("newPageTypeFound", pageType);
            context.startActivity(i);
        } else {
            // The config must hold a List under "tabConstant"; the raw cast accepts any list.
            // indexOf returns -1 when "qna" is absent, and that is mapped to tab 0. For example,
            // ["feed","qna"] gives tab 1, while ["feed"] gives tab 0.
            int index = ((List) NetworkUtils.getConfigTabs().get("tabConstant")).indexOf("qna");
            openCommunityLanding(context, false, index < 0 ? 0 : index);
        }
    }

    public static void openPolicies(Context context) {
        ComponentName componentNamePoliciesActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.PoliciesActivity");
        context.startActivity(new Intent().setComponent(componentNamePoliciesActivity));
    }

    public static void openIntellikitSubscriptions(Context context) {
        ComponentName componentNameAccIntellikitSubscriptionsActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccIntellikitSubscriptionsActivity");
        context.startActivity(
                new Intent().setComponent(componentNameAccIntellikitSubscriptionsActivity));
    }

    /**
     * Takes no Context argument. The start call uses the model's own Context, and the network
     * check uses the app controller's Context. A null model, or running outside the shopping app,
     * does nothing.
     */
    public static void openProductDetail(ProductDetailIntentModel
                                                 productDetailIntentModel) {
        Logger.instance().e("intenutilscommon", "gotoProductDetailActivity >> productDetailIntentModel: " + productDetailIntentModel);
        if (productDetailIntentModel != null) {
            Logger.instance().e("intenutilscommon", "gotoProductDetailActivity >> productDetailIntentModel: " + productDetailIntentModel);
            if (AppController2.instance().isShoppingApp()) {
                // Network availability is checked before anything is built. When offline, the
                // no-network handler runs instead, but only if the model carries a Context.
                if (AppUtils2.isNetworkAvailable(AppController2.instance().getContext())) {
                    // The model's Context must be non-null on this path, because it builds the
                    // component and later starts the activity.
                    ComponentName componentNameProductDetailsActivity = new ComponentName(productDetailIntentModel.getContext(),
                            "ae.eltalia.shopping.parenting.activity.ProductDetailsActivity");
                    Intent intentProductDetailsActivity = new Intent().setComponent(componentNameProductDetailsActivity);
                    intentProductDetailsActivity.putExtra("ProductId", productDetailIntentModel.getPId());
                    intentProductDetailsActivity.putExtra("PInfId", productDetailIntentModel.getPInfoId());
                    intentProductDetailsActivity.putExtra("ComboFlag", productDetailIntentModel.isCombo());
                    intentProductDetailsActivity.putExtra("page_no", productDetailIntentModel.getPageNo());
                    intentProductDetailsActivity.putExtra("position_no", productDetailIntentModel.getPosition());
                    intentProductDetailsActivity.putExtra("view_type", productDetailIntentModel.getViewType());
                    intentProductDetailsActivity.putExtra("sort_type", productDetailIntentModel.getSortType());
                    intentProductDetailsActivity.putExtra("page_type", productDetailIntentModel.getPageType());
                    intentProductDetailsActivity.putExtra("ProductName", productDetailIntentModel.getProdName());
                    intentProductDetailsActivity.putExtra("ProductDescription", productDetailIntentModel.getProdDescription());
                    intentProductDetailsActivity.putExtra("ProductDescount", productDetailIntentModel.getProdDiscount());
                    intentProductDetailsActivity.putExtra("ProductActPrice", productDetailIntentModel.getProdActualPrice());
                    intentProductDetailsActivity.putExtra("PMRP", productDetailIntentModel.getProdMrp());
                    intentProductDetailsActivity.putExtra("ProductCachedUrl", productDetailIntentModel.getProdCachedImgUrl());
                    // The cached-image type is fixed to PRODUCT_LISTING_SINGLE whatever screen the
                    // product came from.
                    intentProductDetailsActivity.putExtra("ProductCachedImageType", PageSource.PRODUCT_LISTING_SINGLE);
                    intentProductDetailsActivity.putExtra("ListParamType", productDetailIntentModel.getListParamGA());
                    // Personalize and Key come from the page type model, so they are sent only
                    // when the model has one.
                    if (null != productDetailIntentModel.getPageTypeModel()) {
                        intentProductDetailsActivity.putExtra("Personalize", productDetailIntentModel.getPageTypeModel().getPersonalize());
                        intentProductDetailsActivity.putExtra("Key", productDetailIntentModel.getPageTypeModel().getKey());
                    }

                    intentProductDetailsActivity.putExtra("CpcRef", productDetailIntentModel.getCpcRef());
                    intentProductDetailsActivity.putExtra("RequestUrl", productDetailIntentModel.getRefParam());
                    // Each of ref_Tag, cat_Id, search_term and sub_cat_id is attached only when it
                    // has non-whitespace text. The sub-category id is passed through
                    // CommonUtils.convertSubCatId first.
                    if (productDetailIntentModel.getKeyRefTag() != null && productDetailIntentModel.getKeyRefTag().trim().length() > 0)
                        intentProductDetailsActivity.putExtra("ref_Tag", productDetailIntentModel.getKeyRefTag());
                    if (productDetailIntentModel.getCatId() != null && productDetailIntentModel.getCatId().trim().length() > 0)
                        intentProductDetailsActivity.putExtra("cat_Id", productDetailIntentModel.getCatId());
                    if (productDetailIntentModel.getSearchTerm() != null && productDetailIntentModel.getSearchTerm().trim().length() > 0)
                        intentProductDetailsActivity.putExtra("search_term", productDetailIntentModel.getSearchTerm());
                    if (productDetailIntentModel.getSubCatId() != null && productDetailIntentModel.getSubCatId().trim().length() > 0)
                        intentProductDetailsActivity.putExtra("sub_cat_id", CommonUtils.convertSubCatId(productDetailIntentModel.getSubCatId()));

                    // No flag was set before this point, so setFlags leaves exactly CLEAR_TOP when
                    // the model asks for it.
                    if (productDetailIntentModel.isClearTop())
                        intentProductDetailsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (productDetailIntentModel.isPremiumProduct())
                        intentProductDetailsActivity.putExtra("ispremium", true);
                    // "redirect" is false when there is no page type model or when reading it
                    // throws; otherwise it copies the model's value.
                    try {
                        if (null != productDetailIntentModel.getPageTypeModel()) {
                            intentProductDetailsActivity.putExtra("redirect", productDetailIntentModel.getPageTypeModel().isRedirect());
                        } else {
                            intentProductDetailsActivity.putExtra("redirect", false);
                        }

                    } catch (Exception e) {
                        intentProductDetailsActivity.putExtra("redirect", false);
                    }
                    try {
                        // When the page type model is null, this call throws, the catch runs, and
                        // no "isfromdeeplink" extra is attached.
                        intentProductDetailsActivity.putExtra("isfromdeeplink", productDetailIntentModel.getPageTypeModel().isFromdDeeplink());
                    } catch (Exception e) {
                        intentProductDetailsActivity.putExtra("redirect", false);
                    }
                    try {
                        // The native-listing marker is sent only when it is non-blank. A null page
                        // type model throws here and is only logged, so the launch still goes
                        // ahead.
                        if (productDetailIntentModel.getPageTypeModel().getIsLoadNativeListing() != null && productDetailIntentModel.getPageTypeModel().getIsLoadNativeListing().trim().length() > 0) {
                            intentProductDetailsActivity.putExtra("key_isLoadNativeListing", productDetailIntentModel.getPageTypeModel().getIsLoadNativeListing());
                        }
                    } catch (Exception e) {
                        Logger.instance().e("intenutilscommon", "" + e.getMessage());
                    }

                    productDetailIntentModel.getContext().startActivity(intentProductDetailsActivity);
                } else {
                    if (productDetailIntentModel.getContext() != null)
                        CommonUtils.handleNoNetwork(productDetailIntentModel.getContext());
                }
            }
        }
    }

    public static void openFaqWebView(Context context) {
        // Opens the shared web view screen with the FAQ URL from UrlConfig and a title read from
        // string resources through the given Context.
        openWebViewRequest(context, UrlConfig.instance().getFaqUrl(), context.getString(AppStrings.faq_title));
    }

    public static void openProductMain(Context context, PageTypeModel model, int screenType,
                                       String categoryId, boolean isDeeplink) {
        try {
            ComponentName componentNameProductMainActivity;
            // A listing type of exactly 1 picks the native product screen; any other value, such
            // as 2, picks the web version. The extras are the same for both.
            if (AppController2.instance().getListingType() == 1) {
                componentNameProductMainActivity = new ComponentName(context,
                        "ae.eltalia.shopping.parenting.activity.ProductMainActivity");
            } else {
                componentNameProductMainActivity = new ComponentName(context,
                        "ae.eltalia.shopping.parenting.activity.ProductMainActivityWeb");
            }
            Intent intentProductMainActivity = new Intent().setComponent(componentNameProductMainActivity);
            intentProductMainActivity.putExtra("page_type_model", model);
            intentProductMainActivity.putExtra("KEY_SCREENTYPE", screenType);
            intentProductMainActivity.putExtra("cat_Id", categoryId);
            // A null model throws here, inside the try, so the exception is printed and nothing
            // opens. "isfromdeeplink" is read from the model.
            intentProductMainActivity.putExtra("key_redirection_url", model.getRedirectionUrl());
            intentProductMainActivity.putExtra("isfromdeeplink", model.isFromdDeeplink());
            context.startActivity(intentProductMainActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Context context) {
        // The share type is 1. The share text is fetched for the fixed package string and trimmed,
        // so UrlConfig must return non-null text, and the URL is sent untrimmed.
        ShareModel shareModel = new ShareModel(1,
                UrlConfig.instance().getAppShareText("ae.eltalia.shopping.parenting").trim(),
                UrlConfig.instance().getAppShareUrl());
        // Share is referenced by its class here rather than by a name string, so this target is
        // resolved at compile time.
        Intent intentShare = new Intent(context, Share.class);
        intentShare.putExtra(Share.SHARE_MODEL_KEY, shareModel);

        context.startActivity(intentShare);
    }

    public static void openQuickReorderWebView(Context context) {

        ComponentName componentNameActivityQuickReorderWebView = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ActivityQuickReorderWebView");
        context.startActivity(
                new Intent().setComponent(componentNameActivityQuickReorderWebView));
    }

    public static void openTermsWebView(Context context) {
        // Same path as openFaqWebView, using the terms URL and the terms title resource.
        openWebViewRequest(context, UrlConfig.instance().getTermsUrl(), context.getString(AppStrings.terms_title));
    }

    public static void openSearchListing(Context context, PageTypeModel model, int screenType,
                                         String cat_id, String sugstdStr) {
        // The same listing-type switch as openProductMain: with value 1 the native search screen
        // starts outside any try block, and any other value takes the web path below.
        if (AppController2.instance().getListingType() == 1) {
            ComponentName componentNameSearchListingActivity = new ComponentName(context,
                    "ae.eltalia.shopping.parenting.activity.SearchListingActivity");
            Intent intentSearchListingActivity = new Intent().setComponent(componentNameSearchListingActivity);
            intentSearchListingActivity.putExtra("page_type_model", model);
            intentSearchListingActivity.putExtra("KEY_SCREENTYPE", screenType);
            intentSearchListingActivity.putExtra("cat_Id", cat_id);
            intentSearchListingActivity.putExtra("search_term", sugstdStr);
            context.startActivity(intentSearchListingActivity);
        } else {
            try {
                ComponentName componentNameProductMainActivityWeb = new ComponentName(context,
                        "ae.eltalia.shopping.parenting.activity.ProductMainActivityWeb");

                // A request URL is built only when the model exists and has no non-blank URL of
                // its own; a preset URL is kept as is. The model is changed in place, so the
                // caller's object changes as well.
                if (model != null && (model.getRequestURL() == null || model.getRequestURL().trim().isEmpty())) {
                    String reqUrl = UrlConfig.instance().getSearchUrl();
                    if (model.getSearchstring() != null && model.getSearchstring().trim().length() > 0) {
                        String searchstr = model.getSearchstring();
                        // Example: a search URL of "S?" with search string "shoes" gives
                        // "S?q=shoes". The term is URL-encoded and appended untrimmed.
                        reqUrl = reqUrl + "q=" + Uri.encode(searchstr);
                        model.setSearchstring(searchstr);
                    }

                    // ref2 is appended only when it is non-blank. For example, base "S?", search
                    // "shoes" and ref2 "r1" give "S?q=shoes&ref2=r1"; with no search string the
                    // result is "S?&ref2=r1".
                    if (model.getRef2Param() == null || model.getRef2Param().trim().length() <= 0)
                        model.setRequestURL(reqUrl);
                    else
                        model.setRequestURL(reqUrl + "&ref2=" + model.getRef2Param());
                }
                Intent intentProductMainActivityWeb = new Intent().setComponent(componentNameProductMainActivityWeb);
                intentProductMainActivityWeb.putExtra("page_type_model", model);
                intentProductMainActivityWeb.putExtra("KEY_SCREENTYPE", screenType);
                intentProductMainActivityWeb.putExtra("cat_Id", cat_id);
                intentProductMainActivityWeb.putExtra("search_term", sugstdStr);
                // A null model skips the URL block but throws here. The catch prints the error and
                // the web listing is not opened.
                intentProductMainActivityWeb.putExtra("key_redirection_url", model.getRedirectionUrl());
                if (context != null) {
                    context.startActivity(intentProductMainActivityWeb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shared by the FAQ and terms launchers. The URL and title go under the static currentUrlKey
     * and headerKey names, which the web view screen must read.
     */
    private static void openWebViewRequest(Context context, String url, String heading){

        ComponentName cn = new ComponentName(context, "ae.eltalia.shopping.parenting.network.WebViewRequest");
        Intent intent = new Intent().setComponent(cn);
        intent.putExtra(currentUrlKey, url);
        intent.putExtra(headerKey, heading);
        context.startActivity(intent);
    }

    public static void openSearchPopup(Context context) {
        ComponentName componentNameSearchPopup = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.SearchPopupActivity");
        Intent intentSearchPopup = new Intent().setComponent(componentNameSearchPopup);
        // Always opens the search popup in typed mode, with "VoiceSearch" set to false.
        intentSearchPopup.putExtra("VoiceSearch", false);
        context.startActivity(intentSearchPopup);
    }

    /**
     * Opens the same tracking screen as openTrackOrder, but sends the order id under "ORDR"
     * unconditionally, so the model must be non-null.
     */
    public static void openTrackOrderByOrderId(Context context, PageTypeModel model) {
        ComponentName componentNameAccOrderDetails =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccTrackOrder");
        Intent intentAccOrderDetails = new Intent().setComponent(componentNameAccOrderDetails);
        intentAccOrderDetails.putExtra("ORDR", model.getOrderId());
        context.startActivity(intentAccOrderDetails);
    }

    public static void shareContent(Context context, String PAGE_ID, String message, String
            URL, String MODULE, JSONObject objJSONSharableProdList) {

        // A null or empty module becomes "WebViewShare". That does not match "ListingShare", so it
        // gets share type 12. The match ignores case, so "listingshare" gives 38.
        if (MODULE == null || MODULE.isEmpty())
            MODULE = "WebViewShare";
        // 38 for a listing share, 12 for any other share
        int shareUrlType;
        if (MODULE.equalsIgnoreCase("ListingShare"))
            shareUrlType = 38;
        else
            shareUrlType = 12;

        if (shareUrlType == 38) {
            // Analytics are recorded only for listing shares, before the model is built, with the
            // product JSON as given, even if it is null.
            FirebaseAnalyticsHelper.trackShareButtonClicked(objJSONSharableProdList, context);
        }

        ShareModel model = new ShareModel(shareUrlType, message, URL);
        model.setPageId(PAGE_ID);

        Intent intentShare = new Intent()
                .setComponent(new ComponentName(context, Share.class));
        // The product list is attached only when the JSON is non-null and has at least one key. It
        // goes into the model as a string, and the model travels as the single
        // Share.SHARE_MODEL_KEY extra.
        if (objJSONSharableProdList != null && objJSONSharableProdList.length() > 0) {
            model.setSharableProductList(objJSONSharableProdList.toString());
        }
        intentShare.putExtra(Share.SHARE_MODEL_KEY, model);
        context.startActivity(intentShare);
    }

    /**
     * Sends the query type under "QTYPE", as openRefunds does, but to the cash refund web screen.
     */
    public static void openCashRefundWebView(Context context, String qtype) {
        ComponentName componentNameActivityCashRefundWebView = new ComponentName(context,
                "ae.eltalia.shopping.parenting.account.ActivityCashRefundWebView");
        Intent intentCashRefundWebView = new Intent().setComponent(componentNameActivityCashRefundWebView);
        intentCashRefundWebView.putExtra("QTYPE", qtype);
        context.startActivity(intentCashRefundWebView);
    }

    /**
     * Same structure and failure handling as openAllCollectionWeb: a null model or a missing
     * activity is logged at debug level and nothing opens.
     */
    public static void openShopTheCollectionWeb(Context context, PageTypeModel model, int screenType,
                                                String catID, boolean isDeeplink) {
        try {
            ComponentName componentNameShopTheCollectionActivityWeb =
                    new ComponentName(context, "ae.eltalia.shopping.parenting.activity.ShopTheCollectionActivityWeb");
            Intent intentShopTheCollectionActivityWeb = new Intent().setComponent(componentNameShopTheCollectionActivityWeb);
            intentShopTheCollectionActivityWeb.putExtra("page_type_model", model);
            intentShopTheCollectionActivityWeb.putExtra("KEY_SCREENTYPE", screenType);
            intentShopTheCollectionActivityWeb.putExtra("cat_Id", catID);
            intentShopTheCollectionActivityWeb.putExtra("key_redirection_url", model.getRedirectionUrl());
            intentShopTheCollectionActivityWeb.putExtra("isfromdeeplink", model.isFromdDeeplink());
            context.startActivity(intentShopTheCollectionActivityWeb);
        } catch (Exception e) {
            Logger.instance().d("intenutilscommon", e.getMessage());
        }
    }

    /**
     * Always sets CLEAR_TOP, so an existing subscribe screen in the task is brought back with the
     * activities above it finished.
     */
    public static void openGsoSubscribe(Context context) {

        ComponentName componentNameAccGsoSubscribe = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccGSavinOffrSubscribe");
        Intent intentGsoSubscribe = new Intent().setComponent(componentNameAccGsoSubscribe);
        intentGsoSubscribe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentGsoSubscribe);
    }

    public static void openPdfViewer(Context context,
                                     String html_txt,
                                     String html_url,
                                     String file_name,
                                     int TabPosition,
                                     int type) {

        ComponentName componentNameActivityPDFViewer;
        // A type of 0 selects the community PDF viewer; any other value selects the shopping
        // viewer. The extras are the same either way.
        if (type == 0) {
            componentNameActivityPDFViewer = new ComponentName(context,
                    "eltalia.parenting.app.community.PDFViewerActivity");

        } else {
            componentNameActivityPDFViewer = new ComponentName(context,
                    "ae.eltalia.shopping.parenting.activity.ActivityPdfViewerShopping");

        }

        Intent intentActivityPDFViewer = new Intent().setComponent(componentNameActivityPDFViewer);
        intentActivityPDFViewer.putExtra("html_txt", html_txt);
        intentActivityPDFViewer.putExtra("html_url", html_url);
        intentActivityPDFViewer.putExtra("file_name", file_name);
        // The int argument TabPosition is sent under "key_hide_download", and the target reads it
        // under that name.
        intentActivityPDFViewer.putExtra("key_hide_download", TabPosition);
        context.startActivity(intentActivityPDFViewer);
    }

    /**
     * The model must be non-null. Its web view URL goes untrimmed under "gso_url" and its tag name
     * under "BrandName", and CLEAR_TOP is always set.
     */
    public static void openGsoSubscribeDetails(Context context, PageTypeModel model) {

        ComponentName componentNameAccGsoSubscribeDetails =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccGSavinOffrSubscribeDetails");
        Intent intentGsoSubscribeDetails = new Intent().setComponent(componentNameAccGsoSubscribeDetails);
        intentGsoSubscribeDetails.putExtra("gso_url", model.getWebViewUrl());
        intentGsoSubscribeDetails.putExtra("BrandName", model.getTagname());
        intentGsoSubscribeDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentGsoSubscribeDetails);

    }

    public static void openYourQuery(Context context) {
        ComponentName componentNameActivityYourQuery = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.ActivityYourQuery");
        context.startActivity(
                new Intent().setComponent(componentNameActivityYourQuery));
    }

    public static void openGuaranteedSavingOffer(Context context) {
        ComponentName componentNameActivityGSO = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccGuaranteedSavinOffr");
        Intent intentGsavinOffr = new Intent().setComponent(componentNameActivityGSO);
        // The URL comes from UrlConfig and goes under "carnival_url", the same extra name the
        // carnival launchers use.
        intentGsavinOffr.putExtra("carnival_url", UrlConfig.instance().getGuaranteedSavingOfferUrl());
        context.startActivity(intentGsavinOffr);
    }

    public static void openLiveStreamFirework(Context context, String url, String carTitle, String ref_tag) {

        ComponentName componentNameLiveStramingFireworkActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.LiveStramingFireworkActivity");

        Intent intentLiveStramingFireworkActivity = new Intent().setComponent(componentNameLiveStramingFireworkActivity);
        // A fixed componentName string is always sent. The URL and the optional title and ref tag
        // follow the same blank checks as the carnival launchers.
        intentLiveStramingFireworkActivity.putExtra("componentName", "ExampleStore");
        intentLiveStramingFireworkActivity.putExtra("carnival_url", url);

        if (carTitle != null && carTitle.trim().length() > 0)
            intentLiveStramingFireworkActivity.putExtra("carnival_title", carTitle);
        if (ref_tag != null && ref_tag.trim().length() > 0)
            intentLiveStramingFireworkActivity.putExtra("ref_Tag", ref_tag);

        context.startActivity(intentLiveStramingFireworkActivity);
    }

    public static void openAccListing(Context context) {
        // Starts the listing screen with no extras and no flags.
        ComponentName componentNameBambViralMomentsActivity =
                new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccListingActivity");
        context.startActivity(new Intent().setComponent(componentNameBambViralMomentsActivity));

    }

    public static void openShortVideosFirework(Context context, String url, String carTitle, String playlist_id, String ref_tag, String pageid, String cat_id, String catlanding_name) {

        ComponentName componentNameShortVideos = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.ShortVideosFireworkActivity");

        Intent intentShortVideos = new Intent().setComponent(componentNameShortVideos);
        intentShortVideos.putExtra("componentName", "ExampleStore");
        intentShortVideos.putExtra("carnival_url", url);
        if (carTitle != null && carTitle.trim().length() > 0)
            intentShortVideos.putExtra("carnival_title", carTitle);
        // The playlist id is attached only when it has non-whitespace text, and it is also logged
        // at error level when present.
        if (playlist_id != null && playlist_id.trim().length() > 0) {
            intentShortVideos.putExtra("playlist_id", playlist_id);
            Logger.instance().e("intenutilscommon", "PlayListId : " + playlist_id);
        }

        if (ref_tag != null && ref_tag.trim().length() > 0)
            intentShortVideos.putExtra("ref_Tag", ref_tag);
        // The page id, category id and landing name follow the same rule: each is sent only when
        // non-blank, the landing name under the shared catlandingNameKey.
        if (pageid != null && pageid.trim().length() > 0)
            intentShortVideos.putExtra("key_pageid", pageid);
        if (cat_id != null && cat_id.trim().length() > 0)
            intentShortVideos.putExtra("cat_Id", cat_id);
        if (catlanding_name != null && catlanding_name.trim().length() > 0)
            intentShortVideos.putExtra(catlandingNameKey, catlanding_name);
        context.startActivity(intentShortVideos);
    }

    public static void openLoyaltyCash(Context context) {
        ComponentName componentAccLoyaltyCash = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccLoyaltyCash");
        context.startActivity(new Intent().setComponent(componentAccLoyaltyCash));
    }

    /**
     * Starts a service with startService rather than an activity, and sends no extras.
     */
    public static void startMergeCartService(Context context) {
        ComponentName componentNameMergeCartService = new ComponentName(context,
                "ae.eltalia.shopping.parenting.utils.MergeCartService");
        context.startService(new Intent().setComponent(componentNameMergeCartService));
    }

    /**
     * Starts the shortlist merge service with no extras; startMergeShortlistServiceWithParams
     * starts the same service with a list type added.
     */
    public static void startMergeShortlistService(Context context) {
        ComponentName componentNameMergeShortlistProductService = new ComponentName(context,
                "ae.eltalia.shopping.parenting.service.MergeShortlistProductService");
        context.startService(new Intent().setComponent(componentNameMergeShortlistProductService));
    }

    public static void openManageReturnWebView(Context context, String qtype) {

        ComponentName componentNameAccManageReturnWebViewActivity = new ComponentName(context, "ae.eltalia.shopping.parenting.activity.AccManageReturnWebViewActivity");
        Intent intentManageReturn = new Intent().setComponent(componentNameAccManageReturnWebViewActivity);
        intentManageReturn.putExtra("QTYPE", qtype);
        context.startActivity(intentManageReturn);
    }

    public static void openMyGiftCertificate(Context context) {

        ComponentName componentNameAccMyGiftCertificate = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccMyGiftCertificate");
        context.startActivity(new Intent().setComponent(componentNameAccMyGiftCertificate));
    }

    /**
     * The only difference from startMergeShortlistService is the ProductListType put under
     * recentListTypeKey.
     */
    public static void startMergeShortlistServiceWithParams(Context context, ProductListType prefs) {
        ComponentName componentNameService = new ComponentName(context,
                "ae.eltalia.shopping.parenting.service.MergeShortlistProductService");
        Intent intentService = new Intent().setComponent(componentNameService);
        intentService.putExtra(recentListTypeKey, prefs);
        context.startService(intentService);
    }

    public static void openRecentlyViewed(Context context, boolean isfrombackground, String callfrom) {

        ComponentName componentNameMyRecentlyViewReactAcc = new ComponentName(context,
                "ae.eltalia.shopping.parenting.react.MyRecentlyViewReactAcc");
        Intent intentMyRecApp = new Intent().setComponent(componentNameMyRecentlyViewReactAcc);
        // As in openShortList, the call-from tag is sent whenever it is non-null, even if empty.
        if (callfrom != null)
            intentMyRecApp.putExtra("viewallcallfrom", callfrom);

        context.startActivity(intentMyRecApp);
    }

    /**
     * Starts the personal details service with no extras.
     */
    public static void startPersonalDetailsService(Context context) {
        ComponentName componentNamePersonalDetailsService = new ComponentName(context,
                "ae.eltalia.shopping.parenting.service.PersonalDetailsService");
        context.startService(new Intent().setComponent(componentNamePersonalDetailsService));
    }

    public static void openNotifyMeMyList(Context context) {
        ComponentName componentNameActivityNotifyMeReact = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.ActivityNotifyMeReact");
        Intent intentNotifyMeReact = new Intent().setComponent(componentNameActivityNotifyMeReact);
        // The "mynotifyme" mode of the screen that openNotifyMeQuickReorder opens with
        // "quickreorder".
        intentNotifyMeReact.putExtra("notifyreorderreacttype", "mynotifyme");
        context.startActivity(intentNotifyMeReact);
    }

    public static void openOrderDetails(Context context, PageTypeModel detailPageTypeModel) {
        ComponentName componentNameAccOrderDetailsActivity = new ComponentName(context,
                "ae.eltalia.shopping.parenting.activity.AccOrderDetailsActivity");
        Intent intentOrderHistory = new Intent().setComponent(componentNameAccOrderDetailsActivity);
        // The model must be non-null. Its poid goes under "OID", the same name openTrackOrder
        // uses, but here it is sent even when null or empty.
        intentOrderHistory.putExtra("OID", detailPageTypeModel.getPoid());
        context.startActivity(intentOrderHistory);
    }
}
