/*
 * Posts a notification read-tracking record once an access token is available, and resends it when
 * the request fails with code 115. sendWithToken saves the four values in fields and asks
 * CommunityHeaderPrefs for a token. When the token is ready, postTracking builds the JSON body and
 * posts it with session headers, with this object as the response listener. A retry resends
 * whatever the last sendWithToken stored, because the fields and retryCount are shared by every
 * call on one instance. There is no outward callback: responses and final errors only reset the
 * counter.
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

public class NotificationTrackingRequestHelper implements ResponseListener {


    /**
     * Used as the request tag and as the prefix of error messages raised here.
     */
    private final String tag = "NotificationTrackingHelper";
    /**
     * Counts resends after code 115; it stays between 0 and 2.
     */
    private int retryCount = 0;
    private int readStatus;
    private String notificationId, payload, advertisingId;

    public NotificationTrackingRequestHelper() {}

    /**
     * Builds the body with the keys ReadStatus, notificationId, payload and advertisingId. In
     * org.json, putting a null String removes the mapping, so a null value leaves its key out of
     * the body.
     */
    private void postTracking(int readStatus, String notificationId, String payload, String advertisingId) {
        JSONObject postParams = null;
        String url = ApiEndpoints.getInstance().emptyUrl();

        try {
            JSONObject prefsObj = new JSONObject();
            prefsObj.put("ReadStatus", readStatus);
            prefsObj.put("notificationId", notificationId);
            prefsObj.put("payload", payload);
            prefsObj.put("advertisingId", advertisingId);
            postParams = prefsObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is null only if a put threw. A blank URL is handled the same way as a missing
        // body: both become error 1003, which is not retried.
        if (postParams != null && url.trim().length() > 0) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    postParams,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    tag
            );
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }


    public void sendWithToken(int readStatus, String notificationId,  String payload, String advertisingId) {
        // Stored so that onError can resend the same record; the token callback below uses the
        // method parameters themselves.
        this.readStatus = readStatus;
        this.notificationId = notificationId;
        this.payload = payload;
        this.advertisingId = advertisingId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(
                new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

                    @Override
                    public void onSuccess(String token, String time) {
                        postTracking(readStatus, notificationId, payload, advertisingId);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A token failure arrives as 1010, which is not 115, so it ends the
                        // attempt with no retry.
                        NotificationTrackingRequestHelper.this.onError(tag + " Token Not generated", 1010);
                    }
                }
        );
    }



    @Override
    public void onResponse(Object responseObject) {
        // Any response, whatever its content, clears the counter, so a later failure gets fresh
        // retries.
        retryCount = 0;
        JSONObject jsonResp = (JSONObject) responseObject;
        handleJson(jsonResp);
    }

    /**
     * The response body is ignored; retryCount is reset in onResponse.
     */
    public void handleJson(JSONObject json) {

    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Code 115 is resent up to two times, three attempts in all. The counter is reset on a
        // response or when giving up.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            // The retry goes back through the token check rather than straight to postTracking.
            this.sendWithToken(this.readStatus, this.notificationId, this.payload, this.advertisingId);
        } else {
            retryCount = 0;
        }
    }
}
