package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.log.Logger;
import org.json.JSONObject;

/**
 * To send invite request.
 */

public class SendInvitesByEmailRequestHelper implements ResponseListener {

    /**
     * Set only in sendRequest, so results always go to the callback from the latest call.
     */
    private SendInvitesCallback callback;

    private RequestHandler requestManager;

    private String logTag = "SendInvitesByEmailHelper";

    private String url = "";

    /**
     * create RequestHandler instance and UrlConfig request url
     */
    public SendInvitesByEmailRequestHelper() {

        requestManager = RequestHandler.getInstance();
        // The URL is read once, in the constructor.
        url = UrlConfig.getInstance().getReferFriendsUrl();
    }

    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    /**
     * Builds the invite params and sends the request.
     *
     * @param aDetails Email list entered by user.
     * @param aUserName Name of the user who is sending email.
     * @param aUserEmail Email address of the user who is sending email.
     * @param callback Listener to be called on invites sent and error occurred.
     */
    public void sendRequest(String aUserName, String aUserEmail, String aDetails, SendInvitesCallback callback, String aBroadCn) {
        this.callback = callback;
        JSONObject postParams = RequestParamsBuilder.getInstance().buildShareJson(aUserName, aUserEmail, aDetails, aBroadCn);

        Logger.getInstance().logError(logTag, "Url: " + url);
        Logger.getInstance().logError(logTag, "Post Params: " + postParams);

        if (postParams != null) {
            // This request is sent without the JSON headers that other helpers pass.
            requestManager.sendJsonRequest(1, url, postParams, this, null, null, logTag);
        } else {
            onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject aJsonResponse) {
        Logger.getInstance().logError(logTag, "Response: " + aJsonResponse);
        if (aJsonResponse != null) {
            // A missing InviteFreindsResult arrives as "". The key is spelled this way, and the
            // response lookup depends on it.
            String result = aJsonResponse.optString("InviteFreindsResult", "");
            callback.onInvitesSent(result);
        } else {
            // A null response is reported as error 20, with no onInvitesSent call.
            onError(logTag + " Response is Null.", 20);
        }
    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage, anErrorType);
    }

    /**
     * Interface for service caller to get response to service call.
     */
    public interface SendInvitesCallback {

        /**
         * Called on success of service call.
         *
         * @param aResult Result of the service call.
         */
        public void onInvitesSent(String aResult);

        /**
         * Called on error during service call.
         *
         * @param aErrorMessage Error message to be shown to user.
         */
        public void onError(String aErrorMessage, int errorType);
    }
}
