/*
 * Sends a cycle recalculation with four inputs to the againOvulationDetails endpoint and hands the
 * parsed CycleInfo or an error code to the callback given at construction. calculate stores the
 * inputs and asks CommunityHeaderPrefs for an access token; only when the token step succeeds does
 * sendCalculation build the JSON body and post it, with this object as the ResponseListener.
 * onResponse passes the JSON to handleResponse, which leaves parsing to PeriodCalculatorParser.
 * Failures from the token step, body building, the network layer and the parser all go through
 * onError, where code 115 replays calculate from the stored fields.
 */
package app.period.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.parsers.PeriodCalculatorParser;
import app.network.ResponseListener;
import app.period.model.CycleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateAgainRequestHelper implements ResponseListener {

    public interface CalculateAgainCallback {
        void onSuccess(CycleInfo cycleInfo);
        void onError(int errorCode, String errorMessage);
    }


    private String url = ApiEndpoints.getInstance().againOvulationDetails();

    private int retryCount = 0;

    private CalculateAgainCallback callback;

    /**
     * Kept so onError can replay the same request on code 115; a second calculate call on the same
     * instance overwrites them, so one instance carries one request at a time.
     */
    private String firstDayLastMenstrual;
    private String avgNoDays;
    private String noDaysLast;
    private String month;

    public CalculateAgainRequestHelper(CalculateAgainCallback callback){
        this.callback = callback;
    }

    private void sendCalculation(String firstDayLastMenstrual, String avgNoDays, String noDaysLast, String month) {

        JSONObject postObj = new JSONObject();
        try {
            postObj.put("firstDayLastmenstrual", firstDayLastMenstrual);
            postObj.put("avgnodays", avgNoDays);
            postObj.put("noDayslast", noDaysLast);
            postObj.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
            postObj = null;
        }

        // If building the body failed, postObj is null and nothing is sent; the caller gets code
        // 1003 through onError instead.
        if (postObj != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    postObj,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    "PeriodAndOvulationCalculateAgainRequestHelper");
        } else {
            onError("PeriodAndOvulationCalculateAgainRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Cleared on every response, before parsing, so the next request starts with a full retry
        // budget.
        retryCount = 0;
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);

    }

    public void calculate(final String firstDayLastMenstrual, final String avgNoDays, final String noDaysLast, final String month) {

        this.firstDayLastMenstrual = firstDayLastMenstrual;
        this.avgNoDays = avgNoDays;
        this.noDaysLast = noDaysLast;
        this.month = month;

        CommunityHeaderPrefs tokenHelper = CommunityHeaderPrefs.getInstance();
        tokenHelper.ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Token failure is reported as 1010, which onError does not retry.
                CalculateAgainRequestHelper.this.onError("PeriodAndOvulationCalculateAgainRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String lastTokenFetchedAt) {
                sendCalculation(firstDayLastMenstrual, avgNoDays, noDaysLast, month);
            }
        });

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Retry up to twice when the access token has expired
        if(errorCode == 115){
            // Example: the first 115 makes retryCount 1 and replays, the second makes it 2 and
            // replays, and the third fails this check, resets the count and reaches the callback,
            // so there are at most three attempts.
            if (retryCount < 2) {
                retryCount++;
                calculate(firstDayLastMenstrual, avgNoDays, noDaysLast, month);
                return;
            }
        }

        retryCount = 0;
        callback.onError(errorCode, errorMsg);
    }

   public void handleResponse(JSONObject responseObject) {

        if (responseObject != null) {
            new PeriodCalculatorParser().parse(responseObject, new PeriodCalculatorParser.PeriodCalculatorCallback() {
                @Override
                public void onSuccess(CycleInfo cycleInfo) {
                    callback.onSuccess(cycleInfo);
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    CalculateAgainRequestHelper.this.onError(errorMsg, errorCode);
                }
            });
        } else {
            // A null response becomes code 20, which goes straight to the callback.
            onError("PeriodAndOvulationCalculateAgainRequestHelper Response is null", 20);
        }
    }

}
