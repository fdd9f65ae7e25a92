/*
 * Sends one growth record for a child to the server and reports the outcome through
 * AddGrowthListener; the record holds weight, height, head circumference with their units, a date
 * and the birth date. submit stores the values, waits for ensureAccessToken, and only then calls
 * post. post builds the JSON body and hands it to RequestHandler with this object as the callback.
 * Replies come back through onResponse into handleResponse, and failures go through onError, which
 * may resend the stored values. The fields hold the last submitted values, so one instance carries
 * one submission at a time.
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

public class AddGrowthDetailHelper implements ResponseListener {

    private AddGrowthListener listener;
    private String childId;
    private String studentId;
    private String tag = "VaccinationAddGrowthDetailHelper";
    private String measureDate;
    private String weight;
    private String date;
    private String heightUnit;
    private String dob;
    private String headUnit;
    private String height;
    private String headCircumference;
    private String url = ApiEndpoints.getInstance().addGrowthDetails();
    /**
     * Counts resends after error 115 for the current submission. onResponse and the final hand-off
     * in onError set it back to zero, so a later submit starts fresh.
     */
    private int retryCount = 0;

    public interface AddGrowthListener {

        void onSuccess(String result);

        void onError(int errorCode, String msg);

    }

    public AddGrowthDetailHelper(AddGrowthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    /**
     * Each argument is kept in a field before the token is fetched, because onError resends from
     * those fields rather than from these arguments.
     */
    public void submit(final String childId, final String studentId, final String measureDate, final String weight, final String height, final String heightUnit, final String headCircumference, final String headUnit, final String date, final String dob) {
        this.childId = childId;
        this.studentId = studentId;
        this.measureDate = measureDate;
        this.weight = weight;
        this.height = height;
        this.heightUnit = heightUnit;
        this.headCircumference = headCircumference;
        this.headUnit = headUnit;
        this.date = date;
        this.dob = dob;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(childId, studentId, measureDate, weight, height, heightUnit, headCircumference, headUnit, date, dob);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed token fetch is reported with code 1010, which onError passes straight
                // to the listener without a resend.
                AddGrowthDetailHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });

    }

    private void post(final String childId, String studentId, String measureDate, String weight, String height, String heightUnit, String headCircumference, String headUnit, String date, String dob) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("chid", childId);
            jsonBody.put("stid", studentId);
            jsonBody.put("wt", weight);
            jsonBody.put("ht", height);
            jsonBody.put("htut", heightUnit);
            jsonBody.put("hc", headCircumference);
            jsonBody.put("hcut", headUnit);
            jsonBody.put("dt", date);
            jsonBody.put("dob", dob);

        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            // The session headers are fetched again on every send, including resends made from
            // onError.
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }

    }

    public void handleResponse(JSONObject response) {

        if (response != null) {
            try {
                // A "success" result passes the "msg" text to listener.onSuccess. Any other result
                // text goes to listener.onError with code 232 and that text as the message. A
                // missing "result" or "msg" key throws, lands in the catch and reaches the
                // listener as code 20.
                if (response.getString("result").equalsIgnoreCase("success")) {
                    listener.onSuccess(response.getString("msg"));
                } else {
                    listener.onError(232, response.getString("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(tag + " " + e.getMessage(), 20);
            }
        } else {
            onError("Response is null", 20);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // error 115: send the request again, at most two times
        if (errorCode == 115 && retryCount < 2) {
            // With the limit of two, a run of 115 errors gives one request plus two resends, and
            // the third 115 reaches the listener and resets the counter. Resends call post
            // directly, without fetching a token again.
            ++retryCount;
            post(childId, studentId, measureDate, weight, height, heightUnit, headCircumference, headUnit, date, dob);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }
}
