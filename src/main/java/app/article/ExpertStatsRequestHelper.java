/*
 * Fetches an expert's daily answer statistics for a month and hands them to an
 * ExpertStatsListener. requestStats stores the month and user type, waits for an access token,
 * then posts both as JSON; the reply arrives in onResponse, which turns each entry of the response
 * array into a CommunityExpertStatsModel. Errors from the token step, the request and parsing all
 * pass through onError. For error code 115, onError re-runs requestStats with the stored arguments
 * up to two times before reporting to the listener.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityExpertStatsModel;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertStatsRequestHelper implements ResponseListener {
    private final String tag = "GetExpertDailyStatacivityRequestHelper";

    private ExpertStatsListener listener;
    private String url = ApiEndpoints.getInstance().expertDailyStatActivity();

    /**
     * Counts retries for error 115: values 0 and 1 allow another attempt and 2 reports, so a
     * failure streak runs at most three attempts; it is reset on any reply and whenever an error
     * is handed on.
     */
    private int retryCount = 0;
    /**
     * Kept so onError can repeat the last request with the same arguments.
     */
    private String currentMonth, userType;
    private ArrayList statsList;

    public interface ExpertStatsListener {
        void onStatsParsed(ArrayList stats, String monthName);

        void onError(String message, int errorCode);
    }

    public ExpertStatsRequestHelper(ExpertStatsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // Any reply ends the current retry streak, so the count is cleared before parsing can
        // report its own errors.
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    public void requestStats(final String currentMonth, final String userType) {
        this.currentMonth = currentMonth;
        this.userType = userType;

        // The POST is sent only after the token callback succeeds; a token failure becomes code
        // 1010, which onError does not retry.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String access, String url) {
                postRequest(currentMonth, userType);
            }

            @Override
            public void onError(int errorCode, String message) {
                ExpertStatsRequestHelper.this.onError("GetExpertDailyStatacivityRequestHelper Token Not generated", 1010);
            }
        });
    }

    private void postRequest(String currentMonth, String userType) {
        JSONObject postParams = new JSONObject();

        // If put throws, postParams becomes null and the request is replaced by error 1003.
        try {
            postParams.put("current_month", currentMonth);
            postParams.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {

            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0f);
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError("GetExpertDailyStatacivityRequestHelper Post Params is null.", 1003);
        }
    }

    /**
     * Logs the raw JSON, then turns any exception from parsing, such as a missing or malformed
     * response array, into error 110; a null reply gives error 20.
     */
    public void parseResponse(final JSONObject jsonObject) {
        if (jsonObject != null) {
            Logger.getInstance().logError(tag, "GetExpertDailyStatacivity JSON : " + jsonObject.toString());

            try {
                parseStats(jsonObject);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }

        } else {
            onError("response null", 20);
        }
    }

    private void parseStats(JSONObject communityBucketParent) throws JSONException {
        try {
            if (communityBucketParent != null) {

                String successParebt = communityBucketParent.optString("msg", "");

                // A new list is made on every parse, so a list a listener received earlier is not
                // changed by later replies.
                statsList = new ArrayList<CommunityExpertStatsModel>();

                // Only msg equal to "1", in any case, counts as success; any other value reports
                // error 101.
                if (successParebt.equalsIgnoreCase("1")) {
                    String currentMonth = communityBucketParent.optString("currentMonth", "");

                    CommunityExpertStatsModel communityExpertStatsModel;
                    JSONObject expertStatsJSONObject;
                    // getJSONArray throws when response is absent or not an array, which
                    // parseResponse turns into error 110; missing fields inside an entry fall back
                    // to an empty string or 0.
                    JSONArray jsonArrayResponse = communityBucketParent.getJSONArray("response");

                    int totalJSONCount = jsonArrayResponse.length();

                    for (int i = 0; i < totalJSONCount; i++) {
                        communityExpertStatsModel = new CommunityExpertStatsModel();
                        expertStatsJSONObject = jsonArrayResponse.getJSONObject(i);
                        communityExpertStatsModel.setAnsDate(expertStatsJSONObject.optString("ansDate", ""));
                        communityExpertStatsModel.setAnsCount(expertStatsJSONObject.optInt("ansCount"));
                        communityExpertStatsModel.setDay(expertStatsJSONObject.optString("day", ""));
                        statsList.add(communityExpertStatsModel);
                    }

                    Logger.getInstance().logError(tag, "communityExpertPanelDailyStatsActivityArrayList >> " + statsList.toString());
                    // The month passed on comes from the reply's currentMonth field, not from the
                    // month that was requested.
                    listener.onStatsParsed(statsList, currentMonth);
                } else {
                    onError(communityBucketParent.optString(communityBucketParent.optString("success", ""), ""), 101);
                }
            }
        } catch (JSONException e) {
            throw e;
        }

    }

    @Override
    public void onError(String error, int errorCode) {
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            requestStats(currentMonth, userType);
        } else {
            retryCount = 0;
            listener.onError(error, errorCode);
        }
    }
}
