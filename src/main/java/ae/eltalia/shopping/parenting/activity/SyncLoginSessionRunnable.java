/*
 * Fallback used when the callback-based login cookie injection throws: it injects the stored auth,
 * user ID, mail and advertising ID into the hidden web view without a completion callback.
 */
package ae.eltalia.shopping.parenting.activity;

import app.config.UserProfile;
import app.common.LoginSyncUtils;

class SyncLoginSessionRunnable implements Runnable {
    final LoginCheckRunnable loginCheckRunnable;

    SyncLoginSessionRunnable(LoginCheckRunnable loginCheckRunnable) {
        this.loginCheckRunnable = loginCheckRunnable;
    }

    @Override
    public void run() {
        // With no callback here, nothing loads the carnival page after this injection.
        LoginSyncUtils.injectLoginCookiesWithAdId(
                UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(loginCheckRunnable.advertisingIdRunnable.activity)).getAuth(),
                UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(loginCheckRunnable.advertisingIdRunnable.activity)).getUserId(),
                UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(loginCheckRunnable.advertisingIdRunnable.activity)).getMail(),
                BambUserCarnivalActivity.getWebView(loginCheckRunnable.advertisingIdRunnable.activity),
                loginCheckRunnable.advertisingId
        );
    }
}
