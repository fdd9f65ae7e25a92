/*
 * Fetches due date info (due flag, conception date, LMP date, average cycle days) from the
 * user-details endpoint and delivers it as a DueDateModel to a DueDateUserCallback.
 * requestUserDetails waits for a community access token, then posts an empty JSON body through
 * RequestHandler with the session headers and this object as listener. The reply runs through
 * onResponse, handleResponse and parseResponse to onSuccess. Every failure path ends in onError,
 * which restarts the sequence on code 115 using retryCount.
 */
package app.duedate;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.duedate.model.DueDateModel;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles network requests for due date user-specific data.
 */
public class DueDateUserDetailsRequestHelper implements ResponseListener {

    private final String TAG = "GetDueDateUserDetailsRequestHelper";
    private String url = ApiEndpoints.getInstance().dueDateUserDetails();
    private DueDateModel dueInfo;
    private DueDateUserCallback callback;
    /**
     * Counts resends after error 115; the final branch of onError sets it back to 0.
     */
    private int retryCount = 0;

    public DueDateUserDetailsRequestHelper(DueDateUserCallback callback) {
        this.callback = callback;
    }

    /**
     * The body is an empty JSON object, so only the endpoint and the session headers go with the
     * request.
     */
    private void postUserDetails() {

        JSONObject obj1 = new JSONObject();


        int MY_SOCKET_TIMEOUT_MS = 7000;
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                3,
                1f);

        int methodType = 1;

        RequestHandler.getInstance().sendJsonRequest(methodType, url, obj1,
                this, RequestHeaders.sessionHeaders(),
                null, TAG);
    }

    /**
     * Unlike the opt calls, getJSONObject throws when result is missing. That JSONException
     * escapes to handleResponse and becomes code 110.
     */
    private void parseResponse(JSONObject response) throws JSONException {

        if (response != null) {
            String statusCode = response.optString("msg", "");
            // Only msg equal to "1", ignoring case, counts as success; a missing msg reads as
            // empty and fails.
            if (statusCode.equalsIgnoreCase("1")) {
                JSONObject object = response.getJSONObject("result");
                dueInfo = new DueDateModel();
                dueInfo.setDueFlag(object.optString("dueFlag", ""));
                dueInfo.setConceptionDate(object.optString("conceptionDate", ""));
                dueInfo.setLmpDate(object.optString("lmpDate", ""));
                dueInfo.setAvgCycleDays(object.optString("avgcycledays", ""));
                callback.onSuccess(dueInfo);
            } else {
                // The value of success names the key that holds the error text. For example,
                // success "err" with err "Session expired" gives errMsg "Session expired".
                StringBuilder builder = new StringBuilder();
                builder.append(response.optString("success", ""));
                String errorFlag = builder.toString();

                String errMsg = response.optString(errorFlag, "");
                onError(errMsg, 101);
            }
        }
    }

    public void requestUserDetails() {

        // If no token can be obtained, no post is made and the caller gets code 1010.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int responseCode, String errorMessage) {
                DueDateUserDetailsRequestHelper.this.onError(TAG + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String name) {
                requestWithToken(DueDateUserDetailsRequestHelper.this);
            }
        });

    }

    /**
     * Static bridge from the anonymous token callback to the private post method.
     */
    static void requestWithToken(DueDateUserDetailsRequestHelper helper) {
        helper.postUserDetails();
    }

    @Override
    public void onResponse(Object response) {
        // Expects a JSONObject from the network layer; a null response passes the cast and is
        // reported as code 20.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(TAG, "GetDueDateUserDetails JSON : " + response.toString());
            try {
                parseResponse(response);
            } catch (Exception e) {
                // Exceptions from parsing, or from callback.onSuccess, which runs inside this try,
                // arrive at the caller as code 110.
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // 115: retry the whole request up to two times
        if (errorCode == 115) {
            // A request makes at most three attempts in all. Two 115 errors each cause a resend,
            // and the third falls through to onFailure; every resend repeats the token step.
            if (retryCount < 2) {
                retryCount++;
                requestUserDetails();
                return;
            }
        }
        retryCount = 0;

        callback.onFailure(error, errorCode);
    }

    public interface DueDateUserCallback {
        void onSuccess(DueDateModel dueInfo);
        void onFailure(String errorData, int errorCode);
    }
}
