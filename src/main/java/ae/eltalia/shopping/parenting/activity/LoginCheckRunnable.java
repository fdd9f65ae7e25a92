/*
 * Runs on the main thread with the advertising ID and picks the cookie path by login state. A
 * logged-in user gets login cookies and the ID injected into the hidden web view, and the carnival
 * load is left to LoginStatusCallback. A guest gets only the ID injected, and the carnival page is
 * loaded here directly. Each runnable reaches the activity through the runnable that created it.
 */
package ae.eltalia.shopping.parenting.activity;

import app.config.UserProfile;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import app.analytics5.FirebaseAnalyticsHelper;

class LoginCheckRunnable implements Runnable {

    final AdvertisingIdRunnable advertisingIdRunnable;
    final String advertisingId;

    LoginCheckRunnable(AdvertisingIdRunnable advertisingIdRunnable, String advertisingId) {
        this.advertisingIdRunnable = advertisingIdRunnable;
        this.advertisingId = advertisingId;
    }

    @Override
    public void run() {
        if (UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity)).isLoggedIn()) {
            try {
                // The callback decides what loads next once the cookies are injected.
                LoginSyncUtils.injectLoginCookiesWithAdIdAndCallback(
                        UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity)).getAuth(),
                        UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity)).getUserId(),
                        UserProfile.getInstance(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity)).getMail(),
                        BambUserCarnivalActivity.getWebView(advertisingIdRunnable.activity),
                        advertisingId,
                        new LoginStatusCallback(this)
                );
            } catch (Exception e) {
                e.printStackTrace();
                // If the injection throws, it is retried through SyncLoginSessionRunnable, which
                // takes no callback, so this path loads no page itself.
                advertisingIdRunnable.activity.runOnUiThread(new SyncLoginSessionRunnable(this));
            }
        } else {
            // This already runs on the main thread, so runOnUiThread performs the ID injection at
            // once, before the load below.
            advertisingIdRunnable.activity.runOnUiThread(new SetSessionCookieRunnable(this));

            // A URL carrying the ended-event marker shows the expired dialog instead of loading.
            if (BambUserCarnivalActivity.getCarnivalUrl(advertisingIdRunnable.activity).contains(advertisingIdRunnable.activity.endedTagRef)) {
                advertisingIdRunnable.activity.showEventExpiredDialog();
            } else {
                // Firebase tracking
                FirebaseAnalyticsHelper.trackCarnivalViewed(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity), BambUserCarnivalActivity.getCarnivalUrl(advertisingIdRunnable.activity));

                // Without network, the no-network screen is shown instead of the carnival page.
                if (!AppUtils2.isNetworkAvailable(BambUserCarnivalActivity.getActivityContext(advertisingIdRunnable.activity))) {
                    advertisingIdRunnable.activity.showNoNetwork();
                } else {
                    BambUserCarnivalActivity.getCommonWebView(advertisingIdRunnable.activity).loadUrl(BambUserCarnivalActivity.getCarnivalUrl(advertisingIdRunnable.activity));
                }
            }
        }
    }
}
