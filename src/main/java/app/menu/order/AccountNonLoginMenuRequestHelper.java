/*
 * Loads the account landing menu for a user who is not logged in and hands the parsed item list to
 * a NonLoginMenuCallback. requestMenu picks the path: offline, or while the stored expiry is still
 * ahead, loadFromLocal parses the saved response or else a bundled asset; otherwise a request is
 * sent with this object as its listener. A successful parse in handleResponse saves the JSON and a
 * new expiry one day ahead in cart preferences, which later calls read. A failed request, null
 * response or failed parse first runs the local fallback and then reports the error.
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
 * Requests the account landing menu for users who are not logged in and
 * falls back to the saved response or the bundled asset.
 * Usage:
 * AccountNonLoginMenuRequestHelper menu = new AccountNonLoginMenuRequestHelper(callback, fromMethod)
 * menu.requestMenu();
 */
public class AccountNonLoginMenuRequestHelper implements ResponseListener {
    private AccountNonLoginMenuRequestHelper.NonLoginMenuCallback callback;
    private RequestHandler requester;
    /**
     * Also the first argument of every preference read and write and the request tag, so keys and
     * logs share it.
     */
    private String tag = "AccountAcmeMenuNonLoginRequestHelper";

    public AccountNonLoginMenuRequestHelper(AccountNonLoginMenuRequestHelper.NonLoginMenuCallback callback, String fromMethod) {
        Logger.getInstance().logError(tag, "fromMethod = [" + fromMethod + "]");
        this.callback = callback;
        requester = RequestHandler.getInstance();
    }

    /**
     * Tries the saved response first and reads the bundled asset only when that string is empty or
     * blank. If both are empty it returns without calling the callback.
     */
    private void loadFromLocal() {
        String json = AppPrefsHelper.getCartPrefs().getString(tag, "APP_VERSION_CHANGE_FOR_ACCOUNT_NON_LOGIN_JSON", "");
        if (json == null || json.trim().length() == 0) {
            Logger.getInstance().logError(tag, "load from asset");
            json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "accLandingMenuNonLogin.json");
        } else {
            Logger.getInstance().logError(tag, "load from local");
        }
        if (json == null || json.trim().length() <= 0) {
            Logger.getInstance().logInfo(tag, "loadConfigHomePageFromLocal >> Saved String is empty or null");
            return;
        }
        // new JSONObject throws on malformed text, and that failure is only logged, so the
        // callback hears nothing.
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
        // The fallback runs before the error is passed on, so one request can yield the local menu
        // and then the error.
        loadFromLocal();
        callback.onMenuError(error, errorType);
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject; any other type throws ClassCastException here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(final JSONObject json) {
        if (json != null) {

            FcAppMenuParser parser = new FcAppMenuParser("accLandingMenu");
            parser.parseMenu(json, new FcAppMenuParser.FcAppMenuCallback() {

                @Override
                public void onSuccess(ArrayList menuItemsList, ArrayList menuHeaderList, String screenName, ArrayList unFilterMenuItems) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // The raw response is stored, so each later local load repeats this parse.
                    AppPrefsHelper.getCartPrefs().putString(tag, "APP_VERSION_CHANGE_FOR_ACCOUNT_NON_LOGIN_JSON", json.toString());
                    // Saves an expiry, not the hit time: now plus 86,400,000 ms. A save at
                    // 1,000,000 stores 87,400,000, and requestMenu keeps using the local copy
                    // until the clock passes that.
                    AppPrefsHelper.getCartPrefs().putLong(tag, "fc_account_menu_non_login_hit_time", (currentTime + 24 * 60 * 60 * 1000));
                    callback.onMenuLoaded(menuItemsList);

                }

                @Override
                public void onError(String error, int errorType) {
                    loadFromLocal();
                    callback.onMenuError(error, errorType);
                }
            });
        } else {
            loadFromLocal();
            // A null response is reported with the fixed code 20, after the local fallback.
            callback.onMenuError("Response Null", 20);
        }
    }

    public void requestMenu() {
        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {
            String url = UrlConfig.getInstance().getAccountNonLoginMenuUrl();
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 5, 1.0F);
            Logger.getInstance().logError(tag, "makeBannerRequest");
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long mAccountSaveHitTime = AppPrefsHelper.getCartPrefs().getLong(tag, "fc_account_menu_non_login_hit_time", -1L);
            // With a stored expiry of 87,400,000 and a current time of 50,000,000, the difference
            // is -37,400,000, so the local copy is used. A stored -1 means nothing was ever saved.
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
            // Offline, the expiry is not checked and the local copy is always used.
            loadFromLocal();
        }
    }

    public interface NonLoginMenuCallback {

        public void onMenuLoaded(ArrayList menuItemsList);

        public void onMenuError(String error, int errorType);


    }
}
