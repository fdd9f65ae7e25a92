/*
 * Hosts a CommonWebView that loads the URL passed as "carnival_url", but only for a signed-in
 * user. onCreate calls initUi, which calls setupWebView, which calls readCarnivalUrl, which calls
 * loadWebPage, so the container and the web view exist before the first load. A signed-out user
 * gets the sign-in dialog, and onActivityResult either reloads or finishes depending on the login
 * result. A receiver registered for the activity-finish action closes the screen once the user is
 * no longer logged in. onNewIntent reloads with the new URL.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.callback.DismissListener;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.log.Logger;
import app.analytics3.RequestHandler;

import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

public class AccGuaranteedSavinOffr extends BaseActivity {

    ArrayList history = new ArrayList();
    private LinearLayout webContainer;
    private CommonWebView webView;
    private UserProfile networkHelper;
    private View loadingView;
    private NetworkReceiver networkReceiver;
    private String logTag = "AccGuaranteedSavinOffr";
    /**
     * Login state captured once in setupWebView; it is not refreshed afterwards.
     */
    public boolean connected = false;
    private String carnivalUrl = "";
    /**
     * Set equal to carnivalUrl on each intent and sent along with console-message logs.
     */
    private String currentUrl = "";

    /**
     * webContainer must already be assigned (initUi does this) before this runs, since the new
     * view is added to it before the first load.
     */
    private void setupWebView() {

        webView = new CommonWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        webView.initialize(logTag, this, true, new CommonWebView.WebViewCallback() {
            @Override
            public void onRedirectUrl(String s) {

            }
            @Override
            public void showLoading() {
                    showLoadingDialog();
            }

            @Override
            public void onLoginRequested(PageTypeModel pageTypeModel) {

            }

            @Override
            public void hideLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onShortListUpdated(PageTypeModel pageTypeModel) {

            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap page) {

            }

            @Override
            public void onPageFinished3(WebView view, String url) {

            }


            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // The alert is skipped when the activity is finishing or not visible, so no dialog
                // is attached to a window that is going away.
                if (!isFinishing() && isActivityVisible) {
                    DialogUtils.showAlert(AccGuaranteedSavinOffr.this, "Error !", "Please try again.", new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Logger.getInstance().logError(logTag, "Console Message:" + cmsg);

                // Forwarding is wrapped in try/catch, so a failure while logging does not break
                // console handling. The default handling still runs afterwards.
                if (cmsg != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cmsg, logTag, currentUrl, "", "Console WV guaranteed savin offer", LoginSyncUtils.getPendingParams().toString(), webView.getUrl());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cmsg);
            }
        });

        webContainer.addView(webView);
        Intent i = getIntent();
        readCarnivalUrl(i);
        networkHelper = UserProfile.getInstance(this);
        connected = networkHelper.isLoggedIn();
    }

    private void readCarnivalUrl(Intent i) {
        carnivalUrl = i.getStringExtra("carnival_url");
        currentUrl = carnivalUrl;
        loadWebPage();
    }

    private void initUi() {
        resetScreen();
        webContainer = (LinearLayout) findViewById(R.id.ll_web_container);
        loadingView = findViewById(R.id.dlg);
        loadingView.setVisibility(View.VISIBLE);
        setupWebView();
    }

    /**
     * Checks the user's login first, then the network. Only a signed-in user online loads the
     * page; offline shows the retry screen, whose onRetry calls back here.
     */
    private void loadWebPage() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getAppContextView())) {
                Logger.getInstance().logError(logTag, "wvUrl:" + carnivalUrl);
                webView.loadUrl(carnivalUrl);
            } else {
                showNoNetwork();
            }
        } else {
            DialogUtils.showSignInDialog(this, AppController.appPreferences.getString(R.string.gso_my_benfits));
        }
    }

    @Override
    public void onRetry() {
        loadWebPage();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Result 10001 from the login screen closes this activity, and RESULT_OK loads the page
        // now that the user is signed in. Other codes leave the screen as it is.
        switch (requestCode) {
            case LOGIN_REQUEST:
                switch (resultCode) {

                    case 10001:
                        finish();
                        break;

                    case Activity.RESULT_OK:
                        loadWebPage();

                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Login state is synced from the cookies of the current page before leaving it. Back steps
        // through the web history first and leaves the activity only when there is none.
        LoginSyncUtils.syncUserFromCookies(this, webView.getUrl());
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guaranteed_savin_offr);
        // On API 26 exactly, orientation is left unspecified; on every other level it is locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initUi();
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.ac_acitivty_finish));
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter);
        }
        setScreenTag("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        // Pairs with the registration in onCreate.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Despite its name, this receiver only handles the activity-finish action, and it closes the
     * screen when the user is logged out.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readCarnivalUrl(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the web view as well.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRefresh() {

    }
}
