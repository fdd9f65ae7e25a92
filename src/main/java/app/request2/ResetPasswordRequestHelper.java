/*
 * Posts an email JSON body built by RequestParamsBuilder to the reset-password URL, and reports
 * true only when ResetPasswordResult equals Success, ignoring case. Build failures, null replies
 * and network errors all end at onResetError, which takes the code before the message, the reverse
 * order of this class's onError.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;

public class ResetPasswordRequestHelper implements ResponseListener {

    private RequestHandler requestHelper;
    private String TAG = "ResetPasswordReqHelper";
    private ResetPasswordListener listener;
    private String url = UrlConfig.getInstance().getResetPasswordUrl();

    public ResetPasswordRequestHelper(ResetPasswordListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    /**
     * id is used only as the request tag and is not sent in the body.
     */
    public void sendRequest(String emailId, String id) {
        JSONObject postParams = RequestParamsBuilder.getInstance().buildEmailJson(emailId);

        Logger.getInstance().logError(TAG, "url: " + url);
        Logger.getInstance().logError(TAG, "Post Params: " + postParams);

        if (postParams != null) {
            requestHelper.sendJsonRequest(1, url, postParams, this, RequestHeaders.jsonHeaders(), null, id);
        } else {
            // A null body is never sent; code 1003 goes through onError so that it reaches
            // onResetError.
            onError(TAG + " Post param is null.", 1003);
        }
    }

    public void parseResponse(JSONObject response) {
        if (response != null) {
            // A missing key defaults to the empty string and so to false; for example, SUCCESS
            // gives true and Failed gives false.
            String result = response.optString("ResetPasswordResult", "");
            if (result.equalsIgnoreCase("Success")) {
                listener.onResetResult(true);
            } else {
                listener.onResetResult(false);
            }
        } else {
            // A null reply reports code 20 through onError, so it reaches the listener the same
            // way a network failure does.
            onError(TAG + " Response is Null", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onResetError(errorCode, error);
    }

    public interface ResetPasswordListener {
        void onResetResult(boolean isSuccess);

        void onResetError(int errorCode, String error);
    }
}
