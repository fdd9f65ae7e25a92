/*
 * Hosts the login flow in two WebViews inflated from one layout: a transaction view that loads
 * first, and a login view. Once the transaction page finishes and LoginController has headers,
 * device details are merged into cookies and passed to the page's CookieMaker; when the page
 * reports Success through CookieBridge, the login URL loads into the login view. Messages from the
 * login page arrive through JsBridge and go to LoginPresenter, which calls back here to start
 * Google or Facebook sign-in through LoginController or to report user data to the ConfigListener
 * and UserDataChangeListener. Social sign-in results are sent back into the login page.
 */
package app.googlelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CartCookieManager;
import app.events.ConfigListener;
import app.models2.FBGraphResponseModel;
import app.models2.GooglePlusUserDetailsModel;
import app.models2.LoginUserModel;
import webview.JsBridge;
import webview.Logger;
import webview.UserDataChangeListener;
import webview.WebViewUtils;

/**
 * Built only through Builder; the builder's context must be an Activity, since the constructor and
 * sign-in starters cast it for LoginController.
 */
public class LoginView extends LinearLayout
        implements JsBridge.BridgeCallback, LoginActions, LoginController.LoginCallback, GoogleLoginHelper.GoogleLoginListener {

    private UserDataChangeListener userDataListener;
    /**
     * Suffix appended to the user agent of both web views; a non-blank advertising id from the
     * builder replaces it.
     */
    public String userAgent = "##ExampleStore##Android_V1";
    private Context context;
    private WebView loginWebView;
    private LoginPresenter presenter;
    /**
     * Holds "1" or "0", set once in the constructor and sent as facebookinstalled in the device
     * JSON.
     */
    private String facebookInstalled = "0";
    private String loginUrl;
    private ConfigListener userManager;
    /**
     * Holds the last non-null JSON given to setCookieToWebView; starts empty.
     */
    private JSONObject cookieObject = new JSONObject();
    private String otpUrl;
    /**
     * Copied from the builder's showOtp flag and passed unchanged as the third argument of every
     * onStateChanged call.
     */
    private boolean googleLogin;
    private WebView transactionWebView;
    private String appId;
    private String source;

    /**
     * Fields are assigned before initViews because the transaction view starts loading otpUrl with
     * userAgent during that call. The builder's first name becomes appId, later sent as FC_ADV_ID.
     * Facebook setup and callback registration with LoginController come last, once both web views
     * exist.
     */
    public LoginView(Builder builder) {
        super(builder.getContext());
        this.loginUrl = builder.getUrl();
        this.source = builder.getSource();
        this.context = builder.getContext();
        this.presenter = new LoginPresenter(this);
        this.userManager = builder.getUserManager();
        this.otpUrl = builder.getOtp();
        this.googleLogin = builder.isShowOtp();
        if (builder.getAdvertisingId() != null && builder.getAdvertisingId().trim().length() > 0) {
            this.userAgent = builder.getAdvertisingId();
        }
        this.appId = builder.getFirstName();
        if (isFacebookInstalled(context)) {
            Logger.getInstance().debug("FcLoginView", "Facebook app is installed");
            facebookInstalled = "1";
        } else {
            facebookInstalled = "0";
            Logger.getInstance().debug("FcLoginView", "Facebook app is not installed.");
        }
        initViews();
        LoginController.getInstance().setupFacebookLogin((Activity) context);
        LoginController.getInstance().setLoginCallback(this);
    }


    public JSONObject getCookieObject() {
        return cookieObject;
    }

    public WebView getLoginWebView() {
        return loginWebView;
    }

    public UserDataChangeListener getOnUserDataChangeListner() {
        return userDataListener;
    }

    public String getWebViewUrl() {
        return null;
    }

    public void onBackPressed2() {
        Logger.getInstance().debug("FcLoginView", "javascript:onBackPressed() called");
        if (loginWebView != null) {
            loginWebView.loadUrl("javascript:onBackPressed()");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the Facebook package is absent, which is
     * the only way this returns false.
     */
    public boolean isFacebookInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The host Activity must forward its results here so LoginController can finish a Google or
     * Facebook sign-in, which then reaches onGooglePlusLogin or onFacebookLogin.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginController.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGooglePlusGetUserDetailsFailure(int errorcode, String message) {
        Logger.getInstance().debug("FcLoginView", "errordcode:" + errorcode + " --->" + "message:" + message);
    }

    @Override
    public void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel model, String token) {
        Logger.getInstance().debug("FcLoginView", ">> " + "Google Auth");
        Logger.getInstance().debug("FcLoginView", ">> " + "Google:" + model.toString());
    }

    @Override
    public void onGoogleSmartLockFetchSelectionFailure() {
        Logger.getInstance().debug("FcLoginView", "onGoogleSmartLockFetchSelectionFailure() called");
    }

    @Override
    public void onGoogleSmartLockSaveCredentialsComplete() {

    }

    @Override
    public void onGoogleSmartLockSelectionSuccess(String email, String password) {
    }

    /**
     * JSONObject.quote turns the message into a JavaScript string literal, so quotes or
     * backslashes in it stay inside the argument.
     */
    public void onOtpReceived(String message) {
        String otp = message;
        loginWebView.evaluateJavascript("getOtpFromMessage(" + JSONObject.quote(otp) + ")", null);
        Logger.getInstance().info("FcLoginView", "received OTP");
    }

    /**
     * Missing keys become empty strings. Example: {"id":"42"} gives
     * {"id":"42","Username":"","EmailAddress":""}.
     */
    public static JSONObject buildUserJson(JSONObject object) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", object.optString("id", ""));
            json.put("Username", object.optString("name", ""));
            json.put("EmailAddress", object.optString("email", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null argument keeps the previous cookieObject but is still passed to mergeCookies. The
     * merged cookie string goes to the page's CookieMaker, and its result to
     * AddTransaction.onSucccessCookieMaker, which is CookieBridge below; any exception is printed
     * and no script runs.
     */
    public void setCookieToWebView(JSONObject data) {
        try {
            if (data != null) {
                cookieObject = data;
            }

            Logger.getInstance().info("FcLoginView", "Login cookie:" + CartCookieManager.getInstance().mergeCookies(data));

            String cookie = CartCookieManager.getInstance().mergeCookies(data);

            transactionWebView.evaluateJavascript("javascript:AddTransaction.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(cookie) + "))", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnUserDataChangeListner(UserDataChangeListener netcoreInstance) {
        this.userDataListener = netcoreInstance;
    }

    /**
     * Sets up the transaction view first, which already starts loading otpUrl, then the login view
     * sized to the full screen height in pixels, and finally adds the inflated layout to this
     * view.
     */
    private void initViews() {

        View view = LayoutInflater.from(context).inflate(LoginLayoutIds.layoutMainId, null);
        initTransactionView(view);

        loginWebView = (WebView) view.findViewById(LoginResourceIds.signInButtonId);
        loginWebView.setWebViewClient(new LoginWebViewClient());
        WebViewUtils.configureWebView(loginWebView);
        WebViewUtils.appendUserAgent(loginWebView, userAgent);

        int height = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

        int sdkVersion = Build.VERSION.SDK_INT;
        loginWebView.setLayoutParams(params);
        loginWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setImportantForAutofill exists from API 26; the value 2 is IMPORTANT_FOR_AUTOFILL_NO,
        // which keeps the login page out of autofill.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            loginWebView.setImportantForAutofill(2);
        }
        // The login page calls native code as MobileBridge; JsBridge hands the results to
        // onReorder, onError2 and onNavbarUpdate.
        loginWebView.addJavascriptInterface(new JsBridge(this), "MobileBridge");
        Logger.getInstance().debug("FcLoginView", "mWebviewLogin:" + loginUrl);

        addView(view);
    }

    private void initTransactionView(View view) {
        transactionWebView = (WebView) view.findViewById(LoginResourceIds.progressBarId);

        WebViewUtils.configureWebView(transactionWebView);
        WebViewUtils.appendUserAgent(transactionWebView, userAgent);

        // Registered under the same name the injected cookie script calls, so the page's reply
        // reaches CookieBridge.
        transactionWebView.addJavascriptInterface(new CookieBridge(), "AddTransaction");
        transactionWebView.setWebViewClient(new TransactionWebViewClient());
        loadUrl(otpUrl, 0);
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Raw bridge text from the login page; the presenter parses and routes it.
     */
    @Override
    public void onReorder(String message) {
        Logger.getInstance().debug("FcLoginView", "onAndroidBridgeSuccess : String  " + message);
        presenter.onBridgeData(message);
    }

    @Override
    public void onError2(String error, int errorCode) {
        Logger.getInstance().debug("FcLoginView", "onAndroidBridgeFailure:" + error);
    }

    @Override
    public void onNavbarUpdate(JSONObject jsonObject) {
        Logger.getInstance().debug("FcLoginView", "onAndroidBridgeSuccess JSONObject:  " + jsonObject.toString());
        // userManager comes from the builder and is not null-checked here, in onUserDataChanged or
        // in either web view client.
        userManager.onConfigLoaded(jsonObject);
    }


    /**
     * A null model makes userManager refresh instead of receiving an event; the change listener is
     * optional and gets the model, true and googleLogin.
     */
    @Override
    public void onUserDataChanged(LoginUserModel userDataModel) {

        if (userDataModel != null)
            this.userManager.onEvent(userDataModel);
        else {
            this.userManager.onRefresh();
        }
        Logger.getInstance().debug("FcLoginView", "user data chnage:" + (userDataListener));
        if (userDataListener != null)
            userDataListener.onStateChanged(userDataModel, true, googleLogin);
    }

    @Override
    public void startGoogleLogin() {
        // Google login and Google register both start the same LoginController Google sign-in.
        LoginController.getInstance().loginWithGooglePlus((Activity) context);
    }

    @Override
    public void startFacebookLogin() {
        // Exceptions from the Facebook trigger are printed and swallowed here, whereas
        // startFacebookRegister lets them propagate.
        try {
            LoginController.getInstance().triggerFacebookLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startGoogleRegister() {
        LoginController.getInstance().loginWithGooglePlus((Activity) context);
    }

    // type 0 loads into the transaction view, any other type into the login view
    @Override
    public void loadUrl(String url, int type) {
        if (type == 0)
            transactionWebView.loadUrl(url);
        else
            loginWebView.loadUrl(url);
    }

    @Override
    public void startFacebookRegister() {
        LoginController.getInstance().triggerFacebookLogin();
    }


    /**
     * A null model is ignored. The presenter builds the request with whatever flow type the last
     * bridge message set and loads it into the login page.
     */
    @Override
    public void onGooglePlusLogin(GooglePlusUserDetailsModel model, String token) {
        Logger.getInstance().debug("FcLoginView", "onGoogleLoginSuccess");
        if (model != null) {
            String fName = model.getFirstName();
            String lName = model.getLastName();
            String email = model.getEmail();
            String dob = "";
            String gender = model.getGender();
            String tokenId = token;
            String confirmPassword = "";
            String mobile = "";
            String socialId = model.getProfileId();
            String photoUrl = model.getPhotoUrl();
            this.presenter.checkUserRegistered(fName, lName, email, dob, gender, tokenId, confirmPassword, mobile, socialId, photoUrl);
        }

    }

    /**
     * Facebook results bypass the presenter: only id, name and email are sent. evaluateJavascript
     * takes script text rather than a URL, so no percent escaping is applied, unlike in
     * checkUserRegistered.
     */
    @Override
    public void onFacebookLogin(JSONObject json, FBGraphResponseModel fbModel) {
        try {
            JSONObject obj = buildUserJson(json);
            Logger.getInstance().info("FcLoginView", "object for checkUserRegisteredOrNot-1 :" + obj);
            loginWebView.evaluateJavascript("DoRegister.checkUserRegisteredOrNot(" + JSONObject.quote(obj.toString()) + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Setters return the builder for chaining and nothing is validated. build constructs the view
     * at once, which inflates the layout and starts loading the OTP URL. Source defaults to an
     * empty string.
     */
    public static class Builder {
        private Context context;
        private String url;
        private ConfigListener userManager;
        private String source = "";
        private String firstName;
        private String advertisingId;
        private String otp;
        private boolean showOtp;


        public LoginView build() {
            return new LoginView(this);
        }

        public Context getContext() {
            return context;
        }


        public String getSource() {
            return source;
        }


        public ConfigListener getUserManager() {
            return userManager;
        }


        public String getUrl() {
            return url;
        }



        /**
         * The constructor reads this value as appId, not as a display name.
         */
        public String getFirstName() {
            return firstName;
        }

        public Builder setFirstName(String fName) {
            firstName = fName;
            return this;
        }

        public Builder setContext(Context mContext) {
            context = mContext;
            return this;
        }


        public String getAdvertisingId() {
            return advertisingId;
        }


        public String getOtp() {
            return otp;
        }

        public boolean isShowOtp() {
            return showOtp;
        }


        public Builder setOtp(String otpURl) {
            otp = otpURl;
            return this;
        }

        public Builder setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        /**
         * Stored on the view as googleLogin.
         */
        public Builder setShowOtp(boolean googleOrOtp) {
            showOtp = googleOrOtp;
            return this;
        }

        public Builder setUserManager(ConfigListener navbarListener) {
            this.userManager = navbarListener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


    }

    /**
     * Never overrides a navigation, so every link loads in this view; a finished page calls
     * userManager onStop4.
     */
    public class LoginWebViewClient extends WebViewClient {
        private final String tag = "LoginWebViewClient";

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Logger.getInstance().debug(tag, "doUpdateVisitedHistory() called with: view = [" + view + "], url = [" + url + "], isReload = [" + isReload + "]");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().debug(tag, "onPageFinished: " + url);
            userManager.onStop4();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().debug(tag, "onPageStarted: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.getInstance().debug(tag, "shouldOverrideUrlLoading1:" + url);
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            Logger.getInstance().debug(tag, "shouldOverrideUrlLoading:" + view.getUrl());
            return false;
        }
    }

    /**
     * A page start calls userManager onStart2; a page finish pushes the device cookie data, which
     * drives the step that loads the login page.
     */
    public class TransactionWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Logger.getInstance().debug("FcLoginView", "doUpdateVisitedHistory() called with: view = [" + view + "], url = [" + url + "], isReload = [" + isReload + "]");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().debug("FcLoginView", "onPageFinished: " + url);
            // Without headers from LoginController the cookie is not set, so CookieBridge is not
            // called and the login URL is not loaded.
            if (LoginController.getInstance().getHeaders() != null) {
                setCookieToWebView(presenter.buildDeviceJson(appId, WebViewUtils.getAndroidId(context), facebookInstalled));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().debug("FcLoginView", "onPageStarted: " + url);
            userManager.onStart2();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.getInstance().debug("FcLoginView", "shouldOverrideUrlLoading1:" + url);
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            Logger.getInstance().debug("FcLoginView", "shouldOverrideUrlLoading:" + view.getUrl());
            return false;
        }
    }

    /**
     * Called by the transaction page. JavascriptInterface methods run on a WebView background
     * thread, so loading the login URL is posted to the main looper, where WebView calls must
     * happen.
     */
    public class CookieBridge {

        @JavascriptInterface
        public void onSucccessCookieMaker(String data) {
            Logger.getInstance().debug("FcLoginView", "Cookie Added Successfully:" + data);
            try {
                // Only the text Success, in any letter case, continues to the login page; any
                // other reply shows an error toast, and null data ends in a caught exception.
                if (data.equalsIgnoreCase("Success")) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(loginUrl, 1);
                        }
                    });
                } else {
                    showToast(getResources().getString(LoginStringIds.loginErrorStringId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
