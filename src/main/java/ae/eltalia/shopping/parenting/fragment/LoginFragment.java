/*
 * Runs the email/password, Facebook and Google sign-in screen hosted by AccLoginRegister. A login
 * starts in one of three ways: through attemptLogin, through a Facebook Graph lookup or through a
 * Google details callback. The server's reply then arrives in onLoginSuccess or onRegisterSuccess,
 * which store the session in UserProfile and call handleLoginSuccess. That method fires analytics,
 * starts the merge and token services, and then calls finishLoginFlow, directly for social sites
 * or after Smart Lock saves the credentials for email. finishLoginFlow fetches user details and,
 * optionally after a profile update, broadcasts the login status and hides the host's progress
 * dialog.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.LoginSyncUtils;
import app.common.DialogUtils;
import app.common.InputValidator;
import app.common.ActivityLauncher;
import app.common.ProductListType;
import app.common.ServiceLauncher;

import app.config.AppConstants;
import app.config.NetworkUtils;
import app.config.UserProfile;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.analytics3.FacebookGraphHelper;
import app.googlelogin.GoogleLoginHelper;
import app.models2.GooglePlusUserDetailsModel;
import app.log.Logger;
import app.network.requests.LoginRequestHelper;
import app.network.requests.RegisterRequestHelper;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccLoginRegister;
import ae.eltalia.shopping.parenting.activity.AccResetPassword;
import ae.eltalia.shopping.parenting.service.MergeShortlistProductService;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.MergeCartService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.RegisterModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Each callback and handler casts the host activity to AccLoginRegister to show or hide its
 * progress dialog, so the fragment must be attached to that activity type.
 */
public class LoginFragment extends Fragment
        implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        View.OnFocusChangeListener,
        LoginRequestHelper.LoginCallback,
        RegisterRequestHelper.RegisterCallback,
        GoogleLoginHelper.GoogleLoginListener {
    private static String TAG = "LoginFragment";

    private EditText et_userName, et_password;
    private TextView tv_forgotPassword, tv_emailError, tv_passwordError, tv_login;
    /**
     * Set by handleLoginSuccess and read later by the login-status broadcasts in finishLoginFlow
     * and in the profile-update callback, which run after the server replies.
     */
    private boolean isNewUser;
    private CheckBox cb_rememberMe,cb_show_hide_password;

    private LinearLayout rememberMe;

    /**
     * The two visible social-login rows. The Facebook row forwards its tap to the hidden
     * LoginButton so the SDK runs its own login.
     */
    LinearLayout ll_fbLogin, ll_googleLogin;
    private GoogleLoginHelper mGoogleLoginHelper;

    /**
     * Receives Facebook's activity results through onActivityResult; without that forwarding, the
     * LoginButton callback registered in initViews never fires.
     */
    private CallbackManager callbackManager;
    private LoginButton btnFacebookLogin;
    private LoginRequestHelper mLoginRequestHelper;
    private Context appContext;
    private Activity activity;
    private Resources resources;
    /**
     * Passed with every trackEvent call; it stays empty unless the host is an AccLoginRegister.
     */
    private String sourceScreen = "";
    private FacebookGraphHelper graphFbHandler;
    private RegisterRequestHelper registerRequestHelper;

    /**
     * Guards finishLoginFlow so a second call while a user-detail request is pending sends
     * nothing. Every completion path of that request resets it to false.
     */
    private boolean isLoginInProgress = false;

    /**
     * Binds the views, wires the listeners and creates the request helpers. It relies on onAttach
     * having already set activity and appContext, which the fragment lifecycle guarantees before
     * onCreateView.
     */
    private void initViews(View view) {
        sourceScreen = "";
        // Kept for analytics: trackEvent sends it as the source screen.
        if (getActivity() instanceof AccLoginRegister) {
            sourceScreen = ((AccLoginRegister) getActivity()).pageName;
        }

        ll_fbLogin = (LinearLayout) view.findViewById(R.id.ll_fbLogin);
        ll_googleLogin = (LinearLayout) view.findViewById(R.id.ll_googleLogin);
        et_userName = (EditText) view.findViewById(R.id.et_userName);
        et_password = (EditText) view.findViewById(R.id.et_password);
        tv_forgotPassword = (TextView) view.findViewById(R.id.tv_forgotPassword);
        tv_emailError = (TextView) view.findViewById(R.id.tv_emailError);
        tv_passwordError = (TextView) view.findViewById(R.id.tv_passwordError);
        cb_rememberMe = (CheckBox) view.findViewById(R.id.cb_rememberMe);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        rememberMe = (LinearLayout) view.findViewById(R.id.ll_rememberMe);
        btnFacebookLogin = (LoginButton) view.findViewById(R.id.btnFacebookLogin);

        cb_show_hide_password = (CheckBox) view.findViewById(R.id.cb_show_hide_password);
        ll_fbLogin.setOnClickListener(this);
        ll_googleLogin.setOnClickListener(this);
        tv_forgotPassword.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rememberMe.setOnClickListener(this);
        cb_rememberMe.setOnClickListener(this);
        et_password.setOnEditorActionListener(this);
        et_userName.setOnFocusChangeListener(this);
        // The username field gets a watcher from createNoSpaceWatcher; the password field only
        // gets the show/hide toggle tied to cb_show_hide_password.
        et_userName.addTextChangedListener(AppUtils.createNoSpaceWatcher(et_userName));
        et_password.setOnFocusChangeListener(this);
        AppUtils.addShowHidePasswordWatcher(et_password, cb_show_hide_password, TAG + " >> password");
        // Cached for the remember-me drawables that toggleRememberMe and onClick swap.
        resources = activity.getResources();
        mGoogleLoginHelper = GoogleLoginHelper.getInstance();
        mGoogleLoginHelper.makeRequest(activity, this, true, TAG + " >> initiate");
        // This fragment is the callback for both request helpers, so server replies come back to
        // onLoginSuccess/onLoginError and onRegisterSuccess/onRegisterError.
        mLoginRequestHelper = new LoginRequestHelper(activity.getApplicationContext(), this);
        registerRequestHelper = new RegisterRequestHelper(this);
        graphFbHandler = new FacebookGraphHelper();
        /* Setting Up FacebookSDK Call */
        callbackManager = CallbackManager.Factory.create();
        // Binding the button to this fragment makes Facebook's login result come back through this
        // fragment's onActivityResult, which forwards it to callbackManager.
        btnFacebookLogin.setFragment(LoginFragment.this);
        List<String> readPermissions = new ArrayList<String>();
        readPermissions.add("public_profile");
        readPermissions.add("email");
        btnFacebookLogin.setReadPermissions(readPermissions);
        // A successful Facebook login is only a first step: the Graph call below fetches the
        // profile, and the app login happens through registerRequestHelper with social code 1.
        btnFacebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.getInstance().logError(TAG, "loginResult: " + loginResult);
                // The fragment's own user data comes only from this Graph response; the
                // LoginResult itself is used just to make the request.
                graphFbHandler.requestUserInfo(loginResult, new FacebookGraphHelper.FbUserCallback() {

                    @Override
                    public void onError(String errorMessage, int errorCode) {
                        Logger.getInstance().logError(TAG, "onGraphRequestError ErrorCode: " + errorCode + "\n"
                                + "Message : " + errorMessage);
                    }

                    @Override
                    public void onSuccess(FbUserModel fbUserModel) {
                        Logger.getInstance().logError(TAG, "onGraphRequestComplete fbUserModel: " + fbUserModel);

                        // A Facebook account with no shared email cannot be registered. Facebook
                        // is logged out so the next attempt starts fresh, and the user is told
                        // why.
                        if (fbUserModel != null) {
                            // The profile is saved locally before the register request, so it
                            // exists when onRegisterSuccess runs.
                            if (fbUserModel.getEmail() != null && fbUserModel.getEmail().trim().length() > 0) {
                                UserProfile.getInstance(appContext).saveFacebookUser(fbUserModel);
                                ((AccLoginRegister) activity).showProgressDialog();
                                // 1 = Facebook user
                                registerRequestHelper.sendRegister(fbUserModel.getEmail(), "", "",
                                        fbUserModel.getFirstName(), fbUserModel.getLastName(), 1, AccessToken
                                                .getCurrentAccessToken().getToken(), "",false);
                            } else {

                                // Clears the Facebook session, so tapping the row again asks for
                                // permissions anew rather than reusing the session without an
                                // email.
                                NetworkUtils.logoutFacebook();
                                Toast.makeText(appContext, getString(R.string.str_error_email_no_access_rights),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached when the Graph helper reports success with a null model.
                            showToast(activity.getResources().getString(R.string.str_err_unable_login));
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Validates the form and either shows field errors or sends the login request. The username is
     * trimmed but the password is not, so spaces around a password are sent. If the name fails
     * isValidEmailStrict but passes isValidEmail, the user sees str_err_email_valid; if it fails
     * both, str_err_incorrect_email_address. With a blank name and password "x", only the email
     * error shows and no request is sent.
     */
    private void attemptLogin() {
        String userName = et_userName.getText().toString().trim();
        String password = et_password.getText().toString();
        boolean rememberme = cb_rememberMe.isChecked();
        boolean isEmailValid = InputValidator.isValidEmailStrict(userName);
        // Any blank field or a name that fails the strict check blocks the request; each error
        // label below is set on its own, so both can show at once.
        if (app.common.AppUtils.isBlank(userName) || app.common.AppUtils.isBlank(password) || !isEmailValid) {
            if (app.common.AppUtils.isBlank(userName) || !isEmailValid) {
                if (app.common.AppUtils.isBlank(userName)) {
                    tv_emailError.setText(R.string.str_err_enter_email_to_login);
                } else if (!isEmailValid) {
                    if (!InputValidator.isValidEmail(userName)) {
                        tv_emailError.setText(R.string.str_err_incorrect_email_address);
                    } else {
                        tv_emailError.setText(R.string.str_err_email_valid);
                    }
                }

                tv_emailError.setVisibility(View.VISIBLE);
            } else {
                tv_emailError.setVisibility(View.INVISIBLE);
            }

            // Only blankness is checked here; a wrong password is reported by the server through
            // onLoginSuccess and showErrorText.
            if (app.common.AppUtils.isBlank(password)) {
                tv_passwordError.setText(R.string.str_err_pswd_cannot_be_empty);
                tv_passwordError.setVisibility(View.VISIBLE);
            } else {
                tv_passwordError.setVisibility(View.INVISIBLE);
            }
        } else {
            // The labels are hidden again here because a previous failed attempt may have left
            // them visible.
            tv_emailError.setVisibility(View.INVISIBLE);
            tv_passwordError.setVisibility(View.INVISIBLE);
            (((AccLoginRegister) activity)).showProgressDialog();

            // The remember-me state goes to the helper and comes back as isLoginOrRegistrSuccess
            // in onLoginSuccess, where it is stored in UserProfile.
            mLoginRequestHelper.requestLogin(userName, password, rememberme);
        }
    }

    /**
     * Starts MergeCartService only when a network is available; offline, the cart merge is skipped
     * for this login.
     */
    private void mergeCart(Context context) {
        if (AppUtils2.isNetworkAvailable(context)) {

            Logger.getInstance().logError("Test", "Merge Cart called!!!");
            Intent mergeIntent = new Intent(context, MergeCartService.class);
            context.startService(mergeIntent);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used when the remember-me row is tapped, not the box itself. It flips the checked state and
     * swaps the drawable to match, so the two never disagree.
     */
    private void toggleRememberMe() {
        if (cb_rememberMe.isChecked()) {
            cb_rememberMe.setChecked(false);
            cb_rememberMe.setButtonDrawable(resources.getDrawable(R.drawable.ic_square_not_selected));
        } else {
            cb_rememberMe.setChecked(true);
            cb_rememberMe.setButtonDrawable(resources.getDrawable(R.drawable.ic_square_selected));
        }
    }

    /**
     * Shared end of a successful login or registration for all three sign-in kinds. socialSite is
     * 0 for email, 1 for Facebook and 2 for Google. Callers pass the user id as userStatus, so
     * analytics receive that id. An existing Google user, for example, is tracked as "Login
     * Success" with the action "\"Login:g_plus\"". It ends in finishLoginFlow either directly or,
     * for email logins, after Smart Lock saves the credentials.
     */
    private void handleLoginSuccess(int socialSite, boolean isNewUser, String emailId, String userStatus,
                                String auth, String channelId) {
        FirebaseAnalyticsHelper.setUserId(activity, userStatus);
        this.isNewUser = isNewUser;
        // Broadcasts the app-wide login-success action before any analytics or services, so
        // listeners react even if later steps fail.
        Intent intent_login = new Intent(getString(R.string.str_action_bcast_login_success));
        this.activity.sendBroadcast(intent_login);
        String account = "";

        // Maps the numeric code to the account label used in every analytics call below; an
        // unknown code gives an empty label.
        switch (socialSite) {
            case 0:// email
                account = "email";
                break;
            case 2:// google plus
                account = "g_plus";
                break;
            case 1:// facebook
                account = "facebook";
                break;
            default:
                account = "";
                break;
        }

        if (isNewUser) {
            // The action text keeps its quotes. For Facebook it reads "Registered-facebook", as a
            // login event reads "Login:email".
            trackEvent("Registration", "\"Registered-" + account + "\"", null, null);

            MoengageAnalytics.trackNotificationClick(activity, account, userStatus);
            MoengageAnalytics.trackCart(activity, 3, "Registration");
            FirebaseAnalyticsHelper.trackSignup(activity, account, "eltalia", userStatus, "");
            onRegistrationComplete(socialSite);
        } else {
            trackEvent("Login Success", "\"Login:" + account + "\"", null, null);

            MoengageAnalytics.trackNotificationOpen(activity, account, userStatus);
            MoengageAnalytics.trackCart(activity, 3, "Login");
            FirebaseAnalyticsHelper.trackUserLogin(activity, account, "eltalia", userStatus, "");
        }

        // The same service is started twice: first with no extra, then with the recent-list-type
        // extra set to RECENTYL_VIEWED_LIST.
        Intent serviceIntent = new Intent(getActivity(), MergeShortlistProductService.class);
        getActivity().startService(serviceIntent);

        Intent recentIntent = new Intent(getActivity(), MergeShortlistProductService.class);
        recentIntent.putExtra(ActivityLauncher.recentListTypeKey, ProductListType.RECENTYL_VIEWED_LIST);
        getActivity().startService(recentIntent);

        // Uses appContext, the base context taken in onAttach, to check the network and start the
        // cart service.
        mergeCart(appContext);

        ServiceLauncher.startTokenRegistration(getActivity(), true, TAG);

        AppUtils2.hideKeyboard(this.activity);

        ((AccLoginRegister) this.activity).refreshAfterLogin();
        // For email logins the credentials are offered to Smart Lock first. The listener's
        // onGoogleSmartLockSaveCredentialsComplete callback then calls finishLoginFlow. Social
        // logins skip that step.
        if (socialSite == 0) {
            mGoogleLoginHelper.saveCredentials(emailId, channelId);
        } else {
            finishLoginFlow();
        }
    }

    // Pushes a pending social name/photo to the server when the stored profile lacks them
    private boolean updateSocialProfileIfNeeded(final UserProfile profileInstance, final int childrenCnt) {
        // Uses AppConstants.pendingScreenTitle as the photo and pendingScreenType as the first
        // name, but only where the stored profile's value is empty. Stored values win otherwise.
        // Returns true when a request was sent; the caller then leaves the login-status broadcast
        // and hiding the dialog to this method's callback, so exactly one path does them.
        String firstName = "";
        String imgUrl = "";
        boolean shouldUpdateProfile = false;

        // For example, an empty stored photo and a non-empty pendingScreenTitle send that title as
        // the photo and mark the update as needed.
        if (TextUtils.isEmpty(profileInstance.getUserPhoto())
                && !TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
            imgUrl = AppConstants.pendingScreenTitle;
            shouldUpdateProfile = true;
        } else {
            imgUrl = profileInstance.getUserPhoto();
        }
        if (TextUtils.isEmpty(profileInstance.getFirstName())
                && !TextUtils.isEmpty(AppConstants.pendingScreenType)) {
            firstName = AppConstants.pendingScreenType;
            shouldUpdateProfile = true;
        } else {
            firstName = profileInstance.getFirstName();
        }

        // Every other field is copied from the stored profile, so the update resends the user's
        // current details and changes only the name and photo.
        if (shouldUpdateProfile) {
            PersonalDetailsModel persDetailsModel = new PersonalDetailsModel();
            persDetailsModel.setFirstName(firstName);
            persDetailsModel.setUserPhoto(imgUrl);
            persDetailsModel.setSex(profileInstance.getGender());
            persDetailsModel.setPmNo(profileInstance.getMobile());
            persDetailsModel.setMobileNo(profileInstance.getMobile());
            persDetailsModel.setDateOfBirth(profileInstance.getDob());
            persDetailsModel.setMaritalStatus(profileInstance.getMaritalStatus());
            persDetailsModel.setAuth(profileInstance.getAuth());
            persDetailsModel.setTryingToConceive(profileInstance.isTryingToConceive());


            // Both callbacks reset isLoginInProgress, which finishLoginFlow set before requesting
            // the user details that led here.
            UpdatePersonalDetailsRequestHelper updatePersonalDetailsHelper = new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {

                @Override
                public void onUpdateResult(boolean isSuccess, PersonalDetailsModel updatedPersonalDetails) {
                    Logger.getInstance().logError(TAG, "saveSocialMediaProfileImg  onUpdatePersonalDetailsRequestSuccess");
                    // The empty check is repeated at reply time, so a photo stored meanwhile is
                    // not overwritten; the pending value is cleared whether or not the update
                    // succeeded.
                    if (isSuccess && TextUtils.isEmpty(profileInstance.getUserPhoto())
                            && !TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
                        profileInstance.setUserPhoto(AppConstants.pendingScreenTitle);
                    }
                    // Cleared on success or failure of the update, so the same pending value is
                    // never sent on a later login.
                    AppConstants.pendingScreenTitle = "";

                    if (isSuccess && TextUtils.isEmpty(profileInstance.getFirstName())
                            && !TextUtils.isEmpty(AppConstants.pendingScreenType)) {
                        profileInstance.setFirstName(AppConstants.pendingScreenType);
                    }
                    AppConstants.pendingScreenType = "";

                    // Same login-status broadcast that finishLoginFlow sends when no update is
                    // needed. It is sent only on success; the error path only hides the dialog.
                    Intent intentLogin = new Intent(appContext.getString(R.string.str_action_bcast_login_status));

                    intentLogin.putExtra("login_status", true);
                    intentLogin.putExtra("login_status_from", TAG + " loginUser");
                    intentLogin.putExtra("isNewUserOnLogin", isNewUser);
                    intentLogin.putExtra("childrenCountOnLogin", childrenCnt);
                    appContext.sendBroadcast(intentLogin);
                    ((AccLoginRegister) activity).hideProgressDialog();
                    isLoginInProgress = false;
                }

                @Override
                public void onUpdateError(int errorCode, String errorMessage) {
                    Logger.getInstance().logError(TAG, "saveSocialMediaProfileImg onUpdatePersonalDetailsRequestFailure");
                    ((AccLoginRegister) activity).hideProgressDialog();
                    isLoginInProgress = false;
                }
            });

            // The request is sent after the callback is built; the method returns at once without
            // waiting for the reply.
            updatePersonalDetailsHelper.sendUpdate(persDetailsModel, TAG);
        }
        // True means the broadcast and dialog handling happen in the callback above.
        return shouldUpdateProfile;
    }

    /**
     * Shows a server login error under the password field, clears the password and records the
     * message as the action of a "Login Fail" event.
     */
    private void showErrorText(String errorText) {
        Logger.getInstance().logError(TAG, "showErrorText: " + errorText);
        tv_passwordError.setText(errorText);
        tv_passwordError.setVisibility(View.VISIBLE);
        et_password.setText("");
        trackEvent("Login Fail", errorText, null, null);

    }

    ///////// TRACKER //////////

    private void trackEvent(String cat, String act, String lab, String optionalValue) {
        AnalyticsTracker.trackGaEvent(cat, act, lab, optionalValue, sourceScreen);
    }

    /**
     * Called only for new users from handleLoginSuccess; it has no body, so registration needs no
     * extra step here.
     */
    private void onRegistrationComplete(int socialSite) {
    }

    /**
     * Sends user details to the analytics tracker only if UserProfile reports a logged-in user;
     * finishLoginFlow calls it after saving the details.
     */
    private void refreshUserData() {
        UserProfile userProfile = UserProfile.getInstance();
        app.analytics5.AnalyticsTracker appTracker = app.analytics5.AnalyticsTracker.getInstance();

        if (userProfile.isLoggedIn()) {
            appTracker.trackUserDetails();
        }
    }

    /**
     * Called before social logins so that neither text field keeps focus while the social flow
     * takes over.
     */
    private void clearFieldFocus() {
        et_userName.clearFocus();
        et_password.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout's root ignores layout parameters that
        // depend on a parent.
        View rootView = inflater.inflate(R.layout.login_simple, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * The fragment keeps both the activity and its base context; onDestroy sets them back to null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // appContext is used for toasts, broadcasts and the UserProfile singleton.
        appContext = activity.getBaseContext();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. The login and Facebook actions check the network first and
        // open the settings dialog when offline.
        switch (v.getId()) {
            case R.id.ll_rememberMe:
                toggleRememberMe();
                break;
            // The box has already changed state when this runs, so only the drawable is updated to
            // match the new checked state.
            case R.id.cb_rememberMe:
                if (cb_rememberMe.isChecked()) {
                    cb_rememberMe.setChecked(true);
                    cb_rememberMe.setButtonDrawable(resources.getDrawable(R.drawable.ic_square_selected));
                } else {
                    cb_rememberMe.setChecked(false);
                    cb_rememberMe.setButtonDrawable(resources.getDrawable(R.drawable.ic_square_not_selected));
                }
                break;
            // Fields are cleared before opening the reset screen, so the typed password does not
            // stay on screen when the user returns.
            case R.id.tv_forgotPassword:
                clearLoginFields();

                startActivity(new Intent(activity, AccResetPassword.class));
                break;
            // Stale errors are hidden first, so an offline tap does not leave labels from an
            // earlier attempt.
            case R.id.tv_login:
                tv_emailError.setVisibility(View.INVISIBLE);
                tv_passwordError.setVisibility(View.INVISIBLE);
                if (AppUtils2.isNetworkAvailable(activity)) {
                    attemptLogin();
                } else {
                    DialogUtils.showSettingsDialog(activity);
                }
                break;
            case R.id.ll_fbLogin:
                clearFieldFocus();

                if (AppUtils2.isNetworkAvailable(activity)) {
                    AnalyticsTracker.trackScreenName("Login with facebook");
                    // The visible row triggers the hidden SDK button, whose callback was
                    // registered in initViews.
                    btnFacebookLogin.performClick();
                } else {
                    DialogUtils.showSettingsDialog(activity);
                }
                break;
            // The progress dialog is shown before the request; it is hidden by
            // onGooglePlusGetUserDetailsFailure or, after registration, by the end of the login
            // flow.
            case R.id.ll_googleLogin:
                clearFieldFocus();
                ((AccLoginRegister) activity).showProgressDialog();
                // The false argument is used here and true at setup in initViews.
                mGoogleLoginHelper.makeRequest(getActivity(), LoginFragment.this, false, TAG + " >> logon G+ click");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The GoogleLoginHelper singleton is cleared only if this fragment still holds it, so a later
     * getInstance call creates a new one.
     */
    @Override
    public void onDestroy() {
        if (mGoogleLoginHelper != null) {
            mGoogleLoginHelper = null;
            GoogleLoginHelper.clearInstance();
        }

        if (activity != null) {
            activity = null;
        }

        if (appContext != null) {
            appContext = null;
        }
        if (graphFbHandler != null) {

            graphFbHandler = null;
        }


        super.onDestroy();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's Done action submits; returning true consumes it, and other actions
        // return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils2.hideKeyboard(activity);
            // Focus is cleared so no field keeps focus while the request runs.
            if (v.hasFocus()) {
                v.clearFocus();
            }

            tv_emailError.setVisibility(View.INVISIBLE);
            tv_passwordError.setVisibility(View.INVISIBLE);
            if (AppUtils2.isNetworkAvailable(activity)) {
                attemptLogin();
            } else {
                DialogUtils.showSettingsDialog(activity);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Whenever either field gains focus, the cursor moves to the end of its text.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_userName:
                    ((EditText) v).setSelection(((EditText) v).getText().length());

                    break;
                case R.id.et_password:
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    break;
            }
        }
    }


    /**
     * Handles the server's reply to an email login. A non-empty errorMsgApp, other than the
     * literal text "null", is shown as a field error. Otherwise a user id that is non-null,
     * non-empty and not "0" counts as success. For example, userId "0" with no error message only
     * logs and hides the dialog.
     */
    @Override
    public void onLoginSuccess(LoginModel loginModel, String channelID, boolean isLoginOrRegistrSuccess) {
        Logger.getInstance().logDebug(TAG, "LoginModel: " + loginModel);

        // The literal text "null" is treated as no error, the same as an empty message.
        if (loginModel.getErrorMsgApp() != null && !loginModel.getErrorMsgApp().trim().equalsIgnoreCase("null") && !loginModel.getErrorMsgApp().trim().equalsIgnoreCase("")) {
            showErrorText(loginModel.getErrorMsgApp().trim());
            ((AccLoginRegister) activity).hideProgressDialog();
        } else if (loginModel.getUserId() != null && !loginModel.getUserId().equalsIgnoreCase("0") && loginModel.getUserId().length() > 0) {

            UserProfile userProfile = UserProfile.getInstance(activity);
            // isLoginOrRegistrSuccess carries the remember-me choice passed to requestLogin.
            userProfile.setRememberMe(isLoginOrRegistrSuccess);
            userProfile.saveLoginUser(loginModel);

            Logger.getInstance().logError(TAG, "IS Logged In" + userProfile.isLoggedIn());

            if (userProfile.isLoggedIn()) {
                // setPassword stores channelID here, and the same value is handed to Smart Lock
                // through handleLoginSuccess.
                userProfile.setPassword(channelID);
                handleLoginSuccess(0, loginModel.isNewRegistration(), loginModel.getEmail(), "" + loginModel.getUserId(), loginModel.getAuth(), channelID);
            }
        } else {
            Logger.getInstance().logInfo(TAG, "User id is 0");
            ((AccLoginRegister) activity).hideProgressDialog();
        }
    }

    /**
     * Handles the server's reply to a Facebook or Google registration; socialSite comes back as
     * sent, 1 or 2. A valid user id, one that is non-null, non-empty and not "0", saves the
     * session and continues as a login.
     */
    @Override
    public void onRegisterSuccess(RegisterModel registerModel, String channelId, int socialSite) {
        if (registerModel != null) {
            if (registerModel.getUserId() != null && !registerModel.getUserId().equalsIgnoreCase("0") && registerModel.getUserId().length() > 0) {

                UserProfile userProfile = UserProfile.getInstance(appContext);
                userProfile.saveLoginSession(registerModel);
                Logger.getInstance().logInfo(TAG, "IS Logged In After Register" + userProfile.isLoggedIn());
                if (userProfile.isLoggedIn()) {
                    userProfile.setPassword(channelId);
                    handleLoginSuccess(socialSite, registerModel.isNewRegistration(), registerModel.getEmail(), "" + registerModel.getUserId(), registerModel.getAuth(), channelId);
                }

            } else {
                // A failed registration is tracked with the server message, or with the
                // str_err_reg_internal text when the message is null or blank.
                String error = registerModel.getErrorMessage();
                trackEvent("Registration Fail", error == null || error.trim().length() == 0 ? activity.getResources().getString(R.string.str_err_reg_internal) : error, null, null);
                ((AccLoginRegister) activity).hideProgressDialog();
            }
        } else {
            // A null model is sent down the error path with its own message and code, so the
            // dialog is hidden.
            onRegisterError("MODEL_NULL", 130);
        }
    }

    /**
     * Only hides the dialog and logs; the user sees no message for a registration error.
     */
    @Override
    public void onRegisterError(String errorMessage, int errorCode) {
        ((AccLoginRegister) activity).hideProgressDialog();
        Logger.getInstance().logInfo(TAG, "ErrorCode: " + errorCode + "\n" + "Error Message: " + errorMessage);
    }

    /**
     * Network-level login failures only hide the dialog and log; server-side login errors arrive
     * in onLoginSuccess instead.
     */
    @Override
    public void onLoginError(String errorMessage, int errorCode) {
        ((AccLoginRegister) activity).hideProgressDialog();
        Logger.getInstance().logInfo(TAG, "ErrorCode: " + errorCode + "\n" + "Message : " + errorMessage);
    }

    /**
     * Registers the Google user with social code 2 and the channel id; the access-token argument
     * stays empty here.
     */
    @Override
    public void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel googlePlusUserDetailsModel, String channelId) {
        String userName = googlePlusUserDetailsModel.getEmail();
        // Without an email nothing is sent.
        if (userName != null && userName.trim().length() > 0) {
            // 2 = Google Plus user
            registerRequestHelper.sendRegister(userName, "", "", googlePlusUserDetailsModel.getFirstName(), googlePlusUserDetailsModel.getLastName(),
                    2, "", channelId, false);
        }
    }

    @Override
    public void onGooglePlusGetUserDetailsFailure(int errorCode, String errorMessage) {
        ((AccLoginRegister) activity).hideProgressDialog();
        Logger.getInstance().logInfo(TAG, "onGooglePlusGetUserDetailsFailure: Error Code: " + errorCode + " Error Message: " + errorMessage);
    }

    /**
     * Both sign-in SDKs receive every result, and each ignores request codes that are not its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
        mGoogleLoginHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Public so other code can reset the form; it empties both fields and hides any visible error
     * labels.
     */
    public void clearLoginFields() {
        Logger.getInstance().logError(TAG, "Login fields cleared.");
        et_userName.setText("");
        et_password.setText("");
        if (tv_emailError.getVisibility() == View.VISIBLE) {
            tv_emailError.setVisibility(View.INVISIBLE);
        }
        if (tv_passwordError.getVisibility() == View.VISIBLE) {
            tv_passwordError.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.getInstance().logError(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fills the form with the credentials Smart Lock returned and logs in at once with remember-me
     * on. It skips attemptLogin, so the email checks there do not run.
     */
    @Override
    public void onGoogleSmartLockSelectionSuccess(String userName, String password) {
        Logger.getInstance().logError(TAG, "onGoogleSmartLockSelectionSuccess() called with: userName = [" + userName + "], password = [***]");

        // Update UI
        et_userName.setText(userName);
        // The cursor is moved to the end, as onFocusChange does when a field gains focus.
        et_userName.setSelection(userName.length());
        et_password.setText(password);
        et_password.setSelection(password.length());
        // Set directly, so the checkbox drawable is not swapped as it is in toggleRememberMe.
        cb_rememberMe.setChecked(true);

        ((AccLoginRegister) activity).showProgressDialog();
        mLoginRequestHelper.requestLogin(userName, password, true);
    }

    @Override
    public void onGoogleSmartLockFetchSelectionFailure() {
        Logger.getInstance().logError(TAG, "onGoogleSmartLockFetchSelectionFailure() called");
    }

    /**
     * Reached after handleLoginSuccess asks Smart Lock to save the email credentials; it resumes
     * the login flow at finishLoginFlow.
     */
    @Override
    public void onGoogleSmartLockSaveCredentialsComplete() {
        Logger.getInstance().logError(TAG, "onGoogleSmartLockSaveCredentialsComplete() called");
        finishLoginFlow();
    }

    /**
     * Final step of every successful login: fetches the user details with the stored auth token
     * and saves them. If updateSocialProfileIfNeeded sends no update, it then broadcasts the login
     * status with the new-user flag and the child count and hides the dialog. Otherwise the
     * update's callback does so.
     */
    private void finishLoginFlow() {
        Logger.getInstance().logError(TAG, "checkSmartLockAndFinishActivity");
        UserProfile userProfile = UserProfile.getInstance(appContext);

        UserDetailRequestHelper userDetailRequestHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {

            @Override
            public void onUserDetailSuccess(final String response, UserDetails userDetails) {

                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 1==>" + System.currentTimeMillis());
                userProfile.saveUserDetails(response, userDetails.getPersonalDetails(), true);
                Logger.getInstance().logError(TAG, "onUserDetailResponseSuccess 2==>" + System.currentTimeMillis());

                // Login cookies are set into the host's WebView only while the fragment is still
                // attached to an AccLoginRegister.
                if (getActivity() != null && getActivity() instanceof AccLoginRegister) {
                    LoginSyncUtils.injectLoginCookies(userDetails.getPersonalDetails().getAuth(), ""+userDetails.getPersonalDetails().getUserID(), userDetails.getPersonalDetails().getEmailAddress(), ((AccLoginRegister)getActivity()).webView);
                }
                // A null child list counts as 0; with two children the broadcast carries
                // childrenCountOnLogin = 2.
                int childrenCnt = (userDetails.getChildDetailsList() != null) ? userDetails.getChildDetailsList().size() : 0;
                // When true is returned, the profile update is in flight and its callback sends
                // the broadcast, hides the dialog and resets the guard.
                if (!updateSocialProfileIfNeeded(userProfile, childrenCnt)) {

                    Intent intentLogin = new Intent(appContext.getString(R.string.str_action_bcast_login_status));

                    intentLogin.putExtra("login_status", true);
                    intentLogin.putExtra("login_status_from", TAG + " loginUser");
                    intentLogin.putExtra("isNewUserOnLogin", isNewUser);
                    intentLogin.putExtra("childrenCountOnLogin", childrenCnt);
                    appContext.sendBroadcast(intentLogin);

                    ((AccLoginRegister) activity).hideProgressDialog();
                    isLoginInProgress = false;
                }

                // An exception from the analytics refresh is caught and printed, so it cannot
                // affect the login that has already finished.
                try {
                    refreshUserData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A failed detail fetch hides the dialog and resets the guard, so the flow can run
            // again, but no login-status broadcast is sent.
            @Override
            public void onUserDetailError(int errorCode, String errorMessage) {

                ((AccLoginRegister) activity).hideProgressDialog();
                isLoginInProgress = false;
            }
        });
        // The callback is built on every call, but the request is sent only when no other detail
        // fetch is pending.
        if (!isLoginInProgress) {
            isLoginInProgress = true;
            userDetailRequestHelper.requestManual(userProfile.getAuth(), TAG);
        }
    }
}
