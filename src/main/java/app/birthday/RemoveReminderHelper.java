/*
 * Clears the user's reminder on the server once a community access token is in place. requestToken
 * gets or reuses the token. sendRequest then posts an empty JSON body with session headers, and
 * the reply comes back through onResponse and handleResponse to the callback. Token failures and
 * null replies both go through onError, which retries through requestToken for code 115 and
 * otherwise passes the error to the callback.
 */
package app.birthday;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONObject;

public class RemoveReminderHelper implements ResponseListener {
    private String requestName = "RequestRemoveInspectionTestReminderDetail";
    private RemoveReminderCallback listener;
    private String token;
    private int retryCount = 0;

    public RemoveReminderHelper(RemoveReminderCallback listener) {
        // Despite its name, this field holds the endpoint from removeUserReminderInfo and is
        // passed as the request URL.
        this.token = ApiEndpoints.getInstance().removeUserReminderInfo();
        this.listener = listener;
    }

    private void sendRequest() {
        JSONObject params = new JSONObject();
        RequestHandler api = RequestHandler.getInstance();
        api.sendJsonRequest(1, token, params, this, RequestHeaders.sessionHeaders(), null, requestName);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void requestToken() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

            @Override
            public void onSuccess(String accessToken, String expires) {
                sendRequest();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Token failures are reported with code 1010, so they never start a retry.
                RemoveReminderHelper.this.onError(requestName + " Token Not generated", 1010);
            }
        });
    }
    @Override
    public void onError(String error, int errorCode) {
        // retry up to twice when the token is rejected
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            requestToken();
        } else {
            // The counter resets when giving up or on a response, so the at most three attempts
            // apply per run.
            retryCount = 0;
            // The argument order flips here: the callback takes the code first, then the message.
            listener.onError(errorCode, error);
        }
    }
    public void handleResponse(JSONObject response) {
        if (response != null) {
            retryCount = 0;
            String msg = response.optString("msg", "").trim();
            // Only a trimmed msg equal to "1" counts as success. A missing msg becomes "" and
            // reports false.
            boolean success = msg.equalsIgnoreCase("1");
            listener.onResult(success);
        } else {
            // A null reply is reported with code 20, which goes straight to the callback without a
            // retry.
            onError(requestName + " >> Response is null", 20);
        }
    }

    public interface RemoveReminderCallback {
        void onResult(boolean success);

        void onError(int errorCode, String errorMsg);
    }
}
