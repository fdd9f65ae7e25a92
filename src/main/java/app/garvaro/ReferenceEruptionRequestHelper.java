/*
 * Fetches reference eruption data, optionally for one child, after ensureAccessToken succeeds. It
 * hands the list, view type and date map from ReferenceEruptionResponseParser to
 * ReferenceEruptionCallback. requestReference stores the childId, postChildId builds and posts the
 * body, and the network layer calls back into onResponse or onError. A list that parses but is
 * empty counts as a failure.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import app.parser.ReferenceEruptionResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceEruptionRequestHelper implements ResponseListener {

    private final String tag = "CommunityGarvaRoReferenceEruptionRequestHelper";
    private String url;
    private ReferenceEruptionCallback callback;
    private String childId;

    public interface ReferenceEruptionCallback {

        void onSuccess(ArrayList eruptions, int viewType, HashMap dates);

        void onError(int code, String message);
    }

    public ReferenceEruptionRequestHelper(ReferenceEruptionCallback callback) {
        this.callback = callback;
    }

    private void postChildId(String childId) {

        JSONObject params = new JSONObject();
        try {
            // A null or blank childId leaves the key out, so the body is the empty object {} and
            // the request is still sent.
            if (childId != null && childId.trim().length() > 0)
                params.put("childId", childId);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        url = ApiEndpoints.getInstance().referenceTeethEruptionDetail();
        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "childId:" + childId);
        // params is null only after a JSONException, which reports 1003 without sending anything.
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void deliverReference(JSONObject response) {

        ReferenceEruptionResponseParser.parse(response, new ReferenceEruptionResponseParser.Callback() {
            @Override
            public void onSuccess(ArrayList eruptions, int viewType, HashMap dates) {

                // An empty or null list becomes code 1001 with a null message, so callers must not
                // assume the message is present.
                if (eruptions != null && eruptions.size() > 0)
                    callback.onSuccess(eruptions, viewType, dates);
                else
                    callback.onError(1001, null);
            }

            @Override
            public void onError(String message) {

                // Parser failures keep their message under the same code 1001, so the code alone
                // does not tell an empty list apart from a parse error.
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


    public void requestReference(String childId) {

        // The childId is kept in the field, but the post uses the argument captured by the token
        // callback. A later call therefore does not change an earlier pending post.
        this.childId = childId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {

                postChildId(childId);
            }

            @Override
            public void onError(int code, String message) {
                ReferenceEruptionRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug(tag, "response:" + response);
        deliverReference(response);
    }
}
