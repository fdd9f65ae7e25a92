/*
 * Fetches the stored period and ovulation state and hands it to the callback as a CycleResult.
 * fetchStatus obtains an access token through CommunityHeaderPrefs, then sendStatus posts an empty
 * JSON body with this object as the listener. handleResponse checks the reply's "msg" field and
 * copies the fields of its "result" object into a CycleResult. Having no inputs, a retry on code
 * 115 simply calls fetchStatus again.
 */
package app.period.request;

import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.period.model.CycleResult;

import org.json.JSONObject;

public class StatusRequestHelper implements ResponseListener {

    public interface StatusCallback {
        void onSuccess(CycleResult cycleResult);
        void onError(int errorCode, String errorMessage);
    }


    private final String tag = "PeriodAndOvulationStatusRequestHelper";

    private String url = ApiEndpoints.getInstance().getPeriodAndOvulation();

    private int retryCount = 0;

    private StatusCallback callback;

    public StatusRequestHelper(StatusCallback callback){
        this.callback = callback;
    }

    private void sendStatus() {

        // The request carries no parameters, so the body stays empty and, unlike the other
        // helpers, there is no 1003 branch.
        JSONObject postObj = new JSONObject();


        RequestHandler.getInstance().sendJsonRequest(
                1,
                url,
                postObj,
                this,
                RequestHeaders.sessionHeaders(),
                null, "PeriodAndOvulationStatusRequestHelper");

    }

    @Override
    public void onResponse(Object response) {
        // Cleared before handling so the next fetch starts with a full retry budget.
        retryCount = 0;
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);

    }

    public void fetchStatus() {

        CommunityHeaderPrefs tokenHelper = CommunityHeaderPrefs.getInstance();
        tokenHelper.ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                StatusRequestHelper.this.onError("PeriodAndOvulationStatusRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String lastTokenFetchedAt) {
                sendStatus();
            }
        });

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Retry up to twice when the access token has expired
        if(errorCode == 115){
            // Two replays at most: a third consecutive 115 finds retryCount 2, resets it and goes
            // to the callback.
            if (retryCount < 2) {
                retryCount++;
                fetchStatus();
                return;
            }
        }

        retryCount = 0;
        callback.onError(errorCode, errorMsg);
    }

   public void handleResponse(JSONObject responseObject) {

        if (responseObject != null) {
            JSONObject resultObject = responseObject;
            String status = resultObject.optString("msg", "");

            // Only "msg" equal to "1", ignoring case, counts as success; anything else, including
            // a missing field, is reported as code 20.
            if (status.equalsIgnoreCase("1")) {
                JSONObject jsonObject = resultObject.optJSONObject("result");
                // A missing or non-object "result" is replaced by an empty object, so each
                // optString below yields "" rather than failing.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                CycleResult cycleResult = new CycleResult();
                cycleResult.setAvgNoDays(jsonObject.optString("avgnodays"));
                cycleResult.setCycleEndDate(jsonObject.optString("cycleEndDate"));
                cycleResult.setFirstDayLastMenstrual(jsonObject.optString("firstDayLastmenstrual"));
                cycleResult.setFirstDayLastMenstrual(jsonObject.optString("firstDayLastmenstrual"));
                cycleResult.setNoDaysLast(jsonObject.optString("noDayslast"));
                // Marked loaded even when every field came back empty.
                cycleResult.setLoaded(true);

                callback.onSuccess(cycleResult);
            } else {
                onError("PeriodAndOvulationStatusRequestHelper Response is null", 20);
            }
        } else {
            onError("PeriodAndOvulationStatusRequestHelper Response is null", 20);
        }
    }

}
