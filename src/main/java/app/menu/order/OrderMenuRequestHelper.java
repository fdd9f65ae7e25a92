/*
 * Loads a list of top-level menu entries for a listener, taken either from a network JSON request
 * or from a locally stored copy. fetchMenu picks the source: it makes a network request when the
 * device is online and the stored expiry time is unset or has been reached, and otherwise calls
 * loadLocalConfig. Network results arrive through onResponse and handleResponse, which parse them
 * with FcAppMenuParser, cache the raw JSON and the next expiry time in cart preferences, then
 * notify the listener. loadLocalConfig reads that cached JSON or falls back to a bundled asset,
 * and parses it the same way without writing the cache.
 */
package app.menu.order;

import app.common.AppUtils2;

import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.config3.AppController2;

import app.parser2.FcAppMenuParser;

import app.log.Logger;

import app.analytics3.RequestHandler;

import app.network.retry.DefaultRetryPolicy;

import app.network.ResponseListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class OrderMenuRequestHelper implements ResponseListener {

    /**
     * Used as the log tag, as the first argument of every preference call and as the request tag.
     */
    private String TAG = "MyOrderMenuRequestHelper";
    private RequestHandler requester;
    /**
     * Receives every outcome; callbacks call it without a null check, so it must be non-null.
     */
    private OrderMenuListener listener;

    /**
     * fromMethod is only logged, to record which caller created the helper.
     */
    public OrderMenuRequestHelper(OrderMenuListener listener, String fromMethod) {
        Logger.getInstance().logError(TAG, "fromMethod = [" + fromMethod + "]");
        this.listener = listener;

        requester = RequestHandler.getInstance();
    }


    // Uses the cached menu JSON if present, otherwise the bundled asset for the current language and country.
    private void loadLocalConfig() {
        // Reads the raw JSON stored by handleResponse; the expiry time is not checked here, so an
        // out-of-date copy is still used, for example when offline.
        String policiesMenu = AppPrefsHelper.getCartPrefs().getString(TAG, "APP_VERSION_CHANGE_FOR_POLICIES_JSON", "");

        if (policiesMenu == null || policiesMenu.trim().length() == 0) {
            Logger.getInstance().logError(TAG, "load from asset");
            // Arabic assets are chosen when the language code equals "ar" in any letter case;
            // every other language uses the English set.
            String cnidShortCode = AppController2.AppConfig.getLanguageCode();
            if (cnidShortCode.equalsIgnoreCase("ar")) {
                switch (AppController2.getInstance().getCnidValue()) {
                    case "bhr":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_bhr_menu_policies.json");
                        break;
                    case "ksa":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_ksa_menu_policies.json");
                        break;
                    case "kwt":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_kwt_menu_policies.json");
                        break;
                    case "omn":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_omn_menu_policies.json");
                        break;
                    // "uae" and any unrecognised country value load the same default asset.
                    case "uae":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_menu_policies.json");
                        break;
                    default:
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_menu_policies.json");
                        break;
                }
            } else {
                switch (AppController2.getInstance().getCnidValue()) {
                    case "bhr":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_bhr_menu_policies.json");
                        break;
                    case "ksa":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_ksa_menu_policies.json");
                        break;
                    case "kwt":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_kwt_menu_policies.json");
                        break;
                    case "omn":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_omn_menu_policies.json");
                        break;
                    case "uae":
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_menu_policies.json");
                        break;
                    default:
                        policiesMenu = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_menu_policies.json");
                        break;
                }
            }
        }else {
            Logger.getInstance().logError(TAG, "load from local");
        }
        // Checks the result whether it came from the cache or an asset; if the string is blank, or
        // parsing throws, the listener gets no callback, only a log line.
        if (policiesMenu != null && policiesMenu.trim().length() > 0) {
            try {
                JSONObject obj = new JSONObject(policiesMenu);
                FcAppMenuParser fcAppMenuParser = new FcAppMenuParser("policiesMenu");
                fcAppMenuParser.parseMenu(obj, new FcAppMenuParser.FcAppMenuCallback() {

                    @Override
                    public void onSuccess(ArrayList level0List, ArrayList level1List, String cartId, ArrayList saleChannels) {
                        listener.onMenuLoaded(level0List);
                    }

                    @Override
                    public void onError(String message, int errorType) {
                        listener.onError(message, errorType);
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.getInstance().logInfo(TAG, "loadConfigHomePageFromLocal >> Saved String Exception");
            }
        } else {
            Logger.getInstance().logInfo(TAG, "loadConfigHomePageFromLocal >> Saved String is empty or null");
        }

    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the requester delivers a JSONObject; any other type throws
        // ClassCastException.
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);
    }


    /**
     * Parse failures reach the listener through onError and leave the cache untouched.
     */
    public void handleResponse(final JSONObject response) {
        if (response != null) {
            FcAppMenuParser fcAppMenuParser = new FcAppMenuParser("policiesMenu");
            fcAppMenuParser.parseMenu(response, new FcAppMenuParser.FcAppMenuCallback() {

                @Override
                public void onSuccess(ArrayList level0List, ArrayList level1List, String cartId, ArrayList saleChannels) {
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    // The cache is written only inside onSuccess, so a response that fails to
                    // parse never replaces the last good copy.
                    AppPrefsHelper.getCartPrefs().putString(TAG, "APP_VERSION_CHANGE_FOR_POLICIES_JSON", response.toString());
                    // cache the menu for one day
                    AppPrefsHelper.getCartPrefs().putLong(TAG, "fc_policies_menu_hit_time", currentTime + 86400000L);
                    listener.onMenuLoaded(level0List);
                }

                @Override
                public void onError(String message, int errorType) {

                     listener.onError(message, errorType);
                }
            });
        } else {
            // A null response is reported through the same error path as request failures, with
            // error type 20.
            onError("Response Null", 20);
        }
    }

    @Override
    public void onError(String errorMsg, int errorType) {
        // Implements the ResponseListener error callback and passes the message and type to the
        // listener unchanged.
        listener.onError(errorMsg, errorType);
    }

    public void fetchMenu() {

        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {

            String url = UrlConfig.getInstance().getPoliciesMenuUrl();
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    20000,
                    5,
                    1.0F);

            Logger.getInstance().logError(TAG, "makeBannerRequest");

            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            // -1 means no expiry was ever stored, so no network load has succeeded yet.
            long savedTime = AppPrefsHelper.getCartPrefs().getLong(TAG, "fc_policies_menu_hit_time", -1);


            Logger.getInstance().logError(TAG, "My account Save Diff" + (currentTime - savedTime));

            // Because savedTime is an expiry, a negative difference means the cache is still
            // fresh. Example: stored at T and checked at T + 1 hour gives 3600000 - 86400000 < 0,
            // so the local copy is used; at T + 25 hours the difference is positive and the API is
            // called.
            if (savedTime == -1 || (currentTime - savedTime) >= 0) {
                Logger.getInstance().logError(TAG, "load from api");
                // Passing this routes the result to onResponse or onError.
                requester.sendJsonRequest(0, url, null, this, null, retryPolicy, TAG);
            } else {
                loadLocalConfig();
            }
        } else {
            // When offline, the cached or bundled menu is used whatever the expiry time.
            loadLocalConfig();
        }
    }

    /**
     * Receives either the top-level menu list or an error message with its type.
     */
    public interface OrderMenuListener {

        void onMenuLoaded(ArrayList menuList);
        void onError(String error, int errorCode);
    }

}
