/*
 * Fetches the my-account menu and passes the parsed items to a MyAccountMenuCallback. Whenever the
 * network is available, requestMenu sends the request, and loadFromLocal runs only when it is not.
 * A successful parse in handleResponse saves the response and an expiry one day ahead in cart
 * preferences. Errors from the network, a null response or the parser only reach the callback,
 * with no local fallback. The local path picks a bundled asset by language and country whenever no
 * saved response exists.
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

public class MyAccountMenuRequestHelper implements ResponseListener {
    private MyAccountMenuCallback callback;
    private RequestHandler requester;
    private String tag = "MyAccountMenuRequestHelper";
    private final long cacheTtl = 90L * 60L * 60L;

    public MyAccountMenuRequestHelper(MyAccountMenuCallback callback, String fromMethod) {
        Logger.getInstance().logError(tag, "fromMethod = [" + fromMethod + "]");
        this.callback = callback;
        requester = RequestHandler.getInstance();
    }

    /**
     * Uses the saved response when it is non-blank. Otherwise it picks an asset from the language
     * and the country code. For example, language "AR" with "kwt" reads
     * ar_myAccountMenu_new_kwt.json, and "en" with an unlisted code reads en_myAccountMenu.json.
     */
    private void loadFromLocal() {
        String json = AppPrefsHelper.getCartPrefs().getString(tag, "APP_VERSION_CHANGE_FOR_MY_ACCOUNT_JSON", "");
        if (json == null || json.trim().length() == 0) {
            String countryCode = AppController2.getInstance().getCnidValue();
            Logger.getInstance().logError(tag, "load from asset");
            String enJson = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "myAccountMenu.json");
            if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                // countryCode must not be null here, since a switch on a null String throws
                // NullPointerException.
                switch (countryCode) {
                    case "bhr":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu_new_bhn.json");
                        break;
                    case "omn":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu_new_omn.json");
                        break;
                    case "kwt":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu_new_kwt.json");
                        break;
                    case "ksa":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu_new_ksa.json");
                        break;
                    // "uae" and any unlisted code both lead to the same Arabic asset.
                    case "uae":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu.json");
                        break;
                    default:
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_myAccountMenu.json");
                        break;
                }
            } else {
                switch (countryCode) {
                    case "bhr":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu_new_bhn.json");
                        break;
                    case "omn":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu_new_omn.json");
                        break;
                    case "kwt":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu_new_kwt.json");
                        break;
                    case "ksa":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu_new_ksa.json");
                        break;
                    // As in the Arabic branch, "uae" and the default share one English asset.
                    case "uae":
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu.json");
                        break;
                    default:
                        json = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_myAccountMenu.json");
                        break;
                }

            }

        } else {
            Logger.getInstance().logError(tag, "load from local");
        }
        // An empty result from both sources is only logged and the callback is not called.
        if (json != null && json.trim().length() > 0) {
            try {
                JSONObject json2 = new JSONObject(json);
                FcAppMenuParser parser = new FcAppMenuParser("myAccountMenu");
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
        } else {
            Logger.getInstance().logInfo(tag, "loadConfigHomePageFromLocal >> Saved String is empty or null");
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject, or the cast throws ClassCastException.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(final JSONObject json) {
        if (json != null) {

            FcAppMenuParser parser = new FcAppMenuParser("myAccountMenu");
            parser.parseMenu(json, new FcAppMenuParser.FcAppMenuCallback() {
                @Override
                public void onSuccess(ArrayList menu, ArrayList menuHeader, String screenName, ArrayList unFilterMenuItems) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    AppPrefsHelper.getCartPrefs().putString(tag, "APP_VERSION_CHANGE_FOR_MY_ACCOUNT_JSON", json.toString());
                    // Stores now plus 86,400,000 ms. For example, 5,000,000 becomes 91,400,000,
                    // though requestMenu here only logs its difference from the current time.
                    AppPrefsHelper.getCartPrefs().putLong(tag, "fc_my_account_menu_hit_time", (currentTime + 24 * 60 * 60 * 1000));
                    callback.onMenuLoaded(menu);
                }

                @Override
                public void onError(String error, int errorType) {
                    // A parse failure of a fresh response is reported without trying the saved or
                    // bundled menu.
                    callback.onMenuError(error, errorType);

                }
            });
        } else {
            // A null response becomes error code 20 through this class's onError, which only
            // reports it.
            onError("Response Null", 20);
        }
    }

    @Override
    public void onError(String error, int errorType) {
        callback.onMenuError(error, errorType);
    }

    public void requestMenu() {
        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {
            String url = UrlConfig.getInstance().getMyAccountMenuUrl();
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 5, 1.0F);
            Logger.getInstance().logError(tag, "makeBannerRequest");
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long mAccountSaveHitTime = AppPrefsHelper.getCartPrefs().getLong(tag, "fc_my_account_menu_hit_time", -1L);
            // The difference is computed and logged only; it does not decide whether the request
            // is sent.
            long mAccountDiff = (currentTime - mAccountSaveHitTime);
            Logger.getInstance().logError(tag, "My account Save Diff" + mAccountDiff);
            Logger.getInstance().logError(tag, "load from api");
            requester.sendJsonRequest(0, url, null, this, null, policy, tag);
        } else {
            // This is the only path that reads the saved or bundled menu.
            loadFromLocal();
        }
    }

    public interface MyAccountMenuCallback {

        public void onMenuLoaded(ArrayList menuItemsList);

        public void onMenuError(String error, int errorType);

    }
}
