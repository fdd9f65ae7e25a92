/*
 * Asks the server to email a child's vaccination chart to a given address and reports the outcome
 * through VaccineChartCallback. sendVaccineChart stores the six arguments, waits for an access
 * token, then postVaccineChart converts the gender to a server code, builds the JSON body and
 * posts it through RequestHandler with this object as listener. Replies pass through onResponse to
 * parseResponse. Errors reach onError, which replays sendVaccineChart from the stored fields for
 * code 115, up to two times.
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

public class VaccineChartRequest implements ResponseListener {

    private final String logTag = "VaccinationSendVaccineChartRequestHandler";
    /**
     * Fixed when the object is built; all attempts use it.
     */
    private String requestUrl = ApiEndpoints.getInstance().sendVaccinationChart();

    private int retryCount = 0;
    private String childName;
    private String childId;
    private String childDob;
    private String emailAddress;
    private String emailText;
    /**
     * Holds the gender as the caller gave it, such as "girl", not the numeric code.
     */
    private String childGender;

    public interface VaccineChartCallback {
        void onResult(boolean isSuccess);

        void onFailure(int errorCode, String message);
    }

    private VaccineChartCallback callback;

    public VaccineChartRequest(VaccineChartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject json = (JSONObject) response;
        parseResponse(json);
    }

    private void postVaccineChart(String childName, String childId, String childDob,
                                  String emailAddress, String emailText, String childGender) {

        // Server gender codes: girl = 1, boy = 0, anything else = 2
        childGender = childGender.equalsIgnoreCase("girl") ? "1" : childGender.equalsIgnoreCase("boy") ? "0" : "2";

        // The mapping above rewrites the parameter, not the field, so each retry derives the code
        // again from the original text. "Boy" becomes 0 every time, instead of an already mapped 0
        // being mapped again to 2.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("childname", childName);
            params.put("childid", childId);
            params.put("childdob", childDob);
            params.put("emailaddress", emailAddress);
            params.put("emailtext", emailText);
            params.put("childgender", childGender);
        } catch (JSONException e) {
            e.printStackTrace();
            // With params cleared, error 1003 is reported and nothing is posted.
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

    public void sendVaccineChart(String childName, String childId, String childDob,
                                 String emailAddress, String emailText, String childGender) {
        this.childName = childName;
        this.childId = childId;
        this.childDob = childDob;
        this.emailAddress = emailAddress;
        this.emailText = emailText;
        this.childGender = childGender;
        // The post waits for a token. On token failure onError gets code 1010, which is reported
        // at once rather than retried.
        CommunityHeaderPrefs.getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        postVaccineChart(childName, childId, childDob, emailAddress, emailText, childGender);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        VaccineChartRequest.this.onError(logTag + " Token Not generated", 1010);
                    }
                });
    }

    public void parseResponse(JSONObject json) {

        if (json != null) {

            boolean isSuccess = false;

            String msg = json.optString("msg", "").trim();
            boolean isMessage = msg.equalsIgnoreCase("1");

            String result = json.optString("result", "").trim();
            // Success requires msg 1 and result success, both trimmed and compared ignoring case.
            // Anything else is passed to onResult as false.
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
        if (code == 115 && retryCount < 2) {
            retryCount++;
            sendVaccineChart(childName, childId, childDob,emailAddress,emailText,childGender);
        } else {
            // The counter is cleared before reporting, so the next sendVaccineChart again allows
            // two replays.
            retryCount = 0;
            callback.onFailure(code, response);
        }
    }
}
