/*
 * Hosts the community login and register screen, where the login page is loaded in a web view and
 * the results are relayed to the host activity. onCreate sends a system-wide finish broadcast and
 * a local "LoginFragmentOpen" broadcast. onCreateView shows or hides the subtitle, and
 * onViewCreated picks the login URL and adds the login view once an advertising id arrives. The
 * presenter then drives the other callbacks: onStart2 and onStop4 toggle the host's loading state
 * and time the page load, and onEvent refreshes the profile and reports the new-user flag.
 * onConfigLoaded routes JSON either to community navigation or to analytics and page-type
 * launching.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import org.json.JSONObject;

import app.events.ConfigListener;
import app.events.EventSink;
import app.models2.LoginUserModel;
import app.googlelogin.LoginController;
import app.googlelogin.LoginView;
import app.googlelogin.GoogleLoginHelper;
import app.config.AppConfig;
import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.res.ViewIds;
import app.res.LayoutRes;
import app.res.StringRes;
import webview.Logger;
import eltalia.parenting.app.loginwebview.LoginPresenter;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

//Community login and register screen
public class CommLoginRegisterFragment extends Fragment implements ConfigListener, eltalia.parenting.app.loginwebview.LoginView {

    /**
     * Both views are always shown or hidden together by setupSubTitle.
     */
    private TextView titleView, subTitleView;
    private String loginUrl;
    private LoginPresenter loginWebViewHelper;
    /**
     * Set by setCallbacks, then replaced on every onResume by the host activity cast to this type;
     * onToggled calls it without a check, so it must be set before the presenter reports loading.
     */
    private CommunityActionListener loginHost;
    /**
     * Read only when the refreshed profile arrives in onEvent, so setCallbacks must have supplied
     * it by then.
     */
    private LoginCallback callback;
    private LocalBroadcastManager broadcastManager;
    /**
     * Constant true, so onStart2 and onStop4 always record and compare load times.
     */
    private final boolean trackingEnabled = true;
    private final String defaultValue = "";
    /**
     * -1 means not yet measured; onStart2 sets the start and clears the end, and onStop4 fills in
     * the end.
     */
    private long loadStartTime=-1,loadEndTime=-1;
    /**
     * Assigned the resolved login URL once in initLoginView and attached to every logged console
     * message.
     */
    private String currentUrl="";
    /**
     * Captured in both onCreate and onCreateView; used for the intent extras and for analytics
     * calls.
     */
    private Activity hostActivity;

    //Container to show webview
    private LinearLayout webViewContainer;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * setCallbacks supplies the dependencies.
     */
    public CommLoginRegisterFragment() {

    }

    public void setCallbacks(CommunityActionListener host, LoginCallback cb) {
        this.loginHost = host;
        this.callback = cb;
    }
    //Callback telling whether the logged in user is a new user
    public interface LoginCallback {
        /**
         * Receives true only when the logged-in user's isNewuser flag equals 1.
         */
        void onUserTypeResolved(boolean isNewUser);
    }

    /**
     * Resolves the login URL and then either reports an empty state when offline or loads the web
     * view. A "key_webview_url" argument that is blank, such as "   ", falls back to the
     * configured login URL. A key mapped to null leaves loginUrl null. Any exception thrown while
     * checking or loading is swallowed.
     */
    private void initLoginView(View v) {

        webViewContainer = v.findViewById(ViewIds.llLoginContainer);
        loginWebViewHelper = new LoginPresenter(this);

        if (getArguments() != null && getArguments().containsKey("key_webview_url")) {
            loginUrl = getArguments().getString("key_webview_url");
            Logger.getInstance().debug("CommLoginRegisterFragment", "from key login url:" + loginUrl);
            if (loginUrl != null && loginUrl.trim().length() == 0)
                loginUrl = UrlConfig.getInstance().getSoLoginUrl();
        } else {
            loginUrl = UrlConfig.getInstance().getSoLoginUrl();
            Logger.getInstance().debug("CommLoginRegisterFragment", "login url:" + loginUrl);
        }

        currentUrl=loginUrl;
        app.log.Logger.getInstance().logError("CommLoginRegisterFragment","url for webvi:"+loginUrl);
        try {

            if (!AppUtils2.isNetworkAvailable(getActivity())) {
                if (loginHost != null)
                    loginHost.onEmptyState();
            } else
                loadLoginWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the advertising id asynchronously and builds the login view only after it arrives.
     * The view work is posted with runOnUiThread because the callback's thread is not assumed. It
     * is skipped entirely if the fragment has detached by then.
     */
    private void loadLoginWebView() {
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String advertisingId) {

                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LoginController loginController = LoginController.getInstance();

                            // Passes this fragment as the login listener, the login and cookie
                            // URLs, the fetched advertising id, a fixed literal, true and the
                            // activity.
                            LoginView fcLoginView = loginController.createLoginDialog(CommLoginRegisterFragment.this, loginUrl, UrlConfig.getInstance().getCookieMakerUrl(), advertisingId, "##Sampleshop##Android_V63", true, getActivity());
                            // The console hook is installed only when a web view exists, but the
                            // login view is added to the container either way.
                            if(fcLoginView.getLoginWebView()!=null){
                                fcLoginView.getLoginWebView().setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                        app.log.Logger.getInstance().logError("CommLoginRegisterFragment", "Console Message:" + consoleMessage);
                                        if(consoleMessage!=null){
                                            try {
                                                // Each message is sent with the starting URL, the
                                                // cookie object and the web view's current URL. A
                                                // failure is caught so the callback still returns
                                                // normally.
                                                RequestHandler.getInstance().logConsoleMessage(consoleMessage, "CommLoginRegisterFragment", currentUrl,defaultValue, "Console WV common login register fragment", fcLoginView.getCookieObject().toString(), fcLoginView.getLoginWebView().getUrl());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Returning the superclass result keeps the default
                                        // console handling.
                                        return super.onConsoleMessage(consoleMessage);
                                    }
                                });

                            }
                            webViewContainer.addView(fcLoginView);

                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the "subTitle" extra from the host's intent, which must carry an extras bundle because
     * getExtras is dereferenced directly. A non-empty value shows both title and subtitle; an
     * empty one hides both.
     */
    private void setupSubTitle() {
        String subTitleTexString = hostActivity.getIntent().getExtras().getString("subTitle", "");
        app.log.Logger.getInstance().logError("CommLoginRegisterFragment", "suctitle:" + subTitleTexString);
        if (subTitleTexString != null && subTitleTexString.length() > 0) {
            titleView.setVisibility(View.VISIBLE);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitleTexString);
        } else {
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigLoaded(JSONObject jsonObject) {
        // The presence of "communityAppUrl" picks the community parser, which opens a community
        // screen; any other JSON goes to the page-type parser.
        if (jsonObject.has("communityAppUrl")) {
            new CommunityNotificationParser().parse(jsonObject, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onSuccess(RequestParams requestParams) {
                    ActivityLauncherUtils.resolveCommunityActivity(getActivity(), requestParams, "CommLoginRegisterFragment");
                }
            });
        } else {
            new NotificationMessageParser().parse(jsonObject, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onError(int errorCode) {
                    app.log.Logger.getInstance().logError("CommLoginRegisterFragment", "navigateToPT onError " + errorCode);
                }

                @Override
                public void onSuccess(PageTypeModel pageTypeModel) {
                    // The page type "appGaEvent", in any letter case, only records analytics;
                    // every other page type launches a screen.
                    if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {
                        if (pageTypeModel.isNewGaEvent()) {
                            AnalyticsTracker.trackGaEvent(pageTypeModel.getCategory(), pageTypeModel.getAction(), pageTypeModel.getLabel(), pageTypeModel.getEvent_value(), pageTypeModel.getScreenName());
                        } else if (pageTypeModel.getGaEvent() != null && pageTypeModel.getGaEvent().contains("_")) {
                            // The legacy event string is split on underscores. "a_b_c" tracks
                            // category a, action b, label c and an empty value, and "a_b_c_d_e"
                            // uses only its first four parts. "x_" splits into one part, so
                            // nothing is tracked.
                            String[] gaParts = pageTypeModel.getGaEvent().split("_");
                            if (gaParts.length > 3) {
                                AnalyticsTracker.trackGaEvent(gaParts[0], gaParts[1], gaParts[2], gaParts[3], "CommLoginRegisterFragment");
                            } else if (gaParts.length > 2) {
                                AnalyticsTracker.trackGaEvent(gaParts[0], gaParts[1], gaParts[2], "", "CommLoginRegisterFragment");
                            } else if (gaParts.length == 2) {
                                AnalyticsTracker.trackGaEvent(gaParts[0], gaParts[1], "", "", "CommLoginRegisterFragment");
                            }
                        }
                        // Each of these checks is independent, so one model can fire several
                        // trackers; most also receive the web-engage and jarvis objects together.
                        if (pageTypeModel.getjObjWebEngageEvent() != null) {
                            FirebaseAnalyticsHelper.trackWebviewCallback(hostActivity, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                        }
                        if (pageTypeModel.getjObjJarvisEvent() != null) {
                            FirebaseAnalyticsHelper.trackJarvisWebviewCallback(hostActivity, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                        }
                        if (pageTypeModel.getjObjMixpanelEvent() != null) {
                            FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(hostActivity, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent(), pageTypeModel.getjObjMixpanelEvent());
                        }
                        if (pageTypeModel.getjObjMoEngageEvent() != null) {
                            MoengageAnalytics.trackEventFromJson(hostActivity, pageTypeModel.getjObjMoEngageEvent(), "CommLoginRegisterFragment");
                        }
                        if (pageTypeModel.getjObjAppsflyerevent() != null) {
                            AppsFlyerEvents.logWebEvent(pageTypeModel.getjObjAppsflyerevent());
                        }
                    } else {
                        // Marks the model as a redirect before launching its page type with its
                        // own category id.
                        pageTypeModel.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(getActivity(), pageTypeModel, pageTypeModel.getCategoryID(), "CommLoginRegisterFragment");
                    }
                }
            });
        }
    }

    @Override
    public void onLoginUnregistered() {

    }

    /**
     * Shows the host's loading state, stamps the load start time and clears any earlier end time.
     */
    @Override
    public void onStart2() {
      onToggled(true);
        if(trackingEnabled) {
            loadStartTime = Calendar.getInstance().getTimeInMillis();
            loadEndTime = -1;
        }

    }

    /**
     * Announces the login result through a system-wide broadcast, not the local manager used in
     * onCreate. The action name comes from a string resource, and the extras carry the new-user
     * flag and the children count.
     */
    @Override
    public void onLoginSuccess(boolean newUser, int childrenCount) {
        Intent i = new Intent(getString(StringRes.loginBroadcastAction));
            i.putExtra("login_status", true);
            i.putExtra("login_status_from", "CommLoginRegisterFragment commLoginRegisterUser");
            i.putExtra("isNewUserOnLogin", newUser);
            i.putExtra("childrenCountOnLogin", childrenCount);
            getActivity().sendBroadcast(i);

    }

    /**
     * Works on the UI thread: the presenter handles the login model first, then the profile is
     * fetched using a fresh advertising id.
     */
    @Override
    public void onEvent(final LoginUserModel loginUserModel) {
        Logger.getInstance().debug("CommLoginRegisterFragment","loginusermodel:"+loginUserModel.toString());
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{

                    if (loginUserModel != null) {
                        loginWebViewHelper.handleLoginResponse(loginUserModel);
                    }
                    DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                        @Override
                        public void onResult(String advertisingId) {
                            LoginController loginController=LoginController.getInstance();


                            loginController.fetchUserProfile(UrlConfig.getInstance().getProfileDataIosUrl(), advertisingId, new EventSink() {

                                @Override
                                public void send(LoginUserModel loginuserModelNew) {
                                    app.log.Logger.getInstance().logError("CommLoginRegisterFragment","Jonj:" +loginuserModelNew);
                                    if (loginuserModelNew != null) {
                                        // Other login listeners hear of the refreshed profile
                                        // before the callback reports the user type.
                                        LoginController.getInstance().notifyListener(loginuserModelNew,"CommLoginRegisterFragment");
                                        boolean isNewUser = false;
                                        // The flag comes from the model passed into onEvent, not
                                        // from the refreshed one; any value other than 1 counts as
                                        // an existing user.
                                        if(loginUserModel.getUserMaster().getIsNewuser()==1)
                                            isNewUser=true;

                                        callback.onUserTypeResolved(isNewUser);
                                    }
                                }

                                @Override
                                public void flush() {
                                    app.log.Logger.getInstance().logError("CommLoginRegisterFragment","onUserDetailLoadFailed");

                                }
                            });

                        }
                    });

                }catch (Exception e){
                    // Any exception during handling or the fetch setup is swallowed.
                    e.printStackTrace();
                }
            }
        });



    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onToggled(boolean loading) {
        // true maps to the host's loading state and false to its empty state, the same state
        // initLoginView reports when offline.
        if (loading)
            loginHost.onLoadStarted();
        else
            loginHost.onEmptyState();
    }

    /**
     * Computes the load time from the onStart2 stamp. With a start of 1000 and an end of 4500, the
     * elapsed 3500 ms is logged as a web view failure only if it is above the configured
     * threshold.
     */
    @Override
    public void onStop4() {
     if(trackingEnabled){
           loadEndTime = Calendar.getInstance().getTimeInMillis();
            long elapseTime= loadEndTime-loadStartTime;
            if(  elapseTime > AppConfig.getInstance().getGrayLogWebThresholdVal())
            {
                RequestHandler.getInstance().logApiFailure("CommLoginRegisterFragment",loginUrl,defaultValue,"WebView Failure",""+elapseTime);
            }
       }
        // The loading state is cleared after timing, whether or not the load was logged.
        onToggled(false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app.log.Logger.getInstance().logError("CommLoginRegisterFragment", "onActivityResult: " + requestCode + " " + resultCode + " " + data);

    }

    /**
     * Asks any listening login activity to finish through a system-wide broadcast, swallowing any
     * failure, and then announces through the local broadcast manager that this fragment opened.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        app.log.Logger.getInstance().logError("CommLoginRegisterFragment", "onCreate");

        try{

            Intent intentFinishBFWithBroadcast = new Intent();
            intentFinishBFWithBroadcast.setAction("com.LoginReactActivity.finish");
            getActivity().sendBroadcast(intentFinishBFWithBroadcast);
        }

        catch (Exception e){
            e.printStackTrace();
        }
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        Intent i = new Intent("LoginFragmentOpen");
        broadcastManager.sendBroadcast(i);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        app.log.Logger.getInstance().logError("CommLoginRegisterFragment","onCreateView");
        // The host must be a MyProfileActivity, or these casts throw; they expand its app bar and
        // hide its bottom button.
        hostActivity = getActivity();
        ((MyProfileActivity)hostActivity).expandAppBar();
        ((MyProfileActivity)hostActivity).hideBottomButton();
        View rootView =
                inflater.inflate(LayoutRes.fragmentCommLoginRegister, container, false);
        titleView = rootView.findViewById(ViewIds.tvTitle);
        subTitleView = rootView.findViewById(ViewIds.tvSubTitle);
        // Runs after both text views are bound, because it changes both.
        setupSubTitle();


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the shared Google login helper instance before the fragment is torn down.
        GoogleLoginHelper.clearInstance();

        super.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement CommunityActionListener; this overrides any listener
        // given to setCallbacks.
        loginHost = (CommunityActionListener)getActivity();
        if (loginHost != null)
            loginHost.onErrorMessage("CommLoginRegisterFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only after the view exists, since initLoginView looks up the web view container
        // in it.
        initLoginView(view);
    }


}
