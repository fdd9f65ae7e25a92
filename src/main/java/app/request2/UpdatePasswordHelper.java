/*
 * Posts a new password with a JSON body and JSON headers, then reports the server's updatepResult
 * flag to an UpdatePasswordListener. Missing request parameters, network errors and null replies
 * all reach the listener's onError with the code first and the message second.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.log.Logger;

public class UpdatePasswordHelper implements ResponseListener {
    private UpdatePasswordListener listener;
    private RequestHandler requestManager;
    private String url = UrlConfig.getInstance().getUpdatePUrl();

    public interface UpdatePasswordListener {
        void onError(int i, String str);

        void onPasswordUpdated(boolean z);
    }

    public UpdatePasswordHelper(UpdatePasswordListener updatePasswordListener) {
        this.listener = updatePasswordListener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(i, str);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void updatePassword(String str, String str2) {
        JSONObject buildGidPwdJson = RequestParamsBuilder.getInstance().buildGidPwdJson(str, str2);
        // When the builder returns null, nothing is sent and the listener gets code 1003.
        if (buildGidPwdJson != null) {
            this.requestManager.sendJsonRequest(1, this.url, buildGidPwdJson, this, RequestHeaders.jsonHeaders(), null, "UpdateNewPasswordReqHelper");
        } else {
            onError("UpdateNewPasswordReqHelper Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject jSONObject) {
        Logger.getInstance().logError("UpdateNewPasswordReqHelper", "onRequestSuccess >> response: " + jSONObject);
        if (jSONObject != null) {
            // A missing updatepResult key counts as false.
            this.listener.onPasswordUpdated(jSONObject.optBoolean("updatepResult", false));
        } else {
            // A null reply is reported with code 20, the same code the other helpers use for a
            // null response.
            onError("UpdateNewPasswordReqHelper Response is null.", 20);
        }
    }
}
