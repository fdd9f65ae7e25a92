/*
 * Runs on the UI thread after login cookies and the advertising ID were injected. It loads the
 * carnival page in the visible web view unless the event has ended or the network is down, and it
 * tracks the view in every case except the ended event.
 */
package ae.eltalia.shopping.parenting.activity;

import app.common.AppUtils2;
import app.analytics5.FirebaseAnalyticsHelper;

class LoginSuccessReloadRunnable implements Runnable {

    final LoginStatusCallback loginStatusCallback;

    LoginSuccessReloadRunnable(LoginStatusCallback loginStatusCallback) {
        this.loginStatusCallback = loginStatusCallback;
    }

    @Override
    public void run() {
        // An ended-event marker in the carnival URL leads to the expired dialog, which closes the
        // activity on OK.
        if (BambUserCarnivalActivity.getCarnivalUrl(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity).contains(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity.endedTagRef)) {
            loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity.showEventExpiredDialog();
        } else {
            // Firebase tracking
            FirebaseAnalyticsHelper.trackCarnivalViewed(BambUserCarnivalActivity.getActivityContext(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity), BambUserCarnivalActivity.getCarnivalUrl(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity));

            // The network is checked again here, so a connection lost during the sync shows the
            // no-network screen instead of a failed load.
            if (!AppUtils2.isNetworkAvailable(BambUserCarnivalActivity.getActivityContext(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity))) {
                loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity.showNoNetwork();
            } else {
                BambUserCarnivalActivity.getCommonWebView(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity).loadUrl(BambUserCarnivalActivity.getCarnivalUrl(loginStatusCallback.loginCheckRunnable.advertisingIdRunnable.activity));
            }
        }
    }
}
