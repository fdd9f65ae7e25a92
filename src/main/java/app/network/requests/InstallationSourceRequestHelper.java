/*
 * Reports where the app install came from: device identifiers, campaign fields parsed from a
 * stored referrer, install and first-open times and optional transaction data. startInstallRequest
 * fetches the advertising id asynchronously, signs it, builds the body and sends it as a JSON
 * request with this object as listener. A static flag shared by every instance allows one request
 * in flight; bodies built meanwhile go into CatLandingCacheManager instead of being sent.
 * handleResponse and onError reset that flag, and onError can also cache the failed body there.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import cache.CatLandingCacheManager;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.EncryptionUtils;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.log.AppContextHolder;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.GaReferrerModel;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallationSourceRequestHelper implements ResponseListener {

    /**
     * Static, so the one-at-a-time rule spans all instances. It is set just before sending and
     * cleared only in handleResponse or onError, so a reply that never arrives keeps every later
     * body cached rather than sent.
     */
    private static boolean isRequestInProgress = false;
    private RequestHandler requestManager;
    private String logTag = "InstallationSourceRequestHelper";
    private String url = UrlConfig.getInstance().getSaveInstallInfoUrl();
    /**
     * Read by handleResponse and onError to choose their branch; a non-blank value is removed from
     * the cache on success, while a blank one selects the landing-screen reset or the re-cache of
     * lastRequestBody.
     */
    private String savedRequestBody = "";
    /**
     * Body of the request last sent by this instance, so onError can cache exactly what was sent.
     */
    private String lastRequestBody = "";
    private InstallationSourceCallback callback;

    public InstallationSourceRequestHelper() {
        requestManager = RequestHandler.getInstance();
    }

    private void storeReferrer(String referrer) {
        CatLandingCacheManager.getInstance().add(referrer);
    }

    /**
     * Null or blank values are logged and left out, so the body never has an empty key; the empty
     * extra1 is always dropped this way.
     */
    private void putParams(JSONObject params, String key, String value) throws JSONException {
        if (value != null && value.trim().length() > 0) {
            params.put(key, value);
        } else {
            Logger.getInstance().logError(logTag, "putParams >> value for key '" + key + "' is empty so removed from params");
        }
    }

    /**
     * For failures before anything is sent: the in-progress flag is untouched and the caller's own
     * callback is told, since the field is not yet set for this call.
     */
    private void notifyPreSendError(String errorMessage, int errorCode, InstallationSourceCallback target) {
        Logger.getInstance().logError(logTag + "AIP_HIT", "onRequestErrorCode >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
        if (target != null) {
            target.onError(errorCode, errorMessage);
        }
    }

    private void clearReferrer(String processedReferrer) {
        CatLandingCacheManager.getInstance().remove(processedReferrer);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * Otherwise, with no saved body, success blanks the stored landing-screen pref that later
     * bodies read for landing_screen.
     */
    public void handleResponse(JSONObject response) {

        if (savedRequestBody != null && savedRequestBody.trim().length() > 0) {
            clearReferrer(savedRequestBody);
        } else {
            AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_INSTALL_LANDING_SCREEN", "");
        }

        Logger.getInstance().logError(logTag + "AIP_HIT", "responseBody is: " + response);
        if (callback != null) {
            callback.onSuccess(true);
        }
        isRequestInProgress = false;
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        // With no saved body, the body that failed is put back into CatLandingCacheManager.
        if (savedRequestBody == null || savedRequestBody.trim().length() == 0) {
            storeReferrer(lastRequestBody);
        }

        Logger.getInstance().logError(logTag + "AIP_HIT", "onRequestErrorCode >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);

        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
        isRequestInProgress = false;
    }

    public void startInstallRequest(String transactionID, String transactionValue, String customerId, InstallationSourceCallback callback, String from) {
        Logger.getInstance().logError(logTag, "makeREquest from: " + from + " >> isRequestInProgress:" + isRequestInProgress);
        // Everything below runs in the advertising-id result callback, so this method returns
        // before any body is built.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String data) {
                // A missing advertising id or signed token ends in the caller's onError with
                // 1003, and no request is sent.
                if (data != null && data.trim().length() > 0) {

                    String blah = EncryptionUtils.createSignedToken(data);

                    if (blah != null && blah.trim().length() > 0) {

                        int REQUEST_TYPE = 1;
                        JSONObject param = null;
                        param = new JSONObject();
                        try {
                            String referrer = AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_INSTALL", "");
                            // A null or blank stored referrer becomes a fixed direct/none query
                            // string, which parseReferrer then reads like any other.
                            if (referrer == null || referrer.trim().length() == 0) {
                                referrer = "utm_source=direct&utm_medium=none";
                                // In case there is no campaign referrer, this will ensure that Landing Screen value is empty for this case
                                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_INSTALL_LANDING_SCREEN", "");
                            }

                            Logger.getInstance().logError(logTag, "Campaign Referrer String: " + referrer);

                            GaReferrerModel model = null;
                            if (referrer.trim().length() > 0) {
                                model = NetworkUtils.parseReferrer(referrer);
                            }
                            // A null parse result is replaced by an empty model; whatever its UTM
                            // getters return passes through putParams, which drops blank values.
                            if (model == null) {
                                model = new GaReferrerModel();
                            }

                            putParams(param, "adv_id", data);
                            String androidId = DeviceUtils.getAndroidId(AppContextHolder.getInstance().getContext());
                            putParams(param, "android_id", androidId);
                            putParams(param, "user_agent", "android_v63");

                            // Install date and first open

                            long installdate = AppPrefsHelper.getCartPrefs().getLong(logTag, "REFERRER_INSTALL_CALLED_AT_TIME", System.currentTimeMillis());

                            // The getLong defaults mean a never-stored install or first-open time
                            // becomes the current time, so both fields are always sent.
                            param.put("install_date", installdate);


                            long openFirsttimeAt = AppPrefsHelper.getCartPrefs().getLong(logTag, "REFERRER_INSTALL_APP_FIRST_OPEN_AT_TIME", System.currentTimeMillis());

                            param.put("first_open", openFirsttimeAt);

                            putParams(param, "install_source", model.getUtmSource());

                            putParams(param, "install_medium", model.getUtmMedium());

                            putParams(param, "install_campaign", model.getUtmCampaign());
                            putParams(param, "install_content", model.getUtmContent());
                            putParams(param, "install_url", referrer);
                            putParams(param, "extra1", "");

                            String landingScreen = AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_INSTALL_LANDING_SCREEN", "");
                            putParams(param, "landing_screen", landingScreen);
                            putParams(param, "transaction_id", transactionID);
                            putParams(param, "revenue", transactionValue);
                            putParams(param, "user_id", customerId);
                            putParams(param, "blah", blah);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while building, including JSONException from
                            // putParams, discards the whole body and leads to the 1003 'Post
                            // params are null' error.
                            param = null;
                        }

                        if (param != null) {

                            // keep the request for later while another one is running
                            if (isRequestInProgress) {
                                // A body built while another request is in flight is cached and
                                // this caller gets no callback at all.
                                storeReferrer(param.toString());
                                return;
                            }

                            lastRequestBody = param.toString();
                            // The callback is stored only when a request is actually sent. Errors
                            // raised before this point go straight to this caller's callback.
                            InstallationSourceRequestHelper.this.callback = callback;
                            Logger.getInstance().logError(logTag + "AIP_HIT", "URL: " + url);
                            Logger.getInstance().logError(logTag + "AIP_HIT", "Post Params: " + param);
                            // Set before sending so a call arriving before the reply is diverted
                            // to the cache.
                            isRequestInProgress = true;
                            requestManager.sendJsonRequest(REQUEST_TYPE, url, param, InstallationSourceRequestHelper.this,
                                    null, null, logTag);
                        } else {
                            notifyPreSendError(logTag + " Post params are null.", 1003, callback);
                        }
                    } else {
                        notifyPreSendError(logTag + " Blah is null.", 1003, callback);
                    }
                } else {
                    notifyPreSendError(logTag + " AdId null.", 1003, callback);
                }
            }
        });
    }

    public interface InstallationSourceCallback {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String errorMessage);
    }
}
