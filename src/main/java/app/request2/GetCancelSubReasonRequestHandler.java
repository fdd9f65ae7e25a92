/*
 * Loads the sub-reasons for one cancellation reason and reports them to a CancelSubReasonCallback.
 * requestSubReasons posts the reason id through the shared RequestHandler with this object as the
 * listener. The reply reaches handleResponse through onResponse, which turns
 * "CancelSubReasonsList" into ReasonItem objects. Any failure, from building the body to a missing
 * array, ends in the callback's onError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.model7.ReasonItem;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCancelSubReasonRequestHandler implements ResponseListener {

    private String url = UrlConfig.getInstance().getSubCancelReasonUrl();

    private CancelSubReasonCallback callback;

    private RequestHandler requestManager;

    public GetCancelSubReasonRequestHandler(CancelSubReasonCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((JSONObject) object);
    }

    public void requestSubReasons(int reasonId) {
        JSONObject params = new JSONObject();

        try {
            params.put("ReasonId", reasonId);

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing params makes the check below skip the request and report code 100 instead.
            params = null;
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }

        if (params != null) {
            // Sent with method value 1 and no headers, unlike the address request, which adds
            // login headers.
            requestManager.sendJsonRequest(1, url, params, this, null, null,
                    "GetCancelSubReasonRequestHandler");
        } else {
            onError("GetCancelSubReasonRequestHandler >> Post params are null.", 100);
        }
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            JSONArray itemList = response.optJSONArray("CancelSubReasonsList");

            if (itemList != null) {
                int size = itemList.length();
                ArrayList<ReasonItem> subReasons = new ArrayList<>();

                JSONObject order;
                for (int i = 0; i < size; i++) {
                    order = itemList.optJSONObject(i);
                    // Non-object entries are dropped, and missing fields default to 0 and an empty
                    // string, the same rules the top-level reason list uses.
                    if (order != null) {
                        subReasons.add(new ReasonItem(order.optInt("SubReasonId", 0),
                                order.optString("SubReason", "")));
                    }
                }
                callback.onSubReasonsReceived(subReasons);

            } else {
                // A missing or non-array "CancelSubReasonsList" gives code 1004, while a null
                // reply gives 20.
                onError("GetCancelSubReasonRequestHandler >> Json array is null", 1004);
            }
        } else {
            onError("GetCancelSubReasonRequestHandler >> Json response is null", 20);
        }
    }

    @Override
    public void onError(String error, int code) {
        callback.onError(error, code);
    }

    // --------------------------------------------------------------------------------------------

    public interface CancelSubReasonCallback {
        void onSubReasonsReceived(ArrayList subReasons);

        void onError(String errorMsg, int errorCode);
    }
}
