/*
 * Turns a login result into callbacks: it always shows progress, and a non-null user also triggers
 * onLoginSuccess.
 */
package ae.eltalia.shopping.parenting.loginweb;

import app.models2.LoginUserModel;

public class LoginResultHandler {

    private LoginWebCallback loginCallback;

    public LoginResultHandler(LoginWebCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void handleLogin(LoginUserModel user) {
        loginCallback.onToggle(true);
        if (user != null) {
            loginCallback.onLoginSuccess();
        }
    }
}
