/*
 * Runs community sign-in and sign-up for a React Native screen: email/password login, email/mobile
 * registration, and Google and Facebook sign-in. Each React method stores the JS success/error
 * callback pair in fields and starts a network request; social sign-ins end in a registration
 * request with processType 2 or 1. A successful login or registration goes through
 * onAuthenticationComplete, which saves credentials to UserProfile, sends analytics, starts merge
 * and token services and then fetches user details. The details response broadcasts a
 * community-login intent, invokes the success callback and finishes the current activity 2000 ms
 * later. Activity results are forwarded to the Google helper and the Facebook CallbackManager so
 * their flows can complete.
 */
package eltalia.parenting.app.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.AppConstants;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.analytics3.FacebookGraphHelper;
import app.googlelogin.GoogleLoginHelper;
import app.models2.GooglePlusUserDetailsModel;
import app.log.Logger;
import app.network.requests.LoginRequestHelper;
import app.network.requests.RegisterRequestHelper;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;
import app.res.StringRes;
import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.ProductListType;
import app.common.ServiceLauncher;

import eltalia.commonlibrary.api.network.model.FbUserModel;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.RegisterModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;
import java.util.List;


/**
 * Acts as the bridge module, the activity-result receiver and the Google login listener at once,
 * so the Google helper reports its results back into this same instance.
 */
public class LoginRegisterModule extends ReactContextBaseJavaModule implements ActivityEventListener,LifecycleEventListener, GoogleLoginHelper.GoogleLoginListener {

    /**
     * getName returns this value, so it is also the name JS uses to reach the module, not just the
     * log tag.
     */
    public String TAG = "LoginRegisterModule";

      Context context;
    /**
     * Creates the Facebook CallbackManager before the listener that forwards to it is registered.
     * Keeps the ReactApplicationContext in mActivity for string lookups and broadcasts.
     */
    public LoginRegisterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Logger.getInstance().logError(TAG,"React Constructor is called ");
        callbackManager = CallbackManager.Factory.create();
        // Checks both helpers for null because loginWithGPlusReqHelper is assigned only once one
        // of the React methods has run. Exceptions are caught so a failing forward does not reach
        // the bridge.
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity,  int requestCode, int resultCode, final Intent data) {
              try{
                  Logger.getInstance().logError(TAG, "onActivityResult: BaseActivityEventListener" + requestCode + " " + resultCode + " " + data);
                  if(loginWithGPlusReqHelper != null){
                      loginWithGPlusReqHelper.onActivityResult(requestCode, resultCode, data);
                  }
                  if(callbackManager != null)
                      callbackManager.onActivityResult(requestCode, resultCode, data);
              }catch (Exception e){
                  e.printStackTrace();
              }

            }
        });
        mActivity = reactContext;
    }

    /**
     * Fetches user details with the auth saved by onAuthenticationComplete; fromMethod is used
     * only in the log line. Runs after every successful login or registration and again when
     * Google Smart Lock finishes saving credentials. A new callback is built on each call, but the
     * request is sent only when no earlier fetch is still pending.
     */
    private void checkSmartLockAndFinishActivity(String fromMethod) {
        Logger.getInstance().logError(TAG, "checkSmartLockAndFinishActivity() called with: fromMethod = [" + fromMethod + "]");
        userProfileData = UserProfile.getInstance(mActivity);
        UserDetailRequestHelper userDetailRequestHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, final UserDetails mUserDetails) {
                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 1==>" + System.currentTimeMillis());
                userProfileData.saveUserDetails(response, mUserDetails.getPersonalDetails(), true);
                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());
                int childrenCount = 0;
                if (mUserDetails.getChildDetailsList() != null) {
                    childrenCount = mUserDetails.getChildDetailsList().size();
                }
                // Always true here; a failed details fetch goes to onUserDetailError and sends no
                // broadcast.
                final boolean isCommunityLoginSuccess = true;
                if (!saveSocialMediaProfileImg(userProfileData, childrenCount)) {
                    // Send broadcast that login has been successful with logged in status true
                    Intent intent = new Intent(mActivity.getString(StringRes.BROADCAST_COMMUNITY_LOGIN));
                    intent.putExtra("login_status", isCommunityLoginSuccess);
                    intent.putExtra("login_status_from", LoginRegisterModule.this.TAG + " commLoginRegisterUser");
                    intent.putExtra("isNewUserOnLogin", isNewUser);
                    intent.putExtra("childrenCountOnLogin", childrenCount);
                    mActivity.sendBroadcast(intent);
                    // A React Native callback may be invoked only once, so only one of this path
                    // and the profile-photo update callbacks may reach successCallBack for a given
                    // login.
                    successCallBack.invoke("Success");
                    // Clearing the guard lets the next checkSmartLockAndFinishActivity call send a
                    // new request.
                    fetchUserDetailRequestCalled = false;
                }
                // The analytics call is isolated so that a failure in it cannot stop the activity
                // from being finished below.
                try {
                    sendLotaMeEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The no-argument Handler binds to the calling thread's Looper, so this callback
                // must arrive on a thread that has one. The finish runs whether or not a photo
                // update is still in flight, and it acts on whichever activity is current after
                // 2000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(getCurrentActivity()!=null)
                                getCurrentActivity().finish();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onUserDetailError(int errorCode, String errorMessage) {
              // Clears the guard after reporting, so a later attempt can fetch user details again.
              errorCallBack.invoke(errorMessage);
                fetchUserDetailRequestCalled = false;
            }
        });
        // Guards against overlapping fetches. It is set before the request and reset in every
        // result callback, including the photo-update ones.
        if (!fetchUserDetailRequestCalled) {
            fetchUserDetailRequestCalled = true;
            userDetailRequestHelper.requestManual(userProfileData.getAuth(), TAG);
        }
    }
    /**
     * Builds a new LoginRequestHelper for each press and replaces the field. Failures go straight
     * to errorCallBack; success goes to onAuthenticationComplete, which invokes successCallBack
     * later from the details fetch.
     */
    private void makeRequestForLogin(String userEnteredUserName, String userEnteredPassword, final boolean isRememberClicked) {
        loginRequestHelper = new LoginRequestHelper(mActivity, new LoginRequestHelper.LoginCallback() {
            @Override
            public void onLoginError(String error, int errorCode) {

                Logger.getInstance().logError(TAG, "onFailure");
                errorCallBack.invoke(error);

                try {
                    AnalyticsTracker.trackGaEvent("login_community", "app login", "fail", error, screenNameForGALogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoginSuccess(LoginModel loginModel, String password, boolean isRememberMeChecked) {
                Logger.getInstance().logError(TAG, "onSuccess");
                Logger.getInstance().logDebug(TAG, "LoginModel: " + loginModel);
                // A non-blank error text, other than the literal string "null", counts as a failed
                // login even though the request itself succeeded.
                if (loginModel.getErrorMsgApp() != null && !loginModel.getErrorMsgApp().trim().equalsIgnoreCase("null")
                        && !loginModel.getErrorMsgApp().trim().equalsIgnoreCase("")) {

                    String error_message = "Email Address and Password does not match";
                    // Rewrites this one server message for display. For example, "Invalid email
                    // address or password" reaches JS as "Email Address and Password does not
                    // match"; any other text is passed on trimmed.
                    if (loginModel.getErrorMsgApp().trim().equalsIgnoreCase("Invalid email address or password")) {
                        errorCallBack.invoke(error_message);
                    }else {
                        errorCallBack.invoke(loginModel.getErrorMsgApp().trim());
                    }
                    try {
                        AnalyticsTracker.trackGaEvent("login_community", "app login", "fail", loginModel.getErrorMsgApp().trim(), screenNameForGALogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Success needs a user id that is neither null nor "0". Login type 0 (NORMAL)
                    // maps to the registration type "email". The remember-me flag passed on is the
                    // one given to makeRequestForLogin, not the callback's isRememberMeChecked.
                    if (loginModel.getUserId() != null && !loginModel.getUserId().equalsIgnoreCase("0")) {

                        onAuthenticationComplete(0, loginModel.isNewRegistration(), loginModel.getEmail(), loginModel.getAuth(), loginModel.getUserId(), password, isRememberClicked);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(getCurrentActivity()!=null)
                                        getCurrentActivity().finish();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                        try {
                            // Debounces the success event: it is sent at most once per 1000 ms
                            // window. The flag is shared with registration, so a second success
                            // inside that window is not tracked.
                            if (!fireOneTime) {
                                fireOneTime = true;
                                AnalyticsTracker.trackGaEvent("login_community", "app login", "success", "", screenNameForGALogin);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fireOneTime = false;
                                    }
                                }, 1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A user id of null or "0" is reported to JS as the generic server error
                        // string.
                        Logger.getInstance().logInfo(TAG, "User id is 0");
                        errorCallBack.invoke(mActivity.getString(StringRes.something_went_wrong_with_server));
                        try {
                            AnalyticsTracker.trackGaEvent("login_community", "app login", "fail", "", screenNameForGALogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Logger.getInstance().logInfo(TAG, "User id is 0");

                    }
                }

            }


        });
        loginRequestHelper.requestLogin(userEnteredUserName, userEnteredPassword, isRememberClicked);

    }

    /**
     * Replaced on every Facebook press; the graph request it starts reports back through the
     * callback given there.
     */
    public FacebookGraphHelper fbGraphRequestHelper;
    /**
     * callback to facebook
     */
    private CallbackManager callbackManager;
    /**
     * Callback method when onclick login buttom
     */
    @ReactMethod
    public void onLoginPress(String userEnteredUserName, String userEnteredPassword, boolean isRememberClicked, Callback successCallBack, Callback errorCallBack) {

        // Starts email/password login. The callbacks are stored first because every async result
        // of this call, including the user-details fetch, reads them from the fields; a later
        // press overwrites them.
        Logger.getInstance().logError(TAG, "response > " + userEnteredUserName);
        // Only a placeholder is logged, never the password itself.
        Logger.getInstance().logError(TAG, "response > Password [hidden]");
        Logger.getInstance().logError(TAG, "response > isRememberClicked " + isRememberClicked);
        this.successCallBack = successCallBack;
        this.errorCallBack = errorCallBack;
        Logger.getInstance().logError(TAG, "response > SuccessCallback " + successCallBack);
        makeRequestForLogin(userEnteredUserName, userEnteredPassword, isRememberClicked);
        // Also starts a request on the shared Google helper with this module as listener. Its
        // results arrive in the GoogleLoginListener methods below, where Smart Lock save
        // completion triggers the user-details fetch.
        loginWithGPlusReqHelper = GoogleLoginHelper.getInstance();
        try{
        // Skipped silently when no activity is current; the login request above has already been
        // sent.
        if(getCurrentActivity()!=null)
        loginWithGPlusReqHelper.makeRequest(getCurrentActivity(), this, true, TAG + " >> onCreate");
        }catch(Exception e){
            e.printStackTrace();
        }

    }

/**
 * Lets JS close the screen; no callback is invoked, and nothing happens when no activity is
 * current.
 */
@ReactMethod
public void onClosePressed(){
    try{
        if(getCurrentActivity()!=null)
        getCurrentActivity().finish();
    }catch(Exception e){
        e.printStackTrace();
    }
}
    /**
     * Set for 1000 ms after a login or email-registration success event, suppressing duplicate
     * analytics events during that window.
     */
    private boolean fireOneTime = false;
    /**
     * Common end of every successful login or registration. It stores isNewUser in a field because
     * the later login broadcasts read it, then saves auth, email, user id, password and the
     * remember-me flag to UserProfile. The user-details fetch comes last because it reads the auth
     * saved here. For example, loginType 2 with isNewUser true records a sign-up with type
     * "g_plus".
     */
    private void onAuthenticationComplete(int loginType, boolean isNewUser, String email, String auth, String userId, String password, boolean isRememberMeChecked) {
        FirebaseAnalyticsHelper.setUserId(mActivity, (userId + ""));
        this.isNewUser = isNewUser;
        CommunityHeaderPrefs.getInstance().clearCredentials();
        Intent intent = new Intent();
        intent.setAction(mActivity.getString(StringRes.BROADCAST_ACTIONBAR_COUNT));
        mActivity.sendBroadcast(intent);
        LoginModel loginModel = new LoginModel(auth, email, userId + "");

        userProfileData = UserProfile.getInstance(mActivity);
        userProfileData.setRememberMe(isRememberMeChecked);

        userProfileData.saveLoginUser(loginModel);
        userProfileData.setPassword(password);

        // Any loginType other than 0, 1 or 2 leaves the type empty in the analytics calls.
        String registrationType = "";
        if (loginType == LoginType.FACEBOOK) {
            registrationType = "facebook";
        } else if (loginType == LoginType.G_PLUS) {
            registrationType = "g_plus";
        } else if (loginType == LoginType.NORMAL) {
            registrationType = "email";
        }
        if (isNewUser) {
            FirebaseAnalyticsHelper.trackSignup(mActivity, registrationType, "community", "" + userId, "");

        } else {
            FirebaseAnalyticsHelper.trackUserLogin(mActivity, registrationType, "community", "" + userId, "");
        }
        // Starts the shortlist, recently viewed and cart merge services now that a logged-in user
        // is saved.
        ActivityLauncher.startMergeShortlistService(mActivity);
        ActivityLauncher.startMergeShortlistServiceWithParams(mActivity, ProductListType.RECENTYL_VIEWED_LIST);
        ActivityLauncher.startMergeCartService(mActivity);

        // Starts token registration for the newly saved user.
        ServiceLauncher.startTokenRegistration(mActivity, true, TAG);


        // Check from SmartLock and finish Activity after parsing UserDetails response
        checkSmartLockAndFinishActivity("onAuthenticationComplete");


    }

    /**
     * Sends user-details tracking only when the profile reports a logged-in user. It uses the
     * no-argument UserProfile.getInstance, so the instance must already exist.
     */
    private void sendLotaMeEvent() {
        UserProfile profile = UserProfile.getInstance();
        app.analytics5.AnalyticsTracker tracker = app.analytics5.AnalyticsTracker.getInstance();
        if (profile.isLoggedIn())
            tracker.trackUserDetails();
    }

    /**
     * @return True -  if process required in this method
     * false - No User image found
     */
    private boolean saveSocialMediaProfileImg(final UserProfile userProfileData, final int childrenCount) {
            // Applies only when the profile has no photo and AppConstants.pendingScreenTitle is
            // non-empty. It then sends a personal-details update that uses that value as the photo
            // and copies the other fields from the saved profile. Returning true hands the
            // broadcast and the success callback over to the update callbacks.
            if ((TextUtils.isEmpty(userProfileData.getUserPhoto())) && !TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
                PersonalDetailsModel personalDetailsModel = new PersonalDetailsModel();
                personalDetailsModel.setFirstName(userProfileData.getFullName());
                personalDetailsModel.setUserPhoto(AppConstants.pendingScreenTitle);
                personalDetailsModel.setSex(userProfileData.getGender());
                personalDetailsModel.setPmNo(userProfileData.getMobile());
                personalDetailsModel.setMobileNo(userProfileData.getMobile());
                personalDetailsModel.setDateOfBirth(userProfileData.getDob());
                personalDetailsModel.setMaritalStatus(userProfileData.getMaritalStatus());
                personalDetailsModel.setAuth(userProfileData.getAuth());
                personalDetailsModel.setTryingToConceive(userProfileData.isTryingToConceive());
                // On success the photo is stored locally and the pending value is cleared, so a
                // later login does not resend it. The update error path still reports success to
                // JS but sends no login broadcast.
                UpdatePersonalDetailsRequestHelper requestHelper = new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {
                    @Override
                    public void onUpdateResult(boolean status, PersonalDetailsModel mModel) {
                        Logger.getInstance().logError(TAG, "updateUserProfileData in Expecting->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestSuccess");
                        userProfileData.setUserPhoto(AppConstants.pendingScreenTitle);
                        AppConstants.pendingScreenTitle = "";
                        Intent intent = new Intent(mActivity.getString(StringRes.BROADCAST_COMMUNITY_LOGIN));
                        intent.putExtra("login_status", true);
                        intent.putExtra("login_status_from", LoginRegisterModule.this.TAG + " commLoginRegisterUser");
                        intent.putExtra("isNewUserOnLogin", isNewUser);
                        intent.putExtra("childrenCountOnLogin", childrenCount);
                        mActivity.sendBroadcast(intent);
                        successCallBack.invoke("Success");
                        fetchUserDetailRequestCalled = false;
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorMessage) {
                        Logger.getInstance().logError(TAG, "updateUserProfileData->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestFailure");
                        successCallBack.invoke("Success");
                        fetchUserDetailRequestCalled = false;
                    }
                });
                requestHelper.sendUpdate(personalDetailsModel, TAG);

                // Tells onUserDetailSuccess not to broadcast or call back itself.
                return true;
            } else {
                return false;
            }
    }

    /**
     * Holds the screen name chosen by the most recent social flow. The attempt tracking in
     * onLoginWithGooglePlusPressed reads it before this press's callbacks set it, so it starts out
     * empty.
     */
    private String screenNameForGA = "";
    private String screenNameForGALogin = "Login Via Popup|Community";
    private String screenNameForGARegistration = "Register Via Popup|Community";

    @ReactMethod
    public void onLoginWithGooglePlusPressed(String isFromRegister, Callback successCallBack, Callback errorCallBack) {

        // A trimmed, case-insensitive "true" marks a registration and any other non-empty text
        // marks a login. A null or empty value keeps the previous setting.
        if (isFromRegister != null && isFromRegister.length() > 0) {
            if (isFromRegister.trim().equalsIgnoreCase("true")) {
                isFromRegisterGooglePlus = true;
            } else {
                isFromRegisterGooglePlus = false;
            }
        }

        Logger.getInstance().logError(TAG, "onLoginWith GooglePlus pressed ==> isFromRegister ==>" + isFromRegister);
        try {
            // The first argument is 2, the same value as LoginType.G_PLUS. The second argument is
            // true for a login attempt and false for a registration.
            if (isFromRegisterGooglePlus) {
                AnalyticsEvents.trackCommunityAuthAttempt(2, false, screenNameForGA);
            } else {
                AnalyticsEvents.trackCommunityAuthAttempt(2, true, screenNameForGA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // These overwrite the callback pair of any earlier flow; Google results report through
        // them.
        this.successCallBack = successCallBack;
        this.errorCallBack = errorCallBack;
        // The third argument is false here, unlike the true passed by the login and register
        // presses.
        loginWithGPlusReqHelper = GoogleLoginHelper.getInstance();
        try{
        if(getCurrentActivity()!=null)
        loginWithGPlusReqHelper.makeRequest(getCurrentActivity(), this, false, TAG + " >> Login with G+ click");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void onRegisterPress(String userEnteredEmail, String userEnteredMobile, String userEnteredPassword, Callback successCallBack, Callback errorCallBack) {

        // Stored before the request, because the registration callbacks and the later user-details
        // fetch read these fields.
        this.successCallBack = successCallBack;
        this.errorCallBack = errorCallBack;

        // Logs the email and the mobile number, but not the password.
        Logger.getInstance().logError(TAG, "onRegister pressed " + userEnteredEmail + "mobile:" + userEnteredMobile);

        // processType 0 is a normal registration, so names and both social tokens are sent empty.
        makeRequestForRegistration(userEnteredEmail, userEnteredMobile, userEnteredPassword, "", "", 0, "", "");
        // Starts the same Google helper request as onLoginPress, with this module as listener.
        loginWithGPlusReqHelper = GoogleLoginHelper.getInstance();
        try{
        if(getCurrentActivity()!=null)
        loginWithGPlusReqHelper.makeRequest(getCurrentActivity(), this, true, TAG + " >> onCreate");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // Returns "LoginRegisterModule", the module name seen from JS.
        return TAG;
    }

    /**
     * Method to make request for registration
     *
     * @param emailId
     * @param phoneNo
     * @param password
     * @param userFirstName
     * @param userLastName
     * @param processType   0 - For normal user, 1 - For Facebook, 2 - For Google
     * @param fbToken
     * @param googlePlusToken
     */
    public void makeRequestForRegistration(String emailId, String phoneNo, String password,
                                           String userFirstName, String userLastName, final int processType, String fbToken, String googlePlusToken) {

        // Builds a new helper for each request. Success and failure both report through the shared
        // callback pair, and success continues through onAuthenticationComplete with the
        // callback's registrationType as the login type.
        registerRequestHelper = new RegisterRequestHelper(new RegisterRequestHelper.RegisterCallback() {

            @Override
            public void onRegisterError(final String errorMsg, int errorCode) {


                errorCallBack.invoke(errorMsg);
                Logger.getInstance().logError(TAG, errorMsg);
                try {
                    AnalyticsTracker.trackGaEvent("register_community", "app register", "fail", errorMsg, screenNameForGARegistration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegisterSuccess(RegisterModel registerModel, String confirmPassword, int registrationType) {
                Logger.getInstance().logError(TAG, "onSuccess");
                Logger.getInstance().logDebug(TAG, "registerModel: " + registerModel);

                if (registerModel != null) {
                    // Needs a non-empty user id other than "0", plus either a new registration or
                    // a social type (1 or 2). So an email registration that matches an existing
                    // account takes the error branch, while a social sign-in with an existing
                    // account counts as a login. For example, type 2, isNewRegistration false and
                    // user id "123" leads to trackUserLogin.
                    if ((registerModel != null && registerModel.isNewRegistration() && !registerModel.getUserId().equalsIgnoreCase("0") && registerModel.getUserId().length() > 0)
                            || (registrationType == 1 && !registerModel.getUserId().equalsIgnoreCase("0") && registerModel.getUserId().length() > 0

                    ) || (registrationType == 2 && !registerModel.getUserId().equalsIgnoreCase("0") && registerModel.getUserId().length() > 0

                    )) {


                        // Remember-me is always false for registration and social sign-in. The
                        // password saved is the confirmPassword given by the callback.
                        onAuthenticationComplete(registrationType, registerModel.isNewRegistration(), registerModel.getEmail(), registerModel.getAuth(), registerModel.getUserId(), confirmPassword, false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(getCurrentActivity()!=null)
                                        getCurrentActivity().finish();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                        // The success event is sent only for email registration. The Google and
                        // Facebook flows send their own success events.
                        if (registrationType != 1 && registrationType != 2) {

                            try {
                                if (!fireOneTime) {
                                    fireOneTime = true;
                                    AnalyticsTracker.trackGaEvent("register_community", "app register", "success", "", screenNameForGARegistration);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            fireOneTime = false;
                                        }
                                    }, 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        // An empty server message becomes the generic server error. All three
                        // "already exists" variants collapse into one message, and "Invalid mobile
                        // no." becomes "Please enter valid mobile number".
                        String registerError = registerModel.getErrorMessage();
                        if (registerError == null || registerError.trim().length() == 0) {
                            registerError = mActivity.getString(StringRes.something_went_wrong_with_server);
                            Logger.getInstance().logError(TAG, registerError);
                        }

                        if (registerError.equalsIgnoreCase("An account already exists with the same email id & mobile no.")
                                || registerError.equalsIgnoreCase("An account already exists with the same email id.")
                                || registerError.equalsIgnoreCase("An account already exists with the same mobile no.")) {
                            registerError = "An EltaLia account already exists with the same E-Mail id & Mobile Number.";
                        } else if (registerError.equalsIgnoreCase("Invalid mobile no.")) {
                            registerError = "Please enter valid mobile number";
                        }

                        errorCallBack.invoke(registerError);
                        try {
                            AnalyticsTracker.trackGaEvent("register_community", "app register", "fail", "", screenNameForGARegistration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null model reaches JS as the text MODEL_NULL. A failure event is logged in
                    // onRegisterError and again here.
                    onRegisterError("MODEL_NULL", 130);
                    try {
                        AnalyticsTracker.trackGaEvent("register_community", "app register", "fail", "", screenNameForGARegistration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        registerRequestHelper.sendRegister(emailId, phoneNo, password, userFirstName, userLastName, processType, fbToken, googlePlusToken, true);

    }

    private RegisterRequestHelper registerRequestHelper;
    private LoginRequestHelper loginRequestHelper;
    /**
     * Written by onAuthenticationComplete and read by the broadcasts sent after the user-details
     * fetch.
     */
    private boolean isNewUser;

    /**
     * These values match the processType codes of makeRequestForRegistration: 0 normal, 1
     * Facebook, 2 Google.
     */
    private static class LoginType {

        public static final int NORMAL = 0;
        public static final int FACEBOOK = 1;
        public static final int G_PLUS = 2;
    }

    private UserProfile userProfileData;
    /**
     * True while a user-details request is pending; every result path of that request and of the
     * photo update resets it.
     */
    private boolean fetchUserDetailRequestCalled = false;


    /**
     * Unlike the constructor's listener, this has no null checks, so loginWithGPlusReqHelper must
     * already be set by one of the React methods before it runs.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
        loginWithGPlusReqHelper.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Holds the ReactApplicationContext despite the name; onHostDestroy sets it to null.
     */
    private Context mActivity;
    private GoogleLoginHelper loginWithGPlusReqHelper;

    /**
     * A single pair shared by all flows, so only the latest press's callbacks receive results.
     */
    private Callback successCallBack;
    private Callback errorCallBack;

    @Override
    public void onGooglePlusGetUserDetailsFailure(int errCode, String strErrMsg) {
        Logger.getInstance().logError(TAG, " onGooglePlusGetUserDetailsFailure Failure" + strErrMsg);
        errorCallBack.invoke("Failure");
        try {
            String gaCategory = "";
            if (isFromRegisterGooglePlus) {
                gaCategory = "register_community";
                screenNameForGA = screenNameForGARegistration;
            } else {
                gaCategory = "login_community";
                screenNameForGA = screenNameForGALogin;
            }
            AnalyticsTracker.trackGaEvent(gaCategory, "google", "fail", strErrMsg, screenNameForGA);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Set only by onLoginWithGooglePlusPressed and read by the Google result callbacks.
     */
    private boolean isFromRegisterGooglePlus = false;
    /**
     * Set by onLoginWithFacebookPressed and used in its attempt tracking.
     */
    private boolean isFromRegisterFacebook = false;

    // This is added for GooglePlus
    @Override
    public void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel _userDetailsModel, String gPlusSessionToken) {
        Logger.getInstance().logError(TAG, " onGooglePlusGetUserDetailsFailure Success");
        // Registration with processType 2 and the Google session token happens only when an email
        // is present; no password is sent. Without an email neither JS callback runs, yet the
        // success event below is still tracked.
        String emailId = _userDetailsModel.getEmail();
        if (emailId != null && emailId.trim().length() > 0)
            this.makeRequestForRegistration(emailId, "", "", _userDetailsModel.getFirstName(), _userDetailsModel.getLastName(), 2, "", gPlusSessionToken);
        try {
            String gaCategory = "";
            if (isFromRegisterGooglePlus) {
                gaCategory = "register_community";
                screenNameForGA = screenNameForGARegistration;
            } else {
                gaCategory = "login_community";
                screenNameForGA = screenNameForGALogin;
            }
            AnalyticsTracker.trackGaEvent(gaCategory, "google", "success", "", screenNameForGA);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGoogleSmartLockFetchSelectionFailure() {
        // Only logs; the JS callbacks are not invoked.
        Logger.getInstance().logError(TAG, " onGoogleSmartLockSelectionSuccess Failure");
    }

    @Override
    public void onGoogleSmartLockSaveCredentialsComplete() {
        Logger.getInstance().logError(TAG, "onGoogleSmartLockSaveCredentialsComplete() called");
        // Runs the user-details fetch; its fetchUserDetailRequestCalled guard stops this from
        // overlapping a fetch started by onAuthenticationComplete.
        checkSmartLockAndFinishActivity("onGoogleSmartLockSaveCredentialsComplete");
    }

    @Override
    public void onGoogleSmartLockSelectionSuccess(String username, String password) {
        // The returned username and password are not used.
        Logger.getInstance().logError(TAG, " onGoogleSmartLockSelectionSuccess Success");

    }

    /**
     * Method to make request for facebook sign
     */

    @ReactMethod
    public void onLoginWithFacebookPressed(String isFromRegister, Callback successCallBack, Callback errorCallBack) {
        // When isFromRegister is null or empty, the category stays empty and screenNameForGA keeps
        // its earlier value.
        String gaCategory = "";
        try {

            if (isFromRegister != null && isFromRegister.length() > 0) {
                if (isFromRegister.trim().equalsIgnoreCase("true")) {
                    isFromRegisterFacebook = true;
                    gaCategory = "register_community";
                    screenNameForGA = screenNameForGARegistration;
                } else {
                    isFromRegisterFacebook = false;
                    gaCategory = "login_community";
                    screenNameForGA = screenNameForGALogin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The LoginButton is never shown. It is configured here and driven by performClick at the
        // end, after permissions and the callback are set.
        final Activity activity = getCurrentActivity();
        final LoginButton login_button = new LoginButton(activity);

        Logger.getInstance().logError(TAG, "onLoginWith Facebook pressed ");
        this.successCallBack = successCallBack;
        this.errorCallBack = errorCallBack;
        // Requests the public profile and email permissions; the registration below is sent only
        // when the graph result contains an email.
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add(activity.getString(StringRes.public_profile));
        permissionNeeds.add(activity.getString(StringRes.EMAIL_FACEBOOK));
        login_button.setReadPermissions(permissionNeeds);
        fbGraphRequestHelper = new FacebookGraphHelper();

        final String finalGaCategory = gaCategory;
        // Uses the shared callbackManager, which gets Facebook activity results through the
        // listener registered in the constructor.
        login_button.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Logger.getInstance().logError(TAG, "loginResult >> onSuccess: " + loginResult);
                // Fetch the details of the current user with a graph request

                fbGraphRequestHelper.requestUserInfo(loginResult, new FacebookGraphHelper.FbUserCallback() {
                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        // A graph failure is only logged and tracked, always under the login
                        // category; the JS callbacks are not invoked.
                        Logger.getInstance().logError(TAG, "onGraphRequestError ErrorCode: " + errorCode + "\nMessage : " + errorMsg);
                        try {
                            AnalyticsTracker.trackGaEvent("login_community", "facebook", "fail", errorMsg, screenNameForGALogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(FbUserModel fbUserModel) {

                        Logger.getInstance().logError(TAG, "onGraphRequestComplete fbUserModel: " + fbUserModel);
                        // With an email, the Facebook user is saved and a type 1 registration is
                        // sent with the current access token. Without an email, the user is logged
                        // out of Facebook and nothing reaches JS. A null model shows a toast. The
                        // success event below is tracked in all three cases.
                        if (fbUserModel != null) {
                            if (fbUserModel.getEmail() != null && fbUserModel.getEmail().trim().length() > 0) {
                                UserProfile.getInstance(activity).saveFacebookUser(fbUserModel);
                                makeRequestForRegistration(fbUserModel.getEmail(), "", "", fbUserModel.getFirstName(),
                                        fbUserModel.getLastName(), 1, AccessToken.getCurrentAccessToken().getToken(), "");
                            } else {
                                NetworkUtils.logoutFacebook();
                            }
                        } else {
                            try {
                                Toast.makeText(getCurrentActivity(), activity.getString(StringRes.could_not_get_data), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        try {
                            AnalyticsTracker.trackGaEvent(finalGaCategory, "facebook", "success", "", screenNameForGA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onCancel() {
                // Cancelling only logs; JS gets no callback.
                Logger.getInstance().logError(TAG, "loginResult >> onCancel");
            }

            @Override
            public void onError(FacebookException error) {

                Logger.getInstance().logError(TAG, "loginResult >> onError: " + error);
                Logger.getInstance().logError(TAG, "loginResult >> onError: " + error.getMessage());
                // The Facebook error message is passed to JS unchanged.
                errorCallBack.invoke(error.getMessage());

                try {
                    AnalyticsTracker.trackGaEvent(finalGaCategory, "facebook", "fail", error.getMessage(), screenNameForGA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
        // Tracks the attempt before the click. The first argument 1 equals LoginType.FACEBOOK, and
        // the second is true for a login attempt.
        AnalyticsEvents.trackCommunityAuthAttempt(1, !isFromRegisterFacebook, screenNameForGA);
        login_button.performClick();
    }

    /**
     * No work is needed when the host resumes.
     */
    @Override

    public void onHostResume() {

    }

    /**
     * No work is needed when the host pauses.
     */
    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Drops the Google helper reference only when a login request helper exists, that is,
        // after an email login was attempted. mActivity is always cleared.
        if(loginRequestHelper != null) loginWithGPlusReqHelper = null;
        if (mActivity != null) {
            mActivity = null;
            Logger.getInstance().logError(TAG, "///??? mActivity");
        }
    }

    /**
     * New intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
