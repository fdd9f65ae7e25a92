/*
 * Callbacks the presenter uses to report user data, start social sign-in and load pages.
 */
package app.googlelogin;

import app.models2.LoginUserModel;

interface LoginActions {
    void onUserDataChanged(LoginUserModel userDataModel);

    void startGoogleLogin();

    void startFacebookLogin();

    void startGoogleRegister();

    void loadUrl(String url, int type);

    void startFacebookRegister();
}
