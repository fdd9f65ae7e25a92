/*
 * Fetches the account landing menu for a logged-in user and passes the parsed items to a
 * WithLoginMenuCallback. When online and the saved expiry has passed or was never set, requestMenu
 * sends a request with this object as listener; in every other case loadFromLocal parses the
 * stored response, or the bundled asset when nothing is stored. handleResponse, on a successful
 * parse, saves the response and an expiry one day ahead under this class's own preference keys.
 * Every failure path, whether a network error, a null response or a parse error, calls
 * loadFromLocal before the error reaches the callback.
 */
package app.menu.order;

import app.analytics3.RequestHandler;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.FcAppMenuParser;
import app.config3.AppController2;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Requests the account landing menu for logged-in users and
 * falls back to the saved response or the bundled asset.
 * Usage:
 * AccountWithLoginMenuRequestHelper menu = new AccountWithLoginMenuRequestHelper(callback, fromMethod)
 * menu.requestMenu();
 */
public class AccountWithLoginMenuRequestHelper implements ResponseListener {
    private WithLoginMenuCallback callback;
    private RequestHandler requester;
    /**
     * Used as the log tag, as the first argument to each preference call and as the request tag.
     */
    private String tag = "AccountAcmeMenuWithLoginRequestHelper";

    public AccountWithLoginMenuRequestHelper(WithLoginMenuCallback callback, String fromMethod) {
        Logger.getInstance().logError(tag, "fromMethod = [" + fromMethod + "]");
        this.callback = callback;
        requester = RequestHandler.getInstance();
    }

    /**
     * Prefers the saved response and falls back to accLandingMenuWithLogin.json only when the
     * saved string is empty or blank. When both are empty, no callback method is called.
     */
    private void loadFromLocal() {
        String json = AppPrefsHelper.getCartPrefs().getString(tag, "APP_VERSION_CHANGE_FOR_ACCOUNT_WITH_LOGIN_JSON", "");
        if (json == null || json.trim().length() == 0) {
            Logger.getInstance().logError(tag, "load from asset");
            json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "accLandingMenuWithLogin.json");
        } else {
            Logger.getInstance().logError(tag, "load from local");
        }
        if (json == null || json.trim().length() <= 0) {
            Logger.getInstance().logInfo(tag, "loadConfigHomePageFromLocal >> Saved String is empty or null");
            return;
        }
        // A JSON syntax error is caught and only logged, so neither callback method fires for it.
        try {
            JSONObject json2 = new JSONObject(json);
            FcAppMenuParser parser = new FcAppMenuParser("accLandingMenu");
            parser.parseMenu(json2, new FcAppMenuParser.FcAppMenuCallback() {

                @Override
                public void onSuccess(ArrayList menu, ArrayList menuHeader, String tag, ArrayList unFilterMenuItems) {
                    callback.onMenuLoaded(menu);

                }

                @Override
                public void onError(String error, int errorType) {
                    callback.onMenuError(error, errorType);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logInfo(tag, "loadConfigHomePageFromLocal >> Saved String Exception");
        }
    }

    @Override
    public void onError(String error, int errorType) {
        // Runs the local fallback first, so the caller may receive a menu and then this error for
        // the same request.
        loadFromLocal();
        callback.onMenuError(error, errorType);
    }

    @Override
    public void onResponse(Object response) {
        // Requires a JSONObject response; anything else throws ClassCastException.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(final JSONObject json) {
        if (json != null) {
            FcAppMenuParser parser = new FcAppMenuParser("accLandingMenu");
            parser.parseMenu(json, new FcAppMenuParser.FcAppMenuCallback() {
                @Override
                public void onSuccess(ArrayList menu, ArrayList menuHeader, String screenName, ArrayList unFilterMenuItems) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    AppPrefsHelper.getCartPrefs().putString(tag, "APP_VERSION_CHANGE_FOR_ACCOUNT_WITH_LOGIN_JSON", json.toString());
                    // The value is an expiry: a save at time 2,000,000 stores 88,400,000, that is
                    // 2,000,000 + 24*60*60*1000. requestMenu serves the local copy until then.
                    AppPrefsHelper.getCartPrefs().putLong(tag, "fc_account_menu_with_login_hit_time", (currentTime + 24 * 60 * 60 * 1000));
                    callback.onMenuLoaded(menu);
                }

                @Override
                public void onError(String error, int errorType) {
                    loadFromLocal();
                    callback.onMenuError(error, errorType);

                }
            });

        } else {
            loadFromLocal();
            // Null responses are reported with code 20 once the fallback has run.
            callback.onMenuError("Response Null", 20);
        }
    }

    public void requestMenu() {
        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {
            String url = UrlConfig.getInstance().getAccountWithLoginMenuUrl();
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 5, 1.0F);
            Logger.getInstance().logError(tag, "makeBannerRequest");
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long mAccountSaveHitTime = AppPrefsHelper.getCartPrefs().getLong(tag, "fc_account_menu_with_login_hit_time", -1L);
            // Negative while the expiry lies ahead. For example, a current time of 60,000,000
            // against 88,400,000 gives -28,400,000, and the local copy is used; the -1 default
            // means never saved.
            long mAccountDiff = (currentTime - mAccountSaveHitTime);
            Logger.getInstance().logError(tag, "My account Save Diff" + mAccountDiff);
            // The saved hit time is an expiry; while it lies ahead the cached menu is used
            if (mAccountSaveHitTime != -1L && mAccountDiff < 0L) {
                loadFromLocal();
            } else {
                Logger.getInstance().logError(tag, "load from api");
                requester.sendJsonRequest(0, url, null, this, null, policy, tag);
            }
        } else {
            // Without a network the local copy is used regardless of the expiry.
            loadFromLocal();
        }
    }

    public interface WithLoginMenuCallback {

        public void onMenuLoaded(ArrayList menuItemsList);

        public void onMenuError(String error, int errorType);
    }
}
