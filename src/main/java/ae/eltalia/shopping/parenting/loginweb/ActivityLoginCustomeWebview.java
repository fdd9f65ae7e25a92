/*
 * Runs the web-based login screen. On create it picks the login or register URL from the intent,
 * then reads the advertising ID on a background executor and builds the login view on the main
 * thread inside the container. The view reports back through the listener methods here. Page start
 * and stop drive the progress dialog and a load-time check against a configured threshold. Config
 * objects from the page become analytics events or navigation, and a returned user leads to a
 * profile fetch and the success broadcast. OTPs and activity results are passed on into the login
 * view.
 */
package ae.eltalia.shopping.parenting.loginweb;

import app.googlelogin.GoogleLoginHelper;
import app.googlelogin.LoginController;
import app.googlelogin.LoginView;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.AuthMode;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.MoengageAnalytics;

import app.analytics3.RequestHandler;

import app.config.AppConfig;
import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.config.UserProfile;

import app.events.ConfigListener;
import app.events.EventSink;

import app.models2.LoginUserModel;

import otp.OtpBroadcastReceiver;
import otp.OtpReceiverManager;

import webview.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Login screen that hosts a login web view in container, handles its navigation and login
 * callbacks, and forwards OTPs and activity results to it. Any "action_status_change_login"
 * broadcast from this app closes it.
 */
public class ActivityLoginCustomeWebview extends BaseActivity implements
        ConfigListener,
        LoginWebCallback,
        OtpBroadcastReceiver.OtpListener {

    /**
     * Holds the login view. initViews looks it up, and each load removes the previous login view
     * before adding the new one.
     */
    private LinearLayout container;
    CallbackManager callbackManager;
    public String webUrl = "";
    private LoginView loginWebHelper;
    /**
     * URL the login view opens. It is empty until resolveLoginUrl sets it in onCreate, and every
     * retry reuses it.
     */
    private String loginUrl = "";
    private GoogleLoginHelper socialLoginManager;
    private LoginResultHandler loginResultHandler;
    private String pendingUrl = "";
    /**
     * Wall-clock milliseconds when the page last started loading. -1 means no load has started,
     * which tells onDestroy to skip its timing check.
     */
    private long pageStartTime = -1;
    /**
     * Set when a load finishes. onStart2 resets it to -1 so that onDestroy can tell a load is
     * still in progress.
     */
    private long pageEndTime = -1;
    private GoogleSignInClient googleSignInClient;
    /**
     * Copy of loginUrl taken at the end of resolveLoginUrl and attached to every console-message
     * log.
     */
    private String loginUrlSnapshot = "";
    /**
     * Single background thread for the advertising-ID lookup, which blocks and so runs off the
     * main thread. It is shut down in onDestroy.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work back to the main thread, where views may be added and removed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate and unregistered in onDestroy. It listens for the same action that
     * onLoginSuccess sends.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_status_change_login".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Called once from onCreate after resolveLoginUrl, so loginUrl is already set before the first
     * load. It registers for OTPs, turns off saved-credential auto sign-in and creates the
     * helpers. It then shows the refresh screen when offline, or else starts loading the login
     * view.
     */
    private void initViews() {
        // onDestroy undoes this with a new weak reference to this activity.
        OtpReceiverManager.getInstance().register(new WeakReference<>(this), this);

        Credentials.getClient(this).disableAutoSignIn();

        Logger.getInstance().debug("ActivityLoginCustomeWebview", "initViews OtpVerify");

        // Must exist before a login view can report a user, since onEvent passes the user to it.
        loginResultHandler = new LoginResultHandler(this);
        container = findViewById(R.id.webview_container);
        callbackManager = CallbackManager.Factory.create();
        socialLoginManager = GoogleLoginHelper.getInstance();

        if (!AppUtils2.isNetworkAvailable(this)) {
            showRefreshScreen();
        } else {
            loadWebViewWithAdId();
        }

        // Google client asking for the default sign-in scope plus email, kept in
        // googleSignInClient.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // When no user is stored as logged in, leftover Google and Facebook sessions are signed
        // out so the web flow starts without them. A failure here is only printed.
        if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
            try {
                socialLoginManager.signOutGoogle(this);
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads or reloads the login view. The advertising ID is read on the executor, then the view
     * is swapped in through the main-thread handler. Used for the first load and for every online
     * retry.
     */
    private void loadWebViewWithAdId() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the ID can't be read, and the login view is still built with
                // the empty value.
                String advertisingId = "";
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(ActivityLoginCustomeWebview.this).getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                final String advertisingIdFinal = advertisingId; // Final copy for use in the inner class.

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().debug("ActivityLoginCustomeWebview", "adb id login:" + advertisingIdFinal);

                        // On a retry the old view is taken out first, so the container holds only
                        // one login view.
                        if (loginWebHelper != null) {
                            container.removeView(loginWebHelper);
                        }

                        // The new view gets loginUrl, the cookie URL from config, the advertising
                        // ID and a fixed tag string. It reports back to this activity as its
                        // listener.
                        loginWebHelper = LoginController.getInstance().createLoginDialog(
                                ActivityLoginCustomeWebview.this,
                                loginUrl,
                                UrlConfig.getInstance().getCookieMakerUrl(),
                                advertisingIdFinal,
                                "##Kidstore##Android_V63",
                                false,
                                ActivityLoginCustomeWebview.this  // listener
                        );

                        // Console messages from the page are logged with the login URL snapshot,
                        // the view's cookies and its current URL. A logging failure is only
                        // printed, and the default console handling still runs.
                        if (loginWebHelper.getLoginWebView() != null) {
                            loginWebHelper.getLoginWebView().setWebChromeClient(new WebChromeClient() {
                                @Override
                                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                    Logger.getInstance().debug("ActivityLoginCustomeWebview", "Console Message:" + consoleMessage);
                                    if (consoleMessage != null) {
                                        try {
                                            RequestHandler.getInstance().logConsoleMessage(
                                                    consoleMessage,
                                                    "ActivityLoginCustomeWebview",
                                                    loginUrlSnapshot,
                                                    "",
                                                    "Console WV login custom webview",
                                                    loginWebHelper.getCookieObject().toString(),
                                                    loginWebHelper.getLoginWebView().getUrl()
                                            );
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return super.onConsoleMessage(consoleMessage);
                                }
                            });
                        }

                        container.addView(loginWebHelper);
                    }
                });
            }
        });
    }

    private void finishIfSuccess(Boolean status) {
        if (status) {
            setResult(10001);
            finish();
        }
    }

    // Handles navigation and analytics requests posted by the web page.
    @Override
    public void onConfigLoaded(JSONObject object) {
        // Objects with communityAppUrl are parsed as community links and opened. All others are
        // parsed as page-type messages.
        if (object.has("communityAppUrl")) {
            new CommunityNotificationParser().parse(object, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onSuccess(RequestParams model) {
                    ActivityLauncherUtils.resolveCommunityActivity(ActivityLoginCustomeWebview.this, model, "ActivityLoginCustomeWebview");
                }
            });
        } else {
            new NotificationMessageParser().parse(object, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onError(int errorCode) {
                    Logger.getInstance().debug("ActivityLoginCustomeWebview", "navigateToPT onError " + errorCode);
                }

                @Override
                public void onSuccess(final PageTypeModel model) {
                    // appGaEvent only sends analytics and never navigates.
                    if (model.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                        if (model.isNewGaEvent()) {
                            AnalyticsTracker.trackGaEvent(model.getCategory(), model.getAction(), model.getLabel(),
                                    model.getEvent_value(), model.getScreenName());
                        } else if (model.getGaEvent() != null && model.getGaEvent().contains("_")) {
                            // Older events pack their fields into one underscore-joined string.
                            // With a_b_c_d, the four parts become category, action, label and
                            // value, with this screen's name. With a_b_c the value is empty, and
                            // with a_b both label and value are empty. Parts after the fourth are
                            // dropped.
                            String[] parts = model.getGaEvent().split("_");
                            if (parts.length > 3) {
                                AnalyticsTracker.trackGaEvent(parts[0], parts[1], parts[2], parts[3], "ActivityLoginCustomeWebview");
                            } else if (parts.length > 2) {
                                AnalyticsTracker.trackGaEvent(parts[0], parts[1], parts[2], "", "ActivityLoginCustomeWebview");
                            } else if (parts.length == 2) {
                                AnalyticsTracker.trackGaEvent(parts[0], parts[1], "", "", "ActivityLoginCustomeWebview");
                            }
                        }
                        // Each payload below is forwarded on its own when present, so one message
                        // can feed several trackers.
                        if (model.getjObjWebEngageEvent() != null) {
                            FirebaseAnalyticsHelper.trackWebviewCallback(ActivityLoginCustomeWebview.this,
                                    model.getjObjWebEngageEvent(), model.getjObjJarvisEvent());
                        }
                        if (model.getjObjJarvisEvent() != null) {
                            FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityLoginCustomeWebview.this,
                                    model.getjObjWebEngageEvent(), model.getjObjJarvisEvent());
                        }
                        if (model.getjObjMixpanelEvent() != null) {
                            FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityLoginCustomeWebview.this,
                                    model.getjObjWebEngageEvent(), model.getjObjJarvisEvent(),
                                    model.getjObjMixpanelEvent());
                        }
                        if (model.getjObjMoEngageEvent() != null) {
                            MoengageAnalytics.trackEventFromJson(ActivityLoginCustomeWebview.this, model.getjObjMoEngageEvent(),
                                    "ActivityLoginCustomeWebview");
                        }
                        if (model.getjObjAppsflyerevent() != null) {
                            AppsFlyerEvents.logWebEvent(model.getjObjAppsflyerevent());
                        }
                    } else if (model.getPageTypeValue().equalsIgnoreCase("onBackPressed")) {
                        // The page closes the screen only when isFinishWindow is set; otherwise
                        // its back request does nothing here. finishIfSuccess is posted to the UI
                        // thread, so setResult and finish run there.
                        if (model.isFinishWindow()) {
                            ActivityLoginCustomeWebview.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finishIfSuccess(model.isFinishWindow());
                                }
                            });
                        }
                    } else {
                        // Any other page type opens the matching screen, with the model flagged as
                        // coming from redirection.
                        model.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(ActivityLoginCustomeWebview.this, model,
                                model.getCategoryID(), "ActivityLoginCustomeWebview");
                    }
                }
            });
        }
    }

    /**
     * Receives the logged-in user from the login view and ignores null. The handler shows progress
     * and then calls onLoginSuccess, which broadcasts, sets RESULT_OK and finishes. The profile
     * fetch is queued after that, and its result goes to the login controller's listener.
     */
    @Override
    public void onEvent(LoginUserModel user) {
        if (user != null) {
            Logger.getInstance().debug("ActivityLoginCustomeWebview", "loginusermodel:" + user.toString());
            loginResultHandler.handleLogin(user);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The advertising ID is looked up again here. The profile request waits for it
                    // and then runs on the UI thread.
                    DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                        @Override
                        public void onResult(String advertisingId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoginController.getInstance().fetchUserProfile(
                                            UrlConfig.getInstance().getProfileDataIosUrl(),
                                            advertisingId,
                                            new EventSink() {
                                                @Override
                                                public void send(LoginUserModel jsobject) {
                                                    Logger.getInstance().debug("ActivityLoginCustomeWebview", "jsobject:" + jsobject);
                                                    // Hands the fetched profile to the login
                                                    // controller's listener, tagged with this screen's
                                                    // name.
                                                    LoginController.getInstance().notifyListener(jsobject, "ActivityLoginCustomeWebview");
                                                }

                                                @Override
                                                public void flush() {

                                                }
                                            }
                                    );
                                }
                            });
                        }
                    });
                }
            });

        }

    }

    /**
     * Hides progress before retrying, so an offline retry doesn't leave the dialog over the
     * refresh screen.
     */
    @Override
    public void onRefresh() {
        onToggle(false);
        onRetry();
    }

    /**
     * Builds a fresh login view when online; otherwise it shows the refresh screen again.
     */
    @Override
    public void onRetry() {
        if (!AppUtils2.isNetworkAvailable(this)) {
            showRefreshScreen();
        } else {
            loadWebViewWithAdId();
        }
    }

    /**
     * Comes from the OTP receiver registered in initViews. It forwards only once
     * loginResultHandler exists, and passes the message to the login view on the UI thread. Any
     * failure is printed rather than thrown.
     */
    @Override
    public void onOtpReceived(String message) {
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "OTP Received");
        if (loginResultHandler != null) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginWebHelper.onOtpReceived(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOtpTimeout() {
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "OTP timeout");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onClientConnectSuccess() {
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "client connect success");
    }

    @Override
    public void onClientConnectFailed(Exception e) {
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "client connect fail");
    }

    @Override
    public void onOtpSent() {

    }

    @Override
    public void onOtpError(String otpError) {
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "OTP error ");
    }

    /**
     * Shows the progress dialog for true and hides it for false. The change is posted to the UI
     * thread, so any thread can call this.
     */
    @Override
    public void onToggle(final boolean isToset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isToset)
                    showProgressDialog();
                else hideProgressDialog();
            }
        });
    }

    /**
     * Load-finished callback, as its log says. It hides progress and logs the load time when it
     * exceeds the configured threshold. Example: a start at 1,000 ms and an end at 9,000 ms give
     * 8,000 ms, which is logged when the threshold is below 8,000.
     */
    @Override
    public void onStop4() {
        onToggle(false);
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "onPageFinished: url: " + loginUrl);
        pageEndTime = Calendar.getInstance().getTimeInMillis();
        long webLoadTime = pageEndTime - pageStartTime;
        if (webLoadTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
            RequestHandler.getInstance().logApiFailure("ActivityLoginCustomeWebview",
                    loginUrl, "",
                    "WebView Failure"
                    , webLoadTime + "");
        }
    }

    /**
     * Load-start callback. It records the start time and clears the end time, so onDestroy can
     * spot an unfinished load, then shows progress.
     */
    @Override
    public void onStart2() {
        pageStartTime = Calendar.getInstance().getTimeInMillis();
        pageEndTime = -1;
        onToggle(true);
    }

    /**
     * Results go first to the social login helper and then to the login view, each only if it
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().debug("ActivityLoginCustomeWebview", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (socialLoginManager != null) {
            socialLoginManager.onActivityResult(requestCode, resultCode, data);
        }
        if (loginWebHelper != null)
            loginWebHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * An open drawer takes back first. Otherwise, when a login view exists, back goes to the view
     * and this activity is not finished here; a user still not logged in is also signed out of
     * Facebook and Google. Without a view, the default back runs.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpened()) {
            Logger.getInstance().info("ActivityLoginCustomeWebview", "isDrawerOpened");
            super.onBackPressed();
        } else {
            Logger.getInstance().info("ActivityLoginCustomeWebview", "handleBackFromWeb");
            if (loginWebHelper != null) {
                loginWebHelper.onBackPressed2();
                try {
                    if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                        try {
                            LoginManager.getInstance().logOut();
                            if (socialLoginManager != null) {
                                socialLoginManager.signOutGoogle(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * The URL is resolved before initViews starts loading it. The status receiver is registered
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_customeweb);
        // API 26 gets an unspecified orientation, and every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initActionBar();


        resolveLoginUrl();

        initNavigationDrawer();
        initViews();

        IntentFilter filter = new IntentFilter("action_status_change_login");

        // Android 13+ (API 33+): register with an explicit not-exported flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    /**
     * Picks the URL. With the key_webview_url extra and an empty loginUrl, a SCREEN_TYPE of
     * REGISTER gives the register URL and anything else gives the login URL. Without that extra it
     * uses the login URL. The result is copied to loginUrlSnapshot.
     */
    private void resolveLoginUrl() {
        if (getIntent() != null && getIntent().hasExtra("key_webview_url")) {
            Logger.getInstance().debug("ActivityLoginCustomeWebview", "from key login url:" + loginUrl);
            // loginUrl starts empty, so this holds on the first call.
            if (loginUrl.trim().length() == 0) {

                if (getIntent().hasExtra("SCREEN_TYPE")) {
                    AuthMode mode = (AuthMode) getIntent().getSerializableExtra("SCREEN_TYPE");

                    if (mode == AuthMode.REGISTER) {
                        loginUrl = UrlConfig.getInstance().getSoRegisterUrl();
                    } else {
                        loginUrl = UrlConfig.getInstance().getSoLoginUrl();
                    }
                } else {
                    loginUrl = UrlConfig.getInstance().getSoLoginUrl();
                }
            }
        } else {
            loginUrl = UrlConfig.getInstance().getSoLoginUrl();
            Logger.getInstance().debug("ActivityLoginCustomeWebview", "login url:" + loginUrl);
        }
        loginUrlSnapshot = loginUrl;
    }

    /**
     * If a load started but never finished, the time up to now is reported as a cancelled load
     * when it exceeds the threshold. Errors in that step are only printed, so the receiver is
     * still unregistered and the executor still shut down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            OtpReceiverManager.getInstance().unregister(new WeakReference<>(this));

            if (pageEndTime == -1 && pageStartTime != -1) {
                pageEndTime = Calendar.getInstance().getTimeInMillis();
                long webLoadTime = pageEndTime - pageStartTime;
                Logger.getInstance().debug("ActivityLoginCustomeWebview", "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                if (webLoadTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {

                    RequestHandler.getInstance().logWebViewLoadFailure("ActivityLoginCustomeWebview",
                            loginUrl, "",
                            "WebView Failure"
                            , "WebViewLoadCacnel", String.valueOf(webLoadTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        unregisterReceiver(statusReceiver);
        // Stops the executor from taking new tasks. A task already running is allowed to finish.
        executor.shutdown();
    }

    /**
     * Announces the login to other screens with the status broadcast, then closes with RESULT_OK.
     */
    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent("action_status_change_login");
        sendBroadcast(intent);
        setResult(Activity.RESULT_OK);
        finish();

    }

}
