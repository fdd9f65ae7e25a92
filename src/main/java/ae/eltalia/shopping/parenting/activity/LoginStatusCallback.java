/*
 * Carries the login cookie sync result back to the activity: success and failure each post their
 * own reload runnable through runOnUiThread, so the next step runs on the UI thread whichever
 * thread reports the result.
 */
package ae.eltalia.shopping.parenting.activity;

import app.common.LoginSyncUtils;

class LoginStatusCallback implements LoginSyncUtils.LoginSyncCallback {

    final LoginCheckRunnable loginCheckRunnable;

    LoginStatusCallback(LoginCheckRunnable loginCheckRunnable) {
        this.loginCheckRunnable = loginCheckRunnable;
    }

    @Override
    public void onSuccess() {
        loginCheckRunnable.advertisingIdRunnable.activity.runOnUiThread(new LoginSuccessReloadRunnable(this));
    }

    @Override
    public void onFailure() {
        loginCheckRunnable.advertisingIdRunnable.activity.runOnUiThread(new LoginFailureReloadRunnable(this));
    }
}
