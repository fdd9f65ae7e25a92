/*
 * Sends a reminder-setting request for a child's vaccine dose and reports success or failure
 * through ReminderCallback. setReminder copies its eleven arguments into fields, then waits for an
 * access token before postReminder builds the JSON body and posts it through RequestHandler with
 * this object as listener. onResponse passes the reply to parseResponse. onError either replays
 * setReminder from the stored fields or hands the error to the caller. The stored fields are what
 * a retry sends, so one instance should carry one request at a time.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderRequest implements ResponseListener {

    private final String logTag = "VaccinationSetReminderRequestHelper";
    /**
     * The endpoint is read once, at construction, so every send and retry from this instance goes
     * to that URL.
     */
    private String requestUrl = ApiEndpoints.getInstance().setReminder();

    /**
     * Reset to 0 on any response and on the final failure, so each new request gets a fresh retry
     * allowance.
     */
    private int retryCount = 0;

    private String reminderKey;
    private String stageId;
    private String childId;
    private String doseId;
    private String vaccineId;
    private String reminderType;
    private String reminderStatus;
    private String reminderDate;
    private String childDob;
    private String childName;
    private String dueOn;


    public interface ReminderCallback {
        void onResult(boolean isSuccess);

        void onFailure(int errorCode, String message);
    }

    private ReminderCallback callback;

    public ReminderRequest(ReminderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject json = (JSONObject) response;
        parseResponse(json);
    }

    private void postReminder(String reminderKey, String stageId, String childId, String doseId,
                              String vaccineId, String reminderType, String reminderStatus, String reminderDate,
                              String childDob, String childName, String dueOn) {

        JSONObject params = null;
        // A JSONException clears params, so error 1003 is reported instead of posting a partial
        // body.
        try {
            params = new JSONObject();
            params.put("stageid", stageId);
            params.put("childid", childId);
            params.put("doseid", doseId);
            params.put("vaccineid", vaccineId);
            params.put("type", reminderType);
            params.put("status", reminderStatus);
            params.put("date", reminderDate);
            params.put("childdob", childDob);
            params.put("childname", childName);
            params.put("dueon", dueOn);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }

        if (params != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    requestUrl,
                    params,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    logTag);
        } else {
            onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void setReminder(String reminderKey, String stageId, String childId, String doseId,
                            String vaccineId, String reminderType, String reminderStatus, String reminderDate,
                            String childDob, String childName, String dueOn) {

        // Keeping every argument lets onError replay the exact same call when the server answers
        // with code 115.
        this.reminderKey = reminderKey;
        this.stageId = stageId;
        this.childId = childId;
        this.doseId = doseId;
        this.vaccineId = vaccineId;
        this.reminderType = reminderType;
        this.reminderStatus = reminderStatus;
        this.reminderDate = reminderDate;
        this.childDob = childDob;
        this.childName = childName;
        this.dueOn = dueOn;

        // The post happens only in onSuccess. If no token can be obtained, onError receives code
        // 1010, which is not a retry code and goes straight to onFailure.
        CommunityHeaderPrefs.getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        postReminder(reminderKey, stageId, childId, doseId, vaccineId, reminderType,
                                reminderStatus, reminderDate, childDob, childName, dueOn);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ReminderRequest.this.onError(logTag + " Token Not generated", 1010);
                    }
                });
    }

    public void parseResponse(JSONObject json) {

        if (json != null) {

            boolean isSuccess = false;

            String msg = json.optString("msg", "").trim();
            boolean isMessage = msg.equalsIgnoreCase("1");

            // Here the success word is read from the markdone key, not result. It and msg (which
            // must be 1) are both trimmed and matched ignoring case, and a missing key counts as
            // failure.
            String result = json.optString("markdone", "").trim();
            boolean isSuccessString = result.equalsIgnoreCase("success");

            if (isMessage && isSuccessString) {
                isSuccess = true;
            }

            callback.onResult(isSuccess);

        } else onError(logTag + " >> Response is null", 20);
    }

    // Code 115 is retried up to two times before the failure is reported.
    @Override
    public void onError(String response, int code) {
        // Trace: the first 115 moves retryCount from 0 to 1 and resends, and the second moves it
        // to 2 and resends. The third finds 2 not below 2 and calls onFailure(115, ...), so there
        // are three attempts in all.
        if (code == 115 && retryCount < 2) {
            retryCount++;
            setReminder(reminderKey, stageId, childId, doseId, vaccineId, reminderType, reminderStatus,
                    reminderDate, childDob, childName, dueOn);
        } else {
            retryCount = 0;
            callback.onFailure(code, response);
        }
    }

}
