/*
 * Reports the app's engagement source as a POST to the engagement trace URL: advertising id,
 * device id, referrer campaign fields, landing screen, and optional transaction, revenue and user
 * id. requestEngagementSource first obtains the advertising id, signs it, and builds the body from
 * stored referrer preferences; only then does it send. A static requestInProgress flag lets one
 * request out at a time. Bodies built while the flag is set, and bodies of sent requests that
 * fail, are saved through CatLandingCacheManager. Success clears the landing screen preference and
 * notifies the listener.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.EncryptionUtils;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.log.AppContextHolder;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.api.network.model.GaReferrerModel;

import cache.CatLandingCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EngagementSourceRequestHelper implements ResponseListener {
    /**
     * Static, so it is shared by every instance; set just before sending and cleared in
     * handleResponse and onError.
     */
    private static boolean requestInProgress;
    private String logTag = "EngagementSourceRequestHelper";
    private EngagementSourceListener listener = null;
    private String url = UrlConfig.getInstance().getSaveEngmtTraceUrl();
    private String sessionId = "";
    /**
     * JSON text of the last body sent, which onError saves when the request fails.
     */
    private String pendingPostBody = "";

    private RequestHandler requester = RequestHandler.getInstance();

    private void saveToStorage(String pendingRequestData) {
        // The whole JSON text of the body is what gets saved.
        CatLandingCacheManager.getInstance().save(pendingRequestData);
    }

    // puts the value only when it is not empty
    private void putParam(JSONObject postParams, String key, String value) throws JSONException {
        // Null or blank values are left out of the body, so extra1, given "", is never sent.
        if (null != value && value.trim().length() > 0) {
            postParams.put(key, value);
        } else {
            Logger.getInstance().logError(logTag, "putParams >> value for key '" + key + "' is empty so removed from params");
        }
    }

    private void clearSavedValue(String requestData) {
        CatLandingCacheManager.getInstance().remove(requestData);
    }

    // reports an error raised before any request is sent, leaving storage and the in-flight flag alone
    private void reportPreSendError(String errorMessage, int errorCode, EngagementSourceListener target) {
        try {
            Logger.getInstance().logError(logTag + "AIP_HIT", "onRequestErrorCode >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            if (null != target) {
                target.onError(errorCode, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object responseData) {
        handleResponse((JSONObject) responseData);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // sessionId is never assigned in this class, so every error reported here saves
        // pendingPostBody. Errors raised before a request is sent go to reportPreSendError instead.
        if (null == sessionId || sessionId.trim().length() == 0) {
            //keep current request data for the next request
            saveToStorage(pendingPostBody);
        }
        // Exceptions from the listener are caught so the in-flight flag below is still cleared.
        try {
            Logger.getInstance().logError(logTag + "AIP_HIT", "onRequestErrorCode >> errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            if (null != listener) {
                listener.onError(errorCode, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every error of a request that was actually sent.
        requestInProgress = false;
    }

    //make engagement source request
    public void requestEngagementSource(final String transactionId, final String revenueCharges, final String userId, final EngagementSourceListener _listener, String flag) {
        Logger.getInstance().logError(logTag, "makeREquest from: " + flag + " >> isRequestInProgress:" + requestInProgress);
        // All work runs inside this callback; without a non-blank advertising id nothing is built
        // or sent.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String adId) {
                if (null != adId && adId.trim().length() > 0) {
                    // The signed token is sent as blah; a blank result ends with error 1003.
                    String blah = EncryptionUtils.createSignedToken(adId);
                    if (null != blah && blah.trim().length() > 0) {
                        JSONObject postparams = new JSONObject();
                        try {
                            String referrer = AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_ENGAGEMENT", "");
                            // With no stored referrer, a direct/none source is assumed, and the
                            // stored referrer URL and landing screen are blanked so they are not
                            // sent with it.
                            if (null == referrer || referrer.trim().length() == 0) {
                                referrer = "utm_source=direct&utm_medium=none";
                                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_ENGAGEMENT_URL", "");
                                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_ENGAGEMENT_LANDING_SCREEN", "");
                            }
                            Logger.getInstance().logError(logTag, "Engagement Referrer String: " + referrer);
                            GaReferrerModel gaReferrerInfo = null;
                            if (referrer.trim().length() > 0) {
                                gaReferrerInfo = NetworkUtils.parseReferrer(referrer);
                            }
                            // A null parse result is replaced by an empty model so the getters
                            // below can be called.
                            if (null == gaReferrerInfo) {
                                gaReferrerInfo = new GaReferrerModel();
                            }
                            String referrerUrl = AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_ENGAGEMENT_URL", "");
                            // The ref parameter is derived from the stored referrer URL through
                            // NetworkUtils.
                            String referrerId = NetworkUtils.getRefFromReferrerUrl(referrerUrl);
                            putParam(postparams, "adv_id", adId);
                            putParam(postparams, "android_id", DeviceUtils.getAndroidId(AppContextHolder.getInstance().getContext()));
                            // A fixed user agent string is sent, not one read from the device.
                            putParam(postparams, "user_agent", "android_v63");
                            // Added directly, not through putParam, so session_date is always
                            // present; it is the stored call time, or now when none is stored.
                            postparams.put("session_date", AppPrefsHelper.getCartPrefs().getLong(logTag, "REFERRER_ENGAGEMENT_CALLED_AT_TIME", System.currentTimeMillis()));
                            putParam(postparams, "session_source", gaReferrerInfo.getUtmSource());
                            putParam(postparams, "session_medium", gaReferrerInfo.getUtmMedium());
                            putParam(postparams, "session_campaign", gaReferrerInfo.getUtmCampaign());
                            putParam(postparams, "session_content", gaReferrerInfo.getUtmContent());
                            putParam(postparams, "session_url", referrerUrl);
                            putParam(postparams, "ref", referrerId);
                            putParam(postparams, "extra1", "");
                            putParam(postparams, "landing_screen", AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_ENGAGEMENT_LANDING_SCREEN", ""));
                            putParam(postparams, "transaction_id", transactionId);
                            putParam(postparams, "revenue", revenueCharges);
                            putParam(postparams, "user_id", userId);
                            putParam(postparams, "blah", blah);
                        } catch (Exception e) {
                            postparams = null;
                            e.printStackTrace();
                        }
                        if (null != postparams) {
                            // While another request is in flight the body is saved and the method
                            // returns, so this caller's listener gets no callback.
                            if (requestInProgress) {
                                saveToStorage(postparams.toString());
                                return;
                            }
                            // Recorded before sending so onError can save exactly this body.
                            pendingPostBody = postparams.toString();
                            // The listener is set only when a request is actually sent. Errors
                            // raised before this point go straight to this caller's listener.
                            listener = _listener;
                            Logger.getInstance().logError(logTag + "AIP_HIT", "URL: " + url);
                            Logger.getInstance().logError(logTag + "AIP_HIT", "Post Params: " + postparams);
                            // Set before sending so a call that arrives meanwhile takes the save
                            // path above.
                            requestInProgress = true;
                            // 1 = POST
                            requester.sendJsonRequest(1, url, postparams, EngagementSourceRequestHelper.this, null, null, logTag);
                        } else {
                            reportPreSendError(logTag + " Post params are null.", 1003, _listener);
                        }
                    } else {
                        reportPreSendError(logTag + " Blah is null.", 1003, _listener);
                    }
                } else {
                    reportPreSendError(logTag + " AdId null.", 1003, _listener);
                }
            }
        });
    }

    //handle engagement source success response
    public void handleResponse(JSONObject response) {
        // sessionId stays "", so this else branch always runs: saved entries are not removed here
        // and only the landing screen preference is cleared.
        if (null != sessionId && sessionId.trim().length() > 0) {
            clearSavedValue(sessionId);
        } else {
            AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_ENGAGEMENT_LANDING_SCREEN", "");
        }
        Logger.getInstance().logError(logTag + "AIP_HIT", "responseBody is: " + response);
        // The listener is the one set by the last request that was sent.
        listener.onResult(true);
        requestInProgress = false;
    }

    //interface for callback
    public interface EngagementSourceListener {
        void onResult(boolean isSuccess);

        void onError(int errorcode, String errorMessage);
    }

}
