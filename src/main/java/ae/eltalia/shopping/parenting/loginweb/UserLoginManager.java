/*
 * Receives login and profile results for the signed-in user once registerListener has hooked this
 * singleton into LoginController. Each result's LoginUserModel is copied into a LoginModel and
 * saved in UserProfile. The stored details are requested before that save, and if the stored role
 * was EXPECTING and the incoming role is not, a reminder removal is started. On a login
 * (onStateChanged), handleLoginSuccess runs analytics, starts the merge services and token
 * registration, and ends in sendLoginBroadcast, which saves the details, broadcasts the login and
 * syncs analytics. On a profile update (onResult), the details are saved directly and then sent to
 * the profile-update endpoint. The fields newUser and screenName are written by handleLoginSuccess
 * and read later in the same flow.
 */
package ae.eltalia.shopping.parenting.loginweb;

import app.models2.UserMaster;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ProductListType;
import app.common.ServiceLauncher;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.service.MergeNotificationCountService;
import ae.eltalia.shopping.parenting.service.MergeShortlistProductService;
import ae.eltalia.shopping.parenting.utils.MergeCartService;

import android.content.Context;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;

import app.models2.AuthenticatorModel;
import app.models2.LoginUserModel;

import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import java.util.Random;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;
import app.analytics5.MoengageAnalytics;

import app.config3.AppController2;
import app.birthday.RemoveReminderHelper;
import app.ixvato.ProfileUpdateHelper;
import app.ixvato.UserAttributeHelper;
import app.googlelogin.LoginController;
import app.prefs.AuthHeaderPrefs;
import app.core.AppManager;

import webview.Logger;
import webview.UserDataChangeListener;

public class UserLoginManager implements UserDataChangeListener {

    /**
     * Used as the log tag, as the caller tag for preference and analytics calls, and inside the
     * broadcast's "login_status_from" extra.
     */
    public String logTag = "UserdataManagement";
    /**
     * Passed as the source of every analytics event sent through trackEvent. It is empty until a
     * caller assigns it, and it is public so that can happen before a login arrives.
     */
    public String source = "";

    private final String pendingId = "";
    /**
     * Written by handleLoginSuccess and read by sendLoginBroadcast as "isNewUserOnLogin". On this
     * shared singleton it always holds the value from the latest handleLoginSuccess call.
     */
    private boolean newUser;
    /**
     * Set to "my account" in handleLoginSuccess and used as the label of the Registration and
     * Login Success events.
     */
    private String screenName = "";
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    public static UserLoginManager instance;
    private final Context context;

    /**
     * The AppManager context is captured once here and used for every service start, broadcast and
     * analytics call made by this instance.
     */
    private UserLoginManager() {
        context = AppManager.getInstance().getContext();
    }

    public static UserLoginManager getInstance() {
        if (instance == null) {
            instance = new UserLoginManager();
        }
        return instance;
    }

    /**
     * Maps the user's source to the code that handleLoginSuccess turns back into an account type:
     * "app" gives 0 (email), "facebook" gives 1 and "google" gives 2. Matching ignores case, so
     * "Google" gives 2, and any other text also gives 0, so it is tracked as "email".
     */
    private int getLoginTypeCode(String loginType) {
        if (loginType.equalsIgnoreCase("app")) {
            return 0;
        }
        if (loginType.equalsIgnoreCase("google")) {
            return 2;
        }
        if (loginType.equalsIgnoreCase("facebook")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onStateChanged(LoginUserModel user, boolean isRefreshFirstCall, boolean isCommunityLogin) {
        Logger.getInstance().debug(logTag, "userDataChangeListner login user model:" + user);

        // A null user is only logged; nothing is saved, tracked or broadcast.
        if (user != null) {
            LoginModel loginDataModel = new LoginModel();
            AuthenticatorModel authenticatorModel = user.getAuthenticatorModel();
            UserMaster userMaster = user.getUserMaster();

            // The auth value is copied only when an authenticator is present. Unlike onResult,
            // there is no fallback to the stored FC_AUTH header.
            if (authenticatorModel != null) {
                loginDataModel.setAuth(authenticatorModel.getFcAuth());
            }
            loginDataModel.setEmail(userMaster.getEmailId());
            loginDataModel.setUserId(userMaster.getFcAccountId());
            loginDataModel.setGlobalUserId(userMaster.getGlobalId());
            loginDataModel.setMobileNo(userMaster.getMobileNo());
            loginDataModel.setUserName(userMaster.getFullName());
            // Only a flag value of exactly 1 counts as a new registration; any other value is
            // treated as a returning user.
            loginDataModel.setNewRegistration(userMaster.getIsNewuser() == 1);

            // Built from the incoming model, so it is the "new" side of the role comparison inside
            // the fetch callback below.
            UserDetails userDetails = AppUtils2.buildUserDetails(user);

            // The account ID must be non-null and not "0"; an ID of "0" skips saving, tracking and
            // the broadcast entirely.
            if (loginDataModel.getUserId() != null && !loginDataModel.getUserId().equalsIgnoreCase("0")) {
                UserProfile userProfile = UserProfile.getInstance();

                try {
                    userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails response) {

                            // Reminder removal starts only when the stored role is EXPECTING and
                            // the incoming role is anything else. Both RemoveReminderHelper
                            // callbacks are empty, so its outcome is not acted on.
                            if (response != null && response.getPersonalDetails() != null) {

                                String oldRole = response.getPersonalDetails().getRoleId();

                                if (oldRole.equalsIgnoreCase("EXPECTING") &&
                                        !userDetails.getPersonalDetails().getRoleId().equalsIgnoreCase("EXPECTING")) {

                                    new RemoveReminderHelper(
                                            new RemoveReminderHelper.RemoveReminderCallback() {
                                                @Override
                                                public void onResult(boolean success) {

                                                }

                                                @Override
                                                public void onError(int status, String message) {

                                                }
                                            }
                                    ).requestToken();
                                }
                            }
                        }

                        @Override
                        public void onError(int status, String message) {

                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while requesting the stored details is printed, and the
                    // flow still goes on to save the new user.
                    e.printStackTrace();
                }

                // The isLoggedIn check below reads UserProfile after this save, so the tracking
                // runs only if the save leaves the profile logged in.
                userProfile.saveLoginUser(loginDataModel);

                Logger.getInstance().debug(logTag, "IS Logged In" + userProfile.isLoggedIn());
                if (userProfile.isLoggedIn()) {
                    // The password is cleared once the login is confirmed.
                    userProfile.setPassword("");


                    // The same getIsNewuser() == 1 test drives both tags: 1 gives "new" and "yes",
                    // anything else gives "returning" and "no".
                    MixpanelTracker.setUserType(user.getUserMaster().getIsNewuser() == 1 ? "new" : "returning");
                    MoengageAnalytics.setCommonAttribute("is_new_user", user.getUserMaster().getIsNewuser() == 1 ? "yes" : "no");


                    handleLoginSuccess(getLoginTypeCode(user.getSource()),
                            loginDataModel.isNewRegistration(),
                            loginDataModel.getUserId(),
                            loginDataModel.getGlobalUserId(),
                            userDetails,
                            user.getToken(),
                            isRefreshFirstCall, isCommunityLogin
                    );


                    AppUtils2.updateJarvisUserDetails(user);

                    try {
                        // Only the language code "en" gives "english"; every other code is
                        // reported as "arabic".
                        String language = AppController2.languageSettings.getLanguageCode().equalsIgnoreCase("en") ? "english" : "arabic";

                        String city = "";
                        String state = "";
                        String pincode = "";

                        // This inner try means a failure while reading the location leaves those
                        // three values as empty strings, and the attributes are still sent.
                        try {
                            city = UserProfile.getInstance().getLocalityEn();
                            state = UserProfile.getInstance().getEmiratesEn();
                            pincode = UserProfile.getInstance().getPincode();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        MoengageAnalytics.setUserAttribute("country", AppController2.getInstance().getCnidValue(), logTag);
                        MoengageAnalytics.setUserAttribute("language_selected", language, logTag);
                        // The advertising ID is read from the cart preferences and defaults to an
                        // empty string when none is stored.
                        MoengageAnalytics.setUserAttribute("device_adv_id", AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", ""), logTag);
                        MoengageAnalytics.setUserAttribute("city", city, logTag);
                        MoengageAnalytics.setUserAttribute("state", state, logTag);
                        MoengageAnalytics.setUserAttribute("pincode", pincode, logTag);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onResult(LoginUserModel user) {
        Logger.getInstance().debug(logTag, "onProfileDataUpdateListner user model:" + user);

        if (user != null) {
            LoginModel loginDataModel = new LoginModel();
            AuthenticatorModel authenticatorModel = user.getAuthenticatorModel();
            UserMaster userMaster = user.getUserMaster();

            // The stored FC_AUTH header is used when there is no authenticator or its auth string
            // is empty.
            if (authenticatorModel != null && authenticatorModel.getFcAuth().length() > 0) {
                loginDataModel.setAuth(authenticatorModel.getFcAuth());
            } else {
                loginDataModel.setAuth(AuthHeaderPrefs.getInstance().getHeaderValue("FC_AUTH"));
            }
            loginDataModel.setEmail(userMaster.getEmailId());
            loginDataModel.setUserId(userMaster.getFcAccountId());
            loginDataModel.setGlobalUserId(userMaster.getGlobalId());
            loginDataModel.setMobileNo(userMaster.getMobileNo());
            loginDataModel.setUserName(userMaster.getFullName());
            Logger.getInstance().debug(logTag, "IS NEW USER :" + userMaster.getIsNewuserForCookie());
            // The cookie flag comes from getIsNewuserForCookie, which is separate from the
            // getIsNewuser value that sets newRegistration below.
            UserProfile.getInstance().setNewUserFlag(userMaster.getIsNewuserForCookie());
            loginDataModel.setNewRegistration(userMaster.getIsNewuser() == 1);

            UserDetails userDetails = AppUtils2.buildUserDetails(user);

            if (loginDataModel.getUserId() != null && !loginDataModel.getUserId().equalsIgnoreCase("0")) {
                // Get existing user role before overwrite


                UserProfile userProfile = UserProfile.getInstance();

                try {
                    userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails oldUserDetails) {

                            // Same rule as in onStateChanged: leaving the EXPECTING role starts a
                            // reminder removal whose result is ignored.
                            String oldRole = oldUserDetails.getPersonalDetails().getRoleId();

                            // check old expecting and new is not expecting
                            if (oldRole.equalsIgnoreCase("EXPECTING") &&
                                    !userDetails.getPersonalDetails().getRoleId().equalsIgnoreCase("EXPECTING")) {

                                new RemoveReminderHelper(
                                        new RemoveReminderHelper.RemoveReminderCallback() {
                                            @Override
                                            public void onResult(boolean success) {
                                            }

                                            @Override
                                            public void onError(int status, String message) {
                                            }
                                        }
                                ).requestToken();
                            }
                        }

                        @Override
                        public void onError(int status, String message) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Save new user
                userProfile.saveLoginUser(loginDataModel);


                Logger.getInstance().debug(logTag, "IS Logged In" + userProfile.isLoggedIn());
                if (userProfile.isLoggedIn()) {
                    userProfile.setPassword("");
                    // The token and personal details are saved here directly; on the login path
                    // the same save happens in sendLoginBroadcast.
                    userProfile.saveUserDetails(user.getToken(), userDetails.getPersonalDetails(), true);

                    Logger.getInstance().debug(logTag, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());
                }
            }


            // This block sits outside the account-ID check, so it runs for any non-null user.
            try {

                // nextInt(Integer.MAX_VALUE) returns 0 to 2147483646, so after adding 1 the ID
                // ranges from 1 to 2147483647 without overflow. This local shadows the pendingId
                // field.
                String pendingId = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
                String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                // UPPER_CAMEL_CASE renames JSON keys, so a field named roleId is written as
                // "RoleId".
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                        .create();

                String userDetailsJson = gson.toJson(userDetails.getPersonalDetails());
                String childDetailsJson = gson.toJson(userDetails.getChildDetailsList());
                String advId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");

                // The response is only logged and errors are ignored, so a failed profile update
                // does not affect the saved login.
                new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.getInstance().debug(logTag, "IxvaToProfileUpdateHelper");
                    }

                    @Override
                    public void onError(String error, int statusCode) {

                    }
                }).trackProfileUpdate(childDetailsJson, userDetailsJson, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), pendingId, deviceId, advId);


                // MoEngage receives the same two JSON strings that were sent in the profile
                // update.
                MoengageAnalytics.setChildUserAttributes(childDetailsJson, userDetailsJson);


            } catch (Exception e) {
                // A failure anywhere in this block, for example while reading the device ID or
                // serialising, is printed and swallowed.
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the post-login tracking, starts the merge services and sends the login broadcast.
     */
    public void handleLoginSuccess(int loginType,
                                   boolean isNewUser,
                                   String userId,
                                   String globalUserId,
                                   UserDetails userDetails,
                                   String token,
                                   boolean isRefreshProfileDetail,
                                   boolean isfromCommunity) {

        // Firebase is given the account ID, and so are the Mixpanel user-ID properties, while
        // Mixpanel's identity below uses the global ID.
        FirebaseAnalyticsHelper.setUserId(context, userId);
        Logger.getInstance().debug(logTag, "onLoggedInSuccessfully");

        // Kept so that sendLoginBroadcast, called at the end of this method, can put it in the
        // broadcast.
        newUser = isNewUser;

        // Reverses getLoginTypeCode; a code other than 0, 1 or 2 leaves the type as an empty
        // string in every event below.
        String loginAccountType = "";
        if (loginType == 1) {
            loginAccountType = "facebook";
        } else if (loginType == 2) {
            loginAccountType = "g_plus";
        } else if (loginType == 0) {
            loginAccountType = "email";
        }

        screenName = "my account";

        MixpanelTracker.identifyUser(globalUserId, "processAfterLogin");
        MixpanelTracker.setUserIdSuperProperty(userId);
        MixpanelTracker.setCountryUserIdProperty(userId);
        MixpanelTracker.setGlobalUserIdSuperProperty(globalUserId);
        MixpanelTracker.setGlobalUserIdProperty(globalUserId);

        MoengageAnalytics.identifyUser(context, userId, logTag);
        MoengageAnalytics.setUserAttribute("eltalia_userid", userId, "processAfterLogin");

        String appSource = "eltalia";
        // A new user gets Registration events, a returning user gets Login Success events, and
        // both then get the same merge and broadcast steps.
        if (isNewUser) {
            Logger.getInstance().debug(logTag, "bIsNewUser");

            StringBuilder sb = new StringBuilder();
            // The action keeps literal quote marks. For Facebook it reads "Registered-facebook",
            // like the login branch's "Login:facebook", with the quotes around the whole
            // string.
            sb.append("\"Registered-");
            sb.append(loginAccountType);
            sb.append("\"");
            trackEvent("Registration", sb.toString(), this.screenName, null);

            MoengageAnalytics.trackNotificationClick(context, loginAccountType, userId);
            // appSource is "community" only for a community login and "eltalia" otherwise. Both
            // branches pass it to trackCart and Firebase.
            if (isfromCommunity) {
                appSource = "community";
            }
            MoengageAnalytics.trackCart(context, 3, appSource);
            FirebaseAnalyticsHelper.trackSignup(context, loginAccountType, appSource, userId, globalUserId);


        } else {
            Logger.getInstance().debug(logTag, "falese bIsNewUser");

            // For a Google login this sends the action "\"Login:g_plus\"", keeping the quote
            // characters.
            trackEvent("Login Success", "\"Login:" + loginAccountType + "\"",
                    this.screenName, null);

            MoengageAnalytics.trackNotificationOpen(context, loginAccountType, userId);
            if (isfromCommunity) {
                appSource = "community";
            }
            FirebaseAnalyticsHelper.trackUserLogin(context, loginAccountType, appSource, userId, globalUserId);
            MoengageAnalytics.trackCart(context, 3, appSource);

            try {
                // Only returning users trigger the attribute update, and only when the network is
                // available; its result is ignored.
                if (AppUtils2.isNetworkAvailable(context)) {
                    String pendingId = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
                    String did = DeviceUtils.getAndroidId(
                            AppController2.getInstance().getAppContext());
                    String advertisingId = AppPrefsHelper.getCartPrefs()
                            .getString2(logTag, "advertising_id", "");

                    new UserAttributeHelper(new UserAttributeHelper.Listener() {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                        }
                    }).sendAttributeUpdate(
                            UserProfile.getInstance().getAuth(),
                            pendingId,
                            did,
                            advertisingId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The shortlist merge service is started once without extras and once more carrying the
        // recently viewed list type. The notification count merge is started between the two, and
        // the cart merge follows only when the network is available.
        Intent intent = new Intent(context, MergeShortlistProductService.class);
        context.startService(intent);
        intent = new Intent(context, MergeShortlistProductService.class);
        Intent intent2 = new Intent(context, MergeNotificationCountService.class);
        context.startService(intent2);
        intent.putExtra(ActivityLauncher.recentListTypeKey, ProductListType.RECENTYL_VIEWED_LIST);
        context.startService(intent);
        mergeCart(context);

        // Token registration is started before the broadcast, and the broadcast comes last so
        // receivers run after the tracking and merges have been kicked off.
        ServiceLauncher.startTokenRegistration(context, true, logTag);
        sendLoginBroadcast(userDetails, token, isRefreshProfileDetail);
    }

    /**
     * Saves the token and personal details before broadcasting, so receivers that read UserProfile
     * see the new user. isRefreshProfileDetail true sends the intent_action_4 action, false sends
     * intent_action_2. The children count extra is left out when the child list is null.
     */
    private void sendLoginBroadcast(UserDetails userDetails, String token, boolean isRefreshProfileDetail) {
        UserProfile.getInstance(context).saveUserDetails(token, userDetails.getPersonalDetails(), true);

        Logger.getInstance().debug(logTag, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());

        if (isRefreshProfileDetail) {
            Intent intent = new Intent(context.getString(R.string.intent_action_4));
            intent.putExtra("login_status", true);
            intent.putExtra("login_status_from", logTag + " loginUser");
            intent.putExtra("isNewUserOnLogin", newUser);
            if (userDetails.getChildDetailsList() != null) {
                intent.putExtra("childrenCountOnLogin", userDetails.getChildDetailsList().size());
            }
            context.sendBroadcast(intent);
        } else {
            try {
                // Only this branch checks the context for null and catches exceptions around the
                // broadcast.
                if (context != null) {
                    Intent intent = new Intent(context.getString(R.string.intent_action_2));
                    intent.putExtra("login_status", true);
                    intent.putExtra("login_status_from", logTag + " loginUser");
                    intent.putExtra("isNewUserOnLogin", newUser);
                    if (userDetails.getChildDetailsList() != null) {
                        intent.putExtra("childrenCountOnLogin", userDetails.getChildDetailsList().size());
                    }
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            syncLoginState(); // Push user details to analytics when logged in
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cart merge is skipped entirely when there is no network; nothing here retries it later.
     */
    private void mergeCart(Context context) {
        if (AppUtils2.isNetworkAvailable(context)) {
            Logger.getInstance().debug("Test", "Merge Cart called!!!");
            Intent intent = new Intent(context, MergeCartService.class);
            context.startService(intent);
        }
    }

    /**
     * Every event is tagged with the current value of the public source field.
     */
    private void trackEvent(String category, String action, String label, String monetValue) {
        AnalyticsTracker.trackGaEvent(category, action, label, monetValue, source);
    }

    /**
     * User details are pushed to analytics only while UserProfile reports a logged-in user.
     */
    private void syncLoginState() {
        UserProfile up = UserProfile.getInstance();
        app.analytics5.AnalyticsTracker atcker = app.analytics5.AnalyticsTracker.getInstance();
        if (up.isLoggedIn()) {
            atcker.trackUserDetails();
        }
    }

    /**
     * Makes this singleton LoginController's user-data listener, so it receives the login and
     * profile results.
     */
    public void registerListener() {
        LoginController.getInstance().setUserDataListener(this);
    }
}
