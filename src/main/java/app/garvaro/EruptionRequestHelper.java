/*
 * Fetches eruption data for one child. requestEruption waits on ensureAccessToken, postChildId
 * posts the childId as JSON, and the reply goes through EruptionResponseParser to EruptionCallback
 * together with the view type the parser reports. Errors come back as 1001 from the parser, 1003
 * when the body cannot be built, 1010 when no token is obtained, or with the network layer's own
 * code.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import app.parser.EruptionResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EruptionRequestHelper implements ResponseListener {

    private final String tag = "CommunityGarvaRoEruptionRequestHelper";
    private String url;
    private EruptionCallback callback;
    private String childId;

    public interface EruptionCallback {

        void onSuccess(ArrayList eruptions, int viewType);

        void onError(int code, String message);
    }

    public EruptionRequestHelper(EruptionCallback callback) {
        this.callback = callback;
    }

    private void postChildId(String childId) {

        JSONObject params = new JSONObject();
        try {
            // Unlike the reference helpers, this puts the childId with no null or blank check.
            params.put("childId", childId);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        url = ApiEndpoints.getInstance().childTeethEruptionDetail();
        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "childId:" + childId);
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void deliverEruption(JSONObject response) {

        EruptionResponseParser.parse(response, new EruptionResponseParser.Callback() {
            @Override
            public void onSuccess(ArrayList eruptions, int viewType) {
                // The list goes through even when it is empty; the reference helpers turn an empty
                // list into an error instead.
                callback.onSuccess(eruptions, viewType);
            }

            @Override
            public void onError(String message) {
                callback.onError(1001, message);
            }
        });
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void requestEruption(String childId) {

        // This field is only stored; the post uses the method argument captured by the callback
        // below.
        this.childId = childId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {

                postChildId(childId);
            }

            @Override
            public void onError(int code, String message) {
                // The auth failure's code and message are replaced by 1010 and a fixed text.
                EruptionRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug(tag, "response:" + response);
        // The raw response is logged before parsing, so it shows up in debug logs even when
        // parsing fails.
        deliverEruption(response);
    }
}
