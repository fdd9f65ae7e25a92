/*
 * Fetches the active contests of one type and hands them to a ContestListListener. loadContests
 * first makes sure an access token exists, then requestContests posts {"type": type} to the
 * active-contests endpoint with this object as the network callback. The reply comes back through
 * onResponse and handleResponse to parseResponse, which turns each result entry into an
 * ActiveContestModel. Each failure path (token, body building, network or parsing) ends in
 * listener.onError with its own code.
 */
package app.community.contest;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.community3.CommunityAuthTokenRequestHelper;

import app.network.ResponseListener;

import app.community.contest.ActiveContestModel;

import java.util.ArrayList;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.community4.CommunityHeaderPrefs;

import app.analytics3.RequestHandler;

/**
 * Helper class to get active contest list
 */
public class CommunityActiveContestListHelper implements ResponseListener {

    private final String TAG = "CommunityActiveContestListHelper";
    private String url;
    /**
     * A new list is created on each parsed response, so a list already passed to the listener is
     * not changed by a later response.
     */
    private ArrayList contestList;
    private CommunityActiveContestListHelper.ContestListListener listener;

    public CommunityActiveContestListHelper(CommunityActiveContestListHelper.ContestListListener listener) {
        this.listener = listener;
    }

    /**
     * If putting the type into the body fails, the body is dropped and error 1003 is reported
     * instead of sending a request.
     */
    private void requestContests(String type) {
        JSONObject jObjPost = null;
        jObjPost = new JSONObject();
        try {
            jObjPost.put("type", type);
        } catch (JSONException e) {
            jObjPost = null;

        }
        url = ApiEndpoints.getInstance().acitveContests();
        if (jObjPost != null) {
            // This object is registered as the callback, so the reply arrives in onResponse or
            // onError below.
            RequestHandler.getInstance().sendJsonRequest(1, url, jObjPost, CommunityActiveContestListHelper.this, RequestHeaders.sessionHeaders(), null, TAG);
        } else {
            onError("CommunityActiveContestListHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        // The cast expects RequestHandler to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Public entry point: if no token can be obtained, the listener gets error 1010 and no request
     * is sent.
     */
    public void loadContests(final String type) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                CommunityActiveContestListHelper.this.onError("CommunityActiveContestListHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String responseBody) {
                requestContests(type);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug(TAG, "response:" + response);
        parseResponse(response);
    }

    /**
     * @param response object of the root active contests
     */
    private void parseResponse(JSONObject response) {
        Logger.getInstance().logDebug(TAG, "response:" + response);
        String msg = "";
        if (response != null) {
            try {
                contestList = new ArrayList();
                msg = response.optString("msg", "");
                // Only msg "1" counts as success; any other value, including a missing msg that
                // defaults to "", is reported as error 1009 with that msg.
                if (msg.equals("1")) {
                    JSONArray resultData = response.optJSONArray("result");
                    // A missing or empty result array still reaches onSuccess, with an empty list.
                    if (resultData != null && resultData.length() > 0) {
                        JSONObject root;
                        for (int index = 0; index < resultData.length(); index++) {
                            // If an entry is not a JSON object, root is null and the next line
                            // throws, which the catch below reports as error 1001.
                            root = resultData.optJSONObject(index);
                            ActiveContestModel activeContestModel = new ActiveContestModel();
                            activeContestModel.setContestId(root.optString("contestId"));
                            activeContestModel.setIsShowLeaderboard(root.optInt("isShowLeaderboard"));
                            activeContestModel.setTitle(root.optString("title"));
                            contestList.add(activeContestModel);
                        }
                    }
                    listener.onSuccess(contestList);
                } else {
                    listener.onError(1009, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(1001, msg);
            }
        } else {
            // A null response is reported as error 1001 with an empty message.
            listener.onError(1001, "");
        }
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Swaps the argument order from (message, code) to the listener's (code, message).
        listener.onError(errorCode, errorMsg);
    }

    public interface ContestListListener {
        void onSuccess(ArrayList contestList);

        void onError(int errorCode, String msg);
    }

}
