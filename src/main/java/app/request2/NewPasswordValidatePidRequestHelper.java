/*
 * Checks an email against the validate-gid endpoint and reports a boolean. validatePid builds the
 * body through RequestParamsBuilder and sends it with JSON headers. handleValidateResponse reads
 * validategidResult from the reply. Every failure, including a null body or a null reply, goes
 * through onError into Callback.onValidateError, whose parameters put the code first.
 */
package app.request2;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;

public class NewPasswordValidatePidRequestHelper implements ResponseListener {
    private String requestUrl;
    private RequestHandler requestManager;
    private Callback callback;

    public NewPasswordValidatePidRequestHelper(Callback callback) {
        requestUrl = UrlConfig.getInstance().getValidateGidUrl();
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleValidateResponse((JSONObject) response);
    }

    public void validatePid(String emailid) {
        JSONObject postParams = RequestParamsBuilder.getInstance().buildGidJson(emailid);
        // When buildGidJson returns null, nothing is sent and onValidateError receives code 1003.
        if (postParams != null) {
            requestManager.sendJsonRequest(1, requestUrl, postParams, this, RequestHeaders.jsonHeaders(), null, "NewPasswordValidatePidReqHelper");
        } else {
            onError("NewPasswordValidatePidReqHelper Post Params is null.", 1003);
        }
    }

    public void handleValidateResponse(JSONObject response) {
        Logger.getInstance().logError("NewPasswordValidatePidReqHelper", "onRequestSuccess >> response: " + response);
        if (response != null) {
            // A missing or unreadable key counts as false, so the caller sees the same result as
            // for an explicit false.
            boolean validateResult = response.optBoolean("validategidResult", false);
            callback.onPidValidated(validateResult);
        } else {
            // A null reply becomes onValidateError with code 20.
            onError("NewPasswordValidatePidReqHelper Response is null.", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onValidateError(errorCode, error);
    }

    public interface Callback {
        void onValidateError(int errorCode, String error);

        void onPidValidated(boolean validated);
    }
}
