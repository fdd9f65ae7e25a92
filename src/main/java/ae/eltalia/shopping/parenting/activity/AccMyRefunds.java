/*
 * Shows the signed-in user's refunds page in a web view that is built in code and added to a
 * container in the layout. onCreate sets up the web view and then checks login. If the user is
 * logged in and online, it loads the refunds URL. If offline, it shows a network error; if not
 * logged in, it shows a sign-in dialog. A sign-in result comes back through onActivityResult,
 * which reloads on success. A receiver registered for the logout action closes the screen once the
 * profile reports logged out, and onDestroy unregisters it.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;

public class AccMyRefunds extends BaseActivity {

    public final String TAG = "AccMyRefunds";
    Context context;
    private UserProfile userProfile;
    private LinearLayout containerLayout;
    private CommonWebView webView;
    /**
     * Empty until checkLoginAndLoad fills it from UrlConfig, and loadRefundsPage loads whatever it
     * holds.
     */
    private String refundsUrl = "";
    private View loadingView;
    public boolean loggedIn = false;
    private LogoutReceiver logoutReceiver;
    /**
     * Holds the URL this screen asked for, and is reported with console messages next to
     * webView.getUrl(), which gives the page actually shown after any redirects.
     */
    private String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myrefunds);

        // Must run before checkLoginAndLoad, because loadRefundsPage calls webView.loadUrl and
        // webView is null until setupWebView creates it.
        setupWebView();
        checkLoginAndLoad();

        logoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getString(R.string.logout));

        // From API 33 a receiver can be registered with an export flag, and RECEIVER_NOT_EXPORTED
        // lets only this app's own broadcasts reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else {
            registerReceiver(logoutReceiver, filter);
        }
        setPageType("");
    }

    private void setupWebView() {
        this.initCommonViews();

        context = this;
        containerLayout = findViewById(R.id.llWebviewContainer);
        loadingView = findViewById(R.id.loading_data);
        loadingView.setVisibility(View.VISIBLE);

        webView = new CommonWebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        webView.setLayoutParams(params);

        // Routes the web view's loading events to this activity's progress dialog, and turns load
        // errors into an alert; the other callbacks are left empty.
        webView.initialize(TAG, AccMyRefunds.this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void hideLoading() {
                hideProgressDialog();
            }

            @Override
            public void showLoading() {
                showProgressDialog();
            }

            @Override
            public void onReceivedError2(WebView wv, int errorCode, String description, String url) {
                // The alert is skipped when the activity is finishing or not visible, so no dialog
                // is shown over a window that is going away.
                if (!isFinishing() && isActivityVisible)
                    DialogUtils.showAlert(context, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }

            @Override
            public void onShortListUpdated(PageTypeModel uri) {

            }

            @Override
            public void onLoginRequested(PageTypeModel pagetypemodel) {

            }

            @Override
            public void onRedirectUrl(String s) {

            }
        });

        // Each console message from the page is logged and then forwarded with the requested and
        // current URLs. The try block keeps a failure while building or sending that report from
        // escaping the chrome client.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.getInstance().e(TAG, "Console Message:" + consoleMessage);
                if (consoleMessage != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(consoleMessage, TAG, currentUrl, "", "Console WV my refunds", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Returning the superclass result keeps the default console handling in place.
                return super.onConsoleMessage(consoleMessage);
            }
        });

        containerLayout.addView(webView);

        userProfile = UserProfile.getInstance(context);
        loggedIn = userProfile.isLoggedIn();

    }

    private void checkLoginAndLoad() {
        if (UserProfile.getInstance(AccMyRefunds.this).isLoggedIn()) {
            // The network check only happens on the logged-in path; a logged-out user gets the
            // sign-in dialog even when offline.
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                refundsUrl = UrlConfig.getInstance().getMyRefundsUrl();
                currentUrl = refundsUrl;
                loadRefundsPage();
            }else{
                showNetworkError();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.accmyrefundsforloggedin));
        }
    }

    @Override
    public void onRefresh(){

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode){

    }

    @Override
    public void onRetry(){
        // Retrying runs the full check again, so login state and the URL are read afresh after a
        // network error.
        checkLoginAndLoad();
    }

    /**
     * Shows the progress dialog and checks login once more. Logged-in loads pass the map from
     * buildLoginSyncParams as extra request headers, and other loads send the plain URL. Both
     * loads go through runOnUiThread because WebView methods must be called on the UI thread.
     */
    public void loadRefundsPage() {
        showProgressDialog();
        if (UserProfile.getInstance(context).isLoggedIn()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(refundsUrl, LoginSyncUtils.buildLoginSyncParams(context));
                    }
                });
            } catch (Exception e) {
                // When this method is called on the UI thread, runOnUiThread runs the runnable at
                // once, so exceptions from loadUrl are caught here. From another thread the
                // runnable is posted, and its exceptions happen outside this block.
                e.printStackTrace();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(refundsUrl);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().e(TAG, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // A result of 10001 closes the screen and RESULT_OK retries the load. Any other result,
        // such as a cancel, leaves the screen as it is.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                checkLoginAndLoad();
            }

        }
    }

    // Closes the screen once the user is no longer logged in.
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver re-checks the profile instead of trusting the broadcast alone, so a
            // logout action that arrives while the user is still logged in is ignored.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().e(TAG, "onDestroy");
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onBackPressed() {
        // Syncs the user from the current page's cookies before any navigation, so a login change
        // made inside the page is picked up whether Back moves through web history or leaves the
        // screen.
        LoginSyncUtils.syncUserFromCookies(context, webView.getUrl());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
