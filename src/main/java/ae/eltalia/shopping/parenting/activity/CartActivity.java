/*
 * Shows the shopping cart in a WebView and connects the page's JavaScript messages to native
 * actions. onCreate reads intent extras (express checkout type, an optional cart URL and checkout
 * cookies), sets up the WebView and calls refreshCart. refreshCart builds a CartPresenter with
 * this activity as its view, and onCartUpdated then builds the cookie payload and loads the chosen
 * URL with it as an "fcappdata" header. Page messages arrive through the "MobileBridge" interface
 * as JSON, are parsed into a PageTypeModel and are dispatched by handlePageType to analytics,
 * profile updates, navigation or order confirmation. Fields such as expressCheckoutType, cartUrl,
 * resumeRefresh and clearHistoryPending are state shared by these callbacks, the WebViewClient and
 * the lifecycle methods.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import cart.CartInteractor;
import cart.CartPresenter;
import cart.CartView;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.common.RedirectionUtils;
import app.common.ServiceLauncher;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import doseFilterType.CartEventListener;
import doseFilterType.LocationCallback;
import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import locality.hasGrowthData;
import app.log.Logger;
import app.googlelogin.LoginController;
import app.parser2.FinalOrderStatusParser;
import app.analytics3.RequestHandler;

public class CartActivity extends BaseActivity implements CartView, AndroidJsBridge.JsBridgeCallback, CartEventListener {

    public static String cartReference = "";
    private final String logTag = "CartActivity";
    private CartPrefs cartPrefs;
    private WebView webView;
    private CartDatabaseMethods cartDatabase;
    private CartPresenter presenter;
    /**
     * transactionDone turns true after the first order confirmation parsed in this instance, and
     * stops purchase analytics and the order counter from running a second time. cartLoaded keeps
     * the flag last passed to onCartUpdated and is reset to false by onCreate and onStateChanged.
     */
    private boolean transactionDone = false,
            loginStatusChanged = false,
            cartLoaded = false;

    /**
     * Timing markers for the current page load, where -1 means not set. onPageStarted sets the
     * start and resets the finish to -1, and onPageFinished sets the finish. A start of 10000 ms
     * and a finish of 14200 ms give 4200 ms, which is compared with the configured threshold.
     * onDestroy treats "finish still -1 while start is set" as a load that never completed.
     */
    private long pageStartTime = -1;
    private long pageFinishTime = -1;
    /**
     * One-shot flag. It is set just before the user is sent to another screen, or by
     * requestRefreshOnResume, so the next onResume clears it and reloads the cart once.
     */
    private boolean resumeRefresh = false;
    /**
     * Copy of the cart cookies without the FCAUTH entry. It is attached to console-message reports
     * and to the cookie log line in onCartUpdated.
     */
    private JSONObject cookieObject = new JSONObject();
    private ReviewManager reviewManager;

    private RedirectionUtils redirectionUtils;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Read from the "key_isExpressCheckout" extra, defaulting to 0, and 1 marks express checkout.
     * It selects the URL loaded in onCartUpdated and the back behaviour in onBackPressed. It is
     * reset to 0 after an order confirmation and on each new intent.
     */
    private int expressCheckoutType = 0;
    private boolean isExpressCheckout = false;
    /**
     * Optional URL from the "cart_url" extra. It can be null because getStringExtra returns null
     * when the extra is absent, which is why onCartUpdated checks for null before using it.
     */
    private String cartUrl = "";
    /**
     * Parsed from the "key_exCheckProductRandomCookie" JSON string. It stays at its previous value
     * when that extra is absent or empty, and is left unassigned when the string fails to parse.
     */
    private JSONObject randomProductCookie;
    private String expressCheckoutCookie = "";
    /**
     * When true, the next onPageFinished clears the WebView history, so back navigation cannot
     * return to pages shown before that load. It is set after every cart load and after an
     * express-checkout order confirmation.
     */
    private boolean clearHistoryPending = false;


    /**
     * Builds a bare model with page type "homepage" and hands it to ActivityLauncherUtils with an
     * empty category and tag.
     */
    public void openHomePage() {
        PageTypeModel opModel = new PageTypeModel();
        opModel.setPageTypeValue("homepage");
        ActivityLauncherUtils.launchPageType(this, opModel, "", "");

    }

    /**
     * Called from page-message handling, which can run off the main thread. The work is therefore
     * posted with runOnUiThread, because WebView methods such as getUrl must be called on the UI
     * thread.
     */
    public void openProductDetail(PageTypeModel opModel) {

        Logger.getInstance().logError(logTag, "Constants.OPT_PRODUCT_DETAIL");
        try {
            runOnUiThread(new Runnable() {
                public void run() {

                    // Passes the current page URL to the presenter first, then asks
                    // RedirectionUtils to run its JavaScript loader with the model's web view URL.
                    presenter.setLocation(webView.getUrl());
                    redirectionUtils.loadJsFunction(opModel.getWebViewUrl());


                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stores the new shortlist count and broadcasts a local intent with no extras. The presenter
     * is then given the current page URL on the UI thread, since getUrl cannot be called from a
     * bridge thread.
     */
    public void updateShortlistCount(String count) {
        CartPrefs cartPrefs = new CartPrefs(CartActivity.this);
        cartPrefs.setShortlistProductCount(count);
        Intent intent = new Intent("ae.eltalia.shopping.parenting.shortlistIntent");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    presenter.setLocality(webView.getUrl());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Ignores a null or blank string, and prints the stack trace for malformed JSON. Only the page
     * types "logout", "loginsucess" and "registersucess", spelled as the page sends them, lead to
     * an action; any other parsed type is dropped silently.
     */
    @Override
    public void onReorderReceived(String javascriptString) {

        Logger.getInstance().logDebug(logTag, "onAndroidBridgeSuccess string:" + javascriptString);
        if (javascriptString != null && javascriptString.trim().length() > 0) {
            try {
                JSONObject json_obj = new JSONObject(javascriptString);
                NotificationMessageParser parser = new NotificationMessageParser();
                parser.parse(json_obj, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel opModel) {

                        if (opModel.getPageTypeValue().equalsIgnoreCase("logout")) {

                            AppUtils.logoutUser(logTag, CartActivity.this);


                        } else if (opModel.getPageTypeValue().equalsIgnoreCase("loginsucess")) {

                            // The login controller receives the whole raw JSON object rather than
                            // the parsed model, so it reads the login fields itself. The register
                            // case below passes the same arguments.
                            LoginController.getInstance().handleLoginCallback(json_obj, logTag, false, false);

                        } else if (opModel.getPageTypeValue().equalsIgnoreCase("registersucess")) {
                            LoginController.getInstance().handleLoginCallback(json_obj, logTag, false, false);

                        }

                    }

                    @Override
                    public void onError(int errorCode) {
                        // Routes parse failures to this activity's onError, whose body is empty,
                        // so the error goes no further.
                        CartActivity.this.onError("Error While Parsing.", errorCode);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Must run before refreshCart, because refreshCart hands cartPrefs to the CartInteractor and
     * every later step uses webView and redirectionUtils. It creates the rating manager, prefs,
     * WebView clients, the JavaScript bridge and the redirection helper.
     */
    public void setupViews() {

        initBaseViews();

        reviewManager = ReviewManagerFactory.create(this);
        cartPrefs = new CartPrefs(CartActivity.this);

        webView = findViewById(R.id.wv_cart);
        webView.setWebViewClient(new CartWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // A WebView holds a single chrome client, so this one is the one in effect. It logs each
        // console message and forwards it with the cart URL, the cookie copy without auth and the
        // current page URL.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, logTag, UrlConfig.getInstance().getCartUrl(), "", "Console WV cart", cookieObject.toString(), webView.getUrl());

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
                // Returning the superclass result keeps the default console handling in place
                // after the message has been forwarded.
                return super.onConsoleMessage(consoleMessage);
            }
        });


        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AndroidJsBridge androidJsBridge = new AndroidJsBridge(this);
        // Exposes the bridge to page scripts under the name "MobileBridge", with this activity as
        // its callback target. Messages the page posts there come back as calls such as
        // onNavbarChanged and onReorderReceived.
        webView.addJavascriptInterface(androidJsBridge, "MobileBridge");
        // The listener only reacts to load errors, which it logs; start and complete events are
        // ignored.
        redirectionUtils = RedirectionUtils.getInstance(CartActivity.this, logTag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(logTag, "onPageTypeBadResponse");

            }
        });
    }


    public void trackCartPageView() {
        AnalyticsTracker.trackScreenName("Cartpage");
    }


    /**
     * Each call creates a new CartDatabaseMethods, which onPaymentSuccess later uses to clear the
     * cart. When online, it shows the loader (hidden again in onPageFinished), builds a new
     * presenter and asks it to refresh. When offline, it hides the loader, shows the network error
     * view and builds no presenter, which is why onStop and onBackPressed check presenter for
     * null.
     */
    public void refreshCart(String cause) {


        cartDatabase = new CartDatabaseMethods();
        if (AppUtils2.isNetworkAvailable(this)) {
            onToggle(true);
            presenter = new CartPresenter(UserProfile.getInstance(this), this, new CartInteractor(new CartDatabaseMethods(), new WishListManager(this), cartPrefs));
            presenter.refresh("onResume");


        } else {
            onToggle(false);

            showOfflineView();
        }


    }


    /**
     * Runs asynchronously: the rating flow is requested first and launched only from the
     * completion listener. If the request fails, nothing is shown and no error is reported.
     */
    public void requestInAppReview() {

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            startReviewFlow(task);
        });
    }

    public void showOfflineView() {

        showNetworkErrorView();
    }

    /**
     * Launches the rating flow only when the request task succeeded. The completion callback it
     * registers has an empty body, so the outcome is not used.
     */
    private void startReviewFlow(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task2 -> {
                onReviewFlowDone(task2);


            });
        }
    }

    private static void onReviewFlowDone(Task<Void> task2) {

    }


    /**
     * Passes only the model's finish-window flag, so the screen closes exactly when the page sets
     * it.
     */
    private void handleFinishWindow(PageTypeModel opModel) {

        closeIfRequested(opModel.isFinishWindow());

    }

    /**
     * Closes the screen when requested.
     *
     * @param mCloseScreen if value is true then screen will close
     */
    public void closeIfRequested(boolean mCloseScreen) {
        if (mCloseScreen) {
            try {
                // A failure while finishing is logged at debug level and not rethrown.
                finish();

            } catch (Exception e) {
                Logger.getInstance().logDebug(logTag, e.getMessage());
            }
        }
    }


    /**
     * It is responsible for updatation of user address.
     *
     * @param opModel refers to opModel of {@link PageTypeModel} class.
     */
    public void saveAddressDetails(PageTypeModel opModel) {
        // Copies the page-supplied location into the UserProfile singleton: the localized and
        // English emirate and locality names, the coordinates and the map text.
        UserProfile.getInstance().setEmirates(opModel.getEmirates());
        UserProfile.getInstance().setLocality(opModel.getLocality());

        UserProfile.getInstance().setEmiratesEn(opModel.getEmirates_en());
        UserProfile.getInstance().setLocalityEn(opModel.getLocality_en());

        UserProfile.getInstance().setLatitude(opModel.getLatitude());
        UserProfile.getInstance().setLongitude(opModel.getLongitude());
        UserProfile.getInstance().setGoogleMapText(opModel.getGooglemaptext());


        // The address id is cleared while the pincode is taken from the model, so the profile
        // describes the location the page just reported rather than a previously stored address
        // id.
        UserProfile.getInstance().setAddressId("");
        UserProfile.getInstance().setPincode(opModel.getPinCode());
    }

    /**
     * Called when the page reports an updated pincode; notifies the presenter.
     *
     * @param pinCode pin code
     */
    public void updatePincode(String pinCode) {

        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Posted to the UI thread because getUrl must run there. The presenter
                    // receives the current page URL through setCartData.
                    presenter.setCartData(webView.getUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the page type case-insensitively against each value in turn, and the first match
     * wins. An unmatched type sets resumeRefresh and opens a new screen through
     * ActivityLauncherUtils. Branches that touch the WebView or dialogs post their work with
     * runOnUiThread, and an exception in any branch is caught and printed, so one bad message
     * cannot stop later ones.
     */
    public void handlePageType(PageTypeModel opModel) {
        Logger.getInstance().logError(logTag, "Callback PageType:" + opModel.toString());

        try {
            if (opModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {

                // New-style events carry category, action, label, value and screen name as
                // separate fields. Older ones pack the first four into one underscore-joined
                // string, and those are always tracked under the "Cartpage" screen.
                if (opModel.isNewGaEvent()) {

                    AnalyticsTracker.trackGaEvent(opModel.getCategory(), opModel.getAction(), opModel.getLabel(), opModel.getEvent_value(), opModel.getScreenName());
                } else
                if (opModel.getGaEvent() != null && opModel.getGaEvent().contains("_")) {

                    // String.split drops trailing empty parts. For example,
                    // "Cart_Click_Checkout_5" gives four parts tracked as category, action, label
                    // and value, "Cart_Click" gives two parts with an empty label and value, and
                    // "Cart_" gives only one part, so nothing is tracked. Parts beyond the fourth
                    // are ignored.
                    String[] gaEvent = opModel.getGaEvent().split("_");
                    if (gaEvent.length > 3) {
                        AnalyticsTracker.trackGaEvent(gaEvent[0], gaEvent[1], gaEvent[2], gaEvent[3], "Cartpage");
                    } else if (gaEvent.length > 2) {
                        AnalyticsTracker.trackGaEvent(gaEvent[0], gaEvent[1], gaEvent[2], "", "Cartpage");

                    } else if (gaEvent.length == 2) {
                        AnalyticsTracker.trackGaEvent(gaEvent[0], gaEvent[1], "", "", "Cartpage");

                    }
                }
                // Each analytics payload is checked and forwarded on its own, so one message can
                // fire several trackers. Some trackers are also passed the other payloads as extra
                // arguments.
                if (opModel.getjObjWebEngageEvent() != null) {
                    FirebaseAnalyticsHelper.trackWebviewCallback(CartActivity.this, opModel.getjObjWebEngageEvent(), opModel.getjObjJarvisEvent());
                }
                if (opModel.getjObjJarvisEvent() != null) {
                    FirebaseAnalyticsHelper.trackJarvisWebviewCallback(CartActivity.this, opModel.getjObjWebEngageEvent(), opModel.getjObjJarvisEvent());

                }
                if (opModel.getjObjMixpanelEvent() != null) {
                    FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(CartActivity.this, opModel.getjObjWebEngageEvent(), opModel.getjObjJarvisEvent(), opModel.getjObjMixpanelEvent());

                }
                if (opModel.getjObjMoEngageEvent() != null) {
                    MoengageAnalytics.trackEventFromJson(CartActivity.this, opModel.getjObjMoEngageEvent(), logTag);

                }
                if (opModel.getjObjAppsflyerevent() != null) {
                    AppsFlyerEvents.logWebEvent(opModel.getjObjAppsflyerevent());

                }

                if (opModel.getGaScreenName() != null && opModel.getGaScreenName().trim().length() > 0) {
                    AnalyticsTracker.trackScreenName(opModel.getGaScreenName());
                }


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("capturecarddetails")) {
                try {
                    // Records the scan-card click with the order value, then constructs
                    // hasGrowthData with the shared permission manager and that same order value.
                    FirebaseAnalyticsHelper.trackPaymentScanCardActions(CartActivity.this, "scan card clicked", "", opModel.getOrdervalue());
                    new hasGrowthData(CartActivity.this, permissionManager, opModel.getOrdervalue());
                } catch (Exception ex) {
                    Logger.getInstance().logError(logTag, ex.getMessage());
                }
            } else if (opModel.getPageTypeValue().equalsIgnoreCase("cartCount")) {

                updateCartCount(opModel);

            }
            else if (opModel.getPageTypeValue().equalsIgnoreCase("shortListCount")) {

                updateShortlistCount(opModel.getShortListCount());


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("placeOrder")) {

                Logger.getInstance().logError(logTag, "place order event fired:");
                // Checkout-started analytics are built from the cart totals the page sends: final
                // payment, item count, tax and shipping.
                FirebaseAnalyticsHelper.trackCheckoutStarted(CartActivity.this, opModel.getCartFinalPayment(), opModel.getCartitemsSize(), opModel.getCartTax(), opModel.getCartShippingCharges());


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("updatePincode")) {

                updatePincode(opModel.getPinCode());

            } else if (opModel.getPageTypeValue().equalsIgnoreCase("updateAddress")) {

                saveAddressDetails(opModel);


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("gpsLocation")) {

                requestCurrentLocation();


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("orderconfirmation")) {
                try {

                    // An express-checkout order schedules a history clear so that back navigation
                    // cannot return into the finished checkout pages. The express state is then
                    // reset so that the next refresh loads the default cart URL without the
                    // express cookies.
                    if (expressCheckoutType == 1) {
                        clearHistoryPending = true;

                    }
                    expressCheckoutType = 0;
                    cartUrl = "";
                    randomProductCookie = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                onPaymentSuccess(opModel.getOrderConfirmationData());


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("deeplinkdata")) {
                // Set before leaving so that the cart reloads when the user comes back to this
                // screen.
                resumeRefresh = true;
                openProductDetail(opModel);


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("home")) {

                openHomePage();


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("tryNBuy")) {
                saveTryNBuy(opModel);


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("logout")) {

                AppUtils.logoutUser(logTag, this);


            } else if (opModel.getPageTypeValue().equalsIgnoreCase("cartcookieupdate")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            // Runs on the UI thread for getUrl. The presenter stores the page's
                            // cart cookie together with the current URL.
                            presenter.saveHeader(webView.getUrl(), opModel.getCartCookie());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } else if (opModel.getPageTypeValue().equalsIgnoreCase("cookieupdate")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            // A missing value or the literal text "null" in any letter case is
                            // stored as an empty string. For example, "NULL" becomes "", while any
                            // other text is stored unchanged.
                            if (opModel.getGiftwrapcookie() != null) {
                                if (!opModel.getGiftwrapcookie().equalsIgnoreCase("null")) {
                                    UserProfile.getInstance().setGiftWrap(opModel.getGiftwrapcookie());

                                } else {
                                    UserProfile.getInstance().setGiftWrap("");

                                }
                            } else {
                                UserProfile.getInstance().setGiftWrap("");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } else if (opModel.getPageTypeValue().equalsIgnoreCase("handleappdailog")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only the exact value "0" hides the progress dialog; a missing value or
                        // any other value shows it.
                        if (opModel.getDisplay() != null && opModel.getDisplay().equalsIgnoreCase("0")) {
                            hideProgressDialog();
                        } else {
                            showProgressDialog();
                        }
                    }
                });

            } else if (opModel.getPageTypeValue().equalsIgnoreCase("onBackPressed")) {
                // The activity closes, on the UI thread, only when the page asks to finish the
                // window; otherwise this message has no effect.
                if (opModel.isFinishWindow()) {
                    runOnUiThread(() -> handleFinishWindow(opModel));
                }
            } else {
                // Any unrecognised page type is treated as navigation. resumeRefresh is set first
                // so the cart reloads when the user returns from the launched screen.
                resumeRefresh = true;
                Logger.getInstance().logDebug(logTag, ">>>>" + opModel.getPageTypeValue());
                ActivityLauncherUtils.launchPageType(CartActivity.this, opModel, opModel.getCategoryID(), logTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Times each page load, hides the loader when a page finishes, clears the history when a clear
     * is pending, and switches to the network error view on connection errors. It never takes over
     * URL loading.
     */
    public class CartWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Logger.getInstance().logError(logTag, "doUpdateVisitedHistory() called with: view = [" + view + "], url = [" + url + "], isReload = [" + isReload + "]");


        }

        @Override
        public void onPageFinished(WebView view, String url) {

            Logger.getInstance().logError(logTag, "onPageFinished: " + url);

            try {
                // If the load took longer than the configured threshold, it is reported as a
                // WebView failure along with its duration. For example, with a threshold of 3000,
                // a load of 4200 ms is reported and one of 2500 ms is not.
                pageFinishTime = Calendar.getInstance().getTimeInMillis();


                long differenceTimeinWebView = pageFinishTime - pageStartTime;

                if (differenceTimeinWebView > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logApiFailure(logTag, url, "", "WebView Failure", differenceTimeinWebView + "");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                // Hides the loader that refreshCart showed before the load began.
                onToggle(false);
            } catch (Exception es) {
                es.printStackTrace();
            }

            try {
                // Clearing here, after the new page has committed, makes the freshly loaded page
                // the start of the history. canGoBack in onBackPressed is then false, so back
                // closes the screen instead of stepping through earlier cart pages. The flag is
                // reset so only one clear happens per request.
                if (clearHistoryPending) {
                    view.clearHistory();

                    clearHistoryPending = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading1:" + url);
            // Returning false lets the WebView load every URL itself, in both overloads.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = view.getUrl();
            Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading:" + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError(logTag, "onPageStarted: " + url);
            // Resetting the finish time to -1 marks this load as in progress, which lets onDestroy
            // detect a load that was abandoned.
            pageStartTime = Calendar.getInstance().getTimeInMillis();
            pageFinishTime = -1;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only these four error codes replace the page with the network error view; other
            // errors leave the WebView's own error handling in place.
            if (errorCode == ERROR_UNKNOWN || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {

                CartActivity.this.showNetworkErrorView();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only header names are logged; the values carry the auth cookie.
            Logger.getInstance().logError(logTag, "request.getRequestHeaders()::" + request.getRequestHeaders().keySet());

            // Delegating to the superclass means no request is replaced, so the WebView fetches
            // everything from the network as usual.
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Builds the cookie payload twice from the same inputs: one object receives the encoded FCAUTH
     * value for logged-in users and is sent, while cookieObject stays without it for logging and
     * reports. The payload travels as the JSON text of one extra request header named "fcappdata".
     */
    @Override
    public void onCartUpdated(boolean hasAddedPromoCode) {
        cartLoaded = hasAddedPromoCode;

        JSONObject cookies = presenter.buildCookies(expressCheckoutType, expressCheckoutCookie, randomProductCookie);
        cookieObject = presenter.buildCookies(expressCheckoutType, expressCheckoutCookie, randomProductCookie);

        Map<String, String> mapCookie = new HashMap<>();
        if (UserProfile.getInstance().isLoggedIn()) {
            try {

                Logger.getInstance().logError(logTag, "cookie object before encrypt:" + cookies);
                // If the JSON put fails, the exception is printed and the cookie object is sent
                // without FCAUTH.
                cookies.put("FCAUTH", presenter.encodeBase64(UserProfile.getInstance(this).getAuth()));
                Logger.getInstance().logError(logTag, "cookie object after encrypt");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Concatenating with "" calls toString, so the header value is the JSON text of the cookie
        // object.
        mapCookie.put("fcappdata", cookies + "");
        // Logs the copy without the auth entry.
        Logger.getInstance().logError(logTag, "cookie object:" + cookieObject);
        Logger.getInstance().logError(logTag, "url:" + UrlConfig.getInstance().getCartUrl());


        // A cart URL off the configured cart origins is not loaded: the cart page shows instead.
        if (cartUrl != null && cartUrl.length() > 0 && isConfiguredCartOrigin(cartUrl)) {
            // URL choice in order: a non-empty cart URL on a configured origin, then the cart page
            // URL for express checkout (type 1), and otherwise the default cart URL.
            webView.loadUrl(cartUrl, mapCookie);

        } else if (expressCheckoutType == 1) {
            webView.loadUrl(UrlConfig.getInstance().getCartPageUrl(), mapCookie);
        } else {
            webView.loadUrl(UrlConfig.getInstance().getCartUrl(), mapCookie);
        }

        // Set after every load, so onPageFinished clears the history once this page has finished
        // loading.
        clearHistoryPending = true;

    }

    /**
     * Compares only the scheme and the host, case-insensitively, against each configured cart URL,
     * ignoring port and path. For example, an "HTTPS" URL whose host differs only in letter case
     * from a configured base matches, while an "http" URL on the same host as an "https" base does
     * not. Relative URLs without a host, parse exceptions and configured bases that are null yield
     * no match.
     */
    private boolean isConfiguredCartOrigin(String url) {
        try {
            Uri target = Uri.parse(url);
            String host = target.getHost();
            String scheme = target.getScheme();
            if (host == null || scheme == null) {
                return false;
            }
            String[] configured = {UrlConfig.getInstance().getCartUrl(), UrlConfig.getInstance().getCartPageUrl()};
            for (String base : configured) {
                if (base == null) {
                    continue;
                }
                Uri baseUri = Uri.parse(base);
                if (host.equalsIgnoreCase(baseUri.getHost()) && scheme.equalsIgnoreCase(baseUri.getScheme())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void updateCartCount(PageTypeModel opModel) {
        try {

            // Stores the count and broadcasts it under the "count" extra. The analytics call then
            // parses the count as an integer; a non-numeric count throws there and the outer catch
            // skips the presenter step that follows.
            CartPrefs cartPrefs = new CartPrefs(CartActivity.this);

            cartPrefs.setCartProductCount(opModel.getCartCount());


            Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
            intent.putExtra("count", opModel.getCartCount());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            FirebaseAnalyticsHelper.trackCartProductCountOnRemoval(this, Integer.parseInt(opModel.getCartCount()));
            runOnUiThread(new Runnable() {
                public void run() {

                    // Posted to the UI thread so that getUrl runs there; the presenter receives
                    // the current page URL through setCookie.
                    presenter.setCookie(webView.getUrl());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        // Retrying after an error screen goes through the same online check as the first load.
        refreshCart("onRefreshClick");

    }

    @Override
    public void onRefresh() {


    }

    public void saveTryNBuy(PageTypeModel opModel) {

        try {
            // Stores the page's try-and-buy cookie in the user profile, and any failure is only
            // printed.
            UserProfile.getInstance().setTryNBuy(opModel.getTryNBuyCookie());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First clears the local cart, sets the stored count to "0" and empties the saved "cartcookie"
     * value, but only when refreshCart has created cartDatabase. It then parses the confirmation
     * JSON, and a null or empty object sends no analytics at all.
     */
    public void onPaymentSuccess(JSONObject orderConfirmation) {

        Logger.getInstance().logError(logTag, "onPaymentSuccess() called with: orderConfirmation = [" + orderConfirmation + "]");
        try {
            if (cartDatabase != null) {
                cartDatabase.clearCart();
                CartPrefs cartPrefs = new CartPrefs(CartActivity.this);
                cartPrefs.setCartProductCount("0");
                AppUtils2.saveStringValue(CartActivity.this, "cartcookie", "");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (orderConfirmation != null && orderConfirmation.length() > 0) {

            FinalOrderStatusParser parser = new FinalOrderStatusParser();

            parser.parse(orderConfirmation, new FinalOrderStatusParser.FinalOrderStatusListener() {
                @Override
                public void onSuccess(FinalOrderStatusModel opFinalOrderStatusModel) {
                    Logger.getInstance().logError(logTag, "onParseComplete FinalOrderStatusModel: " + opFinalOrderStatusModel);
                    // The first successful parse sends purchase and confirmation analytics, starts
                    // transaction tracking with the order id and net payment, and records that an
                    // order was placed.
                    if (!transactionDone) {
                        Logger.getInstance().logError(logTag, "onParseComplete transactionIsDone: " + transactionDone + " then sendingAnalytics");
                        EcommerceAnalyticsUtils.trackPurchase(opFinalOrderStatusModel.getPaymentTransactionModel(opFinalOrderStatusModel));
                        EcommerceAnalyticsUtils.trackOrderConfirmation(opFinalOrderStatusModel);
                        FirebaseAnalyticsHelper.startPurchaseEventService(CartActivity.this, opFinalOrderStatusModel, isExpressCheckout);
                        ServiceLauncher.startSourceTransactionTracking(CartActivity.this, opFinalOrderStatusModel.getpODetails().getpOID(), opFinalOrderStatusModel.getpODetails().getNetPayment() + "", UserProfile.getInstance(CartActivity.this).getAuth(), "onPaymentSuccess");
                        transactionDone = true;
                        AppPrefsHelper.getCartPrefs().putBoolean(logTag, "appRatingOrderPlaced", transactionDone);
                        app.analytics5.AnalyticsTracker.getInstance().trackOrderConfirmation(opFinalOrderStatusModel);

                        // Increments a per-user order counter whose key is built from the cnid
                        // value. When the counter reaches the configured interval, and the
                        // interval is not -1, the counter resets to 0 and the in-app rating prompt
                        // is requested. With an interval of 3, the first and second orders do
                        // nothing and the third triggers the prompt. With -1 the counter keeps
                        // growing and never triggers, and with 0 every order triggers.
                        int counter = AppPrefsHelper.getCartPrefs().getInt(logTag, AppController2.getInstance().getCnidValue() + "_placedordercounter", 0);
                        counter++;
                        AppPrefsHelper.getCartPrefs().putInt(logTag, AppController2.getInstance().getCnidValue() + "_placedordercounter", counter);

                        if (counter >= AppConfig.getInstance().getRatingDialogInterval()) {
                            if (AppConfig.getInstance().getRatingDialogInterval() != -1) {
                                AppPrefsHelper.getCartPrefs().putInt(logTag, AppController2.getInstance().getCnidValue() + "_placedordercounter", 0);
                                requestInAppReview();
                            }
                        }

                    } else {
                        Logger.getInstance().logError(logTag, "onParseComplete transactionIsDone else condition: " + transactionDone);
                    }

                }

                @Override
                public void onError(String str, int errCode) {

                }
            });

        }
    }

    @Override
    protected void onStop() {
        Logger.getInstance().logError(logTag, "onStop");
        // Saves the coupon state from the current page URL when the screen stops. This is skipped
        // when there is no URL yet, or when no presenter was built because the device was offline.
        String url = webView.getUrl();
        if (url != null) {
            try {
                if (presenter != null)
                    presenter.saveCoupon(url);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.getInstance().logError(logTag, ">> onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(logTag, "onResume");
        // Cleared before refreshing, so a single flag produces exactly one reload.
        if (resumeRefresh) {
            resumeRefresh = false;
            refreshCart("onResume");
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Logger.getInstance().logError(logTag, ">> onUserLeaveHint Activity Minimized");
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            // The receiver is unregistered only if one was assigned, and a failure to unregister
            // is printed rather than thrown.
            if (broadcastReceiver != null)
                CartActivity.this.unregisterReceiver(broadcastReceiver);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // A load still in flight when the activity is destroyed is measured up to now and
            // reported as a cancelled load if it exceeded the threshold.
            if (pageFinishTime == -1 && pageStartTime != -1) {
                pageFinishTime = Calendar.getInstance().getTimeInMillis();

                long differenceTimeinWebView = pageFinishTime - pageStartTime;

                Logger.getInstance().logError(logTag, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal() + "");
                if (differenceTimeinWebView > AppConfig.getInstance().getGrayLogWebThresholdVal())
                    RequestHandler.getInstance().logWebViewLoadFailure(logTag, UrlConfig.getInstance().getCartUrl(), "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(differenceTimeinWebView));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The express state is reset before the new extras are read because readIntentExtras only
        // assigns randomProductCookie when its extra is present, so a value from the previous
        // intent would otherwise remain. setIntent must come before readIntentExtras so that
        // getIntent returns the new intent.
        expressCheckoutType = 0;
        cartUrl = "";
        randomProductCookie = null;
        setIntent(intent);
        readIntentExtras();

        Logger.getInstance().logError(logTag, "on new intent");
        refreshCart("on new intent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_webview);

        // Extras are read first, then setupViews creates cartPrefs and the WebView, and both are
        // needed by refreshCart below.
        readIntentExtras();
        setupViews();
        initBaseViews();

        trackCartPageView();

        loginStatusChanged = false;
        cartLoaded = false;
        refreshCart("oncreate");
        try {
            // The stored cart count is parsed as an integer for the cart-viewed event; a
            // non-numeric value is caught and printed.
            FirebaseAnalyticsHelper.trackCartViewed(this, Integer.parseInt(cartPrefs.getCartProductCount()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        registerCallbacks(this);
    }

    private void readIntentExtras() {
        try {
            // A missing int extra gives 0, and missing string extras give null; isExpressCheckout
            // is true only for type 1. The values are logged for debugging, and any failure is
            // logged at debug level.
            expressCheckoutType = getIntent().getIntExtra("key_isExpressCheckout", 0);
            isExpressCheckout = expressCheckoutType == 1;
            cartUrl = getIntent().getStringExtra("cart_url");
            expressCheckoutCookie = getIntent().getStringExtra("key_exCheckProductCookie");
            String randomCookie = getIntent().getStringExtra("key_exCheckProductRandomCookie");
            if (randomCookie != null && randomCookie.length() > 0) {
                try {
                    randomProductCookie = new JSONObject(randomCookie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.getInstance().logError(logTag, "isFromExpressCheckout:" + expressCheckoutType);
            Logger.getInstance().logError(logTag, "ExpressCheckoutCookie:" + expressCheckoutCookie);
            Logger.getInstance().logError(logTag, "RandomProdCookie:" + randomCookie);
            Logger.getInstance().logError(logTag, "RandomCookieObj:" + randomProductCookie);
            Logger.getInstance().logError(logTag, "CartUrl:" + cartUrl);
        } catch (Exception ex) {
            Logger.getInstance().logDebug(logTag, ">>>" + ex.getMessage());
        }
    }

    /**
     * Called whenever the login state changes; reloads the cart.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError(logTag, "isLoggedIn:" + isLoggedIn);
        // The flags are reset and the cart reloaded whatever the arguments are, so both login and
        // logout refresh the cart with the current profile.
        loginStatusChanged = false;
        cartLoaded = false;
        refreshCart("onUserLoginStatusChange");

    }


    @Override
    public void onError(String errorMessage, int errorType) {

    }

    private void requestCurrentLocation() {

        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // Asks for the device location under the "AddressPopup" tag and passes the
                    // coordinates to the page's setCurrentLocationInApp function. The doubles are
                    // formatted with Java's default text, so 25.2 and 55.27 become
                    // "setCurrentLocationInApp(25.2,55.27)".
                    requestLocation("AddressPopup", new LocationCallback() {
                                @Override
                                public void onLocationReceived(double latitude, double longitude) {
                                    webView.evaluateJavascript("javascript:setCurrentLocationInApp(" + latitude + "," + longitude + ")", null);

                                }
                            }
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * {@link CartEventListener}: the cart is refreshed on the next resume.
     */
    @Override
    public void requestRefreshOnResume() {
        resumeRefresh = true;
    }

    /**
     * Shows the loader when true, hides it otherwise.
     */
    @Override
    public void onToggle(boolean show) {
        if (show) {
            showProgressDialog();
        } else
            hideProgressDialog();
    }

    @Override
    public void onNavbarChanged(final JSONObject jsonObj) {

        // Messages containing "communityAppUrl" go to the community parser and open a community
        // screen. All others are parsed as page messages: known actions are handled here by
        // handlePageType, and unknown ones are marked as coming from redirection and launched as a
        // new screen. Both launch paths set resumeRefresh so the cart reloads on return.
        Logger.getInstance().logDebug(logTag, "onAndroidBridgeSuccess jsonObj:" + jsonObj.toString());
        if (jsonObj.has("communityAppUrl")) {
            CommunityNotificationParser parser = new CommunityNotificationParser();

            parser.parse(jsonObj, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onSuccess(RequestParams requestParams) {
                    resumeRefresh = true;
                    ActivityLauncherUtils.resolveCommunityActivity(CartActivity.this, requestParams, logTag);
                }

                @Override
                public void onError(int errorCode) {
                    CartActivity.this.onError("Error While Parsing.", errorCode);
                }
            });
        } else {

            NotificationMessageParser parser = new NotificationMessageParser();
            parser.parse(jsonObj, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onSuccess(PageTypeModel opModel) {
                    if (NetworkUtils.isKnownAction(opModel.getPageTypeValue())) {
                        handlePageType(opModel);

                    } else {
                        opModel.setFromRedirectionUtils(true);
                        resumeRefresh = true;


                        ActivityLauncherUtils.launchPageType(CartActivity.this, opModel, opModel.getCategoryID(), logTag);

                    }

                }

                @Override
                public void onError(int errorCode) {
                    CartActivity.this.onError("Error While Parsing.", errorCode);

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1015 carries the card-scan result. On RESULT_OK, the number and expiry date
        // go to the page's appCardReadDetails as JSON text inside single quotes. With no result
        // intent, both values are null, and org.json's put with a null value removes the key, so
        // the page receives "{}".
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                String cardNumber = null;
                String expirayDate = null;
                if (data != null) {
                    cardNumber = data.getStringExtra("cardNumber");
                    expirayDate = data.getStringExtra("expiryDate");
                }

                if (webView != null) {
                    try {
                        JSONObject cardDetailJSON = new JSONObject();
                        cardDetailJSON.put("cardnumber", cardNumber);
                        cardDetailJSON.put("expdate", expirayDate);

                        webView.evaluateJavascript("javascript:appCardReadDetails('" + cardDetailJSON + "');", null);
                    } catch (Exception e) {
                        Logger.getInstance().logError(logTag, e.getMessage());
                    }

                }


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for the notification request code are not passed to permissionManager; results
        // for every other request code are.
        if (requestCode != PermissionHelper.notificationRequestCode) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {

        Logger.getInstance().logDebug(logTag, "onBackPressed");
        try {
            // In express checkout, back is handed to the page's own onBackPressed script, and only
            // when the network is available; offline, the press does nothing. Otherwise, back
            // steps through WebView history. When there is none, which is usual because the
            // history is cleared after each load, the coupon state is saved and the activity
            // finishes.
            if (expressCheckoutType == 1) {
                if (AppUtils2.isNetworkAvailable(CartActivity.this)) {
                    webView.evaluateJavascript("javascript:onBackPressed();", null);
                    Logger.getInstance().logDebug(logTag, "Web view back pressed");
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {

                    try {
                        String url = webView.getUrl();
                        if (url != null) {
                            if (presenter != null) {
                                presenter.saveCoupon(url);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finish();
                }
            }
        } catch (Exception ex) {
            Logger.getInstance().logDebug(logTag, ex.getMessage());
        }
    }


}
