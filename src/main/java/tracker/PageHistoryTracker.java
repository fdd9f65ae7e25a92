package tracker;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.UserProfile;
import app.log.Logger;

/**
 * Follows a web screen through its life and keeps the session's cookies for its pages: each step
 * reads them again from the session, so a login or logout in between is seen. A guest has none.
 */
public class PageHistoryTracker {

    private static final String TAG = "PageHistoryTracker";
    private final UserProfile session;
    private final Context context;
    private JSONObject cookieJson = new JSONObject();

    public PageHistoryTracker(UserProfile session, Context context) {
        this.session = session;
        this.context = context;
    }

    public void trackLifecycle(String event) {
        Logger.getInstance().logError(TAG, context.getClass().getSimpleName() + " >> " + event);
        JSONObject cookies = new JSONObject();
        if (session.isLoggedIn()) {
            try {
                cookies.put("FC_AUTH", session.getAuth());
                cookies.put("mobileno", session.getMobile());
                cookies.put("_login_name_", session.getFullName());
                cookies.put("_$FC$_cookies_for_cart_v2_", session.getCartCookie() != null ? session.getCartCookie() : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cookieJson = cookies;
    }

    public JSONObject getCookieJson() {
        return cookieJson;
    }

    /** The user went back from the page at url on the given screen. */
    public void trackBackPress(Context screen, String url) {
        Logger.getInstance().logError(TAG, screen.getClass().getSimpleName() + " >> back from " + url);
    }
}
