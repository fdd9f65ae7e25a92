/*
 * Loads the list of cancellation reasons and hands them to a CancelReasonCallback.
 * requestCancelReasons sends a request with no body or headers through the shared RequestHandler.
 * The reply comes back through onResponse to handleResponse, which turns each entry of
 * "CancelReasonsList" into a ReasonItem. Failures go to onError12.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.model7.ReasonItem;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCancelReasonRequestHandler implements ResponseListener {

    /**
     * Resolved from UrlConfig once per instance, when the object is created.
     */
    private String url = UrlConfig.getInstance().getCancelReasonUrl();

    private CancelReasonCallback callback;

    private RequestHandler requestManager;

    public GetCancelReasonRequestHandler(CancelReasonCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((JSONObject) object);
    }

    public void requestCancelReasons() {
        requestManager.sendJsonRequest(0, url, null, this, null, null, "GetCancelReasonRequestHandler");
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            JSONArray reasonList = response.optJSONArray("CancelReasonsList");

            if (reasonList != null) {
                int size = reasonList.length();

                ArrayList<ReasonItem> reasons = new ArrayList<>();

                JSONObject reason;
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array; an entry missing ReasonId or Reason gets 0 or an empty string.
                for (int i = 0; i < size; i++) {
                    reason = reasonList.optJSONObject(i);
                    if (reason != null) {
                        reasons.add(new ReasonItem(reason.optInt("ReasonId", 0), reason.optString("Reason", "")));
                    }
                }
                // An empty array still counts as success and delivers an empty list.
                callback.onReasonsReceived(reasons);

            } else {
                onError("GetCancelReasonRequestHandler >> Json array is null", 1004);
            }

        } else {
            onError("GetCancelReasonRequestHandler >> Json response is null", 20);
        }
    }

    @Override
    public void onError(String error, int code) {
        callback.onError12(error, code);
    }

    // --------------------------------------------------------------------------------------------

    public interface CancelReasonCallback {
        void onReasonsReceived(ArrayList reasons);

        void onError12(String errorMsg, int errorCode);
    }
}
