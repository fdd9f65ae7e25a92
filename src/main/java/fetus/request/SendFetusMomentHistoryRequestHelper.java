/*
 * Asks the server to email the movement tracker history and reports whether it accepted the
 * request. start saves emailTo and emailText, waits for ensureAccessToken, and then post sends
 * both as JSON; the reply goes straight from onResponse to handleResponse. A msg other than "1" is
 * delivered as onSuccess(false) rather than as an error, and onError replays the saved fields on
 * code 115.
 */
package fetus.request;

import app.config.RequestHeaders;
import app.config.ApiEndpoints;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFetusMomentHistoryRequestHelper implements ResponseListener {
    private String emailTo, emailText;

    private SendFetusMomentHistoryRequestHelper.Listener listener;
    private String url = ApiEndpoints.getInstance().sendMovementTrackerHistoryEmail();
    private  final String tag = SendFetusMomentHistoryRequestHelper.class.getSimpleName();;
    private int retryCount = 0;

    public SendFetusMomentHistoryRequestHelper(SendFetusMomentHistoryRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post(String emailTo, String emailText) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("emailTo",emailTo);
            jsonObject.put("emailText",emailText);

        } catch (JSONException e) {
            e.printStackTrace();

            jsonObject = null;
        }

        if (jsonObject != null) {
            // Passes null as the retry policy, so the timeout and retries here are whatever
            // RequestHandler does with null, unlike the 7000 ms policy used by the other helpers.
            RequestHandler.getInstance()
                    .sendJsonRequest(1, this.url, jsonObject, this,
                            RequestHeaders.sessionHeaders(), null, SendFetusMomentHistoryRequestHelper.class.getSimpleName());

        } else {
            onError("SendFetusMomentHistoryRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse (Object response) {
        retryCount = 0;
        // There is no logging and no exception guard here, so an exception thrown while handling
        // the reply is not turned into an error code.
        handleResponse ((JSONObject) response);
    }

    public void start( String emailTo, final String emailText) {
        this.emailTo = emailTo;
        this.emailText = emailText;

        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                SendFetusMomentHistoryRequestHelper.this.onError("SendFetusMomentHistoryRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                // emailTo is read from the field when the token arrives, while emailText is the
                // captured argument.
                post( SendFetusMomentHistoryRequestHelper.this.emailTo, emailText);
            }
        } );
    }

    @Override
    public void onError(String message, int status) {
        if( status == 115 && retryCount < 2 ) {
            ++retryCount;
            start(emailTo, emailText);
            return;
        }
        retryCount = 0;
        // The listener takes the code first and the message second, the reverse of this method's
        // parameters.
        listener.onError(status, message);
    }

    public void handleResponse(JSONObject jsonObject) {
        boolean value = false;
        String message = "";
        String result = "";
        if (jsonObject != null) {
            message = jsonObject.optString("msg", "");

            // msg is trimmed before comparing, so " 1 " counts as success. Only then does value
            // become true.
            if (message.trim().equalsIgnoreCase("1")) {
                result = jsonObject.optString("result", "");
                result = result.trim();
                value = true;
            }
            listener.onSuccess(value);
        } else {
            onError("SendFetusMomentHistoryRequestHelper >> Response is null",
                    20);
        }
    }

    public interface Listener {
        public void onSuccess(boolean result);

        public void onError(int imgId, String message);
    }
}
