/*
 * Shows the order tracking page, or one order's details page, in a CommonWebView, and only for a
 * logged-in user. onCreate reads the intent extras, then setupWebView builds the web view and
 * picks orderUrl. loadOrderIfLoggedIn then loads the page with login sync params, shows the
 * network error view, or asks the user to sign in. Page start and finish times are recorded, and
 * loads slower than the AppConfig web threshold are reported; onDestroy reports a load that never
 * finished. A receiver for the logged-out broadcast closes the screen once the user is no longer
 * logged in.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;

import java.util.Calendar;

public class AccTrackOrder extends BaseActivity {

    private Context context;
    private CommonWebView webView;
    private LinearLayout webContainer;
    private View progressBar;
    /**
     * Set only by onRedirectUrl. onStateChanged checks only that it is non-empty; its value is
     * never loaded.
     */
    private String redirectUrl;
    private UserProfile loginSession;
    private String jsonRequestKey = "jobj_req";
    /**
     * The URL that loadPage and the fallbacks load. setupWebView sets it, and onPageStarted3
     * overwrites it when the device is offline.
     */
    private String orderUrl = "";
    private UserProfile authSession;
    private Bundle extras;
    public boolean loggedIn = false;
    private String orderId = "";
    /**
     * -1 works as a sentinel. startTime -1 means no page has started, and endTime -1 means a load
     * is in progress, which onDestroy uses to spot a load that was cut off.
     */
    private long startTime = -1, endTime = -1;
    private OrderStatusReceiver statusReceiver;
    /**
     * Set once to orderUrl and passed as the page URL in console message logging.
     */
    private String currentUrl = "";

    /**
     * Finishes only if UserProfile reports the user as logged out, so a broadcast that arrives
     * while still logged in is ignored.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile user = UserProfile.getInstance(getApplicationContext());
            if (!user.isLoggedIn()) {
                finish();
            }
        }
    }

    /**
     * Must run before loadOrderIfLoggedIn, because it creates webView and sets orderUrl. The
     * progress bar shown here is hidden by hideLoading or by the offline branch.
     */
    private void setupWebView() {
        initBaseLayout();
        context = this;
        webContainer = findViewById(R.id.webcontainer);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView = new CommonWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        webView.initialize("AccTrackOrder", this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // When offline at page start, the failing URL replaces orderUrl. A retry (onRetry
                // to loadOrderIfLoggedIn to loadPage) then reloads that page instead of the first
                // one.
                if (!AppUtils2.isNetworkAvailable(context)) {
                    orderUrl = url;
                    hideProgressDialog();

                    showNetworkErrorView();
                    Logger.getInstance().logError("AccTrackOrder", "page Refresh:" + orderUrl);
                }
                // Each start resets endTime to -1, marking the load as in progress for
                // onPageFinished3 and onDestroy.
                startTime = Calendar.getInstance().getTimeInMillis();
                endTime = -1;
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {
                try {
                    // For example, a start at 1000 ms and a finish at 4500 ms give a diff of 3500,
                    // which is reported if the threshold is 3000. Exceptions are printed and
                    // swallowed, so reporting cannot break page handling.
                    endTime = Calendar.getInstance().getTimeInMillis();
                    long diff = endTime - startTime;

                    if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                        RequestHandler.getInstance().logApiFailure("AccTrackOrder", url, "", "WebView Failure", diff + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void hideLoading() {
                hideProgressDialog();

            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // The alert is shown only while the activity is not finishing and is visible, so
                // no dialog is attached to a closing window. Dismissing it does nothing.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }

            @Override
            public void onRedirectUrl(String redirectUrl) {
                Logger.getInstance().logError("AccTrackOrder", "redirectionUrl:" + redirectUrl);
                AccTrackOrder.this.redirectUrl = redirectUrl;
            }
        });

        // Each console message is logged, then forwarded with currentUrl, the pending login params
        // and the web view's live URL. Returning the super result keeps the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().logError("AccTrackOrder", "Console Message:" + consoleMessage);

                try {
                    if (consoleMessage != null) {
                        RequestHandler
                                .getInstance()
                                .logConsoleMessage(consoleMessage, "AccTrackOrder", currentUrl, "", "Console WV track order", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });
        webContainer.addView(webView);

        loginSession = UserProfile.getInstance(context);
        // A one-time snapshot taken at setup; later checks ask UserProfile again.
        loggedIn = loginSession.isLoggedIn();

        Logger.getInstance().logError("AccTrackOrder", "ORder number:" + orderId);
        // A non-empty OID extra selects the details URL for that order; otherwise the general
        // track-order URL is used.
        if (orderId != null && orderId.length() > 0)
            orderUrl = UrlConfig.getInstance().getOrderDetailsUrl(orderId);
        else {
            orderUrl = UrlConfig.getInstance().getTrackOrderUrl();
        }
        currentUrl = orderUrl;
    }

    /**
     * Three outcomes: logged in and online loads the page, logged in and offline shows the network
     * error view, and not logged in shows the sign-in dialog.
     */
    private void loadOrderIfLoggedIn() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                loadPage();
                Logger.getInstance().logError("AccTrackOrder", "makeRequest" + orderUrl);
            } else {
                showNetworkErrorView();
            }
        } else {
            DialogUtils.showSignInDialog(
                    AccTrackOrder.this,
                    getResources().getString(R.string.for_check_order_you_must_be_signed_in));
        }
    }


    /**
     * The progress dialog is shown on both paths. When logged in, the load is posted to the UI
     * thread with login sync params from LoginSyncUtils; otherwise orderUrl is loaded plain.
     */
    public void loadPage() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(orderUrl, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(orderUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccTrackOrder", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);

        // For the login request, result 10001 finishes the screen. RESULT_OK tells the page the
        // login status through the MobileBridge JavaScript call, then reloads. Other result codes
        // are ignored, and request 6666 just reloads.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                if (loginSession.isLoggedIn()) {
                    String updateStatusJS = "javascript:MobileBridge.checkapploginstatus(apploginstatus())";
                    webView.evaluateJavascript(updateStatusJS, null);
                }
                loadOrderIfLoggedIn();
            }
        } else if (requestCode == 6666) {
            loadOrderIfLoggedIn();
        }
    }

    @Override
    public void onRetry() {
        loadOrderIfLoggedIn();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        // Clearing history stops back navigation from returning to pages loaded under the previous
        // login state.
        if (webView != null)
            webView.clearHistory();
        // Both a stored redirect and a login are needed to reload with login params.
        // Otherwise orderUrl is reloaded plain.
        if (redirectUrl != null
                && redirectUrl.length() > 0
                && isLoggedIn) {
            Logger.getInstance().logError("AccTrackOrder", "mredirection url:" + redirectUrl);
            loadPage();
        } else {
            webView.loadUrl(orderUrl);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBackPressed() {
        // Cookies from the current page are synced into the user profile before navigating.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());

        // Back steps through the web history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        authSession = getUserProfile();
        extras = getIntent().getExtras();
        if (extras != null) {

            String orderRef = getIntent().getExtras().getString("ORDR", "");
            orderId = getIntent().getExtras().getString("OID", "");

            // A missing or blank ORDR extra sets extras to null; orderId from OID is kept either
            // way.
            if (orderRef == null || orderRef.trim().length() == 0) {
                extras = null;
            }
        }
        setupWebView();
        loadOrderIfLoggedIn();
        statusReceiver = new OrderStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.broadcast_reciever_action_loggedout));
        // From Android 13, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from within the app reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }

        trackPage("My Account|Order History|Track Order");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A started but unfinished load means the user left mid-load; it is reported as a
            // cancelled load if the elapsed time exceeds the threshold. Unregistering sits inside
            // the try, so a failure there is printed, not thrown.
            if (endTime == -1 && startTime != -1) {
                endTime = Calendar.getInstance().getTimeInMillis();
                long diff = endTime - startTime;
                Logger.getInstance().logError("AccTrackOrder", "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                if (diff > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure("AccTrackOrder", orderUrl, "", "WebView Failure", "WebViewLoadCacnel", diff + "");
                }

            }
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError("AccTrackOrder", "on Resume" + redirectUrl);
    }
}
