/*
 * Fetches the unread notification count for the current session and passes it to a
 * NotificationCountListener. fetchCount records the type, waits for an access token, then sends
 * the request; onResponse parses the reply and calls onCount with the converted notifyCount. Token
 * failures and replies whose msg is not "1" pass through onError, which repeats fetchCount with
 * the stored type up to two times for error 115 before reporting.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.NetworkUtils;
import app.config.RequestHeaders;

import app.network.ResponseListener;

import org.json.JSONObject;

public class NotificationCountHelper implements ResponseListener {
    private final String tag = "CommunityNotificationCountRequestHelper";

    private NotificationCountListener listener;
    private RequestHandler requestClient;
    private String url = ApiEndpoints.getInstance().getNotificationCount();

    /**
     * Shared across retries. It is reset to 0 on success or when an error is passed on to the listener.
     */
    private int retryCount = 0;
    /**
     * Kept so a retry from onError can call fetchCount again with the same type.
     */
    private String requestType;

    public interface NotificationCountListener {
        void onCount(int count);

        void onError(int errorCode, String message);
    }

    public NotificationCountHelper(NotificationCountListener listener) {
        this.listener = listener;
        requestClient = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void fetchCount(String type) {

        requestType = type;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String access, String url) {
                sendRequest(type);
            }

            @Override
            public void onError(int errorCode, String message) {
                NotificationCountHelper.this.onError("CommunityNotificationCountRequestHelper Token Not generated", 1010);
            }
        });
    }

    private void sendRequest(String type) {
        JSONObject postParams = new JSONObject();

        // The request carries no JSON body, only the session headers.
        requestClient.sendJsonRequest(1, url, null, this, RequestHeaders.sessionHeaders(), null, tag);
    }

    public void parseResponse(JSONObject response) {
        if (response != null) {
            if (response.optString("msg", "").trim().equalsIgnoreCase("1")) {
                // The retry count is cleared only on a msg "1" reply.
                retryCount = 0;
                String notifyCount = response.optString("notifyCount");
                // notifyCount is read as a string, empty when absent, and converted with
                // NetworkUtils.parseIntegerOrMinusOne before reaching onCount.
                listener.onCount(NetworkUtils.parseIntegerOrMinusOne(notifyCount));
            } else {
                onError("CommunityNotificationCountRequestHelper Response is null", 20);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchCount(requestType);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }
}
