/*
 * Injects only the advertising ID into the hidden web view for a user who is not logged in;
 * LoginCheckRunnable runs it before loading the carnival page.
 */
package ae.eltalia.shopping.parenting.activity;

import app.common.LoginSyncUtils;

class SetSessionCookieRunnable implements Runnable {

    final LoginCheckRunnable loginCheckRunnable;

    SetSessionCookieRunnable(LoginCheckRunnable loginCheckRunnable) {
        this.loginCheckRunnable = loginCheckRunnable;
    }

    @Override
    public void run() {
        LoginSyncUtils.injectAdvertisingId(
                loginCheckRunnable.advertisingId,
                BambUserCarnivalActivity.getWebView(loginCheckRunnable.advertisingIdRunnable.activity)
        );
    }
}
