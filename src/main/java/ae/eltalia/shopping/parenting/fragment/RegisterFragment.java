/*
 * Runs the account registration form and the Facebook and Google sign-up paths, then completes the
 * signed-in session. The three paths call registerPresenter.sendRegister with a type code of 0 for
 * the form, 1 for Facebook and 2 for Google, and the helper answers through onRegisterSuccess or
 * onRegisterError. A successful answer is saved to UserProfile and handed to onAuthSuccess. That
 * method records analytics and starts the merge and token services. For the form it then goes
 * through Google Smart Lock, whose save-complete callback calls fetchUserDetailsAndFinish; the
 * social paths call fetchUserDetailsAndFinish directly. That method loads the user details, may
 * push pending profile fields, broadcasts the login-status change and hides the host's progress
 * dialog. The host activity must be an AccLoginRegister, because the fragment casts it in many
 * places.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.InputValidator;
import app.common.LoginSyncUtils;
import app.common.ProductListType;
import app.common.ServiceLauncher;
import app.config.AppConstants;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.analytics3.FacebookGraphHelper;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.LoginCallbacks;
import app.analytics5.MoengageAnalytics;
import app.googlelogin.GoogleLoginHelper;
import app.log.Logger;
import app.models2.GooglePlusUserDetailsModel;
import app.network.requests.RegisterRequestHelper;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccLoginRegister;
import ae.eltalia.shopping.parenting.service.MergeShortlistProductService;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.MergeCartService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import eltalia.commonlibrary.api.network.model.FbUserModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.RegisterModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Displays the registration form.</p>
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, RegisterRequestHelper.RegisterCallback, GoogleLoginHelper.GoogleLoginListener {

    /**
     * These custom buttons are plain TextViews; their clicks all arrive at onClick and are told
     * apart by view id.
     */
    private TextView registerButton, facebookRegisterButton, googleRegisterButton;
    private EditText emailEditText;
    private EditText countryCodeEditText;
    private EditText mobileEditText;
    private EditText passwordEditText;
    private EditText retypePasswordEditText;
    /**
     * Each error label sits under its field and is switched only between VISIBLE and INVISIBLE in
     * this class, so the label keeps its space and the form does not shift when errors appear.
     */
    private TextView emailError, mobileError, passwordError, retypePasswordError;
    /**
     * Each checkbox is paired with one password field through addShowHidePasswordWatcher in
     * initViews.
     */
    private CheckBox passwordCheckBox;
    private CheckBox retypePasswordCheckBox;
    /**
     * Shared instance from GoogleLoginHelper.getInstance(); onDestroy releases it with
     * clearInstance and nulls this reference.
     */
    private GoogleLoginHelper googleSignInHelper;
    private FacebookGraphHelper facebookFetcher;
    // Instance variables
    private Context appContext;
    /**
     * Set in onAttach and nulled in onDestroy; code that runs after a network reply checks it, or
     * assumes it, before casting to AccLoginRegister.
     */
    private Activity hostActivity;
    /**
     * Created in initViews with this fragment as the callback, so every register reply lands in
     * onRegisterSuccess or onRegisterError.
     */
    private RegisterRequestHelper registerPresenter;
    /**
     * Copied from onAuthSuccess so the later login-status broadcasts can report it as the
     * isNewUserOnLogin extra.
     */
    private boolean newUserOnLogin;

    /* FACEBOOK LOGIN RELATED */
    public LoginButton facebookLoginButton;
    /**
     * Facebook SDK callback manager; onActivityResult must forward results to it, or the
     * LoginButton callback registered in initViews never fires.
     */
    private CallbackManager callbackManager;

    /**
     * Used both as the log tag and as a prefix for the source strings handed to helpers and put
     * into broadcasts.
     */
    private String logTag = "RegisterFragment";
    /**
     * Page name taken from the host in initViews and attached to every analytics event by
     * trackEvent; it stays empty when the host is not an AccLoginRegister.
     */
    private String sourceScreen = "";
    /**
     * Set when a user-details request is sent and cleared on each completion path: details error,
     * a success that needs no profile update, and both results of the profile update.
     */
    private boolean requestInProgress = false;

    /**
     * <p>Default empty constructor required for the most Fragments.</p>
     */
    public RegisterFragment() {
    }

    /**
     * <p>Used for initiating the merge cart service</p>
     *
     * @param pContext for which the service is to be initiated
     */
    private void startMergeCartService(Context pContext) {
        // INITIATE THE SERVICE ONLY IF NETWORK IS AVAILABLE
        if (AppUtils2.isNetworkAvailable(pContext)) {
            // Without a network connection the service is simply not started; nothing in this
            // method tries again later.
            Intent mergeServiceIntent = new Intent(pContext, MergeCartService.class);
            pContext.startService(mergeServiceIntent);
        }
    }

    /**
     * <p>Used for showing toast messages</p>
     *
     * @param pMessageText - Message string to be shown in the toast
     */
    private void showToast(String pMessageText) {
        // Uses appContext, so this works only between onAttach and onDestroy, while that field is
        // set.
        Toast.makeText(appContext, pMessageText, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param type            <p>Login Type (Email or Facebook or Google)</p>
     * @param isNewUser       <p>True if new user</p>
     * @param emailId         <p>Email address of the user</p>
     * @param auth            <p>Auth received in the response</p>
     * @param customerId      <p>User Id received in the response</p>
     * @param userChosenEmail <p>Target user email Id.</p>
     */
    private void onAuthSuccess(final int type, final boolean isNewUser, String emailId,
                               String auth, final String customerId, String userChosenEmail) {
        // Concatenating with an empty string turns the id into text; a null id becomes the word
        // "null" rather than a null argument.
        FirebaseAnalyticsHelper.setUserId(hostActivity, "" + customerId);

        // Stored before the analytics calls so that fetchUserDetailsAndFinish and the
        // profile-update callback can put it in their broadcasts.
        newUserOnLogin = isNewUser;


        // The provider defaults to EMAIL; type 1 maps to FB and type 2 to GOOGLE. For example, a
        // Google login sends the action "Login:g_plus" with its quotes. A type outside 0 to 2
        // keeps EMAIL and an empty label.
        LoginCallbacks.LoginProvider loginProvider = LoginCallbacks.LoginProvider.EMAIL;
        String labelName = "";
        if (type == 1) {
            loginProvider = LoginCallbacks.LoginProvider.FB;
            labelName = "facebook";
        } else if (type == 2) {
            loginProvider = LoginCallbacks.LoginProvider.GOOGLE;
            labelName = "g_plus";
        } else if (type == 0) {
            labelName = "email";
        }


        // New users get the registration analytics, the onRegistrationDone call and the provider
        // change; returning users get only the login analytics.
        if (isNewUser) {
            // The action keeps the literal quote characters. For Facebook it is
            // "Registered-facebook" (quotes included), as a login below gives "Login:facebook".
            trackEvent("Registration", "\"Registered-" + labelName + "\"", null, null);
            // The same label and customer id go to MoEngage and Firebase; trackCart gets the value
            // 3 in both branches, paired with either "Registration" or "Login".
            MoengageAnalytics.trackNotificationClick(appContext, labelName, customerId + "");
            MoengageAnalytics.trackCart(appContext, 3, "Registration");
            FirebaseAnalyticsHelper.trackSignup(appContext, labelName, "examplestore", "" + customerId, "");

            onRegistrationDone(type);
            // Only registrations report a provider change; the login branch never calls this.
            LoginCallbacks.onProviderChanged(appContext, loginProvider);
        } else {
            trackEvent("Login Success", "\"Login:" + labelName + "\"", null, null);
            MoengageAnalytics.trackNotificationOpen(hostActivity, labelName, customerId + "");
            MoengageAnalytics.trackCart(hostActivity, 3, "Login");
            FirebaseAnalyticsHelper.trackUserLogin(hostActivity, labelName, "examplestore", "" + customerId, "");

        }


        // Two merge-shortlist service starts: the first carries no list type extra, the second
        // carries the recently-viewed list type. Both rely on getActivity() being non-null at this
        // point.
        Intent shortListServiceIntent = new Intent(getActivity(), MergeShortlistProductService.class);
        getActivity().startService(shortListServiceIntent);

        Intent intentRecentList = new Intent(getActivity(), MergeShortlistProductService.class);
        intentRecentList.putExtra(ActivityLauncher.recentListTypeKey, ProductListType.RECENTYL_VIEWED_LIST);
        getActivity().startService(intentRecentList);


        // MERGE ANONYMOUS CART
        startMergeCartService(appContext);

        // SEND DEVICE TOKEN ID
        ServiceLauncher.startTokenRegistration(getActivity(), true, logTag);

        // The cast throws if the host is not an AccLoginRegister; with a valid host the keyboard
        // is hidden before the next screen step.
        if (hostActivity != null) {
            AccLoginRegister accountLogin = (AccLoginRegister) hostActivity;
            if (accountLogin != null) {
                AppUtils2.hideKeyboard(hostActivity);
            }
        }

        // For form registration (type 0) control passes to Smart Lock with the email and the
        // caller's userChosenEmail value, and the details fetch waits for
        // onGoogleSmartLockSaveCredentialsComplete; Facebook and Google go straight to the fetch.
        if (type == 0) {
            googleSignInHelper.onSmartLockEvent(emailId, userChosenEmail);
        } else {
            fetchUserDetailsAndFinish();
        }
    }

    private void onRegistrationDone(int type) {
    }

    /**
     * <p>Checks if all the entries of registration form are in valid format to move further</p>
     */
    private void submitRegistrationForm() {
        // Email and mobile are trimmed, but both passwords are read as typed, so leading or
        // trailing spaces count and must match exactly.
        String emailId = emailEditText.getText().toString().trim();
        String mCountryCode = countryCodeEditText.getText().toString().trim();
        String mobile = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        String retypePassword = retypePasswordEditText.getText().toString();

        // CHECK FOR VALIDATION
        boolean isValidEmail = InputValidator.isValidEmail(emailId);

        // Any single failed check sends the whole form to the error branch, which then sets every
        // label on its own, so several errors can show at once. The country code is checked only
        // as part of isValidMobile.
        if (app.common.AppUtils.isBlank(emailId) || !InputValidator.isValidMobile(mCountryCode, mobile) || app.common.AppUtils.isBlank(password) || app.common.AppUtils.isBlank(retypePassword) || !isValidEmail || !password.equals(retypePassword)) {  // SOME FIELD IS INVALID

            // Email message order: blank first, then a failure of the strict check, and otherwise
            // the badly-formatted message, which appears when the strict check passes but
            // isValidEmail still fails.
            if (!app.common.AppUtils.isBlank(emailId) && isValidEmail) {
                emailError.setVisibility(View.INVISIBLE);
            } else {
                if (app.common.AppUtils.isBlank(emailId)) {
                    emailError.setText(R.string.login_error_email_not_entered);
                } else if (!isValidEmail) {
                    if (!InputValidator.isValidEmailStrict(emailId)) {
                        emailError.setText(R.string.login_error_email_not_valid_extra);
                    } else {
                        emailError.setText(R.string.login_email_badly_formatted);
                    }
                }
                emailError.setVisibility(View.VISIBLE);
            }

            // Blank mobile shows the not-entered message; a typed number that isValidMobile
            // rejects for the current country code shows the invalid-phone message.
            if (!app.common.AppUtils.isBlank(mobile) && InputValidator.isValidMobile(mCountryCode, mobile)) {
                mobileError.setVisibility(View.INVISIBLE);
            } else {
                if (app.common.AppUtils.isBlank(mobile)) {
                    mobileError.setText(R.string.login_error_mobile_not_entered);
                } else if (!InputValidator.isValidMobile(mCountryCode, mobile)) {
                    mobileError.setText(R.string.customer_login_invalid_phone_error);
                }
                mobileError.setVisibility(View.VISIBLE);
            }

            // The first password is only checked for being blank; no length or strength rule is
            // applied in this method.
            if (app.common.AppUtils.isBlank(password)) {
                passwordError.setText(R.string.login_error_password_not_entered);
                passwordError.setVisibility(View.VISIBLE);
            } else {
                passwordError.setVisibility(View.INVISIBLE);
            }

            // Blank wins over mismatch: a password "abc1" with retype "abc2" shows the mismatch
            // text, while an empty retype shows the not-entered text.
            if (app.common.AppUtils.isBlank(retypePassword) || !password.equals(retypePassword)) {
                if (app.common.AppUtils.isBlank(retypePassword)) {
                    retypePasswordError.setText(R.string.login_error_retype_password_not_entered);
                } else if (!password.equals(retypePassword)) {
                    retypePasswordError.setText(R.string.login_error_password_match_error);
                }
                retypePasswordError.setVisibility(View.VISIBLE);
            } else {
                retypePasswordError.setVisibility(View.INVISIBLE);
            }
        } else {
            // ALL ENTRIES IS VALID - PASS THEM NOW
            if (app.common.AppUtils.isBlank(mCountryCode)) {
                countryCodeEditText.setText(R.string.login_default_uae_country_code);
                mCountryCode = countryCodeEditText.getText().toString().trim();
            }

            // Every check passed, so all four labels are hidden before the request goes out.
            emailError.setVisibility(View.INVISIBLE);
            mobileError.setVisibility(View.INVISIBLE);
            passwordError.setVisibility(View.INVISIBLE);
            retypePasswordError.setVisibility(View.INVISIBLE);

            // CHECK THE COUNTRY CODE OF MOBILE NO.
            // NOW APPEND THE COUNTRY CODE WITH MOBILE NO.
            if (!mCountryCode.startsWith("+")) {
                // A code typed without a plus gets one, so "44" and "+44" produce the same
                // request.
                mCountryCode = "+" + mCountryCode;
            }
            // The mobile number is sent as code, hyphen, number. For example, code "+44" and mobile
            // "7700900123" give "+44-7700900123".
            mobile = mCountryCode + "-" + mobile;

            // SEND REGISTER REQUEST TO CUSTOMER
            ((AccLoginRegister) hostActivity).showProgressDialog();
            // Form registration sends empty names and social fields with type code 0. The progress
            // dialog shown just before is hidden later by onRegisterError, the failure branch of
            // onRegisterSuccess or the handlers reached through fetchUserDetailsAndFinish.
            registerPresenter.sendRegister(emailId, mobile, password, "", "", 0, "", "", false);
        }
    }

    /**
     * Save pending details to User Profile client side if pending.
     *
     * @param profile        {@link UserProfile} to be updated.
     * @param childrenNumber Number of children.
     * @return {@code true} whether user profile needs to be updated, otherwise {@code false}.
     */
    private boolean updateUserProfileIfIncomplete(final UserProfile profile, final int childrenNumber) {
        // Returns true once an update request is sent; from then on its callbacks, not the caller,
        // send the broadcast, hide the dialog and clear requestInProgress.
        String userPhoto;
        String firstname = "";
        boolean updateUserProfile = false;

        Logger.getInstance().logError(logTag, "name: " + profile.getUserPhoto() + "   Const:name: " + AppConstants.pendingScreenTitle + "    url: " + profile.getFullName() + "  " + AppConstants.pendingScreenType);

        // A pending value fills a field only when the profile's own value is empty and the pending
        // value is not. Either fill marks the profile for update; for example an empty photo with
        // pendingScreenTitle set sends that title as the photo.
        if (TextUtils.isEmpty(profile.getUserPhoto()) && !TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
            userPhoto = AppConstants.pendingScreenTitle;
            updateUserProfile = true;
        } else {
            userPhoto = profile.getUserPhoto();
        }

        if (TextUtils.isEmpty(profile.getFullName()) && !TextUtils.isEmpty(AppConstants.pendingScreenType)) {
            firstname = AppConstants.pendingScreenType;
            updateUserProfile = true;
        } else {
            firstname = profile.getFullName();
        }

        if (updateUserProfile) {
            // Final copies so the anonymous callback can write the same values back to the profile
            // after the server answers.
            final String pendingName = firstname, pendingPhoto = userPhoto;
            // The remaining request fields come from the stored profile; the mobile is sent as
            // both PmNo and MobileNo.
            PersonalDetailsModel personalDetailsModel = new PersonalDetailsModel();
            personalDetailsModel.setFirstName(pendingName);
            personalDetailsModel.setUserPhoto(pendingPhoto);
            personalDetailsModel.setSex(profile.getGender());
            personalDetailsModel.setPmNo(profile.getMobile());
            personalDetailsModel.setMobileNo(profile.getMobile());
            personalDetailsModel.setDateOfBirth(profile.getDob());
            personalDetailsModel.setMaritalStatus(profile.getMaritalStatus());
            personalDetailsModel.setAuth(profile.getAuth());
            personalDetailsModel.setTryingToConceive(profile.isTryingToConceive());
            new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {

                @Override
                public void onUpdateResult(boolean status, PersonalDetailsModel personalDetailsModel) {
                    Logger.getInstance().logError(logTag, "updateUserProfileData in Expecting->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestSuccess");
                    // Runs for any result, without consulting the status argument. The pending
                    // values go into the local profile, and the shared AppConstants fields are
                    // emptied so they are not pushed again on a later login.
                    profile.setUserPhoto(pendingPhoto);
                    AppConstants.pendingScreenTitle = "";
                    profile.setUsername(pendingName);
                    AppConstants.pendingScreenType = "";
                    // Same login-status broadcast as the no-update path in
                    // fetchUserDetailsAndFinish, but sent only after the update has answered.
                    Intent broadcastIntent = new Intent(appContext.getString(R.string.intent_action_login_status_changed));
                    broadcastIntent.putExtra("login_status", true);
                    broadcastIntent.putExtra("login_status_from", logTag + " registerUser");
                    broadcastIntent.putExtra("isNewUserOnLogin", newUserOnLogin);
                    broadcastIntent.putExtra("childrenCountOnLogin", childrenNumber);
                    appContext.sendBroadcast(broadcastIntent);
                    ((AccLoginRegister) hostActivity).hideProgressDialog();
                    requestInProgress = false;
                }

                @Override
                public void onUpdateError(int errorCode, String errorMessage) {
                    // On failure the pending AppConstants values stay set and no login-status
                    // broadcast is sent from this path.
                    Logger.getInstance().logError(logTag, "updateUserProfileData->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestFailure");
                    ((AccLoginRegister) hostActivity).hideProgressDialog();
                    requestInProgress = false;
                }
            }).sendUpdate(personalDetailsModel, logTag);
            return true;
        }
        return false;
    }

    private void trackEvent(String category, String action, String label, String value) {
        // Every analytics event from this fragment goes through here so that it carries
        // sourceScreen.
        AnalyticsTracker.trackGaEvent(category, action, label, value, sourceScreen);
    }

    /**
     * <p>Once user is logged in with the email or mobile - this will fetch the user details.</p>
     */
    private void fetchUserDetailsAndFinish() {
        Logger.getInstance().logError(logTag, "checkSmartLockAndFinishActivity");
        // STORE THE USER DETAILS AFTER SUCCESSFUL LOGIN
        final UserProfile profile = UserProfile.getInstance(appContext);
        // The helper and its callback are built first; the request itself is sent only by the
        // guard at the end of this method.
        UserDetailRequestHelper requestHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails model) {
                Logger.getInstance().logError(logTag, "onUserDetailResponseSuccess 1==>" + System.currentTimeMillis());
                // Details are saved before the cookies are injected into the host's webView, and
                // injection happens only when the host is an AccLoginRegister.
                profile.saveUserDetails(response, model.getPersonalDetails(), true);
                Logger.getInstance().logError(logTag, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());
                if (getActivity() != null) {
                    if (getActivity() instanceof AccLoginRegister) {
                        LoginSyncUtils.injectLoginCookies(model.getPersonalDetails().getAuth(), model.getPersonalDetails().getUserID() + "", model.getPersonalDetails().getEmailAddress(), ((AccLoginRegister) getActivity()).webView);
                    }
                }

                // A null child list counts as zero children; a list of two sends
                // childrenCountOnLogin 2.
                int childrenCount = 0;
                if (model.getChildDetailsList() != null) {
                    childrenCount = model.getChildDetailsList().size();
                }

                // When a profile update was started, its callbacks finish the flow; otherwise this
                // branch broadcasts, hides the dialog and releases the guard.
                boolean isUpdating = updateUserProfileIfIncomplete(profile, childrenCount);
                if (!isUpdating) {
                    Intent broadcastIntent = new Intent(appContext.getString(R.string.intent_action_login_status_changed));
                    broadcastIntent.putExtra("login_status", true);
                    broadcastIntent.putExtra("login_status_from", logTag + " registerUser");
                    broadcastIntent.putExtra("isNewUserOnLogin", newUserOnLogin);
                    broadcastIntent.putExtra("childrenCountOnLogin", childrenCount);
                    appContext.sendBroadcast(broadcastIntent);
                    ((AccLoginRegister) hostActivity).hideProgressDialog();
                    requestInProgress = false;
                }
            }

            @Override
            public void onUserDetailError(int errorCode, String errorMessage) {
                ((AccLoginRegister) hostActivity).hideProgressDialog();
                // An error hides the dialog and releases the guard, but sends no login-status
                // broadcast.
                requestInProgress = false;
            }

        });

        // If a details request is already in flight, the helper built above is dropped and nothing
        // is sent.
        if (!requestInProgress) {
            requestInProgress = true;
            requestHelper.requestManual(profile.getAuth(), logTag);
        }
    }

    /**
     * <p>Used for clearing the focus of all the fields</p>
     */
    private void clearAllFocus() {
        // Clearing focus fires onFocusChange with hasFocus false for the field that had focus, so
        // a blank country code is refilled with the default before validation reads it.
        emailEditText.clearFocus();
        countryCodeEditText.clearFocus();
        mobileEditText.clearFocus();
        passwordEditText.clearFocus();
        retypePasswordEditText.clearFocus();
    }

    /**
     * <p>Used for initializing the views of the fragment</p>
     *
     * @param rootView - layout view of the register fragment to get the XML ids.
     */
    private void initViews(View rootView) {

        // Reset on each view creation, then replaced with the host's page name when the host is an
        // AccLoginRegister.
        sourceScreen = "";
        if (getActivity() instanceof AccLoginRegister) {
            sourceScreen = ((AccLoginRegister) getActivity()).pageName;
        }

        emailEditText = (EditText) rootView.findViewById(R.id.registerEmailEditText);
        countryCodeEditText = (EditText) rootView.findViewById(R.id.registerCountryCodeEditText);
        mobileEditText = (EditText) rootView.findViewById(R.id.registerMobileEditText);
        passwordEditText = (EditText) rootView.findViewById(R.id.registerPasswordEditText);
        retypePasswordEditText = (EditText) rootView.findViewById(R.id.registerRetypePasswordEditText);


        emailError = (TextView) rootView.findViewById(R.id.registerEmailError);
        mobileError = (TextView) rootView.findViewById(R.id.registerMobileError);
        passwordError = (TextView) rootView.findViewById(R.id.registerPasswordError);
        retypePasswordError = (TextView) rootView.findViewById(R.id.registerRetypePasswordError);

        registerButton = (TextView) rootView.findViewById(R.id.registerFormRegisterButton);
        facebookRegisterButton = (TextView) rootView.findViewById(R.id.registerFormRegisterFacebook);
        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.registration_facebook_login_button);
        googleRegisterButton = (TextView) rootView.findViewById(R.id.registerFormRegisterGooglePlus);
        passwordCheckBox = (CheckBox) rootView.findViewById(R.id.passwordCheckBox);
        retypePasswordCheckBox = (CheckBox) rootView.findViewById(R.id.retypePasswordCheckBox);

        // Register and Facebook clicks go to onClick; the Done action on the retype field goes to
        // onEditorAction, which submits like the register button.
        registerButton.setOnClickListener(this);
        facebookRegisterButton.setOnClickListener(this);
        retypePasswordEditText.setOnEditorActionListener(this);

        emailEditText.setOnFocusChangeListener(this);
        // Email gets a watcher built by AppUtils.createNoSpaceWatcher.
        emailEditText.addTextChangedListener(AppUtils.createNoSpaceWatcher(emailEditText));

        countryCodeEditText.setOnFocusChangeListener(this);
        mobileEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);

        retypePasswordEditText.setOnFocusChangeListener(this);
        AppUtils.addShowHidePasswordWatcher(passwordEditText, passwordCheckBox, logTag + " >> Password");
        AppUtils.addShowHidePasswordWatcher(retypePasswordEditText, retypePasswordCheckBox, logTag + " >> Retype Password");
        googleRegisterButton.setOnClickListener(this);

        /////////////// FOR LOGIN VIA FACEBOOK & GOOGLE
        registerPresenter = new RegisterRequestHelper(this);
        facebookFetcher = new FacebookGraphHelper();
        // The Google helper is the shared instance; onDestroy releases it.
        googleSignInHelper = GoogleLoginHelper.getInstance();

        // INITIALIZE FACEBOOK CALLBACK MANAGER
        callbackManager = CallbackManager.Factory.create();
        // FACEBOOK READ PERMISSIONS INITIALIZATION
        facebookLoginButton.setFragment(this);
        // The email permission matters: the Graph success callback refuses to register without an
        // email.
        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        facebookLoginButton.setReadPermissions(permissionNeeds);

        // SET CALLBACK FOR FACEBOOK
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.getInstance().logError(logTag, "fbLoginButton >> loginResult: " + loginResult);

                // The login result is turned into profile data by a Graph request, and
                // registration proceeds only from its success callback.
                facebookFetcher.requestUserInfo(loginResult, new FacebookGraphHelper.FbUserCallback() {


                    @Override
                    public void onError(final String message, final int errorCode) {
                        // Only logged; no progress dialog has been shown yet on the Facebook path,
                        // so there is nothing to hide.
                        Logger.getInstance().logError(logTag, "onGraphRequestError ErrorCode: " + errorCode + "\nMessage : " + message);
                    }

                    @Override
                    public void onSuccess(final FbUserModel result) {
                        if (result != null) {
                            // The email must be non-null and non-blank after trimming. Otherwise
                            // the Facebook session is logged out and a permissions message is
                            // shown instead of registering with type code 1.
                            if (result.getEmail() != null && result.getEmail().trim().length() > 0) {
                                // SAVE THE FACEBOOK USER DETAILS LOCALLY
                                UserProfile.getInstance(appContext).saveFacebookUser(result);
                                ((AccLoginRegister) hostActivity).showProgressDialog();
                                // NOW SEND A REGISTER REQUEST TO CUSTOMER
                                registerPresenter.sendRegister(result.getEmail(), "", "", result.getFirstName(), result.getLastName(), 1, AccessToken.getCurrentAccessToken().getToken(), "", false);
                            } else {
                                NetworkUtils.logoutFacebook();
                                Toast.makeText(appContext, getString(R.string.login_facebook_permissions_not_granted), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null Graph result shows the server-communication message and stops
                            // the flow.
                            showToast(hostActivity.getResources().getString(R.string.login_server_communication_problem));
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only logs; the form stays as it was.
                Logger.getInstance().logError(logTag, "fbLoginButton >> onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                Logger.getInstance().logError(logTag, "fbLoginButton >> FacebookException");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the Facebook callback manager and then to the Google helper.
        super.onActivityResult(requestCode, resultCode, data);
        // PASS THE DATA TO FACEBOOK SDK TO COMPLETE ITS WORK
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
        // PASS THE DATA TO GOOGLE PLUS SIGN-IN TO COMPLETE ITS WORK
        googleSignInHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // GET CONTEXT OBJECT IN THIS STEP
        super.onAttach(activity);
        // The activity's base context backs toasts, broadcasts and service starts until onDestroy
        // nulls it.
        appContext = activity.getBaseContext();
        hostActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerFormRegisterButton:
                // Focus is cleared before validation so focus-loss handlers run first, and the old
                // errors are hidden so only the new result shows.
                clearAllFocus();
                emailError.setVisibility(View.INVISIBLE);
                mobileError.setVisibility(View.INVISIBLE);
                passwordError.setVisibility(View.INVISIBLE);
                retypePasswordError.setVisibility(View.INVISIBLE);

                // Without network the settings dialog is shown and the form is not validated.
                if (AppUtils2.isNetworkAvailable(hostActivity)) {
                    submitRegistrationForm();
                } else {
                    DialogUtils.showSettingsDialog(hostActivity);
                }
                break;
            case R.id.registerFormRegisterGooglePlus:
                // The dialog is shown before the Google request; it is hidden by the Google
                // failure callback, the blank-email case or the later register handlers.
                clearAllFocus();
                ((AccLoginRegister) hostActivity).showProgressDialog();
                googleSignInHelper.makeRequest(hostActivity, this, false, logTag + " >> login click g+ register screen");
                break;
            case R.id.registerFormRegisterFacebook:
                clearAllFocus();
                if (AppUtils2.isNetworkAvailable(hostActivity)) {
                    AnalyticsTracker.trackScreenName("Register with facebook");
                    // Tracks the screen name, then forwards the click to the SDK LoginButton,
                    // whose callback from initViews continues the flow.
                    facebookLoginButton.performClick();
                } else {
                    DialogUtils.showSettingsDialog(hostActivity);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and initViews wires every view and helper
        // before the view is returned.
        View rootView = inflater.inflate(R.layout.fragment_register_form, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the shared Google helper and drops the activity, context and Facebook helper
        // references, so later callbacks see null here.
        if (googleSignInHelper != null) {
            GoogleLoginHelper.clearInstance();
            googleSignInHelper = null;
        }
        if (hostActivity != null) {
            hostActivity = null;
        }

        if (appContext != null) {
            appContext = null;
        }

        if (facebookFetcher != null) {
            facebookFetcher = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Done on the retype field, the only view with this listener, submits the form exactly
        // like the register button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils2.hideKeyboard(hostActivity);
            if (view.hasFocus()) {
                view.clearFocus();
            }
            clearAllFocus();

            emailError.setVisibility(View.INVISIBLE);
            mobileError.setVisibility(View.INVISIBLE);
            passwordError.setVisibility(View.INVISIBLE);
            retypePasswordError.setVisibility(View.INVISIBLE);

            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                submitRegistrationForm();
            } else {
                DialogUtils.showSettingsDialog(hostActivity);
            }
            return true;
        }
        // Other editor actions return false, so the default keyboard handling still applies.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Every view registered for focus changes in initViews is an EditText, so the cast holds;
        // the cursor moves to the end of the text.
        if (hasFocus) {
            EditText editText = (EditText) view;
            editText.setSelection(editText.getText().length());
        }
        int id = view.getId();
        switch (id) {

            // The mobile length limit is set each time the field gains focus: 9 when the country
            // code text equals the default code resource, 16 otherwise. For example, code "+44"
            // gives 16; a later code change applies on the next focus.
            case R.id.registerMobileEditText:
                if (hasFocus) {
                    if (countryCodeEditText.getText().toString().equals(hostActivity.getResources().getString(R.string.login_default_uae_country_code))) {
                        InputFilter[] lengthArray = new InputFilter[1];
                        lengthArray[0] = new InputFilter.LengthFilter(9);
                        mobileEditText.setFilters(lengthArray);
                    } else {
                        InputFilter[] lengthArray = new InputFilter[1];
                        lengthArray[0] = new InputFilter.LengthFilter(16);
                        mobileEditText.setFilters(lengthArray);
                    }
                }
                break;

            case R.id.registerCountryCodeEditText:

                // Leaving the country-code field blank refills it with the default code.
                if (!hasFocus) {
                    if (app.common.AppUtils.isBlank(countryCodeEditText.getText().toString())) {
                        countryCodeEditText.setText(R.string.login_default_uae_country_code);
                    }
                }
                break;
        }
    }

    @Override
    public void onGooglePlusGetUserDetailsFailure(int errorCode, String errorMessage) {
        ((AccLoginRegister) hostActivity).hideProgressDialog();
        Logger.getInstance().logDebug(logTag, "onGooglePlusGetUserDetailsFailure: Error Code: " + errorCode + "\nError Message: " + errorMessage);
    }

    @Override
    public void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel userDetailsModel, String socialNetworkId) {
        // GOOGLE PLUS USER DETAILS FETCHED SUCCESSFULLY
        String emailId = userDetailsModel.getEmail();
        // With a non-blank email, registration is sent with type code 2 and the social network id;
        // a missing email just hides the dialog.
        if (emailId != null && emailId.trim().length() > 0) {
            // SEND A REGISTER REQUEST TO CUSTOMER - PRESENTER FOR GOOGLE PLUS REGISTRATION
            registerPresenter.sendRegister(emailId, "", "", userDetailsModel.getFirstName(), userDetailsModel.getLastName(), 2, "", socialNetworkId, false);
        } else {
            ((AccLoginRegister) hostActivity).hideProgressDialog();
        }
    }

    @Override
    public void onGoogleSmartLockFetchSelectionFailure() {
        // Only logged; the flow does not continue from this callback.
        Logger.getInstance().logError(logTag, "onGoogleSmartLockFetchSelectionFailure() called");
    }

    @Override
    public void onGoogleSmartLockSaveCredentialsComplete() {
        Logger.getInstance().logError(logTag, "onGoogleSmartLockSaveCredentialsComplete() called");
        // Continuation of the form path: onAuthSuccess waits for this callback before fetching
        // user details.
        fetchUserDetailsAndFinish();
    }

    @Override
    public void onGoogleSmartLockSelectionSuccess(String username, String password) {
        // Only the username is logged; the selected credentials are not used here.
        Logger.getInstance().logError(logTag, "onGoogleSmartLockSelectionSuccess() called with: userName = [" + username + "]");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop");
    }

    /**
     * <p>Received in case of network error</p>
     *
     * @param error     - Error message of the network error
     * @param errorCode - Error code of the network error
     */
    @Override
    public void onRegisterError(String error, int errorCode) {
        // The dialog is hidden only while attached; the error is logged and no message is shown on
        // the form.
        if (hostActivity != null) {
            ((AccLoginRegister) hostActivity).hideProgressDialog();
        }
        Logger.getInstance().logDebug(logTag, "ErrorCode: " + errorCode + "\nMessage : " + error);
    }


    /**
     * @param RegisterModel - Model contains send register API response.
     * @param req_login     - password of user.
     * @param loginWith     - from when user logged in from fb: 1, g+: 2
     */
    @Override
    public void onRegisterSuccess(RegisterModel RegisterModel, String req_login, int loginWith) {
        // A reply that arrives after onDestroy is ignored, since hostActivity is then null.
        if (hostActivity == null) {
            return;
        }

        if (RegisterModel != null) {
            // A user id is valid when non-null, non-empty and not "0". A form reply also needs
            // isNewRegistration, while Facebook (1) or Google (2) replies pass with a valid id
            // even for existing accounts, which then reach onAuthSuccess as logins. For example, a
            // form reply for an existing account falls to the error branch.
            if ((RegisterModel.isNewRegistration() && RegisterModel.getUserId() != null && !RegisterModel.getUserId().equalsIgnoreCase("0") && RegisterModel.getUserId().length() > 0) ||
                            (loginWith == 1 && RegisterModel.getUserId() != null && !RegisterModel.getUserId().equalsIgnoreCase("0") && RegisterModel.getUserId().length() > 0) ||
                            (loginWith == 2 && RegisterModel.getUserId() != null && !RegisterModel.getUserId().equalsIgnoreCase("0") && RegisterModel.getUserId().length() > 0)) {

                UserProfile userProfile = UserProfile.getInstance(appContext);
                // The session is saved first; only if the profile then reports logged in does the
                // flow continue, otherwise this method does nothing further.
                userProfile.saveLoginSession(RegisterModel);

                Logger.getInstance().logDebug(logTag, "IS Logged In After Register" + userProfile.isLoggedIn());
                if (userProfile.isLoggedIn()) {
                    // The req_login value is stored as the password and also passed on as
                    // userChosenEmail.
                    userProfile.setPassword(req_login);
                    onAuthSuccess(loginWith, RegisterModel.isNewRegistration(), RegisterModel.getEmail(), RegisterModel.getAuth(), RegisterModel.getUserId(), req_login);
                }
            } else {
                String failureReason = RegisterModel.getErrorMessage();
                Logger.getInstance().logError(logTag, "failureReason:  " + failureReason);
                // A null message, the literal text "null" or a blank message is replaced with the
                // general failure string.
                if (failureReason == null || failureReason.equalsIgnoreCase("null") || failureReason.trim().length() == 0) {
                    failureReason = hostActivity.getResources().getString(R.string.general_failure_message);
                }
                // Server failures appear under the retype field, because the form has no general
                // error label.
                retypePasswordError.setText(failureReason);
                retypePasswordError.setVisibility(View.VISIBLE);
                trackEvent("Registration Fail", failureReason, null, null);
                ((AccLoginRegister) hostActivity).hideProgressDialog();
            }
        } else {
            // A null model is handed to onRegisterError with the fixed code 130.
            onRegisterError("MODEL_NULL", 130);
        }
    }

    public void clearRegisterFields() {
        Logger.getInstance().logError(logTag, "Register fields cleared.");
        // Public reset of the form; it needs initViews to have run, and it restores the default
        // country code instead of leaving that field empty.
        emailEditText.setText("");
        countryCodeEditText.setText(R.string.login_default_uae_country_code);
        mobileEditText.setText("");
        passwordEditText.setText("");
        retypePasswordEditText.setText("");

        // Only the visible labels are switched to INVISIBLE, which leaves the layout spacing
        // unchanged.
        if (emailError.getVisibility() == View.VISIBLE) {
            emailError.setVisibility(View.INVISIBLE);
        }

        if (mobileError.getVisibility() == View.VISIBLE) {
            mobileError.setVisibility(View.INVISIBLE);
        }

        if (passwordError.getVisibility() == View.VISIBLE) {
            passwordError.setVisibility(View.INVISIBLE);
        }

        if (retypePasswordError.getVisibility() == View.VISIBLE) {
            retypePasswordError.setVisibility(View.INVISIBLE);
        }
    }

}
