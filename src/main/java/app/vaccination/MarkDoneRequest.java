/*
 * Sends a request that marks a child's vaccine or dose reminder as done or not done, and reports
 * the outcome through MarkDoneCallback. setMarkDone stores its arguments and waits for
 * CommunityHeaderPrefs to ensure an access token. postMarkDone then builds the body, picks the
 * endpoint and hands the request to RequestHandler with this object as listener. Replies arrive at
 * onResponse, which feeds parseResponse, or at onError, which replays setMarkDone from the stored
 * fields for code 115. The arguments and the retry counter live on the instance, so a second
 * setMarkDone before the first ends changes what a retry re-sends.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkDoneRequest implements ResponseListener {

    private final String logTag = "VaccinationMarkDoneStatusRequestHelper";
    private String requestUrl = "";

    /**
     * Counts code-115 replays for the current request. Both onResponse and the final failure reset
     * it to 0, so the next call starts with the full allowance.
     */
    private int retryCount = 0;
    private String childId;
    private String vaccineId;
    private String doseId;
    private boolean markDone;
    /**
     * Target passed to setMarkDone and used to rebuild the request on retry. reminderFor below is
     * set only after the token step succeeds, and it is the value the callback receives.
     */
    private ReminderTarget reminderType;
    private MarkDoneRequest.ReminderTarget reminderFor;

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject json = (JSONObject) response;
        parseResponse(json);
    }

    public interface MarkDoneCallback {
        void onMarkDoneResult(boolean isSuccess, MarkDoneRequest.ReminderTarget remindfor);

        void onFailure(int errorCode, String message);
    }

    private MarkDoneRequest.MarkDoneCallback callback;

    public enum ReminderTarget {
        FOR_DOSE, FOR_VACCINE
    }

    public MarkDoneRequest(MarkDoneRequest.MarkDoneCallback callback) {
        this.callback = callback;
    }

    private void postMarkDone(String childId, String vaccineId, String doseId,
                              boolean markDone, MarkDoneRequest.ReminderTarget reminderFor) {

        this.reminderFor = reminderFor;

        // The server expects "0" when marking done and "1" otherwise
        String markDoneStatus = markDone ? "0" : "1";

        JSONObject params = null;
        try {

            params = new JSONObject();
            params.put("childid", childId);

            Logger.getInstance().logError(logTag, "  reminderFor  :  " + reminderFor);

            // FOR_DOSE sends only childid and doseid to the dose endpoint. Every other value, null
            // included, takes the vaccine branch and also sends vaccineid.
            if (reminderFor == MarkDoneRequest.ReminderTarget.FOR_DOSE) {
                params.put("doseid", doseId);
                requestUrl = ApiEndpoints.getInstance().updateReminderStatusByDose();
            } else {
                params.put("vaccineid", vaccineId);
                params.put("doseid", doseId);
                requestUrl = ApiEndpoints.getInstance().updateReminderStatusByVaccine();
            }
            params.put("status", markDoneStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing params sends a partly built body to the 1003 error branch instead of the
            // network.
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

    public void setMarkDone(String childId, String vaccineId, String doseId,
                            boolean markDone, final MarkDoneRequest.ReminderTarget reminderFor) {
        this.childId = childId;
        this.vaccineId = vaccineId;
        this.doseId = doseId;
        this.markDone = markDone;
        this.reminderType = reminderFor;
        // The post runs only inside onSuccess, so nothing is sent without a token. A token failure
        // becomes code 1010, which onError reports straight away.
        CommunityHeaderPrefs.getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        postMarkDone(childId, vaccineId, doseId, markDone, reminderFor);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MarkDoneRequest.this.onError(logTag + " Token Not generated", 1010);
                    }
                });
    }

    public void parseResponse(JSONObject json) {

        if (json != null) {

            boolean isSuccess = false;

            String msg = json.optString("msg", "").trim();
            // Success needs msg equal to 1 and result equal to success, each trimmed and compared
            // ignoring case. A missing key reads as empty, so it counts as failure and is still
            // delivered through onMarkDoneResult, not onFailure.
            boolean isMessage = msg.equalsIgnoreCase("1");

            String result = json.optString("result", "").trim();
            boolean isSuccessString = result.equalsIgnoreCase("success");

            if (isMessage && isSuccessString) {
                isSuccess = true;
            }

            callback.onMarkDoneResult(isSuccess, reminderFor);

        } else onError(logTag + " >> Response is null", 20);
    }

    // Code 115 is retried up to two times before the failure is reported.
    @Override
    public void onError(String response, int code) {
        if (code == 115 && retryCount < 2) {
            retryCount++;
            setMarkDone(childId, vaccineId, doseId, markDone, reminderType);
        } else {
            retryCount = 0;
            callback.onFailure(code, response);
        }
    }
}
