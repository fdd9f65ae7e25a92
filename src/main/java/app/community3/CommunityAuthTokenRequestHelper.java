/*
 * Requests a community access token by posting a client id and user id as JSON through the shared
 * RequestHandler, which reports back to this object's onResponse or onError. onResponse hands the
 * reply to handleResponse, which reads "access-token" and "mycid" and passes them to the listener
 * together with the uid stored by requestAuthToken. Every failure is routed through onError, which
 * forwards it to the listener's onError. requestAuthToken has to run before a response arrives,
 * because it sets the uid reported on success.
 */
package app.community3;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAuthTokenRequestHelper implements ResponseListener {

    /**
     * Holds the uid from the latest requestAuthToken call. A second call made before the first
     * response arrives overwrites it, and a response handled before any call reports "".
     */
    private String uid = "";
    private CommunityAuthTokenListener listener;
    private RequestHandler requestHandler;
    private String url = ApiEndpoints.getInstance().authToken();

    public interface CommunityAuthTokenListener {
        void onSuccess(String auth_token, String uid, String mycid);
        void onError(int errorCode, String errorMessage);
    }



    public CommunityAuthTokenRequestHelper(CommunityAuthTokenListener communityAuthTokenRequestHelperListener) {
        this.listener = communityAuthTokenRequestHelperListener;
        requestHandler = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        // A non-JSONObject reply throws ClassCastException here. A null reply passes the cast, and
        // handleResponse then reports error code 20.
        handleResponse((JSONObject) response);
    }

    /*
     * Posts the client id and user id to request a community auth token.
     */
    public void requestAuthToken(String client_id, String uid) {
        this.uid = uid;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", client_id);
            jsonObject.put("uID", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling the body sends control to the 1003 error branch below instead of posting an
            // incomplete request.
            jsonObject = null;
        }
        Logger.getInstance().logError("CommunityAuthTokenRequestHelper", "url:" + url);

        if (jsonObject != null) {
            // 1 = POST
            requestHandler.sendJsonRequest(
                    1,
                    url,
                    jsonObject,
                    this,
                    RequestHeaders.baseParams(),
                    null,
                    "CommunityAuthTokenRequestHelper");
        } else {
            onError("CommunityAuthTokenRequestHelper Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError("CommunityAuthTokenRequestHelper", "Response received:" + (response != null));
        if (response != null) {
            JSONObject responseData = response;
            // The "" default plus trim means a missing or whitespace-only token counts as blank
            // and produces error 1004.
            String auth_token = responseData.optString("access-token", "").trim();
            String mycid = responseData.optString("mycid", "").trim();
            if (auth_token.length() > 0) {
                listener.onSuccess(auth_token, uid, mycid);
            } else {
                onError("CommunityAuthTokenRequestHelper Access Token is Blank", 1004);
            }
        } else {
            onError("CommunityAuthTokenRequestHelper Response is null", 20);
        }

    }

    public interface CommunityAuthCallback {
        void onSuccess(String accessToken, String uid);
        void onError(int code, String message);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Swaps the argument order: ResponseListener supplies (message, code), while the listener
        // takes (code, message).
        listener.onError(errorCode, errorMessage);
    }
}
