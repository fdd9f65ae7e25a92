/*
 * Posts a first cycle calculation with three inputs to the ovulationDetails endpoint and reports a
 * parsed CycleInfo or an error code to the callback given at construction. calculate records the
 * inputs, obtains an access token through CommunityHeaderPrefs, and only on token success calls
 * sendCalculation, which posts the JSON body with this object as the listener. Replies arrive in
 * onResponse and are parsed by PeriodCalculatorParser in handleResponse. All error paths meet in
 * onError, which retries code 115 by re-running calculate from the recorded fields.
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

public class CalculatorRequestHelper implements ResponseListener {

    public interface CalculatorCallback {
        void onSuccess(CycleInfo cycleInfo);
        void onError(int errorCode, String errorMessage);
    }


    private final String tag = "PeriodAndOvulationCalculatorRequestHelper";

    private String url = ApiEndpoints.getInstance().ovulationDetails();

    private int retryCount = 0;

    private CalculatorCallback callback;

    /**
     * Stored only so a retry can resend them; calling calculate again on the same instance
     * replaces them.
     */
    private String firstDayLastMenstrual;
    private String avgNoDays;
    private String noDaysLast;

    public CalculatorRequestHelper(CalculatorCallback callback){
        this.callback = callback;
    }

    private void sendCalculation(String firstDayLastMenstrual, String avgNoDays, String noDaysLast) {

        JSONObject postObj = new JSONObject();
        try {
            postObj.put("firstDayLastmenstrual", firstDayLastMenstrual);
            postObj.put("avgnodays", avgNoDays);
            postObj.put("noDayslast", noDaysLast);

        } catch (JSONException e) {
            e.printStackTrace();
            postObj = null;
        }

        // A failed body build leaves postObj null, so the request is skipped and code 1003 is
        // reported through onError.
        if (postObj != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    postObj,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null, "PeriodAndOvulationCalculatorRequestHelper");
        } else {
            onError("PeriodAndOvulationCalculatorRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The retry count resets as soon as any reply arrives, before the parser runs.
        retryCount = 0;
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);

    }

    public void calculate(final String firstDayLastMenstrual, final String avgNoDays, final String noDaysLast) {
        this.firstDayLastMenstrual = firstDayLastMenstrual;
        this.avgNoDays = avgNoDays;
        this.noDaysLast = noDaysLast;

        CommunityHeaderPrefs tokenHelper = CommunityHeaderPrefs.getInstance();
        tokenHelper.ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Token failure maps to 1010, which is outside the retry case.
                CalculatorRequestHelper.this.onError("PeriodAndOvulationCalculatorRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String lastTokenFetchedAt) {
                sendCalculation(firstDayLastMenstrual, avgNoDays, noDaysLast);
            }
        });

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Retry up to twice when the access token has expired
        if(errorCode == 115){
            // Example: retries happen at counts 0 and 1; a third 115 finds retryCount 2, resets it
            // and passes the error to the callback.
            if (retryCount < 2) {
                retryCount++;
                calculate(firstDayLastMenstrual, avgNoDays, noDaysLast);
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
                    CalculatorRequestHelper.this.onError(errorMsg, errorCode);
                }
            });
        } else {
            // A null reply is reported as code 20 and is not retried.
            onError("PeriodAndOvulationCalculatorRequestHelper Response is null", 20);
        }
    }

}
