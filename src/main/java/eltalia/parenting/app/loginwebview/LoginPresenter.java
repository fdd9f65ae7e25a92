/*
 * Turns a login response into a saved session and tells the LoginView how it went.
 * handleLoginResponse first calls onToggled(true), then copies the auth token, email, account id,
 * global id and new-user flag into a LoginModel. A missing or "0" account id ends in
 * onLoginUnregistered. Otherwise the model is saved to UserProfile and, if the profile then
 * reports logged in, the password is cleared and onLoginSuccess is called. A null response gets
 * only the toggle.
 */
package eltalia.parenting.app.loginwebview;

import app.config.UserProfile;
import app.models2.AuthenticatorModel;
import app.models2.LoginUserModel;
import app.models2.UserMaster;

import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import webview.Logger;

public class LoginPresenter {
    /**
     * Used only for the debug log of the logged-in state.
     */
    private static final String TAG = "eltalia.parenting.app.loginwebview.b";

    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;

    }

    // Maps the login source to its type code
    private int toLoginType(String sourceFrom) {
        // Case-insensitive: "facebook" gives 1, "google" gives 2, and "app" or any other source
        // gives 0. A null source throws on equalsIgnoreCase.
        int type = 0;
        if (sourceFrom.equalsIgnoreCase("app")) {
            type = 0;

        } else if (sourceFrom.equalsIgnoreCase("google")) {
            type = 2;
        } else if (sourceFrom.equalsIgnoreCase("facebook")) {
            type = 1;
        }
        return type;
    }

    /**
     * Copies user-master fields into a new PersonalDetailsModel inside a new UserDetails. The auth
     * value comes from the current UserProfile, not from the response.
     */
    private UserDetails buildUserDetails(LoginUserModel loginUserModel) {
        UserMaster userMaster = loginUserModel.getUserMaster();
        UserDetails userDetails = new UserDetails();
        PersonalDetailsModel personalDetails = new PersonalDetailsModel();

        personalDetails.setCountry(userMaster.getCountryCode());
        personalDetails.setCreatedDate(userMaster.getCreatedDate());
        personalDetails.setEmailAddress(userMaster.getEmailId());
        userMaster.getExpectingDate();
        personalDetails.setUserID(userMaster.getFcAccountId());
        personalDetails.setFirstName(userMaster.getFirstName());
        personalDetails.setPhoneNo(userMaster.getMobileNo());
        personalDetails.setRoleId(userMaster.getMyRole());
        personalDetails.setUserPhoto(userMaster.getPhotoPath());
        personalDetails.setSex(userMaster.getSex());

        // A role of "CONCEIVE", in any case, sets trying-to-conceive and every other role clears
        // it; a null role id throws here.
        if (personalDetails.getRoleId().equalsIgnoreCase("CONCEIVE")) {
            personalDetails.setTryingToConceive(true);
        } else {
            personalDetails.setTryingToConceive(false);
        }
        userMaster.getFullName();
        userMaster.getIsActive();

        personalDetails.setAuth(UserProfile.getInstance().getAuth());

        userDetails.setPersonalDetails(personalDetails);

        return userDetails;
    }

    public void handleLoginResponse(LoginUserModel loginUserModel) {

        view.onToggled(true);

        if (loginUserModel != null) {

            LoginModel loginModel = new LoginModel();

            AuthenticatorModel authenticatorModel = loginUserModel.getAuthenticatorModel();
            UserMaster userMaster = loginUserModel.getUserMaster();
            // Both the authenticator model and the user master are read without null checks, so
            // the response must carry both.
            loginModel.setAuth(authenticatorModel.getFcAuth());
            loginModel.setEmail(userMaster.getEmailId());
            loginModel.setUserId(userMaster.getFcAccountId());
            loginModel.setGlobalUserId(userMaster.getGlobalId());
            // Only an isNewuser value of 1 counts as a new registration; any other value gives
            // false.
            loginModel.setNewRegistration(userMaster.getIsNewuser() == 1);

            buildUserDetails(loginUserModel);

            // An account id of "0" is treated the same as a missing one, meaning the user is not
            // registered.
            if (loginModel.getUserId() == null || loginModel.getUserId().equalsIgnoreCase("0")) {

                view.onLoginUnregistered();

            } else {

                // getInstance is called with null here, so no context is supplied.
                UserProfile userProfile = UserProfile.getInstance(null);
                userProfile.saveLoginUser(loginModel);
                
                Logger.getInstance().debug(TAG, "IS Logged In" + userProfile.isLoggedIn());

                if (userProfile.isLoggedIn()) {
                    // The password is cleared only after the saved profile reports logged in.
                    userProfile.setPassword("");
                    toLoginType(loginUserModel.getSource());

                    // The children count passed on is always 0 from this path.
                    view.onLoginSuccess(loginModel.isNewRegistration(), 0);



                }
            }
        }
    }
}
