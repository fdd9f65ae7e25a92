/*
 * Registers the device and its push token with the live device-registration endpoint.
 * sendRegistration builds the body through RequestParamsBuilder and sends it as a JSON request
 * with this object as listener. A reply of any content counts as success. A null body or a network
 * failure reaches the callback's onError.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.AppEnvironment;
import app.config.RequestParamsBuilder;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.GaReferrerModel;

import org.json.JSONObject;

public class GcmRegistrationRequestHelper implements ResponseListener {

    private RequestHandler requestManager;
    private String logTag = "GcmBaseAppServerRegistration";
    /**
     * Set by each sendRegistration call before the null-body check, so that path's onError already
     * has a target.
     */
    private RegistrationCallback callback;
    private String url;

    public GcmRegistrationRequestHelper() {
        url = AppEnvironment.getInstance().getDeviceRegistrationUrl(AppEnvironment.Environment2.LIVE);
        requestManager = RequestHandler.getInstance();
    }

    public void sendRegistration(String deviceId, String gcmToken, String appVersion, String osVersion,
                                 String manufacturer, String model, String loginId, String languageCode,
                                 GaReferrerModel campaign, RegistrationCallback callback) {
        this.callback = callback;

        JSONObject params = RequestParamsBuilder.getInstance()
                .buildDeviceRegisterJson(
                        deviceId,
                        gcmToken,
                        appVersion,
                        osVersion,
                        manufacturer,
                        model,
                        loginId,
                        campaign,
                        languageCode
                );

        if (params != null) {
            Logger.getInstance().logError(logTag, "URL: " + url);
            Logger.getInstance().logError(logTag, "Post Params: " + params);
            // With Volley's DefaultRetryPolicy and multiplier 1 the timeout doubles on each of up
            // to 3 retries (30, 60, 120, 240 s), so one call can take minutes before onError.
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(
                    30000,
                    3,              // maxNumRetries
                    1f              // backoffMultiplier
            );
            requestManager.sendJsonRequest(1, url, params, this,
                    null, policy, logTag);

        } else {
            // Goes through this class's own onError, which passes code 1003 to the callback with
            // the code first, in RegistrationCallback's argument order.
            onError(logTag + " Post params are null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        onRegistrationResponse((JSONObject) response);
    }

    /**
     * The response body is only logged; onSuccess always receives true.
     */
    public void onRegistrationResponse(JSONObject response) {

        Logger.getInstance().logError(logTag, "responseBody is: " + response);
        callback.onSuccess(true);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        callback.onError(errorCode, errorMessage);
    }

    public interface RegistrationCallback {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String errorMessage);
    }
}
