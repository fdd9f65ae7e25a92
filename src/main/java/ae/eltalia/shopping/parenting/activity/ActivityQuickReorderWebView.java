/*
 * Shows the quick reorder web page inside a CommonWebView and keeps the app's login, wishlist and
 * shortlist state matched to that page. onCreate must call setupWebView first, because it finds
 * the views, builds the web view and sets currentUrl. requestOrderHistory then checks login and
 * network before loadHistoryUrl loads currentUrl. Shortlist updates from the page go through
 * toggleWishlist and updateShortListCount, which rereads the page cookies so the saved-products
 * cookie is copied into UserProfile. A registered receiver closes the screen on logout, and
 * pressing back or stopping the screen syncs the user from the page's cookies.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import app.analytics3.RequestHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.DismissListener;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.common.CartPrefs;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.net.URLDecoder;

public class ActivityQuickReorderWebView extends BaseActivity {

    private final String TAG = "AccOrderHistory";
    private LoginStateReceiver loginStateReceiver;
    private CommonWebView webView;
    private LinearLayout webContainer;
    private Context context;
    private View progressView;
    /**
     * Read once in setupWebView; the shown code does not refresh it later.
     */
    public boolean loggedIn = false;
    private UserProfile session;
    /**
     * The URL that loadHistoryUrl loads. setupWebView sets it to the quick reorder URL, and
     * onPageStarted3 overwrites it when the device is offline, so a retry reloads the page that
     * was being opened.
     */
    private String currentUrl = "";
    /**
     * Holds the quick reorder URL set in setupWebView and is only passed along with logged console
     * messages.
     */
    private String savedProductCookie = "";

    /**
     * Decodes percent-encoding as UTF-8, so "12%2C34" becomes "12,34" and '+' becomes a space. On
     * any exception it returns "" rather than null, so callers always get a string.
     */
    private String decodeUrl(String url) {
        String decodedUrl = "";
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedUrl;
    }

    /**
     * Must run after setContentView because it looks up views by id. The loader it shows stays
     * visible until the web view reports hideLoading.
     */
    private void setupWebView() {
        Logger.getInstance().logError(TAG, "initialize");
        setupActionBar();
        context = this;
        webContainer = findViewById(R.id.ll_activity_history_webpart_container);
        progressView = findViewById(R.id.ll_activity_quick_reorder_webview_header_horizontal_loader_view);
        progressView.setVisibility(View.VISIBLE);
        // Create WebView
        webView = new CommonWebView(context);

        // Set layout params
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));


        webView.initialize(TAG, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                hideLoader();
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {
            }

            @Override
            public void onRedirectUrl(String url) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel model) {
                // Only the "shortListCount" page type is handled and all others are ignored. The
                // wishlist is toggled first, then the new count is stored and broadcast.
                if(model.getPageTypeValue().equalsIgnoreCase("shortListCount")) {

                    toggleWishlist(model);
                    updateShortListCount(model.getShortListCount());
                }
            }

            @Override
            public void onPageFinished3(WebView view, String url) {
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // The URL is remembered only when there is no network, so onRetry, which goes
                // through requestOrderHistory and loadHistoryUrl, reopens the page that failed to
                // start.
                if (!AppUtils2.isNetworkAvailable(context)) {
                    currentUrl = url;
                    hideLoader();
                    showNoNetworkView();
                    Logger.getInstance().logError(TAG, "page Refresh:" + currentUrl);
                }
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // No dialog is shown while the activity is finishing or hidden, because showing a
                // dialog on a window that is going away can fail.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError(TAG, "Console Message:" + consoleMessage);
                // A failure while logging is swallowed so that console handling still returns the
                // default result.
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, TAG,
                                savedProductCookie, "", "Console WV quick reorder webview",
                                LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });




        // Add to layout
        webContainer.addView(webView);
        session = UserProfile.getInstance(context);
        loggedIn = session.isLoggedIn();

        currentUrl = UrlConfig.getInstance().getQuickReorderUrl();
        savedProductCookie = currentUrl;
    }

    /**
     * webView.getUrl is null before any page loads, so no cookies are read until a page exists.
     */
    private void reloadCookies(){
        if(webView != null && webView.getUrl() != null)
            saveCookieFromUrl(webView.getUrl());
    }

    /**
     * Has three outcomes: signed in and online loads the page, signed in and offline shows the
     * no-network view, and signed out shows the sign-in dialog.
     */
    private void requestOrderHistory() {
        UserProfile session = UserProfile.getInstance(this);
        if (session.isLoggedIn()) {

            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadHistoryUrl();
                Logger.getInstance().logError(TAG, "makeRequest" + currentUrl);
            } else {
                showNoNetworkView();
            }
        } else {
            DialogUtils.showSignInDialog(ActivityQuickReorderWebView.this, getResources().getString(R.string.signin_to_see_previous_orders_sign_in));
        }
    }

    /**
     * When signed in, the page is loaded with the login-sync parameters passed as extra request
     * headers. Otherwise the plain URL is loaded. Both loads are posted to the UI thread because
     * WebView calls must run there.
     */
    public void loadHistoryUrl(){
        hideNoNetworkView();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                // Using shared client parameters
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(currentUrl, LoginSyncUtils.buildLoginSyncParams(ActivityQuickReorderWebView.this.context));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(currentUrl);
                }
            });
        }
    }

    /**
     * Combo offers are keyed by their product info id and everything else by pid. The item is
     * removed if it is already in the wishlist and added if it is not.
     */
    protected void toggleWishlist(PageTypeModel shortListModel) {
        String pId;
        if(shortListModel.getOfferType() != null && shortListModel.getOfferType().trim().length() > 0 && shortListModel.getOfferType().equalsIgnoreCase("combooffer")) {
            pId = shortListModel.getProductInfoId();
        } else {
            pId = shortListModel.getPid();
        }

        WishListManager wishListManager = new WishListManager(context);
        if (!wishListManager.containsItem(pId)) {
            wishListManager.addItem(pId);
        } else {
            wishListManager.removeItem(pId);
        }
    }

    /**
     * Reads the cookie string for the URL and takes the value after '=' of the entry starting with
     * FC_product_saved. For "a=1; FC_product_saved=12%2C34" the value is "12%2C34", which is
     * stored decoded as "12,34".
     */
    public void saveCookieFromUrl(String url) {
        CookieManager cm = CookieManager.getInstance();
        String COOKIES = cm.getCookie(url);
        Logger.getInstance().logError("qrdebug", "getCookieFromUrl COOKIES :" + (COOKIES != null));
            String PRODUCT_SAVED = "";
            if(COOKIES != null){
                String cookies[] = COOKIES.split(";");
                // A cookie string with no ';' (a single cookie) is not examined, so PRODUCT_SAVED
                // stays "".
                if(cookies.length > 1){
                    for(String string : cookies){
                        Logger.getInstance().logError(TAG, "string:" + string.split("=")[0].trim());
                        if(string.trim().startsWith("FC_product_saved")){
                            if(string.split("=").length > 1){
                                PRODUCT_SAVED = string.split("=")[1];
                            }
                            Logger.getInstance().logError("qrdebug", "getCookieFromUrl PRODUCT_SAVED :" + PRODUCT_SAVED);
                        }
                    }
                }
            }

            // The wishlist is always overwritten, and it is set to "" when the cookie is absent or
            // there are no cookies.
            UserProfile.getInstance().setWishlist(decodeUrl(PRODUCT_SAVED));
    }

    /**
     * Closes the screen when the login-state broadcast arrives and the user is no longer signed
     * in. It is registered in onCreate and unregistered in onDestroy.
     */
    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile mSession = UserProfile.getInstance(getApplicationContext());
            if (!mSession.isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    public void onRetry() {
        requestOrderHistory();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logError(TAG, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);

        // After a successful login, the page is told through the JavaScript bridge before the
        // login and network check runs again. Result 10001 closes the screen, and request 6666
        // reruns the check.
        switch (requestCode) {
            case LOGIN_REQUEST:
                if (resultCode == RESULT_OK) {
                    if(session.isLoggedIn()){
                        webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
                    }
                    requestOrderHistory();
                } else if (resultCode == 10001) {
                    finish();
                }
                break;
            case 6666:
                requestOrderHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The user is synced from the page's cookies before navigating, and back first steps
        // through the web view's own history.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_quick_reorder_webview);
        setupWebView();
        requestOrderHistory();
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getString(R.string.broadcast_login_state));

        // From Tiramisu on, the flagged overload keeps the receiver limited to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(loginStateReceiver, filter);
        }

        sendScreenView("My Account|Order History|Order History");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(TAG, "onDestroy");
        unregisterReceiver(loginStateReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        requestOrderHistory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the web view can complete permission requests made by the
        // page.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(TAG, "onStop:" + webView.getUrl());
        if(webView != null && context != null){
            LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        }
    }

    /**
     * Persists the count, broadcasts it locally under the "count" extra, then rereads cookies on
     * the UI thread, because reloadCookies calls webView.getUrl.
     */
    public void updateShortListCount(String shortListCount){
        CartPrefs mPreferenceManager = new CartPrefs(this);
        mPreferenceManager.setShortlistProductCount(shortListCount);
        Intent shortListIntent = new Intent("ae.eltalia.shopping.parenting.shortlistIntent");
        shortListIntent.putExtra("count", shortListCount);
        LocalBroadcastManager.getInstance(this).sendBroadcast(shortListIntent);
        Logger.getInstance().logError("qrdebug",  "shortListCount==> "+shortListCount);
        try {
            runOnUiThread(() -> reloadCookies());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError("qrdebug", "Exception" + e.getMessage());
        }
    }
}
