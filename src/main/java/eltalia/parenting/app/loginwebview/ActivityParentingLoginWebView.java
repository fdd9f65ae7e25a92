/*
 * Hosts a web-based login screen. onCreate takes the login URL from the launching intent or the
 * configured default, then fetches the advertising id; once it arrives, a login view is built
 * around that URL and added to the layout. Login responses reach onEvent, which passes them to a
 * LoginPresenter. The presenter reports back through the LoginView callbacks, and on success the
 * activity broadcasts the result and closes. onConfigLoaded separately turns config JSON into
 * community navigation, analytics events for several trackers, or a page-type launch.
 */
package eltalia.parenting.app.loginwebview;

import app.analytics3.RequestHandler;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.events.ConfigListener;
import app.googlelogin.LoginController;
import app.models2.LoginUserModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;

import org.json.JSONObject;

import webview.Logger;

/**
 * Implements ConfigListener for config-driven navigation and LoginView so that LoginPresenter can
 * report login outcomes back to this screen.
 */
public class ActivityParentingLoginWebView extends BaseCommunityActivity implements ConfigListener, LoginView {

    /**
     * Serves as the log tag and as the source label passed to the launcher, the analytics helpers
     * and the login_status_from broadcast extra.
     */
    public static final String LOG_TAG = ActivityParentingLoginWebView.class.getName();


    /**
     * Parent view that receives the login view; it is looked up in initLayout before loadLoginView
     * can add anything to it.
     */
    private LinearLayout loginContainer;

    /**
     * Used only to send the in-process "LoginFragmentOpen" broadcast.
     */
    private LocalBroadcastManager broadcastManager;
    private LoginPresenter loginPresenter;
    /**
     * Set by readLoginUrl, which falls back to the configured login URL when the intent extra is
     * absent or blank.
     */
    private String loginUrl;

    /**
     * Starts empty and is set once to loginUrl, so the console logger records the starting URL
     * rather than the page now shown; the live URL is passed to it separately.
     */
    private String currentUrl = "";

    @Override
    public void onConfigLoaded(JSONObject screenMasterMerge) {
        // Config that has "communityAppUrl" goes to the community parser, which resolves an
        // activity from the parsed params; any other payload goes through
        // NotificationMessageParser. Errors from the community parser are ignored.
        if (screenMasterMerge.has("communityAppUrl")) {
            new CommunityNotificationParser().parse(screenMasterMerge, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onSuccess(RequestParams requestParams) {
                    ActivityLauncherUtils.resolveCommunityActivity(ActivityParentingLoginWebView.this, requestParams, LOG_TAG);
                }

                @Override
                public void onError(int errorCode) {
                }
            });

        } else {
            new NotificationMessageParser().parse(screenMasterMerge, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onSuccess(PageTypeModel pageTypeModel) {
                    // A page type of "appGaEvent", in any case, means analytics only; every other
                    // page type is treated as navigation in the else branch.
                    if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                        if (pageTypeModel.isNewGaEvent()) {
                            AnalyticsTracker.trackGaEvent(pageTypeModel.getCategory(), pageTypeModel.getAction(), pageTypeModel.getLabel(), pageTypeModel.getEvent_value(), pageTypeModel.getScreenName());

                        } else {
                            // Older format: category_action_label_value in one string
                            if (pageTypeModel.getGaEvent() != null && pageTypeModel.getGaEvent().contains("_")) {
                                // For example, "Cat_Act_Lbl_5" splits into four parts and all four
                                // are sent, while "Cat_Act" sends an empty label and value. Parts
                                // beyond the fourth are dropped, and the screen name here is
                                // LOG_TAG rather than the model's.
                                String[] s = pageTypeModel.getGaEvent().split("_");
                                if (s.length > 3) {
                                    AnalyticsTracker.trackGaEvent(s[0], s[1], s[2], s[3],LOG_TAG);
                                } else if (s.length > 2) {
                                    AnalyticsTracker.trackGaEvent(s[0], s[1], s[2], "",LOG_TAG);
                                } else if (s.length == 2) {
                                    AnalyticsTracker.trackGaEvent(s[0], s[1], "", "",LOG_TAG);
                                }
                            }
                        }
                        // These checks are independent, so one payload can fire several trackers.
                        // The web-engage and Jarvis objects, which may be null, are also handed to
                        // the other Firebase helpers.
                        if(pageTypeModel.getjObjWebEngageEvent()!=null){
                            FirebaseAnalyticsHelper.trackWebviewCallback(ActivityParentingLoginWebView.this,pageTypeModel.getjObjWebEngageEvent(),pageTypeModel.getjObjJarvisEvent());
                        }

                        if(pageTypeModel.getjObjJarvisEvent()!=null){
                            FirebaseAnalyticsHelper.trackJarvisWebviewCallback(ActivityParentingLoginWebView.this,pageTypeModel.getjObjWebEngageEvent(),pageTypeModel.getjObjJarvisEvent());
                        }
                        if(pageTypeModel.getjObjMixpanelEvent()!=null){
                            FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(ActivityParentingLoginWebView.this,pageTypeModel.getjObjWebEngageEvent(),pageTypeModel.getjObjJarvisEvent(),pageTypeModel.getjObjMixpanelEvent());
                        }
                        if(pageTypeModel.getjObjMoEngageEvent()!=null){
                            MoengageAnalytics.trackEventFromJson(ActivityParentingLoginWebView.this,pageTypeModel.getjObjMoEngageEvent(),LOG_TAG);
                        }
                        if (pageTypeModel.getjObjAppsflyerevent() != null) {
                            AppsFlyerEvents.logWebEvent(pageTypeModel.getjObjAppsflyerevent());
                        }
                    } else {
                        // The model is flagged before it is passed, with its category id, to
                        // ActivityLauncherUtils.launchPageType.
                        pageTypeModel.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(ActivityParentingLoginWebView.this, pageTypeModel, pageTypeModel.getCategoryID(), LOG_TAG);
                    }
                }

                @Override
                public void onError(int errorCode) {

                    // Parse failures are only logged; no navigation or tracking happens.
                    Logger.getInstance().debug(LOG_TAG, "navigateToPT onError " + errorCode);
                }
            });

        }
    }

    /**
     * LoginPresenter calls this when the account id is null or "0". Because the body is empty,
     * such a response leaves the login screen open with nothing else done.
     */
    @Override
    public void onLoginUnregistered() {

    }

    @Override
    public void onStart2() {
        // onStart2 and onStop4 map to onToggled(true) and onToggled(false), which hide and show
        // the network banner.
        onToggled(true);
    }

    @Override
    public void onLoginSuccess(boolean newSignup, int pregStat) {
        // The action name comes from a string resource. The extras carry the login flag, a source
        // label, the new-user flag and a children count, which LoginPresenter always passes as 0.
        // This uses the global sendBroadcast, not the local manager.
        Intent intent = new Intent(getString(StringRes.community_login_broadcast));
        intent.putExtra("login_status", true);
        intent.putExtra("login_status_from", LOG_TAG + " commLoginRegisterUser");
        intent.putExtra("isNewUserOnLogin", newSignup);
        intent.putExtra("childrenCountOnLogin", pregStat);
        sendBroadcast(intent);
        // Closing after the broadcast ends the login flow on this screen.
        finish();

    }

    @Override
    public void onEvent(LoginUserModel obj) {
        // obj must be non-null here, because toString runs before the presenter's own null check.
        Logger.getInstance().debug(LOG_TAG, "loginusermodel:" + obj.toString());
        loginPresenter.handleLoginResponse(obj);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {


    }

    @Override
    public void onToggled(boolean isTrue) {
        // LoginPresenter calls this with true at the start of every login response, so the network
        // banner is hidden whatever the outcome.
        if (isTrue) {
            hideNetworkBanner();
        } else {
            showNetworkBanner();
        }
    }

    @Override
    public void onStop4() {
        onToggled(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.parenting_activity_login);

        showProfileView();

        // Must run before initLayout, because loadLoginView reads loginUrl.
        readLoginUrl();

        // Only API level 26 (Android O) gets an unspecified orientation; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The inherited context field is set before initLayout and any later callbacks use it.
        context = this;

        initLayout();
    }

    private void readLoginUrl() {

        if (getIntent() != null && getIntent().hasExtra("key_webview_url")) {
            loginUrl = getIntent().getStringExtra("key_webview_url");
            Logger.getInstance().debug(LOG_TAG, "from key login url:" + loginUrl);
            // For example, an extra of "  " trims to length 0, so the configured login URL is used
            // instead.
            if (loginUrl.trim().length() == 0) {
                loginUrl = UrlConfig.getInstance().getSoLoginUrl();
            }
        } else {
            loginUrl = UrlConfig.getInstance().getSoLoginUrl();
            Logger.getInstance().debug(LOG_TAG, "login url:" + loginUrl);
        }

        currentUrl = loginUrl;
    }

    private void initLayout() {
        Logger.getInstance().debug(LOG_TAG, "onCreate");

        // Ask LoginReactActivity to finish
        try {
            // The finish request is a global broadcast with a bare action. Any exception is caught
            // and printed, so layout setup still continues.
            Intent i = new Intent();
            i.setAction("com.LoginReactActivity.finish");
            sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);

        // Sent through LocalBroadcastManager, so only receivers in this process see it.
        Intent intent = new Intent("LoginFragmentOpen");
        broadcastManager.sendBroadcast(intent);

        // The presenter is created before the login view is requested, so it already exists when a
        // login response reaches onEvent.
        loginPresenter = new LoginPresenter(this);

        loginContainer = findViewById(ViewIds.login_container);

        loadLoginView();
    }

    private void loadLoginView() {
        // The advertising id is fetched asynchronously. The login view is created and added only
        // inside this callback, so the container stays empty until the id arrives.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String advId) {

                // Passes the activity itself as the final argument, together with the login URL,
                // the cookie-maker URL and the advertising id.
                final app.googlelogin.LoginView fcLoginView = LoginController.getInstance().createLoginDialog
                        (ActivityParentingLoginWebView.this, loginUrl, UrlConfig.getInstance().getCookieMakerUrl(), advId, "##Sampleapp##Android_V63", true, ActivityParentingLoginWebView.this);


                // Console logging is hooked up only when the login view exposes a web view.
                if (fcLoginView.getLoginWebView() != null) {
                    fcLoginView.getLoginWebView().setWebChromeClient(new WebChromeClient(){
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            Logger.getInstance().debug(LOG_TAG, "Console Message:"+consoleMessage);

                            if (consoleMessage != null) {
                                try {
                                    // Each console message is forwarded with the starting URL, the
                                    // cookie object as a string and the web view's live URL. Any
                                    // exception, such as one from a null cookie object, is caught
                                    // so logging cannot interrupt the page.
                                    RequestHandler.getInstance().logConsoleMessage(consoleMessage, LOG_TAG, currentUrl,
                                            "",
                                            "Console WV parenting login webview", fcLoginView.getCookieObject().toString(), fcLoginView.getLoginWebView().getUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Returning the superclass result keeps the default console handling.
                            return super.onConsoleMessage(consoleMessage);
                        }
                    });


                }

                loginContainer.addView(fcLoginView);

            }
        });
    }
}
