/*
 * Runs the checkout flow in a WebView and keeps the app's cart and login state in step with the
 * web page. onCreate loads the URL from the intent and registers a JS bridge whose callbacks
 * arrive at onPaymentSuccess and onNavbarChanged. It also installs a WebViewClient whose
 * onPageFinished reads login and cart cookies into fields. When a loaded or current URL contains
 * the payment status URL, the local cart database and cart count are cleared, and a logged-in user
 * also gets a delete-all cart request. Leaving through back or home saves the cookie login values
 * to the profile; for users not logged in at open, the cart cookie from buildCartCookie goes to a
 * merge service.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.service.PersonalDetailsService;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.CheckoutJsBridge;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.MergeCartService;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import app.analytics3.RequestHandler;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.cache2.CartDatabaseMethods;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.AppUtils2;
import app.common.ServiceLauncher;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.filter.CallUsDialog;
import app.log.Logger;
import app.parser2.FinalOrderStatusParser;
import app.request2.RemoveAllCartRequestHelper;

import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The Class CheckoutWebView.
 */
public class CheckoutWebView extends FragmentActivity implements
        View.OnClickListener, RemoveAllCartRequestHelper.RemoveAllCartListener, CheckoutJsBridge.CheckoutBridgeListener {

    private final String tag="CheckoutWebView";
    /**
     * String which holds the url which is to be loaded is web view
     */
    private String url = "";

    /**
     * the initial Url whencheckout was Started
     */
    private String initialUrl = "";

    /**
     * Button which goes back to home screen
     */
    private ImageView homeButton;
    /**
     * Help label which opens the call us dialog
     */
    private TextView helpLabel;

    /**
     * The web view in which the url is loaded
     */
    private WebView webView;
    private SmoothProgressBar progressBar;


    /**
     * Read once when the activity object is constructed; every check against it is a substring
     * contains(), so any URL that includes it, with extra path or query text, counts as the
     * payment status page.
     */
    private final String successUrl = UrlConfig.getInstance().getPaymentStatusUrl();

    /**
     * Context for the page
     */
    private Context context;

    /**
     * Whether the user was logged in when checkout was opened
     */
    private boolean loggedIn = false;

    /**
     * Call us dialog shown from the help label
     */
    private CallUsDialog progressDialog;

    /**
     * Local cart database.
     */
    private CartDatabaseMethods localDatabase;

    /**
     * Contains the user Id which we need to store in shared preferences after
     * successful login
     */
    private String userId = "";
    /**
     * Contains the Email id which we need to store in shared preferences after
     * successful login
     */
    private String emailId = "";
    /**
     * Contains the auth Key which we need to store in shared preferences after
     * successful login
     */
    private String authKey = "";

    /**
     * The store for storing and retrieving cart size.
     */
    private CartPrefs cartStore;

    /**
     * The image loading at the background
     */
    private ImageView loadingImage;

    /**
     * Cart cookie read from the web view, sent for merging when the user has
     * not logged in.
     */
    private String cartCookie = "";

    /**
     * Cart cookie read when a page has finished loading.
     */
    private String tempCookie = "";

    /**
     * Last gift card or assembly cookie found in the web view cookies.
     */
    private String giftCardCookie = "";

    /**
     * String which stores and sends the cookie string for gift card.
     */
    private StringBuilder cookieBuilder;

    boolean unusedFlag = false;

    private BroadcastReceiver receiver = null;

    private String charset = "UTF-8";


    /**
     * Starts as false; setupWebView applies wide viewport only when this is true.
     */
    private boolean wideViewPortEnabled = false;

    /**
     * Whether the purchase analytics were already sent.
     */
    private boolean isTransactionDone = false;

    /**
     * Must run after setContentView, because findViewById returns null before the layout is set.
     * It must also run before loadUrl in onCreate, so the WebView settings are in place for the
     * first page.
     */
    private void initViews() {
        homeButton = (ImageView) findViewById(R.id.ivHomePageButton);
        helpLabel = (TextView) findViewById(R.id.tvHelpLabel);
        progressBar = (SmoothProgressBar) findViewById(R.id.progressBar);

        webView = (WebView) findViewById(R.id.checkoutWebView);
        setupWebView();
        createProgressDialog();

    }

    /**
     * The merge service gets both cookies only when the network check passes; otherwise nothing is
     * sent and nothing here retries. Both callers pass the application context.
     */
    private void startMergeCartService(Context context,String cartCookie,String gcCookie){
        if (AppUtils2.isNetworkAvailable(context)) {
            Intent mergeCartService = new Intent(context, MergeCartService.class);
            mergeCartService.putExtra("CART_COOKIE", cartCookie);
            mergeCartService.putExtra("GC_COOKIE", gcCookie);
            context.startService(mergeCartService);
        }
    }

    private void setClickListeners() {
        homeButton.setOnClickListener(this);
        helpLabel.setOnClickListener(this);
    }

    /**
     * Shared by both shouldOverrideUrlLoading overloads. It clears the cart as a side effect when
     * the target URL contains successUrl and always returns false, so the WebView itself loads
     * every URL. currentVersion only labels the log line.
     */
    private boolean handleUrlOverride(WebView view, String url, String
            currentVersion) {
        Logger.getInstance().logVerbose(tag, "url in shouldOverride >>" +
                " currentVersion: " + currentVersion + " >> " + url);
        try {
            if (url.contains(successUrl)) {

                // The profile's current login state picks the branch; loggedIn, the state at open,
                // also gates the delete-all request. Only a user logged in both at open and now
                // has the server cart emptied. Both branches clear the local cart and set the
                // count to "0". Exceptions go to the tracker and are swallowed, so navigation
                // continues.
                if(!UserProfile.getInstance(context).isLoggedIn()){
                    localDatabase.clearCart();
                    cartStore.setCartProductCount("0");
                }else{
                    if (loggedIn) {
                        syncCartToServer();
                    }
                    localDatabase.clearCart();
                    cartStore.setCartProductCount("0");
                }
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the WebView cookies for url, finds the cart cookie and URL-decodes it. It then appends
     * the raw cookies that the cart entries reference. The result is stored in cartCookie and
     * returned, and the appended part stays in cookieBuilder, which callers pass to the merge
     * service as the second extra.
     */
    private String buildCartCookie(String url) {
        // Reset on each call and always seeded with "*$", so a cart cookie that reaches the concat
        // step gains that suffix even when no entry matches.
        cookieBuilder = new StringBuilder();
        cookieBuilder.append("*" + "$");

        ArrayList<String> cookieList = new ArrayList<>();
        String cookies = "";
        String array_cookie[] = null;
        CookieManager cookieManager = CookieManager.getInstance();
        // getCookie returns all cookies for the URL as one "name=value; name=value" string, or
        // null when there are none.
        cookies = cookieManager.getCookie(url);
        Logger.getInstance().logVerbose(tag, "COOKIES after Home Pressed" +
                " received: " + (cookies != null));
        if (cookies != null) {
            String cookiesArr[] = cookies.split(";");
            // Only processed when there is more than one cookie; with a single cookie or null,
            // cartCookie keeps whatever value the field already held.
            if (cookiesArr.length > 1) {
                for (String s : cookiesArr) {
                    if (s.contains("_$FC$_cookies_for_cart_v2_")) {
                        if (s.split("=").length > 1) {
                            // Takes the text between the first and second '=', so any '=' inside
                            // the raw value cuts it short.
                            cartCookie = s.split("=")[1];

                            try {
                                cartCookie = URLDecoder.decode(cartCookie, "UTF-8");
                                Logger.getInstance().logVerbose(tag, "Cart cookie :" + cartCookie);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    // Every cookie, the cart cookie included, is stored untrimmed (with the space
                    // that follows each ';') so indexOfCookie can search it by substring.
                    cookieList.add(s);

                }

                if (cartCookie != null && cartCookie.length() > 0) {
                    // Example: decoded "p^900000100^q^k1*p^7777700^q^k2" splits into two entries,
                    // and each entry splits on '^'. Field [1] is parsed as an int and field [3] is
                    // searched for in cookieList. If "k1=v1" and "k2=v2" are found, cookieBuilder
                    // becomes "*$k1=v1#k2=v2", which is appended to the decoded cart cookie.
                    array_cookie = cartCookie.split("\\*");
                    // entries after the first appended one are separated by '#'
                    boolean appended = false;
                    for (int k = 0; k < array_cookie.length; k++) {
                        String array_cookie_val[] = array_cookie[k].split("\\^");

                        // Each entry needs at least four '^'-separated fields with an integer
                        // second field; otherwise parseInt or the index access throws, and nothing
                        // here catches it. The inclusive range and the single value 7777700 are
                        // handled identically apart from the log text.
                        if (Integer.parseInt(array_cookie_val[1]) >= 900000091 && Integer.parseInt(array_cookie_val[1]) <= 900000915) {
                            if (indexOfCookie(cookieList, array_cookie_val[3]) != -1) {
                                // Overwritten on each match, so after the loop it holds the last
                                // matched cookie.
                                giftCardCookie = cookieList.get(indexOfCookie(cookieList, array_cookie_val[3])).trim();
                                Logger.getInstance().logVerbose(tag, "gcCookie:" + giftCardCookie);
                                if (appended)
                                    cookieBuilder.append("#" + giftCardCookie);
                                else
                                    cookieBuilder.append(giftCardCookie);
                                appended = true;

                            }
                        } else if (Integer.parseInt(array_cookie_val[1]) == 7777700) {
                            if (indexOfCookie(cookieList, array_cookie_val[3]) != -1) {
                                giftCardCookie = cookieList.get(indexOfCookie(cookieList, array_cookie_val[3])).trim();
                                Logger.getInstance().logVerbose(tag, "Assembly Cookie:" + giftCardCookie);
                                if (appended)
                                    cookieBuilder.append("#" + giftCardCookie);
                                else
                                    cookieBuilder.append(giftCardCookie);
                                appended = true;

                            }
                        }
                    }
                    cartCookie = cartCookie.concat(cookieBuilder.toString());
                    Logger.getInstance().logVerbose(tag, "Modified Cookie:" + cartCookie);

                }

            }

        }


        return cartCookie;

    }

    /**
     * Creates the call us dialog.
     */
    private void createProgressDialog() {
        // Created once per activity; onClick shows it from the help label and onStop dismisses it.
        progressDialog = new CallUsDialog(this);

    }

    /**
     * Callback for the request sent by syncCartToServer. The result is only logged; callers clear
     * the local cart without waiting for it.
     */
    @Override
    public void onDeleteAllResult(boolean result) {
        Logger.getInstance().logVerbose(tag, "Remove cart called!!!");

    }

    /**
     * Shown in onCreate before the first page loads; onPageFinished calls hideLoader.
     */
    public void showLoader(){
        progressBar.setVisibility(View.VISIBLE);
        progressBar.progressiveStart();
    }


    /**
     * JS bridge callback that takes no action, so purchase state and the cart are unchanged on a
     * payment error.
     */
    @Override
    public void onPaymentError(String productId, int resultCount) {

    }

    @Override
    public void onDeleteAllError(String errorMessage, int errorCode) {
        // Also receives parse failures from onPaymentSuccess, which are only logged.
        Logger.getInstance().logInfo(tag,"ErrorCode : "+errorCode+"  ErorMessage:  "+errorMessage);
    }


    @Override
    public void onPaymentSuccess(JSONObject response) {

        // Parses the order JSON delivered through the JS bridge; a successful parse sends purchase
        // tracking at most once per activity instance.
        FinalOrderStatusParser orderResponseParser = new FinalOrderStatusParser();
        orderResponseParser.parse(response, new FinalOrderStatusParser.FinalOrderStatusListener() {
            @Override
            public void onSuccess(FinalOrderStatusModel finalOrderStatusModel) {
                Logger.getInstance().logVerbose(tag,"onParseComplete FinalOrderStatusModel: "+finalOrderStatusModel
                );
                // The flag lives only in this instance, so a repeated success report from the page
                // is ignored, while a new CheckoutWebView starts at false again.
                if (!isTransactionDone) {


                    Logger.getInstance().logVerbose(tag, "onParseComplete transactionIsDone: " + isTransactionDone + " then sendingAnalytics");

                    EcommerceAnalyticsUtils.trackPurchase(finalOrderStatusModel.getPaymentTransactionModel
                            (finalOrderStatusModel));
                    EcommerceAnalyticsUtils.trackOrderConfirmation(finalOrderStatusModel);
                    FirebaseAnalyticsHelper.startPurchaseEventService(context, finalOrderStatusModel, false);
                    MoengageAnalytics.trackOrder(context, finalOrderStatusModel);

                    // The order id and net payment are turned into strings by concatenating with
                    // "", and the auth value comes from the profile.
                    ServiceLauncher.startSourceTransactionTracking(context, "" + finalOrderStatusModel.getpODetails().getpOID(), "" + finalOrderStatusModel.getpODetails().getNetPayment(), UserProfile.getInstance(context).getAuth(), "onPaymentSuccess");

                    // Set only after all tracking calls return, so if one of them throws, the flag
                    // stays false and a later success callback would send everything again.
                    isTransactionDone = true;

                    AppPrefsHelper.getCartPrefs().
                            putBoolean(tag, "appRatingOrderPlaced", isTransactionDone);


                } else {
                    Logger.getInstance().logVerbose(tag, "onParseComplete " +
                            "transactionIsDone else condition: " + isTransactionDone);
                }
            }


            @Override
            public void onError(String errorMessage, int errorCode) {
                // Parse errors go to onDeleteAllError, which logs the code and message.
                onDeleteAllError(errorMessage, errorCode);
            }
        });




    }


    /**
     * Saves any login taken from cookies, then chooses among closing on the success page, going
     * back in web history, or closing with an optional cart merge.
     */
    @Override
    public void onBackPressed() {
        Logger.getInstance().logVerbose(tag, "Back pressed");
        UserProfile userProfile = UserProfile.getInstance(context);
        // The login is saved only when all three cookie values gathered by onPageFinished are
        // non-empty; unlike the home path, no PersonalDetailsService is started here.
        if (!authKey.equals("") && !userId.equals("") && !emailId.equals("")) {

            // add user details to user profile
            userProfile.saveLoginUser(new LoginModel(authKey, emailId,
                    userId));

            Logger.getInstance().logVerbose(tag, "Added To user profile " + "@@@@@@@" + userId + "\n" + emailId);
        }
        // getUrl is null when nothing was loaded (for example no intent extras), and then back
        // just finishes.
        if (webView.getUrl() != null) {
            if (webView.getUrl().contains(successUrl)) {
                // On the success page, back closes instead of navigating back. syncCartToServer
                // checks only the current profile login, not loggedIn, so the delete-all request
                // goes out whenever the profile is logged in. The saved "cartcookie" string is
                // also reset to empty.
                syncCartToServer();

                Logger.getInstance().logInfo(tag,"onPageStarted called and hence database deleted!");

                localDatabase.clearCart();
                cartStore.setCartProductCount("0");

                AppUtils2.saveStringValue(context, "cartcookie", "");

                finish();
                overridePendingTransition(0, R.anim.right_out);
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // With no history left, a user not logged in at open gets the web cart sent for
                // merging. buildCartCookie must run first because it refills cookieBuilder, which
                // is passed as the second extra.
                if (!loggedIn && !webView.getUrl().contains(successUrl)) {
                    cartCookie = buildCartCookie(webView.getUrl());
                    Logger.getInstance().logVerbose(tag, "CART_COOKIE:" + cartCookie);
                    startMergeCartService(this.getApplicationContext(),cartCookie,cookieBuilder.toString());
                }else{
                    // For users logged in at open, the cart cookie captured on page finish is only
                    // logged.
                    Logger.getInstance().logVerbose(tag, "Temp Cookie:" + tempCookie);
                }

                // Closes with an exit animation that slides the activity out to the right.
                finish();
                overridePendingTransition(0, R.anim.right_out);
            }
        } else {
            finish();
            overridePendingTransition(0, R.anim.right_out);
        }



    }

    @Override
    public void onClick(View v) {
        // The help label opens the call us dialog; the home button saves the login, clears or
        // merges the cart, and always opens home.
        switch (v.getId()) {

            case R.id.tvHelpLabel:
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;

            case R.id.ivHomePageButton:
                Logger.getInstance().logVerbose(tag, "url in " +
                        "webview On home pressed " +
                        "is : " + webView.getUrl());

                UserProfile userProfile = UserProfile.getInstance(context);
                // Like back, but this path also starts PersonalDetailsService to refresh the saved
                // user's details from the server.
                if (!authKey.equals("") && !userId.equals("") && !emailId.equals("")) {

                    // add user details to user profile
                    userProfile.saveLoginUser(new LoginModel(authKey, emailId,
                            userId));

                    // update user details from the server
                    Intent intent = new Intent(CheckoutWebView.this, PersonalDetailsService.class);
                    startService(intent);
                    Logger.getInstance().logVerbose(tag, "Added To user profile " + "@@@@@@@" + userId + "\n" + emailId);
                }
                if (webView.getUrl() != null) {

                    if (webView.getUrl().contains(successUrl)) {

                        // Same split as handleUrlOverride. The logged-out branch is wrapped in
                        // try, so a failure is reported and the user still reaches home.
                        if(!UserProfile.getInstance(context).isLoggedIn()){
                            try {
                                Logger.getInstance().logInfo(tag, "Home pressed and webview contains payyment sucess url  and hence database deleted!");
                                localDatabase.clearCart();
                                cartStore.setCartProductCount("0");
                                AppUtils2.saveStringValue(context, "cartcookie", "");
                            } catch (Exception e) {
                                AnalyticsTracker.trackException(e);
                                e.printStackTrace();
                            }
                        }else{
                            Logger.getInstance().logInfo(tag, "Home pressed and webview contains payyment sucess url  and hence database deleted!");
                            if (loggedIn) {
                                syncCartToServer();

                            }

                            localDatabase.clearCart();
                            cartStore.setCartProductCount("0");

                            // Reset Cart cookie to be saved in upcoming logins
                            AppUtils2.saveStringValue(context, "cartcookie", "");

                        }
                        Logger.getInstance().logVerbose(tag, "Home Button Pressed!! ");
                    }
                    // Runs on every home press with a loaded URL, even on the success page, but
                    // the merge only happens for users not logged in at open who are off the
                    // success page.
                    cartCookie = buildCartCookie(webView.getUrl());

                    Logger.getInstance().logVerbose(tag, "wasLoggedIn:" + loggedIn + "CART_COOKIE:" + cartCookie + "URL:" + webView.getUrl());
                    if (!loggedIn && !webView.getUrl().contains(successUrl)) {
                        startMergeCartService(this.getApplicationContext(),cartCookie,cookieBuilder.toString());

                    } else {
                        Logger.getInstance().logVerbose(tag, "Logged in From App");
                    }
                }
                // Reached whether or not a URL was loaded.
                IntentUtils.openHomeAfterLogout(context, false);


                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which otherwise throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_web_view);

        progressBar = (SmoothProgressBar) findViewById(R.id.progressBar);

        // Set the context
        context = this;
        // The cart database and cart prefs must exist before any page callback runs, since the
        // WebViewClient and the bridge callbacks use them.
        localDatabase = new CartDatabaseMethods();
        cartStore = new CartPrefs(getApplicationContext());
        initViews();
        setClickListeners();

        showLoader();


        // The loading image stays visible until the first onPageFinished hides it.
        loadingImage = (ImageView) findViewById(R.id.imgLoading);
        AppUtils2.configureWebView(webView);
        Bundle extras = getIntent().getExtras();

        loadingImage.setVisibility(View.VISIBLE);

        // Without extras no URL is loaded: the loader and loading image stay up, getUrl stays
        // null, and back simply finishes.
        if (extras != null) {
            this.url = extras.getString("URL");
            // initialUrl is kept for the console message reports in the WebChromeClient below.
            this.initialUrl=url;

            AppUtils2.setUserAgent(webView);
            webView.loadUrl(url);
            Logger.getInstance().logVerbose(tag,"User Agent: "+webView.getSettings().getUserAgentString());
            Logger.getInstance().logVerbose(tag, "Url in Checkout Webview= " + url);

            try {
                // Bundle.getBoolean returns false when the key is absent, so a missing flag counts
                // as not logged in at open.
                loggedIn = extras.getBoolean("IS_LOGGED_IN");
            } catch (Exception e) {
                AnalyticsTracker.trackException(e);
                loggedIn = false;
                e.printStackTrace();
            }
        }
        // Exposes the bridge to page JavaScript under the name "CheckoutBridge"; its callbacks
        // land in onPaymentSuccess, onPaymentError and onNavbarChanged.
        webView.addJavascriptInterface(new CheckoutJsBridge(this), "CheckoutBridge");

        webView.setWebViewClient(new WebViewClient() {

            // For API < 24
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older platforms pass the URL as a string; both overloads share
                // handleUrlOverride.
                return handleUrlOverride(view, url, "< 24");
            }

            // For API >= 24
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Newer platforms pass a WebResourceRequest, whose Uri is turned into a string.
                return handleUrlOverride(view, request.getUrl().toString(),
                        "24");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                Logger.getInstance().logVerbose(tag,"onPageStarted " + url);
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including redirects. It hides the loading
                // indicators, scans the cookies for login and cart values, then acts on login
                // state and the success URL.
                Logger.getInstance().logInfo(tag, "On page finished url: " + url);
                loadingImage.setVisibility(View.GONE);
                hideLoader();

                String cookies = CookieManager.getInstance().getCookie(url);

                Logger.getInstance().logVerbose(tag,"COOKIES received: " + (cookies != null));
                if (cookies != null) {
                    String cookiesArr[] = cookies.split(";");
                    // As in buildCartCookie, a single-cookie string is skipped.
                    if (cookiesArr.length > 1) {
                        // search for the login and cart keys in cookie array
                        for (String s : cookiesArr) {
                            // Each field is only overwritten when its cookie is present, so values
                            // found on earlier pages carry over.
                            if (s.contains("FC_AUTH=")) {
                                String fcAuth[] = s.split("FC_AUTH=");
                                if (fcAuth.length > 1) {
                                    authKey = fcAuth[1];
                                }
                                Logger.getInstance().logVerbose(tag,"AUTH_KEY received: " + !authKey.equals(""));
                            }
                            if (s.contains("FC_UserInfo")) {
                                // userId and emailId take the text between the first and second
                                // '=' of the matching cookie.
                                String fc_userInfo[] = s.split("=");
                                if (fc_userInfo.length > 1) {
                                    userId = fc_userInfo[1];
                                }
                                Logger.getInstance().logVerbose(tag,"USER_ID : @@@@@@@" + userId);
                            }
                            if (s.contains("FC_LoginInfo")) {
                                String fc_loginInfo[] = s.split("=");
                                if (fc_loginInfo.length > 1) {
                                    emailId = fc_loginInfo[1];
                                }
                                Logger.getInstance().logVerbose(tag,"EMAIL_ID : @@@@@@@" + emailId);

                            }

                            // The cart cookie is kept raw here, without URL decoding, and is only
                            // logged later.
                            if (s.contains("_$FC$_cookies_for_cart_v2_")) {
                                String fc_cartCookie[] = s.split("=");
                                if (fc_cartCookie.length > 1) {
                                    tempCookie = fc_cartCookie[1];
                                }
                                Logger.getInstance().logVerbose(tag,"CART_COOKIE : @@@@@@@" + tempCookie);

                            }

                        }

                    }
                } else {
                    Logger.getInstance().logInfo(tag, "Cookie from url is Null!!");
                }

                UserProfile userProfile =
                        UserProfile.getInstance(context);
                // Three outcomes: all values present saves the login and refreshes details; all
                // empty on the checkout host logs out an app user who is logged in; any mix does
                // nothing.
                if (!authKey.equals("") && !userId.equals("") && !emailId.equals("")) {

                    // add user details to user profile
                    userProfile.saveLoginUser(new LoginModel(authKey, emailId,
                            userId));

                    // update user details from the server
                    Intent intent = new Intent(CheckoutWebView.this, PersonalDetailsService.class);
                    startService(intent);
                    Logger.getInstance().logVerbose("Added To user profile ", "@@@@@@@" + userId + "\n" + emailId);
                }else if(authKey.equals("") && userId.equals("") && emailId.equals("")){
                    // no login cookies on the checkout page: log out the app user as well
                    String logoutTag="Should logout ";
                    // The URL is lowercased, so the match against the lowercase checkout host
                    // string ignores case.
                    if (url.toLowerCase().contains("checkout.store.example")) {
                        Logger.getInstance().logVerbose(logoutTag,userId + emailId + "\n" + authKey);
                        if (UserProfile.getInstance(context).isLoggedIn()) {
                            Logger.getInstance().logVerbose(tag, "User is Already logged in . Logging out user");
                            AppUtils.logoutUser(tag, CheckoutWebView.this);
                            Logger.getInstance().logVerbose(tag, "User logout successfully completed!!");
                        } else {
                            Logger.getInstance().logInfo(tag, "User Already logged out!!");
                        }
                    }
                }

                // Mirrors handleUrlOverride, so the cart is also cleared when the success page is
                // reached by redirect rather than by a link; the null check guards the contains
                // call.
                if(url!=null && url.contains(successUrl)) {

                    if(!UserProfile.getInstance(context).isLoggedIn()){
                        try {
                            Logger.getInstance().logInfo(tag,"On Sucess of payment in not logged in delete local DB");

                            localDatabase.clearCart();
                            cartStore.setCartProductCount("0");
                        } catch (Exception e) {
                            AnalyticsTracker.trackException(e);
                            e.printStackTrace();
                        }
                    }else{
                        if (loggedIn) {
                            syncCartToServer();

                        }
                        localDatabase.clearCart();
                        cartStore.setCartProductCount("0");
                    }
                }
            }

        });



        // Replaces the plain WebChromeClient set in setupWebView, since a WebView keeps only the
        // last one set. Console messages are forwarded with the initial and current URLs.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                Logger.getInstance().logVerbose(tag,"Console Message:"+consoleMessage);
                if (consoleMessage != null) {
                    try{
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage,tag,initialUrl,"","Console WV checkout webview","",webView.getUrl());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returns the default result, so console handling otherwise stays as usual.
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    protected void onStop() {
        // Dismissing here keeps the call us dialog from staying attached to an activity that is no
        // longer visible.
        super.onStop();

        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }


    }

    /**
     * Returns the index of the first entry containing the given string, or -1.
     */
    public int indexOfCookie(ArrayList<String> cookieList, String s) {
        // Each comparison is logged. Callers call this twice per match, so the list is scanned
        // again each time; an empty list gives -1.
        for (String string : cookieList) {
            Logger.getInstance().logVerbose(tag, "String is:" + string + "substring is:" + s);
            if (string.contains(s)) {
                Logger.getInstance().logVerbose(tag, "Index:" + cookieList.indexOf(string));
                // indexOf searches again by equality, so with duplicate equal entries it returns
                // the first equal entry's index.
                return cookieList.indexOf(string);
            }
        }
        return -1;
    }

    /**
     * Sends a delete-all request for the user's server cart with the profile auth. The result
     * arrives asynchronously at onDeleteAllResult or onDeleteAllError, and nothing is sent when
     * the profile is logged out.
     */
    protected void syncCartToServer() {
        UserProfile mUserProfile = UserProfile.getInstance(context);
        if (mUserProfile.isLoggedIn()) {
            RemoveAllCartRequestHelper removeAllCartHelper = new  RemoveAllCartRequestHelper(context, this);
            removeAllCartHelper.sendDeleteAllRequest(mUserProfile.getAuth());
        }
    }

    /**
     * Also receives parse failures from both parsers in onNavbarChanged.
     */
    @Override
    public void onNavbarError(String errorMsg, int errorCode) {
        Logger.getInstance().logVerbose(tag, "errorMessage:" + errorMsg + "errorCode:" + errorCode);
    }

    /**
     * Called from onPageFinished after every page, stopping the progress animation started in
     * showLoader.
     */
    public void hideLoader(){

        progressBar.progressiveStop();
        progressBar.setVisibility(View.GONE);

    }


    /**
     * JS bridge callback. If the JSON has a "communityAppUrl" key, it is parsed as a community
     * notification and resolved to an activity. Otherwise it is parsed as a page type model,
     * marked with setFromRedirectionUtils(true) and launched with its category id.
     */
    @Override
    public void onNavbarChanged(JSONObject navbarResponse) {
        Logger.getInstance().logVerbose(tag,"JavascriptInterface response: "+navbarResponse);
        if (navbarResponse.has("communityAppUrl")) {
            CommunityNotificationParser notificationParser=new CommunityNotificationParser();
            notificationParser.parse(navbarResponse,new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onSuccess(RequestParams params) {
                    ActivityLauncherUtils.resolveCommunityActivity(context,params,tag);
                }

                @Override
                public void onError(int responseCode) {
                    onNavbarError("Error While Parsing.", responseCode);
                }
            });
        } else {
            NotificationMessageParser notificationMessageParser=new NotificationMessageParser();
            notificationMessageParser.parse(navbarResponse,new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onSuccess(PageTypeModel model) {

                    model.setFromRedirectionUtils(true);
                    ActivityLauncherUtils.launchPageType(context, model, model.getCategoryID(), tag);
                }

                @Override
                public void onError(int responseCode) {
                    onNavbarError("Error While Parsing.", responseCode);
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        String url = webView.getUrl();

        Logger.getInstance().logVerbose(tag, "checkoutUrl :" + url);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (this.wideViewPortEnabled) {
            webView.getSettings().setUseWideViewPort(wideViewPortEnabled);
        }
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        // Placeholder client; onCreate later replaces it with the console-logging one.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Renders the WebView on a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


}
