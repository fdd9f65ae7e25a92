/*
 * Sends a "launch" event through SessionHelper with the user's auth value, a fresh random session
 * id, the Android id and the stored advertising id, ignoring any failure.
 */
package app.network.requests;

import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;
import app.ixvato.SessionHelper;
import app.config3.AppController2;

import java.util.Random;

public class IxvaToSessionHelperWrapper {
    private final String logTag = "IxvaToSessionHelperWrapper";

    public void launchSession() {
        try {
            Random random = new Random();
            // nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE - 1, so adding 1 gives 1 to
            // MAX_VALUE without overflow.
            String sessionId = "" + (random.nextInt(Integer.MAX_VALUE) + 1);
            String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
            // An empty string is sent when no advertising id is stored.
            String adId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");
            // Errors reported by SessionHelper are discarded.
            SessionHelper.Listener listener = new SessionHelper.Listener() {
                @Override
                public void onError(String errorMessage, int errorCode) {

                }
            };
            SessionHelper session = new SessionHelper(listener, true);
            session.trackEvent("launch", UserProfile.getInstance().getAuth(), sessionId, deviceId, adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
