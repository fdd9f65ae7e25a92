package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.log.Logger;
import org.json.JSONObject;

/**
 * To send change password request
 */

public class ChangePasswordRequestHelper implements ResponseListener {

    /**
     * Sends a change-password request. On success it passes back the email given to sendRequest.
     */
    private String logTag = "ChangePasswordReqHelper";
    private RequestHandler requestManager;
    private ChangePasswordCallback callback;
    private String url;
    private String pendingValue = "";

    /**
     * make a callback and create RequestHandler instance and get UrlConfig url
     *
     * @param callback call back when password change or error ocurred
     *                 passed as parameter
     */
    public ChangePasswordRequestHelper(ChangePasswordCallback callback) {
        this.callback = callback;
        // The URL is read once, when the helper is built, and reused for every request.
        url = UrlConfig.getInstance().getChangePasswordUrl();
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object anObject) {

        handleResponse((JSONObject) anObject);

    }

    /**
     * Builds the change password params and sends the request.
     *
     * @param aNewPass New password entered by user.
     * @param aCurrPass Current password entered by user.
     * @param email Email passed back with a successful result.
     * @param logTage Tag of the request.
     * @param aConfirmNewPass Confirm new password entered by user.
     */
    public void sendRequest(String aNewPass, String aCurrPass, String email, String logTage, String aConfirmNewPass) {

        // A null email is stored as "", so onResult(true, ...) never receives null.
        if (email == null)
            email = "";
        // The email is kept until the response arrives. A second sendRequest before then replaces
        // it.
        pendingValue = email;

        JSONObject postParams = RequestParamsBuilder.getInstance().buildChangePasswordJson(aNewPass, aCurrPass, email, aConfirmNewPass);

        Logger.getInstance().logError(logTag, "url: " + url);

        if (postParams != null) {
            // The request is tagged with the caller's logTage, while local logging uses logTag.
            requestManager.sendJsonRequest(1, url, postParams, this, RequestHeaders.jsonHeaders(), null, logTage);
        } else {
            // If the params builder returns null, nothing is sent and the caller gets error 1003.
            onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject aJsonResponse) {
        if (aJsonResponse != null) {
            // A missing or non-boolean ChangePasswordResult counts as failure, and failure always
            // reports an empty email.
            if (aJsonResponse.optBoolean("ChangePasswordResult", false)) {
                callback.onResult(true, pendingValue);
            } else {
                callback.onResult(false, "");
            }
        } else {
            onError(logTag + " Response is null.", 20);
        }
    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {

        callback.onError(anErrorType, anErrorMessage);
    }

    /**
     * Interface for change password callback, Any instance of a class implementing this inteface
     * must provide implementation for the two methods.
     */
    public interface ChangePasswordCallback {

        /**
         * Provides boolean argument which indicates success of password change.
         *
         * @param aResult True if success otherwise false.
         */
        public void onResult(boolean aResult, String aEmail);

        /**
         * Handles all types of errors.
         *
         * @param aErrorType Error type specific to different errors
         * @param aErrMsg Error message show in dialog as result of error.
         */
        public void onError(int aErrorType, String aErrMsg);
    }
}
