/*
 * Marks a community notification by POSTing its id with session headers, after making sure an
 * access token exists. updateNotificationStatus stores the id and asks CommunityHeaderPrefs for a
 * token. Only after that does it call postNotificationStatus, and a token failure becomes error
 * 1010. Errors with code 115 rerun the whole token-and-post sequence, and retryCount caps those
 * reruns; any reply or final error resets it.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUpdateNotificationStatusRequestHelper implements ResponseListener {

    private RequestHandler requester = null;
    private CommunityUpdateNotificationStatusListener listener = null;
    private String url = ApiEndpoints.getInstance().updateNotificationStatus();
    private String notificationId;
    /**
     * Counts reruns after code 115; it goes from 0 to at most 2 and is reset to 0 on any reply or
     * forwarded error.
     */
    private int retryCount = 0;

    public CommunityUpdateNotificationStatusRequestHelper(CommunityUpdateNotificationStatusListener _listener) {
        this.listener = _listener;
        requester = RequestHandler.getInstance();
    }

    //interface for callback
    public interface CommunityUpdateNotificationStatusListener {
        void onResult(boolean isSuccess);

        void onError(int errorcode, String errorMessage);
    }

    private void postNotificationStatus(String notification_id) {
        //make POST params
        JSONObject post_params = new JSONObject();
        try {
            post_params.put("notification_id", notification_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //make request
        if (url.trim().length() > 0) {
            // 1 = POST
            requester.sendJsonRequest(1, url, post_params, this, RequestHeaders.sessionHeaders(), null, "CommunityUpdateNotificationStatusRequestHelper");
        } else {
            // An empty URL is reported as 1003 without sending anything, and 1003 is never
            // retried.
            onError("CommunityUpdateNotificationStatusRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object responseData) {
        retryCount = 0;
        handleResponse((JSONObject) responseData);
    }


    public void updateNotificationStatus(final String notification_id) {
        // Kept so onError can rerun the request with the same id.
        this.notificationId = notification_id;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String authToken, String refreshToken) {
                postNotificationStatus(notification_id);
            }

            @Override
            public void onError(int error_code, String error_message) {
                CommunityUpdateNotificationStatusRequestHelper.this.onError("CommunityUpdateNotificationStatusRequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject responseBody) {
        // A null reply produces no callback at all.
        if (responseBody != null) {
            // Both fields must read "1" after trimming; msg "1" with success "0" gives
            // onResult(false).
            boolean isSuccess = responseBody.optString("msg", "").trim().equalsIgnoreCase("1") &&
                    responseBody.optString("success", "").trim().equalsIgnoreCase("1");
            listener.onResult(isSuccess);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Trace: the first 115 sets retryCount to 1 and reruns, and the second sets 2 and reruns.
        // The third fails the check and reaches the listener, so at most three attempts are made.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            updateNotificationStatus(notificationId);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }
}
