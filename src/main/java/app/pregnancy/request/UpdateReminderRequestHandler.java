/*
 * Switches reminders on or off, either for one test or for all tests, as chosen by ReminderType.
 * updateReminder records its arguments, ensures an access token and then posts. postRequest picks
 * the endpoint for the type and sends the flag as "1" or "0" along with the test id. Two type
 * fields are kept: the type of the latest call, used for retries, and the type of the latest
 * posted request, which parseResponse hands back so the caller knows which switch the result
 * belongs to.
 */
package app.pregnancy.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReminderRequestHandler implements ResponseListener {

    public interface UpdateReminderCallback {
        void onResult(boolean result, ReminderType reminderFor);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * Starts empty and is set in postRequest on each send, because the endpoint depends on the
     * reminder type.
     */
    private String url = "";
    private UpdateReminderCallback callback;
    private String testId;
    // Reminder type of the request that was last posted
    private ReminderType reminderFor;
    // Reminder type of the last update call, used for retries
    private ReminderType pendingReminderFor;
    private boolean status;
    private int retryCount = 0;


    public UpdateReminderRequestHandler(UpdateReminderCallback callback) {
        this.callback = callback;
    }

    private void postRequest(String testId, boolean status, ReminderType reminderFor) {
        // Set before the body is built, so parseResponse can report the type of the request that
        // produced the reply.
        this.reminderFor = reminderFor;
        // true is sent as "1" and false as "0".
        String remiderStatus = status ? "1" : "0";
        JSONObject obj = new JSONObject();
        try {
            Logger.getInstance().logError("PregnancyInspectionUpdateReminderRequestHandler", "  reminderFor  :  " + reminderFor);
            // Only TEST picks the single-test endpoint; ALL_TEST and a null type both pick the
            // all-tests one.
            if (reminderFor == ReminderType.TEST) {
                url = ApiEndpoints.getInstance().updateReminderStatusForTest();
            } else {
                url = ApiEndpoints.getInstance().updateReminderStatusForAllTest();
            }
            obj.put("status", remiderStatus);
            obj.put("testid", testId);
        } catch (JSONException e) {
            obj = null;
            e.printStackTrace();
        }

        if (obj != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, obj, this, RequestHeaders.sessionHeaders(), null, "PregnancyInspectionUpdateReminderRequestHandler");
        } else {
            onError("PregnancyInspectionUpdateReminderRequestHandler Post Params is null.", 1003);
        }

    }


    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    public void updateReminder(final String testId, final boolean status, final ReminderType reminderFor) {
        this.testId = testId;
        this.status = status;
        this.pendingReminderFor = reminderFor;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                UpdateReminderRequestHandler.this.onError("PregnancyInspectionUpdateReminderRequestHandler Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                postRequest(testId, status, reminderFor);
            }
        });
    }


    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            String msg = obj.optString("msg", "").trim();
            String statusStr = obj.optString("result", "").trim();
            // True only for a trimmed msg "1" with result "success", ignoring case; false still
            // goes to onResult along with the posted type.
            boolean status = msg.equalsIgnoreCase("1") && statusStr.equalsIgnoreCase("success");

            callback.onResult(status, reminderFor);
        } else {
            onError("PregnancyInspectionUpdateReminderRequestHandler >> Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            retryCount++;
            // Uses pendingReminderFor, the type from the latest updateReminder call, so the resend
            // targets the same endpoint as that call.
            updateReminder(testId, status, pendingReminderFor);
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }


    public enum ReminderType {
        TEST,
        ALL_TEST
    }
}
