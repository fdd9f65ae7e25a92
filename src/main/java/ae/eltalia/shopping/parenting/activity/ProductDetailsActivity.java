/*
 * Hosts a product detail page rendered in a WebView and keeps it in step with native state.
 * readIntentExtras turns the launching intent into productKey and picks indexUrl, then
 * setupWebView loads that url with the product key in its query, so the two must run in that
 * order. The page talks back through the MobileBridge interface: onNavbarChanged parses each
 * message, and handleBridgeResponse dispatches on its page type to analytics, cart, shortlist,
 * location, share and navigation handlers. Cart state moves between the local cart database, the
 * WebView's cookies and the server, and every push to the page carries the JSON built by
 * prepareWVcookiesObject. Lifecycle hooks resend that JSON (syncAppData on the first resume,
 * backfromCart afterwards) and report connectivity changes to the page.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.PDPRevamp.DeliveryDetailsGuideActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.CachedWebViewClient;
import ae.eltalia.shopping.parenting.utils.DualStackHolder;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.filter.AddressListingView;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.callback.DismissListener;
import app.cart.CartCookieManager;
import app.model7.GcpEmailRequest;
import app.model7.GenCartModel;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.ProductListType;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.dialer.ActionDialer;
import app.splash.DownloadManager2;
import app.navigation.DeliveryDetailsGuideModel;
import app.listing2.ProductInfoBase;
import locale.LocaleManager;
import app.log.Logger;
import app.googlelogin.LoginController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.models.AddToCartModel;
import app.models.ProductDetailModel;
import app.models.ProductModel;
import app.analytics3.RequestHandler;
import io.reactivex.Observable;
import app.request2.CartCountRequestHelper;
import app.request2.GenerateCartHelper;
import app.request2.ShortListAddAndLogRequestHelper;
import app.birthday.PageSource;
import app.model3.ShareModel;
import app.tasks.SaveProductTask;
import app.analytics6.ProductDetailTracker;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the bridge callback (onNavbarChanged, onError, onReorderReceived) and the page
 * event listener (onPageFinished, onReceivedError) for its own WebView. The public static fields
 * belong to the class, so values such as refTagValue and searchQuery that are set for one product
 * page stay visible to the next one opened.
 */
public class ProductDetailsActivity extends AppCompatActivity implements AndroidJsBridge.JsBridgeCallback, CachedWebViewClient.PageEventListener {
    private static final String TAG = "ProductDetailsActivity";

    /**
     * Assigned in attachBaseContext, before onCreate; being static, it holds the manager of the
     * most recently attached instance.
     */
    public static LocaleManager localeManager;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static String cartRefTagNew = "";
    public static boolean bisCallAPI = false;
    public static boolean categoryFetched = false;
    public static String referenceTag = "";
    public static boolean cartFlag = false;
    public static boolean pauseFlag = false;
    /**
     * Set to true by readIntentExtras each time an intent is read; this class never resets it.
     */
    public static boolean backPressValue = false;
    /**
     * Taken from the isfromdeeplink extra on each intent and sent to the page as deeplinkStatus in
     * the cookie JSON.
     */
    public static boolean isFromDeepLink = false;
    /**
     * Read when analytics strings are built: a non-blank value adds a segment such as '|Search
     * Term: as_shoes' for the query 'shoes'.
     */
    public static String searchQuery = "";
    /**
     * Set from the ref_Tag extra. Screen-name and combo strings append it as it is, while the
     * non-combo add-to-cart branch sends it once as '|ref2=<value>' and then empties it, so a
     * second add-to-cart in that branch carries no ref2 part.
     */
    public static String refTagValue = "";
    /**
     * Holds the same ref_Tag value, but the add-to-cart handling does not clear it.
     */
    public static String refTagCopy = "";
    /** Product id of the page that the frequently-bought-together list was last built for. */
    public static String cachedLandingUrl = "";
    /** Template of the product shown (e.g. "ClotheTemplate"); empty until one is known. */
    public static String cachedCartKey = "";

    private Long pageLoadTime;
    /**
     * Built by readIntentExtras as 'normal|<id>' or 'combo|<id>'; it goes into the product_id
     * query parameter, into the product status JSON and into the CachedWebViewClient.
     */
    private String productKey;
    /**
     * True for combo products. It is first taken from ComboFlag and later replaced by each
     * recentlyView message, and it decides which mode openGoogleMap passes.
     */
    private boolean isComboFlow;
    /**
     * isYmalFlow and isFromFbt are set by recentlyView messages, with FBT winning when both apply.
     * Both are cleared after the next add-to-cart, so list attribution applies to one add-to-cart
     * only.
     */
    private boolean isYmalFlow;
    private boolean isFromFbt;
    private String productId;
    private Context mContext;
    private DualStackHolder cacheManager;
    private UserProfile user_profile;
    private CartPrefs cartPrefs;
    private Menu msg;
    private ListView lv;
    private Toolbar customToolbar;
    private CartDatabaseMethods _db;
    /**
     * Set only by the goToBack bridge message. Once it is true, onBackPressed skips asking the
     * page and closes through the default handler.
     */
    private boolean backFlag;
    /**
     * Cart cookie string sent to the page under _$FC$_cookies_for_cart_v2_; a null value becomes
     * an empty string in the cookie JSON.
     */
    private String cartCookies;
    /**
     * The WebView client; its extra data is refreshed with the cookie JSON before resume syncs and
     * on connectivity changes.
     */
    private CachedWebViewClient callback;
    private String currentPincode;
    /**
     * Connectivity receiver, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private boolean isLoggedIn;
    private String mProductType;
    /**
     * True between onPause and onResume; while it is set, connectivity broadcasts are ignored.
     */
    private boolean isPause;
    private ProductDetailsActivity self;
    public ProductDetailModel productDetailModel;
    private String pageType;
    public AddressListingView addressListingView;
    private String pageNumber;
    Toolbar toolbar;
    private String positionNo;
    View replacementBadge;
    private String viewType;
    View wishlistBadge;
    private String sortType;
    /**
     * Gift certificate messages rebuilt by loadCartFromStore; each entry becomes one key in the
     * cookie JSON. It keeps its previous value when the stored cart has no gift configuration
     * part.
     */
    private ArrayList<GcpEmailRequest> giftEntries;
    /**
     * Set to null in onDestroy, which is why delayed tasks and bridge handlers check it before
     * calling evaluateJavascript.
     */
    private WebView wV;
    private boolean isFromYmal;
    /**
     * Page entry url chosen by resolvePdpSourceUrl; reloadPage messages load it again with the
     * current product key.
     */
    private String indexUrl;
    private boolean isReLoading;
    /**
     * Progress overlay; its visibility also steers onBackPressed.
     */
    private RelativeLayout rlrProgress;
    /**
     * Used by deeplinkdata messages to run their webViewUrl in the page.
     */
    private RedirectionUtils bridgeHandler;
    /**
     * Taken once in setupWebView and never reset, so onPageFinished measures later loads from that
     * first start too.
     */
    private Long pageStartTime;
    private Long pageEndTime;
    public String refTag = "";
    private final String couponCodeKey = "coupon_code";
    private final String offerDescriptionKey = "offer_description";
    public String listParamType = "";
    float positionX = 0.0F;
    float positionY = 0.0F;
    int counter = 0;
    boolean isRedirect = false;
    private String cpcRef = "";
    private final int PERMISSION_REQUEST_CODE = 10001;
    private boolean isPopupShown = false;
    private final String defaultValue = "";
    /**
     * True from onCreate until the first refreshWebCart. It makes the page receive syncAppData
     * instead of backfromCart, and for guests it makes the first resume load the stored cart at
     * once instead of after 500 ms.
     */
    private boolean isFirstResume = false;
    /**
     * Sent to the page as personalize. It starts from the Personalize extra and is replaced by
     * login bridge messages.
     */
    private String personalizeValue = "0";
    /**
     * Full url last loaded by loadProductUrl; the cookie reads after add-to-cart look up the
     * cookies of this url.
     */
    private String loadedUrl = "";
    private String keyParam = "";
    /**
     * '0' makes product-view tracking report the listing source as webview; any other value
     * reports Native.
     */
    private String isLoadNativeListing = "0";
    private String listingSource = "Native";
    /**
     * Sent to the page in the cookie JSON and reported with the first product view, after which
     * trackProductView empties it.
     */
    private String requestUrl = "";
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private boolean hasPdpIndex = false;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before readIntentExtras and setupWebView, since both look up
        // views from it.
        setContentView(R.layout.activity_product_details_pda);
        self = this;

        // mContext is the application context, not the activity; calls that need the activity use
        // self or this.
        mContext = getApplicationContext();
        _db = new CartDatabaseMethods();

        // Screen orientation fix for Android Oreo
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Marks the coming onResume and refreshWebCart as the first, so the page receives
        // syncAppData instead of backfromCart.
        isFirstResume = true;
        user_profile = UserProfile.getInstance(mContext);

        cartPrefs = new CartPrefs(mContext);
        currentPincode = UserProfile.getInstance().getPincode();

        // Must run before setupWebView, because it sets productKey and indexUrl, which the WebView
        // client and the first load read.
        readIntentExtras(getIntent());

        setupWebView();
        // Registered after the WebView exists; the receiver still checks callback and wV for null
        // before calling the page.
        registerConnectivityReceiver();

        // Only load errors are acted on, by logging them; the start and complete callbacks are
        // left empty.
        bridgeHandler = RedirectionUtils.getInstance(this, TAG, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(TAG, "onPageTypeBadResponse");

            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. The locale manager's RTL setting is forced onto the React Native
        // I18n state and onto the Arabic flag, and the wrapped context from applyLocale becomes
        // the base context, so resources resolve in the chosen language.
        localeManager = LocaleManager.getInstance(newBase);
        I18nUtil.getInstance().forceRTL(newBase, localeManager.isRtl());
        LocaleManager manager = localeManager;
        manager.setArabic(manager.isRtl());
        super.attachBaseContext(localeManager.applyLocale(newBase));
    }


    /**
     * Dispatches one parsed bridge message by its page type, compared case-insensitively. Every
     * branch returns after handling, unknown types fall through to
     * ActivityLauncherUtils.launchPageType, and any exception a handler throws is printed and
     * dropped. onNavbarChanged calls it only for types that NetworkUtils recognises.
     */
    public void handleBridgeResponse(final PageTypeModel res) {
        Logger.getInstance().logError(TAG, "Callback PageType:" + res.toString());
        try {
            if (res.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                // New-style events carry category, action, label, value and screen name as
                // separate fields.
                if (res.isNewGaEvent()) {
                    AnalyticsTracker.trackGaEvent(res.getCategory(),
                            res.getAction(),
                            res.getLabel(),
                            res.getEvent_value(), res.getScreenName());
                } else {
                    // Legacy events pack the fields into one underscore-separated string, and the
                    // screen is fixed to Product Detail. 'PDP_click_size_M' gives category,
                    // action, label and value; 'PDP_click' gives an empty label and value; parts
                    // after the fourth are dropped; a string without an underscore is not tracked.
                    if (res.getGaEvent() != null && res.getGaEvent().contains("_")) {
                        String gaEvent = res.getGaEvent();
                        String[] gaEvents = gaEvent.split("_");
                        if (gaEvents.length > 3) {
                            AnalyticsTracker.trackGaEvent(gaEvents[0], gaEvents[1], gaEvents[2], gaEvents[3], "Product Detail");
                        } else if (gaEvents.length > 2) {
                            AnalyticsTracker.trackGaEvent(gaEvents[0], gaEvents[1], gaEvents[2], "", "Product Detail");
                        } else if (gaEvents.length == 2) {
                            AnalyticsTracker.trackGaEvent(gaEvents[0], gaEvents[1], "", "", "Product Detail");
                        }
                    }
                }

                // Each web-side event object that is present is forwarded. The Firebase helpers
                // also receive the WebEngage and Jarvis objects alongside it, even when those are
                // null.
                if (res.getjObjWebEngageEvent() != null) {
                    FirebaseAnalyticsHelper.trackWebviewCallback(mContext, res.getjObjWebEngageEvent(),
                            res.getjObjJarvisEvent());
                }
                if (res.getjObjJarvisEvent() != null) {

                    FirebaseAnalyticsHelper.trackJarvisWebviewCallback(mContext, res.getjObjWebEngageEvent(),
                            res.getjObjJarvisEvent());
                }
                if (res.getjObjMixpanelEvent() != null) {
                    FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(mContext, res.getjObjWebEngageEvent(), res.getjObjJarvisEvent(), res.getjObjMixpanelEvent());
                }

                if (res.getjObjMoEngageEvent() != null) {
                    MoengageAnalytics.trackEventFromJson(mContext, res.getjObjMoEngageEvent(), TAG);
                }

                if (res.getjObjAppsflyerevent() != null)
                    AppsFlyerEvents.logWebEvent(res.getjObjAppsflyerevent());

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("cartCount")) {

                // Stores the page's cart count and broadcasts it on the local cartIntent action.
                // It then invalidates the menu, so onCreateOptionsMenu redraws the badge from
                // CartPrefs.
                CartPrefs cartPrefs = new CartPrefs(this);
                cartPrefs.setCartProductCount(res.getCartCount());
                Intent mIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                mIntent.putExtra("count", res.getCartCount());
                LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                invalidateOptionsMenu();

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("shareProduct")) {
                // Sharing needs a connection; offline, the settings dialog is shown instead.
                if (AppUtils2.isNetworkAvailable(self)) {
                    shareProduct(res);

                } else {
                    DialogUtils.showSettingsDialog(self);
                }
                return;

            } else if (res.getPageTypeValue().equalsIgnoreCase("addToCart")) {
                // The menu is refreshed at once. The WebView's cart cookie is read one second
                // later by scheduleCookieRead and used to rebuild the local cart.
                invalidateOptionsMenu();

                scheduleCookieRead(res);
                double price;
                double mrp = res.getMrp();
                // With a discount, the price comes from AppUtils.getDiscountedPrice on the MRP and
                // discount; without one, the MRP is used.
                if (res.getDiscount() != null && res.getDiscount().length() > 0) {
                    price = AppUtils.getDiscountedPrice("" + res.getMrp(), "" + res.getDiscount());
                } else {
                    price = mrp;
                }
                // The price is multiplied first and the total is then truncated to an int. For
                // example, 49.9 with quantity 2 gives "99".
                String strPrice = "" + (int) (price * parseQuantity(res.getProductQuantity()));


                // Combo offers are tracked by their pid with a CC- prefix: pid 12 with discount 10
                // gives the list parameter '"Buynow"|CC-12|10%|'.
                if (res.getOfferType() != null && res.getOfferType().trim().length() > 0 && res.getOfferType().equalsIgnoreCase("combooffer")) {
                    String listPram = "\"Buynow\"|" + "CC-" + res.getPid() + "|" + res.getDiscount() + "%|";
                    String lngstr = "";
                    if (listParamType != null && listParamType.length() > 0) {
                        lngstr = listParamType;
                    }

                    // The list name defaults to the page type from the intent, with FBT taking
                    // precedence over YMAL. Both flags are then cleared, so the next add-to-cart
                    // is not attributed to the same list.
                    String pageTypeOfPrdct = pageType;
                    if (isFromFbt) {
                        pageTypeOfPrdct = "FBT";
                    } else if (isYmalFlow) {
                        pageTypeOfPrdct = "YMAL";
                    }

                    isYmalFlow = false;
                    isFromFbt = false;


                    String searchTermStr = "";
                    if (searchQuery.trim().length() > 0) {
                        searchTermStr = "|Search Term: as_" + searchQuery;
                    }
                    // In the combo branch, refTagValue is appended as it is and left in place.
                    searchTermStr = searchTermStr + refTagValue;


                    // With page type PLP, page 2, position 5, view grid, sort price, no search and
                    // no tag, this gives 'Combo
                    // Detail|ComboSKUID-CC-12|10%|PLP|P-2|Po-5|View-grid|Sort-price|PLP'.
                    String comboIsStr = "Combo Detail|ComboSKUID-" + "CC-" + res.getPid() + "|" + res.getDiscount() + "%|"
                            + pageType + "|P-" + pageNumber + "|Po-" +
                            positionNo + "|View-" + viewType + "|Sort-" + sortType + "|" + pageTypeOfPrdct + searchTermStr;


                    AnalyticsTracker.trackAddToCartClick(res.getPid(), res.getProdName(), "", "", "", strPrice, "", lngstr, listPram, comboIsStr);
                } else {

                    // Premium products, with premium '1', use PremiumProductSKUID. For pid 5, cat
                    // 1, scat 2, brand 3, discount 20, ages 0 to 2 and gender M the result is
                    // '"Buynow"|ProductSKUID-5|Cat-1|Scat-2|Bd-3||20%|0#2|M|'.
                    String listPram = "\"Buynow\"|" + (res.getPremium().equals("1") ? "PremiumProductSKUID" : "ProductSKUID") + "-" + res.getPid() + "|Cat-" + res.getCatid() + "|Scat-" + res.getSubCatId() + "|Bd-" + res.getBrandId()
                            + "||" + res.getDiscount() + "%|" + res.getAgeFrom() + "#" + res.getAgeTo() + "|" + res.getGender() + "|";
                    String lngstr = "";
                    if (listParamType != null && listParamType.length() > 0) {
                        lngstr = listParamType;
                    }
                    String pageTypeOfPrdct = pageType;
                    if (isFromFbt) {
                        pageTypeOfPrdct = "FBT";
                    } else if (isYmalFlow) {
                        pageTypeOfPrdct = "YMAL";
                    }

                    isYmalFlow = false;
                    isFromFbt = false;

                    String searchTermStr = "";
                    if (searchQuery.trim().length() > 0) {
                        searchTermStr = "|Search Term: as_" + searchQuery;
                    }


                    // The reference tag is sent once. A non-blank refTagValue becomes
                    // '|ref2=<tag>' and the shared static is emptied, so later add-to-carts and
                    // screen names omit it.
                    String refTmp = "";
                    if (refTagValue.trim().length() > 0) {
                        refTmp = "|ref2=" + refTagValue;
                        refTagValue = "";
                    }

                    String searchTermStrOnly = searchTermStr;
                    if (searchQuery.trim().length() > 0) {
                        searchTermStrOnly = "|Search Term: as_" + searchQuery;
                    }


                    // With list name PLP, no search and tag 'home', this gives 'Product
                    // Detail|ProductSKUID-5|Cat-1|Scat-2|Bd-3|PLP|ref2=home'.
                    String comboIsStr = "Product Detail|ProductSKUID-" + res.getPid() + "|Cat-" + res.getCatid() + "|Scat-" + res.getSubCatId() + "|Bd-" + res.getBrandId() + "|" + pageTypeOfPrdct + searchTermStrOnly + refTmp;

                    AnalyticsTracker.trackAddToCartClick(res.getPid(), res.getProdName(), res.getCatid(), res.getSubCatId(), res.getBrandId(), strPrice, "", lngstr, listPram, comboIsStr);

                }
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("goToBack")) {

                // backFlag is set first, so the onBackPressed call below takes the default close
                // path instead of asking the page again. The call is posted to the UI thread,
                // where back handling must run.
                backFlag = true;
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductDetailsActivity.this.onBackPressed();
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("shortListCount")) {
                // The shortlist is updated locally first. Then the count is stored and broadcast,
                // and the page's saved-products cookie is read back into the profile.
                updateShortlist(res);
                updateShortlistCount(res.getShortListCount());
                return;

            } else if (res.getPageTypeValue().equalsIgnoreCase("reloadPage")) {
                // Offline reload requests are ignored. Online, the same index url is loaded with
                // the current productKey and a cleared cache.
                if (AppUtils2.isNetworkAvailable(mContext)) {


                    loadProductUrl(indexUrl);


                }
                return;

            } else if (res.getPageTypeValue().equalsIgnoreCase("placeOrder")) {
                Logger.getInstance().logError(TAG, "place order event fired:");


                FirebaseAnalyticsHelper.trackCheckoutStarted(this,
                        res.getCartFinalPayment(),
                        res.getCartitemsSize(),
                        res.getCartTax(),
                        res.getCartShippingCharges());

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("notifyNetworkState")) {
                // Replies to the page's network query by calling internetCallBack with the current
                // state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wV != null) {
                            if (AppUtils2.isNetworkAvailable(ProductDetailsActivity.this))
                                wV.evaluateJavascript("javascript:internetCallBack(true);", null);
                            else
                                wV.evaluateJavascript("javascript:internetCallBack(false);", null);
                        }
                    }
                });
                return;

            } else if (res.getPageTypeValue().equalsIgnoreCase("notifyProductIdStatus")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wV != null) {
                            // Both payloads are passed as quoted JSON strings, so the page
                            // receives text it must parse. The product status goes first, then the
                            // cookie data.
                            wV.evaluateJavascript("javascript:setProductFailed(" + JSONObject.quote(prepareWvProductStatusObject().toString()) + ");", null);
                            wV.evaluateJavascript("javascript:syncAppData(" + JSONObject.quote(buildCookieJson().toString()) + ");", null);

                        }
                    }
                });
                return;

            } else if (res.getPageTypeValue().equalsIgnoreCase("openMap")) {
                openGoogleMap();
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("updatePincode")) {
                updatePincode(res.getPinCode());
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("updateLocation")) {
                updateLocation(res);
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("playYoutubeVideo")) {
                Logger.getInstance().logError(TAG, "Constants.PT_PLAY_YOUTUBE_VIDEO:" + res.getYoutubeUrl());
                ParentingHelper.openYoutubeVideo(mContext, res.getYoutubeUrl());
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("recentlyView")) {
                // Records the viewed product. The flow flags are updated for later add-to-cart
                // attribution, the view is tracked, and a native ad is loaded only when isShowDfp
                // is 'true'.
                isComboFlow = res.getProductType().equalsIgnoreCase("combo");
                if (res.getIsFromFbt() == 1) {
                    isFromFbt = true;
                } else if (res.getIsFromYml() == 1) {
                    isYmalFlow = true;
                }
                trackProductView(res.getPid(), user_profile.getMail(), user_profile.getAuth(),
                        res.getDiscount(), res.getSearchstring(), "", mProductType, res.getProductType(), AppUtils2.toInt(res.getStock()),
                        res.getProdName(), res.getCatid(), res.getSubCatId(), res.getBrandId(),
                        AppUtils2.toDouble(res.getPrice()), isComboFlow, res.getAgeFrom(), res.getAgeTo(), res.getPackSize(),
                        res.getAge(), res.getGender(), res.getCatName(), res.getScatName(), res.getBrandName(),
                        res.getItemSize(), res.getProductType(), res.getLanguage_selected(), res.getRef2Param(),
                        res.getMe_country(), res.getProduct_tags(), res.getPage_type());

                if (!res.isShowDfp().equalsIgnoreCase("true")) {
                    return;
                }

                // Load the DFP ad off the main thread
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The ad result arrives through the ad listeners in loadNativeCustomAd,
                        // not through this observable, whose subscription has no handlers.
                        loadNativeCustomAd(res);
                        return Boolean.TRUE;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("orderconfirmation")) {

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("deeplinkdata")) {

                // Hands the message's webViewUrl to RedirectionUtils, which runs it on the UI
                // thread.
                loadWebViewUrl(res);
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("tryNBuy")) {
                // The try-and-buy page of the product, with its name and description above it.
                startActivity(new Intent(self, TryNBuyActivity.class).putExtra("KEY_PNAME", res.getProdName()).putExtra("KEY_PDESC", res.getProductDesc()));
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("logout")) {
                AppUtils.logoutUser(TAG, this);
                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("viewOffres")) {

                try {
                    // Builds a single Offers tab with empty data and opens the guide screen on it.
                    // The share model and the id extras sit in their own try blocks, so a failure
                    // there still lets the screen open without them.
                    ArrayList<DeliveryDetailsGuideModel> detailsGuideArrayList = new ArrayList<>();
                    DeliveryDetailsGuideModel _hm = new DeliveryDetailsGuideModel();
                    _hm.setTabTitle(AppUtils2.getLocalizedString(self, R.string.offers));
                    _hm.setTabData("");
                    _hm.setWebView(0);
                    _hm.setDeliveryType(0);
                    detailsGuideArrayList.add(_hm);


                    Intent intent = new Intent(self, DeliveryDetailsGuideActivity.class);
                    intent.putExtra("DETAIL_GUIDE", detailsGuideArrayList);
                    intent.putExtra("PNAME", res.getProdName());
                    intent.putExtra("CLICKED_ITEM", ProductInfoBase.InfoSection.OFFERS);
                    try {

                        intent.putExtra("P_MODEL", buildShareModel(res));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent.putExtra("productId", res.getProductId());
                        intent.putExtra("catId", res.getCatid());
                        intent.putExtra("subCatID", res.getSubCatId());
                        intent.putExtra("brandID", res.getBrandId());
                        intent.putExtra("brandName", res.getBrandName());

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    self.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("login")) {

                // The personalize value is kept for the next cookie JSON sent to the page, and the
                // login screen is launched like any other page type.
                personalizeValue = res.getPersonalize();
                ActivityLauncherUtils.launchPageType(this, res, res.getCategoryID(), TAG);

                return;
            } else if (res.getPageTypeValue().equalsIgnoreCase("actiondialer")) {
                new ActionDialer(this, res).dial();

                return;
            } else {

                // Any other page type is opened by ActivityLauncherUtils.
                ActivityLauncherUtils.launchPageType(this, res, res.getCategoryID(), TAG);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a native custom-format ad for the product's ad unit, targeted by category,
     * subcategory, brand, product, country and language. A loaded ad and a failure both end in
     * postDfpContent, and clicks are ignored.
     */
    private void loadNativeCustomAd(PageTypeModel adModel) {
        Logger.getInstance().logError(TAG, "NativeCustomTemplateAd adUnitId==>" + adModel.getAdUnit());
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        Logger.getInstance().logError(TAG, "NativeCustomTemplateAd CatIds==>" + adModel.getCatid() + " SubCatIds==>" + adModel.getSubCatId()
                + " BrandIds==>" + adModel.getBrandId() + " productid==>" + adModel.getPid());
        builder.addCustomTargeting("CatIds", adModel.getCatid());
        builder.addCustomTargeting("SubCatIds", adModel.getSubCatId());
        builder.addCustomTargeting("BrandIds", adModel.getBrandId());
        builder.addCustomTargeting("productid", adModel.getPid());
        // Combo products also get a comboid. It is the explicit combo id when that is not empty;
        // otherwise it is the pid with every '99999' removed, so pid '9999912' gives '12';
        // otherwise it is the pid as it is.
        if (adModel.getProductType().equalsIgnoreCase("combo")) {
            if (!adModel.getComboId().equalsIgnoreCase("")) {
                builder.addCustomTargeting("comboid", adModel.getComboId());
            } else if (adModel.getPid() != null && adModel.getPid().contains("99999")) {
                builder.addCustomTargeting("comboid", adModel.getPid().replace("99999", ""));
            } else if (adModel.getPid() != null) {
                builder.addCustomTargeting("comboid", adModel.getPid());
            }
        }
        builder.addCustomTargeting("cnid", AppController2.getInstance().getCountryId());
        // The language code is sent under two keys, language and lng, and app_version is a fixed
        // value.
        builder.addCustomTargeting("language", app.common.AppUtils.getLanguageCode());
        builder.addCustomTargeting("lng", app.common.AppUtils.getLanguageCode());
        builder.addCustomTargeting("app_version", "63");
        AdManagerAdRequest adRequest = builder.build();
        new AdLoader.Builder(getApplicationContext(), adModel.getAdUnit())
                .forCustomFormatAd(mContext.getString(R.string.pdp_custom_format_id), new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                    @Override
                    public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
                        postDfpContent(ad);
                    }
                }, new NativeCustomFormatAd.OnCustomClickListener() {
                    @Override
                    public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        // A failed load passes null, which postDfpContent ignores, so the page is
                        // not told about failures.
                        postDfpContent(null);
                    }
                }).build().loadAd(adRequest);
    }

    /**
     * On the UI thread, copies the coupon_code and offer_description text assets of a loaded ad
     * into a JSON object and passes it to the page's dfpContent as a quoted string. A null ad, or
     * a destroyed WebView, sends nothing.
     */
    private void postDfpContent(final NativeCustomFormatAd ad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null && wV != null) {
                    JSONObject dfpObject = new JSONObject();
                    try {
                        dfpObject.put("coupon_code", ad.getText("coupon_code").toString());
                        dfpObject.put("offer_description", ad.getText("offer_description").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (wV != null) {
                        Logger.getInstance().logError(TAG, " NativeCustomTemplateAd==> " + dfpObject);
                        wV.evaluateJavascript("javascript:dfpContent(" + JSONObject.quote(dfpObject.toString()) + ");", null);
                    } else {
                        Logger.getInstance().logError(TAG, " NativeCustomTemplateAd==> error");
                    }
                }
            }
        });
    }

    /**
     * Builds the share payload for a product message. Combo offers use the product info id,
     * prefixed with 'cc' in the share url and flagged as combo; other products use getProdId for
     * the message, url and id. The event action always carries the prodId, for example
     * 'page_type-productDetail|pid-5|bid-3|scat-2'.
     */
    public ShareModel buildShareModel(final PageTypeModel res) {
        String productId = res.getProdId();
        String prodName = res.getProdName();

        String brandName = res.getBrandName();
        String brandId = res.getBrandId();
        String subCatId = res.getSubCatId();


        String sharableUrl, strShareMsg;
        if (res.getOfferType() != null && res.getOfferType().trim().length() > 0 && res.getOfferType().equalsIgnoreCase("combooffer")) {
            strShareMsg = AppUtils.getProductShareUrl(true, res.getProductInfoId(), "", prodName);
            sharableUrl = UrlConfig.getInstance().getProductShareUrl("cc" + res.getProductInfoId());


        } else {
            strShareMsg = AppUtils.getProductShareUrl(false, productId, brandName, prodName);
            sharableUrl = UrlConfig.getInstance().getProductShareUrl(productId);

        }
        ShareModel pm = new ShareModel(3, strShareMsg, sharableUrl);
        pm.setProdName(prodName);
        pm.setBrandName(brandName);
        pm.setShareText(res.getShareText());
        pm.setUtmContent("pdp_share");
        if (res.getOfferType() != null && res.getOfferType().trim().length() > 0 && res.getOfferType().equalsIgnoreCase("combooffer")) {
            pm.setProdId(res.getProductInfoId());
            pm.setCombo(true);
        } else {
            pm.setProdId(productId);
        }
        pm.setEventAction("page_type-productDetail|pid-" + productId + "|bid-" + brandId + "|scat-" + subCatId);
        return pm;
    }

    /**
     * Only refreshes the menu and rebroadcasts the given count. The count stored in CartPrefs is
     * not changed here, so the badge redrawn by onCreateOptionsMenu shows whatever CartPrefs
     * already holds.
     */
    public void setCartCount(String count) {
        Logger.getInstance().logError(TAG, "setCartCount:" + count);

        invalidateOptionsMenu();
        broadcastCartCount(count);
    }


    /**
     * Rebuilds cartCookies and giftEntries from the local cart database. The gift-certificate
     * cookie string is split at '$' into an item part and a configuration part. The item part
     * loses its last character and is reduced to cart ids by extractCartIds, and buildGiftEntries
     * pairs those ids with the configuration.
     */
    public void loadCartFromStore() {


        String productCookieStr = "";
        List<AddToCartModel> cartArrayList = _db.getCartItems();
        String productCookieStrGCP = "";


        productCookieStr = AppUtils.generateCookieString(cartArrayList);
        productCookieStrGCP = AppUtils.generateCookieStringWithGiftCerts(cartArrayList);

        // With an empty cookie string nothing here changes, and cartCookies and giftEntries keep
        // their previous values.
        if (productCookieStr != null && !productCookieStr.equals("") && productCookieStr.trim().length() > 0) {
            setCartCookies(productCookieStr);
            ArrayList<String> gcpArrayList = new ArrayList<>();

            String splitedByHast[] = productCookieStrGCP.split("\\$");
            if (splitedByHast.length > 0) {
                // For 'A^1^2^g1*B^2^1^g2*$g1=Ann|Bob|Hi|a@b#', the item part 'A^1^2^g1*B^2^1^g2*'
                // is trimmed to 'A^1^2^g1*B^2^1^g2', which gives ids g1 and g2. The configuration
                // part is 'g1=Ann|Bob|Hi|a@b#'.
                String Old_productCookies = productCookieStrGCP.split("\\$")[0];
                if (Old_productCookies.length() > 0) {
                    Old_productCookies = Old_productCookies.substring(0, Old_productCookies.length() - 1);
                    gcpArrayList = extractCartIds(Old_productCookies);
                }
                if (splitedByHast.length > 1) {
                    String Old_giftCertConfig = productCookieStrGCP.split("\\$")[1];

                    giftEntries = buildGiftEntries(Old_giftCertConfig, gcpArrayList);

                }
            }
        }
    }

    /**
     * Splits the item string at '*' into items and each item at '^', and takes the last field as
     * its cart id, in item order. An item that contains the assembly key from AppConfig adds that
     * same last field a second time, so its id appears twice.
     */
    private ArrayList<String> extractCartIds(String Old_productCookies) {

        String str[] = Old_productCookies.split("\\*");
        ArrayList<String> gcpArrayList = new ArrayList<>();
        for (String str1 : str) {
            String str2[] = str1.split("\\^");

            String cartId = str2[str2.length - 1];

            gcpArrayList.add(cartId);

            Logger.getInstance().logError("GCPMain", str.toString() + "\n" + str1 + "\n" + cartId);
            if (str1.contains(AppConfig.getInstance().getAssemblyKey())) {

                cartId = str1.split("\\^")[str2.length - 1];
                gcpArrayList.add(cartId);
                Logger.getInstance().logError("Assembly", str.toString() + "\n" + str1 + "\n" + cartId);
            }
        }
        return gcpArrayList;
    }

    /**
     * Creates one GcpEmailRequest per cart id, in the same order, by scanning the '#'-separated
     * configuration for entries 'id=from|to|message|emailTo'. A matching entry with three or four
     * pipe fields fills from, to and the message (stored with setEmailCc), and a fourth field
     * fills emailTo. For 'g1=Ann|Bob|Hi|a@b' with ids g1 and g2, the result is one filled entry
     * and a bare entry for g2.
     */
    private ArrayList<GcpEmailRequest> buildGiftEntries(String Old_giftCertConfig, ArrayList<String> gcpArrayList) {
        String splitedByHast = Old_giftCertConfig;
        String splitedByHast2[] = splitedByHast.split("#");
        ArrayList<GcpEmailRequest> gcpEmailArrayList = new ArrayList<>();
        if (splitedByHast2.length > 0) {
            for (int i = 0; i < gcpArrayList.size(); i++) {
                Logger.getInstance().logError(TAG, "gcpArrayList size:" + gcpArrayList.size());
                GcpEmailRequest gcpEmailRequest = new GcpEmailRequest();
                gcpEmailRequest.setGcpId(gcpArrayList.get(i));
                for (int j = 0; j < splitedByHast2.length; j++) {
                    String splitedByEqual[] = splitedByHast2[j].split("=");
                    Logger.getInstance().logError(TAG, "splitedByEqual:" + splitedByEqual[0]);
                    if (splitedByEqual.length > 0) {
                        String splt = splitedByEqual[0];
                        if (gcpArrayList.get(i).equals(splt)) {

                            Logger.getInstance().logError(TAG, "gcpArrayList wala id:" + gcpArrayList.get(i) + "Split kelela Id:" + splt);
                            gcpEmailRequest.setGcpId(splitedByHast2[j].split("=")[0]);
                            String splitedWithOR[] = splitedByHast2[j].split("=")[1].split("\\|");
                            if (splitedWithOR.length == 4 || splitedWithOR.length == 3) {
                                Logger.getInstance().logError(TAG, "setFromName:" + splitedWithOR[0]);
                                gcpEmailRequest.setFrom(splitedWithOR[0]);
                                gcpEmailRequest.setTo(splitedWithOR[1]);
                                gcpEmailRequest.setEmailCc(splitedWithOR[2]);
                                if (splitedWithOR.length == 4) {
                                    gcpEmailRequest.setEmailTo(splitedWithOR[3]);
                                }
                            }
                        }
                    }
                }
                gcpEmailArrayList.add(gcpEmailRequest);
            }
        }
        return gcpEmailArrayList;
    }

    /**
     * Builds the JSON that the page reads as its cookie and app data. It holds the cart cookie,
     * login details when signed in, saved coupons, location, shortlist, try-and-buy flag,
     * reference tag, gift messages, device ids, personalize and key values, new-user flag,
     * deep-link state and the login request headers. An exception in the main block returns the
     * object built so far, without deeplinkStatus and the flattened headers.
     */
    public JSONObject prepareWVcookiesObject() {

        JSONObject cookiesObject = new JSONObject();

        try {
            if (getCartCookies() != null) {
                cookiesObject.put("_$FC$_cookies_for_cart_v2_", getCartCookies());
            } else {
                cookiesObject.put("_$FC$_cookies_for_cart_v2_", "");
            }

            // Guests get only an empty mobileno; the auth, user, mail, name and free-at-three
            // coupon keys are left out entirely.
            if (user_profile.isLoggedIn()) {
                cookiesObject.put("FC_AUTH", UserProfile.getInstance().getAuth());
                cookiesObject.put("_$FC_UserInfo$_", UserProfile.getInstance().getUserId());

                cookiesObject.put("_$FC_LoginInfo$_", UserProfile.getInstance().getMail());

                cookiesObject.put("mobileno", UserProfile.getInstance().getMobile());
                cookiesObject.put("_login_name_", UserProfile.getInstance().getFullName());

                String coupon_free_with_three = AppPrefsHelper.getInstance().getString(TAG, "FREE_AT_THREE_COUPON", "");
                if (coupon_free_with_three != null && coupon_free_with_three.trim().length() > 0) {
                    cookiesObject.put("_coupons_fc_three_", coupon_free_with_three);
                }
            } else {
                cookiesObject.put("mobileno", "");
            }

            String coupon_code_free_shipping = AppPrefsHelper.getInstance().getString(TAG, "COUPON_CODE", "");
            if (coupon_code_free_shipping != null && coupon_code_free_shipping.trim().length() > 0) {
                cookiesObject.put("FC_coupon_saved", coupon_code_free_shipping);
            }

            cookiesObject.put("isLoadNativeListing", isLoadNativeListing);

            cookiesObject.put("globalPincode", UserProfile.getInstance().getPincode());
            cookiesObject.put("FC_Locality", UserProfile.getInstance().getLocality());
            cookiesObject.put("globalEmirate", UserProfile.getInstance().getEmirates());
            cookiesObject.put("currentLat1", UserProfile.getInstance().getLatitude());
            cookiesObject.put("currentLon1", UserProfile.getInstance().getLongitude());
            cookiesObject.put("googletextdata", UserProfile.getInstance().getGoogleMapText());
            cookiesObject.put("requestUrl", requestUrl);
            if (UserProfile.getInstance().getCartShortlist() != null && UserProfile.getInstance().getCartShortlist().length() > 0) {

                // The saved-products list is sent with a trailing comma, so '12,34' becomes
                // '12,34,'. An empty or null list becomes ''.
                cookiesObject.put("FC_product_saved", UserProfile.getInstance().getCartShortlist() + ",");
            } else {
                cookiesObject.put("FC_product_saved", "");
            }

            cookiesObject.put("FC_TryNbuy", UserProfile.getInstance().getTryNBuy());
            cookiesObject.put("refTag", refTag);
            HashMap headers = LoginController.getInstance().getHeaders();
            // The login headers are sent twice: nested under Addres_header with a JSON
            // Content-Type added, and later as top-level keys of this object.
            if (headers != null) {
                headers.put("Content-Type", "application/json");
                cookiesObject.put("Addres_header", new JSONObject(headers));
            }


            // Gift messages for multiple gift certificates
            if (giftEntries != null && giftEntries.size() > 0) {
                for (int i = 0; i < giftEntries.size(); i++) {
                    // Each certificate id becomes a key whose value is 'from|to|message|emailTo'.
                    // The first three fields pass through sanitizeGiftText, so text in them cannot
                    // add extra '|' fields; Ann, Bob, 'Hi there' and a@b give 'Ann|Bob|Hi
                    // there|a@b'. A null from, to or message throws and ends the main block early.
                    String email_from = sanitizeGiftText(giftEntries.get(i).getFrom());
                    String email_to = sanitizeGiftText(giftEntries.get(i).getTo());
                    String message = sanitizeGiftText(giftEntries.get(i).getEmailCc());
                    Logger.getInstance().logError(TAG, "GiftMessage:" + message + "GiftFrom :" + email_from + "To:" + email_to);
                    String gcp_Set_emails = email_from + "|" + email_to + "|" + message + "|" + giftEntries.get(i).getEmailTo();
                    cookiesObject.put(giftEntries.get(i).getGcpId(), gcp_Set_emails);
                }
            }

            cookiesObject.put("FC_ADV_ID", AppPrefsHelper.getInstance().getString(TAG, "advertising_id", ""));
            cookiesObject.put("FC_DID", AppPrefsHelper.getInstance().getString(TAG, "FC_DID", ""));
            cookiesObject.put("personalize", personalizeValue);
            cookiesObject.put("key", keyParam);
            Logger.getInstance().logDebug(TAG, "GET IS NEW USER :" + UserProfile.getInstance().getNewUserFlag());

            // Guests are always reported as new users, with 1; signed-in users send the flag
            // stored in their profile.
            if (UserProfile.getInstance().isLoggedIn()) {
                cookiesObject.put("IsNewUser", UserProfile.getInstance().getNewUserFlag());
            } else {
                cookiesObject.put("IsNewUser", 1);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return cookiesObject;
        } catch (Exception e) {
            e.printStackTrace();
            return cookiesObject;
        }


        try {
            cookiesObject.put("deeplinkStatus", isFromDeepLink);
        } catch (Exception ex) {
            Logger.getInstance().logError(TAG, "Error :" + ex.getMessage());
        }

        try {
            if (LoginController.getInstance().getHeaders() != null) {
                HashMap headerMap = LoginController.getInstance().getHeaders();

                Logger.getInstance().logDebug(TAG, "header:" + headerMap.keySet());
                // Each header is copied as a top-level key. A header whose key matches an existing
                // key overwrites it, since a later put replaces the earlier value.
                for (Map.Entry entry : (Set<Map.Entry>) headerMap.entrySet()) {
                    try {

                        cookiesObject.put((String) entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.getInstance().logError(TAG, "Created Cookie json Object for implementation that need to be hit to webview");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cookiesObject;
    }

    /**
     * Replaces '|', '$', '#' and runs of carriage returns, newlines or tabs with spaces, removes
     * apostrophes, then trims. These characters are the delimiters of the gift value and of the
     * cart cookie strings. 'Happy|Bday's\n#1' becomes 'Happy Bdays  1', with two spaces where the
     * newline and '#' were.
     */
    private String sanitizeGiftText(String giftField) {
        String text = giftField.replaceAll("\\|", " ")
                .replaceAll("(\\r|\\n|\\t|\\r\\n)+", " ").replaceAll("'", "")
                .replaceAll("\\$", " ").replaceAll("\\#", " ").trim();
        Logger.getInstance().logError(TAG, "Replaced String for GiftMessage while creating CookieObject that need to be pass to WebView:" + text);
        return text;
    }

    /**
     * Builds the payload for the page's setProductFailed call from the product key, stack status,
     * language and country id. A failure leaves only the fields added so far.
     */
    public JSONObject prepareWvProductStatusObject() {

        JSONObject productStatusObject = new JSONObject();
        try {

            productStatusObject.put("product_id", productKey);
            productStatusObject.put("stack_status", AppController2.getInstance().getStackStatus());
            productStatusObject.put("language", app.common.AppUtils.getLanguageCode());
            productStatusObject.put("cnid", AppController2.getInstance().getCountryId());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return productStatusObject;

    }

    /**
     * Parses the quantity used for the add-to-cart price. Null or non-numeric input counts as 1,
     * so '3' gives 3 and 'abc' gives 1.
     */
    private int parseQuantity(String productQuantity) {
        try {
            return Integer.parseInt(productQuantity);
        } catch (Exception ex) {
            return 1;
        }
    }


    /**
     * Hides the progress overlay. If setupWebView has not found the overlay yet, the resulting
     * exception is printed and ignored.
     */
    public void hideProgress() {
        Logger.getInstance().logError(TAG, "dismissProgressIndicator");

        try {
            rlrProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, compares the message's pincode, emirate and locality with the profile,
     * case-insensitively. If any of them differs, the whole stored location is replaced from the
     * message, the English variants get the same values and the saved address id is cleared; an
     * identical location changes nothing. currentPincode takes the profile's pincode from before
     * the update.
     */
    public void updateLocation(final PageTypeModel res) {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    currentPincode = UserProfile.getInstance().getPincode();

                    if (!UserProfile.getInstance().getPincode().equalsIgnoreCase(res.getPinCode()) ||
                            !UserProfile.getInstance().getEmirates().equalsIgnoreCase(res.getEmirates()) ||
                            !UserProfile.getInstance().getLocality().equalsIgnoreCase(res.getLocality())) {
                        UserProfile.getInstance().setEmirates(res.getEmirates());
                        UserProfile.getInstance().setLocality(res.getLocality());
                        UserProfile.getInstance().setEmiratesEn(res.getEmirates());
                        UserProfile.getInstance().setLocalityEn(res.getLocality());
                        UserProfile.getInstance().setAddressId("");
                        UserProfile.getInstance().setGoogleMapText(res.getGooglemaptext());
                        UserProfile.getInstance().setLatitude(res.getLatitude());
                        UserProfile.getInstance().setLongitude(res.getLongitude());
                        UserProfile.getInstance().setPincode(res.getPinCode());

                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only records the pincode in currentPincode; the posted UI task does nothing.
     */
    public void updatePincode(String pinCode) {
        currentPincode = pinCode;
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the map picker for a result and tells it whether the current flow is a combo or a
     * single product.
     */
    private void openGoogleMap() {
        if (isComboFlow) {
            IntentUtils.openMapForResult(this, "combo");

        } else {
            IntentUtils.openMapForResult(this, "product");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG, "requestcode:" + requestCode);
        // Only request code 6736 with result code 100 is handled; it sends the location saved in
        // preferences to the page's googleMapClose. Any failure, a destroyed WebView included, is
        // printed and ignored.
        if (requestCode == 6736 && resultCode == 100) {
            try {
                wV.evaluateJavascript("javascript:googleMapClose(" + JSONObject.quote(prepareWvGoogleMapClose().toString()) + ");", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the location that the map picker stored in the other-preferences store; entries that
     * are not there are sent as empty strings.
     */
    private JSONObject prepareWvGoogleMapClose() {

        JSONObject googleMapparams = new JSONObject();

        try {

            googleMapparams.put("emirates", AppPrefsHelper.getOtherPrefs().getString(TAG, "emarites", ""));
            googleMapparams.put("locality", AppPrefsHelper.getOtherPrefs().getString(TAG, "locality", ""));
            googleMapparams.put("lattitude", AppPrefsHelper.getOtherPrefs().getString(TAG, "latitude", ""));
            googleMapparams.put("longitude", AppPrefsHelper.getOtherPrefs().getString(TAG, "longitude", ""));
            googleMapparams.put("googlemaptext", AppPrefsHelper.getOtherPrefs().getString(TAG, "google_map_text", ""));
            googleMapparams.put("pincode", AppPrefsHelper.getOtherPrefs().getString(TAG, "pincode", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }


        return googleMapparams;
    }

    /**
     * Shows the progress overlay, enables JavaScript, and applies the shared WebView settings and
     * user agent. It attaches a CachedWebViewClient seeded with productKey and the current cookie
     * JSON, exposes the bridge as MobileBridge, and loads indexUrl. The overlay stays until
     * onPageFinished or onReceivedError hides it.
     */
    private void setupWebView() {


        rlrProgress = (RelativeLayout) findViewById(R.id.rlrProgress);

        // Set up progress bar size
        ViewSizeUtils.setProportionalSize(this, findViewById(R.id.thsigrd_PROGressBAR), 3.5F, 1.0F);

        showProgress();

        wV = (WebView) findViewById(R.id.pdpWebView);
        wV.getSettings().setJavaScriptEnabled(true);
        AppUtils2.configureWebView(wV);
        AppUtils2.setUserAgent(wV);
        wV.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // productKey must already be set, so readIntentExtras must have run before this.
        callback = new CachedWebViewClient(this, this, productKey);
        callback.setExtraData(buildCookieJson());
        wV.setWebViewClient(callback);
        wV.addJavascriptInterface(new AndroidJsBridge(this), "MobileBridge");
        pageStartTime = System.nanoTime();


        // Set the WebChromeClient to handle console messages
        wV.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Every console message is logged. A non-null message is also reported together
                // with the loaded url, the current url and a fresh cookie JSON snapshot.
                Logger.getInstance().logError(TAG, "Console Message:" + cm);
                if (cm != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cm, TAG, loadedUrl, "", "Console WV product details", prepareWVcookiesObject().toString(), wV.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cm);
            }
        });

        loadProductUrl(indexUrl);
    }

    private void resolvePdpSourceUrl() {
        // Pick the PDP index url depending on the web files download state
        try {
            // A status that is not stored counts as 'failed'. Only a 'completed' download whose
            // PDP file exists selects getPdpIndexUrl(false); an incomplete download, a missing
            // file or an exception while checking selects getPdpIndexUrl(true). An exception
            // outside the inner block leaves indexUrl unchanged.
            if (DownloadManager2.getInstance().getStringPref(TAG, "fcd_status", "failed").equalsIgnoreCase("completed")) {
                Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES COMPLETED");

                try {
                    String pdpKeyName = UrlConfig.getInstance().getPdpKeyName();
                    Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES PdpKeyName");

                    hasPdpIndex = DownloadManager2.fileExists(this, pdpKeyName);
                    Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES PdpIndexPath");

                    if (hasPdpIndex) {
                        indexUrl = UrlConfig.getInstance().getPdpIndexUrl(false);
                        Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES false");
                    } else {
                        indexUrl = UrlConfig.getInstance().getPdpIndexUrl(true);
                        Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES true");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().logError(TAG, "Error :" + e.getMessage());
                    indexUrl = UrlConfig.getInstance().getPdpIndexUrl(true);
                    Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES ERROR");
                }

            } else {
                indexUrl = UrlConfig.getInstance().getPdpIndexUrl(true);
                Logger.getInstance().logError("INDEXCHECK", "PRODUCT WEB FILES OFFLINE");
            }

            Logger.getInstance().logDebug(TAG, indexUrl);

        } catch (Exception e) {
        }
    }

    /**
     * On the UI thread, clears the WebView cache, records the full url in loadedUrl and loads it.
     * With url 'index.html', productKey 'normal|42', stack status 's', language 'en' and country
     * '1', the loaded url is
     * 'index.html?product_id=normal|42&pageType=PDP&stack_status=s&language=en&cnid=1'; the values
     * are appended without encoding.
     */
    public void loadProductUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                isReLoading = true;
                wV.clearCache(true);
                loadedUrl = url + "?product_id=" + productKey + "&pageType=PDP" +
                        "&stack_status=" + AppController2.getInstance().getStackStatus() + "&language=" + app.common.AppUtils.getLanguageCode()
                        + "&cnid=" + AppController2.getInstance().getCountryId();
                wV.loadUrl(url + "?product_id=" + productKey + "&pageType=PDP" +
                        "&stack_status=" + AppController2.getInstance().getStackStatus() + "&language=" + app.common.AppUtils.getLanguageCode()
                        + "&cnid=" + AppController2.getInstance().getCountryId());
            }
        });
    }

    /**
     * Runs the message's webViewUrl through RedirectionUtils on the UI thread.
     */
    public void loadWebViewUrl(final PageTypeModel pageType) {
        Logger.getInstance().logError(TAG, "Constants.OPT_PRODUCT_DETAIL");
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bridgeHandler.loadJsFunction(pageType.getWebViewUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCartCookies(String toString) {
        this.cartCookies = toString;
    }

    public String getCartCookies() {
        return cartCookies;
    }

    /**
     * Asks the server for the signed-in user's cart, sending the mail, the cookie stored under the
     * cartcookie preference and the auth token. An empty returned cookie means an empty cart. Any
     * other result stores the cookie when it is not null, pushes it to the page, then fetches the
     * item count for the badge. Errors from both requests are ignored.
     */
    public void fetchCartFromServer() {

        Object source = new Object() {
        };

        GenerateCartHelper.GenerateCartListener cartGenListener = new GenerateCartHelper.GenerateCartListener() {
            @Override
            public void onError(final String message, int responseCode) {

            }

            @Override
            public void onCartGenerated(final GenCartModel genCartModel) {

                // An empty returned cookie (an empty cart) is stored, parsed into the cookie table
                // and written to the cart table with a count of 0 before the page is refreshed.
                if (genCartModel != null && genCartModel.getCookieString() != null && genCartModel.getCookieString().equals("")) {
                    setCartCookies(genCartModel.getCookieString());
                    CartPrefs _p = new CartPrefs(mContext.getApplicationContext());
                    _p.setCartProductCount("0");
                    ProductDetailsActivity.this.invalidateOptionsMenu();
                    CookieTableMethods _cm = new CookieTableMethods(mContext);
                    _cm.parseAndSaveCookie(genCartModel.getCookieString());
                    new CartDatabaseMethods().updateCartCookies(genCartModel.getCookieString());
                    refreshWebCart();
                } else {

                    if (genCartModel != null && genCartModel.getCookieString() != null) {
                        setCartCookies(genCartModel.getCookieString());

                    }
                    // The page is refreshed before the count request finishes; the count only
                    // updates CartPrefs and the menu when it arrives.
                    refreshWebCart();
                    CartCountRequestHelper cartCountRequestHelper = new CartCountRequestHelper(new CartCountRequestHelper.CartCountListener() {
                        @Override
                        public void onError(final String message, int code) {

                        }

                        @Override
                        public void onSuccess(String response) {

                            CartPrefs _p = new CartPrefs(mContext.getApplicationContext());
                            _p.setCartProductCount("" + response);
                            ProductDetailsActivity.this.invalidateOptionsMenu();

                        }
                    });
                    if (genCartModel != null) {
                        cartCountRequestHelper.sendRequest(genCartModel.getCookieString());
                    }

                }
            }
        };

        GenerateCartHelper cartHelper = new GenerateCartHelper(mContext, cartGenListener);
        String storedCookie = AppUtils2.getPrefString(mContext, "cartcookie");
        cartHelper.requestCart(user_profile.getMail(), storedCookie, user_profile.getAuth());
    }


    /**
     * Reads the WebView cookies for the given url and finds the _$FC$_cookies_for_cart_v2_ pair.
     * The local cart is rebuilt from its value through parseCartCookies, and signed-in users also
     * hand the decoded value to CartCookieManager.
     */
    public void readCartCookiesFromUrl(String LoadedUrl, final PageTypeModel pageTypeModel) {
        Logger.getInstance().logError(TAG, "getCookieFromUrl COOKIES webViewUrl:" + LoadedUrl);
        // The whole cookie string is decoded here, and the cart value is decoded again before
        // parsing. A null cookie string decodes to '' and leaves the cart value empty.
        String allSetCookies = decodeUrlSafe(CookieManager.getInstance().getCookie(LoadedUrl));
        Logger.getInstance().logError(TAG, "getCookieFromUrl COOKIES :" + allSetCookies);
        String cartCookie = "";

        boolean hasCartCookie = false;
        if (allSetCookies != null) {
            String nValuePairs[] = allSetCookies.split(";");
            // Pairs are only inspected when there is more than one. With several pairs and no cart
            // pair, the local cart is cleared; with a single pair, cartCookie stays '' and
            // parseCartCookies clears the cart. For 'a=1; _$FC$_cookies_for_cart_v2_=N^12^1', only
            // the text after the first '=' up to any next '=' is kept, here 'N^12^1'.
            if (nValuePairs.length > 1) {

                for (String nValuePair : nValuePairs) {

                    if (nValuePair.contains("_$FC$_cookies_for_cart_v2_")) {

                        if (nValuePair.split("=").length > 1) {
                            cartCookie = nValuePair.split("=")[1];
                        }
                        Logger.getInstance().logError(TAG, "getCookieFromUrl CART_COOKIE :" + cartCookie);
                        hasCartCookie = true;

                    }

                }

                if (!hasCartCookie) {
                    // Remove items from cart
                    _db.clearCart();
                    notifyCartUpdated("", 0);
                }
            }

        }


        String cookieDecoded = decodeUrlSafe(cartCookie);

        parseCartCookies(cookieDecoded, LoadedUrl, pageTypeModel);

        if (UserProfile.getInstance().isLoggedIn()) {
            CartCookieManager.getInstance().setCartCookieValue(cookieDecoded);
        }


    }

    /**
     * Decodes a url-encoded string as UTF-8. It first turns every '%' that is not followed by two
     * hex digits into '%25', so the decoder accepts it: '50%off%20now' becomes '50%off now'. A '+'
     * also decodes to a space, and null or any other failure returns ''.
     */
    private String decodeUrlSafe(String src) {

        try {
            src = src.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            return URLDecoder.decode(src, "utf8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";

    }

    /**
     * Replaces every row of the local cart with the parsed items, then hands the cookie string and
     * the item count to notifyCartUpdated.
     */
    private void refreshCartItems(ArrayList<AddToCartModel> myCartList, String allSetCookies) {
        _db.clearCart();
        for (int i = 0; i < myCartList.size(); i++) {
            _db.addCartProduct(myCartList.get(i));
        }
        notifyCartUpdated(allSetCookies, myCartList.size());
    }

    /**
     * Runs SaveProductTask with one list holding, in this order, an empty string, the cookie
     * string and the item count as text.
     */
    private void notifyCartUpdated(String cookieString, int quantity) {
        ArrayList[] filterItems = new ArrayList[1];
        ArrayList<String> productInfo = new ArrayList<>();
        filterItems[0] = productInfo;
        productInfo.add("");
        productInfo.add(cookieString);
        productInfo.add(quantity + "");
        new SaveProductTask().executeWithParams(filterItems);
    }

    /**
     * Applies a shortlist change from the page. Combo offers are keyed by product info id and
     * other products by pid. The id is added to WishListManager when didProductShortlisted is
     * 'true' in any case, and removed otherwise.
     */
    protected void updateShortlist(PageTypeModel pt) {

        String productName = pt.getProdName();
        String productDesc = pt.getProductDesc();
        String productMrp = String.valueOf(pt.getMrp());
        String productDiscount = pt.getDiscount() + "";

        String productId = "";
        ProductModel productModel = null;

        if (pt.getOfferType() != null && pt.getOfferType().trim().length() > 0 && pt.getOfferType().equalsIgnoreCase("combooffer")) {
            productId = pt.getProductInfoId();

            productModel = new ProductModel(productId, productName, productDesc, productMrp, productDiscount, true, null, false, false);

        } else {
            productId = pt.getPid();

            productModel = new ProductModel(productId, productName, productDesc, productMrp, productDiscount, false, null, false, false);

        }

        WishListManager shortlistPref = new WishListManager(mContext);


        if (pt.getDidProductShortlisted().equalsIgnoreCase("true")) {
            shortlistPref.addItem(productId);

        } else {
            shortlistPref.removeItem(productId);

        }
    }

    /**
     * Stores and broadcasts the page's shortlist count. On the UI thread, it then reads the
     * saved-products cookie of the WebView's current url back into the profile.
     */
    public void updateShortlistCount(String count) {
        CartPrefs _p = new CartPrefs(this);
        _p.setShortlistProductCount(count);
        Intent mIntent = new Intent("ae.eltalia.shopping.parenting.shortlistIntent");
        mIntent.putExtra("count", count);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        readProductSavedCookie(wV.getUrl());
                        Logger.getInstance().logError(TAG, "vvvv " + wV.getUrl());
                    } catch (Exception ex) {
                        Logger.getInstance().logError(TAG, " " + ex.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies the FC_product_saved cookie of the given url, decoded, into the profile's shortlist.
     * With no match, a single cookie or no cookies at all, the shortlist is set to ''; if several
     * pairs match, the last one wins.
     */
    public void readProductSavedCookie(String LoadedUrl) {
        String allSetCookies = CookieManager.getInstance().getCookie(LoadedUrl);
        Logger.getInstance().logError(TAG, "getCookieFromUrl COOKIES :" + allSetCookies);
        String productSaved = "";


        if (allSetCookies != null) {
            String nValuePairs[] = allSetCookies.split(";");
            if (nValuePairs.length > 1) {

                for (int i = 0; i < nValuePairs.length; i++) {

                    if (nValuePairs[i].contains("FC_product_saved")) {

                        if (nValuePairs[i].split("=").length > 1) {
                            productSaved = nValuePairs[i].split("=")[1];
                        }
                        Logger.getInstance().logError(TAG, "getCookieFromUrl PRODUCT_SAVED :" + productSaved);

                    }
                }
            }

        }
        UserProfile.getInstance().setCartShortlist(decodeUrlSafe(productSaved));
    }

    /**
     * Uses the same local action and count extra as the cartCount bridge branch.
     */
    public void broadcastCartCount(String count) {
        Logger.getInstance().logError(TAG, "broadcatCartCount");
        Intent mIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        mIntent.putExtra("count", "" + count);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Rebuilds the local cart from a decoded cart cookie. Items are separated by '*' and fields by
     * '^': offer type, product id, quantity, then an optional gift id. A first field with hyphens
     * such as 'CC-x-7' gives the offer type before the first hyphen and the id after the second,
     * and field 1 is kept as the product list. An empty or null cookie clears the cart.
     */
    public void parseCartCookies(String allSetCookies, String loadedUrl, PageTypeModel _o) {
        AddToCartModel product;
        if (allSetCookies != null && allSetCookies.trim().length() > 0) {
            ArrayList<AddToCartModel> myCartList = new ArrayList<>();
            String productCookie = "";
            // 'N^12^2*CC-x-7^5,6^1^0' yields item N with id 12, quantity 2 and an empty list, and
            // item CC with id 7, list '5,6', quantity 1 and gift id '0'. A non-empty segment
            // without '^' still adds an item with no fields set.
            if (allSetCookies.contains("*")) {
                // Multiple items or products in cart
                String allCookie[] = allSetCookies.split("\\*");
                for (int i = 0; i < allCookie.length; i++) {
                    product = new AddToCartModel();
                    productCookie = allCookie[i];
                    Logger.getInstance().logError(TAG, "productCookie:" + productCookie);
                    if (productCookie.length() > 0) {

                        if (productCookie.contains("^")) {
                            String[] cookieParams = productCookie.split("\\^");
                            Logger.getInstance().logError(TAG, "cookieParams:" + cookieParams[0]);
                            if (cookieParams[0].contains("-")) {
                                String[] cookieChildParams = cookieParams[0].split("\\-");
                                product.setProductInfoId(cookieChildParams[2]);
                                product.setProductId(cookieChildParams[2]);
                                product.setProductOfferType(cookieChildParams[0]);
                                product.setProductList(cookieParams[1]);
                            } else {
                                product.setProductOfferType(cookieParams[0]);
                                product.setProductId(cookieParams[1]);
                                product.setProductInfoId(cookieParams[1]);
                                product.setProductList("");
                            }
                            product.setProductQuantity(cookieParams[2]);
                            if (cookieParams.length > 3) {
                                product.setUniqueIdGCP(cookieParams[3]);

                                // A gift id other than '0' on a non-CC item changes the offer
                                // type. The literal '1234567890' gives GW and is kept as the list.
                                // Any other id gives AP when the message says assembly was added,
                                // and GC if not, and the list becomes the matching 'key=value'
                                // cookie plus '#', for example 'g1=Ann#'.
                                if (!cookieParams[3].equalsIgnoreCase("0") && !cookieParams[0].split("\\-")[0].equalsIgnoreCase("CC")) {
                                    Logger.getInstance().logError(TAG, "GC Chi Cookie:" + readCookieValue(cookieParams[3], loadedUrl));
                                    if (cookieParams[3].equalsIgnoreCase("1234567890")) {
                                        product.setProductOfferType("GW");
                                    } else {
                                        if (_o.getIsAssemblyAdded().equalsIgnoreCase("Yes")) {
                                            product.setProductOfferType("AP");
                                        } else {
                                            product.setProductOfferType("GC");
                                        }
                                    }

                                    if (cookieParams[3].equalsIgnoreCase("1234567890")) {
                                        product.setProductList("1234567890");
                                    } else {
                                        product.setProductList(readCookieValue(cookieParams[3], loadedUrl) + "#");
                                    }
                                }
                            }
                        }
                        myCartList.add(product);
                    }
                }
            } else {
                // Only one item or product in cart:
                // cookieParams[0] -- offer type
                // cookieParams[1] -- product id
                // cookieParams[2] -- quantity
                // cookieParams[3] -- GCP products
                if (allSetCookies.contains("^")) {
                    String cookieParams[] = allSetCookies.split("\\^");
                    Logger.getInstance().logError(TAG, "cookieParams:" + cookieParams[0]);

                    product = new AddToCartModel();

                    if (cookieParams[0].contains("-")) {
                        String[] cookieChildParams = cookieParams[0].split("\\-");
                        product.setProductInfoId(cookieChildParams[2]);
                        product.setProductId(cookieChildParams[2]);
                        product.setProductOfferType(cookieChildParams[0]);
                        product.setProductList(cookieParams[1]);
                    } else {
                        product.setProductOfferType(cookieParams[0]);
                        product.setProductId(cookieParams[1]);
                        product.setProductInfoId(cookieParams[1]);
                        product.setProductList("");
                    }

                    product.setProductQuantity(cookieParams[2]);
                    if (cookieParams.length > 3) {
                        product.setUniqueIdGCP(cookieParams[3]);

                        // Same gift-id rules as in the multi-item branch.
                        if (!cookieParams[3].equalsIgnoreCase("0") && !cookieParams[0].split("\\-")[0].equalsIgnoreCase("CC")) {
                            Logger.getInstance().logError(TAG, "GC Chi Cookie:" + readCookieValue(cookieParams[3], loadedUrl));
                            if (cookieParams[3].equalsIgnoreCase("1234567890")) {
                                product.setProductOfferType("GW");
                            } else {
                                if (_o.getIsAssemblyAdded().equalsIgnoreCase("Yes")) {
                                    product.setProductOfferType("AP");
                                } else {
                                    product.setProductOfferType("GC");
                                }

                            }

                            if (cookieParams[3].equalsIgnoreCase("1234567890")) {
                                product.setProductList("1234567890");
                            } else {
                                product.setProductList(readCookieValue(cookieParams[3], loadedUrl) + "#");
                            }
                        }
                    }
                    myCartList.add(product);
                }
            }
            // A cookie without '*' or '^' still reaches this point with an empty list, so the
            // local cart is cleared.
            refreshCartItems(myCartList, allSetCookies);
            AppUtils.refreshCartProductList(mContext, _db);
        } else {
            _db.clearCart();
            notifyCartUpdated("", 0);
        }
    }

    /**
     * Returns the whole trimmed 'key=value' pair, not just the value, for the last pair that
     * contains '<key>='. Matching is by substring, so key 'g1' also matches 'xg1=...'. A null
     * cookie string, a single cookie or no match returns ''; 'a=1; g1=Ann' with key 'g1' gives
     * 'g1=Ann'.
     */
    public String readCookieValue(String givenkey, String webViewURL) {
        String fc = CookieManager.getInstance().getCookie(webViewURL);
        String cookie = "";

        if (fc != null) {
            String fcsplit[] = fc.split(";");

            if (fcsplit.length > 1) {
                for (String temp : fcsplit) {

                    if (temp.contains(givenkey + "=")) {
                        if (temp.split("=").length > 1) {
                            Logger.getInstance().logError(TAG, "getCookieWithKey" + temp);
                            cookie = temp.trim();
                        }
                    }
                }
            }
        }

        return cookie;
    }

    /**
     * Marks the activity paused, so the connectivity receiver ignores broadcasts, and turns off
     * the transition animation.
     */
    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(0, 0);
        isPause = true;
    }

    /**
     * Inflates the wishlist and cart action views. The cart badge shows the count in CartPrefs at
     * inflation time, which is why cart updates call invalidateOptionsMenu. Tapping the badge
     * opens CartActivity, while taps on the wishlist view do nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.getInstance().logError(TAG, "onCreateOptionsMenu PDP");
        msg = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem replacementItem = menu.findItem(R.id.wishlist);

        MenuItem cartItem = menu.findItem(R.id.cart);
        replacementBadge = cartItem.getActionView();


        wishlistBadge = replacementItem.getActionView();


        if (wishlistBadge != null) {
            wishlistBadge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {}
            });
        }
        if (replacementBadge != null) {
            setTextViewText(replacementBadge, cartPrefs.getCartProductCount());
            replacementBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mCartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                    ProductDetailsActivity.this.startActivity(mCartIntent);
                }
            });
        }

        // Precondition: both action views exist here; their icons are looked up and tinted white.
        IconFontFace tv_wishlist_badge = (IconFontFace) wishlistBadge.findViewById(R.id.tv_wishlist_badge);
        tv_wishlist_badge.setTextColor(Color.WHITE);
        IconFontFace tv_replacement_badge = (IconFontFace) replacementBadge.findViewById(R.id.tv_replacement_badge);
        tv_replacement_badge.setTextColor(Color.WHITE);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the tv_cart_count text inside the given action view; the view must contain that id.
     */
    public static void setTextViewText(View menuLayout, String countText) {

        TextView tv = (TextView) menuLayout.findViewById(R.id.tv_cart_count);

        tv.setText(countText);
    }

    @Override
    public void onReorderReceived(String pid) {
        Logger.getInstance().logError(TAG, "response :" + pid);
    }

    /**
     * A page load error hides the progress overlay, so the back key no longer takes the overlay
     * path in onBackPressed.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.getInstance().logError(TAG, "Error " + error.toString());
        hideProgress();
    }

    /**
     * Shows the coupon code dialog through AppUtils, and its dismissal is only logged.
     * onPageFinished calls it after every finished page load.
     */
    public void showCouponDialog(String fromScreen) {
        Logger.getInstance().logError(TAG, "showCouponCodeDialog() called with: fromScreen = [" + fromScreen + "] >> ");

        try {
            AppUtils.showCouponCodeDialog(ProductDetailsActivity.this, new DismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.getInstance().logError(TAG, "showCouponCodeDialog >> dialog >> onDismiss");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the overlay and makes it clickable, so it takes the touches meant for the page
     * underneath while loading.
     */
    public void showProgress() {
        Logger.getInstance().logError(TAG, "showProgressIndicator");
        try {
            rlrProgress.setVisibility(View.VISIBLE);
            rlrProgress.setClickable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String response, int responseCode) {
        Logger.getInstance().logError(TAG, "onAndroidBridgeFailure response :" + response);
    }

    /**
     * Entry point for page messages. Offline, nothing is dispatched; a toast appears only when the
     * message carries a non-empty appurl array. Online, messages with communityAppUrl open a
     * community screen. All others are parsed into a PageTypeModel that goes to
     * handleBridgeResponse when NetworkUtils knows its type, or is launched directly with the
     * redirection flag set. Parse failures are reported through onError.
     */
    @Override
    public void onNavbarChanged(final JSONObject jsnobj) {

        Logger.getInstance().logError(TAG, "onAndroidBridgeSuccess response :" + jsnobj);

        if (!AppUtils2.isNetworkAvailable(mContext)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsnobj != null && jsnobj.has("appurl")) {
                        Object aObj = jsnobj.opt("appurl");
                        if (aObj instanceof JSONArray) {
                            JSONArray appUrlArray = (JSONArray) aObj;
                            if (appUrlArray.length() > 0) {
                                Toast.makeText(self, getString(R.string.internetmissingmsg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else if (jsnobj.has("communityAppUrl")) {
            CommunityNotificationParser communityNotificationParser = new CommunityNotificationParser();
            communityNotificationParser.parse(jsnobj, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onError(int errorCode) {
                    ProductDetailsActivity.this.onError("Error While Parsing.", errorCode);
                }

                @Override
                public void onSuccess(RequestParams requestParams) {
                    ActivityLauncherUtils.resolveCommunityActivity(ProductDetailsActivity.this, requestParams, TAG);
                }
            });
        } else {

            NotificationMessageParser pageTypeResponseParser = new NotificationMessageParser();
            pageTypeResponseParser.parse(jsnobj, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onError(int errorCode) {
                    ProductDetailsActivity.this.onError("Error While Parsing.", errorCode);
                }

                @Override
                public void onSuccess(PageTypeModel pageTypeModel) {
                    if (NetworkUtils.isKnownAction(pageTypeModel.getPageTypeValue())) {
                        ProductDetailsActivity.this.handleBridgeResponse(pageTypeModel);
                    } else {
                        pageTypeModel.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(ProductDetailsActivity.this, pageTypeModel, pageTypeModel.getCategoryID(), TAG);
                    }
                }
            });
        }
    }


    public void refreshCookieJson() {
        JSONObject cookieObj = prepareWVcookiesObject();
    }



    /**
     * Called from each onResume. It installs the custom toolbar as the action bar with the back
     * icon for the current text direction, and its navigation click does nothing.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (AppController2.languageHelper.isRtl()) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arabic);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_english);
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Wraps prepareWVcookiesObject so callers get an empty object instead of an exception.
     */
    public JSONObject buildCookieJson() {
        try {

            return prepareWVcookiesObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();

    }


    /**
     * On each resume, clears the paused flag, rebuilds the toolbar and tells the page the network
     * state through internetStatus. Signed-in users then get their cart from the server, which
     * refreshes the page when it answers. Guests get it from the local database, at once on the
     * first resume and 500 ms later afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();


        isPause = false;

        Logger.getInstance().logError(TAG, "On Resume");
        Logger.getInstance().logError(TAG, " onResume backstack ids are " + PDComboOfferActivity.comboProductIds);
        setupToolbar();
        Logger.getInstance().logError(TAG, "userProfile.isLoggedIn() >>" + user_profile.isLoggedIn() + " >>isLoggedIn " + isLoggedIn);

        if (wV != null) {

            if (AppUtils2.isNetworkAvailable(mContext))
                wV.evaluateJavascript("javascript:internetStatus(true);", null);
            else
                wV.evaluateJavascript("javascript:internetStatus(false);", null);
        }

        Logger.getInstance().logError(TAG, "On Resume Resume");

        // Set cart cookies for the web view
        if (user_profile.isLoggedIn()) {

            fetchCartFromServer();
        } else {

            if (isFirstResume) {
                loadCartFromStore();
                // The cookie is regenerated from the database after loadCartFromStore, and the
                // stored count is rebroadcast before the page is refreshed.
                setCartCookies(AppUtils.generateCookieString(_db.getCartItems()));
                setCartCount(cartPrefs.getCartProductCount());
                refreshWebCart();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCartFromStore();
                        String cartCookie = AppUtils.generateCookieString(_db.getCartItems());

                        setCartCookies(cartCookie);
                        setCartCount(cartPrefs.getCartProductCount());

                        refreshWebCart();


                    }
                }, 500L);
            }
        }


    }

    /**
     * Refreshes the client's extra data, then sends the cookie JSON to the page. On the first
     * call, syncAppData runs 500 ms later; on later calls, backfromCart runs at once. The flag is
     * cleared before the delay, so a second call inside that window already uses backfromCart.
     */
    private void refreshWebCart() {

        if (callback != null)
            callback.setExtraData(buildCookieJson());

        if (wV != null) {
            if (isFirstResume) {
                isFirstResume = false;


                Logger.getInstance().logError(TAG, "On Resume javascript:syncAppData");

                final Handler mh = new Handler();
                mh.postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    if (wV != null) {
                                        wV.evaluateJavascript("javascript:syncAppData(" + JSONObject.quote(buildCookieJson().toString()) + ");", null);
                                    }

                                } catch (Exception e) {
                                    Logger.getInstance().logError(TAG, "" + e.getMessage());
                                }
                            }
                        });
                    }
                }, 500L);
            } else {
                isFirstResume = false;


                Logger.getInstance().logError(TAG, "On Resume javascript:backfromCart");
                WebView lwv = wV;
                if (lwv != null) {

                    lwv.evaluateJavascript("javascript:backfromCart(" + JSONObject.quote(buildCookieJson().toString()) + ");", null);
                }


            }

        }
    }


    /**
     * Detaches the client and clears wV, so delayed tasks and receivers that check wV skip their
     * page calls. The connectivity receiver is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wV.setWebViewClient(null);
        wV = null;

        if (mReceiver != null)
            unregisterReceiver(mReceiver);


    }


    /**
     * Turns the launching intent into productKey, the analytics fields, the ProductDetailModel and
     * the tracker values, and finds the list and toolbar views. It finally picks indexUrl, which
     * setupWebView and later reloads use. Most string extras that are absent become ''.
     */
    private void readIntentExtras(Intent intent) {


        if (intent != null) {

            isComboFlow = intent.getBooleanExtra("ComboFlag", false);


            productId = intent.getStringExtra("ProductId");
            // Only combo ids are stripped of a leading 'pid' and of '99999' here. Combo
            // 'pid9999912' gives 'combo|12', while a non-combo 'pid42' gives 'normal|pid42' and a
            // null id gives 'normal|null'.
            if (isComboFlow) {
                if (productId == null)
                    productId = "";
                else if (productId.startsWith("pid"))
                    productId = productId.substring(3);

                if (productId != null && productId.contains("99999")) {
                    productKey = "combo|" + productId.replace("99999", "");

                } else {

                    productKey = "combo|" + productId;

                }


            } else {
                productKey = "normal|" + productId;
            }
        }

        if (intent != null) {
            try {

                if (intent.hasExtra("key_isLoadNativeListing")) {

                    isLoadNativeListing = intent.getStringExtra("key_isLoadNativeListing");


                    Logger.getInstance().logError(TAG, "isLoadNativeListing>> " + isLoadNativeListing);
                } else {
                    Logger.getInstance().logError(TAG, "Default>>isLoadNativeListing>> " + isLoadNativeListing);

                }
            } catch (Exception ex) {
                Logger.getInstance().logError(TAG, "" + ex.getMessage());
                Logger.getInstance().logError(TAG, "Default>>isLoadNativeListing>> " + isLoadNativeListing);
            }


        }

        // This second read of ProductId strips a leading 'pid' for both product kinds before the
        // id goes into the model.
        String productID = intent.getStringExtra("ProductId");
        id = intent.getStringExtra("PInfId");
        String searchTerm = intent.getStringExtra("search_term");
        personalizeValue = intent.getStringExtra("Personalize");
        keyParam = intent.getStringExtra("Key");
        requestUrl = intent.getStringExtra("RequestUrl");
        boolean isPremium = intent.getExtras().getBoolean("ispremium", false);
        boolean isCombo = intent.getBooleanExtra("ComboFlag", false);
        // The reference tag goes into three fields: refTagValue is consumed by add-to-cart
        // tracking, refTagCopy is left alone, and refTag is sent to the page.
        refTagValue = intent.getExtras().getString("ref_Tag", "");
        refTagCopy = intent.getExtras().getString("ref_Tag", "");
        refTag = intent.getExtras().getString("ref_Tag", "");
        listParamType = intent.getStringExtra("ListParamType");
        String catId = intent.getStringExtra("cat_Id");
        String subCatId = intent.getStringExtra("sub_cat_id");
        String searchTermFromSearchListing = intent.getStringExtra("search_term");
        pageNumber = intent.getStringExtra("page_no");
        pageType = intent.getStringExtra("page_type");
        positionNo = intent.getStringExtra("position_no");
        viewType = intent.getStringExtra("view_type");
        sortType = intent.getStringExtra("sort_type");
        if (catId == null) {
            catId = "";
        }
        if (pageNumber == null) {
            pageNumber = "";
        }
        if (pageType == null) {
            pageType = "";
        }
        if (positionNo == null) {
            positionNo = "";
        }
        if (viewType == null) {
            viewType = "";
        }
        if (sortType == null) {
            sortType = "";
        }

        if (productID == null) {
            productID = "";
        } else if (productID.startsWith("pid")) {
            productID = productID.substring(3);
        }
        if (id == null) {
            id = "";
        }
        if (searchTermFromSearchListing == null) {
            searchTermFromSearchListing = "";
        }
        Logger.getInstance().logError(TAG, "searchTermFromSearchListing : " + searchTermFromSearchListing);

        String productName = intent.getStringExtra("ProductName");
        String productDesc = intent.getStringExtra("ProductDescription");

        // Unparsable or absent prices stay 0. The discounted price is the MRP minus the discount
        // percentage of it, so MRP 200 with discount 15 gives 170.
        float productMrp = 0.0f;
        try {

            productMrp = Float.parseFloat(intent.getStringExtra("PMRP"));
        } catch (Exception e) {
        }
        float productDiscount = 0.0f;
        try {

            productDiscount = Float.parseFloat(intent.getStringExtra("ProductDescount"));
        } catch (Exception e) {
        }
        // Formats with English digits and at most two decimals: 199.5 gives '199.5' and 200 gives
        // '200'.
        NumberFormat formatter = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        final float productDescPrice = productMrp
                - (productDiscount / 100f)
                * productMrp;
        final String finalPrice = formatter.format(productMrp);

        if (productName == null) {
            productName = "";
        }
        if (productDesc == null) {
            productDesc = "";
        }

        String catchedImgUrl = intent.getStringExtra("ProductCachedUrl");
        if (catchedImgUrl == null) {
            catchedImgUrl = "";
        }
        // An absent image type falls back to PageSource.OTHER.
        PageSource screenNameEnumPDAFromList = (PageSource) intent.getSerializableExtra("ProductCachedImageType");
        if (screenNameEnumPDAFromList == null) {
            screenNameEnumPDAFromList = PageSource.OTHER;
        }

        cpcRef = intent.getStringExtra("CpcRef");
        if (cpcRef == null) {
            cpcRef = "";
        }
        isRedirect = intent.getBooleanExtra("redirect", false);


        Logger.getInstance().logError(TAG, "catchedImgUrl is" + catchedImgUrl);

        productDetailModel = new ProductDetailModel();
        productDetailModel.setCombo(isCombo);
        productDetailModel.setPid(productID);
        productDetailModel.setPInfoId(id);
        productDetailModel.setSearchTerm(searchTermFromSearchListing);
        productDetailModel.setPos(positionNo);
        productDetailModel.setPremium(isPremium);
        productDetailModel.setProductName(productName);
        productDetailModel.setProductDescription(productDesc);
        productDetailModel.setActualPrice(productMrp);
        productDetailModel.setDescount(productDiscount);
        productDetailModel.setDescPrice(productDescPrice);
        productDetailModel.setCachedImageUrl(catchedImgUrl);
        productDetailModel.setScreenNameEnum(screenNameEnumPDAFromList);
        // The tracker receives catId through setBrand, pageNumber through setListName, pageType
        // through setCategory, positionNo through setVariant, viewType through setReviewType and
        // sortType through setSize.
        ProductDetailTracker trackerClass = ProductDetailTracker.getInstance(mContext);
        trackerClass.setBrand(catId);
        trackerClass.setListName(pageNumber);
        trackerClass.setCategory(pageType);
        trackerClass.setVariant(positionNo);
        trackerClass.setReviewType(viewType);
        trackerClass.setSize(sortType);

        Logger.getInstance().logError(TAG, "ProductDetailModel is" + productDetailModel.toString());

        cacheManager = new DualStackHolder(20);


        backPressValue = true;


        try {
            isFromDeepLink = intent.getBooleanExtra("isfromdeeplink", false);
            Logger.getInstance().logError(TAG, "### isFromNotification : " + isFromDeepLink);

        } catch (Exception ex) {
            Logger.getInstance().logError(TAG, "Error :" + ex.getMessage());

        }


        lv = (ListView) findViewById(R.id.productLV);

        customToolbar = (Toolbar) findViewById(R.id.customToolbar);

        addressListingView = new AddressListingView(this);

        // Sent as the app type with recently-viewed logs.
        mProductType = "Android";

        // Runs last, so indexUrl is ready before setupWebView in onCreate. On a new intent it is
        // recomputed, but the page is not reloaded.
        resolvePdpSourceUrl();
    }


    /**
     * Listens for connectivity broadcasts while the activity is not paused. On connect, the
     * client's extra data is refreshed and the page gets internetBroadCast(true) followed by
     * backfromCart with the cookie JSON. On any other state, only the data is refreshed and
     * internetBroadCast(false) is sent. Both paths need callback and wV to be set.
     */
    private void registerConnectivityReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isPause) {
                    return;
                }
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().getParcelable("networkInfo");
                NetworkInfo.State networkState = networkInfo.getState();

                if (networkState == NetworkInfo.State.CONNECTED) {
                    if (callback != null && wV != null) {
                        callback.setExtraData(buildCookieJson());
                        wV.evaluateJavascript("javascript:internetBroadCast(true);", null);

                        wV.evaluateJavascript("javascript:backfromCart(" + JSONObject.quote(buildCookieJson().toString()) + ");", null);

                    }
                } else {
                    if (callback != null && wV != null) {

                        callback.setExtraData(buildCookieJson());
                        wV.evaluateJavascript("javascript:internetBroadCast(false);", null);
                    }
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Opens the Share activity with the product's share model, the share reference from resources
     * and, when present, the Mixpanel event as text. Offline, the settings dialog is shown; a null
     * message does nothing.
     */
    private void shareProduct(final PageTypeModel pm) {
        try {
            if (AppUtils2.isNetworkAvailable(this)) {

                if (pm != null) {
                    ShareModel pshareModel = buildShareModel(pm);


                    Logger.getInstance().logError(TAG, ":shareModel:" + pshareModel.toString());

                    if (pm.getjObjMixpanelEvent() != null && pm.getjObjMixpanelEvent().length() > 0)
                        pshareModel.setJObjMixpanelEvent(pm.getjObjMixpanelEvent().toString());

                    pshareModel.setShareRef(getString(R.string.ref2_pdp_share));
                    Intent shareIntent = new Intent(this, Share.class);
                    shareIntent.putExtra(Share.SHARE_MODEL_KEY, pshareModel);
                    startActivity(shareIntent);

                }
            } else {
                DialogUtils.showSettingsDialog(self);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay, logs the load time measured from pageStartTime and shows the coupon
     * dialog. A load of 2.5e9 ns logs 2.5 seconds and 2 whole seconds, since the TimeUnit
     * conversion truncates.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        hideProgress();
        pageEndTime = System.nanoTime();
        pageLoadTime = pageEndTime - pageStartTime;
        Logger.getInstance().logError(TAG, "onPageFinished:==> " + url + " Time Ended:==>" + pageEndTime);
        /* Get elapsed time in seconds */
        double elapsedTimeInSecond = (double) pageLoadTime / 1000000000.0;

        /* Get elapsed time in whole seconds */
        long elapsedTimeInMilliSecond = TimeUnit.SECONDS.convert(pageLoadTime, TimeUnit.NANOSECONDS);

        Logger.getInstance().logError(TAG, "Total Time Required:==>" + elapsedTimeInMilliSecond + "elapsedTimeInSecond:" + elapsedTimeInSecond);
        refreshCookieJson();

        showCouponDialog("ProductDetailsActivity####  >> onPageFinished");
    }


    /**
     * Reads the cart cookie after a one-second delay on the UI thread, using loadedUrl as it is
     * when the task runs. The Handler binds to the calling thread's looper; if that thread has
     * none, the exception is printed and nothing is scheduled.
     */
    public void scheduleCookieRead(final PageTypeModel _o) {

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readCartCookiesFromUrl(loadedUrl, _o);
                        }
                    });
                }
            }, 1000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reused activity rereads the extras, which updates productKey, the flags and indexUrl for
     * later reloads and page calls. The page already shown is not reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    /**
     * Reports a failed web-files download only when the isRunning preference is false and the
     * status is 'failed'. A running download, an unset isRunning entry or any other status gives
     * false, and a status that is not stored counts as 'failed'.
     */
    private boolean isFileDownloadFailed() {
        String downloadStatus = DownloadManager2.getInstance().getStringPref(TAG, "fcd_status", "failed");
        if (downloadStatus != null) {
            Logger.getInstance().logError(TAG, "checkFileDownloadStatus >> " + downloadStatus);
            if (DownloadManager2.getInstance().getBooleanPref(TAG, "isRunning", false)) {
                return false;
            }
            if (!DownloadManager2.getInstance().getBooleanPref(TAG, "isRunning", true)
                    && DownloadManager2.getInstance().getStringPref(TAG, "fcd_status", "failed").equalsIgnoreCase("failed")) {
                Logger.getInstance().logError(TAG, "checkFileDownloadStatus >> true");
                return true;
            }
            Logger.getInstance().logError(TAG, "checkFileDownloadStatus >> false");
        }
        return false;
    }

    /**
     * While the overlay is visible and the download has not failed, back leaves at once. Otherwise
     * a goToBack message (backFlag) or being offline also leaves. Online, the page is only asked
     * through backPressed(), and the activity stays until a goToBack message sets backFlag and
     * calls this method again.
     */
    @Override
    public void onBackPressed() {
        if (!isFileDownloadFailed() && rlrProgress.getVisibility() == View.VISIBLE) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                Logger.getInstance().logDebug(TAG, "Is SUPER BACK_PRESS " + e.getMessage());
            }
        } else {
            if (backFlag) {
                try {
                    Logger.getInstance().logDebug(TAG, "Is SUPER BACK_PRESS");
                    super.onBackPressed();
                } catch (Exception e) {
                    Logger.getInstance().logDebug(TAG, "Is SUPER BACK_PRESS " + e.getMessage());
                }
            } else {
                if ((AppUtils2.isNetworkAvailable(mContext))) {
                    if (wV != null) {
                        wV.evaluateJavascript("javascript:backPressed();", null);
                    }
                } else {
                    try {
                        Logger.getInstance().logDebug(TAG, "SUPER BACK_PRESS");
                        super.onBackPressed();
                    } catch (Exception e) {
                        Logger.getInstance().logDebug(TAG, "SUPER BACK_PRESS " + e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * Forwards permission results to PermissionHelper after the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tracks a product view. It sets the screen name, marks the session and reports the view to
     * Firebase with the listing source and requestUrl. It then logs the view to the server's
     * recently viewed list for signed-in users, or to the local RecentlyViewedList for guests. The
     * pageType parameter goes to Firebase, while the list name uses the field of the same name.
     */
    public void trackProductView(String pid, String email, String auth_code,
                                 String discount, String searchstring, String userid,
                                 String appType, String productType, int Product_hot_discount,
                                 String prodName, String catid, String subCatId, String brandId,
                                 double productPrice, boolean isCombo, String ageFrom,
                                 String ageTo, String packSize, String age, String gender, String catName, String scatname,
                                 String brandName, String itemSize,
                                 String prodType, String languageSelected, String ref2Param, String countryName, String producttags, String pageType) {
        try {
            String listName = this.pageType;
            if (isFromFbt) {
                listName = "FBT";
            } else if (isYmalFlow) {
                listName = "YMAL";
            }

            String searchTerm = "";
            if (searchQuery.trim().length() > 0) {
                searchTerm = "|Search Term: as_" + searchQuery;
            }


            // With list YMAL, no search and no tag, this gives 'Product
            // Detail|ProductSKUID-5|Cat-1|Scat-2|Bd-3|YMAL'; refTagValue is appended with no
            // separator.
            String omnitureLatest = "Product Detail|ProductSKUID-" + pid + "|Cat-" + catid + "|Scat-" + subCatId + "|Bd-" + brandId + "|" + listName + searchTerm + refTagValue;
            AnalyticsTracker.trackScreenName(omnitureLatest);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AppUtils.setSessionFlag(true);
        Logger.getInstance().logError(TAG, "addToRecentlyViewedList>> " + AppUtils.getSessionFlag());

        try {
            if (isLoadNativeListing.equalsIgnoreCase("0")) {
                listingSource = "webview";
            } else {
                listingSource = "Native";
            }

        } catch (Exception ex) {
            Logger.getInstance().logError(TAG, "" + ex.getMessage());
        }

        FirebaseAnalyticsHelper.trackProductViewed(mContext, pid, prodName, catid, subCatId, brandId, productPrice, Product_hot_discount,
                UrlConfig.getProductUrl(pid, isCombo), ageFrom, ageTo, packSize, discount, age, gender, catName, scatname, brandName,
                prodType, itemSize, requestUrl, listingSource, languageSelected, countryName, ref2Param, producttags, pageType);

        // Cleared, so later views and later cookie JSON carry an empty request url.
        requestUrl = "";

        if (UserProfile.getInstance(mContext).isLoggedIn()) {
            ShortListAddAndLogRequestHelper shortListAddRequestHelper = new ShortListAddAndLogRequestHelper(new ShortListAddAndLogRequestHelper.ShortListAddCallback() {

                @Override
                public void onResult(boolean b) {

                }
            });
            shortListAddRequestHelper.setListType(ProductListType.RECENTYL_VIEWED_LIST);
            shortListAddRequestHelper.setProductDetails(AppUtils2.toDouble(discount), searchstring, userid, appType, productType, Product_hot_discount);
            shortListAddRequestHelper.mergeAndLog(pid, email, auth_code, false);
        } else {
            new RecentlyViewedList(mContext).addItem(pid);
        }


    }
}
